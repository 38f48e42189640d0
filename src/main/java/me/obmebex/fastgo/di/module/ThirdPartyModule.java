/*
 * Each client is made in two steps: a builder is provided on its own, then the provider of the
 * finished object sets the framework's values on it, passes it to the module's configuration and
 * builds. Because the configuration runs last, it can override the defaults, for example replace
 * the timeouts or the base url. All are singletons, so the component holds one Retrofit, one
 * OkHttpClient and one format strategy.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Retrofit, OkHttp and the logger's format, each built with the defaults below and then handed
 * to the module's configuration, if one was given.
 */
@Module
public class ThirdPartyModule {
    /**
     * Seconds, used for both the connect and the read timeout.
     */
    private static final int TIME_OUT = 10;
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the most the response cache may keep in cacheFile.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    @Singleton
    @Provides
    Retrofit provideRetrofit(Application application, @Nullable RetrofitConfiguration configuration, Retrofit.Builder builder, OkHttpClient client, HttpUrl httpUrl) {
        // Retrofit is tied to the client below, so its cache and timeouts apply to every service
        // RepositoryManager creates.
        builder.baseUrl(httpUrl).client(client);
        if (configuration != null) {
            configuration.configRetrofit(application, builder);
        }
        return builder.build();
    }

    @Singleton
    @Provides
    Retrofit.Builder provideRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Singleton
    @Provides
    OkHttpClient provideClient(Application application, File cacheFile, OkHttpClient.Builder builder, @Nullable OkhttpConfiguration configuration) {
        builder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .cache(new Cache(cacheFile, CACHE_SIZE));
        if (configuration != null) {
            configuration.configOkhttp(application, builder);
        }
        return builder.build();
    }

    @Singleton
    @Provides
    OkHttpClient.Builder provideClientBuilder() {
        return new OkHttpClient.Builder();
    }

    @Singleton
    @Provides
    PrettyFormatStrategy.Builder provideFormatStrategyBuilder() {
        return PrettyFormatStrategy.newBuilder();
    }

    @Singleton
    @Provides
    PrettyFormatStrategy provideFormatStrategy(Application application, @Nullable LoggerConfiguration configuration, PrettyFormatStrategy.Builder builder) {
        if (configuration != null) {
            // With no configuration the builder's own defaults are used.
            configuration.configLogger(application, builder);
        }
        return builder.build();
    }

    public interface RetrofitConfiguration {
        void configRetrofit(Context context, Retrofit.Builder builder);
    }

    public interface OkhttpConfiguration {
        void configOkhttp(Context context, OkHttpClient.Builder builder);
    }

    public interface LoggerConfiguration {
        void configLogger(Context context, PrettyFormatStrategy.Builder builder);
    }
}
