/*
 * Shows the store system's extra setting commands in a list, refreshes them every five seconds,
 * and reacts to events the view model posts. initView binds the adapter and hands it this screen
 * and the view model. initData then asks for the first list with the flag true, starts the polling
 * timer and registers the observer. Each timer tick runs on the timer's own thread and posts a
 * reload with the flag false to the main thread. onDestroy cancels the timer.
 */
package com.zallavia.main.ui.storesystem

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.toast.ToastUtils
import java.util.Timer
import java.util.TimerTask

class StoreSystemMoreSettingActivity : AppVmActivity<StoreSystemVm>() {

    // 列表适配器
    val mAdapter: StoreSystemMoreSettingAdapter = StoreSystemMoreSettingAdapter()
    val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }


    override fun getLayoutId(): Int {
        return R.layout.activity_store_system_more_setting
    }

    override fun initView() {
        initListener()
    }

    private fun initListener() {
        rvList?.adapter = mAdapter
        rvList?.layoutManager = LinearLayoutManager(this)
        // mCurrentVM must already be set here, because the !! throws a NullPointerException
        // otherwise.
        mAdapter.setVm(this, mCurrentVM!!)
        mAdapter.setEmptyView(R.layout.view_empty_or_error)
    }

    override fun initData() {
        mCurrentVM?.getMoreSystemConfSetList(this, mContext, true)
        startTimer()
        initObserver()
    }

    private fun initObserver() {
        // ViewModel 监听
        mCurrentVM?.action?.observe(this, DataObserver<StoreSystemAction> { action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.show(action.msg as String)
                }
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "ACTION_GET_MORE_SYSTEM_CONF_SET_LIST" -> {
                    // The cast checks only that msg is an ArrayList, not its element type.
                    // Anything else becomes null, and null sets an empty list so the empty view
                    // appears.
                    val list: ArrayList<StoreSystemMoreSettingBean.StoreSystemMoreSettingCmd>? =
                        action.msg as? ArrayList<StoreSystemMoreSettingBean.StoreSystemMoreSettingCmd>
                    if (list != null) {
                        mAdapter.setNewInstance(list)
                    } else {
                        mAdapter.setNewInstance(ArrayList())
                    }

                }
                "ACTION_SAVE_SYSTEM_CONTROL_DATA" -> {
                    ToastUtils.show(getString(R.string.设置_下发成功提示))
                }
                "ACTION_SAVE_SYSTEM_CONTROL_DATA_FAIL" -> {
                    ToastUtils.show(action.msg as? String ?: getString(R.string.设置失败))
                }

                else -> {
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
    }

    // 定时刷新
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    /**
     * Ticks left before the timer stops itself. Starting at Int.MAX_VALUE with one tick every five
     * seconds, it would take about 340 years to reach zero.
     */
    var mCurrentTime: Int = Int.MAX_VALUE
    private fun startTimer() {
        // A task already exists, so a second call does not start a second timer.
        if (mTimerTask != null) {
            return
        }
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                if (mCurrentTime > 0) {
                    mCurrentTime -= 1
                    // TimerTask.run executes on the Timer's background thread, so the view model
                    // call is posted to the main thread.
                    ThreadUtils.runOnUiThread {
                        mCurrentVM?.getMoreSystemConfSetList(
                            this@StoreSystemMoreSettingActivity,
                            mContext,
                            false
                        )
                    }
                } else {
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer = null
                    mTimerTask = null
                    ThreadUtils.runOnUiThread {
                    }
                }
            }
        }
        // The first run comes after 5000 ms, and later runs repeat with 5000 ms between them.
        mTimer?.schedule(mTimerTask, 5000, 5000)
    }

    /**
     * Clearing both fields lets startTimer create a new timer later.
     */
    fun stopTimer() {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
    }
}
