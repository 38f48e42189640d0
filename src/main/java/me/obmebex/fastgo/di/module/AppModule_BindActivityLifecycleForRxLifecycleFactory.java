/*
 * Supplies a second Application.ActivityLifecycleCallbacks binding, this one backed by
 * ActivityLifecycleForRxLifecycle, through AppModule.bindActivityLifecycleForRxLifecycle. Control
 * runs from get to provideInstance, which pulls the dependency from its Provider at call time. It
 * then goes to proxyBindActivityLifecycleForRxLifecycle, which calls the module. The class holds
 * only the module and the provider, so repeated get calls fetch the dependency and call the module
 * each time.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycleForRxLifecycle;

public final class AppModule_BindActivityLifecycleForRxLifecycleFactory implements Factory<Application.ActivityLifecycleCallbacks> {
    private final AppModule module;
    private final Provider<ActivityLifecycleForRxLifecycle> activityLifecycleForRxLifecycleProvider;

    public AppModule_BindActivityLifecycleForRxLifecycleFactory(AppModule module, Provider<ActivityLifecycleForRxLifecycle> activityLifecycleForRxLifecycleProvider) {
        this.module = module;
        this.activityLifecycleForRxLifecycleProvider = activityLifecycleForRxLifecycleProvider;
    }

    @Override
    public Application.ActivityLifecycleCallbacks get() {
        return provideInstance(module, activityLifecycleForRxLifecycleProvider);
    }

    public static Application.ActivityLifecycleCallbacks provideInstance(AppModule module, Provider<ActivityLifecycleForRxLifecycle> activityLifecycleForRxLifecycleProvider) {
        // The provider is read here, not in the constructor, so the dependency is resolved only
        // when a value is actually requested.
        return proxyBindActivityLifecycleForRxLifecycle(module, activityLifecycleForRxLifecycleProvider.get());
    }

    public static AppModule_BindActivityLifecycleForRxLifecycleFactory create(AppModule module, Provider<ActivityLifecycleForRxLifecycle> activityLifecycleForRxLifecycleProvider) {
        return new AppModule_BindActivityLifecycleForRxLifecycleFactory(module, activityLifecycleForRxLifecycleProvider);
    }

    public static Application.ActivityLifecycleCallbacks proxyBindActivityLifecycleForRxLifecycle(AppModule instance, ActivityLifecycleForRxLifecycle activityLifecycleForRxLifecycle) {
        // The module result is checked for null, and a null throws NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(instance.bindActivityLifecycleForRxLifecycle(activityLifecycleForRxLifecycle), "Cannot return null from a non-@Nullable @Provides method");
    }
}
