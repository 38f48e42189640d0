/*
 * Abstract SimpleActivity subclass that adds no fields or methods of its own.
 */
package calremex.zallavia.com.energy_google.base;

import me.obmebex.fastgo.base.activitiy.SimpleActivity;

public abstract class XSimpleActivity extends SimpleActivity {
}
