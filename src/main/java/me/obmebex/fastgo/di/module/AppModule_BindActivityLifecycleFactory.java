/*
 * Supplies the Application.ActivityLifecycleCallbacks binding by fetching an ActivityLifecycle
 * from its Provider and passing it to AppModule.bindActivityLifecycle. The instance method get
 * only forwards its two fields to the static provideInstance, so code holding just a module and a
 * provider can build the value without a factory object. No instance is cached here, so every get
 * call asks the provider again and re-runs the module method.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycle;

public final class AppModule_BindActivityLifecycleFactory implements Factory<Application.ActivityLifecycleCallbacks> {
    private final AppModule module;
    private final Provider<ActivityLifecycle> activityLifecycleProvider;

    public AppModule_BindActivityLifecycleFactory(AppModule module, Provider<ActivityLifecycle> activityLifecycleProvider) {
        this.module = module;
        this.activityLifecycleProvider = activityLifecycleProvider;
    }

    @Override
    public Application.ActivityLifecycleCallbacks get() {
        return provideInstance(module, activityLifecycleProvider);
    }

    public static Application.ActivityLifecycleCallbacks provideInstance(AppModule module, Provider<ActivityLifecycle> activityLifecycleProvider) {
        return proxyBindActivityLifecycle(module, activityLifecycleProvider.get());
    }

    public static AppModule_BindActivityLifecycleFactory create(AppModule module, Provider<ActivityLifecycle> activityLifecycleProvider) {
        return new AppModule_BindActivityLifecycleFactory(module, activityLifecycleProvider);
    }

    public static Application.ActivityLifecycleCallbacks proxyBindActivityLifecycle(AppModule instance, ActivityLifecycle activityLifecycle) {
        // A null return from the module method throws NullPointerException with this message
        // instead of reaching the caller.
        return Preconditions.checkNotNull(instance.bindActivityLifecycle(activityLifecycle), "Cannot return null from a non-@Nullable @Provides method");
    }
}
