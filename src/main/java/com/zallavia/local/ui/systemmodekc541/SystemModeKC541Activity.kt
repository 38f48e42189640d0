/*
 * Shows and edits the device's system mode settings: single, multi or independent host. initData
 * attaches observers to the view model's LiveData-style streams and then calls requestData;
 * dealInfo fills the screen from the resulting SystemModeInfo. The edit dialogs change only the
 * on-screen TextViews. Their text is the working copy that dealSaveInfo reads back into a JSON
 * request when the right title action is confirmed. A successful save calls exitLogin and returns
 * to SelectModelActivity, while a successful clear of offline slaves triggers a fresh requestData.
 */
package com.zallavia.local.ui.systemmodekc541

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ViewUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.selectmode.SelectModelActivity
import com.zallavia.local.ui.systemmodekc541.bean.SlaveList
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeInfo
import com.zallavia.local.ui.systemmodekc541.bean.SystemModeType
import com.zallavia.local.ui.systemmodekc541.module.SystemModeKC541Vm
import com.zallavia.local.util.role.RoleUtil
import com.zallavia.main.util.ClickUtil

/**
 * @Description:系统模式设置
 */
@Route(path = RouteMrg.LOCAL_SYSTEM_MODE_KC541)
class SystemModeKC541Activity : LocalVmActivity<SystemModeKC541Vm>() {

    /**
     * Views are looked up lazily on first access and used through safe calls, so a view missing
     * from the layout is skipped rather than failing.
     */
    private val tvSystemMode by lazy { findViewById<TextView>(R.id.tv_system_mode) }
    private val vSingleMachine by lazy { findViewById<View>(R.id.v_single_machine) }
    private val vMultiMachine by lazy { findViewById<View>(R.id.v_multi_machine) }
    private val llSerialNumber by lazy { findViewById<LinearLayout>(R.id.ll_serial_number) }
    /**
     * The slave ID in single mode; dealSaveInfo parses this text back into the slaveID field.
     */
    private val tvSerialNumber by lazy { findViewById<TextView>(R.id.tv_serial_number) }
    private val tvHostSerialNumber by lazy { findViewById<TextView>(R.id.tv_host_serial_number) }
    private val llHostIp by lazy { findViewById<LinearLayout>(R.id.ll_host_ip) }
    /**
     * The host IP in dotted form; showEditHostIpDialog only opens when this text splits into at
     * least four parts.
     */
    private val tvHostIp by lazy { findViewById<TextView>(R.id.tv_host_ip) }
    private val llHostPortNumber by lazy { findViewById<LinearLayout>(R.id.ll_host_port_number) }
    private val tvHostPortNumber by lazy { findViewById<TextView>(R.id.tv_host_port_number) }
    private val tvConnectionStatu by lazy { findViewById<TextView>(R.id.tv_connection_statu) }
    /**
     * Container shown only in multi mode, together with llMultiSerialNumber.
     */
    private val vMultiSerialNumber by lazy { findViewById<View>(R.id.v_multi_serial_number) }
    private val llMultiSerialNumber by lazy { findViewById<LinearLayout>(R.id.ll_multi_serial_number) }
    /**
     * The master port in multi mode. It is edited through the llMultiSerialNumber row and read
     * back as masterParam.port on save.
     */
    private val tvMultiPortNumber by lazy { findViewById<TextView>(R.id.tv_multi_port_number) }
    /**
     * Holds one inflated row per slave from addDeviceView and is emptied before each rebuild.
     */
    private val llMachineDevice by lazy { findViewById<LinearLayout>(R.id.ll_machine_device) }

    /**
     * Visible only in multi mode for roles other than RoleUtil.isUser(). It asks the view model to
     * clear offline slave entries.
     */
    private val btnClearSingleMachine by lazy { findViewById<TextView>(R.id.btn_clear_single_machine) }

    override fun getLayoutId() = R.layout.activity_system_mode_kc541

    override fun initView() {

        // Each handler is debounced so a double tap opens only one dialog, and each dialog starts
        // from the value currently displayed.
        ClickUtil.applySingleDebouncing(btnClearSingleMachine) {
            showClearDialog()
        }
        ClickUtil.applySingleDebouncing(llSerialNumber) {
            showEditSerialNumberDialog(tvSerialNumber?.text?.toString() ?: "")
        }
        ClickUtil.applySingleDebouncing(llHostPortNumber) {
            showEditHostPortNumberDialog(tvHostPortNumber?.text?.toString() ?: "")
        }
        ClickUtil.applySingleDebouncing(llMultiSerialNumber) {
            showEditMultiSerialNumberDialog(tvMultiPortNumber?.text?.toString() ?: "")
        }
        ClickUtil.applySingleDebouncing(llHostIp) {
            showEditHostIpDialog(tvHostIp?.text?.toString() ?: "")
        }
    }

    /**
     * The right title action saves; dealInfo blanks this title in independent mode.
     */
    override fun onRightClick(view: View) {
        showSaveDialog()
    }

    override fun initData() {


        // "startWaiting" shows a loading dialog with an optional String message, and "stopWaiting"
        // hides it; other actions are ignored.
        mCurrentVM.mAction.observe(this, DataObserver { action ->
            when (action.action) {
                "startWaiting" -> {
                    showDialog(action.message as? String)
                }

                "stopWaiting" -> {
                    hideDialog()
                }

                else -> {}
            }
        })

        // A null info is ignored, leaving the screen as it was.
        mCurrentVM.mInfo.observe(this, DataObserver { info ->
            info?.let {
                dealInfo(it)
            }
        })

        // On success, exitLogin(true) runs first. If SelectModelActivity is already in the stack,
        // every activity above it is finished and it is kept; otherwise a new instance is started.
        mCurrentVM.mSaveResult.observe(this, DataObserver {
            if (it) {
                exitLogin(true)
                if (ActivityUtils.isActivityExistsInStack(SelectModelActivity::class.java)) {
                    ActivityUtils.finishToActivity(SelectModelActivity::class.java, false)
                } else {
                    ActivityUtils.startActivity(SelectModelActivity::class.java)
                }
            }
        })
        // After a successful clear, the whole screen is reloaded so the slave list drops the
        // removed entries.
        mCurrentVM.mClearResult.observe(this, DataObserver {
            if (it) {
                mCurrentVM.requestData()
            }
        })


        // The observers above are in place before this first request, so its result is routed to
        // dealInfo.
        mCurrentVM.requestData()
    }

    private fun dealInfo(it: SystemModeInfo) {
        // All mode-specific sections are hidden first, so a switch between modes on refresh leaves
        // only the current mode's section visible. Independent mode shows neither section.
        vSingleMachine?.visibility = View.GONE
        vMultiMachine?.visibility = View.GONE
        vMultiSerialNumber?.visibility = View.GONE
        llMultiSerialNumber?.visibility = View.GONE
        when (it.sysMode) {
            SystemModeType.MULTI_MODE -> {
                tvSystemMode?.text = getString(R.string.多机)
                vMultiMachine?.visibility = View.VISIBLE
                vMultiSerialNumber?.visibility = View.VISIBLE
                llMultiSerialNumber?.visibility = View.VISIBLE
                if (!RoleUtil.isUser()) {
                    btnClearSingleMachine?.visibility = View.VISIBLE
                    llMachineDevice?.visibility = View.VISIBLE
                } else {

                    llMachineDevice?.visibility = View.GONE
                }

                tvMultiPortNumber?.text = it.masterParam?.port?.toString() ?: ""
                // Rows are removed before being rebuilt; without this, every refresh (for example
                // after a clear) would append duplicate slave rows.
                llMachineDevice?.removeAllViews()
                it.slaveList?.forEachIndexed { index, ite ->
                    llMachineDevice?.addView(addDeviceView(index, ite))
                }
            }
            SystemModeType.SINGLE_MODE -> {
                tvSystemMode?.text = getString(R.string.单机)
                vSingleMachine?.visibility = View.VISIBLE
                btnClearSingleMachine?.visibility = View.GONE
                // Missing values become empty text, which is later what dealSaveInfo parses.
                tvSerialNumber?.text = it.slaveParam?.slaveID?.toString() ?: ""
                tvHostIp?.text = it.slaveParam?.masterIP ?: ""
                tvHostPortNumber?.text = it.slaveParam?.masterPort?.toString() ?: ""
                tvHostSerialNumber?.text = it.masterInfo?.SN ?: ""
                // A linkStatus matching none of the three constants leaves the previous status
                // text unchanged.
                if (it.masterInfo?.linkStatus == SystemModeType.LINK_STATUS_SUCCESS) {
                    tvConnectionStatu?.text = getString(R.string.连接成功)
                } else if (it.masterInfo?.linkStatus == SystemModeType.LINK_STATUS_FAIL) {
                    tvConnectionStatu?.text = getString(R.string.连接失败)
                } else if (it.masterInfo?.linkStatus == SystemModeType.LINK_STATUS_NOT_CONNECT) {
                    tvConnectionStatu?.text = getString(R.string.未连接)
                }
            }
            SystemModeType.INDEPENDENT_MODE -> {
                tvSystemMode?.text = getString(R.string.独立主机)
                btnClearSingleMachine?.visibility = View.GONE
                // Independent mode has no editable fields, so the right title text is emptied.
                setRightTitle("")
            }
            else -> {
            }
        }
    }

    /**
     * Inflates one slave row. The label is the single-machine string plus a 1-based position:
     * index 0 gives a suffix of 1, and index 2 a suffix of 3.
     */
    private fun addDeviceView(index: Int, slaveList: SlaveList): View {
        val view = ViewUtils.layoutId2View(R.layout.item_system_mode_multi_machine)
        val mTvSingleMachine = view.findViewById<TextView>(R.id.tv_single_machine)
        val mTvSingleMachineSerialNumber =
            view.findViewById<TextView>(R.id.tv_single_machine_serial_number)
        val mTvSingleMachineIp = view.findViewById<TextView>(R.id.tv_single_machine_ip)
        val mTvConnectionStatue = view.findViewById<TextView>(R.id.tv_connection_statue)


        mTvSingleMachine?.text = getString(R.string.单机) + (index + 1)
        mTvSingleMachineSerialNumber?.text = slaveList.slaveSN ?: ""
        mTvSingleMachineIp?.text = slaveList.slaveIP ?: ""
        // As in single mode, an unrecognised linkStatus leaves the status text at the layout
        // default.
        if (slaveList.linkStatus == SystemModeType.LINK_STATUS_SUCCESS) {
            mTvConnectionStatue?.text = getString(R.string.连接成功)
        } else if (slaveList.linkStatus == SystemModeType.LINK_STATUS_FAIL) {
            mTvConnectionStatue?.text = getString(R.string.连接失败)
        } else if (slaveList.linkStatus == SystemModeType.LINK_STATUS_NOT_CONNECT) {
            mTvConnectionStatue?.text = getString(R.string.未连接)
        }

        return view
    }

    private fun showClearDialog() {
        // Non-cancelable confirmation; only the confirm button sends the clear request, and cancel
        // does nothing.
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.是否清理离线的单机信息) + "?")
            .setConfirm(R.string.弹窗_确定)
            .setCancel(R.string.弹窗_取消)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {

                    mCurrentVM.requestClearSlaveInfo()
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    private fun showSaveDialog() {
        // Confirmation before saving. Confirming runs dealSaveInfo, whose result arrives through
        // mSaveResult.
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.系统模式保存提示) + "?")
            .setConfirm(R.string.弹窗_确定)
            .setCancel(R.string.弹窗_取消)
            .setCancelable(false)
            .setCanceledOnTouchOutside(false)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    dealSaveInfo()
                }

                override fun onCancel(dialog: BaseDialog?) {
                }
            })
            .show()
    }

    /**
     * Builds the save request from the last loaded mode plus the current TextView contents rather
     * than from the loaded data. With no loaded info, nothing is sent.
     */
    private fun dealSaveInfo() {

        val jsonObject = JSONObject()

        mCurrentVM.mInfo.value?.let {
            // sysMode is always echoed back unchanged; this screen cannot switch modes.
            jsonObject.put("sysMode", it.sysMode)
            when (it.sysMode) {
                SystemModeType.MULTI_MODE -> {
                    val masterParam = JSONObject()
                    // Despite its name, masterIp holds the port text of tvMultiPortNumber. For
                    // example, "8080" is put as masterParam {"port": 8080}.
                    val masterIp =
                        tvMultiPortNumber?.text?.toString() ?: ""
                    masterParam.put("port", NumberUtil.parseInt(masterIp))
                    jsonObject.put("masterParam", masterParam)
                }

                SystemModeType.SINGLE_MODE -> {
                    // Single mode sends slaveParam with slaveID and masterPort as numbers and
                    // masterIP as the dotted string.
                    val slaveInfo = JSONObject()
                    val slaveID =
                        tvSerialNumber?.text?.toString() ?: ""
                    slaveInfo.put("slaveID", NumberUtil.parseInt(slaveID))
                    val masterIp =
                        tvHostIp?.text?.toString() ?: ""
                    slaveInfo.put("masterIP", masterIp)
                    val masterPort =
                        tvHostPortNumber?.text?.toString() ?: ""
                    slaveInfo.put("masterPort", NumberUtil.parseInt(masterPort))

                    jsonObject.put("slaveParam", slaveInfo)
                }

                // Independent mode sends only sysMode.
                SystemModeType.INDEPENDENT_MODE -> {}
                else -> {
                }
            }

            mCurrentVM.requestSaveData(jsonObject)
        }


    }

    private fun showEditSerialNumberDialog(serialNumber: String) {
        // Auto-dismiss is off, so the dialog stays open on invalid input and is dismissed by hand
        // on valid confirm or on cancel. Input is numeric and at most 3 characters.
        InputDialog.Builder(mContext)
            .setTitle(R.string.编号)
            .setContent(serialNumber)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setMaxLength(3)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // checkInput returns null or empty for valid input, otherwise a message to
                    // toast. Only valid input reaches tvSerialNumber.
                    val checkInput =
                        mCurrentVM.checkInput(SystemModeType.SINGLE_MACHINE_EDIT_SERIALNUMBER, content)
                    if (checkInput.isNullOrEmpty()) {
                        tvSerialNumber?.text = content
                        dialog?.dismiss()
                    } else {
                        toast(checkInput)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    private fun showEditMultiSerialNumberDialog(serialNumber: String) {
        // Edits the multi mode port held in tvMultiPortNumber; numeric, at most 5 characters.
        InputDialog.Builder(mContext)
            .setTitle(R.string.端口号)
            .setContent(serialNumber)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setMaxLength(5)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    // Empty input is rejected here with its own toast before checkInput is
                    // consulted, and the dialog stays open.
                    if (content.isEmpty()) {
                        toast(R.string.设置_值不能为空)
                        return
                    }
                    val checkInput =
                        mCurrentVM.checkInput(SystemModeType.MULTI_MACHINE_EDIT_SERIALNUMBER, content)
                    if (checkInput.isNullOrEmpty()) {
                        tvMultiPortNumber?.text = content
                        dialog?.dismiss()
                    } else {
                        toast(checkInput)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    private fun showEditHostPortNumberDialog(hostPortNumber: String) {
        // Edits the single mode host port with the same keep-open validation flow, numeric and at
        // most 5 characters.
        InputDialog.Builder(mContext)
            .setTitle(R.string.主机端口号)
            .setContent(hostPortNumber)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setMaxLength(5)
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setInputType(InputType.TYPE_CLASS_NUMBER)
            .setListener(object : InputDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?, content: String) {
                    val checkInput =
                        mCurrentVM.checkInput(SystemModeType.SINGLE_MACHINE_HOST_PORT_NUMBER, content)
                    if (checkInput.isNullOrEmpty()) {
                        tvHostPortNumber?.text = content
                        dialog?.dismiss()
                    } else {
                        toast(checkInput)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    private fun showEditHostIpDialog(ip: String) {
        if (!ip.contains(".")) {
            return
        }
        val ips = ip.split(".")
        if (ips.size < 4) {
            return
        }
        IpValueDialog.Builder(mContext)
            .setTitle(R.string.主机IP)
            .setIp(ips[0], ips[1], ips[2], ips[3])
            .setWidth(ScreenUtils.getAppScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setAutoDismiss(false)
            .setListener(object : IpValueDialog.OnListener {
                override fun onConfirm(
                    dialog: BaseDialog?,
                    ip1: String,
                    ip2: String,
                    ip3: String,
                    ip4: String
                ) {
                    // All four fields must be non-empty. Otherwise a toast is shown and the dialog
                    // stays open because auto-dismiss is off.
                    if (ip1.isNotEmpty() && ip2.isNotEmpty() && ip3.isNotEmpty() && ip4.isNotEmpty()) {
                        dialog?.dismiss()
                    } else {
                        toast(R.string.设置_请输入正确的ip)
                        return
                    }
                    val s = "$ip1.$ip2.$ip3.$ip4"
                    tvHostIp?.text = s
                }


                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }
            })
            .show()
    }

    override fun onDestroy() {

        super.onDestroy()

    }
}
