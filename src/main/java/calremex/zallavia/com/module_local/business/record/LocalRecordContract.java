/*
 * Declares the record screen's view and presenter. The presenter takes a tapped record type or a
 * picked list position. It answers by asking the view either to show mode names for picking or to
 * open the record list for a type.
 */
package calremex.zallavia.com.module_local.business.record;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.util.LocalRecordUtils;

public interface LocalRecordContract {
    interface View extends BaseView {
        /**
         * The index the user picks in this list comes back through selectItem.
         */
        void showItemSelections(List<String> mode);

        void toRecordList(LocalRecordUtils.RecordType recordType);
    }

    abstract class Presenter extends BasePresenter<View> {
        abstract void selectItem(int pos);

        abstract void clickItem(LocalRecordUtils.RecordType recordType);
    }
}
