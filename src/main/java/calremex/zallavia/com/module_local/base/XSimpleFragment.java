/*
 * Empty abstract base fragment extending SimpleFragment; it adds no behavior.
 */
package calremex.zallavia.com.module_local.base;

import me.obmebex.fastgo.base.fragment.SimpleFragment;

public abstract class XSimpleFragment extends SimpleFragment {
}
