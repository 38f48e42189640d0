/*
 * Binds self-inspection points to rows. Each YCPointBean with a non-empty extraTitle is a group
 * header, and the beans after it that have no extraTitle are its rows. A row is hidden entirely
 * when its nearest preceding header has originalValue "1", which headerValue finds by scanning
 * backwards. The header and selfEnd flags choose a background shape, so each group draws as one
 * card with a rounded top and bottom.
 */
package com.zallavia.local.ui.selfinspectiondetail.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean

import timber.log.Timber

class SelfInspectionAdapter(context: Context)
    : AppAdapter<PointBean>(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        return ViewHolder()
    }

    /**
     * Views are looked up lazily once per holder and reused on every rebind, so each bind must
     * reset any visibility it changes.
     */
    inner class ViewHolder : AppViewHolder(R.layout.item_self_point_content) {
        private val tvExtraTitle:TextView? by lazy { findViewById(R.id.tvExtraTitle) }
        private val tvTitle:TextView? by lazy { findViewById(R.id.tvTitle) }
        private val tvValue:TextView? by lazy { findViewById(R.id.tvValue) }
        private val vLine:View? by lazy { findViewById(R.id.vLine) }
        private val rlContent:RelativeLayout? by lazy { findViewById(R.id.rlContent) }
/**
         * 绑定视图
         */
        override fun onBindView(position: Int) {
            val item = getItem(position)
            // Only YCPointBean items are bound; any other PointBean keeps whatever the recycled
            // view last showed.
            if (item is YCPointBean){
                //判断这个需不需要显示
                if (TextUtils.isEmpty(item.extraTitle)&&headerValue(position)=="1"){
                    rlContent?.visibility=View.GONE
                    tvExtraTitle?.visibility=View.GONE
                    return
                }
                // A header with translate false shows only its extra title. A header with
                // translate true, or any row, also shows the content block.
                if (!TextUtils.isEmpty(item.extraTitle)&&!item.translate){
                    rlContent?.visibility=View.GONE
                }else{
                    rlContent?.visibility=View.VISIBLE
                }
                //判断组合模式
                val header= !TextUtils.isEmpty(item.extraTitle)
                val selfEnd=item.selfEnd
                Timber.tag("SelfInspectionUtil").d(item.extraTitle+";"+item.title+";ori:"+item.originalValue+";"+header+";"+item.selfEnd)
                // Example: a header with selfEnd false, then two rows with the last one selfEnd,
                // gets half_top, then plain white, then half_bottom. A header that is also selfEnd
                // gets the fully rounded shape.
                if (header&&selfEnd){
                    rlContent?.setBackgroundResource(R.drawable.shape_white_corner_8)
                }else if (header){
                    rlContent?.setBackgroundResource(R.drawable.shape_white_corner_8_half_top)
                }else if (selfEnd){
                    rlContent?.setBackgroundResource(R.drawable.shape_white_corner_8_half_bottom)
                }else{
                    rlContent?.setBackgroundColor(ContextCompat.getColor(context,R.color.white))
                }

                //判断额外标题
                if (TextUtils.isEmpty(item.extraTitle)){
                    tvExtraTitle?.visibility=View.GONE
                    // The divider appears on rows only and is hidden on headers.
                    vLine?.visibility=View.VISIBLE
                }else{
                    // Stores the last bound header's originalValue in the adapter-wide value
                    // field.
                    value=item.originalValue
                    tvExtraTitle?.visibility=View.VISIBLE
                    vLine?.visibility=View.GONE
                    tvExtraTitle?.text=""+item.extraTitle
                }
                tvTitle?.text=item.title?:""
                val v=item.value
                // A null value shows the R.string.获取中 text, and an empty string shows nothing.
                if (v!=null){
                    tvValue?.text=if(v.isNullOrEmpty()) "" else v}
                else{
                tvValue?.text=getString(R.string.获取中)
                }

            }
        }
    }
    var value:String?=null

    /**
     * Original value of the nearest header at or before the given position.
     */
    private fun headerValue(position: Int): String? {
        // The scan includes the position itself, so a header reads its own originalValue. It
        // returns null when no header precedes the position, and null never equals "1".
        for (i in position downTo 0) {
            val p = getItem(i)
            if (p is YCPointBean && !TextUtils.isEmpty(p.extraTitle)) return p.originalValue
        }
        return null
    }
}
