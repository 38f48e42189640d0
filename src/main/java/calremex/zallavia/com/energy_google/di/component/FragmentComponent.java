/*
 * Fragment-scoped injector that depends on the app component and the fragment module, and exposes
 * an Activity binding as its only provided value.
 */
package calremex.zallavia.com.energy_google.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.energy_google.di.module.FragmentModule;

/**
 * Fragment的Component
 *
 */
@FragmentScope
@Component(dependencies = {AppComponent.class}, modules = {FragmentModule.class})
public interface FragmentComponent {
    Activity getActivity();
}
