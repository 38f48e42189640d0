// Stand-in for Kalle (com.yanzhenjie.kalle): the callback of a download, called on the Android
// main thread: onStart, then onFinish(path), onException or onCancel, then onEnd (stubs/, not
// the real library).
package com.yanzhenjie.kalle.download;

public interface Callback {
    void onStart();

    void onFinish(String path);

    void onException(Exception e);

    void onCancel();

    void onEnd();
}
