/*
 * Supplies the Activity binding of FragmentModule: get goes through provideInstance to
 * proxyProvideActivity, which calls the module. A fragment not yet attached yields null from
 * getActivity, and checkNotNull then throws NullPointerException with the message below instead of
 * passing the null on.
 */
package calremex.zallavia.com.module_main.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
    private final FragmentModule module;

    public FragmentModule_ProvideActivityFactory(FragmentModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideInstance(module);
    }

    public static Activity provideInstance(FragmentModule module) {
        return proxyProvideActivity(module);
    }

    public static FragmentModule_ProvideActivityFactory create(FragmentModule module) {
        return new FragmentModule_ProvideActivityFactory(module);
    }

    public static Activity proxyProvideActivity(FragmentModule instance) {
        return Preconditions.checkNotNull(instance.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
