/*
 * Contract between the record list screen and its presenter. The presenter pushes records, the
 * total count and the order button's state into View. The screen forwards start-up, refresh,
 * load-more and order-toggle actions to Presenter.
 */
package calremex.zallavia.com.module_local.business.record.recordList;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.RecordData;

public interface LocalRecordListContract {

    interface View extends BaseView {
        void showRecord(List<RecordData> datas, boolean hasMore);

        void updateReverseBtn(String text);

        void updateReverseBtnEnable(boolean enable);

        void showCount(int count);
    }

    /**
     * These operations are package-private, so only classes in this package can call them.
     */
    abstract class Presenter extends BasePresenter<LocalRecordListContract.View> {

        abstract void initData(int type);

        abstract void reverse();

        abstract void refreshData();

        abstract void loadMore();
    }
}
