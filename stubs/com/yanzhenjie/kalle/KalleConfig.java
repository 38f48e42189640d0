// Stand-in for Kalle (com.yanzhenjie.kalle): global settings, turned into one OkHttpClient
// (stubs/, not the real library).
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Network;
import com.yanzhenjie.kalle.simple.Converter;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class KalleConfig {
    private final OkHttpClient mClient;
    private final Converter mConverter;
    private final Network mNetwork;

    private KalleConfig(Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(builder.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(builder.readTimeout, TimeUnit.MILLISECONDS);
        for (Interceptor interceptor : builder.interceptors) client.addInterceptor(interceptor);
        if (builder.hostnameVerifier != null) client.hostnameVerifier(builder.hostnameVerifier);
        if (builder.sslSocketFactory != null) {
            client.sslSocketFactory(builder.sslSocketFactory, defaultTrustManager());
        }
        mClient = client.build();
        mConverter = builder.converter == null ? Converter.DEFAULT : builder.converter;
        mNetwork = builder.network;
    }

    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) return (X509TrustManager) manager;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager");
    }

    public OkHttpClient getClient() {
        return mClient;
    }

    public Converter getConverter() {
        return mConverter;
    }

    /** Null when no network check was configured. */
    public Network getNetwork() {
        return mNetwork;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private long connectTimeout = 10000;
        private long readTimeout = 10000;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Converter converter;
        private Network network;
        private HostnameVerifier hostnameVerifier;
        private SSLSocketFactory sslSocketFactory;

        public Builder connectionTimeout(int timeout, TimeUnit unit) {
            connectTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit unit) {
            readTimeout = unit.toMillis(timeout);
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder converter(Converter converter) {
            this.converter = converter;
            return this;
        }

        public Builder network(Network network) {
            this.network = network;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
