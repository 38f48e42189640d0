/*
 * Implemented by each module named in the manifest meta-data; the inject methods are called while
 * the Application attaches its base context, before applyOptions, which runs in onCreate.
 */
package me.obmebex.fastgo.integration;

import android.app.Application;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.obmebex.fastgo.delegate.IAppDelegate;
import me.obmebex.fastgo.di.module.GlobalConfigModule;

/**
 * A module's configuration of the framework: its options and the lifecycles it adds.
 */
public interface ConfigModule {
    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    /**
     * Entries added to the list are later called in list order.
     */
    void injectAppLifecycle(Context context, List<IAppDelegate> lifecycles);

    void injectActivityLifecycle(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    void injectFragmentLifecycle(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);
}
