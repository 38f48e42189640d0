/*
 * Declares an empty component with no modules, dependencies, provision methods or inject methods.
 */
package calremex.zallavia.com.module_main.di.component;

import dagger.Component;

@Component
public interface InterceptorComponent {
}
