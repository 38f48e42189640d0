/*
 * Edits one day's list of time ranges, each an "HH:mm" start and end plus a type (0 peak, 1
 * valley), in a RecyclerView through TimeRangeAdapter. A TimeRangeView draws the same list, and a
 * footer row inserts new ranges. The parent pushes lists in with setData or setTimeRangeList and
 * reads them back with getElectricityPriceConfig or getCurrentRightTimeRange. transTimeToInt and
 * transIntTimeToString convert between "HH:mm" and minutes since midnight for ordering and gap
 * checks. Start, end, type and insert edits set isChange and redraw the TimeRangeView, and
 * checkIsMaxTimeRange then decides whether the footer stays visible. timeRangePerMax caps ranges
 * per type and, through it, the total count.
 */
package com.zallavia.main.ui.device.workmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.TimeDialog
import com.zallavia.main.ui.device.workmode.bean.TimeRangeBean
import com.zallavia.main.ui.device.workmode.widget.TimeRangeView
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Values passed to newInstance as "type". TIME_MODE_CONTROL (2) caps the list at timeRangePerMax
 * ranges instead of twice that, and ranges added after an existing one always get type 0.
 */
const val TIME_MODE_PEEK = 0
const val TIME_MODE_ENERGY = 1
const val TIME_MODE_CONTROL = 2

class ModeTimeRangeFragment : AppVmFragment<WorkModeVm>() {
    private val rvTimeRange by lazy { mView?.findViewById<RecyclerView>(R.id.rv_mode_time_range) }
    /**
     * List pushed in by setData or setTimeRangeList. getTimeRangeList sorts and returns this list,
     * while UI edits work on mAdapter.data.
     */
    private var mTimeRangeList: ArrayList<TimeRangeBean> = arrayListOf()
    internal val tvrTime: TimeRangeView? by lazy { mView?.findViewById(R.id.tvr_time) }
    /**
     * Inflated once with no parent and attached to the adapter as its footer. A click on it
     * appends a range or fills a gap, and checkIsMaxTimeRange shows or hides it.
     */
    private val footView: View by lazy {
        LayoutInflater.from(mContext).inflate(
            R.layout.item_mode_energy_scheduling_time_range_footer,
            null
        )
    }
    /**
     * Falls back to 0 when there is no "type" argument.
     */
    private val modeType by lazy { arguments?.getInt("type") ?: 0 }
    internal val mAdapter: TimeRangeAdapter by lazy { TimeRangeAdapter(modeType) }
    /**
     * Set by edits, read through getIsChange, and cleared by the parent after it saves or loads.
     */
    var isChange = false

    companion object {
        fun newInstance(type: Int): ModeTimeRangeFragment {
            val args = Bundle()
            args.putInt("type", type)
            val fragment = ModeTimeRangeFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Maximum ranges of one type. The total limit is derived from it: 5 allows 10 ranges, or 5 in
     * mode 2. The parent overrides it from the view model.
     */
    private var timeRangePerMax = 5

    override fun getLayoutId() = R.layout.fragment_mode_time_range

    /**
     * The adapter first gets an empty list so the footer can be attached, then gets
     * mTimeRangeList, so a list stored before the view existed appears. The TimeRangeView update
     * is deferred with post.
     */
    override fun initView() {
        rvTimeRange?.layoutManager = LinearLayoutManager(context)
        rvTimeRange?.adapter = mAdapter
        mAdapter.setNewInstance(arrayListOf())
        mAdapter.addFooterView(footView)
        mAdapter.setNewInstance(mTimeRangeList)
        tvrTime?.post {
            tvrTime?.setTimeRangeList(mTimeRangeList)
        }
        checkIsMaxTimeRange()
        initListener()
    }

    private fun initListener() {
        // i is the row position. Delete asks for confirmation, add inserts after row i, the start
        // and end labels open time pickers, and the peak and valley labels switch the type.
        // Branches that do not return early end by redrawing the TimeRangeView and rechecking the
        // footer.
        mAdapter.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.iv_time_range_delete) {
                showRemoveDialog(i)
            } else if (view.id == R.id.iv_time_range_add) {
                addTimeRange(i)
            } else if (view.id == R.id.tv_time_range_start) {
                // The picker is seeded with the row's start plus ":00" seconds, and the seconds
                // column is hidden.
                TimeDialog.Builder(mContext)
                    .setTitle(getString(R.string.公共_开始时间))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setTime("${mAdapter.getItem(i).startTime}:00").setIgnoreSecond()
                    .setListener(object : TimeDialog.OnListener {
                        // Zero-pads both fields, e.g. hour 7 and minute 5 give "07:05", so string
                        // comparisons later follow clock order.
                        override fun onSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int) {
                            var h = "" + hour
                            if (h.length == 1) h = "0$h"
                            var m = "" + minute
                            if (m.length == 1) m = "0$m"
                            val startTime = "$h:$m"
                            //判断时间是否合法
                            if (i != 0){
                                // The new start must be strictly after the previous row's end. If
                                // the previous row ends at 10:00 (600), picking 10:00 gives 600 <=
                                // 600 and is refused. The toast names the previous range by its
                                // 1-based number, i.
                                if (transTimeToInt(startTime) <=
                                    transTimeToInt(mAdapter.data[i-1].endTime)){
                                    ToastUtils.showShort("${getString(
                                        R.string.工作模式_开始时间不得小于或者等于)}${getString(R.string.工作模式_时段)}${i}${getString(R.string.公共_结束时间)}")
                                    return
                                }
                            }
                            isChange = true
                            // isChange is already true here. checkTimeLegal then also rejects a
                            // start not before this row's own end.
                            if (checkTimeLegal(true, startTime, mAdapter.getItem(i).endTime)) {
                                mAdapter.getItem(i).startTime = startTime
                                mAdapter.notifyItemChanged(i)
                                tvrTime!!.setTimeRangeList(mAdapter.data as ArrayList<TimeRangeBean>)
                            }
                            checkIsMaxTimeRange()
                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }
                    }).show()
            } else if (view.id == R.id.tv_time_range_end) {
                TimeDialog.Builder(mContext)
                    .setTitle(getString(R.string.公共_结束时间))
                    .setConfirm(getString(R.string.弹窗_确定))
                    .setCancel(getString(R.string.弹窗_取消))
                    .setTime("${mAdapter.getItem(i).endTime}:00").setIgnoreSecond()
                    .setListener(object : TimeDialog.OnListener {
                        // Mirrors the start picker, but checks against the next row.
                        override fun onSelected(dialog: BaseDialog?, hour: Int, minute: Int, second: Int) {
                            var h = "" + hour
                            if (h.length == 1) h = "0$h"
                            var m = "" + minute
                            if (m.length == 1) m = "0$m"
                            val endTime = "$h:$m"
                            //判断时间是否合法
                            if (i != mAdapter.data.size-1){
                                // The new end must be strictly before the next row's start; i+2 is
                                // that row's 1-based number in the toast.
                                if (transTimeToInt(endTime) >=
                                    transTimeToInt(mAdapter.data[i+1].startTime)){
                                    ToastUtils.showShort("${getString(R.string.工作模式_结束时间不得大于或者等于)}${getString(R.string.工作模式_时段)}${i+2}${getString(R.string.公共_开始时间)}")
                                    return
                                }
                            }
                            isChange = true
                            if (checkTimeLegal(false, mAdapter.getItem(i).startTime, endTime)) {
                                mAdapter.getItem(i).endTime = endTime
                                mAdapter.notifyItemChanged(i)
                                tvrTime!!.setTimeRangeList(mAdapter.data as ArrayList<TimeRangeBean>)
                            }
                            checkIsMaxTimeRange()
                            // Rebinds row i once more 130 ms later. The coroutine runs in
                            // lifecycleScope and is cancelled if the fragment is destroyed first.
                            lifecycleScope.launch {
                                delay(130)
                                mAdapter.notifyItemChanged(i)
                            }

                        }

                        override fun onCancel(dialog: BaseDialog?) {

                        }
                    }).show()
            } else if (view.id == R.id.tv_time_range_peek) {
                // Refused when timeRangePerMax rows already have type 0. This check runs before
                // the already-selected check, so tapping an already selected peak label at the
                // limit still shows the toast.
                if (getPeekOrVallyCount(true)>=timeRangePerMax){
                    ToastUtils.showShort(getString(R.string.工作模式_不可更改时段类型))
                    return@setOnItemChildClickListener
                }
                val v = view as AppCompatTextView
                if (v.isSelected) return@setOnItemChildClickListener
                v.isSelected = true
                // Sets type 0 and its default color, and clears the selected state of the same
                // row's valley label so only one label shows as chosen.
                mAdapter.data[i].timeType = 0
                mAdapter.data[i].color = TimeRangeView.defaultColors[0]
                mAdapter.getViewByPosition(i, R.id.tv_time_range_valley)!!.isSelected = false
                mAdapter.notifyItemChanged(i)
                isChange = true
            } else if (view.id == R.id.tv_time_range_valley) {
                // Same as the peak branch, for type 1.
                if (getPeekOrVallyCount(false)>=timeRangePerMax){
                    ToastUtils.showShort(getString(R.string.工作模式_不可更改时段类型))
                    return@setOnItemChildClickListener
                }
                val v = view as AppCompatTextView
                if (v.isSelected) return@setOnItemChildClickListener
                v.isSelected = true
                mAdapter.data[i].timeType = 1
                mAdapter.data[i].color = TimeRangeView.defaultColors[1]
                mAdapter.getViewByPosition(i, R.id.tv_time_range_peek)!!.isSelected = false
                mAdapter.notifyItemChanged(i)
                isChange = true
            }
            // Redraws the TimeRangeView from the adapter data after the click has been handled.
            tvrTime!!.post {
                tvrTime!!.setTimeRangeList(mAdapter.data as ArrayList<TimeRangeBean>)
            }
            checkIsMaxTimeRange()
        }
        // With no rows, one all-day range 00:00–23:59 of type 0 is added. Otherwise
        // checkTimeRangeIsContinuous picks the insertion point and addTimeRange applies it; -1
        // means the day is covered with no gap, so nothing is added.
        footView.setOnClickListener {
            val maxSize = timeRangePerMax*2
            val maxTimeRangeNum = if (modeType == 2) timeRangePerMax else maxSize
            if (mAdapter.data.size > maxTimeRangeNum) {
                ToastUtils.showShort(getString(R.string.工作模式_达最大时段))
                return@setOnClickListener
            }
            if (mAdapter.data.size == 0){
                mAdapter.addData(TimeRangeBean("00:00","23:59",TimeRangeView.defaultColors[0],0))
                mAdapter.notifyDataSetChanged()
            }else{
                val startIndex = checkTimeRangeIsContinuous()
                if (startIndex == -1){
                    ToastUtils.showShort(getString(R.string.工作模式_不可插入更多时段编辑))
                    return@setOnClickListener
                }
                addTimeRange(startIndex)
            }
            tvrTime!!.setTimeRangeList(mAdapter.data as ArrayList<TimeRangeBean>)
            checkIsMaxTimeRange()
            isChange = true
        }
    }

    override fun initData() {
        // Hands the current mTimeRangeList to the adapter again.
        mAdapter.setNewInstance(mTimeRangeList)
    }

    /**
     * Only stores the value; the footer is not rechecked until the next checkIsMaxTimeRange call.
     */
    fun setTimeRangePerMax(timeRangePerMax: Int) {
        this.timeRangePerMax = timeRangePerMax
    }

    /**
     * 获取当前时间段
     * @return ArrayList<TimeRangeBean>
     */
    fun getTimeRangeList(): ArrayList<TimeRangeBean> {
        // Bubble-sorts the list in place by start minutes, e.g. starts 12:00 and 08:00 become
        // 08:00 and 12:00. The same list object is returned, not a copy.
        if (mTimeRangeList.size > 0) {
            for (index in 0 until mTimeRangeList.size) {
                for (index2 in 0 until mTimeRangeList.size - index - 1) {
                    val time1 = transTimeToInt(mTimeRangeList[index2].startTime)
                    val time2 = transTimeToInt(mTimeRangeList[index2 + 1].startTime)
                    if (time1 > time2) {
                        val temp = mTimeRangeList[index2]
                        mTimeRangeList[index2] = mTimeRangeList[index2 + 1]
                        mTimeRangeList[index2 + 1] = temp
                    }
                }
            }
        }
        return mTimeRangeList
    }

    /**
     * Keeps the caller's list, sorts it the same way, gives it to the adapter, redraws the
     * TimeRangeView after a post and rechecks the footer. A parse exception from transTimeToInt is
     * caught and printed, which leaves the list only partly sorted.
     */
    fun setData(timeRangeList: ArrayList<TimeRangeBean>) {
        mTimeRangeList = timeRangeList
        try {
            if (timeRangeList.size > 0) {
                for (index in 0 until mTimeRangeList.size) {
                    for (index2 in 0 until mTimeRangeList.size - index - 1) {
                        val time1 = transTimeToInt(mTimeRangeList[index2].startTime)
                        val time2 = transTimeToInt(mTimeRangeList[index2 + 1].startTime)
                        if (time1 > time2) {
                            val temp = mTimeRangeList[index2]
                            mTimeRangeList[index2] = mTimeRangeList[index2 + 1]
                            mTimeRangeList[index2 + 1] = temp
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mAdapter.setNewInstance(mTimeRangeList)
        tvrTime?.post {
            tvrTime?.setTimeRangeList(mTimeRangeList)
        }
        checkIsMaxTimeRange()
    }

    /**
     * 看看能不能添加尾布局
     */
    internal fun checkIsMaxTimeRange() {
        // Limit example: timeRangePerMax 5 gives 10 rows, or 5 in mode 2. The footer hides when
        // the last row ends at 23:59 or 23:58 or the row count reaches the limit. 23:58 counts as
        // full because addTimeRange needs at least 3 minutes after the last end. After that, the
        // whole list is rebound 450 ms later.
        val maxSize = timeRangePerMax*2
        val maxTimeRangeNum = if (modeType == 2) timeRangePerMax else maxSize
        footView.post {
            val endTime = if (mAdapter.data.size > 0) {
                mAdapter.data[mAdapter.data.size-1].endTime
            } else ""
            val maxSelect = mAdapter.data.size >= maxTimeRangeNum
            if (endTime == "23:59" || endTime == "23:58" || maxSelect) footView.visibility =
                View.GONE else footView.visibility = View.VISIBLE
            //刷新列表
            lifecycleScope.launch {
                delay(450)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * 判断是否时段是连续的
     * @return Int  不连续的index  -1为不可添加  -2为第一个时段之前可添加
     */
    private fun checkTimeRangeIsContinuous(): Int {
        // Return codes: 0 for an empty list; -2 when the first range starts after 00:01; the last
        // index when the day ends before 23:59; the first index whose gap to the next start is not
        // 1 or 2 minutes; otherwise -1. Example: 00:00–08:00 and 08:10–23:59 have a gap of 490 −
        // 480 = 10, so it returns 0.
        val list = mAdapter.data
        if (list.isEmpty()) return 0
        val startTime = list[0].startTime
        val startTimeInt = transTimeToInt(startTime)
        //第一个时段是否从0点开始
        if (startTimeInt == 0 || startTimeInt == 1) {
        } else return -2//第一个不是0
        val endTime = list[list.size - 1].endTime
        //最后一个不是23：59:00
        if (transTimeToInt(endTime) != 1439) return list.size - 1
        // An overlap gives a gap of zero or less and also returns that index; addTimeRange then
        // refuses to insert, because the gap is under 3.
        for (index in 0 until list.size - 1) {
            val time1 = transTimeToInt(list[index].endTime)
            val time2 = transTimeToInt(list[index + 1].startTime)
            if (time2 - time1 == 1 || time2 - time1 == 2) {

            } else {
                return index
            }
        }
        if (!list.isEmpty()) return -1
        return 0
    }

    /**
     * 实现在底部布局的点击
     * @param startIndex Int
     */
    private fun addTimeRange(startIndex: Int) {
        // Inserts one range at the spot checkTimeRangeIsContinuous chose. The new range gets type
        // 1 when type 0 already fills timeRangePerMax rows, except in mode 2 for inserts after a
        // row.
        val maxSize = timeRangePerMax*2
        val maxTimeRangeNum = if (modeType == 2) timeRangePerMax else maxSize
        if (mAdapter.itemCount>maxTimeRangeNum){
            ToastUtils.showShort(getString(R.string.工作模式_达最大时段))
            return
        }
        if (startIndex == -2) {//从第一个之前加时段
            val startTime = "00:00"
            // Before the first row: a first start of 00:05 (5) gives a new range 00:00–00:04. A
            // first start below 2 minutes leaves no room and is refused.
            val endTime = transIntTimeToString(transTimeToInt(mAdapter.data[0].startTime) - 1)
            if (transTimeToInt(mAdapter.data[0].startTime)<2){
                ToastUtils.showShort(getString(R.string.工作模式_不可插入更多时段))
                return
            }
            val selectMax = if (getPeekOrVallyCount(true)>=timeRangePerMax) true else false
            mAdapter.addData(0, TimeRangeBean(startTime, endTime, 0,if (selectMax) 1 else 0))
            mAdapter.notifyDataSetChanged()
            isChange = true
        } else if (startIndex == mAdapter.data.size - 1) {
            val timeRangeBean = mAdapter.data[startIndex]
            //已经是最后一个了
            if (timeRangeBean.endTime == "23:59"){
                ToastUtils.showShort(getString(R.string.工作模式_达最大时段))
                return
            }
            // After the last row: a last end of 22:00 gives 22:01–23:59. A last end of 23:58 gives
            // 1439 − 1438 + 1 = 2 < 3 and is refused.
            val startTime = transIntTimeToString(transTimeToInt(timeRangeBean.endTime) + 1)
            val endTime = "23:59"
            if (transTimeToInt(endTime) - transTimeToInt(timeRangeBean.endTime) + 1 < 3) {
                ToastUtils.showShort(getString(R.string.工作模式_达最大时段))
                return
            }
            val selectMax = if (modeType == 2) false else if(getPeekOrVallyCount(true)>=timeRangePerMax) true else false
            mAdapter.addData(
                startIndex + 1,
                TimeRangeBean(startTime, endTime, 0,if (selectMax) 1 else 0)
            )
            mAdapter.notifyDataSetChanged()
            isChange = true
        } else {
            // Between rows: the gap must be at least 3 minutes. An end of 13:00 with a next start
            // of 13:02 is refused, while a next start of 13:05 yields 13:01–13:04.
            val timeRangeBean = mAdapter.data[startIndex]
            //当前时段结束时间与后一个时段开始时间之间的间隔，单位为分钟。比如 endTime=13：00  startTime=13:02
            if (transTimeToInt(mAdapter.data[startIndex + 1].startTime) - transTimeToInt(
                    timeRangeBean.endTime
                ) < 3
            ) {
                //不可添加更多时段了
                ToastUtils.showShort(getString(R.string.工作模式_不可插入更多时段))
                return
            }
            //新时段的开始时间不应晚于其结束时间
            if (transTimeToInt(mAdapter.data[startIndex + 1].startTime) - 1 -
                (transTimeToInt(timeRangeBean.endTime) + 1) < 0
            ) {
                LogUtils.d("时段异常. 无法添加")
                return
            }
            val startTime = transIntTimeToString(transTimeToInt(timeRangeBean.endTime) + 1)
            val endTime = transIntTimeToString(transTimeToInt(mAdapter.data[startIndex + 1].startTime)-1)
            val selectMax = if (modeType == 2) false else if(getPeekOrVallyCount(true)>=timeRangePerMax) true else false
            mAdapter.addData(
                startIndex + 1,
                TimeRangeBean(startTime, endTime, 0,if (selectMax) 1 else 0)
            )
            mAdapter.notifyDataSetChanged()
            isChange = true
        }
        checkIsMaxTimeRange()
    }

    /**
     * 获取当前尖/谷已经选择了多少个
     * @return Int
     */
    private fun getPeekOrVallyCount(type:Boolean):Int{
        // true counts type 0 (peak) rows, false counts type 1 (valley) rows.
        val t = if (type) 0 else 1
        var count = 0
        for (x in 0 until mAdapter.data.size){
            if (mAdapter.data[x].timeType == t) count++
        }
        return count
    }

    private fun showRemoveDialog(position: Int) {
        MessageDialog.Builder(mContext)
            .setTitle(getString(R.string.公共_温馨提示))
            .setMessage(getString(R.string.工作模式_删除时段提示))
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Runs only on confirm; removes the row, redraws the TimeRangeView and
                    // rechecks the footer.
                    mAdapter.removeAt(position)
                    tvrTime!!.setTimeRangeList(mAdapter.data as ArrayList<TimeRangeBean>)
                    checkIsMaxTimeRange()
                }
            }).show()
    }

    /**
     * 检查时间是否合法
     * @param isStart Boolean
     * @param startTime String
     * @param endTime String
     * @return Boolean
     */
    internal fun checkTimeLegal(isStart: Boolean, startTime: String, endTime: String): Boolean {
        // Both branches apply the same rule, start strictly before end, and differ only in the
        // toast text. String comparison matches clock order only for zero-padded "HH:mm", which
        // the pickers produce.
        if (isStart) {
            if (startTime.compareTo(endTime) >= 0) {
                ToastUtils.showShort(getString(R.string.时间比较_开始时间不应晚于结束时间))
                return false
            }
        } else {
            if (startTime.compareTo(endTime) >= 0) {
                ToastUtils.showShort(getString(R.string.时间比较_结束时间不应早于开始时间))
                return false
            }
        }
        return true
    }

    /**
     * Only stores and sorts the list. The adapter and TimeRangeView keep showing their current
     * data until initView, initData or another refresh hands them the list.
     */
    fun setTimeRangeList(timeRangeList: ArrayList<TimeRangeBean>) {
        this.mTimeRangeList = timeRangeList
        try {
            if (timeRangeList != null && timeRangeList.size > 0) {
                for (index in 0 until mTimeRangeList.size) {
                    for (index2 in 0 until mTimeRangeList.size - index - 1) {
                        val time1 = transTimeToInt(mTimeRangeList[index2].startTime)
                        val time2 = transTimeToInt(mTimeRangeList[index2 + 1].startTime)
                        if (time1 > time2) {
                            val temp = mTimeRangeList[index2]
                            mTimeRangeList[index2] = mTimeRangeList[index2 + 1]
                            mTimeRangeList[index2 + 1] = temp
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获得电价set
     * @return MutableList<TimeRangeBean>
     */
    fun getElectricityPriceConfig(): MutableList<TimeRangeBean>{
        // Returns the adapter's live data, including unsorted edits; the parent casts it to
        // ArrayList before saving.
        return mAdapter.data
    }

    /**
     * Checks the current ranges (sorted by start): code -1 when they are valid, with textString
     * holding them as "HH:mm-HH:mm,HH:mm-HH:mm"; otherwise the index of the first bad range and
     * the reason to show.
     */
    fun getCurrentRightTimeRange(): TimeRangeCheck {
        // Works on the sorted list and compares the "HH:mm" strings directly. With 08:00–10:00 and
        // 09:30–11:00, "09:30" <= "10:00", so code 1 comes back with the overlap reason. Ranges
        // that share a minute at their boundary also count as overlapping.
        val list = getTimeRangeList()
        for (i in list.indices) {
            if (list[i].startTime >= list[i].endTime) {
                return TimeRangeCheck(i, getString(R.string.时间比较_开始时间不应晚于结束时间), "")
            }
            if (i > 0 && list[i].startTime <= list[i - 1].endTime) {
                return TimeRangeCheck(i, getString(R.string.设置_时段不可重叠), "")
            }
        }
        return TimeRangeCheck(-1, "", list.joinToString(",") { "${it.startTime}-${it.endTime}" })
    }

    class TimeRangeCheck(val code: Int, val reason: String, val textString: String)

    fun getIsChange(): Boolean {
        return isChange
    }

    fun setIsChange(isChange: Boolean) {
        this.isChange = isChange
    }

    /**
     * Minutes since midnight, e.g. "13:05" gives 13 * 60 + 5 = 785. Throws for non-numeric parts
     * or a string with no colon.
     */
    fun transTimeToInt(time:String):Int{
        val times = time.split(":")
        return if (times.isNotEmpty()) times[0].toInt() * 60 + times[1].toInt() else 0
    }

    /**
     * Inverse of transTimeToInt: 785 gives hour 13 and minute 5, which is padded to "13:05".
     */
    fun transIntTimeToString(time:Int):String{
        val hour = time / 60
        val minute = time % 60

        var h = "" + hour
        if (h.length == 1) h = "0$h"
        var m = "" + minute
        if (m.length == 1) m = "0$m"
        return "$h:$m"

    }

}
