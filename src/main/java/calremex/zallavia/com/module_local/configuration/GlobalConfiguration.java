/*
 * Configuration hook for the framework that adds one application lifecycle delegate,
 * AppDelegateImpl, and leaves global options, activity callbacks and fragment callbacks unchanged.
 */
package calremex.zallavia.com.module_local.configuration;

import android.app.Application;
import android.content.Context;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.obmebex.fastgo.delegate.IAppDelegate;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.integration.ConfigModule;

import calremex.zallavia.com.module_local.application.AppDelegateImpl;

public class GlobalConfiguration implements ConfigModule {
    @Override
    public void applyOptions(Context context, GlobalConfigModule.Builder builder) {

    }

    @Override
    public void injectAppLifecycle(Context context, List<IAppDelegate> lifecycles) {
        // Each call appends one delegate to the supplied list, so calling it twice on the same
        // list registers two.
        lifecycles.add(new AppDelegateImpl());
    }

    @Override
    public void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles) {
    }

    @Override
    public void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles) {
    }
}
