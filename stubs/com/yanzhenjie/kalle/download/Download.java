// Stand-in for Kalle (com.yanzhenjie.kalle): download progress (stubs/, not the real library).
package com.yanzhenjie.kalle.download;

public interface Download {
    /** Called on the main thread: progress 0..100, bytes so far, bytes per second. */
    interface ProgressBar {
        void onProgress(int progress, long byteCount, long speed);
    }
}
