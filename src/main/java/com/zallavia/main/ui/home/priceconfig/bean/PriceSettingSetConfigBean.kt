/*
 * Serializable model for one price menu entry. It holds the entry's start, end and price, its
 * selection and edit-complete flags, a display type, and a nullable list of inner rows. A color of
 * 0 means no color has been assigned yet.
 */
package com.zallavia.main.ui.home.priceconfig.bean

import java.io.Serializable

class PriceSettingSetConfigBean : Serializable {
    /** 起始时间 */
    var start = ""

    /** 结束时间 */
    var end = ""

    /** 电价 */
    var price = ""

    /** 是否选中 */
    var isSelect = false

    /**
     * Inner rows for this entry; null is distinct from an empty list.
     */
    var data: ArrayList<PriceSettingData>? = null


    /** 是否完成编辑 */
    var isEditComplete = false

    /**
     *  界面展示的类型
     * */
    var type = TYPE_MENU_DATA

    var color = 0

    /**
     * 内层的数据
     */
    class PriceSettingData : Serializable {
        /** 内层起始时间 */
        var innerStart = ""

        /** 内层结束时间 */
        var innerEnd = ""

        /** 内层电价 */
        var price = ""

        /** 进阶电价 */
        var isHigher = false

        /**
         * Color resource id filled in by the adapters on first bind; 0 until then.
         */
        var color = 0

        override fun toString(): String {
            return "PriceSettingData(innerStart='$innerStart', innerEnd='$innerEnd', price='$price')"
        }
    }

    /**
     * Lists inner rows through their own toString; colors are left out.
     */
    override fun toString(): String {
        return "PriceSettingSetConfigBean(start='$start', end='$end', price='$price', isSelect=$isSelect, data=$data, isEditComplete=$isEditComplete, type=$type)"
    }


}
