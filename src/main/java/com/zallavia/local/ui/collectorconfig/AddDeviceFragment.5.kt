package com.zallavia.local.ui.collectorconfig

import android.view.View
import android.widget.LinearLayout
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.widget.layout.SettingBar
import java.util.Locale

/**
 * Screen for adding a device, showing one group of editable setting rows per communication
 * channel.
 */
class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {

    private lateinit var _104IpAddressClickListener: View.OnClickListener
    private lateinit var _104PortClickListener: View.OnClickListener
    private lateinit var _104PubAddressClickListener: View.OnClickListener
    private lateinit var comAddressClickListener: View.OnClickListener
    private lateinit var comBakAddressClickListener: View.OnClickListener
    private lateinit var comBakNumberClickListener: View.OnClickListener
    private lateinit var comBakProtocolIdClickListener: View.OnClickListener
    private lateinit var comNumberClickListener: View.OnClickListener
    private lateinit var gooseAppIdClickListener: View.OnClickListener
    private lateinit var gooseBlockClickListener: View.OnClickListener
    private lateinit var gooseCaMacClickListener: View.OnClickListener
    private lateinit var gooseNetComClickListener: View.OnClickListener
    private lateinit var httpIpAddressClickListener: View.OnClickListener
    private lateinit var httpPortClickListener: View.OnClickListener
    private var mConfigType:Int=0
    lateinit var sb104IpAddress: SettingBar
    lateinit var sb104Port: SettingBar
    lateinit var sb104PubAddress: SettingBar
    lateinit var sbComAddress: SettingBar
    lateinit var sbComBakAddress: SettingBar
    lateinit var sbComBakNumber: SettingBar
    lateinit var sbComBakProtocolidUart: SettingBar
    lateinit var sbComNumber: SettingBar
    lateinit var sbGooseAppId: SettingBar
    lateinit var sbGooseBlock: SettingBar
    lateinit var sbGooseCaMac: SettingBar
    lateinit var sbGooseNetCom: SettingBar
    lateinit var sbHttpIpAddress: SettingBar
    lateinit var sbHttpPort: SettingBar
    lateinit var sbTcpIpAddress: SettingBar
    lateinit var sbTcpPort: SettingBar
    lateinit var sbTcpSubAddress: SettingBar
    private lateinit var tcpIpAddressClickListener: View.OnClickListener
    private lateinit var tcpPortClickListener: View.OnClickListener
    private lateinit var tcpSubAddressClickListener: View.OnClickListener
    private var mIpOrAddr: String = ""
    private var mComPort: String = ""
    private var mSelectedProtocolList = arrayListOf<EngineerProtocolListBean.ProtocolBean>()
    // 各通道参数的分组布局
    private val mMoreInfoLayout=arrayListOf<LinearLayout>()

    // Builds one group of setting rows per channel type present in the config data,
    // filling missing values with defaults
    fun setDeviceMoreInfo(configData: EngineerDeviceConfigInfoBean) {
        // Empties the group list so that groups from an earlier call are dropped before they are
        // built again.
        mMoreInfoLayout.clear()
        if(configData?.tcpIpParam!=null){
            val  tcpparam = createMoreInfoLayout(getString(R.string.TCP_Modbus通道))
            // The group is tagged with its own title. The same pattern is used for every channel
            // group.
            tcpparam.tag=getString(R.string.TCP_Modbus通道)
            // For config types 1 and 3 the entered IP replaces any stored TCP address before the
            // row is built, so the row always shows the entered value.
            if(mConfigType==1||mConfigType==3){
                configData?.tcpIpParam?.tcpIpAddr=mIpOrAddr
            }
            sbTcpIpAddress =createSettingBar(mContext, getString(R.string.IP地址),configData?.tcpIpParam?.tcpIpAddr?:"",R.drawable.icon_bdq_jinru,true,tcpIpAddressClickListener)
            tcpparam.addView(sbTcpIpAddress)
            // Defaults are written back into configData, not only shown, so the same object
            // carries them after this call.
            if(configData?.tcpIpParam?.tcpPort==null) {
                configData?.tcpIpParam?.tcpPort = 1
            }
            sbTcpPort =createSettingBar(mContext, getString(R.string.端口号),configData?.tcpIpParam?.tcpPort.toString(),R.drawable.icon_bdq_jinru,true,tcpPortClickListener)
            tcpparam.addView(sbTcpPort)
            if(configData?.tcpIpParam?.tcpSubaddr==null) {
                configData?.tcpIpParam?.tcpSubaddr = 1
            }
            sbTcpSubAddress =createSettingBar(mContext, getString(R.string.通讯地址),configData?.tcpIpParam?.tcpSubaddr.toString(),R.drawable.icon_bdq_jinru,true,tcpSubAddressClickListener)
            tcpparam.addView(sbTcpSubAddress)
        }

        if(configData?.gooseParam!=null){
            val  gooseparam = createMoreInfoLayout(getString(R.string.GOOSE通道))
            gooseparam.tag=getString(R.string.GOOSE通道)
            // The appid is shown in lowercase under a "(0x)" label. Lowercasing uses the device's
            // default locale.
            sbGooseAppId =createSettingBar(mContext, getString(R.string.appid)+"(0x)",configData?.gooseParam?.usAppid?.lowercase(Locale.getDefault())?:"",R.drawable.icon_bdq_jinru,true,gooseAppIdClickListener)
            gooseparam.addView(sbGooseAppId)
            sbGooseCaMac =createSettingBar(mContext,getString(R.string.组播地址),configData?.gooseParam?.caMac?:"",R.drawable.icon_bdq_jinru,true,gooseCaMacClickListener)
            gooseparam.addView(sbGooseCaMac)
            if(configData?.gooseParam?.netCom==null) {
                configData?.gooseParam?.netCom=0
            }
            // The stored port index is zero-based but shown one-based, e.g. netCom 0 appears as
            // "网口 1". Passing false leaves this row with no value entry, unlike the address rows.
            sbGooseNetCom =createSettingBar(mContext,getString(R.string.网口号),getString(R.string.网口)+" "+((configData?.gooseParam?.netCom?:0)+1),R.drawable.icon_bdq_jinru,false,gooseNetComClickListener)
            gooseparam.addView(sbGooseNetCom)
            if(configData?.gooseParam?.controlBlkCount==null) {
                configData?.gooseParam?.controlBlkCount=1
            }
            // Control block count defaults to 1 when absent.
            sbGooseBlock =createSettingBar(mContext,getString(R.string.控制块个数),(configData?.gooseParam?.controlBlkCount?:1).toString(),R.drawable.icon_bdq_jinru,true,gooseBlockClickListener)
            gooseparam.addView(sbGooseBlock)
        }
        if(configData?.IEC104Param!=null){
            val  _104param = createMoreInfoLayout(getString(R.string.IEC104通道))
            _104param.tag=getString(R.string.IEC104通道)
            sb104IpAddress =createSettingBar(mContext, getString(R.string.IP地址), configData?.IEC104Param?.ipAddr104?:"",R.drawable.icon_bdq_jinru,true,_104IpAddressClickListener)
            _104param.addView(sb104IpAddress)
            // IEC104 port and public address each default to 1 when absent.
            if(configData?.IEC104Param?.port104==null) {
                configData?.IEC104Param?.port104 = 1
            }
            sb104Port =createSettingBar(mContext, getString(R.string.端口号), (configData?.IEC104Param?.port104?:1).toString(),R.drawable.icon_bdq_jinru,true,_104PortClickListener)
            _104param.addView(sb104Port)
            if(configData?.IEC104Param?.publicAddr==null) {
                configData?.IEC104Param?.publicAddr = 1
            }
            sb104PubAddress =createSettingBar(mContext,getString(R.string.公共地址), (configData?.IEC104Param?.publicAddr?:1).toString(),R.drawable.icon_bdq_jinru,true,_104PubAddressClickListener)
            _104param.addView(sb104PubAddress)
        }
        if(configData?.comParam!=null){
            val comparam = createMoreInfoLayout(getString(R.string.串口通道))
            comparam.tag=getString(R.string.串口通道)
            // For config type 2 the stored serial port number is replaced by the one parsed from
            // the entered port text.
            if(mConfigType==2){
                configData?.comParam?.uiCom=NumberUtil.parseInt(mComPort)
            }
            // The label is "COM" followed by the port number, e.g. 2 gives "COM2".
            var  comNumber="COM"+configData?.comParam?.uiCom
            sbComNumber =createSettingBar(mContext, getString(R.string.串口号), comNumber,R.drawable.icon_bdq_jinru,false,comNumberClickListener)
            comparam.addView(sbComNumber)
            if(configData?.comParam?.uartSubaddr==null) {
                configData?.comParam?.uartSubaddr = 1
            }
            // This runs after the default of 1 is applied, so for config type 2 the parsed entered
            // address always wins over the default and any stored value.
            if(mConfigType==2){
                configData?.comParam?.uartSubaddr=NumberUtil.parseInt(mIpOrAddr)
            }
            sbComAddress =createSettingBar(mContext, getString(R.string.通讯地址), (configData?.comParam?.uartSubaddr?:1).toString(),R.drawable.icon_bdq_jinru,true,comAddressClickListener)
            comparam.addView(sbComAddress)
        }

        if(configData?.httpParam!=null){
            val  httpparam = createMoreInfoLayout(getString(R.string.HTTP通道))
            httpparam.tag=getString(R.string.HTTP通道)
            sbHttpIpAddress =createSettingBar(mContext, getString(R.string.IP地址), configData?.httpParam?.httpIpAddr?:"",R.drawable.icon_bdq_jinru,true,httpIpAddressClickListener)
            httpparam.addView(sbHttpIpAddress)
            // HTTP port defaults to 1 when absent.
            if(configData?.httpParam?.httpPort==null) {
                configData?.httpParam?.httpPort = 1
            }
            sbHttpPort =createSettingBar(mContext, getString(R.string.端口号), (configData?.httpParam?.httpPort?:1).toString(),R.drawable.icon_bdq_jinru,true,httpPortClickListener)
            httpparam.addView(sbHttpPort)
        }

        if(configData?.comParamBak!=null){
            val comparam_bak = createMoreInfoLayout(getString(R.string.串口通道_备用))
            comparam_bak.tag=getString(R.string.串口通道_备用)
            // Same as the main serial channel: for config type 2 the backup port also takes the
            // entered port number.
            if(mConfigType==2){
                configData?.comParamBak?.uiComBak=NumberUtil.parseInt(mComPort)
            }
            var  comBakNumber="COM"+configData?.comParamBak?.uiComBak
            sbComBakNumber =createSettingBar(mContext, getString(R.string.串口号), comBakNumber,R.drawable.icon_bdq_jinru,false,comBakNumberClickListener)
            comparam_bak.addView(sbComBakNumber)
            if(configData?.comParamBak?.uartSubaddrBak==null) {
                configData?.comParamBak?.uartSubaddrBak = 1
            }
            // Runs after the default of 1, so for config type 2 the entered address overrides the
            // backup subaddress.
            if(mConfigType==2){
                configData?.comParamBak?.uartSubaddrBak=NumberUtil.parseInt(mIpOrAddr)
            }
            sbComBakAddress =createSettingBar(mContext, getString(R.string.通讯地址), (configData?.comParamBak?.uartSubaddrBak?:1).toString(),R.drawable.icon_bdq_jinru,true,comBakAddressClickListener)
            comparam_bak.addView(sbComBakAddress)
            // A missing backup protocol defaults to the first selected protocol, or to 1 when none
            // are selected.
            if(configData?.comParamBak?.protocolidUartBak==null) {
                if (mSelectedProtocolList.size>0) {
                    configData?.comParamBak?.protocolidUartBak = mSelectedProtocolList[0].protocolId
                } else {
                    configData?.comParamBak?.protocolidUartBak = 1
                }
            }
            // Shows the name of the selected protocol whose id matches. An id missing from the
            // list gives an empty label.
            sbComBakProtocolidUart =createSettingBar(mContext,getString(R.string.通讯协议),mSelectedProtocolList.firstOrNull { it.protocolId == configData?.comParamBak?.protocolidUartBak }?.protocol_name?:"",R.drawable.icon_bdq_jinru,false,comBakProtocolIdClickListener)
            comparam_bak.addView(sbComBakProtocolidUart)
        }
    }

    }
