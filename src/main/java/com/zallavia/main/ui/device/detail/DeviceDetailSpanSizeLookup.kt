/*
 * Makes the first grid item span two units, and every later item takes one.
 */
package com.zallavia.main.ui.device.detail

import androidx.recyclerview.widget.GridLayoutManager

class DeviceDetailSpanSizeLookup :GridLayoutManager.SpanSizeLookup(){
    override fun getSpanSize(position: Int): Int {
        return if (0==position){
            2
        }else{
            1
        }
    }
}
