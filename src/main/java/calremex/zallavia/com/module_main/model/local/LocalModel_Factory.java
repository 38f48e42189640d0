/*
 * Dagger-style factory for LocalModel: create always hands out the one shared factory, but get,
 * provideInstance and newLocalModel each build a fresh LocalModel, so no model instance is reused.
 */
package calremex.zallavia.com.module_main.model.local;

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
