/*
 * Collects the options once, at startup, and serves them to the component. The base url and the
 * cache folder always resolve to a value, with a fallback when none was given, while the three
 * configurations may be null and are then skipped by ThirdPartyModule. The fields are final and
 * the constructor is private, so a module comes only from builder().build() and its options cannot
 * change afterwards.
 */
package me.obmebex.fastgo.di.module;

import android.app.Application;

import androidx.annotation.Nullable;

import java.io.File;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

import me.obmebex.fastgo.common.Constants;

import okhttp3.HttpUrl;

/**
 * Options the ConfigModules give through the Builder: the base url, the cache folder and the
 * logger, OkHttp and Retrofit configurations.
 */
@Module
public class GlobalConfigModule {
    /**
     * Null when no module called baseurl.
     */
    private final HttpUrl mApiUrl;
    private final File mCacheFile;
    private final ThirdPartyModule.LoggerConfiguration mLoggerConfiguration;
    private final ThirdPartyModule.OkhttpConfiguration mOkhttpConfiguration;
    private final ThirdPartyModule.RetrofitConfiguration mRetrofitConfiguration;

    private GlobalConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mCacheFile = builder.cacheFile;
        this.mLoggerConfiguration = builder.loggerConfiguration;
        this.mOkhttpConfiguration = builder.okhttpConfiguration;
        this.mRetrofitConfiguration = builder.retrofitConfiguration;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Singleton
    @Provides
    HttpUrl provideBaseUrl() {
        // With no base url given, the loopback address is used, so building Retrofit still
        // succeeds; requests made with it go to this device.
        return mApiUrl == null ? HttpUrl.get("http://127.0.0.1/") : mApiUrl;
    }

    /**
     * The given folder, or the app's cache folder.
     */
    @Singleton
    @Provides
    File provideCacheFile(Application application) {
        // Constants.FILE_NAME_NET_CACHE names a child of getCacheDir; the folder is only a path
        // here and is not created.
        return mCacheFile == null ? new File(application.getCacheDir(), Constants.FILE_NAME_NET_CACHE) : mCacheFile;
    }

    /**
     * Nullable so that a missing configuration is injected as null instead of failing the
     * component; ThirdPartyModule checks for null before calling it.
     */
    @Singleton
    @Provides
    @Nullable
    ThirdPartyModule.LoggerConfiguration provideLoggerConfiguration() {
        return mLoggerConfiguration;
    }

    @Singleton
    @Provides
    @Nullable
    ThirdPartyModule.OkhttpConfiguration provideOkhttpConfiguration() {
        return mOkhttpConfiguration;
    }

    @Singleton
    @Provides
    @Nullable
    ThirdPartyModule.RetrofitConfiguration provideRetrofitConfiguration() {
        return mRetrofitConfiguration;
    }

    /**
     * Each setter overwrites any earlier value and returns the builder for chaining; options left
     * unset stay null and take the fallbacks in the providers above.
     */
    public static final class Builder {
        private HttpUrl apiUrl;
        private File cacheFile;
        private ThirdPartyModule.LoggerConfiguration loggerConfiguration;
        private ThirdPartyModule.OkhttpConfiguration okhttpConfiguration;
        private ThirdPartyModule.RetrofitConfiguration retrofitConfiguration;

        private Builder() {
        }

        /**
         * HttpUrl.get throws IllegalArgumentException on a malformed url, so a bad value fails
         * inside applyOptions, while the app starts.
         */
        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(baseUrl);
            return this;
        }

        public Builder cacheFile(File cacheFile) {
            this.cacheFile = cacheFile;
            return this;
        }

        public Builder loggerConfiguration(ThirdPartyModule.LoggerConfiguration configuration) {
            this.loggerConfiguration = configuration;
            return this;
        }

        public Builder okhttpConfiguration(ThirdPartyModule.OkhttpConfiguration configuration) {
            this.okhttpConfiguration = configuration;
            return this;
        }

        public Builder retrofitConfiguration(ThirdPartyModule.RetrofitConfiguration configuration) {
            this.retrofitConfiguration = configuration;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
