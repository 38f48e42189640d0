/*
 * Fragment-scoped Dagger component built over AppComponent and FragmentModule; it injects nothing
 * and only exposes the Activity binding.
 */
package calremex.zallavia.com.module_common.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.FragmentScope;

import calremex.zallavia.com.module_common.di.module.FragmentModule;

@FragmentScope
@Component(dependencies = AppComponent.class, modules = FragmentModule.class)
public interface FragmentComponent {
    Activity getActivity();
}
