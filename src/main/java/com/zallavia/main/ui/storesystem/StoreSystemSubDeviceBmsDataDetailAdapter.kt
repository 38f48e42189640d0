/*
 * Binds each battery pack entry to a row with a title, two header texts and a nested list of
 * detail values, and animates that nested list open or shut. convert fills a new inner adapter
 * from item.data and sets the list's visibility and the arrow angle from item.isHide.
 * openOrCloseMoreInfoWithAnimation changes isHide on the same data object, so a later rebind of
 * that row shows the state the animation left behind.
 */
package com.zallavia.main.ui.storesystem

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.hjq.demo.R
import com.zallavia.main.ui.storesystem.StoreSystemSubDeviceBmsDataBean.StoreSystemSubDeviceBmsData.StoreSystemSubDeviceBmsPackData

/**
 * @ClassName: StoreSystemSubDeviceBmsDataDetailAdapter
 * @Description: 设备电池数据的BMS的adapter
 */
class StoreSystemSubDeviceBmsDataDetailAdapter :
    BaseQuickAdapter<StoreSystemSubDeviceBmsPackData, BaseViewHolder>(R.layout.item_bms_data_detail) {
    /**
     * A new inner adapter and layout manager are attached on every bind, so a recycled row never
     * keeps a previous pack's detail list.
     */
    override fun convert(helper: BaseViewHolder, item: StoreSystemSubDeviceBmsPackData) {
        val title: AppCompatTextView = helper.getView(R.id.tv_title_note)
        val num: AppCompatTextView = helper.getView(R.id.tv_number_note)
        val volt: AppCompatTextView = helper.getView(R.id.tv_voltage_note)
        val arrow: AppCompatImageView = helper.getView(R.id.iv_arrow)
        val detail: RecyclerView = helper.getView(R.id.rv_bms_data_detail)
        val adapter = StoreSystemSubDeviceBmsDataDetailMoreAdapter()
        detail.layoutManager = LinearLayoutManager(context)
        detail.setAdapter(adapter)
        detail.setHasFixedSize(true)
        detail.isNestedScrollingEnabled = false
        adapter.setNewInstance(item.data)
        title.text = item.title_name
        // Header texts are filled only when data_title has exactly two entries, the first for
        // number and the second for voltage; null, one entry or three entries blank both.
        if (item.data_title != null && item.data_title?.size == 2) {
            num.text = item.data_title?.get(0) ?: ""
            volt.text = item.data_title?.get(1) ?: ""
        } else {
            num.text = ""
            volt.text = ""
        }

        // isHide == true means the detail list is currently expanded
        if (!item.isHide) {
            // setGone with true hides the nested list, so each time a row is bound its height
            // follows isHide.
            helper.setGone(R.id.rv_bms_data_detail, true)
            arrow.rotation = 0f
        } else {
            helper.setGone(R.id.rv_bms_data_detail, false)
            helper.setVisible(R.id.rv_bms_data_detail, true)
            arrow.rotation = 180f

        }
    }

    /**
     * Expects the position of a row currently laid out, since the views are cast without a null
     * check; isHide is the current state, so true collapses and false expands.
     */
    fun openOrCloseMoreInfoWithAnimation(position: Int, isHide: Boolean) {
        val itemView: RecyclerView = getViewByPosition(position, R.id.rv_bms_data_detail) as RecyclerView
        val btn: AppCompatImageView = getViewByPosition(position, R.id.iv_arrow) as AppCompatImageView
        val item = data[position]
        if (isHide) {
            // collapse after the fade-out animation has finished
            ThreadUtils.runOnUiThreadDelayed(
                {
                    itemView.setVisibility(View.GONE)
                    item.isHide = false
                },
                300
            )
            // The fade and the arrow turn run alongside the delayed GONE, all lasting 300 ms, so
            // the list disappears just as the fade ends.
            YoYo.with(Techniques.FadeOut)
                .duration(300)
                .playOn(itemView)
            btn.animate().rotation(0f).setDuration(300).start()
        } else {
            // The list is made visible before the fade-in starts, so the animation has something
            // on screen to play on.
            itemView.setVisibility(View.VISIBLE)
            YoYo.with(Techniques.FadeIn)
                .duration(300)
                .playOn(itemView)
            btn.animate().rotation(180f).setDuration(300).start()
            // On expand the flag changes at once, while on collapse it changes only after the 300
            // ms delay.
            item.isHide = true
        }

    }
}
