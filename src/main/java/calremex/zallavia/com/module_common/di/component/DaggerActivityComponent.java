/*
 * The Builder must get both an ActivityModule and an AppComponent before build. initialize wraps
 * the module's activity factory in DoubleCheck, so getActivity returns one cached instance per
 * component.
 */
package calremex.zallavia.com.module_common.di.component;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.di.component.AppComponent;

import calremex.zallavia.com.module_common.business.input.EditActivity;
import calremex.zallavia.com.module_common.business.input.InputActivity;
import calremex.zallavia.com.module_common.business.input.IpInputActivity;
import calremex.zallavia.com.module_common.di.module.ActivityModule;
import calremex.zallavia.com.module_common.di.module.ActivityModule_ProvideActivityFactory;

/**
 * The input screens inject nothing, so inject has no members to set.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private Provider<Activity> provideActivityProvider;

    /**
     * Only Builder.build calls this, after both checks pass.
     */
    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // The first getActivity call asks the module; every later call returns that same object.
        this.provideActivityProvider =
                DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
    }

    @Override
    public void inject(EditActivity activity) {
    }

    @Override
    public void inject(IpInputActivity activity) {
    }

    @Override
    public void inject(InputActivity activity) {
    }

    @Override
    public Activity getActivity() {
        return provideActivityProvider.get();
    }

    public static final class Builder {
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing part throws IllegalStateException carrying its class name; the activity module
         * is checked first.
         */
        public ActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActivityComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            // A null argument throws NullPointerException here, rather than later in build.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
