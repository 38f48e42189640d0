/*
 * Shows a list of configurable points in a pull-to-refresh list and lets the user edit them.
 * Pull-to-refresh, resume events, the view model's NOTIFY_DATA action and a "setting_success" key
 * event all lead to SettingDataVm.requestMoreRunDataFragment. That call uses the type and key
 * taken from the fragment arguments. The view model's points LiveData then fills the adapter.
 * Tapping a row picks a dialog or screen by the point's uiType, and each dialog hands the chosen
 * value to the view model. Two flags work together: editStatus holds back reloads while a dialog
 * is open, and needRefreshData remembers a reload so the dialog's dismiss listener can run it
 * afterwards.
 */
package com.zallavia.local.ui.main.fragment.setting.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.ui.dialog.DateTimeDialog
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.fragment.setting.adapter.SettingAdapter
import com.zallavia.local.ui.main.fragment.setting.listener.OnPointChangeListener
import com.zallavia.local.ui.main.fragment.setting.listener.OnTabChangeListener
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.main.fragment.setting.module.SettingDataVm
import com.zallavia.local.util.protocol.ProtocolUtil
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.RegType
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import timber.log.Timber

/**
 * @description： 自定义数据
 */
class SettingDataFragment : LocalVmFragment<SettingDataVm>() {

    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: SettingAdapter? = null
    /**
     * Point to scroll to and highlight. It is kept while the list is empty and is cleared by
     * startSmoothScroll once the matching row is found, so the points observer can retry after
     * data arrives.
     */
    var selecctPoint: PointBean? = null
    /**
     * Notified on each NOTIFY_DATA action from the view model, before the reload is requested.
     */
    var pointChangeListener: OnPointChangeListener? = null
    /**
     * Handed to the view model in initData, so it must be assigned before initData runs; a later
     * assignment does not reach the view model.
     */
    var tabChangeListener: OnTabChangeListener? = null
    /**
     * Read from the arguments and passed unchanged to every data request; a null type is sent as
     * an empty string.
     */
    private var type: String? = null
    private var key: String? = null
    /**
     * Kept so that a second tap dismisses the earlier date-time dialog before a new one is built.
     */
    private var selectTimeDialog: BaseDialog? = null
    /**
     * True from a row tap until the opened dialog is dismissed. While it is set, dealRefreshData
     * does not reload, so the list is not replaced under an open dialog.
     */
    private var editStatus: Boolean = false
    /**
     * Marks a reload that is still owed. It survives while editStatus blocks the reload and is
     * consumed by the next unblocked dealRefreshData.
     */
    private var needRefreshData: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_setting_normal
    }

    /**
     * Wires the list: switch toggles and row taps go to the adapter listeners below, and
     * pull-to-refresh reloads the points.
     */
    override fun initView() {
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        recyclerView = mView?.findViewById(R.id.recyclerView)
        adapter = SettingAdapter(mContext)
        adapter?.listener = (object : SettingAdapter.OnCheckedChangeListener {
            override fun onCheckedChanged(position: Int, result: Boolean) {
                // A toggle goes straight to the view model without a dialog, so editStatus is not
                // touched; a row that is not a YKPointBean is passed as null.
                mCurrentVM.dealSwitchInfo(
                    adapter?.getItem(position) as? YKPointBean,
                    result
                )
            }
        })
        adapter?.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                val pointBean = adapter?.getItem(position)
                // A null row is checked with address -1.
                if (ProtocolUtil.isNoShowControlPoint(pointBean?.address ?: -1)) {
                    //不能编辑的话就直接返回
                    return
                }
                // Set before the uiType dispatch. The block and byte-switch branches open no
                // dialog here, so they clear the flag again themselves.
                editStatus = true
                // Every branch that opens a dialog leaves editStatus true; that dialog's dismiss
                // listener clears it.
                when (pointBean?.uiType) {
                    PointUIType.UI_TYPE_BLOCK -> {
                        editStatus = false
                        // Only a YKBlockBean opens the multi-instance screen; other block rows do
                        // nothing.
                        if (pointBean is YKBlockBean) {
                            //如果是多实例 进入
                            RouteMrg.toLocalMorePoint(pointBean)
                        }
                    }
                    PointUIType.UI_TYPE_LIST -> {
                        showListDialog(pointBean as? YKPointBean?)
                    }
                    PointUIType.UI_TYPE_EDIT, PointUIType.UI_TYPE_NO_VALUE_WRITE -> {
                        showEditDialog(pointBean as? YKPointBean?)
                    }
                    PointUIType.UI_TYPE_DATE_TIME -> {
                        // The date-time row is cast to YKBlockBean, not YKPointBean.
                        showSelectTimeDialog(pointBean as? YKBlockBean?)
                    }
                    PointUIType.UI_TYPE_BYTE_MORE -> {
                        editStatus = false
                        dealByteSwitch(pointBean as? YKPointBean?)
                    }
                    PointUIType.UI_TYPE_NO_VALUE -> {
                        showRemarkDialog(pointBean as? YKPointBean?)
                    }
                    else -> {
                        // An unknown or null uiType opens nothing, so the flag is cleared at once.
                        editStatus = false
                    }
                }
            }
        })
        recyclerView?.adapter = adapter
        //禁用加载更多
        refreshLayout?.setEnableLoadMore(false)
        //设置下拉刷新监听
        refreshLayout?.setOnRefreshListener {
            // The view model answers through the points LiveData observed in initData, which also
            // ends the refresh animation.
            mCurrentVM.requestMoreRunDataFragment(type ?: "", key)
        }
    }

    companion object {
        /**
         * Stores type and key as arguments for initData to read back; a fragment built without
         * this has a null type and key.
         */
        fun newInstance(type: String, key: String?): SettingDataFragment {
            val fragment = SettingDataFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("key", key)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 界面可见的时候触发
     */
    override fun onActivityResume() {
        super.onActivityResume()
        Timber
            .tag("Test").d("准备更新列表:onActivityResume：SettingDataFragment：" + this.key)
        // Each return to the activity schedules a reload 300 ms later.
        refreshChangeData()

    }

    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        // The first resume is skipped, leaving the first load to the auto refresh started in
        // initData.
        if (!first) {
            Timber
                .tag("Test").d("准备更新列表:onActivityResume:SettingDataFragment")
            refreshChangeData()
        }
    }

    /**
     * 刷新列表变化
     */
    private fun refreshChangeData() {
        // The delay is posted on the RecyclerView, so nothing is scheduled before the view exists.
        // The flag is set first so that, if a dialog is open, the reload waits for its dismissal
        // instead of being lost.
        recyclerView?.postDelayed({
            needRefreshData = true
            dealRefreshData()
        }, 300)

    }

    private fun dealByteSwitch(
        ykPointBean: YKPointBean?
    ) {
        if (ykPointBean == null) {
            return
        }
        // Byte-switch points need a userDefined1 spec that names title, start and length, e.g.
        // "title=Mode;start=0;length=8". If any of these words is missing, the point is rejected
        // with a toast.
        if (ykPointBean.userDefined1.isNullOrEmpty() ||
            !ykPointBean.userDefined1!!.contains("title") || !ykPointBean.userDefined1!!.contains("start")
            || !ykPointBean.userDefined1!!.contains("length")
        ) {
            toast(R.string.协议_协议点位配置错误)
            return
        }
        // The spec is only parsed when it has ';' separators; otherwise the point goes straight to
        // the byte-switch screen without the length check. Each segment is matched by the key it
        // contains and split at its first '=', so "length=8" gives 8 through NumberUtil.parseInt.
        if (!ykPointBean.userDefined1.isNullOrEmpty() && ykPointBean.userDefined1!!.contains(";")) {
            val userDefined = ykPointBean.userDefined1!!.split(";")
            var title: String = ""
            var start: Int = 0
            var length: Int = 0
            userDefined.forEach {
                if (it.contains("title=")) {
                    title = it.substring(it.indexOf("=") + 1)
                } else if (it.contains("start=")) {
                    val startStr = it.substring(it.indexOf("=") + 1)
                    start = NumberUtil.parseInt(startStr)
                } else if (it.contains("length=")) {
                    val lengthStr = it.substring(it.indexOf("=") + 1)
                    length = NumberUtil.parseInt(lengthStr)
                }
            }
            // For 16-bit registers the length may not exceed 16. For example,
            // "title=Mode;start=0;length=20" on TYPE_UNSIGN_16 is rejected, and the screen is not
            // opened.
            if (ykPointBean.regType == RegType.TYPE_UNSIGN_16 || ykPointBean.regType == RegType.TYPE_SIGNED_16) {
                if (length > 16) {
                    toast(R.string.协议_协议点位配置错误)
                    return
                }
            }
        }
        RouteMrg.toByteSwitch(ykPointBean)
    }

    /**
     * Reads the arguments, subscribes to the view model, then starts the first load.
     */
    override fun initData() {
        arguments?.run {
            type = getString("type")
            key = getString("key")
        }
        //观测点位数据列表
        mCurrentVM.let { vm ->
            vm.points.observe(this@SettingDataFragment, DataObserver { point ->
                refreshLayout?.finishRefresh(100)
                // Ending the refresh here covers both pull-to-refresh and the auto refresh, since
                // both are answered by this emission.
                adapter?.setData(point)
                recyclerView?.run {
                    // The list fades in over 500 ms on the first data that arrives while it is
                    // hidden.
                    if (recyclerView?.visibility == View.GONE) {
                        YoYo.with(AlphaAnimator()).duration(500).playOn(recyclerView)
                        visibility = View.VISIBLE
                    }
                    // A selection made before data was present is scrolled to 500 ms after the new
                    // rows are bound.
                    if (selecctPoint != null) {
                        postDelayed({ selecctPoint?.let { startSmoothScroll(it) } }, 500)
                    }
                }

            })
            vm.action.observe(this@SettingDataFragment, DataObserver { info ->
                when (info.action) {
                    SettingAction.ACTION_SHOW_WAITING -> {
                        // A message that is not a String is passed as null.
                        showDialog(info.msg as? String, true)
                    }
                    SettingAction.ACTION_DISMISS_WAITING -> {
                        hideDialog()
                    }
                    SettingAction.NOTIFY_ADAPTER -> {
                        recyclerView?.let { rv ->
                            rv.adapter?.notifyDataSetChanged()
                        }
                    }
                    SettingAction.NOTIFY_DATA -> {
                        // The flag is set before dealRefreshData so an open dialog only delays the
                        // reload instead of dropping it.
                        needRefreshData = true
                        pointChangeListener?.pointChange()
                        dealRefreshData()
                    }

                }

            })
            vm.tabChangeListener = tabChangeListener
        }
        // Fires the refresh listener from initView after 100 ms, which issues the first request.
        refreshLayout?.autoRefresh(100)//开始时自动刷新
    }

    /**
     * Single gate for reloads. It does nothing while a dialog is open; otherwise it requests data
     * only when a reload is owed. The flag is cleared before the request, so repeated calls send
     * one request.
     */
    private fun dealRefreshData() {
        if (editStatus) {
            Timber.tag("Test").d("等待编辑完成:")
            return
        }
        if (needRefreshData) {
            needRefreshData = false
            mCurrentVM.requestMoreRunDataFragment(type ?: "", key)
        }
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // Events that arrive before initView has found the views are dropped.
        if (refreshLayout == null) {
            return
        }
        event.keyEvent?.forEach {
            when (it.type) {

                "setting_success" -> {
                    // The reload runs on the main thread 100 ms later; the dialog handling below
                    // happens right away.
                    ThreadUtils.runOnUiThreadDelayed({
                        needRefreshData = true
                        dealRefreshData()
                    }, 100)
                    Timber.tag("Test").d("设置成功地址:${it.data}")
                    hideDialog()
                    // The tip appears only when no dialog remains and the confirmed address equals
                    // the view model's currentAddress. That address is then reset to 0, so one
                    // write shows the tip once. The payload is text parsed as a double and
                    // truncated, so "40001" and "40001.0" both give 40001.
                    if (!isShowDialog()) {
                        if (mCurrentVM.currentAddress == NumberUtil.parseDouble(it.data as? String)
                                .toInt()
                        ) {
                            mCurrentVM.currentAddress = 0;
                            showTipDialog(
                                getString(R.string.设置_下发成功提示),
                                getString(R.string.我知道了)
                            )
                        }

                    }
                }
                "setting_fail" -> {
                    //设置失败
                    if (it.data is String) {
                        // Only String payloads are shown as the failure message.
                        toast(it.data)
                    }
                    hideDialog()
                }
                //点位列表信息
                "point_info" -> {
                    // A payload that is not a list reaches the view model as null.
                    mCurrentVM.dealPointInfo(it.data as? MutableList<PointBean>)
                }
                "temporary_queue" -> {
                    // Only redraws the current rows; no data is requested.
                    recyclerView?.let { rv ->
                        rv.adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    /**
     * Starts at the block's stored value, parsed by TimeUtils.string2Millis, or at the current
     * time when the block has no value.
     */
    private fun showSelectTimeDialog(ykBlockBean: YKBlockBean?) {
        ykBlockBean?.let {
            var currentTimeMillis = System.currentTimeMillis()
            if (it.value != null) {
                currentTimeMillis = TimeUtils.string2Millis(it.value.toString())
            }


            // Dismissing the earlier dialog first keeps a single picker on screen; that dialog's
            // dismiss listener still runs.
            selectTimeDialog?.dismiss()
            selectTimeDialog = DateTimeDialog.Builder(mContext, 2000, 0, false)
                //日期选择器模式
                .setGravity(Gravity.BOTTOM)
                // 设置对话框宽度
                .setWidth(ScreenUtils.getAppScreenWidth())
                // 设置 title
                .setTitle(it.title ?: getString(R.string.弹窗_选择日期))
                // 设置确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                // 设置取消按钮文本
                .setCancel(getString(R.string.弹窗_取消))
                .setDate(currentTimeMillis)
                // 设置 dialog 宽度
                .setWidth(ScreenUtils.getAppScreenWidth())
                // 设置是否显示时间
                .setShowHourVisible(true)
                .setShowMinuteVisible(true)
                .setShowSecondVisible(true)
                .addOnDismissListener(object : BaseDialog.OnDismissListener {
                    // Clears the edit gate on confirm, cancel or outside dismissal alike, then
                    // runs any reload that arrived in the meantime.
                    override fun onDismiss(dialog: BaseDialog?) {
                        editStatus = false
                        dealRefreshData()
                    }
                })
                .setListener(object : DateTimeDialog.OnListener {
                    override fun onSelected(
                        dialog: BaseDialog?,
                        year: Int,
                        month: Int,
                        day: Int,
                        hour: Int,
                        minute: Int,
                        second: Int
                    ) {
                        // The picked fields go to the view model together with the block; this
                        // fragment does no date conversion.
                        mCurrentVM.setTimeData(
                            it,
                            year,
                            month,
                            day,
                            hour,
                            minute,
                            second
                        )
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }

                })
                .create()
            selectTimeDialog?.show()
        }

    }

    /**
     * Confirms a write-only action by showing the point's title with a question mark; confirming
     * writes the fixed value "1".
     */
    private fun showRemarkDialog(ykPointBean: YKPointBean?) {
        ykPointBean?.let {
            MessageDialog.Builder(mContext)
                // 标题可以不用填写
                .setMessage(ykPointBean.title + "?")
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                // 设置取消按钮文本
                .setCancel(getString(R.string.弹窗_取消))
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .addOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog?) {
                        editStatus = false
                        dealRefreshData()
                    }
                })
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        mCurrentVM.setValueData(
                            ykPointBean,
                            "1"
                        )
                    }
                    override fun onCancel(dialog: BaseDialog?) {

                    }
                })
                .show()
        }
    }

    /**
     * Splits listItem into keys and names in one pass, so both lists share positions. For example,
     * {"0"="Off","1"="On"} gives names [Off, On] and keys ["0","1"], and picking "On" at position
     * 1 writes "1".
     */
    private fun showListDialog(ykPointBean: YKPointBean?) {
        ykPointBean?.let {
            val nameList: MutableList<Any> = mutableListOf()
            val keyList: MutableList<Any> = mutableListOf()
            val listMap = it.listItem as Map<Any, Any>
            listMap.entries.forEach { i ->
                keyList.add(i.key)
                nameList.add(i.value)
            }
            MenuDialog.Builder(mContext)
                .setList(nameList)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .addOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog?) {
                        editStatus = false
                        dealRefreshData()
                    }
                })
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        // The key at the picked position, cast to String, is written, not the
                        // displayed name.
                        mCurrentVM.setValueData(ykPointBean, keyList[position] as String)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                })
                .show()
        }

    }


    /**
     * For UI_TYPE_NO_VALUE_WRITE the field starts empty instead of showing the stored value.
     */
    private fun showEditDialog(ykPointBean: YKPointBean?) {
        var value = ykPointBean?.value
        if (ykPointBean != null && PointUIType.UI_TYPE_NO_VALUE_WRITE == ykPointBean.uiType) {
            value = ""
        }
        ykPointBean?.let {
            val build = InputDialog.Builder(mContext)
                // 标题可以不用填写
                .setTitle(ykPointBean.title + "")
                //内容默认显示原值
                .setContent(value)
                // 确定按钮文本
                .setConfirm(getString(R.string.弹窗_确定))
                // 设置取消按钮文本
                .setCancel(getString(R.string.弹窗_取消))
                // 设置点击按钮后不关闭对话框
                .setAutoDismiss(false)
                .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
                .addOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog?) {
                        editStatus = false
                        dealRefreshData()
                    }
                })
                .setListener(object : InputDialog.OnListener {
                    // Because auto-dismiss is off, a rejected entry keeps the dialog open and
                    // shows checkInput's message as a toast. A null or empty result means the
                    // entry is valid; only then is the value written and the dialog closed by
                    // hand.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        var checkInput =
                            mCurrentVM.checkInput(ykPointBean, content)
                        if (checkInput == null || checkInput.isEmpty()) {
                            mCurrentVM.setValueData(ykPointBean, content)
                            dialog?.dismiss()
                        } else {
                            toast(checkInput)
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        // Cancel must close the dialog explicitly for the same reason, which also
                        // fires the dismiss listener.
                        dialog?.dismiss()
                    }
                })

            //按寄存器类型设置键盘输入类型
            var regType = ykPointBean.regType
            // Strings get a text keyboard, and each listed integer and float type gets a signed
            // decimal number keyboard. Any other register type keeps the dialog's default input
            // type.
            if (regType == RegType.TYPE_STRING) {
                build.setInputType(InputType.TYPE_CLASS_TEXT)
            } else if (regType == RegType.TYPE_UNSIGN_8 ||
                regType == RegType.TYPE_SIGNED_8 ||
                regType == RegType.TYPE_UNSIGN_16 ||
                regType == RegType.TYPE_SIGNED_16 ||
                regType == RegType.TYPE_UNSIGN_32 ||
                regType == RegType.TYPE_SIGNED_32

            ) {
                build.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            } else if (regType == RegType.TYPE_FLOAT_16 ||
                regType == RegType.TYPE_FLOAT_32
            ) {
                build.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL)
            }
            build.show()
        }
    }

    /**
     * Entry point for selecting a point from outside. The point is stored first so that, when the
     * list is still empty, the next points emission scrolls to it.
     */
    fun setSelecctPoint1(pointBean: PointBean) {
        selecctPoint = pointBean
        startSmoothScroll(pointBean)
    }

    /**
     * Acts only when there is a RecyclerView and at least one row. For the row whose address
     * matches, it marks the row in the adapter, scrolls it to the top and redraws it, then clears
     * the pending selection.
     */
    private fun startSmoothScroll(point: PointBean) {
        if (recyclerView != null && (adapter?.count ?: 0) > 0) {
            adapter?.let { adapter ->
                adapter.data?.forEachIndexed { index, element ->
                    if (point.address == element.address) {
                        // The adapter receives the fragment's pending selection, which holds the
                        // matched point when called through setSelecctPoint1.
                        adapter.selecctPoint = selecctPoint
                        val smoothScroller = object : LinearSmoothScroller(recyclerView!!.context) {
                            override fun getVerticalSnapPreference(): Int {
                                // 设置滚动模式为靠上
                                return SNAP_TO_START
                            }
                        }
                        smoothScroller.targetPosition = index
                        recyclerView?.layoutManager?.startSmoothScroll(smoothScroller)
                        adapter.notifyItemChanged(index)
                        selecctPoint = null
                        return@forEachIndexed
                    }
                }
            }

        }
    }
}
