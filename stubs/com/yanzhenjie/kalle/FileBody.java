// Stand-in for Kalle (com.yanzhenjie.kalle): a file sent as the whole body (stubs/, not the
// real library).
package com.yanzhenjie.kalle;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class FileBody implements RequestBody {
    private final File mFile;

    public FileBody(File file) {
        mFile = file;
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public String contentType() {
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        try (InputStream in = new FileInputStream(mFile)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) stream.write(buffer, 0, n);
        }
    }
}
