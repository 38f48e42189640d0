package com.zallavia.local.ui.collectorconfig

import android.util.Log
import android.view.View.OnClickListener
import android.widget.LinearLayout
import android.widget.TextView
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.widget.layout.SettingBar
import com.zallavia.local.util.device.DeviceUtil
import com.kyleduo.switchbutton.SwitchButton
import java.util.ArrayList

class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {
    /**
     * Views are looked up lazily from mView on first access, so reading these before the view
     * exists caches null for the life of the fragment.
     */
    val llContent: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_content)
    }
    val llBase: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_base)
    }
    val llMoreContent: LinearLayout? by lazy {
        mView?.findViewById(R.id.ll_more_content)
    }

    val sbEnable: SwitchButton? by lazy {
        mView?.findViewById(R.id.sbb_enable_statue)
    }
    private var externParamLayout: LinearLayout? = null
    /**
     * The SettingBar rows must be assigned before any access, or a lateinit exception is thrown.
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
     * Set while fields are filled from existing item data, so change handling can tell
     * programmatic updates from user edits.
     */
    private var setFromItemData = false

    var mDeviceType: Int = 0
    var mDeviceIndex: Int = 0
    var mDeviceId: Long = 0
    var mDeviceTitle: String = ""
    var mConfigType: Int = 0
    var mIpOrAddr: String = ""
    var mComPort: String = ""
    /**
     * -1 means no list position was given.
     */
    var mIndex = -1
    var mOffset = 0
    var mFromItem: Boolean = false
    var mAllProtocolList: EngineerProtocolListBean = EngineerProtocolListBean()
    var mSelectedProtocolList: ArrayList<EngineerProtocolListBean.ProtocolBean> = ArrayList()
    var mSelectedProductor: EngineerProtocolListBean.ProtocolListBean? = EngineerProtocolListBean.ProtocolListBean()
    var mSelectedProtocol: EngineerProtocolListBean.ProtocolBean? = EngineerProtocolListBean.ProtocolBean()

    // 应用场景列表
    var mAppSceneList: ArrayList<EngineerAppSceneListBean> = ArrayList()
    var mCurrentProtocol: BaseKVBean = BaseKVBean()
    var mMeterCommType = 0

    var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean = EngineerDeviceConfigInfoBean()

    var mCurrentExternParamConfig: ExternParamBean = ExternParamBean()

    var netComStrArray: ArrayList<String> = arrayListOf()
    private var productorClickListener: OnClickListener? = null
    private var protocolClickListener: OnClickListener? = null
    private var deviceNameClickListener: OnClickListener? = null
    private var deviceIndexClickListener: OnClickListener? = null


    private var sb104IpAddressClickListener: OnClickListener? = null
    private var sb104PortClickListener: OnClickListener? = null
    private var sb104PubAddressClickListener: OnClickListener? = null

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


    private var mTitleLayout: ArrayList<TextView> = arrayListOf()
    private var mMoreInfoLayout: ArrayList<LinearLayout> = arrayListOf()
    private var externParamList: ArrayList<BaseKVBean> = arrayListOf()

    var mFromConfigSet = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_add_device
    }

    override fun initView() {
        // A null or absent title becomes an empty string so later text handling never sees null.
        arguments?.getString("deviceTitle").apply {
            mDeviceTitle = this ?: ""
        }
        // Bundle.getInt and getLong return 0 for a missing key, so the elvis default only applies
        // when arguments itself is null.
        mDeviceType = arguments?.getInt("deviceType") ?: 0
        mDeviceIndex = arguments?.getInt("deviceIndex") ?: 0
        mDeviceId = arguments?.getLong("deviceId") ?: 0
        mConfigType = arguments?.getInt("configType") ?: 0
        mIpOrAddr = arguments?.getString("ipOrAddr") ?: ""
        // A missing "index" key yields 0 from getInt, not -1; -1 is kept only when the fragment
        // has no arguments bundle at all.
        mIndex = arguments?.getInt("index") ?: -1
        mOffset = arguments?.getInt("offset") ?: 0
        // getBoolean returns false for an absent key, matching the default used when arguments is
        // null.
        mFromItem = arguments?.getBoolean("fromItem") ?: false
        mComPort = arguments?.getString("comPort") ?: ""

        // Records whether the screen was opened from an existing item, kept as its own flag so it
        // can diverge from mFromItem later without losing the launch value.
        mFromConfigSet = mFromItem

        // Four network port labels, numbered 1 to 4, built from the localized port word plus a
        // space and the number.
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
     * True only when the device utility reports a multi-system setup and the device type is one of
     * 1, 2, 5, 6 or 9; any other type returns false even in multi-system mode.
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
}
