/*
 * Common base for presenter-driven fragments that adds nothing to the framework's own base.
 */
package calremex.zallavia.com.module_common.base;

import me.obmebex.fastgo.base.fragment.MVPFragment;
import me.obmebex.fastgo.base.mvp.IPresenter;

public abstract class XMVPFragment<T extends IPresenter> extends MVPFragment<T> {
}
