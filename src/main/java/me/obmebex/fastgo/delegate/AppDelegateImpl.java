/*
 * The constructor collects each ConfigModule's app, activity and fragment lifecycles at once, so
 * that attachBaseContext can already forward to the app lifecycles. onCreate merges the modules'
 * options into one GlobalConfigModule, builds the AppComponent, injects this object's three fields
 * from it, installs the logger and registers every activity lifecycle before calling the modules'
 * onCreate. onTerminate unregisters the same callbacks and forwards last. getAppComponent returns
 * null until onCreate has run.
 */
package me.obmebex.fastgo.delegate;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.component.DaggerAppComponent;
import me.obmebex.fastgo.di.module.AppModule;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.integration.ConfigModule;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycle;

/**
 * Builds the AppComponent from the ConfigModules' options and forwards the Application's hooks
 * to the modules' own IAppDelegates; registers the activity lifecycles the modules and the
 * framework give.
 */
public class AppDelegateImpl implements IAppDelegate {
    /**
     * Bound in AppModule to the framework's ActivityLifecycle, which also receives the fragment
     * lifecycles the modules collected.
     */
    @Inject
    @Named("ActivityLifecycle")
    Application.ActivityLifecycleCallbacks mActivityLifecycle;
    @Inject
    @Named("ActivityLifecycleForRxLifecycle")
    Application.ActivityLifecycleCallbacks mActivityLifecycleForRxLifecycle;
    @Inject
    PrettyFormatStrategy formatStrategy;

    private final List<ConfigModule> mModules;
    private final List<IAppDelegate> mAppLifecycles = new ArrayList<>();
    private final List<Application.ActivityLifecycleCallbacks> mActivityLifecycles = new ArrayList<>();
    private final List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles = new ArrayList<>();
    private AppComponent mAppComponent;
    private Application mApplication;

    public AppDelegateImpl(@NonNull Context context, List<ConfigModule> modules) {
        mModules = modules;
        // Modules are visited in list order, which fixes the order of their entries in each list
        // and so the order in which they are called.
        for (ConfigModule module : modules) {
            module.injectAppLifecycle(context, mAppLifecycles);
            module.injectActivityLifecycle(context, mActivityLifecycles);
            module.injectFragmentLifecycle(context, mFragmentLifecycles);
        }
    }

    @Override
    public void attachBaseContext(@NonNull Context base) {
        for (IAppDelegate lifecycle : mAppLifecycles) {
            lifecycle.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate(@NonNull Application app) {
        mApplication = app;
        GlobalConfigModule.Builder builder = GlobalConfigModule.builder();
        // All modules write into the same builder, so when two modules set the same option, the
        // later one in the list wins.
        for (ConfigModule module : mModules) {
            module.applyOptions(app, builder);
        }
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(app))
                .globalConfigModule(builder.build())
                .build();
        // Fills the @Inject fields above; they stay null until this line, so nothing earlier may
        // use them.
        mAppComponent.inject(this);

        // Removes any adapter added before, so only the one below prints; it asks isPrintLog on
        // every call, so output follows the debuggable flag.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return Fastgo.isPrintLog();
            }
        });
        // The fragment list is handed over before registration, so the first activity created
        // already gets the modules' fragment lifecycles.
        if (mActivityLifecycle instanceof ActivityLifecycle) {
            ((ActivityLifecycle) mActivityLifecycle).setFragmentLifecycles(mFragmentLifecycles);
        }
        app.registerActivityLifecycleCallbacks(mActivityLifecycle);
        app.registerActivityLifecycleCallbacks(mActivityLifecycleForRxLifecycle);
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            app.registerActivityLifecycleCallbacks(lifecycle);
        }
        // Runs last, so the modules' app lifecycles start with the component built and every
        // activity callback in place.
        for (IAppDelegate lifecycle : mAppLifecycles) {
            lifecycle.onCreate(app);
        }
    }

    @Override
    public void onTerminate(@NonNull Application app) {
        app.unregisterActivityLifecycleCallbacks(mActivityLifecycle);
        app.unregisterActivityLifecycleCallbacks(mActivityLifecycleForRxLifecycle);
        for (Application.ActivityLifecycleCallbacks lifecycle : mActivityLifecycles) {
            app.unregisterActivityLifecycleCallbacks(lifecycle);
        }
        for (IAppDelegate lifecycle : mAppLifecycles) {
            lifecycle.onTerminate(app);
        }
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }
}
