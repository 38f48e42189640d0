/*
 * Declares a component with no modules, dependencies or methods, so it supplies nothing.
 */
package calremex.zallavia.com.module_local.di.component;

import dagger.Component;

@Component()

public interface InterceptorComponent {

}
