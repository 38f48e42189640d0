/*
 * Holds HTTP address and port fields; the port defaults to 1.
 */
package com.zallavia.local.ui.collectorconfig

class HttpParamBean {
    var iFuncID: Int = 0
    var iTypeID: Int = 0
    var httpIpAddr: String = ""
    var httpPort: Int? = 1//端口
}
