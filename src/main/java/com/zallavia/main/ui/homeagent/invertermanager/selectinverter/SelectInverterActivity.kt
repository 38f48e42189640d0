/*
 * Shows a searchable, filterable, paged list of devices from FocusOnVm and returns the one the
 * user taps to the calling screen. initView wires the search watcher, the row click,
 * pull-to-refresh, load-more and the filter dialog. initAction then reads an optional station
 * name, observes the VM's device list and action events, and starts the first load. Every trigger
 * ends in refreshData, which sends the search text and the stored filter fields to listDeviceOfOm.
 * The list observer replaces the rows when the VM's page is 1 and appends them otherwise.
 */
package com.zallavia.main.ui.homeagent.invertermanager.selectinverter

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
import com.hjq.base.BaseDialog
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmActivity
import com.hjq.demo.app.vm.vm.BaseLiveData
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.widget.anim.AlphaAnimator
import com.zallavia.main.ui.homeagent.invertermanager.adapter.SelectInverterAdapter
import com.zallavia.main.ui.homeagent.invertermanager.dialog.InverterManagerFilterDialog
import com.zallavia.main.ui.homeagent.monitor.bean.DeviceInfo
import com.zallavia.main.ui.homeagent.monitor.module.FocusOnVm
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.io.Serializable

/**
 *    desc   : 选择逆变器
 */
class SelectInverterActivity : AppVmActivity<FocusOnVm>() {

    val srlInverter by lazy { findViewById<SmartRefreshLayout>(R.id.srlInverter) }
    val rvInverterList by lazy { findViewById<RecyclerView>(R.id.rvInverterList) }
    val llContent by lazy { findViewById<LinearLayout>(R.id.llContent) }
    val etSearch by lazy { findViewById<AppCompatEditText>(R.id.etSearch) }

    val inverterAdapter: SelectInverterAdapter by lazy { SelectInverterAdapter() }

    /**
     * These filter values start empty and are read by every refreshData call. The filter dialog's
     * onSelected overwrites them, and currentStationName receives the dialog's stationId argument.
     */
    var currentDeviceTypeId: String = ""
    var currentStatueId: String = ""
    var currentStationName: String = ""
    var currentCompanyId: String = ""
    var currentCollectSNlName: String = ""
    /**
     * This is lateinit and is only assigned in initView, so onRightClick must not run before
     * initView has finished.
     */
    lateinit var filterDialog: InverterManagerFilterDialog.Builder


    override fun getLayoutId(): Int {
        return R.layout.activity_select_inverter
    }

    override fun initView() {
        etSearch?.addTextChangedListener(textWatch)

        // A tap casts the row's DeviceInfo to Serializable, returns it under the "data" extra with
        // RESULT_OK and closes the screen.
        inverterAdapter.setOnItemClickListener { _, _, position ->
            val data = inverterAdapter.getItem(position)
            val intent = Intent()
            intent.putExtra("data", data as Serializable)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        rvInverterList?.adapter = inverterAdapter

        // A pull-to-refresh turns load-more back on, because an earlier empty page may have
        // switched it off.
        srlInverter?.setOnRefreshListener {
            srlInverter?.setEnableLoadMore(true)
            refreshData()
        }

        srlInverter?.setOnLoadMoreListener {
            refreshData(false)
        }

        filterDialog =
            InverterManagerFilterDialog.Builder(context, lifecycleOwner).setVm(mCurrentVM!!)
                .setListener(object : InverterManagerFilterDialog.OnListener {

                    override fun onSelected(
                        dialog: BaseDialog?,
                        inverterSn: String,
                        deviceTypeId: String,
                        statueId: String,
                        stationId: String,
                        companyId: String,
                        modelName: String
                    ) {

                        // setText fires textWatch, which already calls refreshData with the old
                        // filter fields. The explicit refreshData below then reloads with the new
                        // fields.
                        etSearch?.setText(inverterSn)

                        currentDeviceTypeId = deviceTypeId
                        currentStatueId = statueId
                        currentStationName = stationId
                        currentCompanyId = companyId
                        currentCollectSNlName = modelName

                        refreshData()
                    }
                })

        initAction()
    }

    /**
     * Opens the filter dialog with the current search text filled in, or an empty string when the
     * field has no text.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        val cloudName = (etSearch?.text ?: "").toString()
        filterDialog.setCurrentInverterName(cloudName).show()
    }

    /**
     * The fresh flag is passed straight to listDeviceOfOm. It is true for a pull, a search or a
     * filter change, and false only for load-more.
     */
    private fun refreshData(fresh: Boolean = true) {
        if (fresh) srlInverter?.setEnableLoadMore(true)

        // An empty search box is sent as null rather than as an empty string.
        val cloudName =
            if (TextUtils.isEmpty(etSearch?.text)) null else etSearch!!.text.toString()
        // the paging offset argument is left at its default
        mCurrentVM!!.listDeviceOfOm(
            mContext,
            this,
            fresh,
            deviceSnParam = cloudName,
            deviceTypeParam = currentDeviceTypeId,
            deviceStatusParam = currentStatueId,
            stationNameParam = currentStationName,
            companyIdParam = currentCompanyId,
            collectSnParam = currentCollectSNlName
        )
    }

    override fun initData() {

    }

    private fun initAction() {

        // The station filter is preset here, before the autoRefresh call at the end, so the very
        // first request is already limited to that station.
        if (intent.hasExtra("stationName")) {
            val stationName = intent.getStringExtra("stationName")
            currentStationName = stationName ?: ""
        }

        val list: BaseLiveData<List<DeviceInfo>> = mCurrentVM!!.inverterInfos
        list.observe(this, DataObserver { allDataBeans: List<DeviceInfo>? ->

            if (llContent?.visibility == View.GONE) {
                YoYo.with(AlphaAnimator()).duration(500).playOn(llContent)
                llContent?.visibility = View.VISIBLE
            }

            srlInverter?.finishRefresh()
            srlInverter?.finishLoadMore()
            // An empty page means there is nothing more to load, so load-more is switched off
            // until the next fresh load turns it back on.
            if (allDataBeans?.isEmpty() == true) {
                srlInverter?.setEnableLoadMore(false)
            }

            // The VM's page value chooses between replacing and appending. On page 1 the list
            // replaces the adapter contents, and a list that is not a MutableList is passed as
            // null. On page 2 or later the rows are added after the existing ones.
            if (mCurrentVM!!.page == 1) {
                inverterAdapter.setNewInstance(if (allDataBeans is MutableList<DeviceInfo>) allDataBeans else null)
                // The empty-state layout is attached only once, when the adapter does not have one
                // yet.
                if (!inverterAdapter.hasEmptyView()) {
                    inverterAdapter.setEmptyView(R.layout.view_empty_or_error)
                }
            } else {
                allDataBeans?.let {
                    inverterAdapter.addData(it as MutableList<DeviceInfo>)
                }
            }
        })

        // Maps the VM's action strings to showing or hiding the waiting dialog, or to a short
        // toast. Any other action string is ignored.
        mCurrentVM!!.action.observe(this) {

            when (it.action) {
                "stopWaiting" -> {
                    hideDialog()
                }

                "startWaiting" -> {
                    showDialog(it.msg as? String)
                }

                "showToast" -> {
                    ToastUtils.showShort(it.msg as String)
                }
            }
        }

        // Fires the refresh listener at once, which starts the first fresh load. It runs only
        // after the station filter and both observers are set up.
        srlInverter?.autoRefresh(0)
    }

    val textWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // No-op
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // No-op
        }

        // Every edit of the search text starts a new fresh load, so typing five characters sends
        // five requests.
        override fun afterTextChanged(s: Editable?) {
            refreshData()
        }
    }

    override fun onDestroy() {
        // The watcher is removed before the activity is destroyed, so no late text change can call
        // refreshData.
        etSearch?.removeTextChangedListener(textWatch)
        super.onDestroy()
    }
}
