/*
 * Fills three fields of AppDelegateImpl from Dagger providers: two
 * Application.ActivityLifecycleCallbacks and a PrettyFormatStrategy. create or the constructor
 * stores the providers, and injectMembers asks each provider for a value and hands it to a static
 * inject method that assigns the field directly. The static methods can also be called on their
 * own with ready values, which is how DaggerAppComponent fills the same fields without building
 * this injector.
 */
package me.obmebex.fastgo.delegate;

import android.app.Application;

import com.orhanobut.logger.PrettyFormatStrategy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppDelegateImpl_MembersInjector implements MembersInjector<AppDelegateImpl> {
    private final Provider<Application.ActivityLifecycleCallbacks> mActivityLifecycleProvider;

    /**
     * Has the same type as the provider above, so the two are told apart only by argument
     * position; swapping them in a constructor or create call swaps the callbacks that land in
     * each field.
     */
    private final Provider<Application.ActivityLifecycleCallbacks> mActivityLifecycleForRxLifecycleProvider;

    private final Provider<PrettyFormatStrategy> formatStrategyProvider;

    public AppDelegateImpl_MembersInjector(
            Provider<Application.ActivityLifecycleCallbacks> mActivityLifecycleProvider,
            Provider<Application.ActivityLifecycleCallbacks> mActivityLifecycleForRxLifecycleProvider,
            Provider<PrettyFormatStrategy> formatStrategyProvider) {
        this.mActivityLifecycleProvider = mActivityLifecycleProvider;
        this.mActivityLifecycleForRxLifecycleProvider = mActivityLifecycleForRxLifecycleProvider;
        this.formatStrategyProvider = formatStrategyProvider;
    }

    public static MembersInjector<AppDelegateImpl> create(
            Provider<Application.ActivityLifecycleCallbacks> mActivityLifecycleProvider,
            Provider<Application.ActivityLifecycleCallbacks> mActivityLifecycleForRxLifecycleProvider,
            Provider<PrettyFormatStrategy> formatStrategyProvider) {
        return new AppDelegateImpl_MembersInjector(
                mActivityLifecycleProvider,
                mActivityLifecycleForRxLifecycleProvider,
                formatStrategyProvider);
    }

    @Override
    public void injectMembers(AppDelegateImpl instance) {
        // The providers are read in this order, so any that build lazily create their objects
        // during this call.
        injectMActivityLifecycle(instance, mActivityLifecycleProvider.get());
        injectMActivityLifecycleForRxLifecycle(instance, mActivityLifecycleForRxLifecycleProvider.get());
        injectFormatStrategy(instance, formatStrategyProvider.get());
    }

    public static void injectMActivityLifecycle(
            AppDelegateImpl instance, Application.ActivityLifecycleCallbacks mActivityLifecycle) {
        instance.mActivityLifecycle = mActivityLifecycle;
    }

    public static void injectMActivityLifecycleForRxLifecycle(
            AppDelegateImpl instance, Application.ActivityLifecycleCallbacks mActivityLifecycleForRxLifecycle) {
        instance.mActivityLifecycleForRxLifecycle = mActivityLifecycleForRxLifecycle;
    }

    public static void injectFormatStrategy(
            AppDelegateImpl instance, PrettyFormatStrategy formatStrategy) {
        instance.formatStrategy = formatStrategy;
    }
}
