/*
 * Callback that receives a mode string through loginModel.
 */
package com.zallavia.local.util

interface LoginModelListener {
    fun loginModel(model:String)
}
