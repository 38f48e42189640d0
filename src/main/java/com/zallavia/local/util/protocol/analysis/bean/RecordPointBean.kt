/*
 * Builds one log-record point from XML attributes and translates its texts for the current
 * language. The constructor parses the numbers and turns userDefined1 of the form
 * key=value;key=value into selections. It then chooses whether remark is shown translated or
 * replaced by the code. Both userDefined fields are translated last.
 */
package com.zallavia.local.util.protocol.analysis.bean

import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.main.util.LanUtils
import org.xml.sax.Attributes

class RecordPointBean(attributes: Attributes?) {

    //备注
    var remark: String? = null
    //代码、值
    var code = 0
    //类型
    var regType = 0
    var ratio = 0.0
    var unit: String? = null
    var translate = false
    var userDefined1: String? = null
    var userDefined2: String? = null
    /**
     * This is an ordered map from option key to display text, and it is filled only when
     * userDefined1 contains '='.
     */
    var selections = LinkedHashMap<String, String>()

    init {
        if (attributes != null) {
            remark = attributes.getValue("remark")
            unit = attributes.getValue("unit")
            userDefined1 = attributes.getValue("userDefined1")
            userDefined2 = attributes.getValue("userDefined2")
            code = NumberUtil.parseInt(attributes.getValue("code"))
            regType = NumberUtil.parseInt(attributes.getValue("regType"))
            ratio = NumberUtil.parseDouble(attributes.getValue("ratio"))
            if (!(userDefined1?.isEmpty()?:true)) {
                if (userDefined1 != null && userDefined1!!.contains("=")) {
                    var enumValueStr = userDefined1
                    var isDbData = false
                    // If the whole userDefined1 string has a database translation, the translated
                    // string is split instead, and its values are stored as they are.
                    if (TranslationUtil.hasTranslationkeyFromDb(userDefined1!!)) {
                        isDbData = true
                        enumValueStr = TranslationUtil.getTranslationkey(userDefined1 ?: "")
                    }

                    // For example, 0=text_a;1=text_b gives the pieces 0=text_a and 1=text_b. A
                    // piece that does not split into exactly two parts is skipped.
                    val enumValue = enumValueStr?.split(";")
                    enumValue?.forEach {
                        val key_value = it.split("=")
                        if (key_value?.size == 2) {
                            if (isDbData) { //去掉国际化配置
                                selections[key_value[0].trim()] = key_value[1]
                            } else {
                                selections[key_value[0].trim()] = TranslationUtil.getTranslationkey(key_value[1])


                                //如果code未匹配成功
                                val key_value_value = TranslationUtil.getTranslationkey(key_value[1])
                                // If the lookup returns the value unchanged and LanUtils.isChina()
                                // is false, the key itself is shown. Otherwise the translated
                                // value replaces the entry set just above.
                                if ((key_value_value == key_value[1]) &&
                                        !LanUtils.isChina()) {
                                    selections[key_value[0].trim()] = key_value[0].trim()
                                } else {
                                    selections[key_value[0].trim()] = key_value_value
                                }
                            }
                        }
                    }
                }
            }
            val remarkValue = TranslationUtil.getTranslationkey(remark?:"")
            val isChina = LanUtils.isChina()
            if (isChina) {
                translate = true
            } else {
                // When isChina() is false, remark counts as translated if the lookup changed it or
                // a database entry exists for it.
                translate = remarkValue != (attributes.getValue("remark"))
                if (TranslationUtil.hasTranslationkeyFromDb(remark?:"")) {
                    translate = true
                }
            }
            if (translate) {
                this.remark = remarkValue
            } else {
                // An untranslated remark is replaced by the numeric code, so code 12 shows as
                // "12".
                this.remark = "$code"
            }
            // This runs after selections is built, so the parsing above used the raw userDefined1.
            this.userDefined1 = TranslationUtil.getTranslationkey(this.userDefined1 ?: "")
            this.userDefined2 = TranslationUtil.getTranslationkey(this.userDefined2 ?: "")
        }
    }
}
