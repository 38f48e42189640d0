/*
 * Builds a request signature by joining a parameter map's entries in key order and passing the
 * resulting string to AESUtil.verCodeEncrypte.
 */
package com.zallavia.main.util

object AESUtils {
    //请求签名加密
    fun encryptSign(map: Map<String, Any?>): String {
        val keyList = ArrayList<String>()
        for (key in map.keys) {
            keyList.add(key)
        }
        // Natural String order compares UTF-16 code units, so uppercase sorts first: keys b, A, a
        // come out as A, a, b.
        keyList.sortWith(Comparator { o1, o2 ->
            o1.compareTo(o2)
        })

        var paramStr = ""
        keyList.forEach {
            // Null values print as null. For example, {b=2, a=1} yields "a=1,b=2," before
            // trimming.
            paramStr += "$it=${map[it]},"
        }

        // Drops the trailing comma; an empty map stays an empty string.
        if (paramStr.isNotEmpty()) {
            paramStr = paramStr.substring(0, paramStr.length - 1)

        }
        val verCodeEncrypte = AESUtil.verCodeEncrypte(paramStr)

        return verCodeEncrypte
    }

}
