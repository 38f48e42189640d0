/*
 * Shows one setting's time periods as an editable list, loads them through SettingTimeVm and sends
 * the edited list back on save. newInstance stores type and key in the arguments. initData reads
 * them, observes the view model's points and action data, then starts an auto refresh whose
 * listener calls requestMoreRunDataFragment; a later points emission fills the adapter. Row clicks
 * and the add button change adapter items in place, with SettingTimeVm checking each change, and
 * set editStatus so point_info events stop replacing the list until the next pull-to-refresh. Save
 * runs checkSaveInfo, asks for confirmation, then hands the adapter's data to saveTime.
 */
package com.zallavia.local.ui.main.fragment.setting.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseAdapter
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TimeDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.fragment.setting.adapter.SettingTimeAdapter
import com.zallavia.local.ui.main.fragment.setting.bean.TimeFrameBean
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.main.fragment.setting.module.SettingTimeVm
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 时间设置
 */
class SettingTimeFrameFragment : LocalVmFragment<SettingTimeVm>() {
    var recyclerView: RecyclerView? = null
    var refreshLayout: SmartRefreshLayout? = null
    lateinit var adapter: SettingTimeAdapter
    /**
     * Filled from the arguments in initData; type is only passed on to requestMoreRunDataFragment,
     * while key also picks the message in getTipTimeFrameFull.
     */
    var type: String? = null
    var key: String? = null
    var llContent: LinearLayout? = null
    var tvAdd: TextView? = null
    var tvSave: TextView? = null

    /**
     * Set to true by the add button and every row click, and back to false only by the refresh
     * listener; while true, dealLocalInfo ignores point_info events so pushed data does not
     * discard unsaved edits.
     */
    var editStatus: Boolean = false

    companion object {
        /**
         * The bundle keys "type" and "key" must match the ones initData reads back; a fragment
         * created without this method ends up with both fields null.
         */
        fun newInstance(type: String, key: String): SettingTimeFrameFragment {
            val fragment = SettingTimeFrameFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            bundle.putString("key", key)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_setting_time
    }

    override fun initView() {
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        recyclerView = mView?.findViewById(R.id.recyclerView)
        llContent = mView?.findViewById(R.id.llContent)
        tvAdd = mView?.findViewById(R.id.tvAdd)
        tvSave = mView?.findViewById(R.id.tvSave)
        tvAdd?.text = "+" + getString(R.string.设置_添加时段)
        // These handlers use adapter, which is assigned further down in initView; they only run on
        // later clicks, after the assignment.
        ClickUtil.applySingleDebouncing(tvAdd) {
            editStatus = true
            // The bottom button anchors on the last row; with an empty list this passes -1, which
            // dealAddPeriodInfo turns into an insert at index 0.
            dealAddPeriodInfo(adapter.itemCount - 1)
        }
        ClickUtil.applySingleDebouncing(tvSave) {
            // A null or empty message from checkSaveInfo means the list may be saved and the
            // confirmation dialog opens; any other text is shown and saving stops.
            val tip = mCurrentVM.checkSaveInfo(adapter.data)
            if (!TextUtils.isEmpty(tip)) {
                toast(tip)
                return@applySingleDebouncing
            }
            showSaveConfigDialog()
        }
        adapter = SettingTimeAdapter(mContext)
        adapter.setOnChildClickListener(R.id.tvStartDesc, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                editStatus = true
                val bean = adapter.getItem(position)
                // The row only becomes selectIndex 0 while the count getTypeCount returns for type
                // 0 is below effectiveTimeCount. Example: with effectiveTimeCount 3 and a count of
                // 3, the tap shows the limit message and the row keeps its index.
                val firstTypeCount = mCurrentVM.getTypeCount(adapter.data, 0)
                Log.d(
                    "Time_Data", "firstTypeCount: $firstTypeCount;secondTypeCount:" +
                            "${mCurrentVM.getTypeCount(adapter.data, 1)};有效时段：${mCurrentVM.effectiveTimeCount}"
                )
                // The elvis operator binds tighter than >=, so a null effectiveTimeCount compares
                // against 0, and any count then blocks the change.
                if (firstTypeCount >= mCurrentVM.effectiveTimeCount.value
                        ?: 0
                ) {
                    toast(getTipTimeFrameFull(key, 0))
                    return
                }
                bean.selectIndex = 0
                adapter.notifyItemChanged(position)
            }
        })
        adapter.setOnChildClickListener(R.id.tvEndDesc, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                editStatus = true
                val bean = adapter.getItem(position)
                // Same check as the start label, but against the count for type 1 before setting
                // selectIndex 1.
                val firstTypeCount = mCurrentVM.getTypeCount(adapter.data, 0)
                val secondTypeCount = mCurrentVM.getTypeCount(adapter.data, 1)
                Log.d(
                    "Time_Data", "firstTypeCount: $firstTypeCount;secondTypeCount:$secondTypeCount;有效时段：" +
                            "${mCurrentVM.effectiveTimeCount}"
                )
                if (secondTypeCount >= mCurrentVM.effectiveTimeCount.value
                        ?: 0
                ) {
                    toast(getTipTimeFrameFull(key, 1))
                    return
                }
                bean.selectIndex = 1
                adapter.notifyItemChanged(position)
            }
        })
        // Start and end cells share one picker; the last argument, 0 or 1, tells showTimeDialog
        // whether to edit the start or end fields.
        adapter.setOnChildClickListener(R.id.tvStartTime, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                editStatus = true
                val bean = adapter.getItem(position)
                showTimeDialog(position, bean, 0)
            }
        })
        adapter.setOnChildClickListener(R.id.tvEndTime, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                editStatus = true
                val bean = adapter.getItem(position)
                showTimeDialog(position, bean, 1)
            }
        })
        adapter.setOnChildClickListener(R.id.ivDelete, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                editStatus = true
                showDeleteDialog(position)
            }
        })
        adapter.setOnChildClickListener(R.id.ivAdd, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(recyclerView: RecyclerView, childView: View, position: Int) {
                editStatus = true
                dealAddPeriodInfo(position)
            }
        })
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        // Pull-to-refresh clears the edit lock and reloads; the rows are replaced when points next
        // emits.
        refreshLayout?.setOnRefreshListener {
            editStatus = false
            mCurrentVM.refreshStatus = true
            mCurrentVM.requestMoreRunDataFragment(type, key)
        }
    }

    /**
     * Picks the limit message by key family, each family being a plain, weekday and weekend key.
     * For peak-shave and charge keys, type 0 and 1 give different messages, matching the
     * selectIndex the caller tried to set; external-time keys and all other keys get the same
     * general message.
     */
    private fun getTipTimeFrameFull(key: String?, type: Int): String {
        return if (key == PointUIType.EXTERNAL_TIME_KEY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKDAY || key == PointUIType.EXTERNAL_TIME_KEY_WEEKEND) {
            getString(R.string.设置_不可增加时段)
        } else if (key == PointUIType.PEAK_SHAVE_TIME_KEY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKDAY || key == PointUIType.PEAK_SHAVE_TIME_KEY_WEEKEND) {
            if (type == 0) {
                getString(R.string.设置_峰时时段已达上限)
            } else {
                getString(R.string.设置_谷时时段已达上限)
            }
        } else if (key == PointUIType.CHARGE_TIME_KEY || key == PointUIType.CHARGE_TIME_KEY_WEEKDAY || key == PointUIType.CHARGE_TIME_KEY_WEEKEND) {
            if (type == 0) {
                getString(R.string.设置_充电时段已达上限)
            } else {
                getString(R.string.设置_放电时段已达上限)
            }
        } else {
            getString(R.string.设置_不可增加时段)
        }
    }

    override fun initData() {
        val arguments = arguments
        if (arguments != null) {
            type = arguments.getString("type")
            key = arguments.getString("key")
        }
        val mCurrentVM = this.mCurrentVM as SettingTimeVm
        mCurrentVM.points.observe(this, DataObserver {
            // Each emitted list clears refreshStatus, ends the refresh animation after 100 ms and
            // replaces the adapter data. The fade-in runs only while llContent is GONE, so later
            // reloads do not replay it.
            mCurrentVM.refreshStatus = false
            refreshLayout?.finishRefresh(100)
            adapter.setData(it)
            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
        })
        mCurrentVM.action.observe(this, DataObserver {
            when (it.action) {
                "showToast" -> {
                    toast(it.msg as? String)
                }
                SettingAction.ACTION_SHOW_WAITING -> {
                    showDialog(it.msg as? String, false)
                }
                SettingAction.ACTION_DISMISS_WAITING -> {
                    hideDialog()
                }
                SettingAction.NOTIFY_ADAPTER -> {

                }
            }
        })
        // autoRefresh triggers the refresh listener above, which sends the first data request.
        refreshLayout?.autoRefresh(300)
    }

    private fun showSaveConfigDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(R.string.设置_是否下发所有设置)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                // Only confirm sends anything: saveTime gets the adapter's current list, edits
                // included.
                override fun onConfirm(dialog: BaseDialog?) {
                    mCurrentVM.saveTime(adapter.data)
                }
            })
            .show()
    }

    /**
     * The null check on refreshLayout drops events that arrive before initView has found the
     * views. Each key event is handled by its type string, and unknown types are ignored.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        if (refreshLayout == null) {
            return
        }
        event.keyEvent?.forEach {
            when (it.type) {
                "point_info" -> {
                    if (!editStatus) {
                        // The unchecked cast yields null when data is not a list, and that null is
                        // passed on to dealPointInfo.
                        mCurrentVM.dealPointInfo(it.data as? MutableList<PointBean>)
                    }
                }
                "setting_success" -> {
                    hideDialog()
                    // The success tip appears 300 ms after the waiting dialog is hidden.
                    postDelayed({
                        showTipDialog(
                            getString(R.string.设置_下发成功提示),
                            getString(R.string.我知道了)
                        )
                    }, 300)
                }

                "setting_fail" -> {
                    // A String payload is shown as a toast; any other payload only hides the
                    // waiting dialog.
                    if (it.data is String) {
                        it.data?.let { it1 -> toast(it1) }
                    }
                    hideDialog()
                }
            }
        }
    }


    /**
     * Index 0 edits the start fields and 1 the end fields, and the picker opens at the current
     * value. Auto dismiss is off, so a time rejected by checkTimeLegal shows its message and
     * leaves the dialog open for another choice.
     */
    private fun showTimeDialog(position: Int, item: TimeFrameBean, index: Int) {
        var hour = if (index == 0) {
            item.startHour
        } else {
            item.endHour
        }
        var minute = if (index == 0) {
            item.startMin
        } else {
            item.endMin
        }
        TimeDialog.Builder(mContext)
            .setTitle(getString(R.string.选择时间))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setHour(hour)
            .setMinute(minute)
            .setIgnoreSecond()
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : TimeDialog.OnListener {
                override fun onSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int) {
                    // nextItem is the row at position - 1 and prevTimeFrameBeam the row at
                    // position + 1. Either is null at the list's ends; for the first row, nextItem
                    // is null.
                    val nextItem = if (position - 1 >= 0) {
                        adapter.getItem(position - 1)
                    } else {
                        null
                    }
                    val prevTimeFrameBeam = if ((position + 1) < adapter.itemCount) {
                        adapter.getItem(position + 1)
                    } else {
                        null
                    }
                    val tip = mCurrentVM.checkTimeLegal(
                        item,
                        hour,
                        minute,
                        index,
                        nextItem,
                        prevTimeFrameBeam
                    )
                    if (tip.isNullOrEmpty()) {
                        // setTimeData changes the bean in place, so only this row needs to be
                        // redrawn.
                        mCurrentVM.setTimeData(item, hour, minute, index)
                        adapter.notifyItemChanged(position)
                        dialog?.dismiss()
                    } else {
                        ToastUtils.showShort(tip)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    /**
     * Removes the row only on confirm, using the position captured when the delete icon was
     * clicked.
     */
    private fun showDeleteDialog(position: Int) {
        val item = adapter.getItem(position)
        getString(R.string.删除)
        getString(R.string.电价配置_时段)
        item.startHourStr
        item.startMinStr
        item.endHourStr
        item.endMinStr
        MessageDialog.Builder(mContext)
            .setMessage(getString(R.string.设置_是否删除该时段) + "?")
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    adapter.removeItem(position)
                    // Redrawing every row after the removal keeps the positions passed to later
                    // click callbacks in step with the shorter list.
                    adapter.notifyDataSetChanged()
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            })
            .show()
    }

    /**
     * Synchronized on the fragment. getAddTimeFrame builds the new period from position and the
     * current list; a null result leaves the list unchanged.
     */
    @Synchronized
    private fun dealAddPeriodInfo(position: Int) {
        val newTimeFrame = mCurrentVM.getAddTimeFrame(position, adapter.data)
        if (newTimeFrame != null) {
            // An anchor inside the list places the new row beside it. An anchor of -1, from an
            // empty list, takes the else branch and inserts at index 0.
            if (adapter.data.size > position && position >= 0) {
                val tempTimeFrame = adapter.getItem(position)
                // This picks which side of the row at position the new period goes. If the row
                // starts no later than the new period, it goes after that row, otherwise before it.
                // Example: a row starting at 08:00 and a new period starting at 10:30 gives
                // 480 <= 630, so it is inserted at position + 1.
                if (tempTimeFrame.startHour * 60 + tempTimeFrame.startMin <= newTimeFrame.startHour * 60 + newTimeFrame.startMin) {
                    adapter.addItem(position + 1, newTimeFrame)
                } else {
                    adapter.addItem(position, newTimeFrame)
                }
                adapter.notifyDataSetChanged()
            } else {
                adapter.addItem(position + 1, newTimeFrame)
            }
        }
    }
}
