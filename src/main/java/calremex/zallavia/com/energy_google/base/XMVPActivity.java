/*
 * Base for MVP activities that calls stopWaiting on every onStop, after the parent's stop
 * handling.
 */
package calremex.zallavia.com.energy_google.base;

import me.obmebex.fastgo.base.activitiy.MVPActivity;
import me.obmebex.fastgo.base.mvp.IPresenter;

public abstract class XMVPActivity<T extends IPresenter> extends MVPActivity<T> {
    @Override
    protected void onStop() {
        super.onStop();
        stopWaiting();
    }
}
