/*
 * Passes content type and length through from the wrapped body. writeTo puts a counting sink
 * between the wrapped body and the real sink: each write passes the bytes on, adds them to a
 * running count and reports both numbers to the listener. Reports come after each chunk, on the
 * thread that writes the request.
 */
package calremex.zallavia.com.module_common.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports, while it is written, how many of its bytes have gone out.
 */
public class ExMultipartBody extends RequestBody {
    private final RequestBody mRequestBody;
    private final UploadProgressListener mProgressListener;

    public ExMultipartBody(RequestBody requestBody, UploadProgressListener progressListener) {
        this.mRequestBody = requestBody;
        this.mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; OkHttp gives -1 when the wrapped body has no known length, and
        // the listener then sees -1 as the total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            // Lives in a new sink on each writeTo, so a repeated write counts again from 0.
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (mProgressListener != null) {
                    mProgressListener.onProgress(total, written);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        mRequestBody.writeTo(buffered);
        // Pushes the last buffered bytes through the counting sink, so the final report covers
        // every byte; without it they could stay in the buffer.
        buffered.flush();
    }

    public interface UploadProgressListener {
        void onProgress(long totalBytesCount, long currentBytesCount);
    }
}
