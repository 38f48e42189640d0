/*
 * Sends a file to a device over HttpThroughUtil pass-through requests, in 200-byte packets, and
 * reports progress and the outcome to an optional DownloadCallback. sendFile first announces the
 * file: its name, a field of FF bytes and its modification time. After 5 s it reads the device
 * status, and packets start only when the status is 1 and every reported packet number is zero.
 * Packets then go out one per second. After every 50th packet and after the last one, a status
 * read lists missing packets, which are resent before the next check. checkStatus is a retry
 * counter shared by all of these steps, and since every step keeps its state in mutable fields,
 * one instance drives one transfer.
 */
package com.zallavia.local.ui.upgradebluetooth.util

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.clj.fastble.utils.HexUtil
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.base.http.callback.DownloadCallback
import com.zallavia.base.http.callback.SimpleCallback
import com.zallavia.local.ui.upgradebluetooth.bean.BluetoothStatusBean
import com.zallavia.local.util.ByteUtils
import com.zallavia.local.util.HttpThroughUtil
import com.zallavia.local.util.Instruct
import com.zallavia.local.util.analysis.AnalysisListener
import com.zallavia.local.util.analysis.AnalysisResultBean
import com.zallavia.local.util.analysis.bean.AnalysisBluetoothStatusType
import com.zallavia.local.util.device.DeviceUtil
import java.util.Locale
import timber.log.Timber

class BluetoothSendFile(val filePath: String, val downloadCallback: DownloadCallback? = null) {
    /**
     * Counts failed or unusable status reads in a row, across the announce, check and repair
     * steps; a usable status resets it to 0, and a failure seen while it is already 6 ends the
     * transfer through onFail, so up to six retries follow the first failure.
     */
    var checkStatus = 0

    //总包
    var totalPackage = 0

    //包索引
    var packageIndex = 0

    //完成的包
    var completePackageIndex = 0

    //文件总大小
    var totalFileSize = 0

    //最后一包数据量
    var lastPackageDataCount = 0

    //包头（修改时间+文件大小+总包数）
    var pageBeginHex = ""

    /**
     * Lowercase hex of the whole file, padded with zero bytes to a multiple of 200 bytes (400 hex
     * chars), so every packet, the last included, slices a full 200-byte block.
     */
    var mFileDataHex = ""

    //最后一次修改时间
    var lastFileChangeTime = ""

    /**
     * Entry point; everything after this runs from request callbacks and delayed UI-thread tasks,
     * so it returns at once.
     */
    fun sendFile() {
        downloadCallback?.onStart()
        sendFileName()
    }

    /**
     * 下发文件名称指令（初始）
     */
    private fun sendFileName() {
        val fileName = FileUtils.getFileName(filePath)
        Timber.tag("UpgradeUtil").d("下发文件名：$fileName\n文件路径：$filePath")
        // 128 bytes of name hex, truncated or zero padded.
        val fileNameHex = getFileNameHex(fileName)
        var password = ""
        // 16 groups of "FFFF" give 64 hex chars, that is 32 bytes of 0xFF.
        for (index in 0 until 16) {
            password += "FFFF"
        }
        val fileLastModified = FileUtils.getFileLastModified(filePath)
        val year = TimeUtils.millis2String(fileLastModified, "yyyy")
        val month = TimeUtils.millis2String(fileLastModified, "MM")
        val day = TimeUtils.millis2String(fileLastModified, "dd")
        val hour = TimeUtils.millis2String(fileLastModified, "HH")
        val minute = TimeUtils.millis2String(fileLastModified, "mm")
        val second = TimeUtils.millis2String(fileLastModified, "ss")
        // Each time field becomes one byte of two hex chars, giving 6 bytes; a year after 2000 is
        // stored as an offset, so 2024 becomes 24, written "18".
        lastFileChangeTime = if (NumberUtil.parseInt(year) > 2000) "" + intToHexString(NumberUtil.parseInt(year) - 2000) else "" + intToHexString(NumberUtil.parseInt(year))
        lastFileChangeTime += intToHexString(NumberUtil.parseInt(month))
        lastFileChangeTime += intToHexString(NumberUtil.parseInt(day))
        lastFileChangeTime += intToHexString(NumberUtil.parseInt(hour))
        lastFileChangeTime += intToHexString(NumberUtil.parseInt(minute))
        lastFileChangeTime += intToHexString(NumberUtil.parseInt(second))

        // Payload is 128 + 32 + 6 = 166 bytes = 332 hex chars, which splits evenly into 83
        // four-char values; that matches registers 0x3458 through 0x34aa inclusive (0x34aa -
        // 0x3458 = 82, plus 1).
        val instructStr: String = Instruct.newWriteCmdWithFuncode(0xE0, 0x00, 0x3458, 0x34aa, stringToValues(fileNameHex + password + lastFileChangeTime))
        HttpThroughUtil.requestData(instructStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                Timber.tag("UpgradeUtil").d("下发文件名成功：$t")
                downloadCallback?.sendBroadcastFrame(true)
                // The status read waits 5 s after the announcement is accepted.
                ThreadUtils.runOnUiThreadDelayed({
                    requestUpdateStatus()
                }, 5000)
            }

            override fun onFail(error: String, e: java.lang.Exception?) {
                Timber.tag("UpgradeUtil").e(e, "下发文件名失败：$error")
                downloadCallback?.onfinish()
                downloadCallback?.sendBroadcastFrame(false)
                downloadCallback?.onFail(StringUtils.getString(R.string.下发文件名失败), e)
            }

            override fun onStart() {

            }

            override fun onfinish() {

            }

        })
    }

    private fun requestUpdateStatus() {
        // Reads 0x33 registers starting at 0x3516; the same read is used by checkPagkage.
        val instructStr = Instruct.newReadCmd(DeviceUtil.getAddress(), 0x03, 0x3516, 0x33)
        HttpThroughUtil.requestData(instructStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                Timber.tag("UpgradeUtil").d("检查升级状态和包编号：$t")
                AnalysisBluetoothStatusType(instructStr, t, object : AnalysisListener {
                    override fun getResult(result: AnalysisResultBean?) {
                        Timber.tag("UpgradeUtil").d("检查升级状态和包编号：${result?.data}")
                        result?.data?.let {
                            if (it is BluetoothStatusBean) {
                                // Data transfer starts only when status is 1 and all packet
                                // numbers are zero; any other reply falls through to the retry
                                // below.
                                if (it.status == 1) {
                                    //继续传输数据
                                    if (isInitNumber(it.packageNumbers)) {
                                        checkStatus = 0
                                        sendFileDataInit()
                                        return
                                    }
                                }
                            }
                        }
                        // A retry re-announces the file rather than just re-reading the status, so
                        // each retry waits another 5 s.
                        if (checkStatus >= 6) {
                            downloadCallback?.onfinish()
                            downloadCallback?.onFail(StringUtils.getString(R.string.升级状态检查失败), null)
                        } else {
                            checkStatus++
                            sendFileName()
                        }
                    }

                }).startAnalysis()
            }

            override fun onFail(error: String, e: java.lang.Exception?) {
                if (checkStatus >= 6) {
                    downloadCallback?.onfinish()
                    downloadCallback?.onFail(StringUtils.getString(R.string.升级状态检查失败), null)
                } else {
                    checkStatus++
                    sendFileName()
                }
            }

            override fun onStart() {

            }

            override fun onfinish() {

            }

        })
    }

    /**
     * Splits the file into packets, e.g. 1050 bytes gives 1050 / 200 = 5 full packets and 50
     * leftover bytes, so totalPackage is 6 and lastPackageDataCount is 50.
     */
    private fun sendFileDataInit() {
        val bytes = FileIOUtils.readFile2BytesByStream(filePath)
        totalFileSize = bytes.size
        totalPackage = bytes.size / 200
        lastPackageDataCount = bytes.size % 200
        if (lastPackageDataCount > 0) {
            totalPackage++
        }

        // Packet numbers are 1-based; getCurrentIndexDataHex subtracts 1 before slicing.
        packageIndex = 1
        completePackageIndex = 1

        val fileDataHex = HexUtil.formatHexString(bytes, false)
        mFileDataHex = fileHexWithFileDataHex(fileDataHex)

        //文件头
        val fileTotalSizeHex = hexStringWithCountAddr(totalFileSize, 2)
        // Size takes two registers (8 hex chars) and the packet count one (4 hex chars), so with
        // the 6-byte time the header every packet repeats is 12 bytes.
        val fileTotalPackageHex = hexStringWithCountAddr(totalPackage, 1)
        //下发包
        pageBeginHex = lastFileChangeTime + fileTotalSizeHex + fileTotalPackageHex
        makeNotify(packageIndex)
    }

    private fun makeNotify(currentIndex: Int) {
        // Frame is 12 header bytes + 2 index bytes + 200 data bytes = 214 bytes = 107 values,
        // matching registers 0x34AB through 0x3515 inclusive (0x3515 - 0x34AB = 106, plus 1).
        val instructStr = Instruct.newWriteCmdWithFuncode(0xE0, 0x00, 0x34AB, 0x3515, stringToValues(pageBeginHex + hexStringWithCountAddr(currentIndex, 1) + getCurrentIndexDataHex(currentIndex, mFileDataHex)))
        Timber.tag("UpgradeUtil").d("下发具体的包：$instructStr")
        HttpThroughUtil.requestData(instructStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                Timber.tag("UpgradeUtil").d("下发具体的包：成功：$t")
                checkNotify()
            }

            override fun onFail(error: String, e: java.lang.Exception?) {
                Timber.tag("UpgradeUtil").d("下发具体的包：异常：$currentIndex;;$error")
                // A failed send still moves on; a packet the device never got shows up as missing
                // in the next status check and is resent there.
                checkNotify()
            }

            override fun onStart() {

            }

            override fun onfinish() {

            }

        })
    }

    /**
     * Reports progress, then picks the next step from packageIndex. For 3 of 6 packets, 3 * 100.0
     * / 6 gives 50.0. A multiple of 50 triggers a status check, and this branch is tested first,
     * so a final packet numbered 100 also goes this way. The final packet otherwise waits 3 s
     * before the check, and any other packet schedules the next one after 1 s.
     */
    @Synchronized
    private fun checkNotify() {
        //进度
        val doubleStr = (completePackageIndex * 100.0 / totalPackage).toString()
        val percentNum = NumberUtil.parseDoubleScale(doubleStr, 2)
        downloadCallback?.onProgress(percentNum)
        //50包检查一次
        if (packageIndex % 50 == 0) {
            // checkPagkage adds its own 3 s delay before reading.
            sendPassword()
        } else if (packageIndex == totalPackage) {
            ThreadUtils.runOnUiThreadDelayed({
                checkPagkage()
            }, 3000)
        } else {
            ThreadUtils.runOnUiThreadDelayed({
                // Both counters advance together inside the delayed task, so they are read before
                // the increment by the progress line above.
                ++packageIndex
                completePackageIndex++
                makeNotify(packageIndex)
            }, 1000)
        }
    }

    private fun sendPassword() {
        checkPagkage()
    }

    /**
     * Reads the device status after a 3 s delay; a failed request retries this check directly,
     * unlike requestUpdateStatus, which re-announces the file.
     */
    private fun checkPagkage() {
        ThreadUtils.runOnUiThreadDelayed({
            val instructStr = Instruct.newReadCmd(DeviceUtil.getAddress(), 0x03, 0x3516, 0x33)
            Timber.tag("UpgradeUtil").d("检查升级状态和包编号：发送指令：$instructStr")
            HttpThroughUtil.requestData(instructStr, callback = object : SimpleCallback<String> {
                override fun onSuccess(t: String) {
                    Timber.tag("UpgradeUtil").d("检查升级状态和包编号：收到指令：$t")
                    AnalysisBluetoothStatusType(instructStr, t, object : AnalysisListener {
                        override fun getResult(result: AnalysisResultBean?) {
                            dealCheckPackage(result)
                        }

                    }).startAnalysis()
                }

                override fun onFail(error: String, e: java.lang.Exception?) {
                    Timber.tag("UpgradeUtil").d("检查升级状态和包编号：异常：$error")
                    if (checkStatus >= 6) {
                        downloadCallback?.onfinish()
                        downloadCallback?.onFail(StringUtils.getString(R.string.升级状态检查失败), null)
                    } else {
                        checkStatus++
                        checkPagkage()
                    }
                }

                override fun onStart() {

                }

                override fun onfinish() {

                }

            })
        }, 3000)

    }

    @Synchronized
    private fun dealCheckPackage(result: AnalysisResultBean?) {
        Timber.tag("UpgradeUtil").d("检查升级状态和包编号：getResult：${result?.data}")
        if (result?.data != null && result.data is BluetoothStatusBean) {
            val responseBean = result.data as BluetoothStatusBean
            // Only these three statuses count as a usable answer and clear the retry counter.
            if (responseBean.status == 1 || responseBean.status == 2 || responseBean.status == 4) checkStatus = 0
            when (responseBean.status) {
                1 -> {
                    //继续传输数据
                    val repairPackages: List<Int> = isRepairPackage(responseBean.packageNumbers)
                    if (repairPackages.isEmpty()) {
                        checkStatus = 0
                        if (packageIndex == totalPackage) {
                            ThreadUtils.runOnUiThreadDelayed({
                                downloadCallback?.onfinish()
                                downloadCallback?.onSuccess(StringUtils.getString(R.string.文件上传成功))
                            }, 10000)
                        } else {
                            ++packageIndex
                            completePackageIndex++
                            makeNotify(packageIndex)
                        }
                    } else {
                        // Resending starts at the first listed packet; packageIndex is not
                        // advanced, so the following check covers the same 50-packet window again.
                        enterRepairPackage(repairPackages, 0)
                    }
                    return
                }
                2 -> {
                    //上传成功
                    ThreadUtils.runOnUiThreadDelayed({
                        downloadCallback?.onfinish()
                        downloadCallback?.onSuccess(StringUtils.getString(R.string.文件上传成功))
                    }, 10000)
                    return
                }
                4 -> {
                    downloadCallback?.onfinish()
                    downloadCallback?.onFail(StringUtils.getString(R.string.升级_设备升级失败), null)
                    return
                }
            }
        }
        //未知错误，重新发送
        if (checkStatus >= 6) {
            downloadCallback?.onfinish()
            downloadCallback?.onFail(StringUtils.getString(R.string.升级状态检查失败), null)
        } else {
            checkStatus++
            checkPagkage()
        }
    }

    /**
     * Walks the list one entry per call, each call scheduled 600 ms after the previous send
     * completes; past the last entry it runs a new status check instead of sending.
     */
    @Synchronized
    private fun enterRepairPackage(repairPackages: List<Int>, index: Int) {
        ThreadUtils.runOnUiThreadDelayed({
            if (index >= repairPackages.size) {
                checkPagkage()
            } else {
                toRepairPackage(index, repairPackages)
            }
        }, 600)
    }

    private fun toRepairPackage(index: Int, repairPackages: List<Int>) {
        // Same frame layout as makeNotify, but it carries the missing packet's own number and data
        // slice.
        val instructStr = Instruct.newWriteCmdWithFuncode(0xE0, 0x00, 0x34AB, 0x3515, stringToValues(pageBeginHex + hexStringWithCountAddr(repairPackages[index], 1) + getCurrentIndexDataHex(repairPackages[index], mFileDataHex)))
        Timber.tag("UpgradeUtil").d("补帧请求指令：$instructStr")
        HttpThroughUtil.requestData(instructStr, callback = object : SimpleCallback<String> {
            override fun onSuccess(t: String) {
                Timber.tag("UpgradeUtil").d("补具体的帧位置成功：${repairPackages[index]};;$t")
                //无论成功还是失败，都执行进行下一条
                enterRepairPackage(repairPackages, index + 1)
            }

            override fun onFail(error: String, e: java.lang.Exception?) {
                Timber.tag("UpgradeUtil").e(e, "补具体的帧位置失败：${repairPackages[index]};;;$error")
                //无论成功还是失败，都执行进行下一条
                enterRepairPackage(repairPackages, index + 1)
            }

            override fun onStart() {

            }

            override fun onfinish() {

            }

        })
    }

    /**
     * Lists packet numbers missing from the device report. Slot i of packageNumbers is compared
     * with packet packageIndex - subAfter + i. After packet 50, subAfter is 49, so packets 1..50
     * are checked against slots 0..49. At the end with 120 packets, subAfter is 19 and packets
     * 101..120 are checked.
     */
    private fun isRepairPackage(packageNumbers: IntArray): List<Int> {
        //异常包 报表
        //因为要除以50 所以是子集索引始终比包值少一位
        val subAfter = if (totalPackage == packageIndex) {
            //已经使用到最后一组。
            if (totalPackage % 50 == 0) {
                //已经发送到最后一包
                49
            } else {
                //没有发送到最后一包
                totalPackage % 50 - 1
            }
        } else {
            49
        }
        //异常包列表
        val errorPage: MutableList<Int> = ArrayList()
        val subIndex = packageIndex - subAfter
        // subAfter + 1 slots are compared, up to and including packageIndex itself.
        // packageNumbers must hold at least subAfter + 1 entries.
        for (i in 0..subAfter) {
            // A slot that does not hold its expected number marks that packet as missing, e.g.
            // after packet 50, subIndex is 1, so slot 3 must hold 4.
            if (subIndex + i != packageNumbers[i]) {
                errorPage.add(subIndex + i)
                Timber.tag("UpgradeUtil").d("需要补帧位置：" + (subIndex + i))
            }
        }
        return errorPage
    }

    /**
     * Also returns true for an empty array.
     */
    private fun isInitNumber(nums: IntArray): Boolean {
        for (num in nums) {
            if (num != 0) {
                return false
            }
        }
        return true
    }

    /**
     * Each packet is 400 hex chars, so packet 3 is chars 800 to 1200. The padding in
     * fileHexWithFileDataHex keeps every slice inside the string.
     */
    private fun getCurrentIndexDataHex(currentIndex: Int, packageHex: String): String {
        if (packageHex.length % 4 != 0) {
            return ""
        }

        val splitCurrentIndex = currentIndex - 1
        val startIndex = splitCurrentIndex * 200 * 2
        val endIndex = (currentIndex) * 200 * 2
        return packageHex.substring(startIndex, endIndex)
    }

    /**
     * Appends 200 - lastPackageDataCount zero bytes, e.g. 150 "00" pairs when 50 bytes remain; a
     * file that is an exact multiple of 200 bytes gets none.
     */
    private fun fileHexWithFileDataHex(fileDataHex: String): String {
        var fileDataHex = fileDataHex
        if (lastPackageDataCount != 0) {
            for (i in 0 until 200 - lastPackageDataCount) {
                if (i == 0) {
                    fileDataHex += "00"
                } else {
                    fileDataHex += "00"
                }
            }
        }
        return fileDataHex
    }

    /**
     * Left-pads value to len registers of 4 hex chars each, lowercase: 1050 with len 2 gives
     * "41a", then "041a", then "0000041a".
     */
    private fun hexStringWithCountAddr(value: Int, len: Int): String {
        var hexStr = Integer.toHexString(value)
        //如果是奇数
        if (hexStr.length % 2 != 0) {
            hexStr = "0$hexStr"
        }
        var result = ""
        for (i in 0 until len * 2 * 2 - hexStr.length) {
            result += "0"
        }
        result += hexStr
        return result
    }

    /**
     * Each group of four hex chars becomes one register value through ByteUtils; a length that is
     * not a multiple of 4 yields null instead of an array.
     */
    private fun stringToValues(hexStr: String): IntArray? {
        if (hexStr.length % 4 != 0) {
            return null
        }

        val values = IntArray(hexStr.length / 4)
        for (index in 0 until hexStr.length / 4) {
            val value = hexStr.substring(index * 4, (index + 1) * 4)
            values[index] = ByteUtils.bytes2Int(ByteUtils.hexStringToBytes(value))
        }
        return values
    }

    /**
     * Two uppercase hex chars for 0 to 255, e.g. 5 gives "05" and 24 gives "18"; larger values
     * give more chars.
     */
    private fun intToHexString(data: Int): String {
        val hexStr = StringBuilder("")
        val tempIntData = Integer.toHexString(data)
        if (tempIntData.length < 2) {
            hexStr.append(0)
        }
        hexStr.append(tempIntData)
        return hexStr.toString().uppercase(Locale.getDefault())
    }

    /**
     * Splits the name's hex on spaces and keeps the first 128 entries, padding with "00", so a
     * 5-byte name gets 123 zero bytes and a longer name is cut at 128 entries.
     */
    private fun getFileNameHex(fileName: String): String {
        val hexName = ByteUtils.str2HexStr(fileName)
        val split = hexName.split(" ")
        //16进制文件名
        var nameHex = ""
        for (index in 0 until 64 * 2) {
            nameHex += if (index < split.size) split[index] else "00"
        }
        return nameHex
    }

}
