/*
 * Walks a list of BLE devices one at a time. For each device it finds the read and write
 * characteristics, opens a communication channel and sends a chain of register reads: upgrade
 * status, device type, version, then serial number. Each reply is parsed into a BleConnectDevice.
 * Control moves by callbacks: notifySuccess starts the chain, each parsed reply calls
 * dealNextWhite to pick the next step and write its command, and the final step stores the device
 * and advances index through dealNextDevice. index, step_type, currentDevice and
 * communicationDevice are shared fields, so only one device and one run are handled at a time.
 */
package com.zallavia.local.util.analysis.bluetooth

import android.bluetooth.BluetoothGattCharacteristic
import android.text.TextUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisDeviceSNType
import com.zallavia.local.util.analysis.bean.AnalysisDeviceType
import com.zallavia.local.util.analysis.bean.FaultRecordCountType
import com.zallavia.local.util.analysis.bluetooth.bean.BleConnectDevice
import com.zallavia.local.util.analysis.bluetooth.listener.BluetoothAnalysisDeviceListener
import com.zallavia.local.util.analysis.bluetooth.listener.BluetoothCommunicationListener
import com.zallavia.local.util.bluetooth.BluetoothConfig
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.protocol.ProtocolUtil
import timber.log.Timber

/**
 * @Description:蓝牙设备，用于解析获取对应设备的设备类型、设备SN、设备版本等
 * */
class BluetoothAnalysisDevice {
    val TAG="BluetoothAnalysisDevice"
    /**
     * 蓝牙连接设备
     * */
    var currentDevice: BleConnectDevice? = null

    /**
     * Replaced for every device in requestDeviceInfo(BleDevice); all writes and replies go through
     * the instance for the device currently being analysed.
     */
    var communicationDevice: BluetoothCommunicationDevice? = null
    /**
     * 要解析的所有蓝牙设备
     * */
    var devices: List<BleDevice>? = null
    /**
     * 当前操作蓝牙的下角标
     * */
    var index: Int = 0
    /**
     * 解析设备回调
     * */
    var listener: BluetoothAnalysisDeviceListener? = null
    /**
     * 执行解析步骤
     * */
    /**
     * 固件升级
     * */
    val STEP_UPDATE=  19
    /**
     * 获取SN
     * */
    val STEP_SN = 16
    /**
     * 获取设备版本
     * */
    val STEP_VERSION =  17
    /**
     * 获取设备类型
     * **/
    val STEP_DEVICE_TYPE = 18
    /**
     * 当前执行解析的步骤
     * */
    var step_type = -1

    /**
     * Results are matched by MAC in dealNextWhite. Nothing shown clears this list, so devices from
     * earlier runs stay in it and are reported again.
     */
    var connectedDevices : ArrayList<BleConnectDevice> = ArrayList()
    /**
     * @Description:获取要处理的设备信息
     * */
    fun requestDeviceInfo(devices: List<BleDevice>?,listener: BluetoothAnalysisDeviceListener?){
        // A null or empty list finishes at once through completeAnalysis, without calling
        // getBluetoothDevice.
        if (devices.isNullOrEmpty()){
            Timber.tag(TAG).d("requestDeviceInfo: 获取设备列表为空")
            listener?.completeAnalysis()
        } else {
            // The list and listener are stored before the first device is started, because every
            // later step reads them from the fields.
            index = 0
            this.devices = devices
            this.listener = listener
            startAnalysisDevice()
        }
    }

    /**
     * @Description:选择解析的设备
     * */
    private fun startAnalysisDevice(){
        // A null list counts as size 0. Once every index has been visited, the accumulated list is
        // reported, completion is signalled and the listener is dropped so later callbacks report
        // nothing.
        if (index >=(devices?.size?:0)){
            index = 0
            Timber.tag(TAG).d("requestDeviceInfo: 解析设备信息结束：${connectedDevices.size}")
            listener?.getBluetoothDevice(connectedDevices)
            listener?.completeAnalysis()
            listener = null
            return
        }
        devices?.get(index)?.let {
            Timber.tag(TAG).d("requestDeviceInfo: 开始解析设备:${it.name}")
            requestDeviceInfo(it)
        }
    }

    /**
     * @Description:继续获取下一个设备数据
     * */
    fun dealNextDevice(){
        // Called both after a device is recorded and from the failure callbacks, so a failing
        // device is skipped and never added to connectedDevices.
        index++
        startAnalysisDevice()
    }

    /**
     * @Description:获取蓝牙设备的设备类型、设备SN、设备版本
     * */
    fun requestDeviceInfo(device: BleDevice){
        // Takes the GATT of an already connected device from BleManager; its discovered services
        // are scanned for the configured service UUID.
        val gatt = BleManager.getInstance().getBluetoothGatt(device)
        val services = gatt.getServices()
        var mReadCharacter:BluetoothGattCharacteristic? = null
        var mWriteCharacter:BluetoothGattCharacteristic? = null
        if (services != null) {
            for (service in services) {
                if (BluetoothConfig.BLE_SERVICE == service.uuid.toString()) {
                    val characters = service.characteristics
                    for (character in characters) {
                        // Either of the two configured read UUIDs is accepted. If several
                        // characteristics match, the last one in the service wins; if none match,
                        // the field stays null.
                        if (BluetoothConfig.BLE_READ_CHARACTER_UUID == character.uuid.toString()
                            || BluetoothConfig.BLE_READ_CHARACTER_UUID_1 == character.uuid.toString()
                        ) {
                            mReadCharacter =
                                character
                        }
                        if (BluetoothConfig.BLE_WRITE_CHARACTER_UUID == character.uuid.toString()
                            || BluetoothConfig.BLE_WRITE_CHARACTER_UUID_1 == character.uuid.toString()
                        ) {
                            mWriteCharacter =
                                character
                        }
                    }
                }
            }
        }
        // A fresh BleConnectDevice per device, so values from the previous device are never
        // carried over.
        currentDevice = BleConnectDevice(device)
        currentDevice?.setReadCharacteristic(mReadCharacter)
        currentDevice?.setWriteCharacteristic(mWriteCharacter)

        communicationDevice = BluetoothCommunicationDevice(device)
        // Only notifySuccess starts the read chain. Notify failure, communication failure and an
        // illegal device each move straight on to the next device.
        communicationDevice?.requestDeviceInfo(object :BluetoothCommunicationListener{
            override fun notifySuccess(device: BleDevice) {
                //通知成功 获取第一个设备信息
                step_type = STEP_UPDATE
                startWriteDeviceData()
            }

            override fun notifyFail(device: BleDevice) {
                Timber.tag(TAG).d("开启通知失败:${device.name}")
                dealNextDevice()
            }

            // Every reply is handled according to the step_type in force when it arrives.
            override fun receivedData(device: BleDevice,receivedData: String) {
                dealReceiveData(receivedData)
            }

            override fun writeDataSuccess(device: BleDevice,writeData: String) {

            }

            override fun writeDataFail(
                device: BleDevice,
                writeData: String,
                description: String?
            ) {

            }

            override fun communicationFailure(device: BleDevice) {
                Timber.tag(TAG).d("通讯失败:${device.name}")
                dealNextDevice()
            }

            override fun illegalDevice(device: BleDevice) {
                Timber.tag(TAG).d("不合法设备:${device.name}")
                dealNextDevice()
            }

        })
    }

    /**
     * @Description:处理接收到的信息
     * */
    private fun dealReceiveData(receiveData: String?){
        //处理本次返回的信息
        if (step_type== STEP_UPDATE){//获取固件升级
            FaultRecordCountType(null, receiveData, object : AnalysisListener{
                override fun getResult(result: AnalysisResultBean?) {
                    // Data that is not an Int becomes -1. Status 1 or 2 marks the device as
                    // upgradable; any other value, including -1, does not.
                    val status = result?.data as? Int ?: -1
                    if (status==1||status==2){
                        currentDevice?.setUpdate(true)
                    }else{
                        currentDevice?.setUpdate(false)
                    }
                    Timber.tag(TAG).d("升级状态：${status};${result?.failTip}")
                    dealNextWhite()
                }
            }).startAnalysis()
        }else if (step_type == STEP_DEVICE_TYPE){//解析设备类型
            AnalysisDeviceType(null, receiveData, listener = object : AnalysisListener{
                override fun getResult(result: AnalysisResultBean?) {
                    var devType = result?.data as? String
                    var devTypeStr = ProtocolUtil.getDeviceTypeName(devType)
                    // When the type code has no known name, the parser's failTip is used instead,
                    // or the not-found string if that is null too.
                    if (devTypeStr.isNullOrEmpty()){
                        devTypeStr =  result?.failTip?:StringUtils.getString(R.string.未发现设备)
                    }
                    currentDevice?.setDevType(devType)
                    currentDevice?.setDeviceTypeDesc(devTypeStr)
                    Timber.tag(TAG).d("设备类型：${devTypeStr};${result?.failTip}")
                    dealNextWhite()
                }
            }).startAnalysis()
        }else if (step_type == STEP_SN){//解析设备序列号
            AnalysisDeviceSNType(null, receiveData, listener = object : AnalysisListener{
                override fun getResult(result: AnalysisResultBean?) {
                    val sn = result?.data as? String ?: null
                    Timber.tag(TAG).d("解析串号：$receiveData;$sn")
                    currentDevice?.setSn(sn)
                    Timber.tag(TAG).d("设备串号：${sn};${result?.failTip}")
                    // A null serial sets the step back to version. dealNextWhite then finds the
                    // version already accepted, returns to the serial step and sends the serial
                    // read again. A non-null serial leaves the step at serial, so the device gets
                    // recorded.
                    if (sn==null){
                        step_type = STEP_VERSION
                    }
                    dealNextWhite()
                }
            }).startAnalysis()
        }else if (step_type == STEP_VERSION){//解析设备版本
            // The version reply goes through the same parser as the serial number.
            AnalysisDeviceSNType(null, receiveData, listener = object : AnalysisListener{
                override fun getResult(result: AnalysisResultBean?) {
                    val deviceVersion = result?.data as? String ?: null
                    currentDevice?.setVersion(deviceVersion)
                    Timber.tag(TAG).d("设备版本：${deviceVersion};${result?.failTip}")
                    dealNextWhite()
                }
            }).startAnalysis()
        }
    }


    /**
     * 对设备进行写入操作
     * */
    private fun startWriteDeviceData(){
        var data: String
        if (step_type == STEP_UPDATE){
            data = Instruct.newReadCmd(DeviceUtil.address, 3, 13590, 1)
        }else if (step_type == STEP_DEVICE_TYPE){
            data = Instruct.newReadCmd(DeviceUtil.address, 4, 4850, 3)
        }else if (step_type == STEP_SN){
            // For type 00200003 the register depends on the first digit in the version. For "V3.2"
            // the first match is "3", which is at least 3, so 4825 is read. For "V2.9" it is 4875.
            // For "V10.1" the first digit is "1", so it is also 4875.
            if ("00200003" == (currentDevice?.getDevType())) {
                val rs = RegexUtils.getMatches("[0-9]","${currentDevice?.getVersion() ?: ""}")
                if (!rs.isNullOrEmpty()&&NumberUtil.parseInt(rs[0])>=3){
                    data = Instruct.newReadCmd(DeviceUtil.address, 4, 4825, 10)
                }else{
                    data = Instruct.newReadCmd(DeviceUtil.address,4, 4875, 10)
                }
            }else if ("00200002" == currentDevice?.getDevType()){
                data = Instruct.newReadCmd(DeviceUtil.address,4, 4875, 10)
            }else if ("00210005" == currentDevice?.getDevType()){
                data = Instruct.newReadCmd(DeviceUtil.address,4, 4875, 10)
            } else {
                data = Instruct.newReadCmd(DeviceUtil.address,4, 4825, 10)
            }
            Timber.tag(TAG).d("获取串号的指令：${data};机器型号：${currentDevice?.getDevType()}")
        }else if (step_type == STEP_VERSION){
            data = Instruct.newReadCmd(DeviceUtil.address,4, 4853, 5)
        }else{
            // Any other step writes an empty string.
            data = ""
        }
        communicationDevice?.writeDeviceData(data)
    }


    /**
     * 根据当前步骤执行下一步，全部完成后记录设备并处理下一个设备
     *
     * */
    private fun dealNextWhite(){
        // The upgrade read is always followed by the device-type read, whatever status came back.
        if (step_type == STEP_UPDATE){
            step_type = STEP_DEVICE_TYPE
            startWriteDeviceData()
        }else if (step_type == STEP_DEVICE_TYPE){//获取到了设备类型
            // While the type stays empty, the step does not change and the type read is sent
            // again. This class sets no limit on these repeats.
            if (!TextUtils.isEmpty(currentDevice?.getDevType())){
                step_type = STEP_VERSION
            }
            startWriteDeviceData()
        }else if (step_type == STEP_VERSION){//获取设备版本
            // The version is only accepted if it starts with "V" in either case. Otherwise the
            // version read is repeated.
            if (!TextUtils.isEmpty(currentDevice?.getVersion()) && currentDevice?.getVersion()?.uppercase()?.startsWith("V") == true){
                step_type = STEP_SN
            }
            startWriteDeviceData()
        }else {
            // Reached when the step is serial and a non-null serial number has been parsed, which
            // ends the work on this device.
            var isAdd = true
            // This local counter hides the field index; it only tracks the position inside
            // connectedDevices.
            var index = 0
            for (con in connectedDevices){
                // A device already in the list, matched by MAC, is overwritten with the new result
                // instead of being added twice.
                if (currentDevice?.getBleDevice()?.mac == con?.getBleDevice()?.mac){
                    // 已记录过的设备替换为本次解析结果
                    connectedDevices[index] = currentDevice!!
                    isAdd = false
                }
                index++
            }
            if (isAdd) {
                currentDevice?.let { connectedDevices!!.add(it!!) }
            }
            dealNextDevice()
        }
    }
}
