/*
 * Binds MoreBean items to a tile layout with an image and a title, giving every tile the same
 * height. The height is computed when a view holder is created and stored in the adapter, then
 * each bind copies it into the item view's layout params.
 */
package com.zallavia.local.ui.main.fragment.more.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ScreenUtils
import com.hjq.demo.R
import com.hjq.demo.app.AppAdapter
import com.zallavia.local.ui.main.fragment.more.bean.MoreBean

class MoreAdapter(context: Context) :
    AppAdapter<MoreBean>(context) {

    var height = 0


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
        //条目高度为（屏幕宽度-边距）的一半
        height =
            (ScreenUtils.getAppScreenWidth() - getContext().resources.getDimensionPixelOffset(R.dimen.dp_63)) / 2
        return ViewHolder()
    }

    inner class ViewHolder(
        var noValue: Boolean = false
    ) : AppViewHolder(R.layout.item_local_more) {

        private val ivImg by lazy {
            findViewById<ImageView>(R.id.ivImg)
        }

        private val tvTitle by lazy {
            findViewById<TextView>(R.id.tvTitle)
        }

        override fun onBindView(position: Int) {
            val data = getItem(position)

            //设置当前view的高度
            itemView.layoutParams?.apply {
                // Qualified with this@MoreAdapter because a bare height inside apply means the
                // LayoutParams field.
                height = this@MoreAdapter.height
            }

            // A null item leaves the recycled view showing whatever it was bound to before.
            data?.let {
                ivImg?.setImageResource(it.img)
                tvTitle?.text = data.title
            }
        }
    }

    /**
     * 选中监听
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(position: Int, result: Boolean)
    }

    var listener: OnCheckedChangeListener? = null


}
