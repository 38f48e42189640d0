// Stand-in for Kalle (com.yanzhenjie.kalle): the request entry points the app calls, with the
// HTTP work handed on to OkHttp (stubs/, not the real library).
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.download.BodyDownload;
import com.yanzhenjie.kalle.simple.SimpleBodyRequest;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

public final class Kalle {
    private static KalleConfig sConfig;

    private Kalle() {
    }

    public static void setConfig(KalleConfig config) {
        sConfig = config;
    }

    public static synchronized KalleConfig getConfig() {
        if (sConfig == null) sConfig = KalleConfig.newBuilder().build();
        return sConfig;
    }

    public static SimpleUrlRequest.Api get(String url) {
        return new SimpleUrlRequest.Api(url, "GET");
    }

    public static SimpleBodyRequest.Api post(String url) {
        return new SimpleBodyRequest.Api(url, "POST");
    }

    /** Requests whose response body is saved to a file. */
    public static final class Download {
        private Download() {
        }

        public static BodyDownload.Api post(String url) {
            return new BodyDownload.Api(url, "POST");
        }
    }
}
