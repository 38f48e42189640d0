// Stand-in for EasyHttp (com.hjq.http): a file known only by its content Uri (Android Q and
// later), named by its file name (stubs/, not the real library).
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A File named by fileName whose stream comes from the content resolver.
 */
public class FileContentResolver extends File {
    private final Context mContext;
    private final Uri mContentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        mContext = context;
        mContentUri = uri;
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return mContext.getContentResolver().openInputStream(mContentUri);
    }
}
