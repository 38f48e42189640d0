/*
 * Runs a device-addressing search screen. It loads the search types and lets the user pick a type
 * and, for type 2, a count from 1 to 200. It then starts a search through the view model and
 * follows it until it ends. Every reply arrives as a named action on the view model's action
 * stream and is handled in initObserver. Two java.util.Timer objects drive the search: a status
 * poller started once the start reply reports success, and a one-second watchdog started on the
 * search tap. stopTimer is the common exit: it cancels the poller, closes the wait dialog, shows
 * an optional toast and cancels the watchdog on the UI thread.
 */
package com.zallavia.local.ui.devicesearch

import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.text.InputType
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.widget.layout.SettingBar
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.collectorconfig.BaseKVBean
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean

import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registered under a route path, so the router can open this screen by path and not only by class.
 */
@Route(path = RouteMrg.LOCAL_DEVICE_ADDRESS_CONFIGURATION)
class DeviceSearchActivity : LocalVmActivity<DeviceSearchVm>() {

    /**
     * Both lists are filled only in the ACTION_GET_SEARCH_TYPE handler. Taps on the type row
     * are ignored until that reply arrives.
     */
    lateinit var mSearchStrList: ArrayList<String>
    lateinit var mSearchTypeList: ArrayList<BaseKVBean>


    /**
     * Each view is looked up on first access, so none of these may be touched before the layout
     * has been set.
     */
    val sbSearchType: SettingBar by lazy { findViewById(R.id.sb_search_type) }
    val sbSearchNumber: SettingBar by lazy { findViewById(R.id.sb_search_number) }
    val tvSearch: AppCompatTextView by lazy { findViewById(R.id.tv_search) }

    /**
     * Type key sent to startSearch. It is 1 until the type list arrives, then the first entry's
     * key or the user's pick.
     */
    var mCurrentType = 1
    /**
     * Count sent to startSearch and kept within 1 to 200 by the number dialog. It is sent for
     * every type, although its row is shown only for type 2.
     */
    var mCurrentNumber = 10
    var startAction = true
    var mTimerRun = false
    var mTimer: Timer? = null
    var mTimerTask: TimerTask? = null
    var stopSearch = false

    /**
     * Tick budget of the status poller. startTimer resets it to Int.MAX_VALUE and each poll lowers
     * it on the Timer thread. At 2 s per tick it cannot run out in practice, so polling is ended
     * by stopTimer or the watchdog.
     */
    var mCurrentTime = Int.MAX_VALUE
    /**
     * Seconds left on the watchdog. Its Timer thread counts it down, and each in-progress status
     * reply sets it to 200 from the observer.
     */
    var mTimeOutCurrentTime = Int.MAX_VALUE
    var mTimeOutTimer: Timer? = null
    var mTimeOutTimerTask: TimerTask? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_device_search
    }

    override fun initView() {
        // Asks for the type list. The reply comes back as ACTION_GET_SEARCH_TYPE, which fills both
        // lists and both rows.
        mCurrentVM.getSearchTypeList(this,this)
        initListener()
    }

    override fun initData() {
        initObserver()
    }

    private fun initListener() {

        //选择寻址类型
        ClickUtils.applySingleDebouncing(sbSearchType) { view ->
            if (!::mSearchStrList.isInitialized) return@applySingleDebouncing
            MenuDialog.Builder(mContext)
                .setList(mSearchStrList)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        sbSearchType?.setRightText(data)
                        // position indexes mSearchTypeList because mSearchStrList was built from
                        // it in the same order. The key must be an Int or this cast throws.
                        mCurrentType = mSearchTypeList[position].key as Int
                        if (mCurrentType == 2) {
                            sbSearchNumber?.visibility = View.VISIBLE
                        } else {
                            sbSearchNumber?.visibility = View.GONE
                        }
                    }
                })
                .show()
        }

        //选择寻址数量
        ClickUtils.applySingleDebouncing(sbSearchNumber) { view ->
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.搜索数量))
                .setContent(sbSearchNumber?.rightText.toString())
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围) + ":1 - 200")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setMaxLength(3)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setAutoDismiss(false)
                .setListener(object : InputWithNoteDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        // Auto-dismiss is off, so a rejected value keeps the dialog open. For
                        // example, 0 or 250 gets a range toast, while 150 is stored and shown on
                        // the row.
                        if (content.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.设置_值不能为空))
                        } else if (content.toInt() < 1 || content.toInt() > 200) {
                            ToastUtils.showShort(getString(R.string.请输入整数_数据范围) + "1 - 200")
                        } else {
                            mCurrentNumber = NumberUtil.parseInt(content)
                            sbSearchNumber?.setRightText(content)
                            dialog?.dismiss()
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }

        //点击开始寻址
        ClickUtils.applySingleDebouncing(tvSearch) { view ->
            startTimeOutTimer()
            // Order per tap: the watchdog restarts, a loading dialog shows, then the start request
            // goes out. Its reply arrives as ACTION_SEARCH_START.
            showDialog(getString(R.string.加载中), false)
            startAction=true
            mCurrentVM.startSearch(lifecycleOwner,mContext, mCurrentType, mCurrentNumber)

        }
    }

    private fun initObserver() {
        // Every view model reply lands here, keyed by action name. Names with no branch below do
        // nothing.
        mCurrentVM.action.observe(lifecycleOwner, DataObserver { action ->
            when (action.action) {
                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                "startWaiting" -> {
                    showDialog()
                }

                //获取寻址类型列表
                "ACTION_GET_SEARCH_TYPE" -> {
                    val list = action.msg as? ArrayList<BaseKVBean>
                    // A missing or empty list closes the screen after a toast, since no search can
                    // be started without a type.
                    if (list != null && list.isNotEmpty()) {
                        mSearchTypeList = list
                        mSearchStrList = arrayListOf()
                        for (base in mSearchTypeList) {
                            mSearchStrList.add(base.value as String)
                        }
                        // The first entry becomes the default selection. For example, keys [1, 2]
                        // select type 1 and hide the count row.
                        val currentBaseBean = mSearchTypeList[0]

                        if (currentBaseBean.key == 2) {
                            sbSearchNumber?.visibility = View.VISIBLE
                        } else {
                            sbSearchNumber?.visibility = View.GONE
                        }
                        // A null key falls back to type 1.
                        mCurrentType = currentBaseBean.key?:1
                        sbSearchType?.setRightText(currentBaseBean.value as? String ?: "")
                        // Shows the default count of 10, or the user's value if it was already
                        // changed.
                        sbSearchNumber?.setRightText(mCurrentNumber.toString())
                    } else {
                        ToastUtils.showShort(getString(R.string.无寻址类型))
                        finish()
                    }

                }

                //开启寻址
                "ACTION_SEARCH_START" -> {
                    val bean = action.msg as? DeviceResponseBean
                    if (bean != null) {
                        // Code 0 starts polling. Any other code, or a missing bean, ends the
                        // attempt through stopTimer, each case with its own toast.
                        when (bean.code) {
                            //已开启
                            0 -> {
                                // mTimerRun is never set to true in the code shown, so this check
                                // does not stop a second start reply from creating another Timer.
                                // startTimer cancels any Timer left in mTimer before it replaces
                                // it.
                                if (!mTimerRun) {
                                    val message = bean.name ?: getString(R.string.查询中)
                                    // Replaces the loading dialog with one that has a cancel
                                    // button. Tapping it asks the view model to stop, hides the
                                    // button and changes the message, but leaves the dialog open
                                    // for a later reply to close.
                                    showDialog(message, false,true,getString(R.string.弹窗_取消),View.OnClickListener {
                                        mCurrentVM.stopSearch(lifecycleOwner,mContext)
                                        val messageView = dialog?.contentView?.findViewById<TextView>(R.id.tv_wait_message)
                                        val cancelView = dialog?.contentView?.findViewById<View>(R.id.tv_wait_dialog_cancel)
                                        cancelView?.visibility = View.GONE
                                        messageView?.text = getString(R.string.停止查询中)
                                    })
                                    // Polling starts only here, so status replies only follow a
                                    // successful start.
                                    startTimer()
                                }
                            }

                            1 -> {
                                stopTimer(getString(R.string.其他设备寻址中))
                            }

                            //开启失败
                            else -> {
                                stopTimer(getString(R.string.开启寻址失败))
                            }
                        }
                    } else {
                        stopTimer(getString(R.string.开启寻址失败))
                    }
                }

                //获取寻址状态
                "ACTION_SEARCH_STATUS" -> {
                    val bean = action.msg as? DeviceResponseBean
                    if (bean != null) {
                        when (bean.code) {
                            //寻址中
                            0 ->{
                                // Each in-progress reply resets the watchdog to 200 one-second
                                // ticks, so the search is abandoned about 200 s after the last
                                // such reply. For example, replies at 0 s and 10 s give up at
                                // about 210 s.
                                mTimeOutCurrentTime =200
                            }
                            //寻址失败
                            1 ->{
                                stopTimer(getString(R.string.搜索失败))
                            }

                            //无寻址设备
                            2 -> {
                                stopTimer(getString(R.string.没有搜索到设备))
                            }

                            //寻址成功
                            3 -> {
                                // Codes 1, 2 and any unknown code end polling with a toast. Code 3
                                // also opens the result screen after a one-second delay.
                                stopTimer(getString(R.string.搜索成功))
                                // lifecycleScope ties the delayed step to the activity: if it is
                                // destroyed within that second, the result screen is not opened.
                                lifecycleScope.launch {
                                    delay(1000)
                                    hideDialog()
                                    dialog?.dismiss()
                                    // Skips the launch when a result screen is already in the back
                                    // stack, which ACTION_SEARCH_RESULT may also have opened.
                                    if (ActivityUtils.isActivityExistsInStack(DeviceSearchResultActivity::class.java)) {
                                        return@launch
                                    }
                                    val intent = Intent(mContext, DeviceSearchResultActivity::class.java)
                                    intent.putExtra("type", mCurrentType)
                                    startActivity(intent)
                                    // Second call with empty text, so no extra toast is shown.
                                    stopTimer()
                                }
                            }

                            else -> {
                                stopTimer(getString(R.string.搜索失败))
                            }
                        }
                    } else {
                        stopTimer(getString(R.string.网络提示_请稍后重试))
                    }
                }

                //停止寻址
                "ACTION_SEARCH_STOP" -> {
                    val bean = action.msg as? DeviceResponseBean
                    // A reply with a bean changes nothing, whatever its code. The wait dialog and
                    // polling continue until a status reply, a result or the watchdog ends them.
                    if (bean != null) {
                        when (bean.code) {
                            0 -> {
                            }

                            else -> {
                            }
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.网络提示_请稍后重试))
                        hideDialog()
                        dialog?.dismiss()
                    }

                }

                "ACTION_SEARCH_RESULT" -> {
                    val searchResultBean = action.msg as? DeviceSearchResultListBean
                    val list = searchResultBean?.list
                    if (list != null) {
                        // Unlike the status handler, an empty list only shows a toast and leaves
                        // polling and the watchdog running.
                        if (list.isEmpty()) {
                            ToastUtils.showShort(getString(R.string.没有搜索到设备))
                            return@DataObserver
                        }
                        // Returning here also skips stopTimer, so the timers keep running while
                        // another result screen exists.
                        if (ActivityUtils.isActivityExistsInStack(DeviceSearchResultActivity::class.java)) {
                            return@DataObserver
                        }
                        val intent = Intent(mContext, DeviceSearchResultActivity::class.java)
                        intent.putExtra("type", mCurrentType)
                        startActivity(intent)

                        stopTimer()
                    }
                }
            }
        })
    }


    /**
     * Called for each successful start reply. Cancelling the old Timer first keeps a single
     * poller.
     */
    private fun startTimer() {
        mTimer?.cancel()
        mCurrentTime = Int.MAX_VALUE
        mTimer = Timer()
        mTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer thread. The view model call is posted to the UI thread, and
                // its reply comes back as ACTION_SEARCH_STATUS.
                if(mCurrentTime>0){
                    mCurrentTime--
                    runOnUiThread {
                        //获取寻址状态
                        mCurrentVM.getSearchStatue(lifecycleOwner,mContext)
                    }
                }else{

                    // A Timer may be cancelled from its own task: the current run finishes and no
                    // further runs are scheduled.
                    mTimer?.cancel()
                    mTimerTask?.cancel()
                    mTimer=null
                    mTimerTask=null
                    mTimerRun=false

                    runOnUiThread {
                        hideDialog()
                        dialog?.dismiss()
                    }
                }
            }
        }
        // First poll 3000 ms after the start reply, then one every 2000 ms.
        mTimer?.schedule(mTimerTask, 3000, 2000)
    }

    /**
     * Can be called from any thread. Cancelling happens at once, while the dialog, toast and
     * watchdog teardown are posted to the UI thread. An empty str shows no toast.
     */
    fun stopTimer(str: String = "") {
        mTimer?.cancel()
        mTimerTask?.cancel()
        mTimer = null
        mTimerTask = null
        mTimerRun = false
        runOnUiThread {
            hideDialog()
            dialog?.dismiss()
            if (str.isNotEmpty()) {
                ToastUtils.showShort(str)
            }
            stopTimeOutTimer()
        }
    }

    /**
     * This is the watchdog for a search. It ticks every second from the moment the search is
     * tapped. Until the first status reply sets the count to 200, it starts from Int.MAX_VALUE.
     * When the count reaches 0 it stops status polling and drops the wait dialog.
     */
    private fun startTimeOutTimer() {
        mTimeOutTimer?.cancel()
        mTimeOutCurrentTime = Int.MAX_VALUE
        mTimeOutTimer = Timer()
        mTimeOutTimerTask = object : TimerTask() {
            override fun run() {
                // Runs once a second on the watchdog's own thread, racing only with the reset to
                // 200 done by the status handler.
                if(mTimeOutCurrentTime>0){
                    mTimeOutCurrentTime--
                }else{
                    mTimeOutTimer?.cancel()
                    mTimeOutTimerTask?.cancel()
                    mTimeOutTimer=null
                    mTimeOutTimerTask=null
                    mTimerRun=false
                    // Ends polling. stopTimer then posts a stopTimeOutTimer call, which finds this
                    // Timer already cleared.
                    stopTimer()

                    runOnUiThread {
                        hideDialog()
                        dialog?.dismiss()
                    }
                }
            }
        }
        // First tick right away, then one per second.
        mTimeOutTimer?.schedule(mTimeOutTimerTask, 0, 1000)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling both Timers stops their threads from calling back into a destroyed activity,
        // and their scheduled tasks are dropped with them.
        mTimer?.cancel()
        mTimeOutTimer?.cancel()
    }

    /**
     * When reached through stopTimer this runs on the UI thread. It also closes the dialog, so any
     * caller that only wants the watchdog gone still loses the dialog.
     */
    private fun stopTimeOutTimer() {
        mTimeOutTimer?.cancel()
        mTimeOutTimerTask?.cancel()
        mTimeOutTimer = null
        mTimeOutTimerTask = null
        mTimerRun = false

        runOnUiThread {
            hideDialog()
            dialog?.dismiss()
        }
    }
}
