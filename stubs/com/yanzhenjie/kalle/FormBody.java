// Stand-in for Kalle (com.yanzhenjie.kalle): form fields and file parts; url-encoded without
// files, multipart with them (built with OkHttp; stubs/, not the real library).
package com.yanzhenjie.kalle;

import android.os.Handler;
import android.os.Looper;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okio.Buffer;
import okio.BufferedSink;

public class FormBody implements RequestBody {
    /** Upload progress of a body, 0..100, called on the main thread. */
    public interface ProgressBar<T> {
        void progress(T origin, int progress);
    }

    private final List<String[]> mParams;
    private final List<Object[]> mBinaries;
    private ProgressBar<FormBody> mProgressBar;
    private okhttp3.RequestBody mBody;

    private FormBody(Builder builder) {
        mParams = builder.params;
        mBinaries = builder.binaries;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public FormBody onProgress(ProgressBar<FormBody> progressBar) {
        mProgressBar = progressBar;
        return this;
    }

    okhttp3.RequestBody toOkHttp() {
        if (mBody != null) return mBody;
        if (mBinaries.isEmpty()) {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
            for (String[] p : mParams) form.add(p[0], p[1]);
            mBody = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] p : mParams) multipart.addFormDataPart(p[0], p[1]);
            for (Object[] b : mBinaries) {
                Binary binary = (Binary) b[1];
                multipart.addFormDataPart((String) b[0], binary.name(), new BinaryBody(binary));
            }
            mBody = multipart.build();
        }
        return mBody;
    }

    @Override
    public long contentLength() {
        try {
            return toOkHttp().contentLength();
        } catch (IOException e) {
            return -1;
        }
    }

    @Override
    public String contentType() {
        return String.valueOf(toOkHttp().contentType());
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        Buffer buffer = new Buffer();
        toOkHttp().writeTo(buffer);
        buffer.writeTo(stream);
    }

    private long totalBinaryLength() {
        long total = 0;
        for (Object[] b : mBinaries) total += Math.max(0, ((Binary) b[1]).contentLength());
        return total;
    }

    private final class BinaryBody extends okhttp3.RequestBody {
        private final Binary mBinary;

        BinaryBody(Binary binary) {
            mBinary = binary;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(mBinary.contentType());
        }

        @Override
        public long contentLength() {
            return mBinary.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = totalBinaryLength();
            final Handler main = new Handler(Looper.getMainLooper());
            OutputStream counting = new FilterOutputStream(sink.outputStream()) {
                long written;
                int last = -1;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    written += len;
                    final int progress = total <= 0 ? 100 : (int) Math.min(100, written * 100 / total);
                    if (progress != last && mProgressBar != null) {
                        last = progress;
                        final ProgressBar<FormBody> bar = mProgressBar;
                        main.post(() -> bar.progress(FormBody.this, progress));
                    }
                }
            };
            mBinary.writeTo(counting);
            counting.flush();
        }
    }

    public static final class Builder {
        private final List<String[]> params = new ArrayList<>();
        private final List<Object[]> binaries = new ArrayList<>();

        public Builder param(String key, String value) {
            params.add(new String[]{key, value});
            return this;
        }

        public Builder param(String key, int value) {
            return param(key, String.valueOf(value));
        }

        public Builder param(String key, long value) {
            return param(key, String.valueOf(value));
        }

        public Builder param(String key, short value) {
            return param(key, String.valueOf(value));
        }

        public Builder param(String key, float value) {
            return param(key, String.valueOf(value));
        }

        public Builder param(String key, double value) {
            return param(key, String.valueOf(value));
        }

        public Builder param(String key, char value) {
            return param(key, String.valueOf(value));
        }

        public Builder param(String key, boolean value) {
            return param(key, String.valueOf(value));
        }

        public Builder binary(String key, Binary binary) {
            binaries.add(new Object[]{key, binary});
            return this;
        }

        public FormBody build() {
            return new FormBody(this);
        }
    }
}
