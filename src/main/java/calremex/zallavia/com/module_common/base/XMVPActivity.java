/*
 * Common base for presenter-driven activities that adds nothing to the framework's own base.
 */
package calremex.zallavia.com.module_common.base;

import me.obmebex.fastgo.base.activitiy.MVPActivity;
import me.obmebex.fastgo.base.mvp.IPresenter;

public abstract class XMVPActivity<T extends IPresenter> extends MVPActivity<T> {
}
