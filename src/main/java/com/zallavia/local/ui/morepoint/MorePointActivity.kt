/*
 * Shows the points of one block, passed in the intent, as an editable list and sends all their
 * settings to the device together. initData reads the block, observes the view model's action and
 * point streams, then asks it to load; each points emission fills the adapter. Tapping a row opens
 * an IP, list or text dialog chosen by the point's UI type, while switches report straight to the
 * view model. Each dialog writes the new value into the YKPointBean, marks its address as edited
 * in the adapter and redraws the list. Save runs a check, asks for confirmation, then calls
 * saveConfig; the outcome arrives as key events in dealLocalInfo, and success shows a dialog that
 * closes the screen.
 */
package com.zallavia.local.ui.morepoint

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.InputType
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.toast.ToastUtils
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.fragment.setting.adapter.SettingAdapter
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.morepoint.adapter.MorePointAdapter
import com.zallavia.local.ui.morepoint.module.MorePointVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.zallavia.main.util.ClickUtil
import timber.log.Timber

@Route(path = RouteMrg.LOCAL_MORE_POINT)
class MorePointActivity : LocalVmActivity<MorePointVm>() {

    /**
     * Both views are looked up on first access; the list is nullable and is only touched through
     * safe calls.
     */
    val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    val tvSave: TextView by lazy { findViewById(R.id.tvSave) }

    /**
     * Comes from the "data" extra; initData finishes the activity when it is missing, so later
     * code asserts it non-null.
     */
    var blockPoint: YKBlockBean? = null

    // 点位列表适配器
    var adapter: MorePointAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_local_more_point
    }

    override fun initView() {
        ClickUtil.applySingleDebouncing(tvSave) {
            // Nothing to save without a block, an adapter or at least one row.
            if (blockPoint == null || adapter == null || adapter!!.count == 0) return@applySingleDebouncing
            // 存在无值类型的点位时直接提示点位配置错误
            for (pointBean in adapter!!.data ?: emptyList()) {
                if (pointBean.uiType == PointUIType.UI_TYPE_NO_VALUE) {
                    toast(R.string.协议_协议点位配置错误)
                    return@applySingleDebouncing
                }
            }
            // Reached only when every row has a value type.
            showSaveConfigDialog()
        }
        adapter = MorePointAdapter(this)
        // Switch rows skip the dialogs: the toggled item goes to the view model as a YKPointBean,
        // or as null if it is another kind of point.
        adapter!!.listener = (object : SettingAdapter.OnCheckedChangeListener {
            override fun onCheckedChanged(position: Int, result: Boolean) {
                mCurrentVM.dealSwitchInfo(adapter!!.getItem(position) as? YKPointBean, result)
            }
        })
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView, itemView: View, position: Int) {
                val pointBean = adapter?.getItem(position)!!
                // Points that ProtocolUtil marks as hidden control points ignore taps.
                if (ProtocolUtil.isNoShowControlPoint(pointBean.address)) return

                // UI types not listed here, including UI_TYPE_NO_VALUE, do nothing on tap.
                when (pointBean.uiType) {
                    PointUIType.UI_TYPE_IP -> {
                        showIpDialog(pointBean as? YKPointBean)
                    }
                    PointUIType.UI_TYPE_LIST -> {
                        showListDialog(pointBean as? YKPointBean)
                    }
                    // Write-only points share the text dialog, but it opens empty for them.
                    PointUIType.UI_TYPE_EDIT, PointUIType.UI_TYPE_NO_VALUE_WRITE -> {
                        showEditDialog(pointBean as? YKPointBean)
                    }
                    PointUIType.UI_TYPE_SWITCH -> {
                        // 不做任何事，已经交给switch组件了
                    }
                }
            }
        })
        recyclerView?.adapter = adapter
    }

    override fun initData() {
        // A missing extra, or one that is not a YKBlockBean, leaves blockPoint null and closes the
        // screen before any observer is added.
        if (intent.hasExtra("data")) {
            blockPoint = intent.getSerializableExtra("data") as? YKBlockBean
        }
        if (blockPoint == null) {
            finish()
            return
        }
        // Actions drive the waiting dialog, whose text is the message, and the refresh of single
        // rows.
        mCurrentVM.mAction.observe(this, DataObserver {
            if (it.action == SettingAction.ACTION_SHOW_WAITING) {
                showDialog(it.msg as? String)
            } else if (it.action == "dismissWaitingDialog") {
                hideDialog()
            } else if (it.action == SettingAction.NOTIFY_ADAPTER) {
                // Only an ArrayList payload is handled; its items are taken as row indexes, and
                // each one is refreshed on its own.
                if (it.msg !is ArrayList<*>) return@DataObserver
                val indexList = it.msg as ArrayList<Int>
                if (indexList.isNotEmpty()) {
                    for (index in indexList) {
                        adapter?.notifyItemChanged(index)
                    }
                }
            }
        })
        // Each emission replaces all rows in the adapter.
        mCurrentVM.points.observe(this, DataObserver {
            adapter?.setData(it)
        })
        setTitle(blockPoint?.title)
        // blockPoint is non-null here because of the check above; this starts the load that feeds
        // the points stream.
        mCurrentVM.initData(blockPoint!!)
    }

    override fun onResume() {
        super.onResume()
        // A null adapter also compares unequal to 0, but the safe call then does nothing;
        // otherwise every row is redrawn on each resume.
        if (adapter?.count != 0) {
            Timber.tag("Test").d("准备更新列表:MorePointActivity")
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * The confirm step does a second check before anything is sent.
     */
    private fun showSaveConfigDialog() {
        MessageDialog.Builder(this)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(R.string.设置_是否下发所有设置)
            .setWidth(ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    try {
                        // 判断一遍可设置项
                        if (blockPoint != null && blockPoint?.pointList != null) {
                            // An edited point that is now a hidden control point stops the save:
                            // the user is warned and the block is reloaded instead.
                            for (pointBean in blockPoint!!.pointList!!) {
                                if (adapter?.isEditInfo(pointBean.address) == true) {
                                    if (ProtocolUtil.isNoShowControlPoint(pointBean.address)) {
                                        ToastUtils.show(R.string.可设置项已改变请重试)
                                        // 刷新页面
                                        mCurrentVM.initData(blockPoint!!)
                                        return
                                    }
                                }
                            }
                        }
                        // With no such point the whole block is sent; any exception is only
                        // logged.
                        mCurrentVM.saveConfig(blockPoint!!)
                    } catch (e: Exception) {
                        Timber.tag("Test").d(e, ";保存多个点位异常:")
                    }
                }
            }).show()
    }

    /**
     * With no cancel button and no outside dismiss, the user must confirm, and confirming closes
     * the screen.
     */
    private fun showConfigSuccess() {
        MessageDialog.Builder(this)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(R.string.设置_下发成功提示)
            .setWidth(ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setCancel(null)
            .setCancelable(false)
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    finish()
                }
            }).show()
    }

    private fun showIpDialog(pointBean: YKPointBean?) {
        if (pointBean != null) {
            val ipArr = arrayOf("", "", "", "")
            if (!pointBean.value.isNullOrEmpty()) {
                val value: String? = pointBean.value
                if (value != null && value.contains(".")) {
                    val split = value.split(".");
                    // Each of the first four dot-separated parts fills the box at the same index.
                    split.forEachIndexed { index, s ->
                        if (index < ipArr.size) ipArr[index] = s
                    }
                }
            }
            // Auto-dismiss is off, so the dialog stays open until all four boxes hold text.
            IpValueDialog.Builder(mContext)
                .setTitle(pointBean.title)
                .setIp(ipArr[0], ipArr[1], ipArr[2], ipArr[3])
                .setWidth(ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setAutoDismiss(false)
                .setListener(object : IpValueDialog.OnListener {
                    override fun onConfirm(
                        dialog: BaseDialog?,
                        ip1: String,
                        ip2: String,
                        ip3: String,
                        ip4: String
                    ) {
                        // Only emptiness is checked here; the four parts are joined with dots as
                        // typed.
                        if (ip1.isNotEmpty() && ip2.isNotEmpty() && ip3.isNotEmpty() && ip4.isNotEmpty()) {
                            dialog?.dismiss()
                            pointBean.setValue("${ip1}.${ip2}.${ip3}.${ip4}", true)
                            // Recording the address lets the save-time check know which points
                            // were changed.
                            adapter?.addEditInfo(pointBean.address)
                            adapter?.notifyDataSetChanged()
                        } else {
                            toast(R.string.设置_请输入正确的ip)
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                }).show()
        }
    }

    /**
     * Labels are shown and keys are stored; both lists are filled in the same loop, so index i of
     * one matches index i of the other.
     */
    private fun showListDialog(pointBean: YKPointBean?) {
        if (pointBean != null) {
            val keyList = ArrayList<String>()
            val valueList = ArrayList<String>()
            for ((key, value) in pointBean.listItem) {
                keyList.add(key)
                valueList.add(value)
            }
            MenuDialog.Builder(mContext)
                .setList(valueList)
                .setWidth(ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(
                    object : MenuDialog.OnListener<String> {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            position: Int,
                            data: String
                        ) {
                            // For example, with listItem {"0" to "Off", "1" to "On"}, picking "On"
                            // at position 1 stores "1".
                            pointBean.setValue(keyList[position])
                            adapter?.addEditInfo(pointBean.address)
                            adapter?.notifyDataSetChanged()
                        }

                        // Cancelling leaves the point unchanged.
                        override fun onCancel(dialog: BaseDialog?) {

                        }
                    }).show()
        }
    }


    private fun showEditDialog(pointBean: YKPointBean?) {
        var oldValue: String? = pointBean?.value
        // Write-only points never show their old value; the user always starts from an empty box.
        if (pointBean != null && pointBean.uiType == PointUIType.UI_TYPE_NO_VALUE_WRITE) {
            oldValue = ""
        }
        if (pointBean != null) {
            val dialog = InputDialog.Builder(mContext)
                .setTitle("" + pointBean.title)
                .setContent(oldValue)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setAutoDismiss(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - this.resources.getDimensionPixelOffset(R.dimen.dp_48))
                .setListener(
                    object : InputDialog.OnListener {
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            // The view model returns an empty or null tip for valid input; any
                            // other tip is shown, and the dialog stays open because auto-dismiss
                            // is off.
                            val tip = mCurrentVM.checkInput(pointBean, content)
                            if (tip.isNullOrEmpty()) {
                                dialog?.dismiss()
                                pointBean.setValue(content, true)
                                adapter?.addEditInfo(pointBean.address)
                                adapter?.notifyDataSetChanged()
                            } else {
                                toast(tip)
                            }
                        }

                        override fun onCancel(dialog: BaseDialog?) {
                            dialog?.dismiss()
                        }
                    }
                )
            // The keyboard depends on the register type: strings get text input, and both integer
            // and float types get a signed decimal number pad. Other types keep the dialog's
            // default.
            val regType = pointBean.regType
            if (regType == RegType.TYPE_STRING) {
                dialog.setInputType(InputType.TYPE_CLASS_TEXT)
            } else if (regType == RegType.TYPE_UNSIGN_8 || regType == RegType.TYPE_SIGNED_8
                || regType == RegType.TYPE_UNSIGN_16 || regType == RegType.TYPE_SIGNED_16
                || regType == RegType.TYPE_UNSIGN_32 || regType == RegType.TYPE_SIGNED_32
            ) {
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            } else if (regType == RegType.TYPE_FLOAT_16 || regType == RegType.TYPE_FLOAT_32) {
                dialog.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED)
            }
            dialog.show()
        }
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        val keyEvent = event.keyEvent
        if (keyEvent != null) {
            // Events are handled one by one, in list order.
            for (keyEventBean in keyEvent) {
                when (keyEventBean.type) {
                    // 事件的类型,point_info 点位信息,setting_success 设置成功 setting_fail 设置失败
                    "point_info" -> {
                        // The data is passed on as a point list, or as null when it is not a list.
                        mCurrentVM.dealPointInfo(keyEventBean.data as? MutableList<PointBean>)
                    }
                    "setting_success" -> {
                        // The waiting dialog is closed before the success dialog is shown.
                        hideDialog()
                        showConfigSuccess()
                    }
                    "setting_fail" -> {
                        // The failure text is shown only when the data is a String, but the
                        // waiting dialog is closed in every case.
                        if (keyEventBean.data is String) {
                            toast(keyEventBean.data as String?)
                        }
                        hideDialog()
                    }
                }
            }
        }
    }
}
