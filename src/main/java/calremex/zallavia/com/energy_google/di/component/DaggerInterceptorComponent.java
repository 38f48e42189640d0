/*
 * Builds the interceptor component, which has no modules or dependencies, so the builder takes no
 * input and each build call returns a new empty instance.
 */
package calremex.zallavia.com.energy_google.di.component;

public final class DaggerInterceptorComponent implements InterceptorComponent {
  private DaggerInterceptorComponent(Builder builder) {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static InterceptorComponent create() {
    return new Builder().build();
  }

  public static final class Builder {
    private Builder() {}

    public InterceptorComponent build() {
      return new DaggerInterceptorComponent(this);
    }
  }
}
