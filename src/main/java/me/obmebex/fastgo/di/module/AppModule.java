/*
 * Binds the Application given at construction and maps the framework's interfaces and named
 * callbacks to their concrete classes, each a singleton of the component.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import me.obmebex.fastgo.integration.IRepositoryManager;
import me.obmebex.fastgo.integration.RepositoryManager;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycle;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycleForRxLifecycle;

/**
 * The application and the framework's app-wide services.
 */
@Module
public class AppModule {
    private final Application mApplication;

    public AppModule(Application application) {
        this.mApplication = application;
    }

    @Singleton
    @Provides
    public Application provideApplication() {
        return mApplication;
    }

    @Singleton
    @Provides
    IRepositoryManager provideRepositoryManager(RepositoryManager repositoryManager) {
        return repositoryManager;
    }

    /**
     * The names are needed because both callbacks share one type; AppDelegateImpl asks for each by
     * the same name, and without them the two bindings would clash.
     */
    @Singleton
    @Provides
    @Named("ActivityLifecycle")
    Application.ActivityLifecycleCallbacks bindActivityLifecycle(ActivityLifecycle activityLifecycle) {
        return activityLifecycle;
    }

    @Singleton
    @Provides
    @Named("ActivityLifecycleForRxLifecycle")
    Application.ActivityLifecycleCallbacks bindActivityLifecycleForRxLifecycle(ActivityLifecycleForRxLifecycle activityLifecycleForRxLifecycle) {
        return activityLifecycleForRxLifecycle;
    }
}
