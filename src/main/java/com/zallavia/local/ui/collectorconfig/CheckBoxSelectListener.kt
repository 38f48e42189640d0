/*
 * Turns a multi-select dialog's chosen labels into the matching integer values and writes them to
 * the bean. The labels are looked up in the item list of the CheckBoxBean stored as the view's
 * tag, not in the constructor bean.
 */
package com.zallavia.local.ui.collectorconfig

import android.view.View
import com.hjq.base.BaseDialog
import com.hjq.widget.layout.SettingBar
import com.zallavia.main.ui.station.stationfullscreen.dialog.SelectCurveTypeDialog

class CheckBoxSelectListener(private val view: View,
                             private val bean: ExternParamBean.CheckBoxBean
) : SelectCurveTypeDialog.OnListener<String> {
    override fun onSelected(dialog: BaseDialog?, data: HashMap<Int, String>) {
        val resultIntList = ArrayList<Int>()
        val resultStrList = java.util.ArrayList<String>()
        // Only the label strings are kept. Iteration follows the HashMap's order, so the displayed
        // order may differ from the item order.
        for (entry in data.entries) {
            resultStrList.add(entry.value)
        }

        // If the tag is not a CheckBoxBean, no values are collected, and the bean ends up with an
        // empty list.
        val tagBean: ExternParamBean.CheckBoxBean? = view.tag as? ExternParamBean.CheckBoxBean
        if (tagBean != null) {
            tagBean.list?.forEach {
                if (resultStrList.contains(it.text)) {
                    resultIntList.add(it.value ?: 0)
                }
            }
        }

        // With items A=1, B=2, C=3 and the labels A and C selected, val becomes [1, 3] and the bar
        // shows "A\nC".
        if (view is SettingBar) {
            bean.`val` = resultIntList
            view.setRightText(resultStrList.joinToString("\n"))
        }
    }

    override fun onCancel(dialog: BaseDialog?) {
        super.onCancel(dialog)
    }

    override fun onSelfSelected(dialog: BaseDialog?, map: HashMap<Int, *>?) {
        super.onSelfSelected(dialog, map)
    }

}
