// Stand-in for Kalle (com.yanzhenjie.kalle): a file as a multipart form part (stubs/, not the
// real library).
package com.yanzhenjie.kalle;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class FileBinary implements Binary {
    private final FileBody mBody;
    private final File mFile;

    public FileBinary(File file) {
        mFile = file;
        mBody = new FileBody(file);
    }

    @Override
    public String name() {
        return mFile.getName();
    }

    @Override
    public long contentLength() {
        return mFile.length();
    }

    @Override
    public String contentType() {
        return mBody.contentType();
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        mBody.writeTo(stream);
    }
}
