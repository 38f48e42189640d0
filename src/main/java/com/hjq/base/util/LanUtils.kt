/*
 * Decides whether the app language counts as Chinese. A language applied through LanguageUtils
 * takes priority over the system default locale.
 */
package com.hjq.base.util

import android.text.TextUtils
import com.blankj.utilcode.util.LanguageUtils
import java.util.Locale

object LanUtils {
    const val Chinese = "zh_CN"
    const val Chinese_zh = "zh"

    fun isChina(): Boolean {
        var language: String? = null
        // 判断是否有应用程序语言
        return  if (LanguageUtils.getAppliedLanguage() == null) {
            language = Locale.getDefault().language
            // Locale.language is a lowercase ISO code, so a Chinese system locale gives "zh" and
            // matches the suffix test.
            language.endsWith(LanUtils.Chinese_zh) || language.endsWith(
                "cn"
            )
        } else {
            language = LanguageUtils.getAppliedLanguage().language
            // An applied locale must match "zh" or "zh_CN" exactly, not by suffix.
            !TextUtils.isEmpty(language) && (language == LanUtils.Chinese || language == LanUtils.Chinese_zh)
        }
    }
}
