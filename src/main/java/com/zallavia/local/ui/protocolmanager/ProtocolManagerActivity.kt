/*
 * Shows the protocol list plus a modal dialog with each protocol's update status, driven by
 * observable values on the view model. initData subscribes to the model's action, protocols,
 * localProtocols, localProtocol, startDownload and showProtocolDialog values, then asks the model
 * to load local protocol data from assets. The right-button handler either reopens the dialog or
 * clears the local list and calls refreshAgreement, setting showDialog so a later non-empty
 * localProtocols value opens the dialog. The dialog and its adapter are built on first show and
 * reused, and the auto-update checkbox is mirrored between the screen and the dialog and saved
 * through ProtocolDownloadUtil.
 */
package com.zallavia.local.ui.protocolmanager

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.daimajia.androidanimations.library.YoYo
import com.hjq.base.BaseAdapter
import com.hjq.demo.R
import com.hjq.demo.widget.anim.RotaionAnimator
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.base.keyevent.bean.LocalEventBean
import com.zallavia.local.ui.protocolmanager.adapter.ProtocolAdapter
import com.zallavia.local.ui.protocolmanager.adapter.UpdateProtocolAdapter
import com.zallavia.local.ui.protocolmanager.module.ProtocolManagerVm
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.ui.selectmode.bean.LocalProtocolStatus
import com.zallavia.local.util.protocol.ProtocolDownloadUtil
import com.zallavia.main.util.ClickUtil
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

@Route(path = RouteMrg.PROTOCOL_MANAGER)
class ProtocolManagerActivity :LocalVmActivity<ProtocolManagerVm>() {
    /**
     * Each view is looked up on first access and the result is cached, so these must not be read
     * before the layout from getLayoutId is in place.
     */
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }
    private val llUpdateProgress by lazy { findViewById<LinearLayout>(R.id.llUpdateProgress) }
    private val ivUpdateRefresh by lazy { findViewById<ImageView>(R.id.ivUpdateRefresh) }
    private val tvUpdateRefresh by lazy { findViewById<TextView>(R.id.tvUpdateRefresh) }
    private val llAutoUpdate by lazy { findViewById<LinearLayout>(R.id.llAutoUpdate) }
    private val cbAutoUpdate by lazy { findViewById<CheckBox>(R.id.cbAutoUpdate) }

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol_manager
    }

    /**
     * Backs the main list and receives every value of the model's protocols stream.
     */
    var adapter :ProtocolAdapter? = null
    override fun initView() {
        adapter = ProtocolAdapter(this)
        recyclerView?.adapter = adapter

        // The first tap builds the dialog from the current localProtocols value, and nothing
        // appears if that list is null or empty; later taps rebind the checkbox listeners and show
        // the existing dialog again.
        ClickUtil.applySingleDebouncing(llUpdateProgress) {
            if (protocolDialog == null){
                showProtocolDialog(mCurrentVM.localProtocols.value)
            }else{
                refreshAutoUpdate()
                protocolDialog?.show()
            }
        }

        // repeat(-1) keeps the rotation looping, and the handle is kept so onDestroy can stop it.
        currentRefreshAnim = YoYo.with(RotaionAnimator(resources.getDimension(R.dimen.dp_20)))
                .duration(1000L)
                .repeat(-1)
                .playOn(ivUpdateRefresh)
    }

    var currentRefreshAnim : YoYo.YoYoString? = null

    override fun initData() {
        // Only "startWaiting" and "stopWaiting" are acted on; any other action is ignored.
        mCurrentVM.mAction.observe(this, DataObserver {
            when(it.action){
                "startWaiting"->{
                    showDialog(it.message as? String)
                }
                "stopWaiting"->{
                    hideDialog()
                }
            }
        })

        mCurrentVM.protocols.observe(this, DataObserver {
            adapter?.setData(it)
        })

        // showDialog is raised only by onRightClick, so the dialog opens on its own just for the
        // list that follows that refresh; showProtocolDialog clears the flag once it has shown.
        mCurrentVM.localProtocols.observe(this, DataObserver {
            if (showDialog){
                showProtocolDialog(it)
            }
            refreshDownloadProgress(it?.toMutableList())
        })
        // One protocol's change is patched into or appended to the dialog rows, then progress is
        // recomputed from the whole local list.
        mCurrentVM.localProtocol.observe(this, DataObserver {
          updateProtocolInfo(it)
            refreshDownloadProgress(mCurrentVM.localProtocols.value?.toMutableList())
        })
        // On false, any pending auto-open is cancelled and the local list is reloaded from assets;
        // progress is recomputed first, so it still uses the list as it stood before the reload.
        mCurrentVM.startDownload.observe(this, DataObserver {
            if (!it){
                showDialog = false
            }
            refreshDownloadProgress(mCurrentVM.localProtocols.value?.toMutableList())

            if (it == false){
                mCurrentVM.refreshLocalProtocolData(assets)
            }
        })

        mCurrentVM.showProtocolDialog.observe(this, DataObserver {
            if (it){
                // True when no dialog exists or it is hidden; a non-empty adapterDialog implies
                // the dialog exists, since both are created together.
                val currentDialogCount = protocolDialog == null || !protocolDialog!!.isShowing
                if (adapterDialog?.count?:0 >0 && currentDialogCount){
                    protocolDialog?.show()
                    // Resetting the request stops the same value from showing the dialog again.
                    mCurrentVM.showProtocolDialog.value = false
                }
            }
        })

        mCurrentVM.refreshLocalProtocolData(assets)
    }


    /**
     * While a download runs and a local list exists, the dialog is just reopened. Otherwise
     * progress and dialog rows are cleared and showDialog is set before localProtocols is nulled;
     * showProtocolDialog ignores a null list, so the flag survives until refreshAgreement yields a
     * non-empty one.
     */
    override fun onRightClick(view: View) {
        if (mCurrentVM.startDownload.value == true){
            if (mCurrentVM.localProtocols.value == null){
                showDialog = true
                refreshDownloadProgress(null)
                adapterDialog?.setData(null)
                mCurrentVM.localProtocols.value = null
                mCurrentVM.refreshAgreement()
            }else{
                if (protocolDialog == null){
                    showProtocolDialog(mCurrentVM.localProtocols.value)
                }else{
                    refreshAutoUpdate()
                    protocolDialog?.show()
                }
            }
        }else{
            showDialog = true
            refreshDownloadProgress(null)
            adapterDialog?.setData(null)
            mCurrentVM.localProtocols.value = null
            mCurrentVM.refreshAgreement()
        }
    }


    /**
     * Progress is the share of protocols not in NONE or UPDATING. Example: 4 items with 1 UPDATING
     * gives (4-1)*100.0/4 = 75, shown as "75%". The bar is hidden for an empty list, or at 100%
     * when startDownload is false; at 100% with startDownload true or null it stays visible.
     */
    private fun refreshDownloadProgress(value: List<LocalProtocol?>?) {
        val count = value?.size ?: 0
        if (count == 0){
            tvUpdateRefresh?.text = "${getString(R.string.协议更新_更新进度)}:0%"
            llUpdateProgress?.visibility = View.GONE
        }else{
            // protocols not yet updated or still updating
            val downloading : Int = value?.count { it?.status == LocalProtocolStatus.NONE || it?.status == LocalProtocolStatus.UPDATING}?:0

            val rate = (count -downloading)*100.0/count

            tvUpdateRefresh?.text = "${getString(R.string.协议更新_更新进度)}:${rate.toInt()}%"
            if (rate.toInt() ==100 && mCurrentVM.startDownload.value == false){
                llUpdateProgress?.visibility = View.GONE
            }else{
                llUpdateProgress?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rows match on appProtocolId: the first match has message and status copied into it in place
     * and only that row is redrawn. With no match the protocol is appended unless its id is empty;
     * if the dialog adapter does not exist yet, nothing changes.
     */
    private fun updateProtocolInfo(localProtocol: LocalProtocol){
        if (adapterDialog?.count ?:0 >0){
            for (index in 0 until  adapterDialog!!.count){
                val item = adapterDialog!!.getItem(index)
                if (item?.appProtocolId == localProtocol.appProtocolId){
                    item?.message = localProtocol.message
                    item?.status = localProtocol.status
                    adapterDialog?.notifyItemChanged(index)
                    return
                }
            }
        }

        if (!TextUtils.isEmpty(localProtocol.appProtocolId)){
            adapterDialog?.addItem(localProtocol)
        }
    }

    /**
     * Built once by showProtocolDialog and dismissed in onDestroy.
     */
    var protocolDialog :DialogPlus? = null
    var adapterDialog : UpdateProtocolAdapter? = null
    /**
     * Set before a refresh so the next non-empty localProtocols value opens the dialog.
     */
    var showDialog = false

    /**
     * A null or empty list returns before anything is built or shown, leaving showDialog
     * unchanged.
     */
    private fun showProtocolDialog(value: List<LocalProtocol>?) {
        if (value.isNullOrEmpty()) return
        if (protocolDialog == null){
            val radius = resources.getDimensionPixelOffset(R.dimen.dp_24)
            val vertical = resources.getDimensionPixelOffset(R.dimen.dp_100)
            protocolDialog = DialogPlus.newDialog(this)
                    .setContentHolder(ViewHolder(R.layout.update_protocol_dialog))
                    .setContentBackgroundResource(R.drawable.shape_white_corner_10)
                    .setGravity(Gravity.CENTER)
                    .setMargin(radius,vertical,radius,vertical)
                    .setCancelable(false)
                    .create()
            // With setCancelable(false), this button is the dialog's close control.
            protocolDialog!!.holderView.findViewById<TextView>(R.id.tvConfirm).apply {
                visibility = View.VISIBLE
                setOnClickListener{
                    protocolDialog?.dismiss()
                }
            }

            val recyclerView = protocolDialog!!.holderView.findViewById<RecyclerView>(R.id.recyclerView)
            adapterDialog = UpdateProtocolAdapter(this)
            adapterDialog?.apply {
                setOnItemClickListener(object :BaseAdapter.OnItemClickListener{
                    override fun onItemClick(
                        recyclerView: androidx.recyclerview.widget.RecyclerView?,
                        itemView: View?,
                        position: Int
                    ) {
                        // Only rows in UPDATE_FAIL start a new download when tapped; taps on rows
                        // in other states do nothing.
                        val protocol = adapterDialog?.getItem(position)
                        if (protocol?.status == LocalProtocolStatus.UPDATE_FAIL){
                            mCurrentVM.downloadLocalProtocol(protocol)
                        }
                    }

                })
            }
            recyclerView.adapter = adapterDialog
        }

        // Entries are merged through updateProtocolInfo, so rows already present are updated
        // rather than added twice.
        value?.forEach {
            updateProtocolInfo(it)

        }
        refreshAutoUpdate()
        protocolDialog?.show()
        showDialog = false
    }

    /**
     * Loads the saved flag into both checkboxes, then reinstalls the click listeners. When the
     * dialog does not exist, its lookups are null and only the screen's checkbox is synced.
     */
    private fun refreshAutoUpdate() {
        val llAutoUpdate = protocolDialog?.holderView?.findViewById<LinearLayout>(R.id.llAutoUpdate)
        val cbAutoUpdate = protocolDialog?.holderView?.findViewById<CheckBox>(R.id.cbAutoUpdate)
        val tvAutoUpdate = protocolDialog?.holderView?.findViewById<TextView>(R.id.tvAutoUpdate)
        val autoUpdate = ProtocolDownloadUtil.isAutoUpdate()
        this@ProtocolManagerActivity.cbAutoUpdate?.isChecked = autoUpdate
        cbAutoUpdate?.isChecked = autoUpdate
        this@ProtocolManagerActivity.llAutoUpdate?.setOnClickListener {
            // Every toggle flips from the screen's checkbox state rather than the dialog's, then
            // writes both boxes and saves the new value.
            val selected = !(this@ProtocolManagerActivity.cbAutoUpdate?.isChecked ?: false)
            cbAutoUpdate?.isChecked = selected
            this@ProtocolManagerActivity.cbAutoUpdate?.isChecked = selected
            ProtocolDownloadUtil.saveAutoUpdate(selected)
        }

        tvAutoUpdate?.setOnClickListener {
            val selected = !(this@ProtocolManagerActivity.cbAutoUpdate?.isChecked ?: false)
            cbAutoUpdate?.isChecked = selected
            this@ProtocolManagerActivity.cbAutoUpdate?.isChecked = selected
            ProtocolDownloadUtil.saveAutoUpdate(selected)
        }

        llAutoUpdate?.setOnClickListener {
            val selected = !(this@ProtocolManagerActivity.cbAutoUpdate?.isChecked ?: false)
            cbAutoUpdate?.isChecked = selected
            this@ProtocolManagerActivity.cbAutoUpdate?.isChecked = selected
            ProtocolDownloadUtil.saveAutoUpdate(selected)
        }
    }

    override fun dealLocalInfo(event: LocalEventBean) {
    }

    override fun onResume() {
        super.onResume()
        // Redraws dialog rows that may have changed while paused, then resyncs the checkboxes and
        // asks the model to recompute progress.
        if (protocolDialog?.isShowing == true){
            adapterDialog?.notifyDataSetChanged()
        }
        refreshAutoUpdate()
        mCurrentVM.refreshDownloadProgress()
    }

    override fun onDestroy() {
        // Stops the endless rotation and dismisses the dialog before the base class tears down the
        // activity.
        currentRefreshAnim?.stop()
        protocolDialog?.dismiss()
        super.onDestroy()
    }
}
