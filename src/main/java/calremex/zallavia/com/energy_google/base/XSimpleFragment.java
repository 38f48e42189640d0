/*
 * Abstract SimpleFragment subclass that adds no fields or methods of its own.
 */
package calremex.zallavia.com.energy_google.base;

import me.obmebex.fastgo.base.fragment.SimpleFragment;

public abstract class XSimpleFragment extends SimpleFragment {
}
