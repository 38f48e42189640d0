/*
 * Hands out one GlideRequests per Glide instance, built by hand with a lifecycle that starts every
 * listener as soon as it is added and never stops it. Requests made through it therefore run for
 * the whole process rather than following an activity or fragment.
 */
package calremex.zallavia.com.module_main.configuration;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

/**
 * This module's entry to Glide, giving GlideRequests. The app's own Glide module is the one Glide
 * knows, so the requests here are made by hand, one set per Glide, and live as long as the app.
 */
public final class GlideApp {
    private static Glide sGlide;
    private static GlideRequests sRequests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        Glide glide = Glide.get(context);
        // Rebuilt when nothing is cached yet or when Glide.get returns a different instance from
        // the one cached.
        if (sRequests == null || sGlide != glide) {
            Lifecycle appLifecycle = new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            };
            // The empty set gives these requests no descendant request managers; the application
            // context keeps a passed Activity out of the static field.
            sRequests = new GlideRequests(glide, appLifecycle, Collections::emptySet, context.getApplicationContext());
            sGlide = glide;
        }
        return sRequests;
    }
}
