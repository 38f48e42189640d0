// Stand-in for Kalle (com.yanzhenjie.kalle): the network check asked before each request
// (stubs/, not the real library).
package com.yanzhenjie.kalle.connect;

public interface Network {
    boolean isAvailable();
}
