// Stand-in for WifiUtils (com.thanosfisherman.wifiutils): why a connection failed (stubs/, not
// the real library).
package com.thanosfisherman.wifiutils.wifiConnect;

/**
 * Only three of the library's codes, which also include DID_NOT_FIND_NETWORK_BY_SCANNING and
 * AUTHENTICATION_ERROR_OCCURRED.
 */
public enum ConnectionErrorCode {
    COULD_NOT_ENABLE_WIFI,
    COULD_NOT_CONNECT,
    TIMEOUT_OCCURRED
}
