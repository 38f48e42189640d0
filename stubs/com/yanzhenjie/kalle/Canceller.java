// Stand-in for Kalle (com.yanzhenjie.kalle): cancels a request that is under way (stubs/, not
// the real library).
package com.yanzhenjie.kalle;

public interface Canceller {
    void cancel();

    boolean isCancelled();
}
