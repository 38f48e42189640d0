/*
 * Creates local models that need no inputs, so one shared factory serves every caller, while get
 * and newLocalModel still build a new model on each call.
 */
package calremex.zallavia.com.energy_google.model.local;

import dagger.internal.Factory;

public final class LocalModel_Factory implements Factory<LocalModel> {
  private static final LocalModel_Factory INSTANCE = new LocalModel_Factory();

  @Override
  public LocalModel get() {
    return provideInstance();
  }

  public static LocalModel provideInstance() {
    return new LocalModel();
  }

  public static LocalModel_Factory create() {
    return INSTANCE;
  }

  public static LocalModel newLocalModel() {
    return new LocalModel();
  }
}
