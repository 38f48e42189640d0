/*
 * Room entity for the TranslationInfo table, holding one row per code with a nullable text column
 * for each locale field.
 */
package com.zallavia.local.util.internation

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TranslationInfo")
class TranslationBean {
    /**
     * A null column prints as 'null' in quotes, e.g. vi='null', so a null value and the literal
     * text null look the same here.
     */
    override fun toString(): String {
        return "TranslationBean{" +
                "code='" + code + '\'' +
                ", vi='" + vi + '\'' +
                ", pt_BR='" + pt_BR + '\'' +
                ", en='" + en + '\'' +
                ", pl='" + pl + '\'' +
                ", de='" + de + '\'' +
                ", ru='" + ru + '\'' +
                ", it='" + it + '\'' +
                ", fr='" + fr + '\'' +
                ", es='" + es + '\'' +
                ", zh_CN='" + zh_CN + '\'' +
                ", tr='" + tr + '\'' +
                '}'
    }


    /**
     * Primary key, so a second row with the same code conflicts and the DAO either ignores it or
     * replaces the old row, depending on which insert is used.
     */
    @PrimaryKey
    var code: String = ""

    /**
     * Each locale column defaults to null until a value is assigned.
     */
    var vi: String? = null
    var pt_BR: String? = null
    var en: String? = null
    var pl: String? = null
    var de: String? = null
    var ru: String? = null
    var it: String? = null
    var fr: String? = null
    var es: String? = null
    var zh_CN: String? = null
    var tr: String? = null

}
