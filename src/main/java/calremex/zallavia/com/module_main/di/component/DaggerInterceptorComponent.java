/*
 * Builds the InterceptorComponent, which holds no modules or dependencies. create() is shorthand
 * for builder().build(), and each call returns a new, separate instance with nothing to inject.
 */
package calremex.zallavia.com.module_main.di.component;

public final class DaggerInterceptorComponent implements InterceptorComponent {
    private DaggerInterceptorComponent(Builder builder) {}

    public static Builder builder() {
        return new Builder();
    }

    public static InterceptorComponent create() {
        return builder().build();
    }

    public static final class Builder {
        private Builder() {}

        public InterceptorComponent build() {
            return new DaggerInterceptorComponent(this);
        }
    }
}
