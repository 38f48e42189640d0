package calremex.zallavia.com.energy_google.di.component;

import dagger.Component;

/**
 * 拦截器的Component
 *
 */
@Component
public interface InterceptorComponent {
}
