// Stand-in for the Places SDK (com.google.android.libraries.places): a plain stand-in with no
// network; it keeps the API key it is given (stubs/, not the real library).
package com.google.android.libraries.places.api;

import android.content.Context;

/**
 * The context is ignored here, unlike the SDK, which needs it to start its client; only the key is
 * kept, and isInitialized reports whether one was given.
 */
public final class Places {
    private static String sApiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        if (apiKey == null || apiKey.isEmpty()) throw new IllegalArgumentException("API Key must not be null or empty.");
        sApiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return sApiKey != null;
    }
}
