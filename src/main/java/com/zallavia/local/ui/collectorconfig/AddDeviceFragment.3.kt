package com.zallavia.local.ui.collectorconfig

import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.demo.app.vm.vm.DataObserver
import com.zallavia.local.util.device.DeviceUtil
import org.greenrobot.eventbus.EventBus

class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {
    //当前从哪个界面跳转的
    private var mFromConfigSet = false
    private var mDeviceType = -1
    private var mDeviceIndex = 0
    var setFromItemData = false
    private var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean = EngineerDeviceConfigInfoBean()
    private var mCurrentExternParamConfig: ExternParamBean? = null
    private var mAllProtocolList: EngineerProtocolListBean? = null
    private var mAppSceneList: ArrayList<EngineerAppSceneListBean>? = null
    private fun initObserver() {
        mCurrentVM.getAction().observe(getLifecycleOwner(), DataObserver<EngineerConfigAction> { action ->
            when (action.action) {
                "ACTION_DEVICE_PROTOCOL_LIST" -> {
                    // A hard cast throws if the message has another type, unlike the safe casts
                    // used elsewhere, which return early.
                    mAllProtocolList = action.msg as EngineerProtocolListBean
                    // Loading is chained: protocol list, then app scene list, then device config,
                    // then extra channel info, then extern param. Each step starts only when the
                    // step before it has its result.
                    mCurrentVM.getAppSceneList(getLifecycleOwner(), mContext)
                }
                "startWaiting" -> {
                    showDialog()
                }
                "stopWaiting" -> {
                    hideDialog()
                }
                "ACTION_DEVICE_CONFIG" -> {
                    val configData: EngineerDeviceConfigInfoBean = action.msg as? EngineerDeviceConfigInfoBean ?: return@DataObserver
                    mCurrentDeviceConfig = configData
                    // The middle flag is true only when the device index is 0.
                    setDeviceBaseInfo(mDeviceType, mDeviceIndex == 0, configData)
                    // Device type 1 and European storage devices skip the extra channel request,
                    // and the rest of the chain with it.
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
                        // A null extern_param is kept as an empty bean for editing, yet null is
                        // still passed to setExternParam.
                        mCurrentExternParamConfig = if (configData.extern_param != null) {
                            configData.extern_param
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
                    // Runs only for the first extra channel response, so the device's own comm and
                    // backup comm settings are copied into every channel once. After that, later
                    // responses keep their own values.
                    if (!setFromItemData && (mCurrentDeviceConfig.comParam != null || mCurrentDeviceConfig.comParamBak != null)) {
                        for (index in (configData.extra_chaninfo_conf ?: ArrayList()).indices) {
                            configData.extra_chaninfo_conf[index].comParam = mCurrentDeviceConfig.comParam
                            configData.extra_chaninfo_conf[index].comParamBak = mCurrentDeviceConfig.comParamBak
                        }
                    }
                    if (!setFromItemData && mCurrentDeviceConfig.httpParam != null) {
                        for (index in (configData.extra_chaninfo_conf ?: ArrayList()).indices) {
                            configData.extra_chaninfo_conf[index].httpParam = mCurrentDeviceConfig.httpParam
                        }
                    }
                    // Set after the first extra channel response, so later responses no longer get
                    // the device's comm and HTTP settings copied in.
                    if(!setFromItemData) {
                        setFromItemData = true
                    }
                    setDeviceExtraInfo(configData)

                    // The extern param request starts only after the extra channel info arrives.
                    // When the extra channel request is skipped, no extern param is requested from
                    // here.
                    mCurrentVM.getExternParam(getLifecycleOwner(), mContext, mDeviceType, mCurrentDeviceConfig.base_param?.protocol ?: 0)
                }
                "ACTION_SCENE_CONFIG" -> {
                    setDeviceExtraInfo(action.msg as? EngineerExtraConfigBean ?: return@DataObserver)
                }
                "ACTION_APP_SCENE_LIST" -> {
                    mAppSceneList = action.msg as ArrayList<EngineerAppSceneListBean>
                    mCurrentVM.appSceneTrans(mContext, mAppSceneList)
                    mCurrentVM.getDeviceConfig(getLifecycleOwner(), mContext, mDeviceType, mDeviceIndex)
                }
                "ACTION_SAVE_DEVICE_CONFIG" -> {
                    val response = action.msg as? DeviceResponseBean
                    //保存成功
                    if (response?.code == 0) {
                        val bean = BaseKVBean()
                        bean.key = (mDeviceType)
                        bean.value = ("savesuccess")
                        // The event carries the device type as key and "savesuccess" as value, and
                        // is posted before the screen closes.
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

}
