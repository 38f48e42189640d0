/*
 * Dagger implementation of the empty InterceptorComponent; the builder takes no modules or
 * dependencies, so create() and builder().build() give equivalent instances.
 */
package calremex.zallavia.com.module_common.di.component;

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
    private Builder() {
    }

    public InterceptorComponent build() {
      return new DaggerInterceptorComponent(this);
    }
  }
}
