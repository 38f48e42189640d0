/*
 * Shows one kind of locally stored history record, chosen by the LocalRecordBean in the "record"
 * intent extra, as a paged list that can run forward or backward from a chosen start position.
 * Pull-to-refresh asks the view model for the total count, and loading more asks it for the next
 * page. LiveData observers on counts and records then fill the RecordAdapter and switch between
 * the list and the empty view. The sort button and the start field both write a zero-based start
 * index into the adapter and into startIndexData, then force a refresh. Both controls are disabled
 * while a request runs and are re-enabled when records arrive.
 */
package com.zallavia.local.ui.localhistory

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.TipsDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.changewifi.module.LocalHistoryVm
import com.zallavia.local.ui.localhistory.adapter.RecordAdapter
import com.zallavia.local.ui.localhistory.util.history.bean.RecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordType
import com.zallavia.main.util.ClickUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import timber.log.Timber

/**
 * Opened through the router path; the caller must put a LocalRecordBean under "record", or
 * initData finishes the screen.
 */
@Route(path = RouteMrg.LOCAL_HISTORY)
class LocalHistoryActivity : LocalVmActivity<LocalHistoryVm>() {


    /**
     * Assigned in initView; initData calls setLocalRecord on it, so initView has to run first or
     * the lateinit access throws.
     */
    lateinit var adapter: RecordAdapter
    /**
     * Views are looked up lazily on first use and typed nullable, so every access goes through ?.
     */
    val recycleView: RecyclerView? by lazy { findViewById(R.id.recycleView) }
    val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.refreshLayout) }
    val etStart: EditText? by lazy { findViewById(R.id.etStart) }
    val tvTotal: TextView? by lazy { findViewById(R.id.tvTotal) }
    val llSort: LinearLayout? by lazy { findViewById(R.id.llSort) }
    val tvSort: TextView? by lazy { findViewById(R.id.tvSort) }
    val ivSort: ImageView? by lazy { findViewById(R.id.ivSort) }
    val vEmpty: View? by lazy { findViewById(R.id.vEmpty) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    var recordBean: LocalRecordBean? = null// 历史故障，记录，日志

    override fun getLayoutId(): Int {
        return R.layout.activity_local_history
    }


    override fun initView() {

        statusBarConfig.statusBarDarkFont(false).init()

        adapter = RecordAdapter(this)
        recycleView?.adapter = adapter
        refreshLayout?.setOnRefreshListener {
            // Sorting and start-position input are locked during a reload and unlocked in the
            // records observer.
            llSort?.isEnabled = false
            etStart?.isEnabled = false
            // Earlier pages may have turned load-more off, so a fresh reload turns it back on.
            refreshLayout?.setEnableLoadMore(true)
            mCurrentVM.requestCount()//刷新，重新请求个数
        }

        refreshLayout?.setOnLoadMoreListener {
            llSort?.isEnabled = false
            etStart?.isEnabled = false
            mCurrentVM.requestRecordMore()//去加载分页数据
        }

        etStart?.addTextChangedListener(textWatcher)
        // Debounced sort toggle that does nothing until a positive count is known; each press
        // flips isReverse, resets the start position to the matching end and reloads.
        ClickUtil.applySingleDebouncing(llSort) { v ->
            if (mCurrentVM.counts.value != null) {
                if (mCurrentVM.counts.value!! > 0) {

                    val lastIsReverse = mCurrentVM.isReverse.value ?: false
                    val isReverse = !lastIsReverse
                    if (isReverse) {
                        tvSort?.text = getString(R.string.历史记录_倒序)
                        ivSort?.setImageResource(R.drawable.icon_bdq_shengxu)
                        etStart?.setText(mCurrentVM.counts.value.toString())

                        // The field shows a one-based position but the index is zero-based: with
                        // 25 records the field reads "25" and the index is 24.
                        val index = (mCurrentVM.counts.value ?: 0) - 1
                        adapter.startIndex = index
                        mCurrentVM.startIndexData.value = index
                    } else {
                        tvSort?.text = getString(R.string.历史记录_正序)
                        ivSort?.setImageResource(R.drawable.icon_bdq_jiangxu)
                        etStart?.setText("1")
                        adapter.startIndex = 0
                        mCurrentVM.startIndexData.value = 0
                    }
                    adapter.isReverse = isReverse

                    mCurrentVM.isReverse.value = isReverse
                    // A zero-delay autoRefresh fires the refresh listener above, which requests
                    // the count again.
                    refreshLayout?.autoRefresh(0)
                }

            }
        }

        // On the keyboard action, clamps the typed position to 1..count and reloads from it; for
        // example, with 25 records "0" becomes "1" and "40" becomes "25", giving start index 24.
        etStart?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                KeyboardUtils.hideSoftInput(etStart!!)
                if (mCurrentVM.counts.value != null && mCurrentVM.counts.value!! > 0) {
                    if (TextUtils.isEmpty(etStart?.text)) {
                        etStart?.setText("1")
                    }
                    if (NumberUtil.parseInt(etStart?.text.toString()) <= 0) {
                        etStart?.setText("1")
                    }
                    if (etStart?.text.toString().toInt() > (mCurrentVM.counts.value ?: 1)) {
                        etStart?.setText((mCurrentVM.counts.value ?: 1).toString() + "")
                    }
                    val startIndex = NumberUtil.parseInt(etStart?.text.toString()) - 1
                    adapter.startIndex = startIndex
                    mCurrentVM.startIndexData.value = startIndex
                    refreshLayout?.autoRefresh(0)
                } else {
                    // With no records, the field is simply reset to "1" and nothing is reloaded.
                    etStart?.setText("1")
                }
                // Returning true consumes the editor action.
                return true
            }

        })

        // Hidden until the first count arrives and the counts observer decides between the empty
        // view and the list.
        vEmpty?.visibility = View.INVISIBLE
    }

    /**
     * 显示输入弹窗
     *
     */
    private fun showStartIndexDialog() {
        InputDialog.Builder(this)
            .setTitle(R.string.历史记录_开始位置)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setInputRegex("^[0-9]*$")
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    val startIndex = NumberUtil.parseInt(content)
                    mCurrentVM.startIndexData.value = startIndex
                    etStart?.setText(getString(R.string.历史记录_从) + ":" + startIndex)
                    refreshLayout?.autoRefresh(0)
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    /**
     * 错误提示框
     * @param tip String
     */
    private fun showTipDialog( tip:String ){

        TipsDialog.Builder(this)
            .setIcon(TipsDialog.ICON_WARNING)
            .setMessage(tip)
            .show()
    }

    override fun initData() {
        // A missing extra or one of another type leaves recordBean null, and the screen then
        // closes.
        if (intent.hasExtra("record")) {
            recordBean = intent.getSerializableExtra("record") as? LocalRecordBean
            refreshTitleLayout()
        }
        if (recordBean == null) {
            finish()
            return
        }
        adapter.setLocalRecord(recordBean)

        // The view model drives the waiting dialog through named actions; other action names are
        // ignored.
        mCurrentVM.mAction.observe(this, DataObserver {
            when (it.action) {
                "showWaitingDialog" -> {
                    showDialog()
                }
                "dismissWaitingDialog" -> {
                    hideDialog()
                }
            }
        })

        mCurrentVM.counts.observe(this, DataObserver {
            // A count of zero or less ends any pending refresh or load and shows the empty view,
            // because no records request follows to end them.
            if (it<=0){
                refreshLayout?.finishRefresh()
                refreshLayout?.finishLoadMore()
                vEmpty?.visibility=View.VISIBLE
                llContent?.visibility=View.GONE
                refreshLayout?.setEnableLoadMore(false)
            }else{
                vEmpty?.visibility=View.GONE
                llContent?.visibility=View.VISIBLE
            }
            tvTotal?.text = getString(R.string.历史记录_总计) + "：" + it
            // The adapter gets the total so it can relate positions to the whole record set.
            adapter.totalCount = it
        })
        mCurrentVM.records.observe(this, DataObserver {
            llSort?.isEnabled = true
            etStart?.isEnabled = true
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            Timber.tag("History_Data").d("记录长度："+it?.size.toString())
            // Fewer than 10 records means the last page has been reached.
            if ((it?.size ?: 0) < 10) {
                //不足一页数据，不要再去请求了
                refreshLayout?.setEnableLoadMore(false)
            }

            val page = mCurrentVM.page.value ?: 0
            // Page 0 means the list is replaced; later pages are appended.
            if (page == 0) {//第一页或刷新
                if (mCurrentVM.isReverse.value ?: false) {//倒数
                    val index=mCurrentVM.startIndexData.value ?: 0
                    // Backward from index 3 with 10 records, 3 - 10 < 0, so only the records where
                    // 3 - tName >= 0 are kept: the first 4, down to position 0.
                    if (index - (it?.size ?: 0) < 0) {//相减小于零，不合理，就不需要触发分页加载了
                        refreshLayout?.setEnableLoadMore(false)
                        val dataList = arrayListOf<RecordBean>()
                        var tName = 0
                        it?.forEach {
                            if (index - tName >= 0) {
                                dataList.add(it)
                            }
                            tName++
                        }
                        adapter.setData(dataList)
                        return@DataObserver
                    }
                }
                adapter.setData(it)
            } else {//分页追加,目前数据项的数量去掉最后一项

                // The current last row is redrawn before the new page is added.
                adapter.notifyItemChanged(adapter.count - 1)
                if (mCurrentVM.isReverse.value ?: false) {//倒数
                    val index=mCurrentVM.startIndexData.value ?: 0
                    // Example: index 24, 20 rows already shown and 10 new records gives 24 - 20 -
                    // 10 = -6 < 0, so only tName 0..4 are kept, 5 records, ending at position 0.
                    if (index - adapter.count - (it?.size ?: 0) < 0) {//相减小于零，不合理，就不需要触发分页加载了
                        refreshLayout?.setEnableLoadMore(false)
                        val dataList = arrayListOf<RecordBean>()
                        var tName = 0
                        it?.forEach {
                            if (index - adapter.count - tName >= 0) {//adapter.count+tName范围在0-index之间
                                dataList.add(it)
                            }
                            tName++
                        }
                        adapter.addData(dataList)
                        return@DataObserver
                    }
                }
                adapter.addData(it)
            }
            // Once the adapter holds as many rows as the total count, load-more is switched off.
            val totalCount = adapter.count
            if (mCurrentVM.counts.value != null) {
                if (totalCount == mCurrentVM.counts.value) {
                    refreshLayout?.setEnableLoadMore(false)
                }
            }
        })
        // The view model gets the record before the first automatic refresh requests the count.
        mCurrentVM.initData(recordBean!!)
        refreshLayout?.autoRefresh(0)
    }

    /**
     * Sets the title from the record type; any other type leaves the title unchanged.
     */
    private fun refreshTitleLayout() {
        if (recordBean != null) {
            when (recordBean!!.record) {
                LocalRecordType.GRIDTYPE -> {
                    setTitle(getString(R.string.历史记录_并脱网记录))
                }
                LocalRecordType.ALARMTYPE -> {
                    setTitle(getString(R.string.历史记录_历史故障))
                }
                LocalRecordType.USERLOGERTYPE -> {
                    setTitle(getString(R.string.历史记录_用户日志))

                }
                LocalRecordType.POWERTYPER -> {
                    setTitle(getString(R.string.历史记录_功率调度日志))

                }
            }
        }
    }

    /**
     * Local events are handed straight to the view model.
     */
    override fun dealLocalInfo(event: LocalEventBean) {
        mCurrentVM.dealWifiInfo(event)

    }

    val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        // Caps the typed value at the current total, with 0 used when no count is known yet, and
        // puts the cursor at the end after rewriting the text.
        override fun afterTextChanged(s: Editable?) {
            val totalCount=mCurrentVM.counts.value ?: 0
            if (NumberUtil.parseInt(etStart?.text?.toString()) > totalCount) {
                etStart?.let{
                    it.setText(totalCount.toString())
                    it.setSelection(it.text.length)
                }
            }

        }
    }

    override fun onDestroy() {
        // The watcher is a field of this activity, so it is detached before the view goes away.
        etStart?.removeTextChangedListener(textWatcher)
        super.onDestroy()

    }
}
