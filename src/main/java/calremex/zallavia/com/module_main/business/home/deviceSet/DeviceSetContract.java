/*
 * Declares both sides of the device settings screen. The view either shows an error prompt or
 * receives parallel title and fragment lists for its pager. The presenter loads data from a device
 * id and a storage flag.
 */
package calremex.zallavia.com.module_main.business.home.deviceSet;

import java.util.ArrayList;

import me.obmebex.fastgo.base.fragment.SimpleFragment;
import me.obmebex.fastgo.base.mvp.BasePresenter;
import me.obmebex.fastgo.base.mvp.BaseView;

public interface DeviceSetContract {
    interface View extends BaseView{
        void errorTip();

        void setupViewPager(ArrayList<String> titles, ArrayList<SimpleFragment> fragments);
    }
    abstract class Presenter extends BasePresenter<View>{
        abstract void setUpData(long deviceId, boolean isStorage);
    }
}
