/*
 * Pairs a request URL and a mutable data string with its callback.
 */
package com.zallavia.local.util.bluetooth

import com.zallavia.base.http.callback.SimpleCallback

class BluetoothRequestBean(val url: String, var data: String, val callback:SimpleCallback<*>){

}
