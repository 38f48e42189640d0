/*
 * Shows the editable control commands of one sub-device, which arrive through the fragment
 * arguments as a JSON list along with the device type and index, and tracks whether a saved
 * setting reached the device. initView parses the list, filters it with dealWithData and hands the
 * result to the adapter, which also receives the view model. When the view model reports a save,
 * startTimer polls the command status on a background Timer. Polling ends when a status answer has
 * cmdstatus 1 or the poll budget runs out, and stopTimer then also clears the waiting dialog.
 */
package com.zallavia.main.ui.storesystem

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ThreadUtils
import com.google.gson.reflect.TypeToken
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import android.os.Bundle
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StoreSystemSubDeviceSettingFragment : AppVmFragment<StoreSystemVm>() {

    companion object {
        /**
         * Arguments are stored under the same keys that initView reads back. datas must be JSON of
         * a command list, or the page starts empty.
         */
        fun newInstance(
            datas: String,
            devType: Int,
            devIndex: Int
        ): StoreSystemSubDeviceSettingFragment {
            val fragment = StoreSystemSubDeviceSettingFragment()
            val bundle = Bundle()
            bundle.putString("INTENT_MODULE_LIST", datas)
            bundle.putInt("devType", devType)
            bundle.putInt("devIndex", devIndex)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These are non-null only while polling runs, and startTimer treats a set task as its guard
     * against starting twice.
     */
    var mCheckStatueTimer: Timer? = null
    var mCheckStatueTimerTask: TimerTask? = null
    /**
     * Lazy keeps its first result, including null. If this is read before mView exists, it stays
     * null for the fragment's life and the calls on it are skipped.
     */
    val rvList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_list) }
    val refreshLayout by lazy { mView?.findViewById<SmartRefreshLayout>(R.id.refresh_layout) }
    val mData = ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>()
    val mAdapter = StoreSystemSubDeviceSettingAdapter()
    var mDevType = -1
    var mDevIndex = -1
    /**
     * Counts the polls left in the current round. It is written on the Timer thread and reset to 5
     * by startTimer.
     */
    var mCurrentTime: Int = 5

    override fun getLayoutId(): Int {
        return R.layout.fragment_store_system_sub_device_setting
    }

    override fun initView() {
        refreshLayout?.setEnableLoadMore(false)
        refreshLayout?.setEnableRefresh(false)
        // Bundle.getInt returns 0, not -1, for a missing key, so -1 results only when there are no
        // arguments at all.
        mDevType = arguments?.getInt("devType") ?: -1
        mDevIndex = arguments?.getInt("devIndex") ?: -1
        // Any failure here is only printed. Because clear runs before addAll, mData then ends
        // empty and the adapter shows the empty view.
        try {
            val data = GsonUtils.fromJson<ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>>(
                arguments?.getString("INTENT_MODULE_LIST"),
                object : TypeToken<ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>>() {}.type
            )
            mData.clear()
            mData.addAll(data)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
        mAdapter.setDevTypeAndIndex(mDevType, mDevIndex)
        mAdapter.setVm(this, mCurrentVM)
        // The filtered list reaches the adapter 500 ms later, and never if the RecyclerView was
        // not found.
        rvList?.postDelayed({
            mAdapter.setNewInstance(dealWithData(mData))
        }, 500)
        initListener()
    }

    /**
     * Replaces only the shown rows; mData keeps the list parsed from the arguments.
     */
    fun refreshData(list: ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>) {
        mAdapter.setNewInstance(dealWithData(list))
    }

    override fun initData() {
        initObserver()
    }

    private fun initListener() {
    }

    private fun initObserver() {
        mCurrentVM.action.observe(
            this,
            DataObserver { action ->
                when (action.action) {
                    "startWaiting" -> showDialog()
                    "stopWaiting" -> hideDialog()
                    "showToast" -> {
                        ToastUtils.show(action.msg.toString())
                    }

                    "ACTION_SAVE_DEVICE_CONTROL_DATA" -> {
                        startTimer()
                    }

                    "ACTION_SAVE_DEVICE_CONTROL_DATA_FAIL" -> {
                    }

                    "ACTION_GET_DEVICE_CMD_STATUS" -> {
                        // Only the first status entry is checked. Any cmdstatus other than 1
                        // leaves polling running, and a first element that is not a CmdStatusBean
                        // throws.
                        val data = action.msg as? ArrayList<*>
                        if (data != null && data.size > 0 && (data[0] as CmdStatusBean).cmdstatus == 1) {
                            hideDialog()
                            stopTimer()
                            // A code of 0 shows the success text; otherwise the bean's name is
                            // shown, falling back to the failure text.
                            if ((data[0] as CmdStatusBean).code == 0) {
                                ToastUtils.show(getString(R.string.设置_下发成功提示))
                            } else {
                                ToastUtils.show(
                                    (data[0] as CmdStatusBean).name ?: getString(R.string.设置失败)
                                )
                            }
                            return@DataObserver
                        }
                    }

                    "ACTION_GET_DEVICE_CMD_STATUS_FAIL" -> {}
                }
            })
    }

    // Drops commands whose points are all read-only (edit_attr == 2)
    fun dealWithData(list: ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>): ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd> {
        val mList =
            ArrayList<GetDeviceDataControlBean.GetDeviceDataControlTable.GetDeviceDataControlCmd>()
        // An item with a null or empty point_list keeps isAllReadOnly true and is dropped as well.
        // Points with edit_attr 2 and 1 keep the item, while 2 and 2 drop it.
        for (item in list) {
            var isAllReadOnly = true
            item.point_list?.forEach {
                if (it.edit_attr != 2) {
                    isAllReadOnly = false
                }
            }
            if (!isAllReadOnly) {
                mList.add(item)
            }
        }
        return mList
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any polling so the Timer thread does not keep sending requests after the fragment
        // is gone.
        stopTimer()
    }

    // Polls the status of the issued command a limited number of times
    private fun startTimer() {
        // A second save during polling neither restarts the round nor resets the counter.
        if (mCheckStatueTimerTask != null) return
        mCurrentTime = 5
        mCheckStatueTimer = Timer()
        showDialog()
        // Runs on the Timer's own thread, so the status request is posted to the UI thread.
        val task = object : TimerTask() {
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    ThreadUtils.runOnUiThread {
                        val cmdItem = CheckCmdStatusDataBean()
                        // The command id is read from the adapter at each tick, not captured when
                        // polling starts.
                        cmdItem.cmd_id = mAdapter.getOperatorCmdId()
                        val mData : ArrayList<CheckCmdStatusDataBean> = ArrayList()
                        mData.add(cmdItem)
                        mCurrentVM?.getDeviceCmdStatus(
                            lifecycleOwner, mContext, mDevType, mDevIndex, mData)
                    }
                } else {
                    // Called from the Timer thread here; stopTimer's coroutine still runs its
                    // hides on the lifecycle scope's main dispatcher.
                    stopTimer()
                    mCheckStatueTimer?.cancel()
                    mCheckStatueTimerTask?.cancel()
                    mCheckStatueTimer = null
                    mCheckStatueTimerTask = null
                    ThreadUtils.runOnUiThread {
                        hideDialog()
                        hideDialog()
                    }
                }
            }
        }
        mCheckStatueTimerTask = task
        // With a 3 s delay and a 5 s period, requests go out at 3, 8, 13, 18 and 23 seconds. The
        // sixth run, at 28 s, finds the counter at 0 and ends polling.
        mCheckStatueTimer?.schedule(task, 3_000L, 5_000L)
    }

    /**
     * Clearing both fields lets a later save start a new round. The second hideDialog, 3 s later,
     * also closes a dialog opened within that window, as long as the lifecycle scope is still
     * active.
     */
    fun stopTimer() {
        mCheckStatueTimer?.cancel()
        mCheckStatueTimerTask?.cancel()
        mCheckStatueTimer = null
        mCheckStatueTimerTask = null
        lifecycleScope.launch {
            hideDialog()
            delay(3000)
            hideDialog()
        }
    }
}
