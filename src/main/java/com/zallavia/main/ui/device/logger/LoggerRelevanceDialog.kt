/*
 * Builds a dialog that lists a logger's inverters as expandable nodes and lets the user open a
 * device's detail screen or follow and unfollow a device. The adapter is created in init, so
 * setList fills it and attaches it to the list, and create wires the item clicks. show registers
 * the builder on EventBus and dismissal unregisters it. While registered, a follow request from a
 * row opens a confirmation dialog. Confirming posts the change and updates the matching row's
 * followed flag in place. After setList, the first layout change caps the list at three quarters
 * of the screen height.
 */
package com.zallavia.main.ui.device.logger

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.node.BaseNode
import com.hjq.base.BaseDialog
import com.hjq.base.action.AnimAction
import com.hjq.demo.R
import com.hjq.demo.aop.SingleClick
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.main.common.bean.LocalUserManager
import com.zallavia.main.ui.device.DeviceAction
import com.zallavia.main.ui.device.detail.DeviceDetailActivity
import com.zallavia.main.ui.device.inverter.node.InverterItemNode
import com.zallavia.main.ui.device.inverter.node.InverterNodeAdapter
import com.zallavia.main.ui.device.inverter.node.InverterRootNode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LoggerRelevanceDialog {
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), View.OnLayoutChangeListener, Runnable {
        /**
         * Resolved lazily on first use, after setContentView in init has inflated the layout; the
         * nullable type lets every caller skip work if the id is missing.
         */
        private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rv_menu_list) }
        private var listener: OnListener<Any>? = null
        /**
         * Read only by onClick; when false, a click leaves the dialog open.
         */
        private var autoDismiss = true
        /**
         * Defaults to 0 and is only forwarded as the "stationId" extra when a device row is
         * tapped.
         */
        private var stationId: Long = 0

        /**
         * Always assigned in init from the user's role, so setList and initListener find it
         * non-null.
         */
        var adapter:InverterNodeAdapter?=null
        fun setAutoDismiss(autoDismiss: Boolean): Builder {
            this.autoDismiss = autoDismiss
            return this
        }

        @Suppress("UNCHECKED_CAST")
        fun setListener(listener: OnListener<*>?): Builder {
            this.listener = listener as OnListener<Any>?
            return this
        }
        fun setStationId(stationId:Long):Builder{
            this.stationId = stationId
            return this
        }

        /**
         * Replaces the adapter data, attaches the adapter and adds a one-shot layout listener, so
         * each call triggers one height check in run.
         */
        fun setList(list: MutableList<BaseNode>): Builder {
            adapter?.setNewInstance(list)
            recyclerView?.adapter = adapter
            recyclerView?.addOnLayoutChangeListener(this)
            return this
        }

        /**
         * Center gravity swaps the bottom slide animation set in init for a scale animation; other
         * gravities keep the slide.
         */
        override fun setGravity(gravity: Int): Builder {
            // 如果是中间显示
            if (gravity == Gravity.CENTER || gravity == Gravity.CENTER_VERTICAL) {
                // 则使用缩放动画
                setAnimStyle(AnimAction.ANIM_SCALE)
            }
            super.setGravity(gravity)
            return this
        }

        @SingleClick
        override fun onClick(v: View) {
            if (autoDismiss) {
                dismiss()
            }
        }

        /**
         * Item clicks are wired here rather than in init, so the handler is attached once, just
         * before the base dialog is built.
         */
        override fun create(): BaseDialog {
            initListener()
            return super.create()
        }

        /**
         * The check stops a second show from registering twice, which EventBus rejects with an
         * exception; the dismiss listener added in init undoes it.
         */
        override fun show() {
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this)
            }
            super.show()
        }

        //收到列表发起的关注/取消关注请求时，弹出确认框
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onEvent(action: DeviceAction) {
            // msg must be a list of strings holding the device id, current follow status and row
            // position, e.g. ["1024","1","3"] gives device 1024 with status 1 at row 3; a
            // non-numeric entry throws when parsed.
            if ("ACTION_START_COLLECT_FROM_DIALOG" == action.action) {
                var msgs = action.msg as ArrayList<String>
                var deviceId = msgs.get(0).toLong()
                var collectStatue = msgs.get(1).toInt()
                var pos = msgs.get(2).toInt()
                showCollectDialog(deviceId, collectStatue, pos)
            }
        }
        /**
         * 收藏设备
         */
        private fun showCollectDialog(deviceId: Long, collectStatue: Int, pos: Int) {
            var title = getString(R.string.公共_温馨提示)
            var content = getString(R.string.关注_确认关注该设备)
            var goCollect = true
            // Status 1 means the device is already followed, so the prompt asks to unfollow; any
            // other value asks to follow.
            if (collectStatue == 1) {
                //已经收藏，调取消
                goCollect = false
                title = getString(R.string.公共_温馨提示)
                content = getString(R.string.关注_取消关注提示)
            }
            MessageDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setListener(object : MessageDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            var msgs = ArrayList<String>()
                            msgs.add(deviceId.toString())
                            msgs.add(if (goCollect) "1" else "0")
                            // Sends the device id and the new state as "1" or "0", e.g.
                            // ["1024","0"] after unfollowing device 1024.
                            EventBus.getDefault().post(DeviceAction("ACTION_COLLECT_IN_LOGGER", msgs));
                            //直接修改界面上的收藏标记
                            // 界面上的收藏状态
                            // true收藏
                            // false取消收藏
                            var collect = goCollect
                            // Scans every top-level node and matches root nodes by the string form
                            // of the id. Only the first child of a match is updated, and only if
                            // it is an InverterItemNode, followed by a full list refresh.
                            this@Builder.adapter?.data?.forEachIndexed { index, baseNode ->
                                if(baseNode is InverterRootNode){
                                   if(baseNode.deviceId.equals(deviceId.toString())){
                                       baseNode.childNode?.let {
                                           if(it.size > 0){
                                               var node = it.get(0)
                                               if(node is InverterItemNode){
                                                   if(collect==true){
                                                       node.followed = 1
                                                   }else{
                                                       node.followed = 0
                                                   }
                                                   adapter?.notifyDataSetChanged()
                                               }
                                           }
                                       }
                                   }
                                }
                            }
                            // Closes only the confirmation dialog; the device list stays open.
                            dialog?.dismiss()
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
        }
        /**
         * 初始化监听器
         */
        private fun initListener() {
            // Only root rows open the detail screen; clicks on child rows do nothing here.
            adapter?.setOnItemClickListener { adapter, view, position ->
                if(adapter.getItem(position) is InverterRootNode){
                    val inverterRootNode:InverterRootNode = adapter.getItem(position) as InverterRootNode
                    val intent = Intent(context, DeviceDetailActivity::class.java)
                    // The three device extras come from the tapped root node, and stationId comes
                    // from this builder.
                    intent.putExtra("deviceId", inverterRootNode.deviceId)
                    intent.putExtra("deviceType", inverterRootNode.deviceType)
                    intent.putExtra("deviceName", inverterRootNode.deviceName)
                    intent.putExtra("stationId", stationId)
                    context.startActivity(intent)
            }
            }
        }

        init {
            setContentView(R.layout.logger_relevance_dialog)
            // Slide-from-bottom is the default; setGravity replaces it only for center gravity.
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            // Every show() is matched by this unregister, however the dialog goes (back key and
            // outside touch too), so the builder stops getting follow events once it is gone.
            addOnDismissListener { EventBus.getDefault().unregister(this) }
           // The role decides only the first constructor flag of the adapter; the second is false
           // in both branches.
           if(LocalUserManager.getmRole() == LocalUserManager.ROLE.CUSTOMER){
                adapter = InverterNodeAdapter(true,false)
            }else{
               adapter = InverterNodeAdapter(false,false)
           }
            // The empty view appears whenever setList supplies an empty list.
            adapter?.setEmptyView(R.layout.view_empty_or_error)
            recyclerView?.layoutManager = LinearLayoutManager(context)
        }

        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removing the listener first makes the height check run once per setList, and posting
            // it lets the current layout pass finish before the measured height is read.
            recyclerView?.removeOnLayoutChangeListener(this)
            post(this)
        }

        override fun run() {
            val layoutParams = recyclerView?.layoutParams ?: return
            val recyclerView = recyclerView

            recyclerView?.let {
                // Integer math divides first, e.g. a 2400px screen gives 600 * 3 = 1800. A list
                // 1900px tall is capped at 1800, while one 1500px tall goes back to wrap content.
                // A height is written only when it changes, to avoid a needless layout.
                if (it.height > screenHeight / 4 * 3) {
                    val heightPixels = screenHeight / 4 * 3
                    if (layoutParams.height != heightPixels) {
                        layoutParams.height = heightPixels
                        it.layoutParams = layoutParams
                    }
                } else {
                    if (layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        it.layoutParams = layoutParams
                    }
                }
            }
        }

        /**
         * 获取屏幕高度
         */
        private val screenHeight: Int
            get() = resources.displayMetrics.heightPixels
    }

    /**
     * Callers implement onSelected; onCancel has an empty default, so it is optional.
     */
    interface OnListener<T> {

        /**
         * 选择回调
         */
        fun onSelected(dialog: BaseDialog, position: Int, data: T)

        /**
         * 取消回调
         */
        fun onCancel(dialog: BaseDialog) {}

    }
}
