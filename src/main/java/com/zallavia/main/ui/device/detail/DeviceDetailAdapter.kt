/*
 * Binds device setting items into grid cells. Each item fills the title, value and unit text and
 * sets the cell background. Items whose typeCode is 0 get smaller value text than every other
 * item.
 */
package com.zallavia.main.ui.device.detail

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.demo.R
import com.zallavia.main.ui.device.bean.DeviceDetailBean

class DeviceDetailAdapter() :
    BaseQuickAdapter<DeviceDetailBean.DeviceEnterSettingBean,BaseViewHolder>(R.layout.item_device_detail_control){

    override fun convert(holder: BaseViewHolder, item: DeviceDetailBean.DeviceEnterSettingBean) {
        val clLayout = holder.getView<ConstraintLayout>(R.id.cl_device_detail_operate_content)
        val tvTitle = holder.getView<AppCompatTextView>(R.id.tv_device_operate_title)
        val tvValue = holder.getView<AppCompatTextView>(R.id.tv_device_operate_value)
        val tvUnit = holder.getView<AppCompatTextView>(R.id.tv_device_operate_unit)
        if (tvTitle!=null) tvTitle.text = item.typeName
        if (tvValue!=null) tvValue.text = item.value
        if (tvUnit!=null) tvUnit.text = item.unit
        // bg must be non-null here, or the !! operator throws during binding.
        clLayout.setBackgroundResource(item.bg!!)
        // typeCode 0 uses the 18sp dimension, and any other code uses the 24sp dimension.
        if (item.typeCode==0){
            if (tvValue!=null){
                // The dimension is read in pixels and converted back to sp because the
                // one-argument setTextSize takes sp. px2sp returns an Int, so any fractional sp is
                // dropped.
                tvValue.setTextSize(SizeUtils.px2sp(context.resources.getDimension(R.dimen.sp_18)).toFloat())
            }
        }else{
            if (tvValue!=null){
                tvValue.setTextSize(SizeUtils.px2sp(context.resources.getDimension(R.dimen.sp_24)).toFloat())
            }
        }
    }
}
