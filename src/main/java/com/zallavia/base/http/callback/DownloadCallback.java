/*
 * Listener contract for transfer progress, called by the transfer code. The progress value is a
 * string, not a number, so implementers show it as given rather than doing arithmetic on it.
 */
package com.zallavia.base.http.callback;

/**
 * Callback of file downloads and uploads (HTTP or Bluetooth): onStart, onProgress with the
 * percent as text, then onSuccess with the file path or onFail, and onfinish after every outcome;
 * sendBroadcastFrame reports whether a Bluetooth broadcast frame was sent.
 */
public interface DownloadCallback {
    void onStart();

    void onProgress(String progress);

    void onSuccess(String path);

    void onFail(String error, Exception e);

    void onfinish();

    void sendBroadcastFrame(boolean result);
}
