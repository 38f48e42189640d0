/*
 * Hooks this module into the application lifecycle through IAppDelegate. Only creation does any
 * work: it starts ARouter with the application. The base-context and termination callbacks leave
 * everything as it is.
 */
package calremex.zallavia.com.module_main.application;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import me.obmebex.fastgo.delegate.IAppDelegate;

/**
 * Application lifecycle hook for this module; only onCreate does work, the other callbacks are
 * deliberately empty.
 */
public class AppDelegateImpl implements IAppDelegate {
    @Override
    public void attachBaseContext(@NonNull Context base) {
    }

    @Override
    public void onCreate(@NonNull Application application) {
        // Must run before any ARouter navigation or injection, since activities call inject in
        // their onCreate.
        ARouter.init(application);
    }

    @Override
    public void onTerminate(@NonNull Application application) {
    }
}
