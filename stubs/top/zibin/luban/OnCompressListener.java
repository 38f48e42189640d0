// Stand-in for Luban (top.zibin.luban): compression results, on the main thread (stubs/, not
// the real library).
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    /** The compressed file, or the original when it was left alone. */
    void onSuccess(File file);

    void onError(Throwable e);
}
