/*
 * Starts the framework for the app. attachBaseContext reads the ConfigModules from the manifest
 * meta-data and hands them to an AppDelegateImpl, which passes the hook on to the modules.
 * onCreate lets that delegate build the AppComponent and then injects the application itself. The
 * static sInstance is set only in onCreate, so getContext, getAppComponent and isPrintLog depend
 * on onCreate having run.
 */
package me.obmebex.fastgo.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import me.obmebex.fastgo.delegate.AppDelegateImpl;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.integration.ConfigModule;

/**
 * The framework's Application: keeps the application context and the AppComponent that
 * AppDelegateImpl builds from the ConfigModules, for screens and models to read statically.
 */
public class Fastgo extends Application {
    private static Fastgo sInstance;
    private AppDelegateImpl mAppDelegate;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mAppDelegate = new AppDelegateImpl(base, getConfigModules(base));
        mAppDelegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because getAppComponent two lines below reaches the delegate through
        // sInstance.
        sInstance = this;
        mAppDelegate.onCreate(this);
        getAppComponent().inject(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        mAppDelegate.onTerminate(this);
    }

    /**
     * The ConfigModules of the modules in this app: each is named by a meta-data entry of the
     * application whose value is "ConfigModule" (the entry's name is the class).
     */
    protected List<ConfigModule> getConfigModules(Context context) {
        List<ConfigModule> modules = new ArrayList<>();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    if ("ConfigModule".equals(metaData.get(key))) {
                        // Each class is made through its public no-argument constructor; a missing
                        // class, a failing constructor or a class that is not a ConfigModule ends
                        // in the RuntimeException below, which stops the app from starting.
                        modules.add((ConfigModule) Class.forName(key).newInstance());
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Unable to load ConfigModules", e);
        }
        return modules;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static AppComponent getAppComponent() {
        // Throws a NullPointerException when called before onCreate has set sInstance.
        return sInstance.mAppDelegate.getAppComponent();
    }

    /**
     * Logs (and the http body log) are printed in debuggable builds only.
     */
    public static boolean isPrintLog() {
        // Before onCreate this answers false, so nothing is logged yet.
        return sInstance != null && (sInstance.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
