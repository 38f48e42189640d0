/*
 * Framework configuration hook for this module; its only effect is adding AppDelegateImpl to the
 * app lifecycle delegates. Its other hooks are left empty, so the module adds no global options
 * and no activity or fragment lifecycle callbacks.
 */
package calremex.zallavia.com.module_common.configuration;

import android.app.Application;
import android.content.Context;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.obmebex.fastgo.delegate.IAppDelegate;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.integration.ConfigModule;

import calremex.zallavia.com.module_common.application.AppDelegateImpl;

public class GlobalConfiguration implements ConfigModule {

    /**
     * Leaves the global builder unchanged.
     */
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<IAppDelegate> lifecycles) {
        // Adds AppDelegateImpl to the shared list, so it gets the application lifecycle calls.
        lifecycles.add(new AppDelegateImpl());
    }

    /**
     * Adds no activity lifecycle callbacks.
     */
    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {

    }

    /**
     * Adds no fragment lifecycle callbacks.
     */
    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {

    }
}
