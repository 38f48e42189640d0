/*
 * Request definition for sending WiFi credentials to the device; getApi returns a complete URL
 * that requests go to directly.
 */
package com.zallavia.main.ui.homeagent.collectmanager.networkconfiguration.collectnetworkconfiguration.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestHost

class SetCollectPassword: IRequestApi, IRequestHost {
    override fun getApi(): String {
        return "http://10.10.10.1/staset.cgi"
    }

    override fun getHost(): String {
       return "";
    }

}
