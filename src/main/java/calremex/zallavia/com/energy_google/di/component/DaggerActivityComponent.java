/*
 * Sets up a chain of providers once, in initialize, and serves the splash activity from it. The
 * activity comes from ActivityModule and the repository manager from the AppComponent. These feed
 * RemoteModel, then APPModel together with LocalModel, then SplashPresenter. The Builder must
 * receive both the module and the app component before build, in either order. The activity and
 * presenter providers are wrapped in DoubleCheck, so each component instance hands out one of each
 * however often it is asked.
 */
package calremex.zallavia.com.energy_google.di.component;

import android.app.Activity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import me.obmebex.fastgo.base.activitiy.MVPActivity_MembersInjector;
import me.obmebex.fastgo.di.component.AppComponent;
import me.obmebex.fastgo.integration.IRepositoryManager;

import calremex.zallavia.com.energy_google.business.splash.SplashActivity;
import calremex.zallavia.com.energy_google.business.splash.SplashPresenter;
import calremex.zallavia.com.energy_google.business.splash.SplashPresenter_Factory;
import calremex.zallavia.com.energy_google.di.module.ActivityModule;
import calremex.zallavia.com.energy_google.di.module.ActivityModule_ProvideActivityFactory;
import calremex.zallavia.com.energy_google.model.APPModel_Factory;
import calremex.zallavia.com.energy_google.model.local.LocalModel_Factory;
import calremex.zallavia.com.energy_google.model.remote.RemoteModel_Factory;

/**
 * Gives the splash screen its presenter, on a model whose repository manager comes from the
 * AppComponent.
 */
public final class DaggerActivityComponent implements ActivityComponent {
    private Provider<Activity> provideActivityProvider;

    private RepositoryManagerProvider repositoryManagerProvider;

    private RemoteModel_Factory remoteModelProvider;

    private APPModel_Factory aPPModelProvider;

    private Provider<SplashPresenter> splashPresenterProvider;

    /**
     * Only Builder.build calls this, after both inputs are checked, so initialize never sees a
     * missing one.
     */
    private DaggerActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.provideActivityProvider =
                DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));
        // Nothing is cached at this step; the app component is asked again on each get.
        this.repositoryManagerProvider = new RepositoryManagerProvider(builder.appComponent);
        this.remoteModelProvider = RemoteModel_Factory.create(repositoryManagerProvider);
        this.aPPModelProvider = APPModel_Factory.create(remoteModelProvider, LocalModel_Factory.create());
        // Because of this DoubleCheck, two inject calls on the same component give both activities
        // the same presenter; a new component gives a new one.
        this.splashPresenterProvider = DoubleCheck.provider(SplashPresenter_Factory.create(aPPModelProvider));
    }

    @Override
    public Activity getActivity() {
        return provideActivityProvider.get();
    }

    @Override
    public void inject(SplashActivity passFuncActivity) {
        // The first call creates the presenter through the chain set up in initialize; later calls
        // reuse that instance.
        MVPActivity_MembersInjector.injectMPresenter(passFuncActivity, splashPresenterProvider.get());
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
            // A null argument throws NullPointerException here, so a field is only null when its
            // setter was never called.
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class RepositoryManagerProvider implements Provider<IRepositoryManager> {
        private final AppComponent appComponent;

        RepositoryManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public IRepositoryManager get() {
            // A null from the app component throws NullPointerException with this message instead
            // of reaching RemoteModel.
            return Preconditions.checkNotNull(appComponent.repositoryManager(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
