/*
 * Application delegate whose attach, create and terminate hooks all do nothing, so registering it
 * adds no work to the app's lifecycle.
 */
package calremex.zallavia.com.module_common.application;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;

import me.obmebex.fastgo.delegate.IAppDelegate;

/**
 * 应用代理实现类
 *
 */
public class AppDelegateImpl implements IAppDelegate {
    @Override
    public void attachBaseContext(@NonNull Context base) {
    }

    @Override
    public void onCreate(@NonNull Application application) {

    }

    @Override
    public void onTerminate(@NonNull Application application) {

    }


}
