// Stand-in for EasyHttp (com.hjq.http): entry point; each request is bound to a lifecycle owner
// and cancelled when it is destroyed (stubs/, not the real library).
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

/**
 * Factory for get, post and download requests, each tied to a lifecycle owner.
 */
public final class EasyHttp {
    private EasyHttp() {}

    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest(owner);
    }

    public static PostRequest post(LifecycleOwner owner) {
        return new PostRequest(owner);
    }

    /** owner may be null: the download is then bound to nothing. */
    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }
}
