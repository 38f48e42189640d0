package com.zallavia.local.ui.collectorconfig

import com.blankj.utilcode.util.ToastUtils
import com.hjq.demo.R
import com.hjq.demo.app.vm.ui.AppVmFragment
import com.hjq.widget.layout.SettingBar

class AddDeviceFragment : AppVmFragment<EngineeringConfigVm>() {
    private var mDeviceId : Long = 0

    private var mMeterCommType : Int = 0
    private var mCurrentDeviceConfig: EngineerDeviceConfigInfoBean? = null
    private var mSelectedProtocol: EngineerProtocolListBean.ProtocolBean? = null
    private var mCurrentExternParamConfig: ExternParamBean? = null
    private var mDeviceType : Int = 0
    private lateinit var externParamList : ArrayList<BaseKVBean>

    /**
     * Builds the save payload from the device configuration and the extern parameter list,
     * validating required fields along the way. Returns null when a required field is missing.
     */
    fun getSaveBean(): AddDeviceConfigBean? {

        var saveBean : AddDeviceConfigBean?

        if (mCurrentDeviceConfig != null) {
            // A device id of -1 means the device is new: it is saved as an AddDeviceConfigBean
            // without dev_id, while any other id produces a SaveDeviceConfigBean carrying that id
            // so the existing device is updated.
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

            // A missing name and an empty name both fall back to "" here, so this one check
            // rejects either case before any type-specific validation runs.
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

            
            // Device types 1, 2 and 3 also carry app_scene and must have a nonzero dev_index.
            // Because dev_index defaults to 0 above, a null and a zero index are rejected alike.
            if (mDeviceType == 1 || mDeviceType == 3|| mDeviceType == 2) {

                saveBaseParamBean.app_scene = mCurrentDeviceConfig!!.base_param?.app_scene ?: 0

                
                if (mCurrentDeviceConfig!!.base_param?.dev_index == null
                    || mCurrentDeviceConfig!!.base_param?.dev_index == 0) {
                    ToastUtils.showShort(getString(R.string.设备编号) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

                
                // The name was already rejected above when null or empty, so this check can never
                // fail here.
                if (mCurrentDeviceConfig!!.base_param?.name == null
                    || mCurrentDeviceConfig!!.base_param?.name == "") {
                    ToastUtils.showShort(getString(R.string.设备名称) + " " + getString(R.string.设置_值不能为空))
                    return null
                }

            }

            
            // When mMeterCommType is 1, ip_f and port_f are required and copied; for any other
            // value they are left unset on the save bean.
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
                // port_f was checked for null just above, so the fallback of 1 is never used.
                saveBaseParamBean.port_f = mCurrentDeviceConfig!!.base_param?.port_f ?: 1


            }

            // If enable is missing, the device defaults to enabled (1). If com_num or addr is
            // missing, the default is 1 instead of 0.
            saveBaseParamBean.enable = mCurrentDeviceConfig!!.base_param?.enable ?: 1

            saveBaseParamBean.productor_name = mCurrentDeviceConfig!!.base_param?.productor_name ?: ""
            // Protocol name, file name and type come from mSelectedProtocol, not from base_param,
            // so with no selected protocol they are sent as "", "" and 1.
            saveBaseParamBean.protocol_name = mSelectedProtocol?.protocol_name ?: ""
            saveBaseParamBean.protocol_file_name = mSelectedProtocol?.protocol_file_name ?: ""
            saveBaseParamBean.protocol_type = mSelectedProtocol?.protocol_type ?: 1

            saveBaseParamBean.com_num = mCurrentDeviceConfig!!.base_param?.com_num ?: 1

            saveBaseParamBean.addr = mCurrentDeviceConfig!!.base_param?.addr ?: 1

            saveBaseParamBean.comm_type = mCurrentDeviceConfig!!.base_param?.comm_type ?: 0

            config.base_param = saveBaseParamBean

            // Counts how many optional channel blocks are attached; each non-null block that
            // passes its checks adds one, so the result runs from 0 to 6. Example: comParam and
            // tcpIpParam both set gives 2.
            var extraChanInfoCount = 0
            // Each channel block is copied by reference into the config only after its own
            // required fields pass. The first missing field shows a toast and aborts the whole
            // save with null.
            if (mCurrentDeviceConfig!!.comParam != null) {
                
                if (mCurrentDeviceConfig!!.comParam?.uartSubaddr == null) {
                    ToastUtils.showShort(getString(R.string.通讯地址) + " " + getString(R.string.设置_值不能为空))
                    return null
                }
                config.comParam = mCurrentDeviceConfig!!.comParam
                extraChanInfoCount ++
            }
            // An empty address string is rejected as well as null, but port and sub-address are
            // only checked for null, because these appear to be non-string values.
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
            // The appid toast uses a fixed literal label instead of a string resource, so that
            // label is not localized.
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

            // Assigned after all channel checks, so a config that fails any of them never reaches
            // this point and no partial count is stored.
            saveBaseParamBean.extra_chaninfo_count = extraChanInfoCount




            // extern_param is created only when the list is non-empty; the loop below relies on
            // this, since with a null extern_param every ?. assignment and add is silently
            // skipped. This branch requires mCurrentExternParamConfig to be set whenever the list
            // has entries, or the !! throws.
            if (externParamList.size > 0) {

                config.extern_param = ExternParamBean()
                config.extern_param?.title = mCurrentExternParamConfig!!.title ?: ""
                config.extern_param?.title_cn = mCurrentExternParamConfig!!.title_cn ?: ""
            }





            // Each row contributes the bean stored in its SettingBar tag, so the payload holds
            // those same tag objects and whatever values the rows wrote into them. Items whose
            // value is not a SettingBar, or whose tag is none of the four bean types, are dropped.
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
            // With no device config loaded this returns an empty AddDeviceConfigBean rather than
            // null, so callers cannot treat a non-null result as validated.
            saveBean = AddDeviceConfigBean()
        }

        return saveBean
    }

}
