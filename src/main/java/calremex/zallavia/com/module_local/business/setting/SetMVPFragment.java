/*
 * Base class for settings page fragments, adding an updateDatas hook that does nothing unless a
 * subclass overrides it.
 */
package calremex.zallavia.com.module_local.business.setting;

import me.obmebex.fastgo.base.mvp.IPresenter;

import calremex.zallavia.com.module_local.base.XMVPFragment;

public abstract class SetMVPFragment<T extends IPresenter> extends XMVPFragment<T> {

    public void updateDatas() {

    }

}
