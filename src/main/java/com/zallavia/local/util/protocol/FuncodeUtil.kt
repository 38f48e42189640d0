/*
 * Maps a function code to the codes to use: for MODULE_YK, codes 1 to 4 expand to fixed sets and
 * any other code gives ERROR_CODE, while every other module returns the code unchanged.
 */
package com.zallavia.local.util.protocol

import com.zallavia.local.util.protocol.analysis.bean.PointUIType

object FuncodeUtil {
    val ERROR_CODE = -1
    fun getFuncodes(funcode: Int, module: Int): Array<Int> {
        if (module == PointUIType.MODULE_YK) {
            when (funcode) {
                1 -> return arrayOf(1, 5)
                2 -> return arrayOf(2, 5)
                3 -> return arrayOf(3, 6, 0x10)
                4 -> return arrayOf(4, 6, 0x10)
            }
            return arrayOf(ERROR_CODE)
        }
        return arrayOf(funcode)
    }
}
