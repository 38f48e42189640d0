/*
 * Implements the empty InterceptorComponent, which declares no bindings, so construction needs no
 * inputs and the builder stores nothing.
 */
package calremex.zallavia.com.module_local.di.component;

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
