/*
 * Drives a form for adding or editing one MQTT connection setting, where the on-screen TextViews
 * plus the addressMethod and encryption indices hold the whole form state. Each row opens a text,
 * password, IP or menu dialog, and the confirmed value is written back into that row's TextView.
 * Protocol, certificate and key-file choices come from the view model's observable lists; tapping
 * a row whose list is still empty sets a show flag and requests the list, and the observer in
 * initData opens the menu once data arrives. initData reads the "data" and "listData" extras and
 * either fills the form from the edited item or applies defaults and prefetches the lists. Saving
 * validates the texts, builds an MqttInfo for mCurrentVM.saveInfo, and the saveResult observer
 * finishes with RESULT_OK on success.
 */
package com.zallavia.local.ui.mqttsetting.addmqttsetting

import com.alibaba.android.arouter.facade.annotation.Route
import com.hjq.demo.other.RouteMrg
import com.hjq.demo.app.vm.vm.DataObserver

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ScreenUtils
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.demo.ui.dialog.MessageDialog
import com.hjq.demo.ui.dialog.PasswordInputDialog
import com.hjq.widget.view.SwitchButton
import com.zallavia.local.base.LocalVmActivity
import com.zallavia.local.ui.main.fragment.setting.module.SettingAction
import com.zallavia.local.ui.mqttsetting.addmqttsetting.bean.MqttType
import com.zallavia.local.ui.mqttsetting.addmqttsetting.module.AddMQTTSettingVm
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo
import com.zallavia.main.util.ClickUtil

/**
 * 新增/编辑MQTT设置
 */
@Route(path = RouteMrg.LOCAL_ADD_MQTT_SETTING)
class AddMQTTSettingActivity :LocalVmActivity<AddMQTTSettingVm>(){
    private var editInfoDialog: BaseDialog? = null
    var item: MqttInfo? = null
    var listData:List<MqttInfo>? = null
    /**
     * Set to true only when the user taps the protocol row while no protocol list is cached. The
     * protocols observer resets it to false and opens the menu instead of prefilling the first
     * entry.
     */
    private var showProtocol:Boolean = false
    fun getEditInfoDialog(): BaseDialog? {
        return editInfoDialog
    }

    fun setEditInfoDialog(dialog: BaseDialog?) {
        editInfoDialog = dialog
    }
    fun getShowProtocol(): Boolean {
        return showProtocol
    }

    fun setShowProtocol(showMenu: Boolean) {
        showProtocol = showMenu
    }
    /**
     * Same role as showProtocol, for the server certificate list and its observer.
     */
    private var showServerCertificate:Boolean = false
    fun getShowServerCertificate(): Boolean {
        return showServerCertificate
    }

    fun setShowServerCertificate(showMenu: Boolean) {
        showServerCertificate = showMenu
    }
    /**
     * Same role as showProtocol, for the client certificate list and its observer.
     */
    private var showClientCertificate:Boolean = false
    fun getShowClientCertificate(): Boolean {
        return showClientCertificate
    }

    fun setShowClientCertificate(showMenu: Boolean) {
        showClientCertificate = showMenu
    }
    /**
     * Same role as showProtocol, for the client key file list and its observer.
     */
    private var showClientKeyFile:Boolean = false
    fun getShowClientKeyFile(): Boolean {
        return showClientKeyFile
    }

    fun setShowClientKeyFile(showMenu: Boolean) {
        showClientKeyFile = showMenu
    }
    /**
     * Each lazy lookup runs once on first access and caches its result, a null one included, so
     * none of these views may be read before the layout from getLayoutId is in place.
     */
    val swbEnable:SwitchButton? by lazy { findViewById<SwitchButton>(R.id.swb_enable) }
    val llClientid:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_clientid) }
    val tvClientid:TextView? by lazy { findViewById<TextView>(R.id.tv_clientid) }
    val llUsername:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_username) }
    val tvUsername:TextView? by lazy { findViewById<TextView>(R.id.tv_username) }
    val llPassword:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_password) }
    val tvPassword:TextView? by lazy { findViewById<TextView>(R.id.tv_password) }
    val llAddressMethod:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_address_method) }
    val tvAddressMethod:TextView? by lazy { findViewById<TextView>(R.id.tv_address_method) }
    val lineAddressIp:View? by lazy { findViewById<View>(R.id.line_address_ip) }
    val llAddressIp:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_address_ip) }
    val tvAddressIp:TextView? by lazy { findViewById<TextView>(R.id.tv_address_ip) }
    val lineAddressUrl:View? by lazy { findViewById<View>(R.id.line_address_url) }
    val llAddressUrl:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_address_url) }
    val tvAddressUrl:TextView? by lazy { findViewById<TextView>(R.id.tv_address_url) }
    val llPort:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_port) }
    val tvPort:TextView? by lazy { findViewById<TextView>(R.id.tv_port) }
    val llProtocol:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_protocol) }
    val tvProtocol:TextView? by lazy { findViewById<TextView>(R.id.tv_protocol) }
    val llEncryption:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_encryption) }
    val tvEncryption:TextView? by lazy { findViewById<TextView>(R.id.tv_encryption) }
    val lineServerCertificate:View? by lazy { findViewById<View>(R.id.line_server_certificate) }
    val llServerCertificate:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_server_certificate) }
    val tvServerCertificate:TextView? by lazy { findViewById<TextView>(R.id.tv_server_certificate) }
    val lineClientCertificate:View? by lazy { findViewById<View>(R.id.line_client_certificate) }
    val llClientCertificate:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_client_certificate) }
    val tvClientCertificate:TextView? by lazy { findViewById<TextView>(R.id.tv_client_certificate) }
    val lineClientKeyFile:View? by lazy { findViewById<View>(R.id.line_client_key_file) }
    val llClientKeyFile:LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_client_key_file) }
    val tvClientKeyFile:TextView? by lazy { findViewById<TextView>(R.id.tv_client_key_file) }
    val btnSave:TextView? by lazy { findViewById<TextView>(R.id.btn_save) }

    /**
     * Position picked in the address-method menu: 0 means the IP row is used, 1 means the URL row
     * is used, and -1 means nothing has been picked yet. encryption uses 0 for no certificates, 1
     * for a server certificate only, and 2 for server certificate, client certificate and key
     * file. silentRequest stays true only when adding a setting.
     */
    var addressMethod = -1
    var encryption = -1
    var silentRequest = true
    override fun getLayoutId(): Int {
        return  R.layout.activity_add_mqtt_setting
    }
    override fun initView() {
        // The same color is passed for both states of the switch.
        val enableColor = ContextCompat.getColor(context, R.color.kh_primary_color_blue_40a4d6)
        swbEnable?.setColor(enableColor,enableColor)
        // Every row click is debounced through ClickUtil. Each dialog is seeded with the row's
        // current text, and an empty string is used when the view or its text is null.
        ClickUtil.applySingleDebouncing(llClientid) {
            showEditDialog(getString(R.string.客户端ID),tvClientid?.text?.toString()?:"",MqttType.TYPE_CLIENT_ID)
        }
        ClickUtil.applySingleDebouncing(llUsername) {
            showEditDialog(getString(R.string.用户名),tvUsername?.text?.toString()?:"",MqttType.TYPE_USER_NAME)
        }
        ClickUtil.applySingleDebouncing(llPassword) {
            showPasswordDialog(getString(R.string.密码),tvPassword?.text?.toString()?:"",MqttType.TYPE_PASSWORD)
        }
        ClickUtil.applySingleDebouncing(llAddressIp) {
            showIpDialog(getString(R.string.IP地址),tvAddressIp?.text?.toString()?:"")
        }
        ClickUtil.applySingleDebouncing(llAddressUrl) {
            showEditDialog(getString(R.string.URL地址),tvAddressUrl?.text?.toString()?:"",MqttType.TYPE_ADDRESS_URL)
        }
        ClickUtil.applySingleDebouncing(llPort) {
            showEditDialog(getString(R.string.端口号),tvPort?.text?.toString()?:"",MqttType.TYPE_PORT)
        }
        ClickUtil.applySingleDebouncing(llAddressMethod) {
            showMenuDialog(getString(R.string.地址方式),tvAddressMethod?.text?.toString()?:"",MqttType.TYPE_ADDRESS_METHOD)
        }
        ClickUtil.applySingleDebouncing(llProtocol) {
            // The cached list is reused when it has entries. Otherwise the flag is set before the
            // request, so the observer knows to open the menu rather than only prefill the row.
            val mProtocols = mCurrentVM.protocols.value
            if(mProtocols.isNullOrEmpty()){
                showProtocol = true
                mCurrentVM.requestProtocol()
            }else{
                showMenuDialog(getString(R.string.协议),tvProtocol?.text?.toString()?:"",MqttType.TYPE_PROTOCOL,mProtocols)
            }
        }
        ClickUtil.applySingleDebouncing(llEncryption) {
            showMenuDialog(getString(R.string.地址方式),tvEncryption?.text?.toString()?:"",MqttType.TYPE_ENCRYPTION)
        }
        ClickUtil.applySingleDebouncing(llServerCertificate) {
            val mServerCertificates = mCurrentVM.serverCertificates.value
            if(mServerCertificates.isNullOrEmpty()){
                showServerCertificate = true
                mCurrentVM.requestServerCertificate()
            }else{
                showMenuDialog(getString(R.string.服务器证书),tvServerCertificate?.text?.toString()?:"",MqttType.TYPE_SERVER_CERTIFICATE,mServerCertificates)
            }
        }
        ClickUtil.applySingleDebouncing(llClientCertificate) {
            val mClientCertificates = mCurrentVM.clientCertificates.value
            if(mClientCertificates.isNullOrEmpty()){
                showClientCertificate = true
                mCurrentVM.requestClientCertificate()
            }else{
                showMenuDialog(getString(R.string.客户端证书),tvClientCertificate?.text?.toString()?:"",MqttType.TYPE_CLIENT_CERTIFICATE,mClientCertificates)
            }
        }
        ClickUtil.applySingleDebouncing(llClientKeyFile) {
            val mClientKeyFiles = mCurrentVM.clientKeyFiles.value
            if(mClientKeyFiles.isNullOrEmpty()){
                showClientKeyFile = true
                mCurrentVM.requestClientKeyFileList()
            }else{
                showMenuDialog(getString(R.string.客户端秘钥文件),tvClientKeyFile?.text?.toString()?:"",MqttType.TYPE_CLIENT_KEY_FILE,mClientKeyFiles)
            }
        }
        // Saving always goes through a confirmation dialog, and only onConfirm runs dealSaveInfo.
        ClickUtil.applySingleDebouncing(btnSave) {
            MessageDialog.Builder(this).setTitle(getString(R.string.公共_温馨提示))
                .setMessage(getString(R.string.健康诊断_确认保存设置) + "?")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(object : MessageDialog.OnListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        dealSaveInfo()
                    }
                }).show()
        }

    }
    private  fun showIpDialog(title:String, ip:String){

        val ipValuse:Array<String> = Array(4) {""}

        if(ip.contains(".")){
            ip.split(".").forEachIndexed { index, item ->
                ipValuse[index] = item
            }

        }

        // setAutoDismiss(false) keeps the dialog open after a confirm. It is dismissed only when
        // all four parts are non-empty, and the parts are then joined with dots into tvAddressIp.
        // Only emptiness is checked here.
        IpValueDialog.Builder(mContext)
            .setTitle(title)
            .setIp(ipValuse[0],ipValuse[1],ipValuse[2],ipValuse[3])
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setAutoDismiss(false)
            .setListener(object : IpValueDialog.OnListener {
                override fun onConfirm(
                    dialog: BaseDialog?,
                    ip1: String,
                    ip2: String,
                    ip3: String,
                    ip4: String
                ) {
                    if(ip1.isNotEmpty()&&ip2.isNotEmpty()&&ip3.isNotEmpty()&&ip4.isNotEmpty()){
                        dialog?.dismiss()
                        val ipAddress = "${ip1}.${ip2}.${ip3}.${ip4}"
                        tvAddressIp?.text = ipAddress

                    }else{
                        toast(R.string.设置_请输入正确的ip)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })
            .show()
    }
    /**
     * Checks run in a fixed order: client-ID uniqueness, address method, address, port presence
     * and range, protocol, encryption, then the certificates the encryption level needs. The first
     * failing check shows a toast and returns, so saveInfo runs only after all checks pass.
     */
    internal fun dealSaveInfo(){
        //同一服务器（地址+端口）下客户端ID不能重复
        if(!TextUtils.isEmpty(tvClientid?.text)){
            if(!TextUtils.isEmpty(tvClientid?.text) ){
                // Entries whose id equals the edited item's id are skipped, so a record being
                // edited is not compared with itself. A clash needs the same client ID, the same
                // address text for the current address method, and the same parsed port.
                listData?.let {
                    it.forEach {
                        if(!(item?.id == it.id)){
                            if(tvClientid?.text?.toString() == it.clientId){
                                if(addressMethod == 0){
                                    if(!TextUtils.isEmpty(tvAddressIp?.text)){
                                        if(tvAddressIp?.text?.toString() == it.address){
                                            if(!TextUtils.isEmpty(tvPort?.text)){
                                                val port = NumberUtil.parseInt(tvPort?.text?.toString())
                                                if(port == it.port){
                                                    toast(R.string.同一服务器下客户端ID不能重复)
                                                    return
                                                }
                                            }

                                        }
                                    }
                                }else if(addressMethod == 1){
                                    if(!TextUtils.isEmpty(tvAddressUrl?.text)){
                                        if(tvAddressUrl?.text?.toString() == it.address){
                                            if(!TextUtils.isEmpty(tvPort?.text)){
                                                val port = NumberUtil.parseInt(tvPort?.text?.toString())
                                                if(port == it.port){
                                                    toast(R.string.同一服务器下客户端ID不能重复)
                                                    return
                                                }
                                            }

                                        }
                                    }
                                }

                            }
                        }
                    }
                }

            }
        }

        // The address-method text is only set through dealMenuInfo, so an empty label also means
        // addressMethod was never chosen.
        if(TextUtils.isEmpty(tvAddressMethod?.text)){
            toast(R.string.地址方式不能为空)
            return
        }
        // Only the address field matching the chosen method is required. The hidden field's
        // content is ignored here.
        if(addressMethod == 0){
            if(TextUtils.isEmpty(tvAddressIp?.text)){
                toast(R.string.IP地址不能为空)
                return
            }
        }else if(addressMethod == 1){
            if(TextUtils.isEmpty(tvAddressUrl?.text)){
                toast(R.string.URL地址不能为空)
                return
            }
        }
        if(TextUtils.isEmpty(tvPort?.text)){
            toast(R.string.端口号不能为空)
            return
        }else{
            // The port must parse into the range 1 to 65535. For example, 0 and 70000 are both
            // rejected with the range toast. The input dialog already limits the port to five
            // numeric digits.
            val mPort = NumberUtil.parseInt(tvPort?.text?.toString())
            if(mPort <1||mPort> 65535){
                toast(getString(R.string.设置_值范围)+":1-65535")
                return
            }
        }
        if(TextUtils.isEmpty(tvProtocol?.text)){
            toast(R.string.协议不能为空)
            return
        }
        if(TextUtils.isEmpty(tvEncryption?.text)){
            toast(R.string.加密方式不能为空)
            return
        }
        // Encryption level 1 requires a server certificate. Level 2 also requires a client
        // certificate and a client key file. Any other value adds no certificate checks.
        when (encryption) {
            1 -> {
                if(TextUtils.isEmpty(tvServerCertificate?.text)){
                    toast(R.string.服务器证书不能为空)
                    return
                }
            }
            2 -> {
                if(TextUtils.isEmpty(tvServerCertificate?.text)){
                    toast(R.string.服务器证书不能为空)
                    return
                }
                if(TextUtils.isEmpty(tvClientCertificate?.text)){
                    toast(R.string.客户端证书不能为空)
                    return
                }
                if(TextUtils.isEmpty(tvClientKeyFile?.text)){
                    toast(R.string.客户端秘钥文件不能为空)
                    return
                }
            }
        }
        // Any addressMethod other than 1 reads the IP field.
        val mAddress = if(addressMethod==1){
            tvAddressUrl?.text?.toString()?:""
        }else{
            tvAddressIp?.text?.toString()?:""
        }
        // The id is carried over from the edited item, or stays null when adding. The certificate
        // and key-file texts are copied even when their rows are hidden by the encryption level.
        // enable is stored as 1 or 0 from the switch.
        val mMqttInfo = MqttInfo()
        mMqttInfo.id = item?.id
        mMqttInfo.enable = if (swbEnable?.isChecked == true) 1 else 0
        mMqttInfo.clientId = tvClientid?.text?.toString()?:""
        mMqttInfo.userName = tvUsername?.text?.toString()?:""
        mMqttInfo.passWord = tvPassword?.text?.toString()?:""
        mMqttInfo.addressMethod = addressMethod
        mMqttInfo.address = mAddress
        val mPort = tvPort?.text?.toString()?:""
        mMqttInfo.port = NumberUtil.parseInt(mPort)
        mMqttInfo.protocolFile = tvProtocol?.text?.toString()?:""
        mMqttInfo.encryption = encryption
        mMqttInfo.serverCertificate = tvServerCertificate?.text?.toString()?:""
        mMqttInfo.clientCertificate = tvClientCertificate?.text?.toString()?:""
        mMqttInfo.clientKeyFile = tvClientKeyFile?.text?.toString()?:""
        mCurrentVM.saveInfo(mMqttInfo)

    }
    /**
     * Address method and encryption use fixed lists, with two entries and three entries, and an
     * entry's position becomes the stored index. Every other type shows the supplied infos, or an
     * empty menu when infos is null. Cancelling the menu changes nothing.
     */
    private fun showMenuDialog(title:String,content:String,type:MqttType,infos:List<String>? = null){
        val mList:MutableList<String> = ArrayList()
        when(type){
            MqttType.TYPE_ADDRESS_METHOD->{
                mList.add(getString(R.string.IP地址))
                mList.add(getString(R.string.域名))
            }
            MqttType.TYPE_ENCRYPTION->{
                mList.add(getString(R.string.不加密))
                mList.add(getString(R.string.单向加密))
                mList.add(getString(R.string.双向加密))
            }
            else->{
                if(infos!=null){
                    mList.addAll(infos)
                }
            }
        }
        MenuDialog.Builder(this)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setList(mList).setListener(object :MenuDialog.OnListener<String>{
                override fun onSelected(dialog: BaseDialog?, position: Int, data: String) {
                    dealMenuInfo(data,position,type)
                }

                override fun onCancel(dialog: BaseDialog?) {

                }
            }).show()
    }

    /**
     * For file types, only the row text is set. For address method and encryption, the position is
     * stored, the label is set, and rows are shown or hidden. A position outside the handled
     * values updates the index and text but leaves visibility as it was.
     */
    private fun dealMenuInfo(content:String,position: Int,type: MqttType) {
        when(type){
            MqttType.TYPE_PROTOCOL->{
                tvProtocol?.text = content
            }
            MqttType.TYPE_SERVER_CERTIFICATE->{
                tvServerCertificate?.text = content
            }
            MqttType.TYPE_CLIENT_CERTIFICATE->{
                tvClientCertificate?.text = content
            }
            MqttType.TYPE_CLIENT_KEY_FILE->{
                tvClientKeyFile?.text = content
            }
            MqttType.TYPE_ADDRESS_METHOD->{
                addressMethod = position
                tvAddressMethod?.text = content
                // Position 0 shows the IP row and its divider and hides the URL ones; position 1
                // does the reverse.
                when(position){
                    0->{
                        lineAddressIp?.visibility = View.VISIBLE
                        llAddressIp?.visibility = View.VISIBLE
                        lineAddressUrl?.visibility = View.GONE
                        llAddressUrl?.visibility = View.GONE
                    }
                    1->{
                        lineAddressIp?.visibility = View.GONE
                        llAddressIp?.visibility = View.GONE
                        lineAddressUrl?.visibility = View.VISIBLE
                        llAddressUrl?.visibility = View.VISIBLE
                    }
                }
            }
            MqttType.TYPE_ENCRYPTION->{
                tvEncryption?.text = content
                encryption = position
                // The number of visible certificate rows follows the level: none for 0, the server
                // certificate for 1, and server certificate, client certificate and key file for
                // 2.
                when(position){
                    0->{
                        lineServerCertificate?.visibility = View.GONE
                        llServerCertificate?.visibility = View.GONE
                        lineClientCertificate?.visibility = View.GONE
                        llClientCertificate?.visibility = View.GONE
                        lineClientKeyFile?.visibility = View.GONE
                        llClientKeyFile?.visibility = View.GONE
                    }
                    1->{
                        lineServerCertificate?.visibility = View.VISIBLE
                        llServerCertificate?.visibility = View.VISIBLE
                        lineClientCertificate?.visibility = View.GONE
                        llClientCertificate?.visibility = View.GONE
                        lineClientKeyFile?.visibility = View.GONE
                        llClientKeyFile?.visibility = View.GONE
                    }
                    2->{
                        lineServerCertificate?.visibility = View.VISIBLE
                        llServerCertificate?.visibility = View.VISIBLE
                        lineClientCertificate?.visibility = View.VISIBLE
                        llClientCertificate?.visibility = View.VISIBLE
                        lineClientKeyFile?.visibility = View.VISIBLE
                        llClientKeyFile?.visibility = View.VISIBLE
                    }
                }

            }else->{

            }
        }

    }
    /**
     * Validation is delegated to mCurrentVM.checkInput. A null or empty result means the input is
     * accepted, so dealInfo runs and the dialog closes. Otherwise the returned text is shown as a
     * toast and the dialog stays open, because auto-dismiss is off.
     */
    private fun showEditDialog(title:String, content:String, type: MqttType){
        val builder = InputDialog.Builder(mContext)
            .setTitle(title)
            .setContent(content)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
            .setWidth(ScreenUtils.getAppScreenWidth()-resources.getDimensionPixelOffset(R.dimen.dp_48))
            .setListener(object :InputDialog.OnListener{
                override fun onConfirm(dialog: BaseDialog?, s: String) {
                    val mTips = mCurrentVM.checkInput(s,type)
                    if(mTips.isNullOrEmpty()){
                        dealInfo(s,type)
                        dialog?.dismiss()
                    }else{
                        toast(mTips)
                    }
                }

                override fun onCancel(dialog: BaseDialog?) {
                    dialog?.dismiss()
                }

            })

        // Input restrictions are applied per type on the builder's input view before show().
        // Client ID allows only the characters in a string resource, up to 32 characters. Password
        // is limited to 64 characters, URL to 60, and port to five numeric digits. Other types
        // keep the dialog defaults.
        when(type){
            MqttType.TYPE_CLIENT_ID->{
                builder.inputView?.keyListener = DigitsKeyListener.getInstance(getString(R.string.digiet_letter_figures))
                builder.setMaxLength(32)

            }
            MqttType.TYPE_USER_NAME->{
                builder.inputView?.inputType = InputType.TYPE_CLASS_TEXT
            }
            MqttType.TYPE_PASSWORD->{
                builder.inputView?.inputType = InputType.TYPE_TEXT_VARIATION_URI
                builder.setMaxLength(64)
            }
            MqttType.TYPE_ADDRESS_URL->{
                builder.inputView?.inputType = InputType.TYPE_CLASS_TEXT
                builder.setMaxLength(60)
            }
            MqttType.TYPE_PORT->{
                builder.inputView?.inputType = InputType.TYPE_CLASS_NUMBER
                builder.setMaxLength(5)
            }
            else->{
            }
        }
        builder.show()
    }
    /**
     * Uses the same check, store and dismiss flow as showEditDialog. The hint is empty, and a
     * length cap of 61 applies for TYPE_PASSWORD.
     */
    private fun showPasswordDialog(title:String, content:String, type: MqttType){
        val builder = PasswordInputDialog.Builder(this)
            .setTitle(title)
            .setHint("")
            .setContent(content)
            .setConfirm(getString(R.string.弹窗_确定))
            .setCancel(getString(R.string.弹窗_取消))
            .setAutoDismiss(false)
        when(type){
            MqttType.TYPE_PASSWORD->{
                builder.maxLength = 61
            }
            else->{
            }
        }
        builder.setListener(object :PasswordInputDialog.OnListener{
            override fun onConfirm(dialog: BaseDialog?, s: String) {
                val mTips = mCurrentVM.checkInput(s,type)
                if(mTips.isNullOrEmpty()){
                    dealInfo(s,type)
                    dialog?.dismiss()
                }else{
                    toast(mTips)
                }
            }

            override fun onCancel(dialog: BaseDialog?) {
                dialog?.dismiss()
            }

        }).show()
    }

    /**
     * Writes the accepted text into the matching row. Menu types are handled by dealMenuInfo and
     * the IP row by showIpDialog, so they fall through here.
     */
    private fun dealInfo(content: String, type: MqttType) {
        when(type){
            MqttType.TYPE_CLIENT_ID->{
                tvClientid?.text = content
            }
            MqttType.TYPE_USER_NAME->{
                tvUsername?.text = content
            }
            MqttType.TYPE_PASSWORD->{
                tvPassword?.text = content
            }
            MqttType.TYPE_ADDRESS_URL->{
                tvAddressUrl?.text = content
            }
            MqttType.TYPE_PORT->{
                tvPort?.text = content
            }
            else->{
            }
        }
    }

    /**
     * The waiting dialog is shown with the action's msg when that msg is a String, and hidden when
     * the action equals "dismissWaitingDialog". Any other action is ignored.
     */
    override fun initData() {
        mCurrentVM.action.observe(this, DataObserver {
            if ((it as SettingAction).action == SettingAction.ACTION_SHOW_WAITING) {
                showDialog(it.msg as? String)
            } else if (it.action == "dismissWaitingDialog") {
                hideDialog()
            }
        })

        mCurrentVM.protocols.observe(this, DataObserver {
            // An empty list with the flag set shows a toast, and a non-null empty list still opens
            // an empty menu. When the flag is not set, a non-empty list replaces the row text with
            // its first entry, which is how the silent prefetch fills defaults. The same pattern
            // repeats for the three observers below.
            if(it.isNullOrEmpty()&&showProtocol){
                toast(R.string.内容为空)
            }
            it?.let {
                if(showProtocol){
                    showProtocol = false
                    showMenuDialog(getString(R.string.协议),tvProtocol?.text?.toString()?:"",MqttType.TYPE_PROTOCOL,it)
                }else if(it.isNotEmpty()){
                    tvProtocol?.text = it[0]
                }
            }

        })
        mCurrentVM.serverCertificates.observe(this, DataObserver {
            if(it.isNullOrEmpty()&&showServerCertificate){
                toast(R.string.内容为空)
            }
            it?.let {
                if(showServerCertificate){
                    showServerCertificate = false
                    showMenuDialog(getString(R.string.服务器证书),tvServerCertificate?.text?.toString()?:"",MqttType.TYPE_SERVER_CERTIFICATE,it)
                }else if(it.isNotEmpty()){
                    tvServerCertificate?.text = it[0]
                }
            }

        })
        mCurrentVM.clientCertificates.observe(this, DataObserver {
            if(it.isNullOrEmpty()&&showClientCertificate){
                toast(R.string.内容为空)
            }
            it?.let {
                if(showClientCertificate){
                    showClientCertificate = false
                    showMenuDialog(getString(R.string.客户端证书),tvClientCertificate?.text?.toString()?:"",MqttType.TYPE_CLIENT_CERTIFICATE,it)
                }else if(it.isNotEmpty()){
                    tvClientCertificate?.text = it[0]
                }
            }

        })
        mCurrentVM.clientKeyFiles.observe(this, DataObserver {
            if(it.isNullOrEmpty()&&showClientKeyFile){
                toast(R.string.内容为空)
            }
            it?.let {
                if(showClientKeyFile){
                    showClientKeyFile = false
                    showMenuDialog(getString(R.string.客户端秘钥文件),tvClientKeyFile?.text?.toString()?:"",MqttType.TYPE_CLIENT_KEY_FILE,it)
                }else if(it.isNotEmpty()){
                    tvClientKeyFile?.text = it[0]
                }
            }

        })
        // On success the activity shows a toast, returns RESULT_OK and finishes. On failure it
        // only shows a toast, so the form stays filled for another attempt.
        mCurrentVM.saveResult.observe(this,{
            if(it){
                toast(R.string.公共_保存成功)
                setResult(Activity.RESULT_OK)
                finish()
            }else{
                toast(R.string.保存失败)
            }
        })


        // When the extras are missing or of another type, item and listData stay null. The screen
        // then acts as an add form and the client-ID uniqueness check is skipped.
        if (intent.hasExtra("data")) {
            item = intent.getSerializableExtra("data") as? MqttInfo
        }
        if (intent.hasExtra("listData")) {
            listData = intent.getSerializableExtra("listData") as? List<MqttInfo>
        }
        // Clearing silentRequest keeps the edited values from being overwritten by defaults or by
        // first entries from a prefetch.
        item?.let {
            silentRequest = false
            initEditInfo(it)
        }
        //新增时使用默认选项，并静默获取各文件列表
        if(silentRequest){
            // Defaults are position 0 in both fixed menus, so the IP row is shown and all
            // certificate rows are hidden. The lists are requested with false, and since no show
            // flag is set, each non-empty result fills its row with the first entry.
            dealMenuInfo(getString(R.string.IP地址),0,MqttType.TYPE_ADDRESS_METHOD)
            dealMenuInfo(getString(R.string.不加密),0,MqttType.TYPE_ENCRYPTION)
            mCurrentVM.requestProtocol(false)
            mCurrentVM.requestServerCertificate(false)
            mCurrentVM.requestClientCertificate(false)
            mCurrentVM.requestClientKeyFileList(false)
        }


    }

    /**
     * A null address method or encryption falls back to 0. Labels come from the index through the
     * two helper functions below. An unknown index such as encryption 5 gets the no-encryption
     * label, but the index is kept and row visibility is left unchanged. The stored address goes
     * into the IP field only when addressMethod is 0, and into the URL field otherwise.
     */
    private fun initEditInfo(item: MqttInfo) {
        addressMethod = item.addressMethod?:0
        encryption = item.encryption?:0
        val mAddressMethod = getAddressMethodResult(addressMethod)
        val mEncryption = getEncryptionResult(encryption)
        dealMenuInfo(mAddressMethod,addressMethod,MqttType.TYPE_ADDRESS_METHOD)
        dealMenuInfo(mEncryption,encryption,MqttType.TYPE_ENCRYPTION)
        swbEnable?.isChecked = item.enable == 1
        tvClientid?.text = item.clientId?:""
        tvUsername?.text = item.userName?:""
        tvPassword?.text = item.passWord?:""
        if(addressMethod == 0){
            tvAddressIp?.text = item.address?:""
        }else{
            tvAddressUrl?.text = item.address?:""
        }
        // A null port leaves the field empty, and dealSaveInfo then rejects it until a port is
        // entered.
        tvPort?.text = item.port?.toString()?:""
        tvProtocol?.text = item.protocolFile?:""
        tvServerCertificate?.text = item.serverCertificate?:""
        tvClientCertificate?.text = item.clientCertificate?:""
        tvClientKeyFile?.text = item.clientKeyFile?:""

    }

    /**
     * Maps the encryption index to the menu label at the same position. Any index other than 1 or
     * 2 yields the first label.
     */
    private fun getEncryptionResult(encryption:Int):String {
        return when (encryption) {
            1 -> {
                getString(R.string.单向加密)
            }
            2 -> {
                getString(R.string.双向加密)
            }
            else -> {
                getString(R.string.不加密)
            }
        }
    }
    /**
     * Only index 1 yields the second address-method label; every other index yields the IP label.
     */
    private fun getAddressMethodResult(addressMethod: Int): String {
        return when (addressMethod) {
            1 -> {
                getString(R.string.域名)
            }
            else -> {
                getString(R.string.IP地址)
            }
        }
    }

    private fun showInfoDialog(position: Int, network: MqttInfo) {

    }
    override fun onSaveInstanceState(outState: Bundle) {

    }
}
