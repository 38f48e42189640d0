/*
 * Common base for simple fragments that adds nothing to the framework's own base.
 */
package calremex.zallavia.com.module_common.base;

import me.obmebex.fastgo.base.fragment.SimpleFragment;

public abstract class XSimpleFragment extends SimpleFragment {
}
