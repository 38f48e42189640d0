/*
 * Builds a dialog that lets the user search a list of PointBean by title and pick one. The content
 * view is set in init, create() wires the adapter and item click, show() attaches the search
 * watcher and fills the list, and dismiss() removes the watcher. Typing is debounced through a 500
 * ms CountDownTimer before getFilterPoints recomputes the list, while clearing the text refreshes
 * at once. Selecting a row dismisses the dialog and hands the point to OnListener.
 */
package com.zallavia.local.ui.morerundata.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.zallavia.local.ui.morerundata.adapter.MoreRunAdapter
import com.zallavia.local.util.protocol.analysis.bean.PointBean

class MoreRunFilterDialog  {

    class Builder(context:Context,val lifecycleOwner: LifecycleOwner):
        BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener {

        // 输入框输入 项目
        val etPointSearch: AppCompatEditText? by lazy { findViewById<AppCompatEditText>(R.id.etPointSearch) }

        // 项目列表
        val rvPoint: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rvPoint) }
        // 点位 item 过滤适配器
        val  adapter: MoreRunAdapter by lazy { MoreRunAdapter() }

        // list 数据
        var points: ArrayList<PointBean>? =null

        // 搜索 list 定时器
        var searchCountDownTimer: CountDownTimer? =null

        // 监听选择 item
        var listener: OnListener? = null
        init {
            setContentView(R.layout.more_run_filter_dialog)
            // 设置动画样式
            setAnimStyle(-1)

        }

        override fun create(): BaseDialog {
            // initView runs only when a content view exists, since rvPoint is looked up inside it.
            if (contentView!=null){

                // 初始化相关控件
                initView()
            }
            return super.create()
        }

        private fun initView() {

            // 设置 item 点击
            rvPoint?.setAdapter(adapter)
            adapter.setOnItemClickListener { _, _, position ->
                dismiss()
                // The dialog is dismissed first, which also detaches the search watcher, then the
                // tapped point from the currently filtered list is passed to the listener.
                listener?.onSelected(dialog, adapter.getItem(position))
            }

        }
        fun setPoints(points:ArrayList<PointBean>?):Builder{
            this.points =points
            // While the dialog is hidden only the list is stored, because show() applies the
            // filter later; the visible list is refreshed here only when the dialog is up.
            if (isShowing && rvPoint!=null &&etPointSearch!=null){
                val filterPoints = getFilterPoints()
                adapter.setNewInstance(filterPoints?.toMutableList())

            }


            return this
        }
        //监听选择 item
        fun setListener(listener: OnListener):Builder{
            this.listener =listener
            return this
        }
        override fun setGravity(gravity: Int): Builder {
            // Centered dialogs switch to a scale animation; other gravities keep the style set in
            // init.
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                // 设置为缩放动画
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {

        }
        override fun show() {
            // The watcher is added on every show and removed in dismiss, so these two calls must
            // stay paired.
            etPointSearch?.addTextChangedListener(searchWatcher)
            adapter.setNewInstance(getFilterPoints()?.toMutableList())
            super.show()
        }

        // 数据过滤
        private fun getFilterPoints(): List<PointBean>?{
            // Returns matches in list order, or ordered by title length while text is typed,
            // capped at the first 20, and null when nothing matches.
            val text =etPointSearch?.text
            val tmpPoints = mutableListOf<PointBean>()
            points?.forEachIndexed {position, pointBean ->

                if (!TextUtils.isEmpty(text)){
                    // Case-insensitive substring match: the text "PUMP" matches the title "Feed
                    // pump", and a null title never matches a non-empty search.
                    if (pointBean.title?.lowercase()?.contains(text.toString().lowercase())==true){
                        tmpPoints.add(pointBean)
                    }
                }else{
                    tmpPoints.add(pointBean)

                }
            }

            // 如果 tmpPoints 不空 根据规则做数据处理
            if (!tmpPoints.isNullOrEmpty()){
                // 如果搜索的时候 输入框不为空 按标题长度排序
                if (!TextUtils.isEmpty(text)){
                    if (tmpPoints.size>1) {
                        // sortBy is stable, so the titles "Pump A2" (length 7) and "Pump" (length
                        // 4) come out as "Pump", "Pump A2", and titles of equal length keep their
                        // original order.
                        tmpPoints.sortBy {
                            it.title?.length ?: 0
                        }
                    }
                }
                // 调整只显示 20 条
                return if(tmpPoints.size>20) tmpPoints.subList(0,20) else tmpPoints

            }else{
                // 没有数据时返回 null
                return null
            }
        }

        private fun startCountDown(){
            searchCountDownTimer?.let {
                // Cancelling the pending timer means only the last keystroke within 500 ms
                // triggers a refilter.
                it.cancel()
                searchCountDownTimer = null
            }
            searchCountDownTimer = object : CountDownTimer(500L,100L){
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    adapter.setNewInstance(getFilterPoints()?.toMutableList())
                }
            }

            searchCountDownTimer?.start()
        }

        val  searchWatcher: TextWatcher =
            object : TextWatcher {

                override fun afterTextChanged(s: Editable?) {

                    // Clearing the field refreshes immediately with the full, unsorted list;
                    // non-empty text waits for the timer.
                    if (s.toString().isEmpty()){
                        adapter.setNewInstance(getFilterPoints()?.toMutableList())
                    }else{
                        startCountDown()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            }

        override fun dismiss() {
            etPointSearch?.removeTextChangedListener(searchWatcher)
            super.dismiss()
        }
    }

    // 选择 point  后回调
    interface OnListener {
        /**
         * 选择完毕
         */
        fun onSelected(dialog: BaseDialog?, pointBean:PointBean)

    }
}
