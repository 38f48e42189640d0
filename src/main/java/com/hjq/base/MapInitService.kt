/*
 * Declares an ARouter provider contract with one parameterless initialization call, mapInit.
 */
package com.hjq.base

import com.alibaba.android.arouter.facade.template.IProvider

interface MapInitService : IProvider {
    fun mapInit()
}
