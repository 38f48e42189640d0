/*
 * Contract between the byte-edit screen and its presenter: the presenter builds rows from a point
 * and saves them, and the view shows the rows and refreshes on request.
 */
package calremex.zallavia.com.module_local.business.setting.byteEdit;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.listEntity.ListYKEntity;

public interface SetByteEditContract {
    interface View extends BaseView{
        void showPoints(List<ListYKEntity> datas);
        void updateData();
    }
    abstract class Presenter extends BasePresenter<SetByteEditContract.View>{
        abstract void initData(YKPoint point);
        abstract void saveSetting();
    }
}
