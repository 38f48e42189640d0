/*
 * Shows a list of image URLs full screen, one page each, in a horizontally paged ViewPager2 with
 * an indicator such as 2/5. Tapping any image closes the screen. start passes the list and a
 * clamped starting index, and initData builds the adapter, keeps the indicator in step with page
 * changes and jumps to the starting page.
 */
package com.hjq.demo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.http.glide.GlideApp

/**
 *    desc   : 查看大图：左右滑动翻页，点击图片关闭
 */
class ImagePreviewActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_IMAGE_LIST = "imageList"
        private const val INTENT_KEY_IN_IMAGE_INDEX = "imageIndex"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, urls: MutableList<String>, index: Int = 0) {
            // An empty list opens nothing, which also keeps the clamp below from getting an upper
            // bound of -1.
            if (urls.isEmpty()) {
                return
            }
            // The index is clamped into the list: with 3 URLs, 5 becomes 2 and -1 becomes 0.
            val intent = Intent(context, ImagePreviewActivity::class.java)
                .putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, ArrayList(urls))
                .putExtra(INTENT_KEY_IN_IMAGE_INDEX, index.coerceIn(0, urls.size - 1))
            // Android requires a new task when an activity is started from a non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val viewPager: ViewPager2? by lazy { findViewById(R.id.vp_image_preview_pager) }
    private val indicatorView: TextView? by lazy { findViewById(R.id.tv_image_preview_indicator) }

    override fun getLayoutId(): Int = R.layout.image_preview_activity

    override fun initView() {}

    override fun initData() {
        val images = intent.getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST) ?: arrayListOf()
        viewPager?.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val imageView = ImageView(parent.context)
                imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setOnClickListener { finish() }
                return object : RecyclerView.ViewHolder(imageView) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                GlideApp.with(this@ImagePreviewActivity).load(images[position]).into(holder.itemView as ImageView)
            }

            override fun getItemCount(): Int = images.size
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Positions start at 0, so page 0 of 4 shows 1/4.
                indicatorView?.text = "${position + 1}/${images.size}"
            }
        })
        viewPager?.setCurrentItem(getInt(INTENT_KEY_IN_IMAGE_INDEX), false)
        // The text is also set directly, so the starting page shows its number even if no
        // page-selected callback arrives for it.
        indicatorView?.text = "${getInt(INTENT_KEY_IN_IMAGE_INDEX) + 1}/${images.size}"
    }

    override fun isStatusBarDarkFont(): Boolean = false
}
