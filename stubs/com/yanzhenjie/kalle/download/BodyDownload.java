// Stand-in for Kalle (com.yanzhenjie.kalle): a download with a request body; the response body
// is written to directory/fileName through OkHttp (stubs/, not the real library).
package com.yanzhenjie.kalle.download;

import com.yanzhenjie.kalle.Canceller;
import com.yanzhenjie.kalle.Request;
import com.yanzhenjie.kalle.RequestBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BodyDownload {
    private BodyDownload() {
    }

    public static class Api extends Request<Api> {
        private String mDirectory;
        private String mFileName;
        private Download.ProgressBar mProgressBar;

        public Api(String url, String method) {
            super(url, method);
        }

        public Api body(RequestBody body) {
            setBody(body);
            return this;
        }

        public Api directory(String directory) {
            mDirectory = directory;
            return this;
        }

        public Api fileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Api onProgress(Download.ProgressBar progressBar) {
            mProgressBar = progressBar;
            return this;
        }

        public Canceller perform(final Callback callback) {
            final Call call = newCall();
            runOnMain(callback::onStart);
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    end(call, e, null);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + r.message());
                        end(call, null, save(r.body()).getAbsolutePath());
                    } catch (Exception e) {
                        end(call, e, null);
                    }
                }

                private void end(Call call, Exception e, String path) {
                    runOnMain(() -> {
                        try {
                            if (path != null) callback.onFinish(path);
                            else if (call.isCanceled()) callback.onCancel();
                            else callback.onException(e);
                        } finally {
                            callback.onEnd();
                        }
                    });
                }
            });
            return cancellerOf(call);
        }

        private File save(ResponseBody body) throws IOException {
            File dir = new File(mDirectory);
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File file = new File(dir, mFileName);
            long total = body.contentLength();
            long start = System.currentTimeMillis();
            long done = 0;
            int last = -1;
            // The file is always written anew from its first byte, while Kalle's download follows
            // a Download.Policy that can resume a partial file with a Range request.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last && mProgressBar != null) {
                        last = progress;
                        long elapsed = Math.max(1, System.currentTimeMillis() - start);
                        final long count = done, speed = done * 1000 / elapsed;
                        final int p = progress;
                        final Download.ProgressBar bar = mProgressBar;
                        runOnMain(() -> bar.onProgress(p, count, speed));
                    }
                }
            }
            return file;
        }
    }
}
