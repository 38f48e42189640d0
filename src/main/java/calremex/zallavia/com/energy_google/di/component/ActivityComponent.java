/*
 * Activity-scoped injector that takes its shared bindings from the app component and its
 * per-activity bindings from the activity module.
 */
package calremex.zallavia.com.energy_google.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.energy_google.business.splash.SplashActivity;
import calremex.zallavia.com.energy_google.di.module.ActivityModule;

/**
 * Activity的Component
 */
@ActivityScope
@Component(dependencies = AppComponent.class,modules = ActivityModule.class)
public interface ActivityComponent {
    Activity getActivity();

    /**
     * Fills the injectable fields of a splash screen instance.
     */
    void inject(SplashActivity passFuncActivity);

}
