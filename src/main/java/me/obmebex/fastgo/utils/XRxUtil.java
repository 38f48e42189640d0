/*
 * Holds one shared RxJava transformer for Flowables, applied with compose, so network calls get
 * the same thread switch in one step.
 */
package me.obmebex.fastgo.utils;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class XRxUtil {
    private XRxUtil() {
    }

    /**
     * Requests run on the io threads and their results arrive on the main thread.
     */
    public static <T> FlowableTransformer<T, T> getHttpDefaultScheduler() {
        // subscribeOn makes the upstream subscription start on the io pool, and observeOn makes
        // everything below compose, the subscriber included, run on the main thread.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
