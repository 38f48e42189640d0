package com.zallavia.local.ui.collectorconfig

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.widget.layout.SettingBar

// Members of the class used here but declared elsewhere:
//   fun getLlBase(): LinearLayout?
//   fun getSbEnable(): SwitchButton?
//   fun setDeviceMoreInfo(configData: EngineerDeviceConfigInfoBean)
//   fun createSettingBar(mContext: Context, title: String, value: String?, rightDrawable: Int, star: Boolean, listener: View.OnClickListener): SettingBar
class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {

    private lateinit var appSceneClickListener: View.OnClickListener
    private lateinit var baseAddrClickListener: View.OnClickListener
    private lateinit var baseComListClickListener: View.OnClickListener
    private lateinit var baseIpClickListener: View.OnClickListener
    private lateinit var basePortClickListener: View.OnClickListener
    private lateinit var commTypeClickListener: View.OnClickListener
    private lateinit var dataSaveSpanClickListener: View.OnClickListener
    private lateinit var deviceIndexClickListener: View.OnClickListener
    private lateinit var deviceNameClickListener: View.OnClickListener
    private lateinit var intervalTimeClickListener: View.OnClickListener
    private lateinit var overTimeClickListener: View.OnClickListener
    private lateinit var productorClickListener: View.OnClickListener
    private lateinit var protocolClickListener: View.OnClickListener

    lateinit var sbDeviceName: SettingBar
    lateinit var sbDeviceIndex: SettingBar
    lateinit var sbProductor: SettingBar
    lateinit var sbProtocol: SettingBar
    lateinit var sbCommType: SettingBar
    lateinit var sbBaseAddr: SettingBar
    lateinit var sbBaseComList: SettingBar
    lateinit var sbBaseIp: SettingBar
    lateinit var sbBasePort: SettingBar
    lateinit var sbOverTime: SettingBar
    lateinit var sbDataSaveSpan: SettingBar
    lateinit var sbIntervalTime: SettingBar
    lateinit var sbAppScene: SettingBar
    var mMoreInfoLayout = arrayListOf<LinearLayout>()
    var mTitleLayout = arrayListOf<TextView>()

    private var mIndex: Int = 0
    private var mDeviceIndex = 0

    //是否从编辑过来
    private var mFromItem = false

    private var mConfigType: Int = 0

    //通讯方式 0 串口 1 TCP
    private var mMeterCommType = 0

    //设备名称
    private var mDeviceTitle: String? = null

    //ip
    private var mIpOrAddr: String? = null

    private var mComPort: String? = null

    //参数列表  map
    var externParamList = arrayListOf<BaseKVBean>()

    //扩展参数的列表
    var externParamLayout: LinearLayout? = null

    //选择的当前类型下的所有生产商的协议列表
    private lateinit var mAllProtocolList: EngineerProtocolListBean

    //当前的协议
    private var mSelectedProtocolList = arrayListOf<EngineerProtocolListBean.ProtocolBean>()

    //当前选择的制造商
    private var mSelectedProductor: EngineerProtocolListBean.ProtocolListBean? = null

    //当前选择的协议
    private var mSelectedProtocol: EngineerProtocolListBean.ProtocolBean? = null

    //应用场景列表
    private var mAppSceneList: ArrayList<EngineerAppSceneListBean>? = null

    //当前设备配置信息
    private lateinit var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean

    /**
     * Rebuilds the base-parameter list for one device. Device type 1 gets a short form with no
     * communication type, address, COM or IP rows; every other type gets the full form. Defaults
     * are written back into configData.base_param, so the bean is changed by rendering it.
     */
    fun setDeviceBaseInfo(
        deviceType: Int,
        create: Boolean,
        configData: EngineerDeviceConfigInfoBean
    ) {
        //清空View
        val copyLayout = getLlBase()?.getChildAt(0)
        // The first child is kept and re-added after clearing, so it survives every rebuild while
        // all the rows below it are recreated.
        getLlBase()?.removeAllViews()
        val base_param = configData.base_param
        getLlBase()?.addView(copyLayout)
        // setCheckedNoEvent sets the switch from enable == 1 without firing its listener, so
        // loading the data does not count as a user edit.
        getSbEnable()?.setCheckedNoEvent(base_param?.enable == 1)

        //根据设备类型显示不同的界面
        when (deviceType) {
            1 -> {

                //设备名称
                if (base_param?.name != null) {
                    // When editing and the stored name is empty, the name falls back to
                    // mDeviceTitle. When adding, the name always starts empty.
                    var currentTitle: String? = base_param.name.toString()
                    if (mFromItem) {
                        if (currentTitle.isEmpty()) {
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
                        currentTitle,
                        R.drawable.icon_bdq_jinru,
                        true,
                        deviceNameClickListener
                    )
                    getLlBase()?.addView(sbDeviceName)
                }

                //设备编号
                if (mConfigType == 3 && mIndex != -1)
                    // For config type 3 the index comes from mDeviceIndex, and only when mIndex is
                    // not -1. In the other branch, type 3 uses mIndex instead.
                    base_param?.dev_index = mDeviceIndex

                if (base_param?.dev_index != null) {
                    if (mConfigType == 1 || mConfigType == 2) {
                        var name: String = ""
                        try {
                            // The last character of mDeviceTitle is added to dev_index. For
                            // example, a title ending in "3" with dev_index 10 gives 13. A null
                            // title counts as "1".
                            val string = mDeviceTitle ?: "1"
                            name = string.toString()
                            // last() throws on an empty string. The catch then leaves name as "",
                            // and whatever NumberUtil.parseInt returns for "" is added.
                            name = name.last().toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        val parseInt = NumberUtil.parseInt(name)
                        // This runs on every call while mConfigType is 1 or 2. Calling again with
                        // the same bean adds the digit again.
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
                    getLlBase()?.addView(sbDeviceIndex)
                }

                //未设置制造商时默认取第一个
                if (base_param?.productor == null) {
                    // get(0) assumes protocol_list is not empty. An empty list throws here, while
                    // a null list leaves productor null.
                    base_param?.productor = mAllProtocolList.protocol_list?.get(0)?.productor
                    base_param?.productor_name =
                        mAllProtocolList.protocol_list?.get(0)?.company
                }
                //厂商
                mSelectedProductor = mAllProtocolList.protocol_list?.firstOrNull {
                    // If no manufacturer matches, mSelectedProductor is null, and the label below
                    // falls back to the first entry's company.
                    base_param != null && it.productor == base_param.productor
                }
                // Every manufacturer's protocols are merged into one list, not just the selected
                // one's. Each list is round-tripped through Gson to make a typed copy of the
                // ProtocolBean items.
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
                // sbProductor is built but never added to getLlBase(), so this row is not shown in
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
                // With no protocols at all, base_param.protocol is left as it is and the row shows
                // an empty name.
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
                        // A stored protocol id that is no longer in the list is replaced by the
                        // first protocol, and that id is written back.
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
                getLlBase()?.addView(sbProtocol)

                //通讯超时时间
                if (base_param?.overtime != null) {
                    sbOverTime = createSettingBar(
                        mContext,
                        getString(R.string.通讯超时时间) + "(s)",
                        base_param.overtime.toString(),
                        R.drawable.icon_bdq_jinru,
                        false,
                        overTimeClickListener
                    )
                    getLlBase()?.addView(sbOverTime)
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
                    getLlBase()?.addView(sbDataSaveSpan)
                }


                //命令轮询时间
                if (base_param?.intervaltime != null) {
                    // intervaltime is used as a String. The overtime and datasave_span values are
                    // converted with toString().
                    sbIntervalTime = createSettingBar(
                        mContext,
                        getString(R.string.命令轮询时间) + "(s)",
                        base_param.intervaltime ?: "",
                        R.drawable.icon_bdq_jinru,
                        false,
                        intervalTimeClickListener
                    )
                    getLlBase()?.addView(sbIntervalTime)
                }

                //应用场景
                var sceneId: Int = 0
                // The scene row appears only when a non-empty scene list is loaded. Otherwise
                // sceneId stays 0.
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
                        // If the stored app_scene matches no item, sceneId stays 0. The label then
                        // falls back to the raw id number further down.
                        if (appSceneBean != null) {
                            scene = appSceneBean.name ?: ""
                            sceneId = appSceneBean.id ?: 0
                        }
                    } else {
                        // Always true here because of the outer size check. A missing scene
                        // defaults to the first entry.
                        if (mAppSceneList!!.size > 0) {
                            scene = mAppSceneList!![0].name ?: ""
                            sceneId = mAppSceneList!![0].id ?: 0
                        }
                        // The chosen default id is written back, or 0 when the first entry has a
                        // null id.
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
                    getLlBase()?.addView(sbAppScene)
                }

                //是添加的则获取默认的参数
                if (!create) {
                    // When editing, the extra parameters come from configData. When creating, they
                    // are requested for sceneId, which may be 0 if no scene resolved.
                    setDeviceMoreInfo(configData)
                } else {
                    mCurrentVM.getSceneConfig(this, mContext, sceneId)
                }
            }

            else -> {

                if (base_param?.name != null) {
                    var currentTitle: String? = base_param.name ?: ""
                    if (mFromItem) {
                        if (currentTitle.isEmpty()) {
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
                        currentTitle,
                        R.drawable.icon_bdq_jinru,
                        true,
                        deviceNameClickListener
                    )
                    getLlBase()?.addView(sbDeviceName)
                }

                //设备编号
                if (mConfigType == 3)
                    // Unlike type 1, this ignores mIndex == -1 and uses mIndex itself, not
                    // mDeviceIndex.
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
                    getLlBase()?.addView(sbDeviceIndex)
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
                getLlBase()?.addView(sbProtocol)


                //通讯方式  默认串口
                var commType = getString(R.string.串口)
                if (base_param?.comm_type != null) {
                    // comm_type 0 shows serial, 1 shows TCP Modbus, and any other value shows
                    // "other". mMeterCommType keeps the raw value, so "other" shows neither the
                    // COM rows nor the TCP rows.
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

                // On create, config types 1 and 3 are forced to TCP and type 2 to serial, whatever
                // was stored. The forced value also decides which rows follow.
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
                getLlBase()?.addView(sbCommType)

                //通信类型为串口才有串口列表
                if (mMeterCommType == 0) {
                    if (mConfigType == 2) {
                        // Type 2 takes the COM number from mComPort and overwrites the stored
                        // value.
                        base_param?.com_num = NumberUtil.parseInt(mComPort)
                    }
                    // A missing com_num shows as COM1 but is not written back.
                    val comNum = if (base_param?.com_num != null) base_param.com_num else 1
                    sbBaseComList = createSettingBar(
                        mContext,
                        getString(R.string.串口号),
                        "COM$comNum",
                        R.drawable.icon_bdq_jinru,
                        false,
                        baseComListClickListener
                    )
                    getLlBase()?.addView(sbBaseComList)
                }

                //通讯地址
                val addr = if (base_param?.addr != null) base_param.addr else 1
                if (mConfigType == 2) {

                    base_param?.addr = NumberUtil.parseInt(mIpOrAddr)
                }
                sbBaseAddr = createSettingBar(
                    mContext,
                    getString(R.string.通讯地址),
                    addr.toString(),
                    R.drawable.icon_bdq_jinru,
                    true,
                    baseAddrClickListener
                )
                getLlBase()?.addView(sbBaseAddr)


                //通讯超时时间
                sbOverTime = createSettingBar(
                    mContext,
                    getString(R.string.通讯超时时间) + "(s)",
                    base_param?.overtime.toString(),
                    R.drawable.icon_bdq_jinru,
                    false,
                    overTimeClickListener
                )
                getLlBase()?.addView(sbOverTime)

                //数据存储间隔时间
                sbDataSaveSpan = createSettingBar(
                    mContext,
                    getString(R.string.数据存储间隔时间) + "(min)",
                    base_param?.datasave_span.toString(),
                    R.drawable.icon_bdq_jinru,
                    false,
                    dataSaveSpanClickListener
                )
                getLlBase()?.addView(sbDataSaveSpan)

                //命令轮询时间
                sbIntervalTime = createSettingBar(
                    mContext,
                    getString(R.string.命令轮询时间) + "(s)",
                    base_param?.intervaltime ?: "",
                    R.drawable.icon_bdq_jinru,
                    false,
                    intervalTimeClickListener
                )
                getLlBase()?.addView(sbIntervalTime)

                //通讯方式为TCP,显示此项
                if (mMeterCommType == 1) {
                    var ipAddr: String? = base_param?.ip_f ?: ""
                    // On create for types 1 and 3, the IP comes from mIpOrAddr, which may be null.
                    // It is shown and stored as is.
                    if (create && (mConfigType == 1 || mConfigType == 3)) {
                        ipAddr = mIpOrAddr
                        base_param?.ip_f = ipAddr
                    }
                    sbBaseIp = createSettingBar(
                        mContext,
                        getString(R.string.IP地址),
                        ipAddr,
                        R.drawable.icon_bdq_jinru,
                        true,
                        baseIpClickListener
                    )
                    getLlBase()?.addView(sbBaseIp)
                    // A missing port defaults to 1, and that default is written back to the bean.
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
                    getLlBase()?.addView(sbBasePort)
                }
            }

        }
    }
}
