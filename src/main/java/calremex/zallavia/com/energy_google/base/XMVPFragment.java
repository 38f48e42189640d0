/*
 * Abstract MVPFragment subclass that adds no members and passes its presenter type through.
 */
package calremex.zallavia.com.energy_google.base;

import me.obmebex.fastgo.base.fragment.MVPFragment;
import me.obmebex.fastgo.base.mvp.IPresenter;

public abstract class XMVPFragment<T extends IPresenter> extends MVPFragment<T> {

}
