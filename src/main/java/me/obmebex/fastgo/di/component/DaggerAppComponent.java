/*
 * Implements AppComponent by wiring provider objects: initialize builds one provider per binding
 * and passes earlier providers into the factories of later ones, so the graph is fixed at
 * construction but no object is made until a get. Almost every provider is wrapped in
 * DoubleCheck.provider, which caches its first result, so each accessor returns the same instance
 * on every call for the life of this component. The Retrofit provider takes providers for the
 * Application, retrofit configuration, Retrofit.Builder, base HttpUrl and OkHttpClient, and the
 * client provider takes the Application, cache File, OkHttpClient.Builder and okhttp
 * configuration. Instances come from builder(), which checks the modules.
 */
package me.obmebex.fastgo.di.component;

import android.app.Application;

import com.orhanobut.logger.PrettyFormatStrategy;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import me.obmebex.fastgo.cache.LruCache_Factory;
import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.delegate.AppDelegateImpl;
import me.obmebex.fastgo.delegate.AppDelegateImpl_MembersInjector;
import me.obmebex.fastgo.di.module.AppModule;
import me.obmebex.fastgo.di.module.AppModule_BindActivityLifecycleFactory;
import me.obmebex.fastgo.di.module.AppModule_BindActivityLifecycleForRxLifecycleFactory;
import me.obmebex.fastgo.di.module.AppModule_ProvideApplicationFactory;
import me.obmebex.fastgo.di.module.AppModule_ProvideRepositoryManagerFactory;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.di.module.GlobalConfigModule_ProvideBaseUrlFactory;
import me.obmebex.fastgo.di.module.GlobalConfigModule_ProvideCacheFileFactory;
import me.obmebex.fastgo.di.module.GlobalConfigModule_ProvideLoggerConfigurationFactory;
import me.obmebex.fastgo.di.module.GlobalConfigModule_ProvideOkhttpConfigurationFactory;
import me.obmebex.fastgo.di.module.GlobalConfigModule_ProvideRetrofitConfigurationFactory;
import me.obmebex.fastgo.di.module.ThirdPartyModule;
import me.obmebex.fastgo.di.module.ThirdPartyModule_ProvideClientBuilderFactory;
import me.obmebex.fastgo.di.module.ThirdPartyModule_ProvideClientFactory;
import me.obmebex.fastgo.di.module.ThirdPartyModule_ProvideFormatStrategyBuilderFactory;
import me.obmebex.fastgo.di.module.ThirdPartyModule_ProvideFormatStrategyFactory;
import me.obmebex.fastgo.di.module.ThirdPartyModule_ProvideRetrofitBuilderFactory;
import me.obmebex.fastgo.di.module.ThirdPartyModule_ProvideRetrofitFactory;
import me.obmebex.fastgo.integration.IRepositoryManager;
import me.obmebex.fastgo.integration.RepositoryManager_Factory;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycle;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycleForRxLifecycle;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycleForRxLifecycle_Factory;
import me.obmebex.fastgo.integration.lifecycle.ActivityLifecycle_Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
    private Provider<Application> provideApplicationProvider;

    private Provider<OkHttpClient.Builder> provideClientBuilderProvider;

    private Provider<ThirdPartyModule.OkhttpConfiguration> provideOkhttpConfigurationProvider;

    private Provider<OkHttpClient> provideClientProvider;

    private Provider<HttpUrl> provideBaseUrlProvider;

    private Provider<ThirdPartyModule.RetrofitConfiguration> provideRetrofitConfigurationProvider;

    private Provider<Retrofit.Builder> provideRetrofitBuilderProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<File> provideCacheFileProvider;

    /**
     * Kept as the concrete factory type and not wrapped in DoubleCheck; caching for the repository
     * manager comes from provideRepositoryManagerProvider, which wraps it.
     */
    private RepositoryManager_Factory repositoryManagerProvider;

    private Provider<IRepositoryManager> provideRepositoryManagerProvider;

    private Provider<ActivityLifecycle> activityLifecycleProvider;

    private Provider<Application.ActivityLifecycleCallbacks> bindActivityLifecycleProvider;

    private Provider<ActivityLifecycleForRxLifecycle> activityLifecycleForRxLifecycleProvider;

    private Provider<Application.ActivityLifecycleCallbacks> bindActivityLifecycleForRxLifecycleProvider;

    private Provider<PrettyFormatStrategy.Builder> provideFormatStrategyBuilderProvider;

    private Provider<ThirdPartyModule.LoggerConfiguration> provideLoggerConfigurationProvider;

    private Provider<PrettyFormatStrategy> provideFormatStrategyProvider;

    /**
     * Private: instances come only from Builder.build, which has already checked or defaulted
     * every module.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each factory captures the provider fields it is given at this point, so a
     * provider must be assigned before any line that passes it on; moving provideClientProvider
     * above provideCacheFileProvider, for example, would hand the client factory a null provider.
     */
    private void initialize(final Builder builder) {
        this.provideApplicationProvider =
                DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

        this.provideRetrofitConfigurationProvider = DoubleCheck.provider(
                GlobalConfigModule_ProvideRetrofitConfigurationFactory.create(builder.globalConfigModule));

        this.provideRetrofitBuilderProvider = DoubleCheck.provider(
                ThirdPartyModule_ProvideRetrofitBuilderFactory.create(builder.thirdPartyModule));

        // The cache File provider takes provideApplicationProvider, which is why the Application
        // provider is assigned first.
        this.provideCacheFileProvider =
                DoubleCheck.provider(
                        GlobalConfigModule_ProvideCacheFileFactory.create(
                                builder.globalConfigModule, provideApplicationProvider));

        this.provideClientBuilderProvider = DoubleCheck.provider(
                ThirdPartyModule_ProvideClientBuilderFactory.create(builder.thirdPartyModule));

        this.provideOkhttpConfigurationProvider = DoubleCheck.provider(
                GlobalConfigModule_ProvideOkhttpConfigurationFactory.create(
                        builder.globalConfigModule));

        // The client factory takes providers for the Application, cache File, client builder and
        // okhttp configuration, all assigned above; DoubleCheck makes the client one shared
        // instance.
        this.provideClientProvider =
                DoubleCheck.provider(
                        ThirdPartyModule_ProvideClientFactory.create(
                                builder.thirdPartyModule,
                                provideApplicationProvider,
                                provideCacheFileProvider,
                                provideClientBuilderProvider,
                                provideOkhttpConfigurationProvider));

        this.provideBaseUrlProvider =
                DoubleCheck.provider(
                        GlobalConfigModule_ProvideBaseUrlFactory.create(builder.globalConfigModule));

        // Retrofit receives the providers of the Application, retrofit configuration, retrofit
        // builder, client and base URL, all of which are assigned above this line.
        this.provideRetrofitProvider =
                DoubleCheck.provider(
                        ThirdPartyModule_ProvideRetrofitFactory.create(builder.thirdPartyModule,
                                provideApplicationProvider,
                                provideRetrofitConfigurationProvider,
                                provideRetrofitBuilderProvider,
                                provideClientProvider,
                                provideBaseUrlProvider));

        // Passes the shared LruCache factory, whose get makes a new LruCache on every call.
        this.repositoryManagerProvider = RepositoryManager_Factory.create(provideRetrofitProvider,
                provideApplicationProvider, LruCache_Factory.create());

        // Wrapping here caches the manager, so repositoryManager() returns one instance even
        // though the inner factory is not wrapped.
        this.provideRepositoryManagerProvider =
                DoubleCheck.provider(
                        AppModule_ProvideRepositoryManagerFactory.create(
                                builder.appModule, repositoryManagerProvider));

        // ActivityLifecycle is built from the Application and then bound as
        // Application.ActivityLifecycleCallbacks; both layers cache, so the bound callbacks are
        // one object.
        this.activityLifecycleProvider =
                DoubleCheck.provider(
                        ActivityLifecycle_Factory.create(provideApplicationProvider));

        this.bindActivityLifecycleProvider =
                DoubleCheck.provider(
                        AppModule_BindActivityLifecycleFactory.create(
                                builder.appModule, activityLifecycleProvider));

        // ActivityLifecycleForRxLifecycle takes no dependencies, so its factory needs no
        // arguments.
        this.activityLifecycleForRxLifecycleProvider =
                DoubleCheck.provider(ActivityLifecycleForRxLifecycle_Factory.create());

        this.bindActivityLifecycleForRxLifecycleProvider =
                DoubleCheck.provider(
                        AppModule_BindActivityLifecycleForRxLifecycleFactory.create(
                                builder.appModule, activityLifecycleForRxLifecycleProvider));

        this.provideLoggerConfigurationProvider = DoubleCheck.provider(
                GlobalConfigModule_ProvideLoggerConfigurationFactory.create(builder.globalConfigModule));

        this.provideFormatStrategyBuilderProvider = DoubleCheck.provider(
                ThirdPartyModule_ProvideFormatStrategyBuilderFactory.create(builder.thirdPartyModule));

        // Combines the Application, logger configuration and PrettyFormatStrategy.Builder; in this
        // class it is read only by injectAppDelegateImpl.
        this.provideFormatStrategyProvider =
                DoubleCheck.provider(
                        ThirdPartyModule_ProvideFormatStrategyFactory.create(
                                builder.thirdPartyModule,
                                provideApplicationProvider,
                                provideLoggerConfigurationProvider,
                                provideFormatStrategyBuilderProvider));
    }

    /**
     * Each accessor delegates to a cached provider, so repeated calls return the same object; the
     * first call is what builds it.
     */
    @Override
    public Application application() {
        return provideApplicationProvider.get();
    }

    @Override
    public Retrofit retrofit() {
        return provideRetrofitProvider.get();
    }

    @Override
    public File cacheFile() {
        return provideCacheFileProvider.get();
    }

    @Override
    public IRepositoryManager repositoryManager() {
        return provideRepositoryManagerProvider.get();
    }

    /**
     * Performs no assignments, so the call leaves fastgoApp as it is.
     */
    @Override
    public void inject(Fastgo fastgoApp) {
    }

    @Override
    public void inject(AppDelegateImpl delegate) {
        injectAppDelegateImpl(delegate);
    }

    /**
     * Fills the three fields through the injector's static methods, reading each cached provider,
     * so the first injection creates both lifecycle callbacks and the format strategy and later
     * injections reuse them. Returns the same instance it was given.
     */
    private AppDelegateImpl injectAppDelegateImpl(AppDelegateImpl instance) {
        AppDelegateImpl_MembersInjector.injectMActivityLifecycle(
                instance, bindActivityLifecycleProvider.get());
        AppDelegateImpl_MembersInjector.injectMActivityLifecycleForRxLifecycle(
                instance, bindActivityLifecycleForRxLifecycleProvider.get());
        AppDelegateImpl_MembersInjector.injectFormatStrategy(
                instance, provideFormatStrategyProvider.get());
        return instance;
    }

    /**
     * Collects the three modules; appModule and globalConfigModule must be set before build, while
     * thirdPartyModule may be left out.
     */
    public static final class Builder {
        private GlobalConfigModule globalConfigModule;
        private AppModule appModule;
        private ThirdPartyModule thirdPartyModule;

        private Builder() {
        }

        /**
         * A missing required module fails with IllegalStateException naming the module class; a
         * missing ThirdPartyModule is replaced by a new one built with its no-argument
         * constructor.
         */
        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            if (globalConfigModule == null) {
                throw new IllegalStateException(GlobalConfigModule.class.getCanonicalName() + " must be set");
            }
            if (thirdPartyModule == null) {
                this.thirdPartyModule = new ThirdPartyModule();
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // checkNotNull throws NullPointerException on null, so a module is never stored as
            // null; calling a setter again replaces the earlier module.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }

        public Builder thirdPartyModule(ThirdPartyModule thirdPartyModule) {
            this.thirdPartyModule = Preconditions.checkNotNull(thirdPartyModule);
            return this;
        }

        public Builder globalConfigModule(GlobalConfigModule globalConfigModule) {
            this.globalConfigModule = Preconditions.checkNotNull(globalConfigModule);
            return this;
        }
    }
}
