/*
 * Application lifecycle delegate that initializes ARouter with the application in onCreate, before
 * any route navigation; attachBaseContext and onTerminate do nothing.
 */
package calremex.zallavia.com.energy_google.application;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import me.obmebex.fastgo.delegate.IAppDelegate;

public class AppDelegateImpl implements IAppDelegate {


    @Override
    public void onCreate(@NonNull Application application) {
        ARouter.init(application);
    }


    @Override
    public void attachBaseContext(@NonNull Context base) {

    }





    @Override

    public void onTerminate(@NonNull Application application) {

    }
}
