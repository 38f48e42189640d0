/*
 * Shows the run data points of one sub-device and refreshes them by polling the view model every
 * five seconds while the fragment is resumed. newInstance packs the device type, index, protocol
 * and module type into arguments, and initView reads them back and binds the list. A
 * java.util.Timer fires on its own thread and posts each getDeviceRunData call to the UI thread.
 * Results come back through the view model's action LiveData, which initObserver feeds into the
 * adapter. The timer fields are shared by startTimer, stopTimer and the lifecycle callbacks, and a
 * non-null mTimerTask means polling is already running.
 */
package com.zallavia.main.ui.storesystem

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.toast.ToastUtils
import java.util.Timer
import java.util.TimerTask

class StoreSystemSubDeviceDataFragment : AppVmFragment<StoreSystemVm>() {
    /**
     * Lazy caches whatever the lookup returns, including null, so first access must come after
     * mView is set.
     */
    val rvList by lazy { mView?.findViewById<RecyclerView>(R.id.rv_list) }

    companion object {
        /**
         * These keys must match the ones read back in initView.
         */
        fun newInstance(devType: Int, devIndex: Int, protocol: Int, moduleType: Int): StoreSystemSubDeviceDataFragment {
            val fragment = StoreSystemSubDeviceDataFragment()
            val args = Bundle()
            args.putInt("devType", devType)
            args.putInt("devIndex", devIndex)
            args.putInt("protocolId", protocol)
            args.putInt("moduleType", moduleType)
            fragment.arguments = args
            return fragment
        }
    }

    val mAdapter = StoreSystemSubDeviceDataAdapter()
    var mDevType = -1
    var mDevIndex = -1
    var mProtocolId = -1
    var mModuleType = -1

    override fun getLayoutId() = R.layout.fragment_store_system_sub_device_data

    override fun initView() {
        // Bundle.getInt returns 0 for a missing key, so -1 appears only when arguments is null or
        // -1 was passed in.
        mDevType = arguments?.getInt("devType") ?: -1
        mDevIndex = arguments?.getInt("devIndex") ?: -1
        mProtocolId = arguments?.getInt("protocolId") ?: -1
        mModuleType = arguments?.getInt("moduleType") ?: -1
        // Only a toast is shown; the list is still bound and polling still runs with these values.
        // mModuleType is not checked.
        if (mDevType == -1 || mDevIndex == -1 || mProtocolId == -1) {
            ToastUtils.show(getString(R.string.参数异常))
        }
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(context)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
    }

    override fun initData() {
        //开启定时器
        startTimer()
        initObserver()
    }

    override fun onResume() {
        super.onResume()
        // startTimer returns early while a task exists, so calling it both here and from initData
        // still runs only one timer.
        startTimer()
    }

    override fun onPause() {
        super.onPause()
        stopTimer()
    }

    private fun initObserver() {
        mCurrentVM?.action?.observe(this, DataObserver {
            if (it.action == "ACTION_GET_DEVICE_RUN_DATA") {
                // The as? cast gives null when msg is not an ArrayList; the element type is not
                // checked at runtime.
                val msg = it.msg as? ArrayList<StoreSystemSubDeviceRunDataBean.StoreSystemSubDeviceRunDataPoint>
                // On an empty result the adapter keeps its previous items; only the card
                // background is removed.
                if (msg == null || msg.isEmpty()) {
                    rvList?.background = null
                } else {
                    msg.let {
                        mAdapter.setNewInstance(it)
                    }
                    rvList?.setBackgroundResource(R.drawable.shape_white_corner_8)
                }
            }
        })
    }

    /**
     * Countdown of remaining ticks: it starts at Int.MAX_VALUE and drops by one every 5 s, so the
     * else branch needs that many ticks first.
     */
    var mCurrentTime = Int.MAX_VALUE
    var mTimerTask: TimerTask? = null
    var mTimer: Timer? = null
    private fun startTimer() {
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        // run() executes on the Timer's background thread, not the UI thread.
        val task = object : TimerTask() {
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime--
                    // 执行定时任务操作
                    ThreadUtils.runOnUiThread {
                        // Posted to the UI thread because the request takes this fragment as
                        // lifecycle owner and the context.
                        mCurrentVM?.getDeviceRunData(this@StoreSystemSubDeviceDataFragment, mContext, mDevType, mDevIndex, mProtocolId, mModuleType)
                    }
                } else {
                    // 执行其他操作
                    mTimer?.cancel()
                    // The task cancels its own timer and clears the fields, so a later startTimer
                    // builds a fresh one.
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {

                    }
                }
            }
        }
        mTimerTask = task

        // Delay 0 fetches at once; after that each run starts 5000 ms after the previous one was
        // due (fixed-delay scheduling).
        mTimer?.schedule(
            task,
            0,
            1000 * 5
        )
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both fields are nulled to let startTimer
     * pass its guard and create new ones.
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also covers destruction without a prior pause; stopTimer is harmless when the fields are
        // already null.
        stopTimer()
    }
}
