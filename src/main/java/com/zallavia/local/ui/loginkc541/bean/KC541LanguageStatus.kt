package com.zallavia.local.ui.loginkc541.bean

/**
 * @desc: 语言设置枚举
 * */
object KC541LanguageStatus {
    // 中文
    val LANGUAGE_ZH:String = "zh"
    // 英文
    val LANGUAGE_EN:String = "en"
    // 波兰文
    val LANGUAGE_PL:String = "pl"
}
