/*
 * Shows an editable list of time periods, each with a start and end time plus power and no-power
 * values, and lets the user add, retime, edit, delete and then save them all. initData reads the
 * arguments, observes the view model's point list (which fills the adapter) and its action stream
 * (which shows or hides the waiting dialog), then triggers a refresh that asks the view model for
 * data. Device events arrive through dealLocalInfo, which forwards point info to the view model
 * and closes the waiting dialog on success or failure. Each user edit changes adapter items in
 * place after the view model validates it, and saving hands adapter.data back to the view model.
 */
package com.zallavia.local.ui.main.fragment.setting.fragment

import com.hjq.demo.app.vm.vm.DataObserver

import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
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
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TimeDialog
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.local.base.LocalVmFragment
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.main.fragment.setting.adapter.SettingCurvePlanAdapter
import com.zallavia.local.ui.main.fragment.setting.bean.TimeCurvePlanBean
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.main.fragment.setting.module.SettingCurvePlanVm
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The observers and click handlers all read the lateinit adapter, so initView must have assigned
 * it before data or clicks arrive, or Kotlin throws an uninitialized-property error.
 */
class SettingCurvePlanFragment : LocalVmFragment<SettingCurvePlanVm>() {
    var type: String? = null
    var key: String? = null
    /**
     * The same timeCount is passed to the view model when it initialises, when it builds a new
     * period and when it saves.
     */
    var timeCount: Int = 0
    var refreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var llContent: LinearLayout? = null
    var tvAdd: TextView? = null
    var tvSave: TextView? = null
    lateinit var adapter: SettingCurvePlanAdapter
    /**
     * Set to true by every edit, add, delete or save so that incoming point data does not
     * overwrite unsaved changes in the list; only pull-to-refresh sets it back to false.
     */
    var editStatus = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_local_setting_time
    }

    companion object {
        /**
         * The bundle keys must match the ones initData reads back.
         */
        fun newInstance(type: String, key: String, timeCount: Int): SettingCurvePlanFragment {
            val args = Bundle()
            args.putString("type", type)
            args.putString("key", key)
            args.putInt("timeCount", timeCount)
            val fragment = SettingCurvePlanFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initView() {
        refreshLayout = mView?.findViewById(R.id.refreshLayout)
        recyclerView = mView?.findViewById(R.id.recyclerView)
        llContent = mView?.findViewById(R.id.llContent)
        tvAdd = mView?.findViewById(R.id.tvAdd)
        tvSave = mView?.findViewById(R.id.tvSave)
        tvAdd?.text = "+${getString(R.string.设置_添加时段)}"
        // Passing itemCount - 1 appends after the last row; with an empty list this is -1, which
        // dealAddPeriodInfo inserts at index 0.
        ClickUtil.applySingleDebouncing(tvAdd) {
            editStatus = true
            //执行添加
            dealAddPeriodInfo(adapter.itemCount - 1)
        }

        ClickUtil.applySingleDebouncing(tvSave) {
            showSaveConfigDialog()
        }
        adapter = SettingCurvePlanAdapter(mContext)
        // The type code 1 tells showEditDialog to edit the power field; the next listener passes 2
        // for the no-power field.
        adapter.setOnChildClickListener(R.id.rlPower, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(
                recyclerView: RecyclerView?,
                childView: View?,
                position: Int
            ) {
                editStatus = true
                showEditDialog(position, 1)
            }

        })

        adapter.setOnChildClickListener(R.id.rlNoPower, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(
                recyclerView: RecyclerView?,
                childView: View?,
                position: Int
            ) {
                editStatus = true
                showEditDialog(position, 2)
            }

        })

        // The last argument selects the field: 0 edits the start time here and 1 the end time in
        // the next listener.
        adapter.setOnChildClickListener(R.id.tvStartTime, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(
                recyclerView: RecyclerView?,
                childView: View?,
                position: Int
            ) {
                editStatus = true
                showTimeDialog(position, adapter.getItem(position), 0)
            }

        })

        adapter.setOnChildClickListener(R.id.tvEndTime, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(
                recyclerView: RecyclerView?,
                childView: View?,
                position: Int
            ) {
                editStatus = true
                showTimeDialog(position, adapter.getItem(position), 1)
            }

        })

        adapter.setOnChildClickListener(R.id.ivDelete, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(
                recyclerView: RecyclerView?,
                childView: View?,
                position: Int
            ) {
                editStatus = true
                showDeleteDialog(position)
            }

        })

        // Adds a period next to the tapped row, before or after it depending on the new period's
        // end time.
        adapter.setOnChildClickListener(R.id.ivAdd, object : BaseAdapter.OnChildClickListener {
            override fun onChildClick(
                recyclerView: RecyclerView?,
                childView: View?,
                position: Int
            ) {
                editStatus = true
                //执行添加
                dealAddPeriodInfo(position)
            }

        })
        recyclerView?.adapter = adapter
        refreshLayout?.setEnableLoadMore(false)
        // Clearing editStatus first lets the next point data replace the list, discarding any
        // unsaved edits.
        refreshLayout?.setOnRefreshListener {
            editStatus = false
            mCurrentVM.requestMoreRunDataFragment(type, key)
        }
    }

    override fun initData() {
        arguments?.let {
            type = it.getString("type")
            key = it.getString("key")
            timeCount = it.getInt("timeCount")
        }
        // finishRefresh runs before the editStatus check, so the spinner stops even when the
        // update is ignored.
        mCurrentVM.getPoints().observe(this, DataObserver {
            refreshLayout?.finishRefresh(100)
            if (editStatus) {
                return@DataObserver
            }
            adapter.data = it
            // The content area starts hidden and fades in only the first time data is shown.
            llContent?.let { view ->
                if (view.visibility == View.GONE) {
                    YoYo.with(AlphaAnimator()).duration(500).playOn(view)
                    view.visibility = View.VISIBLE
                }
            }
        })
        mCurrentVM.getAction().observe(this, DataObserver {
            when (it.action) {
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
        // autoRefresh fires the refresh listener above after 300 ms, so the first load also clears
        // editStatus and calls requestMoreRunDataFragment.
        mCurrentVM.initData(timeCount)
        refreshLayout?.autoRefresh(300)
    }

    private fun showSaveConfigDialog() {
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(R.string.设置_是否下发所有设置)
            .setWidth((ScreenUtils.getAppScreenWidth()) - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?) {
                    // Marking the list as edited keeps data arriving during the save from
                    // replacing what is being sent.
                    editStatus = true
                    mCurrentVM.saveTime(adapter.data,timeCount)
                }

            })
            .show()
    }

    override fun dealLocalInfo(event: LocalEventBean) {
        // A null refreshLayout means initView has not bound the views yet, so events are ignored.
        if (refreshLayout == null){
            return
        }
        event.keyEvent?.forEach {
            when(it.type){
                "setting_fail"->{
                    // The message is shown only when the payload is a String, but the waiting
                    // dialog is hidden either way.
                    if (it.data is String){
                        toast(it.data)
                    }
                    hideDialog()
                }

                "setting_success"->{
                    hideDialog()
                    // The success tip appears 300 ms after the waiting dialog is hidden.
                    postDelayed({
                        val msg = getString(R.string.设置_下发成功提示)
                        showTipDialog(msg, getString(R.string.我知道了))
                    }, 300L)
                }
                "point_info"->{
                    // The safe cast yields null if the payload is not a list, and that null is
                    // passed on to the view model.
                    mCurrentVM.dealPointInfo(it.data as? MutableList<com.zallavia.local.util.protocol.analysis.bean.PointBean?>)
                }
            }
        }


    }

    /**
     * The type parameter shadows the fragment's type field: 1 edits power against powerPoint, 2
     * edits noPower against noPowerPoint.
     */
    private fun showEditDialog(position: Int, type: Int) {
        val item = adapter.getItem(position)
        val titleStr = if (type == 1) item.powerDesc else item.noPowerDesc
        val value = if (type == 1) item.power else item.noPower
        InputDialog.Builder(mContext).setTitle("$titleStr").setContent(value)
            .setConfirm(getString(R.string.弹窗_确定)).setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth((ScreenUtils.getAppScreenWidth()) - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // checkInput returns an error message, or an empty one when the input is
                    // accepted; on error the dialog stays open because auto-dismiss is off.
                    val str = mCurrentVM.checkInput(
                        if (type == 1) item.powerPoint else item.noPowerPoint, content
                    )
                    if (!TextUtils.isEmpty(str)) {
                        toast(str)
                        return
                    }
                    when (type) {
                        1 -> item.power = content
                        2 -> item.noPower = content
                    }
                    adapter.notifyItemChanged(position)
                    dialog?.dismiss()
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            }).apply {
                // Uses a numeric keyboard that also allows a decimal point and a minus sign.
                inputView?.setInputType(
                    InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                )
            }
            .show()
    }

    private fun showTimeDialog(position: Int, item: TimeCurvePlanBean, type: Int) {
        val hour = if (type == 0) item.startHour else item.endHour
        val minute = if (type == 0) item.startMin else item.endMin
        TimeDialog.Builder(mContext).setTitle(getString(R.string.选择时间))
            .setConfirm(getString(R.string.弹窗_确定)).setCancel(getString(R.string.弹窗_取消))
            .setHour(hour).setMinute(minute).setIgnoreSecond().setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : TimeDialog.OnListener {
                override fun onSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int) {
                    // Neighbour periods are null at the list ends, so the first row has no
                    // previous item and the last has no next one for checkTimeLegal to compare
                    // against.
                    val frontTime = if (position - 1 >= 0) adapter.getItem(position - 1) else null
                    val nextTime =
                        if (position + 1 < adapter.itemCount) adapter.getItem(position + 1) else null
                    val msg = mCurrentVM.checkTimeLegal(item, hour, minute, type, frontTime, nextTime)
                    // The time is written to the item only when validation returns no message;
                    // otherwise the dialog stays open and a toast explains why.
                    if (msg.isNullOrEmpty()) {
                        mCurrentVM.setTimeData(item, hour, minute, type)
                        adapter.notifyItemChanged(position)
                        dialog?.dismiss()
                    } else {
                        ToastUtils.showShort(msg)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            }).show()
    }

    private fun showDeleteDialog(position: Int) {
        val item = adapter.getItem(position)
        // Builds a prompt such as Delete "Period(08:00-12:00)"? from the item's formatted start
        // and end fields.
        val msg =
            "${getString(R.string.删除)}\"${getString(R.string.电价配置_时段)}(${item.startHourStr}:${item.startMinStr}-${item.endHourStr}:${item.endMinStr})\"?"
        MessageDialog.Builder(mContext).setMessage(msg).setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setWidth((ScreenUtils.getAppScreenWidth()) - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // The whole list is refreshed after the removal.
                    adapter.removeItem(position)
                    adapter.notifyDataSetChanged()
                }

                override fun onCancel(dialog: BaseDialog?) {

                }

            }).show()
    }

    /**
     * The view model builds the new period from the anchor position and the current list, and a
     * null result means nothing is added. The method is synchronized on the fragment.
     */
    @Synchronized
    private fun dealAddPeriodInfo(position: Int) {
        val timeCurvePlanBean = mCurrentVM.getAddTimeFrame(position, adapter.data, timeCount)
        //将添加的时段对象添加进adapter中
        if (timeCurvePlanBean != null) {
            if (adapter.data.size > position && position >= 0) {
                val frontItem = adapter.getItem(position)
                // Times are compared as minutes since midnight. For example, if the anchor row
                // ends at 10:30 (630) and the new period ends at 12:00 (720), then 630 <= 720 and
                // the new row goes after the anchor; if it ends at 09:00 (540), it goes before it.
                if (frontItem.endHour * 60 + frontItem.endMin <= timeCurvePlanBean.endHour * 60 + timeCurvePlanBean.endMin) {
                    adapter.addItem(position + 1, timeCurvePlanBean)
                } else {
                    adapter.addItem(position, timeCurvePlanBean)
                }
                adapter.notifyDataSetChanged()
            } else {
                // Covers positions outside the list, such as -1 from an empty list, where position
                // + 1 inserts at index 0.
                adapter.addItem(position + 1, timeCurvePlanBean)
            }
        }
    }
}
