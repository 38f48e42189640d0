package com.zallavia.local.ui.collectorconfig

import android.text.InputType
import android.view.View
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.ui.dialog.CustomMacValueDialog
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.zallavia.local.util.device.DeviceUtil
import java.util.Locale

class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>()
{
    private var _104IpAddressClickListener: View.OnClickListener? = null
    private var _104PortClickListener: View.OnClickListener? = null
    private var _104PubAddressClickListener: View.OnClickListener? = null
    private var appSceneClickListener: View.OnClickListener? = null
    private var baseAddrClickListener: View.OnClickListener? = null
    private var baseComListClickListener: View.OnClickListener? = null
    private var baseIpClickListener: View.OnClickListener? = null
    private var basePortClickListener: View.OnClickListener? = null
    private var comAddressClickListener: View.OnClickListener? = null
    private var comBakAddressClickListener: View.OnClickListener? = null
    private var comBakNumberClickListener: View.OnClickListener? = null
    private var comBakProtocolIdClickListener: View.OnClickListener? = null
    private var comNumberClickListener: View.OnClickListener? = null
    private var commTypeClickListener: View.OnClickListener? = null
    private var dataSaveSpanClickListener: View.OnClickListener? = null
    private var deviceIndexClickListener: View.OnClickListener? = null
    private var deviceNameClickListener: View.OnClickListener? = null
    private var gooseAppIdClickListener: View.OnClickListener? = null
    private var gooseBlockClickListener: View.OnClickListener? = null
    private var gooseCaMacClickListener: View.OnClickListener? = null
    private var gooseNetComClickListener: View.OnClickListener? = null
    private var httpIpAddressClickListener: View.OnClickListener? = null
    private var httpPortClickListener: View.OnClickListener? = null
    private var intervalTimeClickListener: View.OnClickListener? = null
    private var overTimeClickListener: View.OnClickListener? = null
    private var productorClickListener: View.OnClickListener? = null
    private var protocolClickListener: View.OnClickListener? = null
    private var tcpIpAddressClickListener: View.OnClickListener? = null
    private var tcpPortClickListener: View.OnClickListener? = null
    private var tcpSubAddressClickListener: View.OnClickListener? = null

    /**
     * 当前所选的设备配置类
     */
    private lateinit var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean

    /**
     * 所有协议列表
     */
    private lateinit var mAllProtocolList: EngineerProtocolListBean

    /**
     * 当前生产商所包含工程协议
     */
    private lateinit var mSelectedProtocolList: ArrayList<EngineerProtocolListBean.ProtocolBean>

    /**
     * 当前所选工程协议
     */
    private var mSelectedProtocol: EngineerProtocolListBean.ProtocolBean? = null

    /**
     * 应用场景列表
     */
    private lateinit var mAppSceneList: ArrayList<EngineerAppSceneListBean>

    private lateinit var netComStrArray:ArrayList<String>

    private fun initListener() {

        // Maps the switch to the stored flag: checked writes 1, unchecked writes 0. If base_param
        // is null, the change is dropped silently.
        getSbEnable()?.setOnCheckedChangeListener{ _, isChecked ->
            mCurrentDeviceConfig.base_param?.enable =  if (isChecked)  1 else 0
        }
        // In multi-system mode the toggle listener is replaced, so the switch never writes
        // base_param.enable; it snaps back to the stored value (enable == 1 means on) and shows a
        // toast instead.
        if(isMultSysMode()){
            getSbEnable()?.setOnCheckedChangeListener{ _, _ ->
                //多机模式下不可编辑 弹吐丝，并将按钮状态恢复
                ToastUtils.showShort(getString(R.string.多机模式下不可编辑))
                val checked=mCurrentDeviceConfig.base_param?.enable==1
                // Resetting the switch here fires this same listener again; it only toasts twice,
                // because it re-applies the stored state and never changes the config.
                getSbEnable()?.setChecked(checked)
            }
        }

        //设备名称
        deviceNameClickListener = View.OnClickListener {
            // A null name opens the dialog empty. Auto-dismiss is off, so the listener decides
            // when to close, allowing invalid input to keep the dialog open.
            val input = mCurrentDeviceConfig.base_param?.name ?: ""
            InputDialog.Builder(mContext)
                .setAutoDismiss(false)
                .setTitle(getString(R.string.设备名称))
                .setContent(input)
                .setHint("")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setListener(DeviceNameInputListener(this))
                .show()
        }
        //设备编号
        deviceIndexClickListener = View.OnClickListener {
            // Numeric input is capped at three digits. The range 1 to 500 is only shown as a note,
            // so values such as 999 can be typed and must be rejected by the listener.
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.设备编号))
                .setContent("${mCurrentDeviceConfig.base_param?.dev_index}")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 500")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setMaxLength(3)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setAutoDismiss(false)
                .setListener(DeviceIndexInputListener(this))
                .show()
        }
        // In multi-system mode the device number cannot be edited: the dialog listener set above
        // is overwritten and a tap only shows a toast.
        if (isMultSysMode()){
            deviceIndexClickListener =  View.OnClickListener {
                ToastUtils.showShort(getString(R.string.多机模式下不可编辑))
            }
        }

        /** 以下是厂商信息的点击事件 */
        //生产商
        productorClickListener = View.OnClickListener {
            // The manufacturer menu lists the company of every protocol entry in the order given,
            // duplicates included. A null protocol_list gives an empty menu.
            val list = ArrayList<String>()
            for(item in  mAllProtocolList.protocol_list?: listOf()){
                list.add(item.company)
            }
            MenuDialog.Builder(mContext)
                .setList(list)
                .setListener(ProductorMenuListener(this))
                .show()
        }
        //协议
        protocolClickListener = View.OnClickListener {
            val protcolList = ArrayList<String>()
            // Protocol names come from mSelectedProtocolList, the protocols of the current
            // manufacturer. It must be initialised before this tap, or lateinit throws.
            for(item in mSelectedProtocolList){
                protcolList.add(item.protocol_name)
            }
            MenuDialog.Builder(mContext)
                .setList(protcolList)
                .setListener(ProtocolMenuListener(this))
                .show()
        }
        //超时时间
        overTimeClickListener = View.OnClickListener {
            // The listener receives this same list, so the selected index maps back to the timeout
            // string shown.
            val strList = arrayListOf("1", "5", "30", "60", "120", "180", "300")
            MenuDialog.Builder(mContext)
                .setList(strList)
                .setListener(OverTimeMenuListener(strList,this))
                .show()
        }
        //数据存储间隔
        dataSaveSpanClickListener = View.OnClickListener {
            var list = arrayListOf("5", "10", "30", "60")
            // KC541 devices add a 1-option to the storage-interval choices. Other devices offer 5,
            // 10, 30 and 60.
            if(DeviceUtil.isKC541Device()){
                list = arrayListOf("1", "5", "10", "30", "60")
            }
            MenuDialog.Builder(mContext)
                .setList(list)
                .setListener(DataSaveSpanMenuListener(list,this))
                .show()
        }
        //采集数据间隔
        intervalTimeClickListener = View.OnClickListener {
            var list = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
            // On KC541 devices, sub-second sampling intervals are also offered. 0.1 and 0.2 are
            // appended at the end, not sorted, so the menu order is not ascending. The listener
            // gets the same list, so picks map back by index.
            if(DeviceUtil.isKC541DevicePure()){
                list = arrayListOf("0.5", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10","0.1","0.2")
            }
            MenuDialog.Builder(mContext)
                .setList(list)
                .setListener(IntervalTimeMenuListener(list,this))
                .show()
        }
        //应用场景
        appSceneClickListener = View.OnClickListener {
            val protcolList = ArrayList<String>()
            // Scenes with a null name are skipped, so menu positions can differ from mAppSceneList
            // indices when any name is null.
            for(item in mAppSceneList){
                item.name?.let { name-> protcolList.add(name) }
            }
            MenuDialog.Builder(mContext)
                .setList(protcolList)
                .setListener(AppSceneMenuListener(this))
                .show()
        }
        /** 以下是不同通讯方式的配置点击事件 */
        //通讯方式
        commTypeClickListener =View.OnClickListener {
            // TCP-only is offered unless a protocol is selected whose comm_type list has exactly
            // one entry. With no protocol, a null comm_type, or two or more types, enableOnlyTcp
            // is true.
            val enableOnlyTcp =  !(
                    mSelectedProtocol!=null &&
                    mSelectedProtocol?.comm_type !=null &&
                     (mSelectedProtocol?.comm_type?.size==1)
                    )
            val commTypeList = mCurrentVM.communicateTypeList(mContext,enableOnlyTcp)
            val commTypeStrList = ArrayList<String>()
            for(item in commTypeList){
                commTypeStrList.add("${item.value}")
            }
            MenuDialog.Builder(mContext)
                .setList(commTypeStrList)
                .setListener(CommTypeMenuListener(commTypeList,this))
                .show()
        }
        //------串口通讯方式：基本参数 规约参数 COM2来源方式 组播 的点击事件
        //基本参数开始
        //ip地址
        baseIpClickListener = View.OnClickListener {
            // The stored IP is split on dots and used only when it has exactly four parts.
            // Anything else, such as null, an empty string or "192.168.1", opens the dialog with
            // four blank fields.
            val ipList = mCurrentDeviceConfig.base_param?.ip_f?.split(".")
            val ips = arrayOf("","","","")
            if(ipList!=null && ipList.size==4){
                ips[0] = ipList[0]
                ips[1] = ipList[1]
                ips[2] = ipList[2]
                ips[3] = ipList[3]
            }

            IpValueDialog.Builder(mContext)
                .setTitle(getString(R.string.IP地址))
                .setIp(ips[0], ips[1], ips[2], ips[3])
                .setWidth(ScreenUtils.getAppScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_48))
                .setAutoDismiss(false)
                .setListener(BaseIpListener(this))
                .show()
        }
        //端口
        basePortClickListener = View.OnClickListener {
            // A null port is shown as "1". Input is numeric and capped at five digits for the 1 to
            // 65535 range; the range itself is left to the listener.
            val portStr = mCurrentDeviceConfig.base_param?.port_f?.toString() ?: "1"
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.端口号))
                .setContent(portStr)
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 65535")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setMaxLength(5)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setAutoDismiss(false)
                .setListener(BasePortInputListener(this))
                .show()
        }
        //通讯地址
        baseAddrClickListener = View.OnClickListener {
            // A null address defaults to 1. Input is capped at three digits; the stated range is 1
            // to 254.
            val addr = mCurrentDeviceConfig.base_param?.addr ?: 1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.通讯地址))
                .setContent("$addr")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 254")
                .setMaxLength(3)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("0123456789")
                .setMaxLength(3)
                .setAutoDismiss(false)
                .setListener(BaseAddrInputListener(this))
                .show()
        }
        //串口
        baseComListClickListener = View.OnClickListener {
            var strList = ArrayList<String>()
            var intList = ArrayList<Int>()
            // The serial-port menu uses the ports listed in base_param.com_list when that list
            // exists. Otherwise it falls back to COM1 to COM7. strList and intList stay
            // index-aligned, so the menu listener maps a picked row back to its port number.
            if(mCurrentDeviceConfig.base_param?.com_list!=null){
                mCurrentDeviceConfig.base_param?.com_list?.forEach {
                    strList.add("COM$it")
                    intList.add(it)
                }
            }else{
                strList = arrayListOf("COM1", "COM2", "COM3", "COM4", "COM5","COM6","COM7")
                intList = arrayListOf(1,2,3,4,5,6,7)
            }
            MenuDialog.Builder(mContext)
                .setList(strList)
                .setListener(BaseComListMenuListener(this, intList))
                .show()
        }
        //基本参数结束
        //串口1开始
        //通讯地址
        comAddressClickListener = View.OnClickListener {
            // Serial-port 1 sub-address, defaulting to 1 when comParam or the value is null.
            val address = mCurrentDeviceConfig.comParam?.uartSubaddr?:1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.通讯地址))
                .setContent("$address")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 254")
                .setMaxLength(3)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("0123456789")
                .setMaxLength(3)
                .setAutoDismiss(false)
                .setListener(ComAddressInputListener(this))
                .show()
        }
        //串口选择
        comNumberClickListener = View.OnClickListener {
            // Serial-port choice is always the fixed list COM1 to COM7 here, unlike the base
            // serial menu, which can follow com_list.
            val strList = arrayListOf("COM1", "COM2", "COM3", "COM4", "COM5","COM6","COM7")
            MenuDialog.Builder(mContext)
                .setList(strList)
                .setListener(ComNumberMenuListener(this))
                .show()
        }
        //串口1结束
        // 串口2 来源方式开始
        //规约号
        comBakProtocolIdClickListener = View.OnClickListener {
            // The backup serial port offers the same protocol set as the main protocol menu, the
            // current manufacturer's protocols.
            val protocolNameList = arrayListOf<String>()
            for(protocol in mSelectedProtocolList){
                protocolNameList.add(protocol.protocol_name)
            }
            MenuDialog.Builder(mContext)
                .setList(protocolNameList)
                .setListener(ComBakProtocolMenuListener(this))
                .show()
        }
        //通讯地址
        comBakAddressClickListener = View.OnClickListener {
            // Backup serial sub-address, defaulting to 1 when comParamBak or the value is null.
            val address = mCurrentDeviceConfig.comParamBak?.uartSubaddrBak?:1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.通讯地址))
                .setContent("$address")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 254")
                .setMaxLength(3)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("0123456789")
                .setMaxLength(3)
                .setAutoDismiss(false)
                .setListener(ComBakAddressInputListener(this))
                .show()
        }
        //串口选择
        comBakNumberClickListener = View.OnClickListener {
            val strList = arrayListOf("COM1", "COM2", "COM3", "COM4", "COM5","COM6","COM7")
            MenuDialog.Builder(mContext)
                .setList(strList)
                .setListener(ComBakNumberMenuListener(this))
                .show()
        }
        // 串口2 来源方式结束
        //------串口 通讯方式：基本参数 规约参数 COM2来源方式 组播 的点击事件 end-----//
        /** 以下是TCP通讯方式的点击事件  */
        //ip地址
        tcpIpAddressClickListener = View.OnClickListener {
            // The TCP IP uses the same four-part check as the base IP; malformed values open blank
            // fields.
            val tcpIpAddr = mCurrentDeviceConfig.tcpIpParam?.tcpIpAddr
            val ipList = tcpIpAddr?.split(".")
            val ips = arrayOf("","","","")
            if(ipList!=null && ipList.size==4){
                ips[0] = ipList[0]
                ips[1] = ipList[1]
                ips[2] = ipList[2]
                ips[3] = ipList[3]
            }

            IpValueDialog.Builder(mContext)
                .setTitle(getString(R.string.IP地址))
                .setIp(ips[0], ips[1], ips[2], ips[3])
                .setWidth(ScreenUtils.getAppScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_48))
                .setAutoDismiss(false)
                .setListener(TcpIpListener(this))
                .show()
        }
        //端口
        tcpPortClickListener =View.OnClickListener {
            val tcpPort = mCurrentDeviceConfig.tcpIpParam?.tcpPort
            // A null TCP port is shown as "1".
            val tcpPortStr = "${tcpPort?:1}"
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.端口号))
                .setContent(tcpPortStr)
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 65535")
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setMaxLength(5)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setAutoDismiss(false)
                .setListener(TcpPortInputListener(this))
                .show()
        }
        //通讯地址
        tcpSubAddressClickListener = View.OnClickListener {
            val tcpSubaddr = mCurrentDeviceConfig.tcpIpParam?.tcpSubaddr
            // Unlike the other address dialogs, this one sets no digit filter, only the numeric
            // input type and a three-character cap.
            val tcpSubAddressStr = "${tcpSubaddr?:1}"
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.通讯地址))
                .setContent(tcpSubAddressStr)
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 254")
                .setMaxLength(3)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setAutoDismiss(false)
                .setListener(TcpSubAddressInputListener(this))
                .show()
        }
        /** 以下是104通讯方式的点击事件  */
        //ip地址
        _104IpAddressClickListener = View.OnClickListener {
            // A null 104 IP becomes an empty string, which splits into one part and so shows blank
            // fields.
            val ipAddr104 = mCurrentDeviceConfig.IEC104Param?.ipAddr104 ?: ""
            val ipList = ipAddr104.split(".")
            val ips = arrayOf("","","","")
            if(ipList.size==4){
                ips[0] = ipList[0]
                ips[1] = ipList[1]
                ips[2] = ipList[2]
                ips[3] = ipList[3]
            }

            IpValueDialog.Builder(mContext)
                .setTitle(getString(R.string.IP地址))
                .setIp(ips[0], ips[1], ips[2], ips[3])
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setWidth(ScreenUtils.getAppScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_48))
                .setAutoDismiss(false)
                .setListener(IEC104IpListener(this))
                .show()
        }
        //端口
        _104PortClickListener = View.OnClickListener {
            val port104 = mCurrentDeviceConfig.IEC104Param?.port104 ?: 1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.端口号))
                .setContent("$port104")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 65535")
                .setMaxLength(5)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("0123456789")
                .setMaxLength(5)
                .setAutoDismiss(false)
                .setListener(IEC104PortInputListener(this))
                .show()
        }
        //公共地址
        _104PubAddressClickListener = View.OnClickListener {
            // The 104 public address accepts up to five digits, 1 to 65535, unlike device
            // addresses.
            val publicAddr = mCurrentDeviceConfig.IEC104Param?.publicAddr ?: 1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.公共地址))
                .setContent("$publicAddr")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 65535")
                .setMaxLength(5)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("0123456789")
                .setMaxLength(5)
                .setAutoDismiss(false)
                .setListener(IEC104PubAddressInputListener(this))
                .show()
        }
        /** 以下是HTTP通讯方式的点击事件  */
        //ip地址
        httpIpAddressClickListener = View.OnClickListener {
            // A null HTTP IP is handled the same way as the 104 IP: blank fields.
            val httpIpAddr = mCurrentDeviceConfig.httpParam?.httpIpAddr ?: ""
            val ipList = httpIpAddr.split(".")
            val ips = arrayOf("","","","")
            if(ipList.size==4){
                ips[0] = ipList[0]
                ips[1] = ipList[1]
                ips[2] = ipList[2]
                ips[3] = ipList[3]
            }

            IpValueDialog.Builder(mContext)
                .setTitle(getString(R.string.IP地址))
                .setIp(ips[0], ips[1], ips[2], ips[3])
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setWidth(ScreenUtils.getAppScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dp_48))
                .setAutoDismiss(false)
                .setListener(HttpIpListener(this))
                .show()
        }
        //端口
        httpPortClickListener = View.OnClickListener {
            val httpPort = mCurrentDeviceConfig.httpParam?.httpPort ?: 1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.端口号))
                .setContent("$httpPort")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 65535")
                .setMaxLength(5)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("0123456789")
                .setMaxLength(5)
                .setAutoDismiss(false)
                .setListener(HttpPortInputListener(this))
                .show()
        }
        /** 以下是组播开通的点击事件  */
        //组播口ID
        gooseAppIdClickListener = View.OnClickListener {
            // The appid is shown as lowercase hex, defaulting to "0000". Input is limited to four
            // hex characters; the note states the range 0000 to 3fff.
            val gooseAppId = mCurrentDeviceConfig.gooseParam?.usAppid ?: "0000"
            val gooseAppIdStr = "${gooseAppId}".toLowerCase(Locale.getDefault())
            InputWithNoteDialog.Builder(mContext)
                .setTitle("appid(0x)")
                .setContent(gooseAppIdStr)
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":0000 - 3fff" )
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .setDigits("0123456789abcdefABCDEF")
                .setMaxLength(4)
                .setAutoDismiss(false)
                .setListener(GooseAppIdInputListener(this))
                .show()
        }
        //组播口MAC地址
        gooseCaMacClickListener =View.OnClickListener {
            // A missing MAC defaults to all-zero. A value that does not split into six
            // dash-separated groups is overwritten in the config with the all-zero MAC before the
            // dialog opens, so an invalid stored MAC is replaced just by opening this dialog.
            val gooseCamac = mCurrentDeviceConfig.gooseParam?.caMac?:"00-00-00-00-00-00"
            var list = gooseCamac.split("-")
            //mac地址不合法
            if(list.size != 6){
                mCurrentDeviceConfig.gooseParam?.caMac = "00-00-00-00-00-00"
                list = "00-00-00-00-00-00".split("-")
            }
            // The dialog takes the MAC as three pieces: the first four groups joined with dashes,
            // then group 5, then group 6. For example, "01-0c-cd-01-00-01" becomes "01-0c-cd-01",
            // "00" and "01".
            val ip = "${list[0]}-${list[1]}-${list[2]}-${list[3]}"
            val subIp = list[4]
            val mask = list[5]

            CustomMacValueDialog.Builder(mContext)
                .setDigits("0123456789abcdefABCDEF")
                .setIp(ip,subIp,mask)
                .setTitle(getString(R.string.组播地址))
                .setAutoDismiss(false)
                .setListener(GooseCaMacListener(this))
                .show()
        }
        //组播口来源网口
        gooseNetComClickListener = View.OnClickListener {
            // Network-port choices come from netComStrArray, which must be initialised before this
            // tap, or lateinit throws.
            MenuDialog.Builder(mContext)
                .setList(netComStrArray)
                .setListener(GooseNetComMenuListener(this))
                .show()
        }
        //控制块个数
        gooseBlockClickListener =View.OnClickListener {
            // The control-block count is limited to one character from "1234", so only 1 to 4 can
            // be typed; null defaults to 1.
            val gooseParamId = mCurrentDeviceConfig.gooseParam?.controlBlkCount ?: 1
            InputWithNoteDialog.Builder(mContext)
                .setTitle(getString(R.string.控制块个数))
                .setContent("$gooseParamId")
                .setHint("")
                .setNoteText(getString(R.string.设置_值范围)+":1 - 4")
                .setMaxLength(1)
                .setConfirm(getString(R.string.弹窗_确定))
                .setCancel(getString(R.string.弹窗_取消))
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setDigits("1234")
                .setMaxLength(1)
                .setAutoDismiss(false)
                .setListener(GooseBlockInputListener(this))
                .show()
        }
    }
}
