// Stand-in for EasyHttp (com.hjq.http): downloads a url into a file with progress, bound to a
// lifecycle owner like the other requests (stubs/, not the real library).
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyConfig;
import com.hjq.http.exception.HttpException;
import com.hjq.http.listener.OnDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * On start(), builds an OkHttp GET with the global client and posts onStart if the lifecycle
 * binding succeeds. It then copies the body to the file, posting onProgress whenever the whole
 * percent changes (always 0 when the length is unknown). Finally it unbinds and, while the binding
 * is alive, posts onComplete or onError followed by onEnd. The binding's action cancels the call.
 */
public final class DownloadRequest {
    private final LifecycleOwner mOwner;
    private File mFile;
    private String mUrl;
    private OnDownloadListener mListener;
    private volatile Call mCall;

    public DownloadRequest(LifecycleOwner owner) {
        mOwner = owner;
    }

    public DownloadRequest file(String path) {
        mFile = new File(path);
        return this;
    }

    public DownloadRequest url(String url) {
        mUrl = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        mListener = listener;
        return this;
    }

    public void start() {
        File file = mFile;
        OnDownloadListener l = mListener;
        LifecycleBinding binding = new LifecycleBinding(mOwner, () -> {
            if (mCall != null) mCall.cancel();
        });
        mCall = EasyConfig.getInstance().getClient().newCall(new Request.Builder().url(mUrl).build());
        LifecycleBinding.onMain(() -> {
            if (binding.bind()) l.onStart(file);
        });
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                end(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new HttpException("download failed: HTTP " + response.code());
                    }
                    File dir = file.getParentFile();
                    if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != shown) {
                                shown = percent;
                                LifecycleBinding.post(() -> {
                                    if (binding.isAlive()) l.onProgress(file, percent);
                                });
                            }
                        }
                    }
                    end(null);
                } catch (Exception e) {
                    end(e);
                }
            }

            private void end(Exception e) {
                LifecycleBinding.post(() -> {
                    binding.unbind();
                    if (!binding.isAlive()) return;
                    if (e == null) l.onComplete(file); else l.onError(file, e);
                    l.onEnd(file);
                });
            }
        });
    }
}
