/*
 * Dagger component with activity scope that reads shared bindings from AppComponent and
 * ActivityModule; each inject method fills the @Inject members of one input screen, and
 * getActivity exposes the Activity binding.
 */
package calremex.zallavia.com.module_common.di.component;

import android.app.Activity;

import dagger.Component;

import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.di.scope.ActivityScope;

import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.business.input.IpInputActivity;
import calremex.zallavia.com.module_common.di.module.ActivityModule;

/**
 * <pre>
 *     des  : Activity注入器
 * </pre>
 */
@ActivityScope
@Component(dependencies = AppComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    /**
     * Call this on the activity before its injected fields are used.
     */
    void inject(EditActivity activity);
     void inject(IpInputActivity activity);
     void inject(InputActivity activity);
     Activity getActivity();
}
