/*
 * Plugs this module into the framework's configuration hooks, and only the app-lifecycle hook adds
 * anything: a single application delegate. The options, activity and fragment hooks leave what
 * they are given unchanged.
 */
package calremex.zallavia.com.energy_google.configuration;

import android.app.Application;
import android.content.Context;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.obmebex.fastgo.delegate.IAppDelegate;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.integration.ConfigModule;

import calremex.zallavia.com.energy_google.application.AppDelegateImpl;

/**
 * module配置
 */

public class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<IAppDelegate> lifecycles) {
        // Appends rather than replaces, so delegates that other configuration modules put in the
        // same list stay in place.
        lifecycles.add(new AppDelegateImpl());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }

}
