// Stand-in for Kalle (com.yanzhenjie.kalle): one file part of a multipart form (stubs/, not
// the real library).
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String name();

    long contentLength();

    String contentType();

    void writeTo(OutputStream stream) throws IOException;
}
