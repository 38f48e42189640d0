// Stand-in for Kalle (com.yanzhenjie.kalle): a request body (stubs/, not the real library).
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;

public interface RequestBody {
    long contentLength();

    String contentType();

    void writeTo(OutputStream stream) throws IOException;
}
