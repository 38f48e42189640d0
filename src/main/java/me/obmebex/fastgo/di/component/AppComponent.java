/*
 * Singleton-scoped Dagger component built from AppModule, ThirdPartyModule and GlobalConfigModule
 * that exposes the Application, Retrofit, cache File and repository manager, and offers inject
 * methods for Fastgo and AppDelegateImpl.
 */
package me.obmebex.fastgo.di.component;

import android.app.Application;

import dagger.Component;

import java.io.File;

import javax.inject.Singleton;

import me.obmebex.fastgo.common.Fastgo;
import me.obmebex.fastgo.delegate.AppDelegateImpl;
import me.obmebex.fastgo.di.module.AppModule;
import me.obmebex.fastgo.di.module.GlobalConfigModule;
import me.obmebex.fastgo.di.module.ThirdPartyModule;
import me.obmebex.fastgo.integration.IRepositoryManager;

import retrofit2.Retrofit;

@Singleton
@Component(modules = {AppModule.class, ThirdPartyModule.class, GlobalConfigModule.class})
public interface AppComponent {
    Application application();

    Retrofit retrofit();

    File cacheFile();

    IRepositoryManager repositoryManager();

    void inject(Fastgo fastgoApp);
    void inject(AppDelegateImpl delegate);
}
