/*
 * Shows a searchable, paged list of inverter devices fetched through the view model and hands the
 * tapped device back to the caller as an activity result. Typing in the search box and
 * pull-to-refresh both request page 1 and replace the list, while load-more requests the next page
 * and appends to it. refreshData sets the loadingMore flag before each request, and the
 * deviceResult observer reads that flag to choose between replacing and appending. The first load
 * starts from autoRefresh only after both observers are registered.
 */
package com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.selectinverter

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.daimajia.androidanimations.library.YoYo
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.adapter.IVSelectInverterAdapter
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.bean.IvDeviceBean
import com.zallavia.main.ui.homeagent.healthdiagnosis.ivdiagnosis.model.IVDiagnosisVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class IVSelectInverterActivity : AppVmActivity<IVDiagnosisVm>() {

    val srlInverter: SmartRefreshLayout? by lazy { findViewById(R.id.srlInverter) }
    val rvInverterList: RecyclerView? by lazy { findViewById(R.id.rvInverterList) }
    val llContent: LinearLayout? by lazy { findViewById(R.id.llContent) }
    val etSearch: AppCompatEditText? by lazy { findViewById(R.id.etSearch) }
    val inverterAdapter: IVSelectInverterAdapter by lazy { IVSelectInverterAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_inverter
    }

    override fun initView() {
        // 搜索框
        etSearch?.addTextChangedListener(textWatch)
        // The tapped device goes back to the caller under the extra key "data" with RESULT_OK, and
        // the screen then closes.
        inverterAdapter.setOnItemClickListener { adapter, _, position ->
            val ivBean = inverterAdapter.getItem(position)
            val intent = Intent().apply {
                putExtra("data", ivBean)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
        rvInverterList?.adapter = inverterAdapter
        // 设置刷新
        srlInverter?.setOnRefreshListener {
            // Load-more is switched back on here because an earlier empty page may have switched
            // it off.
            srlInverter?.setEnableLoadMore(true)
            refreshData()
        }
        // 设置加载更多
        srlInverter?.setOnLoadMoreListener {
            refreshData(false)
        }
        initAction()
    }

    override fun initData() {

    }

    val textWatch: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            // Every text change starts a fresh page-1 query with the current text, so results
            // always match what is in the box.
            srlInverter?.setEnableLoadMore(true)
            refreshData()
        }

    }

    var page = 1
    private var loadingMore = false

    private fun refreshData(isFresh: Boolean = true) {
        // An empty search box sends a null filter, which requests the list without a filter.
        val filter: String? = if (!TextUtils.isEmpty(etSearch?.text)) {
            etSearch!!.text.toString()
        } else {
            null
        }
        // A fresh request resets page to 1, and a load-more request keeps page as it is but marks
        // the next result for appending.
        if (isFresh){
            page = 1
            loadingMore = false
        }else{
            loadingMore = true
        }
        // page advances only when a load-more result arrives: a fresh search or pull-to-refresh
        // replaces the list, a load-more result is appended.
        mCurrentVM.checkIvDevice(mContext, this, if (isFresh) page else page + 1, filter)
    }

    private fun initAction() {
        mCurrentVM.deviceResult.observe(this) { data ->
            // 首次返回时淡入显示内容区域
            if (llContent?.visibility == View.GONE) {
                // The content area starts hidden and fades in over 500 ms on the first result, and
                // the GONE check keeps the fade from running again.
                YoYo.with(AlphaAnimator())
                    .duration(500)
                    .playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }
            // 重置刷新控件状态
            srlInverter?.finishRefresh()
            srlInverter?.finishLoadMore()
            // 检查是否还要加载更多
            data?.let {
                // An empty page switches off load-more until the next refresh or search switches
                // it back on.
                if(it.isEmpty()){
                    srlInverter?.setEnableLoadMore(false)
                }
            }
            // Adapter刷新
            val appending = loadingMore
            loadingMore = false
            // For example, with page 2 a load-more asks for page 3, and a non-null result makes
            // page 3. A null result leaves page unchanged, so the next load-more asks for page 3
            // again.
            if (appending && data != null) page++
            if(!appending){
                inverterAdapter.setNewInstance(data as? MutableList<IvDeviceBean>)
                // The empty view is set only once, on the first list that replaces the old one.
                if(!inverterAdapter.hasEmptyView()) {
                    inverterAdapter.setEmptyView(R.layout.view_empty_or_error)
                }
            }else{
                data?.let {
                    inverterAdapter.addData(it as MutableList<IvDeviceBean>)
                }
            }
        }
        // 监听VM动作
        mCurrentVM.action.observe(this) { data ->
            when (data.action) {
                "showToast" -> ToastUtils.showShort(data.msg as String)
                "startWaiting" -> showDialog(data.msg as? String)
                "stopWaiting" -> hideDialog()
            }
        }
        // This triggers the refresh listener with no delay, and that listener loads page 1.
        srlInverter?.autoRefresh(0)
    }

    override fun onDestroy() {
        // The watcher is removed so that text changes after destroy no longer start requests.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }
}
