package calremex.zallavia.com.module_common.di.component;

import dagger.Component;

/**
 * <pre>
 *     des  : 拦截器注入器
 * </pre>
 */
@Component
public interface InterceptorComponent {
}
