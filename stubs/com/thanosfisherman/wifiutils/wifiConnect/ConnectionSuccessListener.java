// Stand-in for WifiUtils (com.thanosfisherman.wifiutils): the result of a connection, on the
// main thread (stubs/, not the real library).
package com.thanosfisherman.wifiutils.wifiConnect;

public interface ConnectionSuccessListener {
    void success();

    void failed(ConnectionErrorCode errorCode);
}
