/*
 * Builds the full request URLs for the HTTP endpoints the app calls, each one a fresh string made
 * from a base address plus a fixed path. Every base comes from the HttpApiConfig singleton.
 * getServiceHead serves the remote service, and getLocalRoot or getLocalRootHttps serves the
 * locally connected device. Each device method except getDev and getDevHtpps reads
 * ModelUtil.encryptionMode on every call and picks the HTTPS root when it is true, so a change to
 * that flag takes effect from the next call. Nothing is cached here, and the functions can be
 * called in any order.
 */
package com.zallavia.base.http

import com.zallavia.local.util.ModelUtil
import com.zallavia.main.common.HttpApiConfig

/**
 * A stateless object whose members are all parameterless functions returning a newly concatenated
 * String. Callers should call again after the base address or encryption flag changes rather than
 * reuse an old result.
 */
object API {
    //获取最新软件版本
    fun listAppProtocol(): String {
        // Built on the service head, not the device root, so encryptionMode does not affect it.
        // The path starts with a slash, so the base is expected to have no trailing one.
        return HttpApiConfig.getInstance().getServiceHead() + "/appProtocol/listAppProtocol"
    }

    //下载APP模板 /app/template/downAPPTemplate
    fun listAppProtocolFile(): String {
        // Shares the service head with listAppProtocol and also ignores encryptionMode; only the
        // path differs.
        return HttpApiConfig.getInstance().getServiceHead() + "/app/template/downAPPTemplate"
    }

    //获取设备简要信息
    fun getDev(): String {
        // Always uses the plain local root, even when encryptionMode is true. A caller that needs
        // the HTTPS form of the same getdev.cgi path must call getDevHtpps instead.
        return HttpApiConfig.getInstance().getLocalRoot() + "/getdev.cgi"
    }

    fun getDevHtpps(): String {
        // Counterpart of getDev that always uses the HTTPS local root regardless of
        // encryptionMode, so the caller chooses the scheme explicitly.
        return HttpApiConfig.getInstance().getLocalRootHttps() + "/getdev.cgi"
    }

    //升级状态查询
    fun getUpgrade(): String {
        // Pattern used by each device endpoint below. When encryptionMode is true, the function
        // returns the HTTPS root plus the path; otherwise it falls through to the plain root plus
        // the same path. For example, with the flag false, the result is getLocalRoot() followed
        // by /upgrade.cgi.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/upgrade.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/upgrade.cgi"
    }

    //获取站点信息
    fun getStainfo(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/stainfo.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/stainfo.cgi"
    }

    //wifi扫描
    fun getWifiScan(): String {
        // The path is the same under both schemes and only the root changes, so the device has to
        // answer wifiscan.cgi on whichever root the flag selects.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/wifiscan.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/wifiscan.cgi"
    }

    //配置WiFi密码
    fun setWifiPassword(): String {
        // Scanning and applying Wi-Fi settings use separate paths, wifiscan.cgi and staset.cgi,
        // each chosen by its own function.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/staset.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/staset.cgi"
    }

    //配置Wifi密码电源辅助
    fun setApConfig(): String {
        if (ModelUtil.encryptionMode) {
            // Unlike the .cgi endpoints, this path sits under /home/homepage and has no extension,
            // but the same root selection applies.
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/home/homepage/set_ap_config"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/home/homepage/set_ap_config"
    }

    //站点数据查询
    fun getInvinfo(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/invinfo.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/invinfo.cgi"
    }

    //fdbg.cgi
    fun getFdbg(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/fdbg.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/fdbg.cgi"
    }

    //upgset.cgi 一键升级
    fun getUpgset(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/upgset.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/upgset.cgi"
    }

    //文件上传 /upload.cgi
    fun upload(): String {
        // Returns only the address; the caller builds the upload request itself, including its
        // body and method.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/upload.cgi"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/upload.cgi"
    }

    /******************************************************************************************************************
     *
     *                                           KC541数据采接口
     *
     ******************************************************************************************************************/
    //获取支持工程名称及升级包格式 /app/getAllUpgradeType
    fun getAllUpgradeType(): String {
        // Every function from here to getDevSubVersionInfo uses an /app/ path with the same
        // encryptionMode switch. Each reads the flag fresh, so if it changes between
        // getAllUpgradeType and upgradeTaskAdd, the two requests go over different schemes.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getAllUpgradeType"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getAllUpgradeType"
    }

    //获取新增/已有未升级设备列表 /app/getUpgradeDevList
    fun getUpgradeDevList(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getUpgradeDevList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getUpgradeDevList"
    }

    //根据接口查询设备采集信息 /app/getHostCommInfo
    fun getSystemDetailKC541(): String {
        // The path is /app/getHostCommInfo, which does not match the function name; trace this
        // request on the device by its path.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getHostCommInfo"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getHostCommInfo"
    }

    //新建升级任务 /app/upgradeTaskAdd
    fun upgradeTaskAdd(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/upgradeTaskAdd"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/upgradeTaskAdd"
    }

    //电表数据查询 /app/get_ammeter_data
    fun getAmmeterData(): String {
        // Reading and writing meter data use two distinct paths, get_ammeter_data and
        // set_ammeter_data, not one URL with different HTTP methods.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/get_ammeter_data"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/get_ammeter_data"
    }

    /**
     * 电表数据设置 /app/set_ammeter_data
     */
    fun setAmmeterData(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/set_ammeter_data"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/set_ammeter_data"
    }

    //获取网络设置参数 /app/getNetworkParam
    fun getNetworkSettingData(): String {
        // As with the meter endpoints, getting and setting network parameters go to separate
        // paths, getNetworkParam and setNetworkParam.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getNetworkParam"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getNetworkParam"
    }

    //设置网络设置参数 /app/setNetworkParam
    fun setNetworkSettingData(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/setNetworkParam"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/setNetworkParam"
    }

    //MQTT支持列表 /app/getMqttServerList
    fun getMqttServerList(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getMqttServerList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getMqttServerList"
    }

    //MQTT协议文件上传(upload.cgi上传文件后调用) /app/uploadMqttFile
    fun uploadMqttFile(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/uploadMqttFile"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/uploadMqttFile"
    }

    //添加MQTT服务配置 /app/addMqttServerConfig
    fun addMqttServerConfig(): String {
        // Adding, modifying and deleting MQTT configurations each have their own path. The
        // operation is chosen by which function the caller uses, not by a parameter.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/addMqttServerConfig"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/addMqttServerConfig"
    }

    //修改MQTT服务配置 /app/modifyMqttServerConfig
    fun modifyMqttServerConfig(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/modifyMqttServerConfig"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/modifyMqttServerConfig"
    }

    //删除MQTT服务配置 /app/delMqttServerConfig
    fun delMqttServerConfig(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/delMqttServerConfig"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/delMqttServerConfig"
    }

    //查询MQTT所有协议文件列表 /app/getMqttProtocolFileList
    fun getMqttProtocolFileList(): String {
        // This and the three MQTT list queries after it differ only in the final path segment.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getMqttProtocolFileList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getMqttProtocolFileList"
    }

    //查询MQTT服务器证书文件列表 /app/getMqttServerCertificateList
    fun getMqttServerCertificateList(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getMqttServerCertificateList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getMqttServerCertificateList"
    }

    //查询MQTT客户端证书文件列表 /app/getMqttClientCertificateList
    fun getMqttClientCertificateList(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getMqttClientCertificateList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getMqttClientCertificateList"
    }

    //查询MQTT客户端密钥文件列表 /app/getMqttClientKeyFileList
    fun getMqttClientKeyFileList(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getMqttClientKeyFileList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getMqttClientKeyFileList"
    }

    //查询系统组串工作模式参数 /app/getSysCsworkModeParam
    fun getSysCsworkModeParam(): String {
        // Reading, listing and setting string work-mode parameters map to three separate /app/
        // paths selected by function.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getSysCsworkModeParam"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getSysCsworkModeParam"
    }

    //查询所有可设置的系统组串信息 /app/getSysCsworkList
    fun getSysCsworkList(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getSysCsworkList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getSysCsworkList"
    }

    //设置系统组串工作模式参数 /app/setSysCsworkModeParam
    fun setSysCsworkModeParam(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/setSysCsworkModeParam"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/setSysCsworkModeParam"
    }

    //清除映射表 /app/clearSlaveInfo
    fun clearSlaveInfo(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/clearSlaveInfo"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/clearSlaveInfo"
    }

    //系统版本信息查询 /app/getDevSubVersionInfo
    fun getDevSubVersionInfo(): String {
        // Last of the /app/ endpoints in this block; built the same way as the rest.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getDevSubVersionInfo"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getDevSubVersionInfo"
    }

    /******************************************************************************************************************
     *
     *                                                      公共接口
     *
     ******************************************************************************************************************/

    //查询CAD设备列表 /app/getCadDevList
    fun getCadDevList(): String {
        // The shared endpoints in this section use the same root selection as the section above.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getCadDevList"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getCadDevList"
    }

    //导出CAD记录 /app/exportCadRecords
    fun exportCadRecords(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/exportCadRecords"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/exportCadRecords"
    }

    //分组功能 /app/groupCtrl
    fun groupCtrl(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/groupCtrl"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/groupCtrl"
    }

    //查询设备状态 /app/getStatusInfo
    fun getStatusInfoKC541(): String {
        // Maps to /app/getStatusInfo, although the function name carries the KC541 suffix.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/getStatusInfo"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/getStatusInfo"
    }

    //用户登录 /app/userLogin
    fun userLoginKC541(): String {
        // Built the same way as the other device endpoints, so whichever scheme the flag selects
        // here is the one the login request uses.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/userLogin"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/userLogin"
    }

    //用户密码修改 /app/updateUserPwd
    fun updateUserPwd(): String {
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/updateUserPwd"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/updateUserPwd"
    }

    //系统重启 /app/rebootSys
    fun rebootSys(): String {
        // Only yields the address; calling this function sends nothing to the device.
        if (ModelUtil.encryptionMode) {
            return HttpApiConfig.getInstance().getLocalRootHttps() + "/app/rebootSys"
        }
        return HttpApiConfig.getInstance().getLocalRoot() + "/app/rebootSys"
    }

    /******************************************************************************************************************
     *
     *                                                  翻译接口
     *
     ******************************************************************************************************************/
    fun translationInfo(): String {
        // Translation endpoints go to the service head, like the protocol endpoints at the top, so
        // they ignore encryptionMode.
        return HttpApiConfig.getInstance().getServiceHead() + "/inter/listLocalInter"
    }

    fun hasTranslationInfo(): String {
        // Shares the /inter prefix with translationInfo and differs only in the final segment.
        return HttpApiConfig.getInstance().getServiceHead() + "/inter/hasLocalInter"
    }
}
