// Stand-in for Kalle (com.yanzhenjie.kalle): a JSON text body (stubs/, not the real library).
package com.yanzhenjie.kalle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class JsonBody implements RequestBody {
    private final byte[] mBytes;

    public JsonBody(String json) {
        mBytes = json.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public long contentLength() {
        return mBytes.length;
    }

    @Override
    public String contentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        stream.write(mBytes);
    }
}
