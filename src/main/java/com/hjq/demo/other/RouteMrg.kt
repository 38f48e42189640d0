/*
 * Holds ARouter path strings and a set of helpers. Each helper builds a Postcard for one path,
 * attaches that page's arguments as extras and calls navigation. All members live in the companion
 * and keep no state of their own. The only inputs the helpers share are ActivityUtils' current top
 * activity and the login user from LocalUserManager. Three launch styles appear: no context, the
 * top activity cast to Context for a plain start, and the top activity plus a request code so the
 * result comes back to that activity's onActivityResult.
 */
package com.hjq.demo.other

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ServiceUtils
import com.hjq.demo.R
import com.zallavia.local.service.LocalService
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.faultrecord.bean.FaultRecordItemBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordBean
import com.zallavia.local.ui.mqttsetting.bean.MqttInfo
import com.zallavia.local.ui.upgradekc541.selectupgradedevice.bean.UpgradeDeviceBean
import com.zallavia.local.ui.upgradekc541.upgradetype.bean.UpgradeTypeBean
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.zallavia.main.common.bean.LocalUserManager
import java.io.Serializable
import java.util.ArrayList

/**
 * Every member sits in the companion, so callers write RouteMrg.toX() and never need an instance.
 */
class RouteMrg {

    companion object {
        // 806
        const val LOCAL_SELECTMODE = "/local/selectmode" //选择场景
        /**
         * Each path must match the path declared on the target page's route annotation exactly,
         * case included. ARouter treats the first segment as the group, so every path starting
         * with /local is loaded as one group.
         */
        const val WIFI_MAIN = "/local/wifimain" //806PCS主页面
        const val WIFI_MAIN_KC541 = "/local/wifimain/kc541" //KC541主页面
        const val WIFI_MAIN_KC541_MULTI = "/local/wifimain/kc541/multi" //KC541多台主页面
        const val WIFI_MAIN_EUROPEANSTORAGE = "/local/wifimain/europeanstorage" //欧标储能主页面
        const val WIFI_SETTING = "/local/wifiSetting" //WiFi设置
        const val PROTOCOL_MANAGER = "/local/protocolmanager" //协议管理

        /**
         * 停服更新
         */
        const val PROTOCOL_UPDATE = "/local/protocolupdate"

        // local
        const val DEVICE_LIST = "/local/devicelist"
        /**
         * This adds a segment to DEVICE_LIST, but ARouter still treats it as a separate route of
         * its own, not a child of /local/devicelist.
         */
        const val DEVICE_LIST_EUROPEANSTORAGE = "/local/devicelist/europeanstorage"
        const val LOCAL_LOGIN = "/local/login"
        const val LOCAL_LOGIN_KC541 = "/local/login/kc541"
        const val LOCAL_LOGIN_BLUETOOTH = "/local/login/bluetooth"
        const val LOCAL_MAIN = "/local/main"
        const val LOCAL_MAIN_KC541 = "/local/main/kc541"
        /**
         * This uses an underscore inside one segment, while WIFI_MAIN_KC541_MULTI adds a slash
         * segment instead. Each text must stay exactly as its own target declares it.
         */
        const val LOCAL_MAIN_KC541_MULTI = "/local/main/kc541_multi"
        const val LOCAL_MORE_RUN_DATA = "/local/more_run_data"
        const val LOCAL_BYTE_SWITCH = "/local/byte_switch"
        const val LOCAL_DEVICE_UPGRADE = "/local/device_upgrade"

        // PCS806
        const val LOCAL_HISTORY = "/local/history" // 历史记录
        const val ELECTRIC_INFO = "/local/electric_info" //电子信息
        const val SELF_INSPECTION = "/local/self_inspection" //系统自检
        const val SELF_INSPECTION_DETAIL = "/local/self_inspection_detail" //系统自检——详情
        const val FAULT_RECORD = "/local/fault_record" //故障记录
        const val FAULT_RECORD_DETAIL = "/local/fault_record_detail" //故障记录——详情
        const val LOCAL_DCDC = "/local/dcdc"    // dc/dc
        const val LOCAL_DCAC = "/local/dcac"    // dc/ac
        const val LOCAL_MORE_POINT = "/local/more_point" // 更多点位
        const val LOCAL_ENGINEERING_CONFIG = "/local/engineering_config" // 806工程配置
        const val LOCAL_PLATFORM_CONFIG = "/local/platformconfig" // 中台配置
        const val LOCAL_PLANNING_CURVE = "/local/planning_curve" // 计划曲线
        const val LOCAL_NETWORK_SETTING = "/local/networksetting" // 通讯设置
        const val LOCAL_MQTT_SETTING = "/local/mqttsetting" // mqtt设置
        const val LOCAL_ADD_MQTT_SETTING = "/local/addmqttsetting" // 添加mqtt设置
        const val LOCAL_DEVICE_ADDRESS_CONFIGURATION = "/local/device_address_configuration" // 806设备地址设置
        const val LOCAL_CHARGE_DISCHARGE_RECORD = "/local/chargedischargerecord" // KC541- 充放电记录
        const val LOCAL_CHARGE_DISCHARGE_RECORD_SELECT_DEVICE = "/local/chargedischargerecord/selectdevice" // KC541-充放电记录——选择设备
        const val LOCAL_SELECTWIFI = "/local/selectwifi" // 选择wifi
        const val LOCAL_SELF_DISCHARGE_CURVE = "/local/selfdischargecurve" // 自放电曲线
        /**
         * ARouter matches path strings exactly, so the camel-case segment here must keep its
         * capital letters.
         */
        const val LOCAL_CHANGE_WIFI_PASSWORD = "/local/changeWifiPassword" // 修改wifi密码

        // KC541
        const val LOCAL_DEVICE_GROUP_CONTROL = "/local/device_group_control"    // 群控控制
        const val LOCAL_DEVICE_GROUP_CONTROL_MORE_POINT = "/local/device_group_control/more_point" // 群控更多设置
        const val LOCAL_SYSTEM_MODE_KC541 = "/local/system_mode_kc541" // KC541系统模式
        const val LOCAL_SELECT_UPGRADE_DEVICE_KC541 = "/local/select_upgrade_device_kc541" // KC541- 设备升级-选择升级设备页面
        const val LOCAL_SELECT_UPGRADE_FILE_KC541 = "/local/select_upgrade_file_kc541" // KC541- 设备升级-选择升级文件页面
        const val LOCAL_START_UPGRADE_KC541 = "/local/start_upgrade_kc541" // KC541- 设备升级-升级页面
        const val LOCAL_DEVICE_UPGRADE_TYPE_KC541 = "/local/upgrade_type_kc541" // KC541- 设备升级-升级类型
        const val LOCAL_COLLECT_UPGRADE = "/local/collect_upgrade" // KC541- 设备升级-收藏升级页面
        const val LOCAL_POWER_CONTROL = "/local/powercontrol" // 功率控制

        // Bluetooth
        const val LOCAL_BLUETOOTH_MAIN = "/local/bluetooth_main" // 蓝牙首页
        const val LOCAL_BLUETOOTH_LIST = "/local/bluetooth_list" // 蓝牙设备列表页面
        const val LOCAL_DEVICE_UPGRADE_BLUETOOTH = "/local/device_upgrade_bluetooth" // 蓝牙设备升级

        // 参数设置
        const val ELECTRICITY_PRICE_CONFIG = "/electricity/priceconfig"  // 电价配置

        /**
         * The first segment is station, so this route belongs to a different ARouter group from
         * the /local pages.
         */
        const val STATION_CREATE = "/station/map/create" //电站创建

        /**
         * The login, register and scan routes share the main group.
         */
        const val MAIN_LOGIN = "/main/login"    //登录
        const val MAIN_REGISTER = "/main/register"    //注册

        const val MAIN_SCAN = "/main/scan"    //扫码

        /**
         * The first segment puts this path in the MapInitService group.
         */
        const val MAP_INIT_SERVICE = "/MapInitService/Init"    //地图初始化

        fun toLocalService() {
            // The running check comes first, so calling this again while LocalService is alive
            // sends no second start request.
            if (!ServiceUtils.isServiceRunning(LocalService::class.java)) {
                // 启动本地服务
                ServiceUtils.startService(LocalService::class.java)
            }
        }

        /**
         * Jumps like this call navigation() with no context. ARouter then starts the page from the
         * application context and adds FLAG_ACTIVITY_NEW_TASK, so no activity has to be on screen.
         */
        fun toSelectMode() {//选择场景
            ARouter.getInstance().build(LOCAL_SELECTMODE)
                .navigation()
        }

        fun toWifiMain() {//806PCS主页面
            ARouter.getInstance().build(WIFI_MAIN)
                .navigation()
        }

        fun toWifiMainKC541() {//KC541主页面
            ARouter.getInstance().build(WIFI_MAIN_KC541)
                .navigation()
        }

        fun toWifiMainKC541Multi() {//KC541多台主页面
            ARouter.getInstance().build(WIFI_MAIN_KC541_MULTI)
                .navigation()
        }

        fun toWifiMainEuropeanStorage() {//欧标储能主页面
            ARouter.getInstance().build(WIFI_MAIN_EUROPEANSTORAGE)
                .navigation()
        }

        fun toWifiSetting() {//WiFi设置
            ARouter.getInstance().build(WIFI_SETTING)
                .navigation()
        }

        fun toProtocolManager() {//协议管理
            ARouter.getInstance().build(PROTOCOL_MANAGER)
                .navigation()
        }

        /**
         * No extras are attached, so the target page must load whatever it shows by itself.
         */
        fun toProtocolUpdate() {//停服更新
            ARouter.getInstance().build(PROTOCOL_UPDATE)
                .navigation()
        }

        /**
         * 设备列表
         */
        fun toDeviceList() {
            ARouter.getInstance().build(DEVICE_LIST)
                .navigation()
        }

        /**
         * 欧标储能设备列表
         */
        fun toDeviceListEuropeanStorage() {
            ARouter.getInstance().build(DEVICE_LIST_EUROPEANSTORAGE)
                .navigation()
        }

        /**
         * 806PCS登录
         */
        fun toLocalLogin() {
            ARouter.getInstance().build(LOCAL_LOGIN)
                .navigation()
        }

        /**
         * KC541设备登录
         */
        fun toLocalLoginKC541() {
            ARouter.getInstance().build(LOCAL_LOGIN_KC541)
                .navigation()
        }

        /**
         * 蓝牙设备登录
         */
        fun toLocalLoginBluetooth(
            localDevice: LocalDeviceBean.LocalDeviceItem
        ) {
            // withParcelable needs LocalDeviceItem to be Parcelable. The login page must read it
            // back under the key "localDevice".
            ARouter.getInstance().build(LOCAL_LOGIN_BLUETOOTH)
                .withParcelable("localDevice", localDevice)
                .navigation()
        }

        /**
         * 806PCS首页
         */
        fun toLocalMain() {
            ARouter.getInstance().build(LOCAL_MAIN)
                .navigation()
        }

        /**
         * KC541首页
         */
        fun toLocalMainKC541() {
            ARouter.getInstance().build(LOCAL_MAIN_KC541)
                .navigation()
        }

        /**
         * KC541多台首页
         */
        fun toLocalMainKC541Multi() {
            ARouter.getInstance().build(LOCAL_MAIN_KC541_MULTI)
                .navigation()
        }


        /**
         * 更多数据
         */
        fun toLocalMoreRunData() {
            ARouter.getInstance().build(LOCAL_MORE_RUN_DATA)
                .navigation()
        }

        /**
         * 字段按位控制
         */
        fun toByteSwitch(
            ykPointBean: YKPointBean
        ) {
            // withSerializable needs YKPointBean to be Serializable. The byte-switch page must
            // read it under the key "ykPointBean".
            ARouter.getInstance().build(LOCAL_BYTE_SWITCH)
                .withSerializable("ykPointBean", ykPointBean)
                .navigation()
        }

        /**
         * 设备升级
         */
        fun toLocalUpgrade() {
            ARouter.getInstance().build(LOCAL_DEVICE_UPGRADE)
                .navigation()
        }

        fun toScanActivity(type: Int, deviceType: Int) {
            // The request code is fixed at 10010, so the top activity's onActivityResult must test
            // for that number. type and deviceType pass through unchecked under their own key
            // names.
            ARouter.getInstance().build(MAIN_SCAN)
                .withInt("type", type)
                .withInt("deviceType", deviceType)
                .navigation(ActivityUtils.getTopActivity(), 10010)
        }

        /**
         * 历史记录
         */
        fun toLocalHistory(record: LocalRecordBean) {
            // Casting the top activity to Context picks the navigation overload with no request
            // code, so the page starts without waiting for a result. Because that context is an
            // activity, no new-task flag is needed.
            ARouter.getInstance().build(LOCAL_HISTORY)
                .withSerializable("record",record)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 机柜电子信息
         */
        fun toElectricInfo() {
            // Like the other Context-cast jumps below, this runs on top of whichever activity
            // ActivityUtils reports as current when it is called.
            ARouter.getInstance().build(ELECTRIC_INFO)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 系统自检
         */
        fun toSelfInspection() {
            ARouter.getInstance().build(SELF_INSPECTION)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 系统自检-详情
         */
        fun toSelfInspectionDetail() {
            ARouter.getInstance().build(SELF_INSPECTION_DETAIL)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 故障记录
         */
        fun toFaultRecord() {
            ARouter.getInstance().build(FAULT_RECORD)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 故障记录详情
         */
        fun toFaultRecordDetail(item: FaultRecordItemBean) {
            // The key "data" is shared by several routes (fault detail, more point, group-control
            // more point, MQTT edit). Each target reads its own bean type from it, so a key change
            // must be made on both sides.
            ARouter.getInstance().build(FAULT_RECORD_DETAIL)
                .withSerializable("data",item)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * DC/DC
         */
        fun toLocalDCDC() {
            ARouter.getInstance().build(LOCAL_DCDC)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * DC/AC
         */
        fun toLocalDCAC() {
            ARouter.getInstance().build(LOCAL_DCAC)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 更多设置
         */
        fun toLocalMorePoint(point: YKBlockBean) {
            // The block bean goes under "data", the same key used by
            // toLocalDeviceGroupControlMorePoint, but to a different route.
            ARouter.getInstance().build(LOCAL_MORE_POINT)
                .withSerializable("data",point)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 蓝牙基础信息
         */
        fun toLocalBluetoothMain() {
            ARouter.getInstance().build(LOCAL_BLUETOOTH_MAIN)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 蓝牙设备列表
         */
        fun toLocalBluetoothList(requestCode: Int = 100) {
            // The default request code is 100. ARouter starts for a result only when the code is
            // zero or more and the context is an activity, so a negative value would start the
            // page without waiting for a result.
            ARouter.getInstance().build(LOCAL_BLUETOOTH_LIST)
                .navigation(ActivityUtils.getTopActivity(), requestCode)
        }

        /**
         * 蓝牙——设备升级
         */
        fun toDeviceUpgradeBluetooth() {
            ARouter.getInstance().build(LOCAL_DEVICE_UPGRADE_BLUETOOTH)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541- 设备升级-升级类型
         */
        fun toDeviceUpgradeTypeKC541() {
            ARouter.getInstance().build(LOCAL_DEVICE_UPGRADE_TYPE_KC541)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541- 设备升级-选择升级设备页面
         * @param upgradeType 升级类型
         */
        fun toSelectUpgradeDeviceKC541(upgradeType: UpgradeTypeBean) {
            // This is step two of the KC541 upgrade chain (type, then device, then file, then
            // start). The chosen type travels under "UpgradeType" at every step.
            ARouter.getInstance().build(LOCAL_SELECT_UPGRADE_DEVICE_KC541)
                .withSerializable("UpgradeType", upgradeType)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541- 设备升级-选择升级文件页面
         * @param upgradeDevices 升级设备列表
         * @param upgradeType 升级类型
         */
        fun toSelectUpgradeFileKC541(
            upgradeDevices: ArrayList<UpgradeDeviceBean>,
            upgradeType: UpgradeTypeBean
        ) {
            // This is step three. The selected devices go in as a Parcelable list under
            // "UpgradeDevices", so UpgradeDeviceBean must be Parcelable. The type is passed along
            // unchanged.
            ARouter.getInstance().build(LOCAL_SELECT_UPGRADE_FILE_KC541)
                .withParcelableArrayList("UpgradeDevices", upgradeDevices)
                .withSerializable("UpgradeType", upgradeType)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541- 设备升级-收藏升级页面
         */
        fun toCollectUpgrade() {
            ARouter.getInstance().build(LOCAL_COLLECT_UPGRADE)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 功率控制页面
         */
        fun toPowerControl() {
            ARouter.getInstance().build(LOCAL_POWER_CONTROL)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541- 设备升级-升级页面
         * @param upgradeDevices 升级设备列表
         * @param upgradeType 升级类型
         * @param filePath 升级文件路径
         */
        fun toStartUpgradeKC541(
            upgradeDevices: ArrayList<UpgradeDeviceBean>,
            upgradeType: UpgradeTypeBean,
            filePath: String
        ) {
            // This is the last step: devices, type and file path all arrive together. The path is
            // a String and goes through withSerializable because String implements Serializable.
            ARouter.getInstance().build(LOCAL_START_UPGRADE_KC541)
                .withParcelableArrayList("UpgradeDevices", upgradeDevices)
                .withSerializable("UpgradeType", upgradeType)
                .withSerializable("FilePath", filePath)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 站点创建
         *
         * @param isEdit      是否编辑
         * @param companyId   为空时，取默认值；不为空，取原值
         */
        fun toStationCreate(
            context: Activity,
            type: Int,
            selectUserId: String?,
            selectUserName: String?,
            requestCode: Int,
            isEdit: Boolean = false,
            stationId: Long = 0L,
            companyId: String? = null
        ) {
            // The two branches send different extras. Editing sends isEdit, stationId and a
            // localized title but no companyId. Creating sends companyId but no isEdit or
            // stationId, so the target falls back to its own defaults for those. Both branches
            // send businessScope as "0" when the login user has none, and both start for a result
            // on the given activity.
            if (isEdit) {
                ARouter.getInstance().build(STATION_CREATE)
                    .withInt("type", type)
                    .withString("userId", selectUserId)
                    .withString("userName", selectUserName)
                    .withBoolean("isEdit", isEdit)
                    .withLong("stationId", stationId)
                    .withString("stationTitle", context.getString(R.string.电站信息)) //电站编辑
                    .withString(
                        "businessScope",
                        LocalUserManager.getLoginUser().businessScope ?: "0"
                    )
                    .navigation(context, requestCode)
            } else {
                // Example: a companyId of null or "" takes the login user's companyId, turned into
                // text by the string template. A companyId of "A1" is passed as "A1".
                val paramCompanyId =
                    if (companyId.isNullOrEmpty()) "${LocalUserManager.getLoginUser().companyId}" else companyId
                ARouter.getInstance().build(STATION_CREATE)
                    .withInt("type", type)
                    .withString("userId", selectUserId)
                    .withString("userName", selectUserName)
                    .withString("companyId", paramCompanyId)
                    .withString(
                        "businessScope",
                        LocalUserManager.getLoginUser().businessScope ?: "0"
                    )
                    .navigation(context, requestCode)
            }
        }

        /**
         * 设备地址设置
         */
        fun toDeviceAddressConfiguration() {
            ARouter.getInstance().build(LOCAL_DEVICE_ADDRESS_CONFIGURATION)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 工程配置
         */
        fun toEngineeringConfig() {
            ARouter.getInstance().build(LOCAL_ENGINEERING_CONFIG)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 中台配置
         */
        fun toPlatformConfig() {
            ARouter.getInstance().build(LOCAL_PLATFORM_CONFIG)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 计划曲线
         */
        fun toPlanningCurve() {
            ARouter.getInstance().build(LOCAL_PLANNING_CURVE)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }


        /**
         * networksetting
         */
        fun toNetworkSetting() {
            ARouter.getInstance().build(LOCAL_NETWORK_SETTING)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * MQTTSetting
         */
        fun toMQTTSetting() {
            ARouter.getInstance().build(LOCAL_MQTT_SETTING)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * toAddMQTTSetting
         */
        fun toAddMQTTSetting(item: MqttInfo? = null, listData: List<MqttInfo>?, requeseCode: Int = 100) {
            // Example: with item == null, only "listData" is sent (adding a new entry). With an
            // item, it also goes under "data" (editing that entry). The safe cast sends null for a
            // list that does not implement Serializable. The result returns to the top activity
            // under requeseCode, which defaults to 100.
            if (item == null) {
                ARouter.getInstance().build(LOCAL_ADD_MQTT_SETTING)
                    .withSerializable("listData", listData as? Serializable)
                    .navigation(ActivityUtils.getTopActivity() , requeseCode)
            } else {
                ARouter.getInstance().build(LOCAL_ADD_MQTT_SETTING)
                    .withSerializable("data", item)
                    .withSerializable("listData", listData as? Serializable)
                    .navigation(ActivityUtils.getTopActivity() , requeseCode)
            }
        }


        /**
         * 群控主页
         */
        fun toGroupControlMain() {
            // This starts the group-control page with no extras. Its sub-pages are reached through
            // the helpers below.
            ARouter.getInstance().build(LOCAL_DEVICE_GROUP_CONTROL)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * 群控更多设备
         */
        fun toGroupControlDeviceList() {
        }

        /**
         * 群控更多设置
         */
        fun toLocalDeviceGroupControlMorePoint(point: YKBlockBean) {
            // Same key "data" and bean type as toLocalMorePoint, but routed to the group-control
            // variant of the page.
            ARouter.getInstance().build(LOCAL_DEVICE_GROUP_CONTROL_MORE_POINT)
                .withSerializable("data",point)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541系统模式
         */
        fun toSystemModeKC541() {
            ARouter.getInstance().build(LOCAL_SYSTEM_MODE_KC541)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541-充放电记录
         */
        fun toChargeDischargeRecord() {
            ARouter.getInstance().build(LOCAL_CHARGE_DISCHARGE_RECORD)
                .navigation(ActivityUtils.getTopActivity() as Context)
        }

        /**
         * KC541-充放电记录-选择设备页面
         */
        fun toChargeDischargeRecordSelectDevice(requestCode: Int) {
            // No default here, so the caller must pick the code its onActivityResult will check.
            ARouter.getInstance().build(LOCAL_CHARGE_DISCHARGE_RECORD_SELECT_DEVICE)
                .navigation(ActivityUtils.getTopActivity(), requestCode)
        }

        /**
         * 选择wifi
         */
        fun toSelectWifi(requestCode: Int = 0) {
            // The default 0 still counts as non-negative, so the page starts for a result with
            // request code 0.
            ARouter.getInstance().build(LOCAL_SELECTWIFI)
                .navigation(ActivityUtils.getTopActivity(), requestCode)
        }

        /**
         * 自放电曲线
         */
        fun toSelfDischargeCurve(requestCode: Int = 0) {
            // Like toSelectWifi, the default code 0 makes this a start for result on the top
            // activity.
            ARouter.getInstance().build(LOCAL_SELF_DISCHARGE_CURVE)
                .navigation(ActivityUtils.getTopActivity(), requestCode)
        }

        /**
         * 修改wifi密码
         */
        fun toChangeWifiPassword(requestCode: Int = 0) {
            // This returns a result to the top activity under the given code, 0 by default. No
            // extras are attached.
            ARouter.getInstance().build(LOCAL_CHANGE_WIFI_PASSWORD)
                .navigation(ActivityUtils.getTopActivity(), requestCode)
        }
    }
}
