/*
 * Loads the platform connection settings through the view model, shows them in setting bars and
 * saves the edited copy back. initData asks PlatformConfigVm for the config, and initObserver
 * receives it as an ACTION_PLATFORM_CONFIG action, stores it in mCurrentPlatformConfigBean and
 * fills the views. Each setting bar opens a dialog that checks its input and writes the result
 * into that same bean. On the title bar's right button, the bean is copied into a
 * SavePlatformConfigBean, checked again and passed to setPlatformConfig, whose reply returns as
 * ACTION_PLATFORM_CONFIG_SAVE. mSelectedItem is shared by the address-method menu, the IP and URL
 * dialogs and the save check, and decides whether the URL or the IP address is required.
 */
package com.zallavia.local.ui.platformconfig

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.widget.layout.SettingBar
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.collectorconfig.DeviceResponseBean
import com.kyleduo.switchbutton.SwitchButton

/**
 * 平台设置
 */
@Route(path = RouteMrg.LOCAL_PLATFORM_CONFIG)
class PlatformConfigActivity : LocalVmActivity<PlatformConfigVm>() {

    /**
     * The config last delivered by the view model, which every dialog edits in place. While it is
     * null, the dialogs still change the bar text but their safe-call writes store nothing.
     */
    var mCurrentPlatformConfigBean: PlatformConfigBean? = null

    /**
     * Each view is found with findViewById on first access, after the layout from getLayoutId is
     * in place.
     */
    val sbbEnable by lazy { findViewById<SwitchButton>(R.id.sbb_enable_statue) }
    val sbAddressMethod by lazy { findViewById<SettingBar>(R.id.sb_address_method) }
    val sbIpAddress by lazy { findViewById<SettingBar>(R.id.sb_ip_address) }
    val sbBakIpAddress by lazy { findViewById<SettingBar>(R.id.sb_bak_ip_address) }
    val sbUrlAddress by lazy { findViewById<SettingBar>(R.id.sb_url_address) }
    val sbBakUrlAddress by lazy { findViewById<SettingBar>(R.id.sb_bak_url_address) }
    val sbPort by lazy { findViewById<SettingBar>(R.id.sb_port) }

    override fun getLayoutId(): Int = R.layout.activity_platform_config

    /**
     * Only wires the listeners here; the config is requested in initData.
     */
    override fun initView() {
        initListener()
    }

    /**
     * Address-method value that picks the required field: 1 means the URL is required and the IP
     * may be empty, and any other value means the IP is required. It stays 1 until a loaded config
     * or a menu choice changes it.
     */
    var mSelectedItem = 1

    /**
     * 初始化监听
     */
    private fun initListener() {
        //是否使用平台功能
        sbbEnable?.let {
            // The enabled state is stored as 2 for on and 1 for off. The observer uses
            // setCheckedNoEvent when loading, so loading does not pass through this listener.
            it.setOnCheckedChangeListener { _, isChecked ->
                mCurrentPlatformConfigBean?.enable = if (isChecked) 2 else 1
            }
        }

        //地址获取方式
        ClickUtils.applySingleDebouncing(sbAddressMethod) {
            // Descriptions are added in list order, so the menu position picked later is also the
            // index into addressMethodList. A null description shows as an empty row.
            val dataSource = mutableListOf<String>()
            mCurrentPlatformConfigBean?.let {
                it.addressMethodList?.let { addressMethodList ->
                    for (bean in addressMethodList) {
                        val item = bean.description ?: ""
                        dataSource.add(item)
                    }
                }
            }
            //弹出地址获取方式菜单
            MenuDialog.Builder(mContext)
                .setList(dataSource)
                .setListener(object : MenuDialog.OnListener<String> {
                    override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                        sbAddressMethod?.setRightText(data)
                        mCurrentPlatformConfigBean?.let {
                            // If the picked entry or its methodVal is null, addressMethod becomes
                            // 0, which then counts as IP mode below. For example, picking an entry
                            // with methodVal 2 gives mSelectedItem 2, so the IP gets the asterisk.
                            it.addressMethod = mCurrentPlatformConfigBean?.addressMethodList?.get(position)?.methodVal?:0
                        }
                        // Read back from the bean; if the bean is null, this falls back to 1,
                        // which is URL mode.
                        mSelectedItem = mCurrentPlatformConfigBean?.addressMethod?:1

                        // The asterisk marks the same field that onRightClick refuses to save
                        // empty.
                        if (mSelectedItem == 1) {
                            sbUrlAddress?.setAsteriskVisible(true)
                            sbIpAddress?.setAsteriskVisible(false)
                        } else {
                            sbIpAddress?.setAsteriskVisible(true)
                            sbUrlAddress?.setAsteriskVisible(false)
                        }
                    }

                })
                .show()
        }

        //IP地址
        ClickUtils.applySingleDebouncing(sbIpAddress) {
            // A missing address becomes "...", which splits into four empty strings, so the dialog
            // opens blank. A value that does not split into exactly four parts, such as "", also
            // opens blank.
            val iPAddress = mCurrentPlatformConfigBean?.IPAddr ?: "..."
            val splitIp = iPAddress.split(".")
            var ipAddress = arrayOf("", "", "", "")
            if (splitIp.size == 4) {
                ipAddress = arrayOf(splitIp[0], splitIp[1], splitIp[2], splitIp[3])
            }
            // Auto-dismiss is off so the dialog stays open when a check fails and returns early;
            // only the success path and cancel dismiss it.
            IpValueDialog.Builder(mContext)
                .setTitle(getString(R.string.IP地址))
                .setIp(ipAddress[0], ipAddress[1], ipAddress[2], ipAddress[3])
                .setAutoDismiss(false)
                .setListener(object : IpValueDialog.OnListener {
                    override fun onConfirm(
                        dialog: BaseDialog?,
                        ip1: String,
                        ip2: String,
                        ip3: String,
                        ip4: String
                    ) {
                        // Four empty boxes join to "...". Only in URL mode is that accepted, and
                        // it clears the IP to "". In IP mode the same input fails the empty-part
                        // check.
                        var value = "$ip1.$ip2.$ip3.$ip4"
                        if (value == "..." && mSelectedItem == 1) {
                            //平台地址优先，IP地址可空
                            value = ""
                        } else {
                            //校验IP格式
                            if (ip1.isNullOrEmpty() || ip2.isNullOrEmpty() || ip3.isNullOrEmpty() || ip4.isNullOrEmpty()) {
                                ToastUtils.showShort(getString(R.string.设置_请输入正确的ip))
                                return
                            } else if (!RegexUtils.isIP(value)) {
                                ToastUtils.showShort(getString(R.string.设置_请输入正确的ip))
                                return
                            }
                        }
                        sbIpAddress?.setRightText(value)
                        mCurrentPlatformConfigBean?.IPAddr = value
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }

        //备用IP地址
        ClickUtils.applySingleDebouncing(sbBakIpAddress) {
            val iPAddress = mCurrentPlatformConfigBean?.IPAddrBak ?: "..."
            val splitIp = iPAddress.split(".")
            var ipAddress = arrayOf("", "", "", "")
            if (splitIp.size == 4) {
                ipAddress = arrayOf(splitIp[0], splitIp[1], splitIp[2], splitIp[3])
            }
            IpValueDialog.Builder(mContext)
                .setTitle(getString(R.string.备用IP地址))
                .setIp(ipAddress[0], ipAddress[1], ipAddress[2], ipAddress[3])
                .setAutoDismiss(false)
                .setListener(object : IpValueDialog.OnListener {
                    override fun onConfirm(
                        dialog: BaseDialog?,
                        ip1: String,
                        ip2: String,
                        ip3: String,
                        ip4: String
                    ) {
                        var value = "$ip1.$ip2.$ip3.$ip4"
                        // The backup IP can be cleared with four empty boxes in either mode. A
                        // partly filled address still has to pass both checks.
                        if (value == "...") {
                            //数据可空
                            value = ""
                        } else {
                            //不可空
                            if (ip1.isNullOrEmpty() || ip2.isNullOrEmpty() || ip3.isNullOrEmpty() || ip4.isNullOrEmpty()) {
                                ToastUtils.showShort(getString(R.string.设置_请输入正确的ip))
                                return
                            } else if (!RegexUtils.isIP(value)) {
                                ToastUtils.showShort(getString(R.string.设置_请输入正确的ip))
                                return
                            }
                        }
                        sbBakIpAddress?.setRightText(value)
                        mCurrentPlatformConfigBean?.IPAddrBak = value
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }
                })
                .show()
        }

        //URL地址
        ClickUtils.applySingleDebouncing(sbUrlAddress) {
            // A null URL opens the editor empty; input is limited to 150 characters.
            val urlAddress = mCurrentPlatformConfigBean?.URLAddr ?: ""
            InputDialog.Builder(mContext)
                .setTitle(getString(R.string.URL地址))
                .setContent(urlAddress)
                .setAutoDismiss(false)
                .setMaxLength(150)
                .setListener(object : InputDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        // An empty URL is refused only in URL mode; in IP mode, clearing it is
                        // accepted.
                        if (mSelectedItem == 1 && TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getString(R.string.公共_不可空))
                            return
                        }
                        sbUrlAddress?.setRightText(content)
                        mCurrentPlatformConfigBean?.URLAddr = content
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                })
                .show()
        }

        //备用URL地址
        ClickUtils.applySingleDebouncing(sbBakUrlAddress) {
            val urlAddress = mCurrentPlatformConfigBean?.URLAddrBak ?: ""
            InputDialog.Builder(mContext)
                .setTitle(getString(R.string.备用URL地址))
                .setContent(urlAddress)
                .setMaxLength(150)
                .setAutoDismiss(false)
                .setListener(object :
                    InputDialog.OnListener {
                    // The backup URL is stored as typed, empty included, with no format check.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        sbBakUrlAddress?.setRightText(content)
                        mCurrentPlatformConfigBean?.URLAddrBak = content
                        dialog?.dismiss()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                })
                .show()
        }

        //端口号
        ClickUtils.applySingleDebouncing(sbPort) {
            // With no loaded config, the editor opens with "0".
            val port = mCurrentPlatformConfigBean?.port ?: 0
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.端口号))
                .setAutoDismiss(false)
                .setNoteText(getString(R.string.设置_值范围) + ":1 - 65535")
                .setMaxLength(5)
                .setDigits("0123456789")
                .setContent("$port")
                .setListener(object :
                    InputWithNoteDialog.OnListener {
                    // The dialog is given digits only and a maximum length of 5. Empty input is
                    // refused, and the value must be from 1 to 65535: "70000" and "0" are refused,
                    // while "8080" is stored as 8080.
                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showShort(getString(R.string.公共_不可空))
                            return
                        } else if (content.toInt() < 1 || content.toInt() > 65535) {
                            ToastUtils.showShort(getString(R.string.请输入整数_数据范围) + "1 - 65535")
                            return
                        }else{
                            // The range-checked text is parsed again with NumberUtil.parseInt, and
                            // that result is shown and stored.
                            val newPort = NumberUtil.parseInt(content)
                            sbPort?.setRightText("$newPort")
                            mCurrentPlatformConfigBean?.port = newPort
                            dialog?.dismiss()
                        }
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        dialog?.dismiss()
                    }

                })
                .show()
        }
    }

    /**
     * 单击标题栏右边按钮
     */
    override fun onRightClick(view: View) {

        // Asks for confirmation before sending anything. All checks and the save request run
        // inside onConfirm.
        MessageDialog.Builder(mContext)
            .setTitle(R.string.公共_温馨提示)
            .setMessage(getString(R.string.健康诊断_确认保存设置) + "?")
            .setListener(object : MessageDialog.OnListener {
                override fun onConfirm(dialog: BaseDialog?) {
                    // Builds the request from the current bean with fallbacks. If no config was
                    // ever loaded, enable is 0, port is 1, addressMethod is 1 and the strings are
                    // empty, so the URL-mode check below stops the save.
                    val savePlatformConfigBean = SavePlatformConfigBean().apply {
                        enable = mCurrentPlatformConfigBean?.enable ?: 0
                        protocolType = mCurrentPlatformConfigBean?.protocolType ?: 1
                        IPAddr = mCurrentPlatformConfigBean?.IPAddr ?: ""
                        IPAddrBak = mCurrentPlatformConfigBean?.IPAddrBak ?: ""
                        URLAddr = mCurrentPlatformConfigBean?.URLAddr ?: ""
                        URLAddrBak = mCurrentPlatformConfigBean?.URLAddrBak ?: ""
                        port = mCurrentPlatformConfigBean?.port ?: 1
                        addressMethod = mCurrentPlatformConfigBean?.addressMethod ?: 1
                    }

                    //值验证
                    if (mSelectedItem == 1) {
                        if (savePlatformConfigBean.URLAddr.isEmpty()) {
                            ToastUtils.showShort(sbUrlAddress?.leftText.toString() + " " + getString(R.string.正则_值不能为空))
                            return
                        }
                    } else {
                        // In IP mode the IP must be present and pass RegexUtils.isIP. The URL
                        // fields and the backup IP are not checked here.
                        if (savePlatformConfigBean.IPAddr.isEmpty()) {
                            ToastUtils.showShort(sbIpAddress?.leftText.toString() + " " + getString(R.string.正则_值不能为空))
                            return
                        } else if (!RegexUtils.isIP(savePlatformConfigBean.IPAddr)) {
                            ToastUtils.showShort(getString(R.string.公共_格式错误))
                            return
                        }
                    }
                    // Checked again because the port can come straight from the loaded config
                    // without going through the port dialog, for example a stored 0.
                    if (savePlatformConfigBean.port <= 0 || savePlatformConfigBean.port > 65535) {
                        ToastUtils.showShort(getString(R.string.公共_格式错误))
                        return
                    }

                    //保存值
                        mCurrentVM.setPlatformConfig(lifecycleOwner, context, savePlatformConfigBean)

                }

            })
            .show()
    }

    fun isUrl(url: String): Boolean {
        return Regex("[a-zA-z0-9]+://[^\\s]*").matches(url)
    }

    override fun initData() {
        // Requests the config first, then registers the observer that handles the reply and the
        // waiting and toast actions.
        mCurrentVM.getPlatformConfig(lifecycleOwner, context)
        initObserver()
    }

    /**
     * 数据监听
     */
    private fun initObserver() {
        // Handles each action by its name string; any other name is ignored.
        mCurrentVM.action.observe(lifecycleOwner, DataObserver { action ->
            when (action.action) {
                "ACTION_PLATFORM_CONFIG" -> {
                    (action.msg as? PlatformConfigBean)?.let { platformConfigBean ->
                        mCurrentPlatformConfigBean = platformConfigBean
                        // Sets the switch from the loaded value without firing the listener from
                        // initListener.
                        sbbEnable?.setCheckedNoEvent(platformConfigBean.enable == 2)

                        val addressMethodList = mCurrentPlatformConfigBean?.addressMethodList
                        if (addressMethodList != null) {
                            // Runs before the description lookup below, so whatever it changes in
                            // the list is what the label and the menu show.
                            mCurrentVM.addressMethodTrans(context, addressMethodList)
                        }
                        // Finds the entry whose methodVal equals the stored addressMethod. For
                        // example, with addressMethod 2 and entries 1 and 2, the label shows entry
                        // 2's description and mSelectedItem becomes 2. If no entry matches, the
                        // label is empty and mSelectedItem keeps its earlier value.
                        val addressMethodBean =
                            mCurrentPlatformConfigBean?.addressMethodList?.firstOrNull {
                                it.methodVal == mCurrentPlatformConfigBean?.addressMethod
                            }
                        var addressMethodName = ""
                        addressMethodBean?.apply {
                            addressMethodName = description ?: ""
                            mSelectedItem = methodVal ?: 1
                        }
                        sbAddressMethod?.setRightText(addressMethodName)

                        sbIpAddress?.setRightText(platformConfigBean.IPAddr)
                        sbBakIpAddress?.setRightText(platformConfigBean.IPAddrBak)

                        sbUrlAddress?.setRightText(platformConfigBean.URLAddr)
                        sbBakUrlAddress?.setRightText(platformConfigBean.URLAddrBak)

                        // The port is shown as text; later edits go through the port dialog.
                        sbPort?.setRightText("${platformConfigBean.port}")

                        // Sets the same asterisk rule as the menu listener, using the loaded mode.
                        if (mSelectedItem == 1) {
                            sbUrlAddress?.setAsteriskVisible(true)
                            sbIpAddress?.setAsteriskVisible(false)
                        } else {
                            sbIpAddress?.setAsteriskVisible(true)
                            sbUrlAddress?.setAsteriskVisible(false)
                        }
                    }
                }

                "ACTION_PLATFORM_CONFIG_SAVE" -> {
                    (action.msg as? DeviceResponseBean)?.let {
                        // Code 0 counts as success and closes the screen. Any other code, or a
                        // reply that is not a DeviceResponseBean, shows the failure toast and
                        // keeps the screen open.
                        if (it.code == 0) {
                            ToastUtils.showShort(getString(R.string.公共_保存成功))
                            finish()
                        } else {
                            ToastUtils.showShort(getString(R.string.保存失败))
                        }
                    } ?: ToastUtils.showShort(getString(R.string.保存失败))
                }

                "startWaiting" -> {
                    // The view model sends startWaiting and stopWaiting to show and hide the
                    // progress dialog.
                    showDialog()
                }

                "stopWaiting" -> {
                    hideDialog()
                }
                "showToast" -> {
                    // A message that is not a String is passed as null to showShort.
                    ToastUtils.showShort(action.msg as? String)
                }
            }
        })
    }
}
