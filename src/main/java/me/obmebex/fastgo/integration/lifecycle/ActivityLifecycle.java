/*
 * Reacts only to activity creation: for every FragmentActivity it registers each fragment
 * lifecycle from mFragmentLifecycles on the activity's support FragmentManager, and the other
 * callbacks do nothing. AppDelegateImpl supplies the list through setFragmentLifecycles before
 * registering this object.
 */
package me.obmebex.fastgo.integration.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Registers the modules' fragment lifecycles on every FragmentActivity when it is created.
 */
@Singleton
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    private final Application mApplication;
    /**
     * Starts empty, so until setFragmentLifecycles runs, no fragment callbacks are registered. The
     * list is kept, not copied, so entries added later reach activities created after.
     */
    private List<FragmentManager.FragmentLifecycleCallbacks> mFragmentLifecycles = new ArrayList<>();

    @Inject
    public ActivityLifecycle(Application application) {
        this.mApplication = application;
    }

    public void setFragmentLifecycles(List<FragmentManager.FragmentLifecycleCallbacks> fragmentLifecycles) {
        this.mFragmentLifecycles = fragmentLifecycles;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A plain Activity has no support FragmentManager and is skipped.
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            for (FragmentManager.FragmentLifecycleCallbacks callbacks : mFragmentLifecycles) {
                // true makes the callbacks fire for child fragments nested at any depth under this
                // manager as well.
                manager.registerFragmentLifecycleCallbacks(callbacks, true);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
