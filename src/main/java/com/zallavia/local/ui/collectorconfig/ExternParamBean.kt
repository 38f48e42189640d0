/*
 * A tree of extension-parameter fields split into four lists by input kind; each entry holds an
 * id, a name, its current value in val and its own limits or choices. Every field is nullable, so
 * a missing list means no fields of that kind.
 */
package com.zallavia.local.ui.collectorconfig

/**
 * 设备协议的扩展参数：数字框、多选框、字符框、下拉框
 */
class ExternParamBean {
    var title: String? = null
    var title_cn: String? = null
    var num_editbox: ArrayList<NumEditBoxBean>? = null
    var checkbox: ArrayList<CheckBoxBean>? = null
    var str_editbox: ArrayList<StrEditBoxBean>? = null
    var combobox: ArrayList<ComboBoxBean>? = null

    class NumEditBoxBean {
        var id: Int? = null
        var name: String? = null
        /**
         * Backquoted because val is a Kotlin keyword; value, min and max are all kept as text.
         */
        var `val`: String? = null
        //小数位数
        var type: Int? = null
        var min: String? = null
        var max: String? = null
    }

    class CheckBoxBean {
        var id: Int? = null
        var name: String? = null
        //选中项的值
        var `val`: List<Int>? = null
        var list: List<ItemBean>? = null

        class ItemBean {
            var text: String? = null
            var value: Int? = null
        }
    }

    class StrEditBoxBean {
        var id: Int? = null
        var name: String? = null
        var `val`: String? = null
        //0 文本 1 日期 2 密码
        var type: Int? = null
        var max_len: Int? = null
    }

    class ComboBoxBean {
        var id: Int? = null
        var name: String? = null
        var `val`: String? = null
        var list: List<ItemBean>? = null

        class ItemBean {
            var text: String? = null
            var value: String? = null
        }
    }
}
