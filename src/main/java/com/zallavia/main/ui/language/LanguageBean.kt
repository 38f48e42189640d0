/*
 * Holds one selectable language: its id, display name and checked state.
 */
package com.zallavia.main.ui.language

class LanguageBean(
    var languageId: Int = 0,
    var languageName: String?,
    var check: Boolean = false
)
