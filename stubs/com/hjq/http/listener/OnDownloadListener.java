// Stand-in for EasyHttp (com.hjq.http): a download's callbacks, run on the main thread (stubs/, not the real library).
package com.hjq.http.listener;

import java.io.File;

/**
 * Download callbacks from start to end, each given the target file.
 */
public interface OnDownloadListener {
    void onStart(File file);

    /** progress in percent, 0 to 100 */
    void onProgress(File file, int progress);

    void onComplete(File file);

    void onError(File file, Exception e);

    void onEnd(File file);
}
