/*
 * Shows and edits the collector configuration of one device, both when adding a new one and when
 * changing a saved one. initView reads the launch arguments, builds every click listener and
 * starts a chain of view-model requests whose replies arrive on mCurrentVM.action: protocol list,
 * then application scenes, then device config, then extra channel info and extension parameters.
 * Each reply rebuilds SettingBar rows in llBase and llMoreContent from beans held in fields. save
 * turns those beans into a request through getSaveBean, and the save reply either posts an
 * EventBus event and closes the page or shows a toast for the error code.
 */
package com.zallavia.local.ui.collectorconfig

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.View.OnClickListener
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.BaseDialog
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.hjq.demo.ui.dialog.CustomMacValueDialog
import com.hjq.demo.ui.dialog.DateDialog
import com.hjq.demo.ui.dialog.InputDialog
import com.hjq.demo.ui.dialog.InputWithNoteDialog
import com.hjq.demo.ui.dialog.IpValueDialog
import com.hjq.demo.ui.dialog.MenuDialog
import com.hjq.widget.layout.SettingBar
import com.kyleduo.switchbutton.SwitchButton
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.main.ui.station.stationfullscreen.dialog.SelectCurveTypeDialog
import java.util.ArrayList
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.greenrobot.eventbus.EventBus

/**
 * Builds on AppVmFragment, which supplies mView, mContext, mCurrentVM (an EngineeringConfigVm) and
 * the initView and initData hooks. Every request and every reply used here goes through that view
 * model.
 */
class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {
    /**
     * lazy caches its first result, so these views must be read only after mView has been
     * inflated. A read before that would store null for good, and every later call through ?.
     * would then do nothing.
     */
    val llContent: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_content)
    }
    /**
     * Holds the base parameter rows. setDeviceBaseInfo keeps its first child and replaces all the
     * others on each device-config reply.
     */
    val llBase: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_base)
    }
    /**
     * Hosts pairs of a bold title TextView and a rounded card built by createMoreInfoLayout: one
     * pair per channel group, plus one for the extension parameters. It is set GONE when the extra
     * channel list is empty, and the next card created makes it VISIBLE again.
     */
    val llMoreContent: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_more_content)
    }

    /**
     * Mirrors base_param.enable, where 1 is on and any other value is off. setDeviceBaseInfo sets
     * it without firing the listener.
     */
    val sbEnable: SwitchButton? by lazy {
        mView?.findViewById(R.id.sbb_enable_statue)
    }
    /**
     * The card most recently built by setExternParam. Its tag is the title TextView that
     * createMoreInfoLayout paired with it, which is how the next call finds and removes that
     * title.
     */
    private var externParamLayout: LinearLayout? = null
    /**
     * Each row is assigned only when setDeviceBaseInfo or setDeviceMoreInfo builds it, and a new
     * SettingBar replaces the old one on every rebuild. Reading a row that was never built throws
     * UninitializedPropertyAccessException, since lateinit has no default.
     */
    internal lateinit var sbProductor: SettingBar
    internal lateinit var sbProtocol: SettingBar
    internal lateinit var sbDeviceName: SettingBar
    internal lateinit var sbDeviceIndex: SettingBar
    internal lateinit var sb104IpAddress: SettingBar
    internal lateinit var sb104PubAddress: SettingBar
    internal lateinit var sb104Port: SettingBar
    internal lateinit var sbGooseAppId: SettingBar
    internal lateinit var sbGooseCaMac: SettingBar
    internal lateinit var sbGooseBlock: SettingBar
    internal lateinit var sbGooseNetCom: SettingBar
    internal lateinit var sbComNumber: SettingBar
    internal lateinit var sbComBakNumber: SettingBar
    internal lateinit var sbOverTime: SettingBar
    internal lateinit var sbDataSaveSpan: SettingBar
    internal lateinit var sbCommType: SettingBar
    internal lateinit var sbIntervalTime: SettingBar
    internal lateinit var sbComAddress: SettingBar
    internal lateinit var sbComBakAddress: SettingBar
    internal lateinit var sbComBakProtocolidUart: SettingBar
    internal lateinit var sbTcpIpAddress: SettingBar
    internal lateinit var sbTcpSubAddress: SettingBar
    internal lateinit var sbTcpPort: SettingBar
    internal lateinit var sbHttpIpAddress: SettingBar
    internal lateinit var sbHttpPort: SettingBar
    internal lateinit var sbBaseComList: SettingBar
    internal lateinit var sbBaseIp: SettingBar
    internal lateinit var sbBasePort: SettingBar
    internal lateinit var sbBaseAddr: SettingBar
    internal lateinit var sbAppScene: SettingBar

    /**
     * Starts false and becomes true after the first ACTION_EXTRA_CHAN_INFO reply. Only that first
     * reply gets the serial and HTTP params of the loaded config copied into each channel entry,
     * so later replies are shown as they arrive.
     */
    private var setFromItemData = false

    var mDeviceType: Int = 0
    var mDeviceIndex: Int = 0
    /**
     * getSaveBean and save treat -1 as a new device. Any other value is sent as dev_id of an
     * existing device, including the 0 that newInstance stores for a null id.
     */
    var mDeviceId: Long = 0
    var mDeviceTitle: String = ""
    /**
     * One of the CONFIGTYPE_ values at the end of this file. Types 1 and 3 pre-fill IP fields from
     * mIpOrAddr and switch a new device to TCP. Type 2 pre-fills COM port and address from
     * mComPort and mIpOrAddr and switches a new device to serial. Types 1 and 2 also add the last
     * character of the title to the device number.
     */
    var mConfigType: Int = 0
    /**
     * Holds IP text for config types 1 and 3. For type 2 it holds an address in digits, which is
     * parsed with NumberUtil.parseInt.
     */
    var mIpOrAddr: String = ""
    var mComPort: String = ""
    /**
     * For device types other than 1, config type 3 copies this into dev_index. In the type 1
     * branch it only gates that copy, which uses mDeviceIndex instead.
     */
    var mIndex = -1
    var mOffset = 0
    /**
     * Decides the name shown on load: from a list entry a blank name falls back to mDeviceTitle,
     * otherwise the stored name is cleared.
     */
    var mFromItem: Boolean = false
    /**
     * The productor list from ACTION_DEVICE_PROTOCOL_LIST; each entry carries its company name,
     * productor id and its own protocol list. setDeviceBaseInfo reads it, which is why the config
     * request is only made after this list is stored.
     */
    var mAllProtocolList: EngineerProtocolListBean = EngineerProtocolListBean()
    /**
     * Holds the protocols of every productor in protocol_list, flattened in list order, not only
     * those of mSelectedProductor. The Gson round trip in setDeviceBaseInfo fills it with new bean
     * objects, so changing them leaves mAllProtocolList untouched.
     */
    var mSelectedProtocolList: ArrayList<EngineerProtocolListBean.ProtocolBean> = ArrayList()
    var mSelectedProductor: EngineerProtocolListBean.ProtocolListBean? = EngineerProtocolListBean.ProtocolListBean()
    /**
     * Set by setDeviceBaseInfo to the entry whose protocolId matches base_param.protocol, or else
     * to the first entry. Its comm_type list limits the communication menu, and its name, file
     * name and type are copied into the save request.
     */
    var mSelectedProtocol: EngineerProtocolListBean.ProtocolBean? = EngineerProtocolListBean.ProtocolBean()

    // 应用场景列表
    var mAppSceneList: ArrayList<EngineerAppSceneListBean> = ArrayList()
    var mCurrentProtocol: BaseKVBean = BaseKVBean()
    /**
     * 0 means serial and 1 means TCP, as the labels in setDeviceBaseInfo show. 0 adds the COM row;
     * 1 adds the IP and port rows and makes getSaveBean require ip_f and port_f. Only the branch
     * for device types other than 1 sets it, so device type 1 keeps 0.
     */
    var mMeterCommType = 0

    /**
     * The working copy of the device config. It is replaced on each ACTION_DEVICE_CONFIG, its six
     * channel params are swapped by setDeviceExtraInfo, and getSaveBean reads it field by field.
     */
    var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean = EngineerDeviceConfigInfoBean()

    /**
     * Supplies only title and title_cn to the save request. The saved values come from the beans
     * kept in the tags of the rows listed in externParamList.
     */
    var mCurrentExternParamConfig: ExternParamBean = ExternParamBean()

    /**
     * Menu labels for the four network ports. gooseNetCom rows show the stored netCom index plus
     * one, so netCom 0 is shown as port 1.
     */
    var netComStrArray: ArrayList<String> = arrayListOf()
    /**
     * The click listeners are built once in initListener and handed to createSettingBar on every
     * rebuild. initListener therefore has to run before the first reply builds rows, which
     * initView arranges.
     */
    private var productorClickListener: OnClickListener? = null
    private var protocolClickListener: OnClickListener? = null
    private var deviceNameClickListener: OnClickListener? = null
    private var deviceIndexClickListener: OnClickListener? = null


    private var _104IpAddressClickListener: OnClickListener? = null
    private var _104PortClickListener: OnClickListener? = null
    private var _104PubAddressClickListener: OnClickListener? = null

    private var comNumberClickListener: OnClickListener? = null
    private var comBakNumberClickListener: OnClickListener? = null
    private var overTimeClickListener: OnClickListener? = null
    private var dataSaveSpanClickListener: OnClickListener? = null
    private var commTypeClickListener: OnClickListener? = null
    private var intervalTimeClickListener: OnClickListener? = null
    private var comAddressClickListener: OnClickListener? = null
    private var comBakAddressClickListener: OnClickListener? = null
    private var comBakProtocolIdClickListener: OnClickListener? = null

    private var tcpIpAddressClickListener: OnClickListener? = null
    private var tcpSubAddressClickListener: OnClickListener? = null
    private var tcpPortClickListener: OnClickListener? = null

    private var httpIpAddressClickListener: OnClickListener? = null
    private var httpPortClickListener: OnClickListener? = null

    private var baseComListClickListener: OnClickListener? = null
    private var baseIpClickListener: OnClickListener? = null
    private var basePortClickListener: OnClickListener? = null
    private var baseAddrClickListener: OnClickListener? = null
    private var appSceneClickListener: OnClickListener? = null


    private var gooseAppIdClickListener: OnClickListener? = null
    private var gooseCaMacClickListener: OnClickListener? = null
    private var gooseBlockClickListener: OnClickListener? = null
    private var gooseNetComClickListener: OnClickListener? = null


    /**
     * Title views and cards created by createMoreInfoLayout, kept in the same order.
     * clearDeviceMoreInfoLayout removes every view in both lists, including the extension
     * parameter card.
     */
    private var mTitleLayout: ArrayList<TextView> = arrayListOf()
    private var mMoreInfoLayout: ArrayList<LinearLayout> = arrayListOf()
    /**
     * One entry per extension parameter row. The key is the bean id, or -1 when there is none; the
     * value is the SettingBar whose tag is that bean. getSaveBean rebuilds extern_param from this
     * list, and an empty list leaves extern_param out of the request.
     */
    private var externParamList: ArrayList<BaseKVBean> = arrayListOf()

    /**
     * Copied from mFromItem. When true, ACTION_DEVICE_CONFIG also shows the extern_param delivered
     * inside the config, before the separate ACTION_EXTERN_PARAM reply arrives.
     */
    var mFromConfigSet = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_device
    }

    /**
     * Bundle.getInt, getLong and getBoolean return 0 or false for missing keys, so the elvis
     * defaults apply only when arguments itself is null. For example, a bundle without "index"
     * gives mIndex 0, not -1. Listeners are built before the protocol list is requested because
     * every row built from a reply needs them.
     */
    override fun initView() {
        arguments?.getString("deviceTitle").apply {
            mDeviceTitle = this ?: ""
        }
        mDeviceType = arguments?.getInt("deviceType") ?: 0
        mDeviceIndex = arguments?.getInt("deviceIndex") ?: 0
        mDeviceId = arguments?.getLong("deviceId") ?: 0
        mConfigType = arguments?.getInt("configType") ?: 0
        mIpOrAddr = arguments?.getString("ipOrAddr") ?: ""
        mIndex = arguments?.getInt("index") ?: -1
        mOffset = arguments?.getInt("offset") ?: 0
        mFromItem = arguments?.getBoolean("fromItem") ?: false
        mComPort = arguments?.getString("comPort") ?: ""

        mFromConfigSet = mFromItem

        netComStrArray = arrayListOf(
            getString(R.string.网口) + " 1",
            getString(R.string.网口) + " 2",
            getString(R.string.网口) + " 3",
            getString(R.string.网口) + " 4"
        )

        // 设置监听
        initListener()
        // 获取设备协议列表
        mCurrentVM.getDevProtocalList(lifecycleOwner, mContext, mDeviceType)
        // 观察数据
        initObserver()
    }


    /**
     * True only when DeviceUtil.isMultSystem() holds and mDeviceType is 1, 2, 5, 6 or 9; device
     * type 3, for example, is never locked. In this mode the enable switch and the device number
     * cannot be changed here.
     */
    private fun isMultSysMode(): Boolean {
        Log.i("TAG-TAG", "mDeviceType: " + mDeviceType)
        return DeviceUtil.isMultSystem() &&
                (mDeviceType == 1 ||
                        mDeviceType == 2 ||
                        mDeviceType == 5 ||
                        mDeviceType == 6 ||
                        mDeviceType == 9)

    }

    private fun initListener() {

        // In multi-system mode the setOnCheckedChangeListener call below replaces this one, so
        // enable is not written here in that mode.
        sbEnable?.setOnCheckedChangeListener{ _, isChecked ->
            mCurrentDeviceConfig.base_param?.enable =  if (isChecked)  1 else 0
        }
        if(isMultSysMode()){
            sbEnable?.setOnCheckedChangeListener{ _, _ ->
                //多机模式下不可编辑 弹吐丝，并将按钮状态恢复
                ToastUtils.showShort(getString(R.string.多机模式下不可编辑))
                // Puts the switch back to the stored state, because the user's toggle has already
                // moved it.
                val checked=mCurrentDeviceConfig.base_param?.enable==1
                sbEnable?.setChecked(checked)
            }
        }

        //设备名称
        deviceNameClickListener = View.OnClickListener {
            // autoDismiss false leaves closing the dialog to the listener, which receives this
            // fragment.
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
            // The note gives the accepted range 1 to 500. The three-digit limit and the number
            // keyboard alone still allow 0 and values up to 999.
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
        // In multi-system mode this replaces the listener above, so tapping the number row only
        // shows a toast.
        if (isMultSysMode()){
            deviceIndexClickListener =  View.OnClickListener {
                ToastUtils.showShort(getString(R.string.多机模式下不可编辑))
            }
        }

        /** 以下是厂商信息的点击事件 */
        //生产商
        productorClickListener = View.OnClickListener {
            // Menu positions follow protocol_list order, which lets the listener map a position
            // back to an entry of mAllProtocolList.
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
            // Offers the protocols of every productor, in mSelectedProtocolList order.
            val protcolList = ArrayList<String>()
            for(item in mSelectedProtocolList){
                protcolList.add(item.protocol_name)
            }
            MenuDialog.Builder(mContext)
                .setList(protcolList)
                .setListener(ProtocolSelectListener(this))
                .show()
        }
        //超时时间
        overTimeClickListener = View.OnClickListener {
            // Values are in seconds, as the row title shows. The same list goes to the listener so
            // it can turn a position into a value; position 3, for example, is "60".
            val strList = arrayListOf("1", "5", "30", "60", "120", "180", "300")
            MenuDialog.Builder(mContext)
                .setList(strList)
                .setListener(OverTimeSelectListener(strList,this))
                .show()
        }
        //数据存储间隔
        dataSaveSpanClickListener = View.OnClickListener {
            // Values are in minutes. On a KC541 device "1" is put first, so position 0 means 1
            // there and 5 elsewhere.
            var list = arrayListOf("5", "10", "30", "60")
            if(DeviceUtil.isKC541Device()){
                list = arrayListOf("1", "5", "10", "30", "60")
            }
            MenuDialog.Builder(mContext)
                .setList(list)
                .setListener(DataSaveSpanSelectListener(list,this))
                .show()
        }
        //采集数据间隔
        intervalTimeClickListener = View.OnClickListener {
            // Values are in seconds. On a pure KC541 device the list starts at 0.5 and ends with
            // 0.1 and 0.2, so position 11 is "0.1", not a value after "10".
            var list = arrayListOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "10")
            if(DeviceUtil.isKC541DevicePure()){
                list = arrayListOf("0.5", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10","0.1","0.2")
            }
            MenuDialog.Builder(mContext)
                .setList(list)
                .setListener(IntervalTimeListener(list,this))
                .show()
        }
        //应用场景
        appSceneClickListener = View.OnClickListener {
            // Scenes without a name are skipped, so menu positions match mAppSceneList indexes
            // only while every scene has a name.
            val protcolList = ArrayList<String>()
            for(item in mAppSceneList){
                item.name?.let { name-> protcolList.add(name) }
            }
            MenuDialog.Builder(mContext)
                .setList(protcolList)
                .setListener(AppSceneListener(this))
                .show()
        }
        /** 以下是不同通讯方式的配置点击事件 */
        //通讯方式
        commTypeClickListener =View.OnClickListener {
            // enableOnlyTcp is false only when a protocol is selected and its comm_type list holds
            // exactly one entry; a null protocol, a null list or two entries all give true. The
            // flag goes to communicateTypeList, and the typed list goes to the listener so
            // positions map back to items.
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
                .setListener(CommTypeListener(commTypeList,this))
                .show()
        }
        //------串口通讯方式：基本参数 规约参数 COM2来源方式 组播 的点击事件
        //基本参数开始
        //ip地址
        baseIpClickListener = View.OnClickListener {
            // Only an address of exactly four dot-separated parts pre-fills the four boxes. For
            // example, "10.0.1" gives three parts, so every box starts empty. The TCP, IEC104 and
            // HTTP IP rows below follow the same pattern.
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
            // A null port_f shows "1". Five digits also allow values above 65535, which is why the
            // note gives the range.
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
                .setListener(BasePortListener(this))
                .show()
        }
        //通讯地址
        baseAddrClickListener = View.OnClickListener {
            // Shows 1 when addr is null. The digits filter keeps input to 0-9 and three
            // characters, so 0 and 255 to 999 can still be typed.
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
                .setListener(BaseAddressListener(this))
                .show()
        }
        //串口
        baseComListClickListener = View.OnClickListener {
            // Uses the device's own com_list when present, and COM1 to COM7 otherwise. intList
            // keeps the port numbers at the same positions as the labels; for example, "COM4" sits
            // at position 3 with 4 in intList. intList goes to the listener wrapped in a
            // Ref.ObjectRef.
            var strList = ArrayList<String>()
            var intList = ArrayList<Int>()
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
                .setListener(BaseComListListener(this, Ref.ObjectRef<ArrayList<Int>>().also { it.element = intList }))
                .show()
        }
        //基本参数结束
        //串口1开始
        //通讯地址
        comAddressClickListener = View.OnClickListener {
            // Pre-fills from comParam.uartSubaddr, or 1 when it is null.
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
                .setListener(ComAddressListener(this))
                .show()
        }
        //串口选择
        comNumberClickListener = View.OnClickListener {
            // Always offers COM1 to COM7, unlike the base row, which can use com_list.
            val strList = arrayListOf("COM1", "COM2", "COM3", "COM4", "COM5","COM6","COM7")
            MenuDialog.Builder(mContext)
                .setList(strList)
                .setListener(ComNumberListener(this))
                .show()
        }
        //串口1结束
        // 串口2 来源方式开始
        //规约号
        comBakProtocolIdClickListener = View.OnClickListener {
            // The backup channel's protocol menu draws from the same flattened list, so its
            // positions index mSelectedProtocolList.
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
            // Pre-fills from comParamBak.uartSubaddrBak, or 1 when it is null.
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
            // A null tcpIpParam or address gives a null ipList, so the boxes start empty.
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
                .setListener(TcpIpAddressListener(this))
                .show()
        }
        //端口
        tcpPortClickListener =View.OnClickListener {
            // Shows 1 when tcpPort is null.
            val tcpPort = mCurrentDeviceConfig.tcpIpParam?.tcpPort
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
                .setListener(TcpPortListener(this))
                .show()
        }
        //通讯地址
        tcpSubAddressClickListener = View.OnClickListener {
            val tcpSubaddr = mCurrentDeviceConfig.tcpIpParam?.tcpSubaddr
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
                .setListener(TcpSubAddressListener(this))
                .show()
        }
        /** 以下是104通讯方式的点击事件  */
        //ip地址
        _104IpAddressClickListener = View.OnClickListener {
            // A null address becomes "", which splits into a single empty part, so the boxes start
            // empty.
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
                .setListener(Ip104AddressListener(this))
                .show()
        }
        //端口
        _104PortClickListener = View.OnClickListener {
            // The IEC104 port and public address both take five digits, with 1 to 65535 given in
            // the note.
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
                .setListener(Port104Listener(this))
                .show()
        }
        //公共地址
        _104PubAddressClickListener = View.OnClickListener {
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
                .setListener(PubAddressListener(this))
                .show()
        }
        /** 以下是HTTP通讯方式的点击事件  */
        //ip地址
        httpIpAddressClickListener = View.OnClickListener {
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
                .setListener(HttpIpAddressListener(this))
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
            // The stored usAppid is shown in lower case. Input accepts hex digits of either case,
            // up to four characters, and the note gives the range 0000 to 3fff in hex.
            val gooseAppId = mCurrentDeviceConfig.gooseParam?.usAppid ?: "0000"
            val gooseAppIdStr = "${gooseAppId}".lowercase(Locale.getDefault())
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
                .setListener(GooseAppIdListener(this))
                .show()
        }
        //组播口MAC地址
        gooseCaMacClickListener =View.OnClickListener {
            // A MAC without exactly six dash-separated groups is reset to all zeros in the stored
            // config before the dialog opens. The first four groups go into one field and the last
            // two into their own fields; for example, "aa-bb-cc-dd-ee-ff" becomes "aa-bb-cc-dd",
            // "ee" and "ff".
            val gooseCamac = mCurrentDeviceConfig.gooseParam?.caMac?:"00-00-00-00-00-00"
            var list = gooseCamac.split("-")
            //mac地址不合法
            if(list.size != 6){
                mCurrentDeviceConfig.gooseParam?.caMac = "00-00-00-00-00-00"
                list = "00-00-00-00-00-00".split("-")
            }
            val ip = "${list[0]}-${list[1]}-${list[2]}-${list[3]}"
            val subIp = list[4]
            val mask = list[5]

            CustomMacValueDialog.Builder(mContext)
                .setDigits("0123456789abcdefABCDEF")
                .setIp(ip,subIp,mask)
                .setTitle(getString(R.string.组播地址))
                .setAutoDismiss(false)
                .setListener(CustomMacValueListener(this))
                .show()
        }
        //组播口来源网口
        gooseNetComClickListener = View.OnClickListener {
            // Menu positions 0 to 3 match the netCom index that the row shows as port 1 to 4.
            MenuDialog.Builder(mContext)
                .setList(netComStrArray)
                .setListener(GooseNetComListener(this))
                .show()
        }
        //控制块个数
        gooseBlockClickListener =View.OnClickListener {
            // The digit filter "1234" and the single-character limit keep the count within 1 to 4
            // before the listener sees it.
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
                .setListener(GooseBlockListener(this))
                .show()
        }
    }

    /**
     * Replies arrive in a fixed chain. The protocol list asks for the scene list, the scene list
     * asks for the device config, the config asks for extra channel info, and extra channel info
     * asks for the extension parameters. Each step relies on data from the one before, such as
     * mAllProtocolList and mAppSceneList in setDeviceBaseInfo.
     */
    private fun initObserver() {
        mCurrentVM.action.observe(getLifecycleOwner(), DataObserver<EngineerConfigAction> { action ->
            when (action.action) {
                "ACTION_DEVICE_PROTOCOL_LIST" -> {
                    // Stores the list and only then asks for scenes.
                    mAllProtocolList = action.msg as EngineerProtocolListBean
                    mCurrentVM.getAppSceneList(getLifecycleOwner(), mContext)
                }
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "ACTION_DEVICE_CONFIG" -> {
                    // as? together with return@DataObserver drops a reply whose payload has
                    // another type and ends this call.
                    val configData: EngineerDeviceConfigInfoBean = action.msg as? EngineerDeviceConfigInfoBean ?: return@DataObserver
                    mCurrentDeviceConfig = configData
                    // create is true when mDeviceIndex is 0. In that case a type 1 device asks for
                    // scene defaults; otherwise the channels already in the config are shown.
                    setDeviceBaseInfo(mDeviceType, mDeviceIndex == 0, configData)
                    // Runs after setDeviceBaseInfo, so the comm_type and protocol it defaults are
                    // the values sent. Device type 1 and European storage devices skip this
                    // request, and so never reach the extension parameter request that follows it.
                    if (mDeviceType != 1 && !DeviceUtil.isEuropeanStorageDevice()) {
                        mCurrentVM.getExtraChanInfoApi(
                            getLifecycleOwner(),
                            mContext,
                            mDeviceType,
                            mCurrentDeviceConfig.base_param?.comm_type ?: 0,
                            mCurrentDeviceConfig.base_param?.protocol ?: 0
                        )
                    }

                    if (mFromConfigSet) {
                        // A null extern_param keeps an empty ExternParamBean as current, and
                        // setExternParam(null) then only empties externParamList.
                        mCurrentExternParamConfig = if (configData.extern_param != null) {
                            configData.extern_param!!
                        } else {
                            ExternParamBean()
                        }
                        setExternParam(configData.extern_param)
                    }
                }
                "ACTION_EXTERN_PARAM" -> {
                    val configData: ExternParamBean = action.msg as? ExternParamBean ?: return@DataObserver
                    mCurrentExternParamConfig = configData
                    setExternParam(configData)
                }
                "ACTION_EXTRA_CHAN_INFO" -> {
                    val configData: EngineerExtraConfigBean = action.msg as? EngineerExtraConfigBean ?: return@DataObserver
                    // Only on the first reply, the serial and backup serial params of the loaded
                    // config overwrite those of each channel entry, and the HTTP param is copied
                    // the same way. setDeviceExtraInfo therefore shows the stored values, not the
                    // ones in the reply.
                    if (!setFromItemData && (mCurrentDeviceConfig.comParam != null || mCurrentDeviceConfig.comParamBak != null)) {
                        for (index in (configData.extra_chaninfo_conf ?: ArrayList()).indices) {
                            configData.extra_chaninfo_conf!![index].comParam = mCurrentDeviceConfig.comParam
                            configData.extra_chaninfo_conf!![index].comParamBak = mCurrentDeviceConfig.comParamBak
                        }
                    }
                    if (!setFromItemData && mCurrentDeviceConfig.httpParam != null) {
                        for (index in (configData.extra_chaninfo_conf ?: ArrayList()).indices) {
                            configData.extra_chaninfo_conf!![index].httpParam = mCurrentDeviceConfig.httpParam
                        }
                    }
                    if(!setFromItemData) {
                        setFromItemData = true
                    }
                    setDeviceExtraInfo(configData)

                    // Requested after the channels are rebuilt, using the protocol that may have
                    // been defaulted earlier.
                    mCurrentVM.getExternParam(getLifecycleOwner(), mContext, mDeviceType, mCurrentDeviceConfig.base_param?.protocol ?: 0)
                }
                "ACTION_SCENE_CONFIG" -> {
                    // The reply to getSceneConfig for a new device. It is rebuilt the same way as
                    // extra channel info, but without the copy step.
                    setDeviceExtraInfo(action.msg as? EngineerExtraConfigBean ?: return@DataObserver)
                }
                "ACTION_APP_SCENE_LIST" -> {
                    // The list is stored and handed to appSceneTrans before the config is
                    // requested, so setDeviceBaseInfo finds it in place.
                    mAppSceneList = action.msg as ArrayList<EngineerAppSceneListBean>
                    mCurrentVM.appSceneTrans(mContext, mAppSceneList)
                    mCurrentVM.getDeviceConfig(getLifecycleOwner(), mContext, mDeviceType, mDeviceIndex)
                }
                "ACTION_SAVE_DEVICE_CONFIG" -> {
                    // Codes: 0 saved, 1 failed, 2 name taken, 3 device limit reached, 4 not
                    // permitted, 5 device number taken, 6 and 7 protocol empty. A null response or
                    // any other code shows the generic failure toast.
                    val response = action.msg as? DeviceResponseBean
                    //保存成功
                    if (response?.code == 0) {
                        val bean = BaseKVBean()
                        bean.key = (mDeviceType)
                        bean.value = ("savesuccess")
                        // The key is the device type and the value is "savesuccess". The event is
                        // posted before finish, so a subscriber elsewhere can react for that type.
                        EventBus.getDefault().post(bean)

                        finish()
                    } else if (response?.code == 1) {
                        ToastUtils.showShort(getString(R.string.保存失败))
                    } else if (response?.code == 2) {
                        ToastUtils.showShort(getString(R.string.名称已被占用))
                    } else if (response?.code == 3) {
                        ToastUtils.showShort(getString(R.string.设备数量已达上限))
                    } else if (response?.code == 4) {
                        ToastUtils.showShort(getString(R.string.权限不允许))
                    } else if (response?.code == 5) {
                        ToastUtils.showShort(getString(R.string.设备编号已被占用))
                    } else if (response?.code == 6 || response?.code == 7) {
                        ToastUtils.showShort(getString(R.string.通讯协议不能为空))
                    } else {
                        ToastUtils.showShort(getString(R.string.保存失败))
                    }

                }
                "showToast" -> {
                    ToastUtils.showShort(action.msg as? String)
                }
            }
        })
    }

    /**
     * Rebuilds the base rows from configData and fills missing base values with defaults, writing
     * those defaults into configData.base_param, which at the call site is also
     * mCurrentDeviceConfig. Device type 1 gets rows only for the values present, then shows its
     * channels or asks for scene defaults. Every other type always shows the timing rows and
     * chooses between serial and TCP rows.
     */
    fun setDeviceBaseInfo(
        deviceType: Int,
        create: Boolean,
        configData: EngineerDeviceConfigInfoBean
    ) {
        //清空View
        val copyLayout = llBase?.getChildAt(0)
        // The first child survives the rebuild: it is read before removeAllViews and added back
        // first.
        llBase?.removeAllViews()
        val base_param = configData.base_param
        llBase?.addView(copyLayout)
        // setCheckedNoEvent sets the state without calling the listener, so loading neither writes
        // enable nor shows the multi-system toast.
        sbEnable?.setCheckedNoEvent(base_param?.enable == 1)

        //根据设备类型显示不同的界面
        when (deviceType) {
            1 -> {

                //设备名称
                if (base_param?.name != null) {
                    // From a list entry, a blank name falls back to mDeviceTitle. When adding, the
                    // name starts empty, so getSaveBean refuses to save until one is entered.
                    var currentTitle: String? = base_param.name.toString()
                    if (mFromItem) {
                        if (currentTitle.isNullOrEmpty()) {
                            currentTitle = mDeviceTitle
                            base_param.name = currentTitle
                        }
                    } else {
                        //从添加过来的默认为空
                        currentTitle = ""
                        base_param.name = currentTitle
                    }
                    sbDeviceName = createSettingBar(
                        mContext,
                        getString(R.string.设备名称),
                        currentTitle.orEmpty(),
                        R.drawable.icon_bdq_jinru,
                        true,
                        deviceNameClickListener
                    )
                    llBase?.addView(sbDeviceName)
                }

                //设备编号
                if (mConfigType == 3 && mIndex != -1)
                    // In this branch the value copied is mDeviceIndex, and only when mIndex is not
                    // -1.
                    base_param?.dev_index = mDeviceIndex

                if (base_param?.dev_index != null) {
                    // For config types 1 and 2, the last character of mDeviceTitle is parsed and
                    // added. For example, title "Meter 3" with dev_index 10 gives 13. An empty
                    // title makes last() throw; the exception is caught and name stays empty for
                    // NumberUtil.parseInt.
                    if (mConfigType == 1 || mConfigType == 2) {
                        var name: String = ""
                        try {
                            val string = mDeviceTitle ?: "1"
                            name = string.toString()
                            name = name.last().toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val parseInt = NumberUtil.parseInt(name)
                        base_param.dev_index = base_param.dev_index!! + parseInt
                    }
                    sbDeviceIndex = createSettingBar(
                        mContext,
                        getString(R.string.设备编号),
                        base_param.dev_index.toString(),
                        R.drawable.icon_bdq_jinru,
                        true,
                        deviceIndexClickListener
                    )
                    llBase?.addView(sbDeviceIndex)
                }

                //未设置制造商时默认取第一个
                if (base_param?.productor == null) {
                    // A missing productor takes the id and company name of the first protocol_list
                    // entry.
                    base_param?.productor = mAllProtocolList.protocol_list?.get(0)?.productor
                    base_param?.productor_name =
                        mAllProtocolList.protocol_list?.get(0)?.company
                }
                //厂商
                mSelectedProductor = mAllProtocolList.protocol_list?.firstOrNull {
                    base_param != null && it.productor == base_param.productor
                }
                // Cleared first so that repeated replies do not append the same protocols twice.
                mSelectedProtocolList.clear()
                mAllProtocolList.protocol_list?.forEach {
                    mSelectedProtocolList.addAll(
                        GsonUtils.fromJson(
                            GsonUtils.toJson(it.protocol),
                            object :
                                TypeToken<ArrayList<EngineerProtocolListBean.ProtocolBean>>() {}.type
                        )
                    )
                }
                // sbProductor is built but never added to llBase, so this row is not shown in
                // either branch.
                sbProductor = createSettingBar(
                    mContext,
                    getString(R.string.制造商),
                    if (mSelectedProductor != null) mSelectedProductor?.company ?: ""
                    else mAllProtocolList.protocol_list?.get(0)?.company ?: "",
                    R.drawable.icon_bdq_jinru,
                    false,
                    productorClickListener
                )


                //协议
                var currentProtocolName: String = ""
                // A protocol not found in the flattened list is replaced by the first one and
                // written back. After this block base_param.protocol therefore names a listed
                // protocol whenever the list is non-empty.
                if (mSelectedProtocolList.size > 0) {

                    if (base_param?.protocol == null) {
                        base_param?.protocol = mSelectedProtocolList[0].protocolId
                    }

                    mSelectedProtocol = mSelectedProtocolList.firstOrNull {
                        base_param != null && it.protocolId == base_param.protocol
                    }
                    if (mSelectedProtocol != null) {
                        currentProtocolName =
                            mSelectedProtocol?.protocol_name ?: ""
                    } else {
                        mSelectedProtocol = mSelectedProtocolList[0]
                        if (base_param != null) {
                            base_param.protocol = mSelectedProtocol?.protocolId
                        }
                        currentProtocolName =
                            mSelectedProtocolList[0].protocol_name ?: ""
                    }
                }

                sbProtocol = createSettingBar(
                    mContext,
                    getString(R.string.通讯协议),
                    currentProtocolName,
                    R.drawable.icon_bdq_jinru,
                    false,
                    protocolClickListener
                )
                llBase?.addView(sbProtocol)

                //通讯超时时间
                if (base_param?.overtime != null) {
                    // In this branch the timeout, storage and polling rows appear only when the
                    // config carries those values.
                    sbOverTime = createSettingBar(
                        mContext,
                        getString(R.string.通讯超时时间) + "(s)",
                        base_param.overtime.toString(),
                        R.drawable.icon_bdq_jinru,
                        false,
                        overTimeClickListener
                    )
                    llBase?.addView(sbOverTime)
                }
                //数据存储间隔时间
                if (base_param?.datasave_span != null) {
                    sbDataSaveSpan = createSettingBar(
                        mContext,
                        getString(R.string.数据存储间隔时间) + "(min)",
                        base_param.datasave_span.toString(),
                        R.drawable.icon_bdq_jinru,
                        false,
                        dataSaveSpanClickListener
                    )
                    llBase?.addView(sbDataSaveSpan)
                }


                //命令轮询时间
                if (base_param?.intervaltime != null) {
                    sbIntervalTime = createSettingBar(
                        mContext,
                        getString(R.string.命令轮询时间) + "(s)",
                        base_param.intervaltime ?: "",
                        R.drawable.icon_bdq_jinru,
                        false,
                        intervalTimeClickListener
                    )
                    llBase?.addView(sbIntervalTime)
                }

                //应用场景
                var sceneId: Int = 0
                // Looks up the stored scene id; if none is stored, the first scene is chosen and
                // written back. When a stored id is not in the list, sceneId stays 0 and the row
                // shows the id number itself, for example 7 when no scene has id 7.
                if (mAppSceneList != null && mAppSceneList!!.size > 0) {
                    var scene = ""
                    if (base_param?.app_scene != null) {
                        var appSceneBean: EngineerAppSceneListBean? = null
                        for (item in mAppSceneList!!) {
                            if (item.id == base_param.app_scene) {
                                appSceneBean = item
                                break
                            }
                        }
                        if (appSceneBean != null) {
                            scene = appSceneBean.name ?: ""
                            sceneId = appSceneBean.id ?: 0
                        }
                    } else {
                        if (mAppSceneList!!.size > 0) {
                            scene = mAppSceneList!![0].name ?: ""
                            sceneId = mAppSceneList!![0].id ?: 0
                        }
                        base_param?.app_scene = sceneId
                    }
                    if (TextUtils.isEmpty(scene)) {
                        scene = base_param?.app_scene?.toString() ?: ""
                    }

                    sbAppScene = createSettingBar(
                        mContext,
                        getString(R.string.应用场景),
                        scene,
                        R.drawable.icon_bdq_jinru,
                        false,
                        appSceneClickListener
                    )
                    llBase?.addView(sbAppScene)
                }

                //是添加的则获取默认的参数
                if (!create) {
                    // An existing device shows the channel params already in configData. A new one
                    // asks for scene defaults with sceneId; they come back as ACTION_SCENE_CONFIG.
                    setDeviceMoreInfo(configData)
                } else {
                    mCurrentVM.getSceneConfig(this, mContext, sceneId)
                }
            }

            else -> {

                // When adding, a name already in the config is kept only if changeName is set;
                // otherwise it is cleared as for any new device.
                if (base_param?.name != null) {
                    var currentTitle: String? = base_param.name ?: ""
                    if (mFromItem) {
                        if (currentTitle.isNullOrEmpty()) {
                            currentTitle = mDeviceTitle
                            base_param.name = currentTitle
                        }
                    } else {
                        //部分通信协议设备名称，打勾了才显示 相对的中文名字，从添加进去的，打勾才显示
                        if (mCurrentDeviceConfig.base_param?.name != null && mCurrentDeviceConfig.base_param!!.name!!.isNotEmpty()) {
                            if (mCurrentDeviceConfig.base_param != null && mCurrentDeviceConfig.base_param!!.changeName) {
                                currentTitle = mCurrentDeviceConfig.base_param!!.name!!
                            } else {
                                currentTitle = ""
                                base_param.name =
                                    currentTitle
                            }

                        } else {
                            //从添加过来的
                            currentTitle = ""
                            base_param.name = currentTitle
                        }
                    }
                    sbDeviceName = createSettingBar(
                        mContext,
                        getString(R.string.设备名称),
                        currentTitle.orEmpty(),
                        R.drawable.icon_bdq_jinru,
                        true,
                        deviceNameClickListener
                    )
                    llBase?.addView(sbDeviceName)
                }

                //设备编号
                if (mConfigType == 3)
                    // Unlike the type 1 branch, config type 3 here always copies mIndex, even when
                    // it is -1.
                    base_param?.dev_index = mIndex
                if (base_param?.dev_index != null) {
                    if (mConfigType == 2 || mConfigType == 1) {
                        var name: String = ""
                        try {
                            val string = mDeviceTitle ?: "1"
                            name = string.toString()
                            name = name.last().toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val parseInt = NumberUtil.parseInt(name)
                        base_param.dev_index = base_param.dev_index!! + parseInt
                    }
                    sbDeviceIndex = createSettingBar(
                        mContext,
                        getString(R.string.设备编号),
                        base_param.dev_index.toString(),
                        R.drawable.icon_bdq_jinru,
                        true,
                        deviceIndexClickListener
                    )
                    llBase?.addView(sbDeviceIndex)
                }

                //未设置制造商时默认取第一个
                if (base_param?.productor == null) {
                    base_param?.productor = mAllProtocolList.protocol_list?.get(0)?.productor
                    base_param?.productor_name =
                        mAllProtocolList.protocol_list?.get(0)?.company
                }
                //厂商
                mSelectedProductor = mAllProtocolList.protocol_list?.firstOrNull {
                    base_param != null && it.productor == base_param.productor
                }
                mSelectedProtocolList.clear()
                mAllProtocolList.protocol_list?.forEach {
                    mSelectedProtocolList.addAll(
                        GsonUtils.fromJson(
                            GsonUtils.toJson(it.protocol),
                            object :
                                TypeToken<ArrayList<EngineerProtocolListBean.ProtocolBean>>() {}.type
                        )
                    )
                }
                sbProductor = createSettingBar(
                    mContext,
                    getString(R.string.制造商),
                    if (mSelectedProductor != null) mSelectedProductor?.company ?: ""
                    else mAllProtocolList.protocol_list?.get(0)?.company ?: "",
                    R.drawable.icon_bdq_jinru,
                    false,
                    productorClickListener
                )


                var currentProtocolName: String = ""
                //协议
                if (mSelectedProtocolList.size > 0) {

                    if (base_param?.protocol == null) {
                        base_param?.protocol = mSelectedProtocolList[0].protocolId
                    }
                    mSelectedProtocol = mSelectedProtocolList.firstOrNull {
                        base_param != null && it.protocolId == base_param.protocol
                    }
                    if (mSelectedProtocol != null) {
                        currentProtocolName =
                            mSelectedProtocol?.protocol_name ?: ""
                    } else {
                        mSelectedProtocol = mSelectedProtocolList[0]
                        if (base_param != null) {
                            base_param.protocol = mSelectedProtocol?.protocolId
                        }
                        currentProtocolName =
                            mSelectedProtocolList[0].protocol_name ?: ""
                    }

                }

                sbProtocol = createSettingBar(
                    mContext,
                    getString(R.string.通讯协议),
                    currentProtocolName,
                    R.drawable.icon_bdq_jinru,
                    false,
                    protocolClickListener
                )
                llBase?.addView(sbProtocol)


                //通讯方式  默认串口
                var commType = getString(R.string.串口)
                // comm_type 0 shows serial, 1 shows TCP Modbus and any other value shows the
                // "other" label, and mMeterCommType takes the number itself. A null comm_type
                // means serial.
                if (base_param?.comm_type != null) {
                    commType = if (base_param.comm_type?.toInt()
                            ?.equals(0) == true
                    ) {
                        getString(R.string.串口)
                    } else if (base_param.comm_type != null && base_param.comm_type?.toInt()
                            ?.equals(1) == true
                    ) {
                        getString(R.string.TCP_Modbus)
                    } else {
                        getString(R.string.其他)
                    }
                    mMeterCommType = base_param.comm_type?.toInt() ?: 0
                } else {
                    mMeterCommType = 0
                }

                // For a new device, the discovery type overrides the stored value: types 1 and 3
                // force TCP (1) and type 2 forces serial (0). Type 0 keeps what was loaded.
                if (create && (mConfigType == 1 || mConfigType == 3)) {
                    mMeterCommType = 1
                    commType = getString(R.string.TCP_Modbus)
                    base_param?.comm_type = 1
                } else if (create && mConfigType == 2) {
                    mMeterCommType = 0
                    commType = getString(R.string.串口)
                    base_param?.comm_type = 0
                }


                sbCommType = createSettingBar(
                    mContext,
                    getString(R.string.通讯方式),
                    commType,
                    R.drawable.icon_bdq_jinru,
                    false,
                    commTypeClickListener
                )
                llBase?.addView(sbCommType)

                //通信类型为串口才有串口列表
                if (mMeterCommType == 0) {
                    // Config type 2 takes the COM port from mComPort. The row then shows "COM"
                    // plus the number, or COM1 when none is set.
                    if (mConfigType == 2) {
                        base_param?.com_num = NumberUtil.parseInt(mComPort)
                    }
                    val comNum = if (base_param?.com_num != null) base_param.com_num else 1
                    sbBaseComList = createSettingBar(
                        mContext,
                        getString(R.string.串口号),
                        "COM$comNum",
                        R.drawable.icon_bdq_jinru,
                        false,
                        baseComListClickListener
                    )
                    llBase?.addView(sbBaseComList)
                }

                //通讯地址
                if (mConfigType == 2) {

                    // Config type 2 takes the address from mIpOrAddr. A null addr is shown as 1
                    // but not written back.
                    base_param?.addr = NumberUtil.parseInt(mIpOrAddr)
                }
                val addr = if (base_param?.addr != null) base_param.addr else 1
                sbBaseAddr = createSettingBar(
                    mContext,
                    getString(R.string.通讯地址),
                    addr.toString(),
                    R.drawable.icon_bdq_jinru,
                    true,
                    baseAddrClickListener
                )
                llBase?.addView(sbBaseAddr)


                //通讯超时时间
                sbOverTime = createSettingBar(
                    mContext,
                    getString(R.string.通讯超时时间) + "(s)",
                    base_param?.overtime.toString(),
                    R.drawable.icon_bdq_jinru,
                    false,
                    overTimeClickListener
                )
                llBase?.addView(sbOverTime)

                //数据存储间隔时间
                sbDataSaveSpan = createSettingBar(
                    mContext,
                    getString(R.string.数据存储间隔时间) + "(min)",
                    base_param?.datasave_span.toString(),
                    R.drawable.icon_bdq_jinru,
                    false,
                    dataSaveSpanClickListener
                )
                llBase?.addView(sbDataSaveSpan)

                //命令轮询时间
                sbIntervalTime = createSettingBar(
                    mContext,
                    getString(R.string.命令轮询时间) + "(s)",
                    base_param?.intervaltime ?: "",
                    R.drawable.icon_bdq_jinru,
                    false,
                    intervalTimeClickListener
                )
                llBase?.addView(sbIntervalTime)

                //通讯方式为TCP,显示此项
                if (mMeterCommType == 1) {
                    // A new device from config type 1 or 3 takes its IP from mIpOrAddr. A null
                    // port_f is set to 1 in the config and shown as such.
                    var ipAddr: String? = base_param?.ip_f ?: ""
                    if (create && (mConfigType == 1 || mConfigType == 3)) {
                        ipAddr = mIpOrAddr
                        base_param?.ip_f = ipAddr
                    }
                    sbBaseIp = createSettingBar(
                        mContext,
                        getString(R.string.IP地址),
                        ipAddr.orEmpty(),
                        R.drawable.icon_bdq_jinru,
                        true,
                        baseIpClickListener
                    )
                    llBase?.addView(sbBaseIp)
                    val port = if (base_param?.port_f == null) {
                        base_param?.port_f = 1
                        base_param?.port_f
                    } else base_param.port_f
                    sbBasePort = createSettingBar(
                        mContext,
                        getString(R.string.端口号),
                        port.toString(),
                        R.drawable.icon_bdq_jinru,
                        true,
                        basePortClickListener
                    )
                    llBase?.addView(sbBasePort)
                }
            }

        }
    }

    // Builds one group of setting rows per channel type present in the config data,
    // filling missing values with defaults
    fun setDeviceMoreInfo(configData: EngineerDeviceConfigInfoBean) {
        // Only forgets the previous cards; it does not remove them from the screen.
        // setDeviceExtraInfo removes them first through clearDeviceMoreInfoLayout.
        mMoreInfoLayout.clear()
        if(configData?.tcpIpParam!=null){
            val  tcpparam = createMoreInfoLayout(getString(R.string.TCP_Modbus通道))
            tcpparam.tag=getString(R.string.TCP_Modbus通道)
            // For config types 1 and 3, tcpIpAddr is replaced with mIpOrAddr every time this runs,
            // whatever it held before.
            if(mConfigType==1||mConfigType==3){
                configData?.tcpIpParam?.tcpIpAddr=mIpOrAddr
            }
            sbTcpIpAddress =createSettingBar(mContext, getString(R.string.IP地址),configData?.tcpIpParam?.tcpIpAddr?:"",R.drawable.icon_bdq_jinru,true,tcpIpAddressClickListener)
            tcpparam.addView(sbTcpIpAddress)
            // A missing port or sub address defaults to 1 and is written into the config, so the
            // null checks in getSaveBean pass for these fields.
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
            sbGooseAppId =createSettingBar(mContext, getString(R.string.appid)+"(0x)",configData?.gooseParam?.usAppid?.lowercase(Locale.getDefault())?:"",R.drawable.icon_bdq_jinru,true,gooseAppIdClickListener)
            gooseparam.addView(sbGooseAppId)
            sbGooseCaMac =createSettingBar(mContext,getString(R.string.组播地址),configData?.gooseParam?.caMac?:"",R.drawable.icon_bdq_jinru,true,gooseCaMacClickListener)
            gooseparam.addView(sbGooseCaMac)
            if(configData?.gooseParam?.netCom==null) {
                configData?.gooseParam?.netCom=0
            }
            // A null netCom is stored as 0 first; netCom 0 is shown as port 1.
            sbGooseNetCom =createSettingBar(mContext,getString(R.string.网口号),getString(R.string.网口)+" "+((configData?.gooseParam?.netCom?:0)+1),R.drawable.icon_bdq_jinru,false,gooseNetComClickListener)
            gooseparam.addView(sbGooseNetCom)
            if(configData?.gooseParam?.controlBlkCount==null) {
                configData?.gooseParam?.controlBlkCount=1
            }
            sbGooseBlock =createSettingBar(mContext,getString(R.string.控制块个数),(configData?.gooseParam?.controlBlkCount?:1).toString(),R.drawable.icon_bdq_jinru,true,gooseBlockClickListener)
            gooseparam.addView(sbGooseBlock)
        }
        if(configData?.IEC104Param!=null){
            val  _104param = createMoreInfoLayout(getString(R.string.IEC104通道))
            _104param.tag=getString(R.string.IEC104通道)
            sb104IpAddress =createSettingBar(mContext, getString(R.string.IP地址), configData?.IEC104Param?.ipAddr104?:"",R.drawable.icon_bdq_jinru,true,_104IpAddressClickListener)
            _104param.addView(sb104IpAddress)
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
            // Config type 2 overwrites both the COM number and the address from the launch
            // arguments, as the base rows do.
            if(mConfigType==2){
                configData?.comParam?.uiCom=NumberUtil.parseInt(mComPort)
            }
            var  comNumber="COM"+configData?.comParam?.uiCom
            sbComNumber =createSettingBar(mContext, getString(R.string.串口号), comNumber,R.drawable.icon_bdq_jinru,false,comNumberClickListener)
            comparam.addView(sbComNumber)
            if(configData?.comParam?.uartSubaddr==null) {
                configData?.comParam?.uartSubaddr = 1
            }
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
            if(configData?.httpParam?.httpPort==null) {
                configData?.httpParam?.httpPort = 1
            }
            sbHttpPort =createSettingBar(mContext, getString(R.string.端口号), (configData?.httpParam?.httpPort?:1).toString(),R.drawable.icon_bdq_jinru,true,httpPortClickListener)
            httpparam.addView(sbHttpPort)
        }

        if(configData?.comParamBak!=null){
            val comparam_bak = createMoreInfoLayout(getString(R.string.串口通道_备用))
            comparam_bak.tag=getString(R.string.串口通道_备用)
            if(mConfigType==2){
                configData?.comParamBak?.uiComBak=NumberUtil.parseInt(mComPort)
            }
            var  comBakNumber="COM"+configData?.comParamBak?.uiComBak
            sbComBakNumber =createSettingBar(mContext, getString(R.string.串口号), comBakNumber,R.drawable.icon_bdq_jinru,false,comBakNumberClickListener)
            comparam_bak.addView(sbComBakNumber)
            if(configData?.comParamBak?.uartSubaddrBak==null) {
                configData?.comParamBak?.uartSubaddrBak = 1
            }
            if(mConfigType==2){
                configData?.comParamBak?.uartSubaddrBak=NumberUtil.parseInt(mIpOrAddr)
            }
            sbComBakAddress =createSettingBar(mContext, getString(R.string.通讯地址), (configData?.comParamBak?.uartSubaddrBak?:1).toString(),R.drawable.icon_bdq_jinru,true,comBakAddressClickListener)
            comparam_bak.addView(sbComBakAddress)
            // A missing backup protocol becomes the first listed protocol id, or 1 when the list
            // is empty. The row shows an empty name when no listed protocol has that id.
            if(configData?.comParamBak?.protocolidUartBak==null) {
                if (mSelectedProtocolList.size>0) {
                    configData?.comParamBak?.protocolidUartBak = mSelectedProtocolList[0].protocolId
                } else {
                    configData?.comParamBak?.protocolidUartBak = 1
                }
            }
            sbComBakProtocolidUart =createSettingBar(mContext,getString(R.string.通讯协议),mSelectedProtocolList.firstOrNull { it.protocolId == configData?.comParamBak?.protocolidUartBak }?.protocol_name?:"",R.drawable.icon_bdq_jinru,false,comBakProtocolIdClickListener)
            comparam_bak.addView(sbComBakProtocolidUart)
        }
    }

    

    //扩展参数
    fun setExternParam(externParam: ExternParamBean?){
        // Empties externParamList first, so a null bean leaves no extension values to save.
        // Otherwise the old card is emptied and its title removed, and a new card is built. One
        // row is added per num_editbox, checkbox, str_editbox and combobox entry, in that order,
        // and each row is tagged with its bean so edits land in the bean that getSaveBean
        // collects.
        externParamList.clear()
        if (externParam == null) {return}
        externParamLayout?.apply {
            val tag = this.tag
            if (tag is TextView) {
                llMoreContent?.removeView(tag)
            }
            this.removeAllViews()
        }
        externParamLayout = createMoreInfoLayout(externParam.title ?: "")
        //数字框
        if (externParam.num_editbox?.size?:0 >0) {
            // The check above parses as (size ?: 0) > 0, so a null list counts as empty; the same
            // holds for the three lists below.
            externParam.num_editbox?.forEach { bean ->
                var result = bean.`val` ?: ""
                //小数位数不为0时按小数位数格式化
                val decimalPlace = bean.type ?: 0
                // type is the number of decimal places. A non-zero type formats the shown value
                // with NumberUtil.parseDoubleScale, while the bean keeps its raw text.
                if (decimalPlace != 0) {
                    result = NumberUtil.parseDoubleScale(result, decimalPlace)
                }
                val sb = createSettingBar(mContext, bean.name ?: "", result,R.drawable.icon_bdq_jinru, false) {
                    onExternParamNumClick(decimalPlace, bean, this, it as SettingBar)
                }
                // The tag lets the click handler and getSaveBean reach the bean through the row.
                sb.tag = bean
                externParamLayout?.addView(sb)
                val kv = BaseKVBean()
                kv.key = bean.id ?: -1
                kv.value = sb

                externParamList.add(kv)
            }
        }
        //flagbox
        if (externParam.checkbox?.size?:0 >0) {
            externParam.checkbox?.forEach { bean ->
                val list = java.util.ArrayList<String>()
                bean.list?.forEach { li ->
                    list.add(li.text ?: "")
                }
                var result = ""
                // Labels are collected in the order of val, one per line, and the trailing line
                // break is cut. For example, val [2, 1] with items (1, "A") and (2, "B") shows "B"
                // and then "A" on two lines.
                if (bean.`val` != null) {
                    Log.i("TAG-TAG","此时的Val为: "+bean.`val`)
                    bean.`val`?.forEach{ num ->
                        bean.list?.forEach { li ->
                            if (li.value == num) {
                                result += (li.text ?: "") + "\n"
                            }
                        }
                    }
                }
                if (result.endsWith("\n")) {
                    result = result.substring(0,result.length -1)
                }
                val sb = createSettingBar(mContext ,bean.name ?: "", result,R.drawable.icon_bdq_jinru, false){
                    // Indexes are worked out from the tag's val at click time, so they reflect the
                    // bean as it is then. For example, val [2] with item values 1 and 2 checks
                    // index 1. Up to 99 items, or none at all, may be chosen.
                    val checked = ArrayList<Int>()
                    val valTag = it.tag
                    if (valTag is ExternParamBean.CheckBoxBean) {
                        valTag.`val`?.forEach { valInt ->
                            valTag.list?.forEachIndexed { index, li ->
                                if (li.value == valInt) {
                                    checked.add(index)
                                }
                            }
                        }
                    }

                    Log.i("TAG-TAG","此时的Val为: "+checked.toString())
                    SelectCurveTypeDialog.Builder(mContext)
                        .setTitle(bean.name?:"")
                        .canBeEmpty(true)//是否可以为空
                        .setList(list)
                        .setMaxSelect(99)
                        .setMinSelect(0)
                        .setWidth(ScreenUtils.getAppScreenWidth() / 2)
                        .setSelect(checked)
                        .setListener(CheckBoxSelectListener(it, bean)).show()
                }
                sb.tag = bean
                externParamLayout?.addView(sb)

                val kv = BaseKVBean()
                kv.key = bean.id ?: -1
                kv.value = sb

                externParamList.add(kv)
            }
        }
        //字符
        if (externParam.str_editbox?.size?:0 >0) {
            externParam.str_editbox?.forEach { bean ->
                var result = bean.`val` ?: ""
                // A type 1 value with exactly one space, such as "day time", shows only the part
                // before the space. A type 2 value shows six asterisks whenever it is not empty. A
                // type 0 value is shown as stored.
                when(bean.type){
                    1->{
                        val strList = result.split(" ")
                        if (strList.size == 2) {
                            result = strList[0]
                        }
                    }
                    2->{
                        if(result.isNotEmpty()){
                            result = "******"
                        }
                    }
                }
                val sb = createSettingBar(mContext,bean.name ?: "", result,R.drawable.icon_bdq_jinru, false){
                    val defaultVal = bean.`val` ?: ""
                    // Text input is capped at the bean's max_len, or 20 when it has none.
                    val maxLenLimit = 20
                    when(bean.type){
                        0 -> {
                            InputWithNoteDialog.Builder(mContext)
                                .setTitle(bean.name ?: "")
                                .setContent(defaultVal)
                                .setHint("")
                                .setConfirm(getString(R.string.弹窗_确定))
                                .setCancel(getString(R.string.弹窗_取消))
                                .setInputType(InputType.TYPE_CLASS_TEXT)
                                .setMaxLength(bean.max_len ?: maxLenLimit)
                                .setAutoDismiss(false)
                                .setListener(object : InputWithNoteDialog.OnListener {
                                    @SuppressLint("SetTextI18n")
                                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                                        if (it is SettingBar) {
                                            val kv = it.tag
                                            // The row shows the text as typed, and the bean's val
                                            // takes the same text.
                                            it.setRightText(content)
                                            if (kv is ExternParamBean.StrEditBoxBean) {
                                                kv.`val` = content
                                            }
                                        }
                                    }
                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                }).show()
                        }
                        1 -> {
                            // The date dialog opens on the part before the space, matching what
                            // the row shows.
                            var defaultValTime = bean.`val` ?: ""
                            val defaultValTimeList = defaultValTime.split(" ")
                            if (defaultValTimeList.size == 2) {
                                defaultValTime = defaultValTimeList[0]
                            }
                            val defaultYear = 1900
                            DateDialog.Builder(mContext,defaultYear)
                                .setTitle(bean.name ?: "")
                                .setConfirm(getString(R.string.弹窗_确定))
                                .setCancel(getString(R.string.弹窗_取消))
                                .setDate(defaultValTime)
                                .setListener(DateSelectListener(it, bean)).show()
                        }
                        2 -> {
                            InputWithNoteDialog.Builder(mContext)
                                .setTitle(bean.name ?: "")
                                .setContent(defaultVal)
                                .setHint("")
                                .setConfirm(getString(R.string.弹窗_确定))
                                .setCancel(getString(R.string.弹窗_取消))
                                .setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                                .setMaxLength(bean.max_len ?: maxLenLimit)
                                .setAutoDismiss(false)
                                .setListener(object : InputWithNoteDialog.OnListener {
                                    @SuppressLint("SetTextI18n")
                                    override fun onConfirm(dialog: BaseDialog?, content: String) {
                                        if (it is SettingBar) {
                                            val kv = it.tag
                                            // The row shows asterisks for any non-empty password
                                            // and nothing for an empty one, while the bean keeps
                                            // the real text.
                                            it.setRightText(if (content.isNullOrEmpty()) "" else "******")
                                            if (kv is ExternParamBean.StrEditBoxBean) {
                                                kv.`val` = content
                                            }
                                        }
                                    }
                                    override fun onCancel(dialog: BaseDialog?) {
                                    }
                                }).show()
                        }
                    }
                }
                sb.tag = bean
                externParamLayout?.addView(sb)
                val kv = BaseKVBean()
                kv.key = bean.id ?: -1
                kv.value = sb

                externParamList.add(kv)
            }
        }

        //下拉框
        if (externParam.combobox?.size?:0 >0) {
            externParam.combobox?.forEach { bean ->
                val beanVal = bean.`val` ?: ""
                val list = java.util.ArrayList<String>()
                var valRes = ""
                // The shown label is the text of the item whose value, as a string, equals val.
                // The last match wins, and no match leaves the row empty.
                bean.list?.forEach { li ->
                    list.add(li.text ?: "")
                    if (beanVal == li.value.toString()) {
                        valRes = li.text?:""
                    }
                }
                val sb = createSettingBar(mContext,bean.name ?: "", valRes,R.drawable.icon_bdq_jinru, false){
                    MenuDialog.Builder(mContext)
                        .setList(list)
                        .setListener(object : MenuDialog.OnListener<String>{
                            override fun onSelected(dialog: BaseDialog?, position: Int, data: String?) {
                                if (it is SettingBar) {
                                    // Positions follow bean.list, because list was filled from it
                                    // in the same order.
                                    it.setRightText(data)
                                    val kz = it.tag
                                    if (kz is ExternParamBean.ComboBoxBean) {
                                        // The picked option's value field is stored as val, the
                                        // same field used to find the label on load.
                                        kz.`val` = kz.list?.getOrNull(position)?.value?.toString() ?: position.toString()
                                    }
                                }
                            }
                        })
                        .show()
                }
                sb.tag = bean
                externParamLayout?.addView(sb)
                val kv =BaseKVBean()
                kv.key = bean.id ?:-1
                kv.value = sb
                externParamList.add(kv)
            }
        }
    }

    /**
     * 外部参数数值点击：弹出带取值范围提示的输入框
     */
    private fun onExternParamNumClick(
        decimalPlaces: Int,
        numEditBoxBean: ExternParamBean.NumEditBoxBean,
        fragment: AddDeviceFragment,
        layout: SettingBar,
    ) {
        // Builds the number dialog for one extension row. For whole numbers, min, max and the
        // current value are kept as stored, with "0" for any that is missing. With decimals, all
        // three go through NumberUtil.parseDoubleScale and a missing max becomes "65535". The same
        // limits are shown in the note and passed to ExternParamNumListener for the range check.
        var min = "0"
        var max = "0"
        var currentVal = "0"

        if (decimalPlaces == 0) {
            currentVal = numEditBoxBean.`val` ?: "0"
            min = numEditBoxBean.min ?: "0"
            max = numEditBoxBean.max ?: "0"
        } else {
            min = NumberUtil.parseDoubleScale((numEditBoxBean.min ?: "0").toString(), decimalPlaces)
            max = NumberUtil.parseDoubleScale((numEditBoxBean.max ?: "65535").toString(), decimalPlaces)
            currentVal = NumberUtil.parseDoubleScale((numEditBoxBean.`val` ?: "0").toString(), decimalPlaces)
        }

        // Whole numbers get digits only; decimals also allow a point.
        val inputType = if (decimalPlaces == 0) {
            EditorInfo.TYPE_CLASS_NUMBER
        } else {
            EditorInfo.TYPE_NUMBER_FLAG_DECIMAL
        }
        val digits: String = if (decimalPlaces == 0) {
            "0123456789"
        } else {
            "0123456789."
        }

        val context: Context = fragment.mContext
        val cancel = fragment.getString(R.string.弹窗_取消)
        val dialog = InputWithNoteDialog.Builder(context)
            .setTitle(numEditBoxBean.name ?: "")
            .setContent(currentVal)
            .setHint("")
            .setNoteText(fragment.getString(R.string.设置_值范围) + ":" + min + " - " + max)
            .setMaxLength(20)
            .setConfirm(fragment.getString(R.string.弹窗_确定))
            .setCancel(cancel)
            .setMaxDecimal(decimalPlaces)
            .setInputType(inputType)
            .setDigits(digits)
            .setAutoDismiss(false)
            .setListener(ExternParamNumListener(fragment, decimalPlaces, min, max, layout, numEditBoxBean))
        dialog.show()

    }

    /**
     * 根据额外通道配置更新当前设备配置，并重建额外信息布局
     */
    fun setDeviceExtraInfo(configData: EngineerExtraConfigBean) {

        // Rebuilds the channels from configData. All six params are nulled first, then set from
        // each entry that carries them; a later entry wins when two carry the same kind. An empty
        // list hides llMoreContent, while a null list leaves it as it is. In every case
        // setDeviceMoreInfo then shows only what was set.
        clearDeviceMoreInfoLayout()

        mCurrentDeviceConfig.comParam = null
        mCurrentDeviceConfig.gooseParam = null
        mCurrentDeviceConfig.IEC104Param = null
        mCurrentDeviceConfig.tcpIpParam = null
        mCurrentDeviceConfig.httpParam = null
        mCurrentDeviceConfig.comParamBak = null

        if (configData.extra_chaninfo_conf != null) {
            if (configData.extra_chaninfo_conf!!.size > 0) {
                configData.extra_chaninfo_conf?.forEach { canalsConfig ->

                    if (canalsConfig.tcpIpParam != null) {
                        mCurrentDeviceConfig.tcpIpParam = canalsConfig.tcpIpParam
                    }
                    if (canalsConfig.gooseParam != null) {
                        mCurrentDeviceConfig.gooseParam = canalsConfig.gooseParam
                    }
                    if (canalsConfig.IEC104Param != null) {
                        mCurrentDeviceConfig.IEC104Param = canalsConfig.IEC104Param
                    }
                    if (canalsConfig.comParam != null) {
                        mCurrentDeviceConfig.comParam = canalsConfig.comParam
                    }
                    if (canalsConfig.httpParam != null) {
                        mCurrentDeviceConfig.httpParam = canalsConfig.httpParam
                    }
                    if (canalsConfig.comParamBak != null) {
                        mCurrentDeviceConfig.comParamBak = canalsConfig.comParamBak
                    }
                }

            } else {
                llMoreContent?.setVisibility(View.GONE)
            }
        }

        setDeviceMoreInfo(mCurrentDeviceConfig)
    }

    /**
     * Neither list is cleared here. removeView ignores a view that is no longer a child, so
     * removing stale entries again does nothing.
     */
    fun clearDeviceMoreInfoLayout() {
        mTitleLayout.forEach { title ->
            llMoreContent?.removeView(title)
        }
        mMoreInfoLayout.forEach { layout ->
            llMoreContent?.removeView(layout)
        }
    }

    /**
     * 添加额外信息布局
     */
    fun createMoreInfoLayout(title: String): LinearLayout {
        // The title and the card are added in that order and remembered for
        // clearDeviceMoreInfoLayout. The card's tag points to its title so that setExternParam can
        // remove that title later. Adding a card also makes llMoreContent visible again after
        // setDeviceExtraInfo has hidden it.
        llMoreContent?.setVisibility(View.VISIBLE)
        val layoutTextView = TextView(mContext)
        val layoutView = LinearLayout(mContext)

        layoutTextView.setText(title)
        layoutTextView.setTextColor(mContext.resources.getColor(R.color.kh_neutral_color_black_141e32))
        layoutTextView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(R.dimen.sp_18).toFloat()
        )
        layoutTextView.setPadding(0, mContext.resources.getDimensionPixelSize(R.dimen.dp_14), 0, mContext.resources.getDimensionPixelSize(R.dimen.dp_14))
        layoutTextView.paint.isFakeBoldText = true

        layoutView.orientation = LinearLayout.VERTICAL
        layoutView.setBackgroundResource(R.drawable.shape_white_corner_8)

        layoutView.tag = layoutTextView

        llMoreContent?.addView(layoutTextView)
        llMoreContent?.addView(layoutView)

        mTitleLayout.add(layoutTextView)
        mMoreInfoLayout.add(layoutView)

        return layoutView
    }


    /**
     * Sends nothing when getSaveBean returns null, since it has already shown a toast. The last
     * argument marks a new device when mDeviceId is -1.
     */
    fun save() {
        val deviceInfoBean = getSaveBean() ?: return
        mCurrentVM.saveDeviceConfig(
            getLifecycleOwner(),
            mContext,
            deviceInfoBean,
            mDeviceId == -1L
        )

    }

    /**
     * 外部参数数值
     */
    inner class ExternParamNumListener(
        private val fragment: AddDeviceFragment,
        private val decimalPlaces: Int,
        private val minValue: String,
        private val maxValue: String,
        private val layout: SettingBar,
        private val numEditBoxBean: ExternParamBean.NumEditBoxBean,
    ) : InputWithNoteDialog.OnListener {
        /**
         * Empty input closes the dialog and keeps the old value. Input outside min to max shows a
         * toast and keeps the dialog open; for example, with limits "0" and "100", entering 150 is
         * refused. An accepted value is stored and shown exactly as typed, without reformatting.
         */
        override fun onConfirm(dialog: BaseDialog?, content: String) {
            if (content.isNullOrEmpty()) {
                dialog?.dismiss()
                return
            }

            val value = NumberUtil.parseDouble(content)
            if (value < NumberUtil.parseDouble(minValue) || value > NumberUtil.parseDouble(maxValue)) {
                fragment.toast(
                    "$minValue - $maxValue " + getString(R.string.toast_protocol_dataBits)
                )
                return
            }
            numEditBoxBean.`val` = content
            layout.setRightText(content)
            dialog?.dismiss()
        }

        override fun onCancel(dialog: BaseDialog?) {
            dialog?.dismiss()
        }
    }

    /**
     * Builds the save payload from the device configuration and the extern parameter list,
     * validating required fields along the way. Returns null when a required field is missing.
     */
    fun getSaveBean(): AddDeviceConfigBean? {

        var saveBean : AddDeviceConfigBean?

        if (mCurrentDeviceConfig != null) {
            // A new device (-1) gets an AddDeviceConfigBean. An existing one gets a
            // SaveDeviceConfigBean carrying dev_id, which must be a subtype because it is assigned
            // to the same variable.
            if (mDeviceId == -1L) {
                saveBean = AddDeviceConfigBean()
                saveBean.dev_index = mCurrentDeviceConfig!!.base_param?.dev_index ?: 0
                saveBean.dev_type = mDeviceType
            } else {
                saveBean = SaveDeviceConfigBean()
                saveBean.dev_id = mDeviceId
                saveBean.dev_index = mCurrentDeviceConfig!!.base_param?.dev_index ?: 0
                saveBean.dev_type = mDeviceType
            }


            val config = AddDeviceConfigBean.ConfigBean()
            val saveBaseParamBean = SaveBaseParamBean()


            saveBaseParamBean.name = mCurrentDeviceConfig!!.base_param?.name ?: ""

            // The name is checked for every device type. Other null base values fall back to 0, ""
            // or 1 below instead of failing.
            if (saveBaseParamBean.name == "") {
                ToastUtils.showShort(getString(R.string.设备名称) + " " + getString(R.string.设置_值不能为空))
                return null
            }

            saveBaseParamBean.dev_index = mCurrentDeviceConfig!!.base_param?.dev_index ?: 0

            saveBaseParamBean.productor = mCurrentDeviceConfig!!.base_param?.productor ?: 0

            
            saveBaseParamBean.protocol = mCurrentDeviceConfig!!.base_param?.protocol ?: 0

            saveBaseParamBean.overtime = mCurrentDeviceConfig!!.base_param?.overtime ?: 0

            saveBaseParamBean.intervaltime = mCurrentDeviceConfig!!.base_param?.intervaltime ?: ""

            saveBaseParamBean.datasave_span = mCurrentDeviceConfig!!.base_param?.datasave_span ?: 0

            
            // Device types 1, 2 and 3 also send app_scene and need a device number other than 0.
            if (mDeviceType == 1 || mDeviceType == 3|| mDeviceType == 2) {

                saveBaseParamBean.app_scene = mCurrentDeviceConfig!!.base_param?.app_scene ?: 0

                
                if (mCurrentDeviceConfig!!.base_param?.dev_index == null
                    || mCurrentDeviceConfig!!.base_param?.dev_index == 0) {
                    ToastUtils.showShort(getString(R.string.设备编号) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.base_param?.name == null
                    || mCurrentDeviceConfig!!.base_param?.name == "") {
                    ToastUtils.showShort(getString(R.string.设备名称) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

            }

            
            // TCP needs a non-empty IP and a port. For serial, ip_f and port_f are not copied at
            // all.
            if (mMeterCommType == 1) {

                if (mCurrentDeviceConfig!!.base_param?.ip_f == null
                    || mCurrentDeviceConfig!!.base_param?.ip_f == "") {
                    ToastUtils.showShort(getString(R.string.IP地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                if (mCurrentDeviceConfig!!.base_param?.port_f == null) {
                    ToastUtils.showShort(getString(R.string.端口号) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                saveBaseParamBean.ip_f = mCurrentDeviceConfig!!.base_param?.ip_f ?: ""
                saveBaseParamBean.port_f = mCurrentDeviceConfig!!.base_param?.port_f ?: 1


            }

            // A missing enable flag is saved as on.
            saveBaseParamBean.enable = mCurrentDeviceConfig!!.base_param?.enable ?: 1

            saveBaseParamBean.productor_name = mCurrentDeviceConfig!!.base_param?.productor_name ?: ""
            // Protocol name, file name and type come from mSelectedProtocol, with type 1 when none
            // is selected.
            saveBaseParamBean.protocol_name = mSelectedProtocol?.protocol_name ?: ""
            saveBaseParamBean.protocol_file_name = mSelectedProtocol?.protocol_file_name ?: ""
            saveBaseParamBean.protocol_type = mSelectedProtocol?.protocol_type ?: 1

            saveBaseParamBean.com_num = mCurrentDeviceConfig!!.base_param?.com_num ?: 1

            saveBaseParamBean.addr = mCurrentDeviceConfig!!.base_param?.addr ?: 1

            saveBaseParamBean.comm_type = mCurrentDeviceConfig!!.base_param?.comm_type ?: 0

            config.base_param = saveBaseParamBean

            // Counts the channel params sent; a device with serial and TCP params, for example,
            // sends 2. The first missing required field stops the build with a toast and returns
            // null.
            var extraChanInfoCount = 0
            if (mCurrentDeviceConfig!!.comParam != null) {
                
                if (mCurrentDeviceConfig!!.comParam?.uartSubaddr == null) {
                    ToastUtils.showShort(getString(R.string.通讯地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }
                config.comParam = mCurrentDeviceConfig!!.comParam
                extraChanInfoCount ++
            }
            if (mCurrentDeviceConfig!!.tcpIpParam != null) {
                
                if (mCurrentDeviceConfig!!.tcpIpParam?.tcpIpAddr == null
                    || mCurrentDeviceConfig!!.tcpIpParam?.tcpIpAddr == "") {
                    ToastUtils.showShort(getString(R.string.IP地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.tcpIpParam?.tcpPort == null) {
                    ToastUtils.showShort(getString(R.string.端口号) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.tcpIpParam?.tcpSubaddr == null) {
                    ToastUtils.showShort(getString(R.string.通讯地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }


                config.tcpIpParam = mCurrentDeviceConfig!!.tcpIpParam
                extraChanInfoCount ++
            }
            if (mCurrentDeviceConfig!!.gooseParam != null) {
                
                if (mCurrentDeviceConfig!!.gooseParam?.usAppid == null
                    || mCurrentDeviceConfig!!.gooseParam?.usAppid == "") {
                    ToastUtils.showShort("appid(0x) " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.gooseParam?.caMac == null
                    || mCurrentDeviceConfig!!.gooseParam?.caMac == "") {
                    ToastUtils.showShort(getString(R.string.组播地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.gooseParam?.controlBlkCount == null) {
                    ToastUtils.showShort(getString(R.string.控制块个数) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                config.gooseParam = mCurrentDeviceConfig!!.gooseParam

                extraChanInfoCount ++
            }
            if (mCurrentDeviceConfig!!.IEC104Param != null) {
                
                if (mCurrentDeviceConfig!!.IEC104Param?.ipAddr104 == null
                    || mCurrentDeviceConfig!!.IEC104Param?.ipAddr104 == "") {
                    ToastUtils.showShort(getString(R.string.IP地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.IEC104Param?.port104 == null) {
                    ToastUtils.showShort(getString(R.string.端口号) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.IEC104Param?.publicAddr == null) {
                    ToastUtils.showShort(getString(R.string.公共地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                config.IEC104Param = mCurrentDeviceConfig!!.IEC104Param
                extraChanInfoCount ++
            }
            if (mCurrentDeviceConfig!!.httpParam != null) {
                
                if (mCurrentDeviceConfig!!.httpParam?.httpIpAddr == null
                    || mCurrentDeviceConfig!!.httpParam?.httpIpAddr == "") {
                    ToastUtils.showShort(getString(R.string.IP地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                if (mCurrentDeviceConfig!!.httpParam?.httpPort == null) {
                    ToastUtils.showShort(getString(R.string.端口号) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                config.httpParam = mCurrentDeviceConfig!!.httpParam
                extraChanInfoCount ++
            }
            if (mCurrentDeviceConfig!!.comParamBak != null) {
                
                if (mCurrentDeviceConfig!!.comParamBak?.uartSubaddrBak == null) {
                    ToastUtils.showShort(getString(R.string.通讯地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                config.comParamBak = mCurrentDeviceConfig!!.comParamBak
                extraChanInfoCount ++
            }

            saveBaseParamBean.extra_chaninfo_count = extraChanInfoCount




            // extern_param is created only when at least one extension row exists; otherwise it is
            // not set here.
            if (externParamList.size > 0) {

                config.extern_param = ExternParamBean()
                config.extern_param?.title = mCurrentExternParamConfig!!.title ?: ""
                config.extern_param?.title_cn = mCurrentExternParamConfig!!.title_cn ?: ""
            }





            // Beans are sorted into four lists by their class, and each list keeps the order of
            // externParamList. They are the same bean objects the rows carry as tags.
            for (item in externParamList) {
                val value = item.value

                if (value is SettingBar && value.tag is ExternParamBean.NumEditBoxBean) {

                    if (config.extern_param?.num_editbox == null) {
                        config.extern_param?.num_editbox = ArrayList()
                    }

                    val bean: ExternParamBean.NumEditBoxBean =
                        (value.tag as ExternParamBean.NumEditBoxBean)
                    config.extern_param?.num_editbox?.add(bean)
                }

                if (value is SettingBar  && value.tag is ExternParamBean.CheckBoxBean) {

                    if (config.extern_param?.checkbox == null) {
                        config.extern_param?.checkbox = ArrayList()
                    }

                    val bean: ExternParamBean.CheckBoxBean =
                        (value.tag as ExternParamBean.CheckBoxBean)

                    config.extern_param?.checkbox?.add(bean)
                }
                if (value is SettingBar && value.tag is ExternParamBean.StrEditBoxBean) {

                    if (config.extern_param?.str_editbox == null) {
                        config.extern_param?.str_editbox = ArrayList()
                    }
                    val bean: ExternParamBean.StrEditBoxBean =
                        (value.tag as ExternParamBean.StrEditBoxBean)
                    config.extern_param?.str_editbox?.add(bean)
                }
                if (value is SettingBar && value.tag is ExternParamBean.ComboBoxBean) {

                    if (config.extern_param?.combobox == null) {
                        config.extern_param?.combobox = ArrayList()
                    }
                    val bean: ExternParamBean.ComboBoxBean =
                        (value.tag as ExternParamBean.ComboBoxBean)
                    config.extern_param?.combobox?.add(bean)
                }
            }



            saveBean.config = config



        } else {
            saveBean = AddDeviceConfigBean()
        }

        return saveBean
    }

    companion object {

        /**
         * Packs the arguments that initView reads back. A null deviceId is stored as 0, which
         * getSaveBean treats as an existing device, so adding a device needs -1.
         */
        fun newInstance(
            deviceType: Int,      //设备类型
            deviceIndex: Int,     //设备分类索引
            deviceId: Long?,      //设备ID，为空时存0
            deviceTitle: String,  //设备名称
            configType: Int = CONFIGTYPE_NORMAL,
            ipOrAddr: String = "",
            index: Int = -1,//列表中第几项
            offset: Int = 0,
            fromItem: Boolean = false,
            comPort: String = ""
        ): AddDeviceFragment {
            val fragment = AddDeviceFragment()
            val bundle = Bundle()
            bundle.putInt("deviceType", deviceType)
            bundle.putInt("deviceIndex", deviceIndex)
            bundle.putLong("deviceId", deviceId ?: 0L)
            bundle.putString("deviceTitle", deviceTitle)
            bundle.putInt("configType", configType)
            bundle.putString("ipOrAddr", ipOrAddr)
            bundle.putInt("index", index)
            bundle.putInt("offset", offset)
            bundle.putBoolean("fromItem", fromItem)
            bundle.putString("comPort", comPort)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
    }

    /**
     * 创建设置项Item
     */
    fun createSettingBar(
        mContext: Context,
        title: String,
        value: String?,
        rightDrawable: Int = 0,
        star: Boolean,
        listener: View.OnClickListener?
    ): SettingBar {
        // Builds one row: the title on the left, and the value on the right with an optional icon,
        // where 0 means none. An asterisk shows when star is true, and each side wraps to at most
        // ten lines. Clicks go through ClickUtils.applySingleDebouncing, which ignores quick
        // repeat taps.
        val bar = SettingBar(mContext)
        bar.setLeftText(title, false)
        bar.leftTextColor = ContextCompat.getColor(mContext, R.color.kh_neutral_color_black_3c445e)
        bar.setLeftTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(R.dimen.sp_14)
        )
        bar.leftDrawablePadding = mContext.resources.getDimensionPixelSize(R.dimen.dp_14)
        bar.leftTextLines = 10
        bar.setBackgroundColor(mContext.resources.getColor(R.color.transparent))

        if (rightDrawable != 0) {
            bar.rightDrawable = rightDrawable
        }
        bar.setRightText(value, true)
        bar.rightTextColor = mContext.resources.getColor(R.color.kh_neutral_color_black_909cbe)
        bar.setRightTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContext.resources.getDimensionPixelSize(R.dimen.sp_14)
        )
        bar.rightDrawablePadding = mContext.resources.getDimensionPixelSize(R.dimen.dp_14)
        bar.rightTextLines = 10
        bar.setAsteriskVisible(star)
        ClickUtils.applySingleDebouncing(bar, listener)
        return bar
    }
}
/**
 *    desc   : 添加设备页面
 */


//普通设备
const val CONFIGTYPE_NORMAL = 0
//自动通讯发现
const val CONFIGTYPE_AUTO_NET = 1
//串口通讯发现
const val CONFIGTYPE_AUTO_COM = 2
//自动通讯索引发现
const val CONFIGTYPE_AUTO_NET_INDEX = 3
