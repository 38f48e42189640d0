/*
 * Mirrors the Activity lifecycle callbacks so an activity can forward each one, from onCreate to
 * onDestroy, to a delegate.
 */
package me.obmebex.fastgo.delegate;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface IActivityDelegate {
    void onCreate(@Nullable Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(@NonNull Bundle outState);

    void onDestroy();
}
