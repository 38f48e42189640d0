/*
 * Builds a request-block descriptor from one XML element's attributes: each integer field is read
 * from the attribute with the same name and converted with NumberUtil.parseInt.
 */
package com.zallavia.local.util.protocol.analysis.bean

import com.hjq.base.util.NumberUtil
import org.xml.sax.Attributes

/**
 * With null attributes every field keeps its default, which is zero for the numbers and an empty
 * request string.
 */
class BlockPointBean(attributes: Attributes?) {
    var funcode = 0
    //起始地址
    var addr = 0
    var regCount = 0
    var module = 0
    var queryType = 0
    var userType = 0
    var requestData = ""

    init {
        if (attributes != null) {
            funcode = NumberUtil.parseInt(attributes.getValue("funcode"))
            addr = NumberUtil.parseInt(attributes.getValue("addr"))
            regCount = NumberUtil.parseInt(attributes.getValue("regCount"))
            module = NumberUtil.parseInt(attributes.getValue("module"))
            regCount = NumberUtil.parseInt(attributes.getValue("regCount"))
            queryType = NumberUtil.parseInt(attributes.getValue("queryType"))
            userType = NumberUtil.parseInt(attributes.getValue("userType"))
        }
    }
}
