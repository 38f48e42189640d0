// Stand-in for EasyHttp (com.hjq.http): request logging, on when EasyConfig says so
// (stubs/, not the real library).
package com.hjq.http;

import android.util.Log;

import com.hjq.http.request.HttpRequest;

/**
 * Logs the request's class name and text at debug level while logging is enabled, and
 * getInstance() throws before setup.
 */
public final class EasyLog {
    private static final String TAG = "EasyHttp";

    private EasyLog() {}

    public static void printLog(HttpRequest<?> request, String text) {
        EasyConfig config = EasyConfig.getInstance();
        if (config.isLogEnabled()) Log.d(TAG, request.getClass().getSimpleName() + ": " + text);
    }

    public static void printJson(HttpRequest<?> request, String json) {
        printLog(request, json);
    }
}
