/*
 * Renders a list of PointBean items as settings rows, choosing a row layout from each item's
 * uiType. onCreateViewHolder sends each uiType to one of three holders. A plain holder shows a
 * title and a value. A block holder expands a YKBlockBean's point list into child views that it
 * reuses. A switch holder passes user toggles to listener. All three share selecttPoint: the first
 * bound row whose address matches starts a highlight through HighlightViewUtil and then clears the
 * field, so it must be set before the list is bound or refreshed.
 */
package com.zallavia.local.ui.main.fragment.setting.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ViewUtils
import com.flyco.roundview.RoundLinearLayout
import com.flyco.roundview.RoundTextView
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.hjq.widget.view.SwitchButton
import com.zallavia.local.util.highlight.HighlightColorListener
import com.zallavia.local.util.highlight.HighlightViewUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean

class SettingAdapter constructor(context: Context) : AppAdapter<PointBean>(context) {
    /**
     * One-shot highlight target, matched by address. Null means no highlight. Each holder sets it
     * back to null once it has started the highlight.
     */
    var selecctPoint: PointBean? = null
    /**
     * Only SwitchViewHolder rows report toggles here. Switches inside block rows are disabled and
     * have no listener.
     */
    var listener: OnCheckedChangeListener? = null

    /**
     * The uiType value is used directly as the view type, so the PointUIType constants also serve
     * as view type ids.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).uiType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        // Both no-value types share the plain layout with noValue set to true. Any uiType not
        // matched here, including unknown ones, falls through to the plain holder with the value
        // shown.
        if (viewType == PointUIType.UI_TYPE_NO_VALUE || viewType == PointUIType.UI_TYPE_NO_VALUE_WRITE) {
            return ViewHolder(true)
        } else if (viewType == PointUIType.UI_TYPE_BLOCK) {
            return BlockViewHolder()
        } else if(viewType==PointUIType.UI_TYPE_SWITCH){
            return SwitchViewHolder()
        }
        return ViewHolder()
    }

    /**
     * noValue makes tvContent INVISIBLE rather than GONE, so the row keeps its width.
     */
    inner class ViewHolder(var noValue: Boolean = false) : AppViewHolder(R.layout.item_set_param_signal) {
        private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val ivMore: ImageView? by lazy { findViewById(R.id.iv_signal_array) }

        internal val llContent: RoundLinearLayout? by lazy { findViewById(R.id.item_view_click) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            val count = count
            tvName?.text = item.title ?: ""
            tvContent?.visibility = if (noValue) View.INVISIBLE else View.VISIBLE
            // Only String values are shown. Any other type, including null, shows the loading
            // string. An empty string and a non-empty one both end up as the text unchanged.
            if (item.value is String) {
                tvContent?.text = (if (item.value.toString().isEmpty()) "" else item.value).toString()
            } else {
                tvContent?.text = getString(R.string.获取中)
            }
            // The more arrow is hidden for addresses that ProtocolUtil marks as no-show control
            // points.
            if(ProtocolUtil.isNoShowControlPoint(item.address)){
                ivMore?.visibility=View.GONE
            }else{
                ivMore?.visibility=View.VISIBLE
            }

            // The address is kept in the tag so the highlight callback can check that this view
            // still shows the same point. The view may be rebound to another item while the
            // highlight runs, and then it is reset to white.
            llContent?.tag = item.address
            if (selecctPoint != null && item.address == selecctPoint!!.address) {
                HighlightViewUtil.hightLightPoint(listener = object : HighlightColorListener {
                    override fun getColor(color: Int) {
                        if (llContent != null && item.address == llContent!!.tag) {
                            llContent?.delegate?.backgroundColor = color
                        } else {
                            llContent?.delegate?.backgroundColor = Color.WHITE
                        }
                    }
                })
                // Clearing the field after starting the highlight stops later binds from starting
                // it again.
                selecctPoint = null
            }
        }
    }


    inner class BlockViewHolder() : AppViewHolder(R.layout.item_set_param_block_signal) {
        internal val tvTitle: RoundTextView? by lazy { findViewById(R.id.tvTitle) }
        private val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }

        override fun onBindView(position: Int) {
            // If the item is not a YKBlockBean, nothing is bound and the holder keeps whatever it
            // showed before.
            var blockBean: YKBlockBean? = getItem(position) as? YKBlockBean
            if (null == blockBean) return
            tvTitle?.text = blockBean.title ?: ""
            var pointList: List<YKPointBean?>? = blockBean.pointList
            var size = pointList?.size ?: 0
            if (size <= 0) {
                llContent?.visibility = View.GONE
            } else {
                llContent?.visibility = View.VISIBLE
                // Child rows stay across binds and are only ever added. For example, 5 points with
                // 3 existing children inflates 2 more rows.
                if (llContent != null && size > llContent?.childCount!!) {
                    //动态添加view
                    val count = size - llContent?.childCount!!
                    for (i in 0 until count) {
                        llContent?.addView(ViewUtils.layoutId2View(R.layout.item_set_param_block_signal_item))
                    }
                }
            }
            // Point i fills child i. A null entry leaves that child as it was from an earlier
            // bind.
            for (i in 0 until size) {
                var yKPointBean: YKPointBean? = pointList?.get(i)
                var rootView = llContent?.getChildAt(i)

                yKPointBean?.let {
                    rootView?.visibility = View.VISIBLE
                    var tvName = rootView?.findViewById<TextView>(R.id.tv_name)
                    var tvContent = rootView?.findViewById<TextView>(R.id.tv_content)
                    var switchButton=rootView?.findViewById<SwitchButton>(R.id.switchButton)
                    var vLine = rootView?.findViewById<View>(R.id.vLine)
                    // The divider is hidden only under the last point of this block.
                    vLine?.visibility = if (i == size - 1) View.GONE else View.VISIBLE
                    tvName?.text = it.title
                    if(PointUIType.UI_TYPE_NO_VALUE==it.uiType){
                        tvContent?.visibility=View.GONE
                        switchButton?.visibility=View.GONE
                    }else if(PointUIType.UI_TYPE_NO_VALUE_WRITE==it.uiType){
                        tvContent?.visibility=View.INVISIBLE
                        switchButton?.visibility=View.GONE
                    }
                    else if(PointUIType.UI_TYPE_SWITCH==it.uiType){
                        tvContent?.visibility=View.GONE
                        switchButton?.visibility=View.GONE
                        switchButton?.isEnabled=false;
                        if (null != it.value) {
                            switchButton?.visibility=View.VISIBLE
                            val status = NumberUtil.parseInt(it.value.toString())
                            switchButton?.setChecked(status == 1)
                        } else {
                            tvContent?.text=getString(R.string.获取中)
                            tvContent?.visibility=View.VISIBLE
                        }
                    }
                    else{
                        tvContent?.visibility=View.VISIBLE
                        switchButton?.visibility=View.GONE
                        if (null != it.value) {
                            // The cast is unchecked, so any non-null value reaching this branch
                            // has to be a String.
                            val value = it.value as String
                            tvContent?.text = if (value.isEmpty()) "" else value
                        } else {
                            tvContent?.text = getString(R.string.获取中)
                        }
                    }


                }
            }
            // Extra children left from an earlier, larger block are hidden rather than removed, so
            // they can be reused. For example, 3 points with 5 children hides the children at
            // indexes 3 and 4.
            if (size < (llContent?.childCount ?: 0)) {
                val hideCount = (llContent?.childCount ?: 0) - size
                for (i in 0 until hideCount) {
                    var view = llContent?.getChildAt(size + i)
                    view?.visibility = View.GONE
                }
            }

            // Same tag check as the plain row, here using the block's title view, so a recycled
            // title is reset to white instead of highlighted.
            tvTitle?.tag = blockBean.address
            if (selecctPoint != null && blockBean.address == selecctPoint!!.address) {
                HighlightViewUtil.hightLightPoint(listener = object : HighlightColorListener {
                    override fun getColor(color: Int) {
                        if (tvTitle != null && blockBean.address == tvTitle!!.tag) {
                            tvTitle?.delegate?.backgroundColor = color
                        } else {
                            tvTitle?.delegate?.backgroundColor = Color.WHITE
                        }
                    }
                })
                selecctPoint = null
            }
        }
    }

    inner class SwitchViewHolder() : AppViewHolder(R.layout.item_set_param_signal_switch) {
        private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val switchButton:SwitchButton? by lazy { findViewById(R.id.switchButton) }
        internal val llContent: RoundLinearLayout? by lazy { findViewById(R.id.ll_content) }

        override fun onBindView(position: Int) {
            val item = getItem(position)
            tvName?.text = item.title ?: ""

            // The switch appears only for String values, and a value parsing to 1 means on. Any
            // other type, including null, shows the loading text with the switch hidden.
            if(item.value is String){
                val status=NumberUtil.parseInt(item.value.toString())
                tvContent?.visibility=View.GONE
                switchButton?.apply {
                    visibility=View.VISIBLE
                    setChecked(status==1,false)
                    // A new listener is set on every bind, so a recycled holder reports the
                    // position of its current item, captured at bind time.
                    setOnCheckedChangeListener(object :SwitchButton.OnCheckedChangeListener{
                        override fun onCheckedChanged(view: SwitchButton, isChecked: Boolean) {
                            listener?.onCheckedChanged(position,isChecked)
                        }
                    })
                    // Addresses marked as no-show control points keep the switch visible but
                    // disabled, so the user cannot toggle them.
                    isEnabled=!ProtocolUtil.isNoShowControlPoint(item.address)
                }
            }else{
                tvContent?.text=getString(R.string.获取中)
                tvContent?.visibility=View.VISIBLE
                switchButton?.visibility=View.GONE
            }

            llContent?.tag = item.address
            if (selecctPoint != null && item.address == selecctPoint!!.address) {
                HighlightViewUtil.hightLightPoint(listener = object : HighlightColorListener {
                    override fun getColor(color: Int) {
                        if (llContent != null && item.address == llContent!!.tag) {
                            llContent?.delegate?.backgroundColor = color
                        } else {
                            llContent?.delegate?.backgroundColor = Color.WHITE
                        }
                    }
                })
                selecctPoint = null
            }
        }
    }

    /**
     * Receives the adapter position and the new checked state of a switch row.
     */
    interface OnCheckedChangeListener{
        fun onCheckedChanged(position: Int,result:Boolean)
    }
}
