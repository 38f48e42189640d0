/*
 * Lets the user pick images from MediaStore, shown newest-modified first in a three-column grid,
 * up to a limit. start passes the limit and any preselected paths, and initData loads the album.
 * toggle edits the shared selected list, and both the cells' check marks and the confirm button
 * read that list. Confirming returns the paths in the order they were chosen; the callback in
 * start reports an empty or missing result as onCancel.
 */
package com.hjq.demo.ui.activity

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseActivity
import com.hjq.demo.R
import com.hjq.demo.app.AppActivity
import com.hjq.demo.app.AppAdapter
import com.hjq.demo.http.glide.GlideApp
import java.io.File

/**
 *    desc   : 选择图片：列出相册里的图片（新的在前），最多选 maxSelect 张，返回图片的文件路径
 */
class ImageSelectActivity : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_MAX_SELECT = "maxSelect"
        private const val INTENT_KEY_IN_SELECTED = "selected"
        private const val INTENT_KEY_OUT_IMAGE_LIST = "imageList"

        @JvmStatic
        fun start(activity: BaseActivity, listener: OnPhotoSelectListener?) {
            // This overload asks for one image with nothing preselected.
            start(activity, 1, null, listener)
        }

        @JvmStatic
        fun start(activity: BaseActivity, maxSelect: Int, selected: ArrayList<String>?, listener: OnPhotoSelectListener?) {
            // A limit below 1, such as 0, is raised to 1, and a null preselection is sent as an
            // empty list.
            val intent = Intent(activity, ImageSelectActivity::class.java)
                .putExtra(INTENT_KEY_IN_MAX_SELECT, maxOf(1, maxSelect))
                .putStringArrayListExtra(INTENT_KEY_IN_SELECTED, selected ?: arrayListOf())
            activity.startActivityForResult(intent, object : BaseActivity.OnActivityCallback {
                override fun onActivityResult(resultCode: Int, data: Intent?) {
                    val list = data?.getStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST)
                    // Backing out, or any result without paths, counts as a cancel.
                    if (resultCode == RESULT_OK && !list.isNullOrEmpty()) {
                        listener?.onSelected(list)
                    } else {
                        listener?.onCancel()
                    }
                }
            })
        }
    }

    private val listView: RecyclerView? by lazy { findViewById(R.id.rv_image_select_list) }
    private val confirmView: TextView? by lazy { findViewById(R.id.tv_image_select_confirm) }

    private val adapter by lazy { ImageAdapter() }
    /**
     * Holds paths in the order they were chosen and is returned as is; it may hold preselected
     * files that the album query did not list.
     */
    private val selected = ArrayList<String>()
    private var maxSelect = 1

    override fun getLayoutId(): Int = R.layout.image_select_activity

    override fun initView() {
        listView?.layoutManager = GridLayoutManager(this, 3)
        listView?.adapter = adapter
        adapter.setOnItemClickListener { _, _, position -> toggle(adapter.getItem(position)) }
        setOnClickListener(confirmView)
    }

    override fun initData() {
        maxSelect = getInt(INTENT_KEY_IN_MAX_SELECT).coerceAtLeast(1)
        // Preselected paths that no longer exist as files are dropped.
        intent.getStringArrayListExtra(INTENT_KEY_IN_SELECTED)?.filter { File(it).isFile }?.let { selected.addAll(it) }
        val images = ArrayList<String>()
        // Only the file-path column is read, newest DATE_MODIFIED first; use closes the cursor,
        // and null paths or paths that are not existing files are skipped.
        contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                cursor.getString(0)?.takeIf { File(it).isFile }?.let { images.add(it) }
            }
        }
        adapter.setData(images)
        refreshConfirm()
    }

    private fun toggle(path: String) {
        // A path already chosen is deselected; otherwise it is added if there is room. With
        // maxSelect 3 and three chosen, a fourth tap only shows the hint. With maxSelect 1 and A
        // chosen, tapping B replaces A with B.
        if (selected.remove(path).not()) {
            if (selected.size >= maxSelect) {
                // 单选时直接换成新选的这张
                if (maxSelect != 1) {
                    toast(getString(R.string.image_select_max_hint, maxSelect))
                    return
                }
                selected.clear()
            }
            selected.add(path)
        }
        // Every cell is rebound because the previously checked cell may have changed too.
        adapter.notifyDataSetChanged()
        refreshConfirm()
    }

    private fun refreshConfirm() {
        confirmView?.text = getString(R.string.image_select_confirm, selected.size, maxSelect)
        // The button stays disabled while nothing is chosen.
        confirmView?.isEnabled = selected.isNotEmpty()
    }

    override fun onClick(view: View) {
        // The empty check backs up the disabled state, so a click with nothing chosen never
        // finishes with an empty result.
        if (view === confirmView && selected.isNotEmpty()) {
            setResult(RESULT_OK, Intent().putStringArrayListExtra(INTENT_KEY_OUT_IMAGE_LIST, selected))
            finish()
        }
    }

    private inner class ImageAdapter : AppAdapter<String>(this@ImageSelectActivity) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder()

        inner class ViewHolder : AppViewHolder(R.layout.image_select_item) {

            private val imageView: ImageView? by lazy { findViewById(R.id.iv_image_select_image) }
            private val checkView: View? by lazy { findViewById(R.id.iv_image_select_check) }

            override fun onBindView(position: Int) {
                val path = getItem(position)
                imageView?.let { GlideApp.with(it).load(path).centerCrop().into(it) }
                // Check state is read from the activity's selected list, so a toggle shows only
                // after a rebind.
                checkView?.isSelected = selected.contains(path)
            }
        }
    }

    interface OnPhotoSelectListener {

        /**
         * 选择完成：图片的文件路径
         */
        fun onSelected(data: MutableList<String>)

        /**
         * 没有选择就返回了
         */
        fun onCancel() {}
    }
}
