/*
 * Links the alarm screen's view, which receives the alarm list to show, to a presenter whose
 * onResume and onPause the fragment calls from its own lifecycle.
 */
package calremex.zallavia.com.module_local.business.alarm;

import java.util.List;

import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

import calremex.zallavia.com.module_local.model.entity.YXPoint;

public interface LocalAlarmContract {

    interface View extends BaseView {
        void showAlarm(List<YXPoint> alarm);
    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void onResume();

        abstract void onPause();
    }
}
