/*
 * Hooks an Application forwards to a delegate: base context attachment, creation and termination.
 */
package me.obmebex.fastgo.delegate;

import android.app.Application;
import android.content.Context;
import androidx.annotation.NonNull;

public interface IAppDelegate {
    void onCreate(@NonNull Application app);

    void onTerminate(@NonNull Application app);

    void attachBaseContext(@NonNull Context base);

}
