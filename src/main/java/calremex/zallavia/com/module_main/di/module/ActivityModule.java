/*
 * Dagger module that gives the injected Activity: the one passed to the constructor, one instance
 * per ActivityScope.
 */
package calremex.zallavia.com.module_main.di.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

import me.obmebex.fastgo.di.scope.ActivityScope;

@Module
public class ActivityModule {
    private final Activity mActivity;

    public ActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    @ActivityScope
    public Activity provideActivity() {
        return mActivity;
    }
}
