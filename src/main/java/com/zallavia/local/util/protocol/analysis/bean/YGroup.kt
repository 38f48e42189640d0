/*
 * Reads a point group's key, name and sort from XML attributes, and turns a missing or zero sort
 * into 999. The name is replaced by its translation, and translate is set true, when the
 * translation differs, when the locale is China, or when the DB holds the name. Otherwise
 * translate is false and the name falls back to the key.
 */
package com.zallavia.local.util.protocol.analysis.bean

import com.hjq.base.util.NumberUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.main.util.LanUtils
import org.xml.sax.Attributes

class YGroup constructor(attributes: Attributes?) {
    var key: String? = null
    var name: String? = null
    var sort = 0

    // 是否需要翻译
    var translate = false

    init {
        if (attributes != null) {
            key = attributes.getValue("key")
            name = attributes.getValue("name")
            sort = NumberUtil.parseInt(attributes.getValue("sort"))
            if (sort == 0) {
                sort = 999
            }
            // 通过原文来获取
            val translation = TranslationUtil.getTranslationkey(name ?: "")
            // For example, outside China an untranslated name with no DB entry is shown as its
            // key.
            translate = if (translation != attributes.getValue("name")) {
                name = translation
                true
            } else {
                // 获取的值跟原文相等时要进行判断是不是中文
                if (LanUtils.isChina()) {
                    translate = true
                    name = translation
                } else {
                    // 是否成功从翻译表里构建数据
                    if (TranslationUtil.hasTranslationkeyFromDb(name ?: "")) {
                        translate = true
                    } else {
                        translate = false
                    }
                    // 从翻译表里没有获取到 那么 就从key取值即可
                    if (translate) {
                        name = translation
                    } else {
                        name = key
                    }
                }
                translate
            }
        }
    }
}
