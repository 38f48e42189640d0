/*
 * Answers device and protocol questions for the app, and serves as the shared lookup layer over
 * one parsed device protocol. analysisProtocol finds a protocol file and hands it to
 * ProtocolAnalysisUtil, which reports back through a CheckProtocolListener. The parsed
 * ProtocolContentBean is cached with saveProtocolInfo, and every point, group, block and record
 * query reads that cached bean, returning empty lists or null while it is unset. Other methods
 * read the connected-device state in DeviceUtil and SubDeviceUtil to choose names, icons, model
 * text and serial numbers for the main device, a sub-device or a slave machine.
 */
package com.zallavia.local.util.protocol

import android.text.TextUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.StringUtils
import com.hjq.base.util.NumberUtil
import com.hjq.demo.R
import com.zallavia.local.ui.devicelist.bean.LocalDeviceBean
import com.zallavia.local.ui.main.fragment.history.bean.LocalRecordType
import com.zallavia.local.ui.main.fragment.history.bean.ScreenType
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.util.device.DeviceUtil
import com.zallavia.local.util.device.SubDeviceUtil
import com.zallavia.local.util.internation.TranslationUtil
import com.zallavia.local.util.protocol.analysis.CheckProtocolListener
import com.zallavia.local.util.protocol.analysis.ProtocolAnalysisUtil
import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.PointBean
import com.zallavia.local.util.protocol.analysis.bean.PointType
import com.zallavia.local.util.protocol.analysis.bean.PointUIType
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import com.zallavia.local.util.protocol.analysis.bean.RecordPointBean
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean
import com.zallavia.local.util.protocol.analysis.bean.YGroup
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.zallavia.local.util.protocol.analysis.bean.YXPointBean
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import timber.log.Timber

object ProtocolUtil {

    /**
     * Cached protocol that every query below reads; it stays null until saveProtocolInfo is
     * called, and each later call replaces it for all callers.
     */
    private var contentBean: ProtocolContentBean? = null
    /**
     * Filled in the init block with MMKV.defaultMMKV(), so the first access to this object must
     * come after MMKV has been initialized; analysisProtocol reads stored LocalProtocol records
     * from it.
     */
    public var mmkv: MMKV
    init {
        mmkv = MMKV.defaultMMKV()
    }


    /**
     * 获取设备名称--设备大类名称name
     */
    fun getDeviceTypeName(deviceType: String?): String {
        // Maps the device type code to a translation key and returns the translated text; null or
        // any unlisted code falls to the "other device" key, and several codes share one key (for
        // example 90040001 and 90040002, or 00300001 and 00670004).
        return when (deviceType) {
            "00010001" -> {
               TranslationUtil.getTranslationkey("三相组串式光伏逆变器")
            }
            "00010002" -> {
                TranslationUtil.getTranslationkey("三相集中式光伏逆变器")
            }
            "00010003" -> {
                TranslationUtil.getTranslationkey("三相集散式光伏逆变器")
            }
            "00010004" -> {
                TranslationUtil.getTranslationkey("三相集装箱式光伏逆变器")
            }
            "00010005" -> {
                TranslationUtil.getTranslationkey("三相户外型光伏逆变器")
            }
            "00030003" -> {
                TranslationUtil.getTranslationkey("温湿度采集模块")
            }
            "00050001" -> {
                TranslationUtil.getTranslationkey("EMS系统")
            }
            "00100002" -> {
                TranslationUtil.getTranslationkey("单相光伏并网逆变器")
            }

            "00110002" -> {
                TranslationUtil.getTranslationkey("单相光伏储能变流器")
            }
            "00200001" -> {
                TranslationUtil.getTranslationkey("三相储能变流器")
            }
            "00200002" -> {
                TranslationUtil.getTranslationkey("三相储能变流器1500")
            }
            "00200003" -> {
                TranslationUtil.getTranslationkey("三相模块化储能变流器")
            }
            "00210001" -> {
                TranslationUtil.getTranslationkey("DCDC储能变流器1")
            }
            "00210002" -> {
                TranslationUtil.getTranslationkey("DCDC储能变流器2")
            }
            "00210003" -> {
                TranslationUtil.getTranslationkey("DCDC储能变流器3")
            }
            "00210005" -> {
                TranslationUtil.getTranslationkey("DCDC模块化储能变流器")
            }
            "00300001" -> {
                TranslationUtil.getTranslationkey("切换柜")
            }
            "00400003" -> {
                TranslationUtil.getTranslationkey("防PID模块")
            }
            "00490001" -> {
                TranslationUtil.getTranslationkey("户用储能单相")
            }
            "00500001" -> {
                TranslationUtil.getTranslationkey("户用储能裂相")
            }
            "00510001" -> {
                TranslationUtil.getTranslationkey("户用储能三相")
            }
            "00650001" -> {
                TranslationUtil.getTranslationkey("并机盒")
            }
            "00670004" -> {
                TranslationUtil.getTranslationkey("切换柜")
            }
            "10010001" -> {
                TranslationUtil.getTranslationkey("EMS系统")
            }
            "90010001" -> {
                TranslationUtil.getTranslationkey("环境监测仪")
            }
            "90010002" -> {
                TranslationUtil.getTranslationkey("气象仪")
            }
            "20010001" -> {
                TranslationUtil.getTranslationkey("光伏组串逆变器")
            }
            "90020001" -> {
                TranslationUtil.getTranslationkey("电表")
            }
            "90020002" -> {
                TranslationUtil.getTranslationkey("工商业电表")
            }
            "90020003" -> {
                TranslationUtil.getTranslationkey("欧储电表")
            }
            "90040001" -> {
                TranslationUtil.getTranslationkey("除湿器")
            }
            "90040002" -> {
                TranslationUtil.getTranslationkey("除湿器")
            }
            "90050001" -> {
                TranslationUtil.getTranslationkey("BMS")
            }
            "90050002" -> {
                TranslationUtil.getTranslationkey("BMS")
            }
            "90060001" -> {
                TranslationUtil.getTranslationkey("采集控制卡")
            }
            "90060002" -> {
                TranslationUtil.getTranslationkey("采集控制卡")
            }
            "90070001" -> {
                TranslationUtil.getTranslationkey("储能柜")
            }
            "90070002" -> {
                TranslationUtil.getTranslationkey("储能系统")
            }
            "90070003" -> {
                TranslationUtil.getTranslationkey("储能柜")
            }
            "90080001" -> {
                TranslationUtil.getTranslationkey("液冷机组")
            }
            "90080002" -> {
                TranslationUtil.getTranslationkey("液冷机组")
            }
            "90080003" -> {
                TranslationUtil.getTranslationkey("液冷机组")
            }
            else -> {
                TranslationUtil.getTranslationkey("其他设备")
            }
        }
    }

    //当前设备是否显示设备升级，子设备、从机取子设备中的逆变器类型判断
    fun showDeviceUpgrade(): Boolean {
        // Inside a sub-device or slave machine the type comes from SubDeviceUtil.inverterDevice,
        // otherwise from DeviceUtil.inverterDevice; the listed types hide the upgrade entry, and a
        // null type shows it.
        val deviceType =
            if (SubDeviceUtil.enterSubDevice || SubDeviceUtil.enterSlaveMachine) SubDeviceUtil.inverterDevice?.deviceType else DeviceUtil.inverterDevice?.deviceType
        if (null != deviceType) {
            return when (deviceType) {
                "90020002", "90020003", "90040001", "90070001", "90070002", "90080001" -> {
                    false
                }
                else -> true
            }
        }
        return true
    }

    //这里是由协议类型pro_type或者设备类型dev_type来判断是否是透传设备
    fun isNeedThroughDevice(localDeviceItem: LocalDeviceBean.LocalDeviceItem): Boolean {
        // A device counts as needing pass-through only when both pro_type and dev_type are null or
        // empty; one non-empty field is enough to return false.
        if (TextUtils.isEmpty(localDeviceItem.pro_type) && TextUtils.isEmpty(localDeviceItem.dev_type)) {
            return true
        }
        return false
    }

    //通过特殊设备获取设备的图标资源
    fun getDeviceIconResuource(): Int {
        // Prefers the inverter's deviceType and falls back to deviceBean.devcieType when that is
        // null or empty; the result is logged before choosing the drawable.
        var deviceType = DeviceUtil.inverterDevice?.deviceType
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = DeviceUtil?.deviceBean?.devcieType
        }
        Timber.tag("Test").d("设备类型：" + deviceType)
        // Three of the code groups (and 10010001) share one drawable, the inverter group has its
        // own, and every other code, including null, gets the generic icon.
        return when (deviceType) {
            //户用储能
            "00490001", "00500001", "00510001" -> {
                R.drawable.icon_bdq_shebei_chn_zijian
            }
            //逆变器
            "20010001", "00010001", "00010002", "00010003", "00010004", "00010005", "00100002" -> {
                R.drawable.icon_bdq_shebei_zijian
            }
            //储能变流器
            "00110002", "00200001", "00200002", "00200003", "00210001", "00210002", "00210003", "00210005" -> {
                R.drawable.icon_bdq_shebei_chn_zijian
            }
            "10010001" -> {
                R.drawable.icon_bdq_shebei_chn_zijian
            }
            else -> {
                R.drawable.icon_bdq_shebei_ty_zijian
            }
        }

    }

    //解析协议
    fun analysisProtocol(deviceType: String?, version: String?, checkProtocolListener: CheckProtocolListener?) {
        // The download key is built from device type and version, and the stored LocalProtocol
        // under that key gives the path of a previously downloaded file.
        val key = ProtocolDownloadUtil.getDownloadFilePathKey(deviceType, version)
        val protocol = mmkv.decodeParcelable(key, LocalProtocol::class.java)
        // A downloaded file wins over bundled assets, but only if its path is non-empty and the
        // file still exists on disk; the !! is reached only after that check.
        if (!protocol?.savePath.isNullOrEmpty() && FileUtils.isFileExists(protocol?.savePath)) {
            Timber.tag("Protocol").d(key + "：准备解析协议 ")
            Timber.tag("Protocol").d(protocol!!.savePath + "：协议文件地址 ")
            ProtocolAnalysisUtil.analysisProtocol(protocol, checkProtocolListener)
        } else {
            // When no usable downloaded file exists, ProtocolAnalysisUtil is asked for a bundled
            // asset path for the same type and version.
            val assetPath = ProtocolAnalysisUtil.getAssetPath(deviceType, version)
            if (!TextUtils.isEmpty(assetPath)) {
                ProtocolAnalysisUtil.analysisProtocolAssets(assetPath!!, checkProtocolListener)
            } else {
                Timber.tag("Protocol").d(deviceType + ";" + version + "：没有找到协议 ")
                // With neither a file nor an asset, the listener gets onFail with code 0 and the
                // multi-line tip text; a null listener means the failure is only logged.
                checkProtocolListener?.onFail(0, getNotProtocolTip(),null)
            }
        }
    }


    /**
     * Builds the tip from four string resources, a header followed by three lines, joined with
     * newlines.
     */
    fun getNotProtocolTip() = StringUtils.getString(R.string.暂无可用协议提示_头部) + "\n" + StringUtils.getString(R.string.暂无可用协议提示_1) + "\n" + StringUtils.getString(
        R.string.暂无可用协议提示_2
    ) + "\n" + StringUtils.getString(R.string.暂无可用协议提示_3)

    /**
     * Must be called with the parsed result before any of the point, group or block queries return
     * data.
     */
    fun saveProtocolInfo(contentBean: ProtocolContentBean) {
        this.contentBean = contentBean
    }

    fun getProtocolInfo(): ProtocolContentBean? {
        return contentBean
    }

    /**
     * Collects points for one UI type: the three YC types gather YC and YX points, YX_ALARM
     * gathers YX points, and YK_SETTING gathers YK points and blocks only when a group key is
     * given; any other type, or YK_SETTING without a key, returns an empty list.
     */
    fun getProtocolPoints(type: String, key: String?=null): MutableList<PointBean> {
        val arrayList = ArrayList<PointBean>()
        val isYC =
            type == PointUIType.YC_KEY || type == PointUIType.YC_BASE || type == PointUIType.YC_RUN
        if (isYC) {
            arrayList.addAll(getYcPointData(type, key, contentBean?.ycPoints, contentBean?.yxPoints))
        } else if (type == PointUIType.YX_ALARM) {
            arrayList.addAll(getYxPointData(type, key, contentBean?.yxPoints))
        } else if (type == PointUIType.YK_SETTING && key != null) {
            arrayList.addAll(getYkPointData(key, contentBean?.ykPoints, contentBean?.ykBlocks))
        }
        val sortedByDescending: MutableList<PointBean>
        if (arrayList.isNotEmpty()) {
            // Sorts ascending by sort, then address, then funCode, so points with equal sort order
            // appear in address order.
            sortedByDescending = arrayList.sortedWith(
                compareBy<PointBean> {
                    it.sort
                }.thenBy {
                    it.address
                }.thenBy { it.funCode }).toMutableList()
        } else sortedByDescending = arrayList
        return sortedByDescending
    }


    /**
     * Returns the groups of the cached groupMap that have at least one visible point of the
     * requested kind; only YC_RUN and YK_SETTING are handled, every other type yields an empty
     * list.
     */
    fun getProtocolGroups(type: String): List<YGroup> {
        val arrayList = ArrayList<YGroup>()
        // runBlocking runs this block on the calling thread and returns only when it completes, so
        // the caller gets the finished list.
        runBlocking {
            if (contentBean?.groupMap != null) {
                val groupMap = contentBean?.groupMap
                for ((_, yGroup) in groupMap!!.entries) {
                    if (type == PointUIType.YC_RUN) {
                        if (checkGroup(yGroup, contentBean?.ycPoints))
                            arrayList.add(yGroup)
                    } else if (type == PointUIType.YK_SETTING) {
                        if (checkGroupYK(yGroup, contentBean?.ykPoints, contentBean?.ykBlocks))
                            arrayList.add(yGroup)
                    }
                }
            }
            // Groups are sorted ascending by their sort field; a single group needs no sorting.
            if (arrayList.size > 1) {
                arrayList.sortBy { it.sort }
            }
        }
        return arrayList
    }

    /**
     * A group passes only when its translate flag is true and at least one YC point names its key
     * as group.
     */
    private fun checkGroup(yGroup: YGroup, ycPoints: MutableList<YCPointBean>?): Boolean {
        if (!yGroup.translate) {
            return false
        }
        ycPoints?.forEach {
            // Points whose group is YC_HIDE never make a group visible, even if the group key
            // itself equals YC_HIDE.
            if (!it.group.isNullOrEmpty() && PointUIType.YC_HIDE != it.group && it.group == yGroup.key) {
                return true
            }
        }
        return false
    }

    /**
     * Same rule as checkGroup for settings: the group must be translated and be named by at least
     * one YK point or YK block; there is no hidden-group exclusion here.
     */
    private fun checkGroupYK(
        yGroup: YGroup,
        ykPoints: MutableList<YKPointBean>?,
        ykBlocks: List<YKBlockBean>?
    ): Boolean {
        if (!yGroup.translate) {
            return false
        }
        ykPoints?.forEach {
            if (!it.group.isNullOrEmpty() && it.group == yGroup.key) {
                return true
            }
        }
        ykBlocks?.forEach {
            if (!it.group.isNullOrEmpty() && it.group == yGroup.key) {
                return true
            }
        }
        return false
    }


    //同一个地址转换成多个功能码
    fun getProtocolPointsByFuncode(
        address: Double,
        funcode: Int,
        module: Int
    ): List<PointBean> {
        val protocolPoints = ArrayList<PointBean>()
        // FuncodeUtil expands one function code and module into a list of codes, and each code is
        // looked up at the same address; codes with no matching point are skipped, so the result
        // can be shorter than the code list or empty.
        val funcodes = FuncodeUtil.getFuncodes(funcode, module)
        funcodes.forEach {
            getProtocolPoints(address, it)?.let {
                protocolPoints.add(it)
            }
        }
        return protocolPoints
    }

    //历史数据块：按起始地址查找 (isHistory = false 时同上按点位地址查找)
    fun getProtocolPoints(address: Number, isHistory: Boolean): Any? {
        // When isHistory is false this delegates to the Double overload with its default funcode
        // and ignoreFuncode values.
        if (!isHistory) return getProtocolPoints(address.toDouble())
        // For history lookups the block point must start exactly at the address; both sides are
        // compared as Double, so an Int 300 matches a block addr of 300.
        return contentBean?.blockPoints?.firstOrNull { it.addr.toDouble() == address.toDouble() }
    }

    /**
     * Searches YX points, YC points, YK points, YK blocks and self-check points in that order and
     * returns the first hit, so an address shared by two kinds resolves to the earlier kind; the
     * function code must match unless ignoreFuncode is true.
     */
    fun getProtocolPoints(address: Double, funcode: Int = -1, ignoreFuncode: Boolean = false): PointBean? {
        contentBean?.yxPoints?.forEach {
            // YX points match on a half-open range, so a query of 100.0 finds addr 100.0 or 100.5
            // but not 101.0.
            if (it.addr >= address && it.addr < address + 1) {
                if (ignoreFuncode || funcode == it.funCode) {
                    return it
                }
            }
        }
        contentBean?.ycPoints?.forEach {
            // YC points need an exact match: a query of 100.0 does not find addr 100.5.
            if (it.addr == address) {
                if (ignoreFuncode || funcode == it.funCode) {
                    return it
                }
            }
        }
        contentBean?.ykPoints?.forEach {
            if (it.addr >= address && it.addr < address + 1) {
                if (ignoreFuncode || funcode == it.funCode) {
                    return it
                }
            }
        }
        // YK blocks compare against the truncated address, so a query of 100.7 matches a block at
        // addr 100.
        contentBean?.ykBlocks?.forEach {
            if (it.addr == address.toInt()) {
                if (ignoreFuncode || funcode == it.funCode) {
                    return it
                }
            }
        }
        contentBean?.selfCheckPoints?.forEach {
            if (it.addr == address) {
                if (ignoreFuncode || funcode == it.funCode) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Returns the first block whose register range contains the address, with the end excluded: a
     * block at addr 200 with regCount 10 covers 200 up to, but not including, 210.
     */
    fun getBlockPoint(address: Double): BlockPointBean? {
        contentBean?.blockPoints?.forEach {
            if (it.addr + it.regCount > address && it.addr <= address) {
                return it
            }
        }
        return null
    }

    /**
     * Block points are gathered only for TEMPORARY_QUEUE_MONITOR; with findAll true the module
     * argument is ignored and every block is a candidate, and any other type returns an empty
     * list.
     */
    fun getProtocolBlockPoints(
        type: String,
        module: Int,
        protocolPoints: List<PointBean>,
        findAll: Boolean = true
    ): MutableList<BlockPointBean> {
        val blockPoints = ArrayList<BlockPointBean>()
        if (type == PointUIType.TEMPORARY_QUEUE_MONITOR) {
            blockPoints.addAll(getBlockPointData(module, contentBean?.blockPoints, findAll))
        }
        val needRemoveBlockPoints = ArrayList<BlockPointBean>()
        blockPoints.forEach {
            //判断是否存在该历史数据块的转义点
            val start = it.addr
            val end = it.addr + it.regCount
            var isFind = false
            run inner@{
                protocolPoints.forEach {
                    // The range here includes its end, so a block at 200 with regCount 10 counts a
                    // point at address 210 as inside it.
                    if (it.address in start..end) {
                        isFind = true
                        return@inner
                    }
                }
            }
            // A block with no given point in its range is dropped; a block with a point is kept
            // only if its module is MODULE_YC, MODULE_YX or MODULE_YK, because for this type every
            // other module is dropped as well.
            if (!isFind) {
                //没有找到历史数据块的转义点
                needRemoveBlockPoints.add(it)
            } else {
                //找到了历史数据块的转义点，但是需要判断是否存在实时数据的转义点已经存在了--这个使用显示一次采集
                if (it.module == PointUIType.MODULE_YC || it.module == PointUIType.MODULE_YX || it.module == PointUIType.MODULE_YK) {
                    //历史数据块有对应的转义点也不能对该页面历史管理显示，退出不能做采集请求
                } else if (type == PointUIType.TEMPORARY_QUEUE_MONITOR) {
                    //插入临时队列，显示的界面是实时监控的界面
                    needRemoveBlockPoints.add(it)
                }
            }
        }
        // Removals are collected first and applied after the loop, since removing from blockPoints
        // while forEach iterates it would break the iteration.
        needRemoveBlockPoints.forEach {
            blockPoints.remove(it)
        }
        return blockPoints
    }

    /**
     * Returns every cached block whose module is one of the YC, YX or YK modules, in the cached
     * order; an unset protocol gives an empty list.
     */
    fun getProtocolBlockPointAll(): MutableList<BlockPointBean> {
        var blockPoints = ArrayList<BlockPointBean>()
        contentBean?.blockPoints?.forEach {
            if (it.module == PointUIType.MODULE_YC || it.module == PointUIType.MODULE_YX || it.module == PointUIType.MODULE_YK) {
                blockPoints.add(it)
            }
        }
        return blockPoints
    }

    /**
     * 获取历史数据的单个具体的数据块
     */
    fun getProtocolHistoryPoint(module: Int): BlockPointBean? {
        // Returns only the first block with the module; getProtocolHistoryPoints returns all of
        // them.
        contentBean?.blockPoints?.forEach {
            if (module == it.module) {
                return it
            }
        }
        return null
    }

    //通过module 获取多个历史数据块
    fun getProtocolHistoryPoints(module: Int): MutableList<BlockPointBean> {
        // Keeps cached order, and gives an empty list when no block matches or no protocol is
        // cached.
        val arrayList = ArrayList<BlockPointBean>()
        contentBean?.blockPoints?.forEach {
            if (module == it.module) {
                arrayList.add(it)
            }
        }
        return arrayList
    }

    /**
     * The record type picks one of four record families and the screen flag picks its screen list
     * or plain list; an unlisted type leaves points null, so the result is null.
     */
    fun getProtocolRecordPointFromCode(type: Int, screen: ScreenType, code: Int): RecordPointBean? {
        var points: MutableList<RecordPointBean>?= null
        //按记录类型和是否为筛选点选取记录点列表
        when (type) {
            LocalRecordType.GRIDTYPE.type -> {
                points = if (screen == ScreenType.SCREENTYPE) contentBean?.gridScreenPoints else contentBean?.gridPoints
            }
            LocalRecordType.ALARMTYPE.type -> {
                points = if (screen == ScreenType.SCREENTYPE) contentBean?.alarmScreenPoints else contentBean?.alarmPoints
            }
            LocalRecordType.USERLOGERTYPE.type -> {
                points = if (screen == ScreenType.SCREENTYPE) contentBean?.userLogerScreens else contentBean?.userLogers
            }
            LocalRecordType.POWERTYPER.type -> {
                points = if (screen == ScreenType.SCREENTYPE) contentBean?.powerScreenPoints else contentBean?.powerPoints
            }
        }

        // Returns the first record point with the code; a code that appears twice resolves to the
        // earlier entry.
        points?.forEach {
            if (code == it.code) {
                return it
            }
        }
        return null
    }

    /**
     * Unlike the list overload, only blocks of the given module are considered (findAll is false);
     * a block is kept when the point's address lies in its inclusive range, or for any block when
     * the module is MODULE_YX.
     */
    fun getProtocolBlockPoints(
        type: String,
        module: Int,
        pointBean: PointBean
    ): MutableList<BlockPointBean> {
        val blockPoints = ArrayList<BlockPointBean>()
        if (type == PointUIType.TEMPORARY_QUEUE_MONITOR) {
            blockPoints.addAll(getBlockPointData(module, contentBean?.blockPoints, false))
        }
        val needRemoveBlockPoints = ArrayList<BlockPointBean>()
        blockPoints.forEach {
            //判断是否存在该历史数据块的转义点
            val start = it.addr
            val end = it.addr + it.regCount
            // As in the list overload, a kept block survives only when its module is MODULE_YC,
            // MODULE_YX or MODULE_YK, so for other modules the result is always empty.
            if (pointBean.address in start..end || module == PointUIType.MODULE_YX) {
                //找到了历史数据块的转义点，但是需要判断是否存在实时数据的转义点已经存在了--这个使用显示一次采集
                if (it.module == PointUIType.MODULE_YC || it.module == PointUIType.MODULE_YX || it.module == PointUIType.MODULE_YK) {
                    //历史数据块有对应的转义点也不能对该页面历史管理显示，退出不能做采集请求
                } else if (type == PointUIType.TEMPORARY_QUEUE_MONITOR) {
                    //插入临时队列，显示的界面是实时监控的界面
                    needRemoveBlockPoints.add(it)
                }
            } else {
                //没有找到历史数据块的转义点
                needRemoveBlockPoints.add(it)
            }
        }
        needRemoveBlockPoints.forEach {
            blockPoints.remove(it)
        }
        return blockPoints
    }

    /**
     * Returns the first block of the module whose range contains the address, counting both ends,
     * so a block at 200 with regCount 10 matches 200 through 210; types other than
     * TEMPORARY_QUEUE_MONITOR always give null.
     */
    fun getProtocolBlockPoints(
        type: String,
        module: Int,
        address: Double
    ): BlockPointBean? {
        val blockPoints = ArrayList<BlockPointBean>()
        if (type == PointUIType.TEMPORARY_QUEUE_MONITOR) {
            blockPoints.addAll(getBlockPointData(module, contentBean?.blockPoints, false))
        }
        blockPoints.forEach {
            //判断是否存在该历史数据块的转义点
            val start = it.addr
            val end = it.addr + it.regCount
            if (address >= start && address <= end) {
                return it
            }
        }
        return null
    }

    /**
     * With findAll true every block is copied regardless of module; otherwise only blocks whose
     * module equals the argument.
     */
    private fun getBlockPointData(
        module: Int,
        blockPoints: MutableList<BlockPointBean>?,
        findAll: Boolean
    ): MutableCollection<BlockPointBean> {
        val arrayList = ArrayList<BlockPointBean>()
        blockPoints?.forEach {
            if (findAll) {
                arrayList.add(it)
            } else if (module == it.module) {
                arrayList.add(it)
            }
        }
        return arrayList
    }

    /**
     * A YK point is shown when it belongs to the group, is not hidden (hidden != 1), the role
     * allows it, no control rule hides its address, and it is translated; YK blocks pass the same
     * checks except the translate flag.
     */
    private fun getYkPointData(
        key: String,
        ykPoints: MutableList<YKPointBean>?,
        ykBlocks: List<YKBlockBean>?
    ): MutableList<PointBean> {
        val arrayList = ArrayList<PointBean>()
        ykPoints?.forEach {
            if (key == it.group
                && it.hidden != 1
                && it.hasRolePermission()
                && !isNoShowControlPoint(it.address)
                && it.translate
            ) {
                arrayList.add(it)
            }
        }
        ykBlocks?.forEach {
            if (key == it.group
                && it.hidden != 1
                && it.hasRolePermission()
                && !isNoShowControlPoint(it.address)
            ) {
                arrayList.add(it)
            }
        }
        return arrayList
    }

    /**
     * A YX point must carry the requested type in userDefined2, pass the role, control-rule and
     * translate checks; with no key all such points are kept, otherwise the key must equal the
     * point's value or its originalValue.
     */
    private fun getYxPointData(
        type: String,
        key: String?,
        yxPoints: MutableList<YXPointBean>?
    ): MutableList<PointBean> {
        val arrayList = ArrayList<PointBean>()
        yxPoints?.forEach {
            if (type == it.userDefined2 && it.hasRolePermission() && !isNoShowControlPoint(it.address) && it.translate) {
                if (key.isNullOrEmpty()) {
                    arrayList.add(it)
                } else if (key == it.value) {
                    arrayList.add(it)
                } else if (key == it.originalValue) {
                    arrayList.add(it)
                }
            }
        }
        return arrayList
    }

    /**
     * Both YC and YX points are collected for YC types, YC points first; an empty key keeps all
     * that pass the filters, a non-empty key keeps only points in that group.
     */
    private fun getYcPointData(
        type: String,
        key: String?,
        ycPoints: MutableList<YCPointBean>?,
        yxPoints: MutableList<YXPointBean>?
    ): MutableList<PointBean> {
        val arrayList = ArrayList<PointBean>()
        ycPoints?.forEach {
            if (type == it.userDefined2 && it.hasRolePermission() && !isNoShowControlPoint(it.address) && it.translate) {
                if (key.isNullOrEmpty()) {
                    arrayList.add(it)
                } else if (key == it.group) {
                    arrayList.add(it)
                }
            }
        }
        yxPoints?.forEach {
            if (type == it.userDefined2 && it.hasRolePermission() && !isNoShowControlPoint(it.address) && it.translate) {
                if (key.isNullOrEmpty()) {
                    arrayList.add(it)
                } else if (key == it.group) {
                    arrayList.add(it)
                }
            }
        }
        return arrayList
    }

    //遥测可以通过状态点类型，直接获取遥信信息
    fun getProtocolPointsFromProperty(type: String?): PointBean? {
        // Returns the first point of any kind whose property equals the text, searching YC, YX, YK
        // points and then YK blocks; null or empty text returns null without searching.
        if (type.isNullOrEmpty()) {
            return null
        }
        contentBean?.ycPoints?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        contentBean?.yxPoints?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        contentBean?.ykPoints?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        contentBean?.ykBlocks?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        return null
    }

    /**
     * Same search as the overload above, but over the bean passed in rather than the cached one,
     * so it works on a protocol that has not been saved yet.
     */
    fun getProtocolPointsFromProperty(contentBean: ProtocolContentBean,type: String?): PointBean? {
        if (type.isNullOrEmpty()) {
            return null
        }
        contentBean?.ycPoints?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        contentBean?.yxPoints?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        contentBean?.ykPoints?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        contentBean?.ykBlocks?.forEach {
            if (type.equals(it.property)) {
                return it
            }
        }
        return null
    }

    //传入一个字符串来作为标记，找到一个唯一的点
    fun getProtocolPointsFromUserDefined1(type: String?, ignorePermission: Boolean = false): PointBean? {
        // Searches YC, YX, YK points, then YK blocks, for the first whose userDefined1 equals the
        // text; points the role may not see are skipped unless ignorePermission is true.
        if (type.isNullOrEmpty()) {
            return null
        }
        contentBean?.ycPoints?.forEach {
            if (type.equals(it.userDefined1) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        contentBean?.yxPoints?.forEach {
            if (type.equals(it.userDefined1) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        contentBean?.ykPoints?.forEach {
            if (type.equals(it.userDefined1) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        contentBean?.ykBlocks?.forEach {
            if (type.equals(it.userDefined1) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        return null
    }

    //传入一个字符串来作为标记，找到一个唯一的点
    fun getProtocolPointsFromUserDefined2(type: String?, ignorePermission: Boolean = false): PointBean? {
        // Same search as the userDefined1 variant, but matching userDefined2.
        if (type.isNullOrEmpty()) {
            return null
        }
        contentBean?.ycPoints?.forEach {
            if (type.equals(it.userDefined2) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        contentBean?.yxPoints?.forEach {
            if (type.equals(it.userDefined2) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        contentBean?.ykPoints?.forEach {
            if (type.equals(it.userDefined2) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        contentBean?.ykBlocks?.forEach {
            if (type.equals(it.userDefined2) && (ignorePermission || it.hasRolePermission())) {
                return it
            }
        }
        return null
    }

    /**
     * Returns userDefined1 of a YC, YX or YK point with each full-width semicolon replaced by an
     * ASCII one, so callers can split on ";"; a null point or any other point type gives null.
     */
    fun getUserDefined1FromPoints(point: PointBean?): String? {
        if (point != null) {
            if (point is YCPointBean) {
                return point.userDefined1?.replace("；",";")
            } else if (point is YXPointBean) {
                return point.userDefined1?.replace("；",";")
            } else if (point is YKPointBean) {
                return point.userDefined1?.replace("；",";")
            }
        }
        return null
    }

    /**
     * Picks the record list for the PointType; any other PointType, or an unset protocol, gives
     * null.
     */
    fun getRecordPoint(type: PointType): MutableList<RecordPointBean>? {
        var points: MutableList<RecordPointBean>? = null
        when (type) {
            PointType.GridLoger -> {
                points = contentBean?.gridPoints
            }
            PointType.GridLogerScreen -> {
                points = contentBean?.gridScreenPoints
            }
            PointType.AlarmLoger -> {
                points = contentBean?.alarmPoints
            }
            PointType.AlarmLogerScreen -> {
                points = contentBean?.alarmScreenPoints
            }
            PointType.UserLoger -> {
                points = contentBean?.userLogers
            }
            PointType.UesrLogerScreen -> {
                points = contentBean?.userLogerScreens
            }
            PointType.PowerLoger -> {
                points = contentBean?.powerPoints
            }
            PointType.PowerLogerScreen -> {
                points = contentBean?.powerScreenPoints
            }
            else -> {}
        }
        return points
    }

    //是否具有自检功能
    fun containSelfInspection(): Boolean {
        // Self inspection is reported only when three things exist: the self-check state point
        // (found even without role permission), the self-inspection query block, and a non-empty
        // self-check point list.
        val blockPoint = getProtocolHistoryPoint(PointUIType.MODULE_SELF_INSPECTION_QUERY)

        //自检状态点必须存在
        val point = getProtocolPointsFromUserDefined2(PointUIType.YC_SELF_CHECK_STATE, true)
        if (point == null) {
            return false
        }
        if (blockPoint != null && !contentBean?.selfCheckPoints.isNullOrEmpty()) {
            return true
        }
        return false
    }

    //是否具有DCDC
    fun containDCDC(): Boolean {
        // DCDC support needs all four blocks (serial number query, set, reset and device count);
        // any one missing gives false.
        val point1 = getProtocolHistoryPoint(PointUIType.MODULE_DCDC_QUERY_DEVICESN_1)
        val point2 = getProtocolHistoryPoint(PointUIType.MODULE_DCDC_SET_DEVICESN)
        val point3 = getProtocolHistoryPoint(PointUIType.MODULE_DCDC_RESET_DEVICESN)
        val point4 = getProtocolHistoryPoint(PointUIType.MODULE_DCDC_SET_DEVICE_COUNT)
        return point1 != null && point2 != null && point3 != null && point4 != null
    }

    //统计连续存在的DCDC设备序列号查询数据块个数
    fun getDCDCBatteryCount(): Int {
        // Checks modules MODULE_DCDC_QUERY_DEVICESN_1 through that value plus 20 in order and
        // stops at the first one with no block; if the first three exist and the fourth does not,
        // the count is 3.
        var count = 0
        for (i in 0..20) {
            val module = PointUIType.MODULE_DCDC_QUERY_DEVICESN_1 + i
            var isContain = false
            contentBean?.blockPoints?.forEach {
                if (module == it.module) {
                    // Every block with the module adds one, so two blocks sharing a module count
                    // twice.
                    count++
                    isContain = true
                }
            }
            if (!isContain) {
                break
            }
        }
        return count
    }

    //是否具有故障录制
    fun containFaultRecord(): Boolean {

        // Fault recording needs all four blocks: total number, list setting, wave number and wave
        // data query.
        val list = getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_TOTAL_NUMBER)
        val listSet = getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_LIST_SET)
        val number = getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_WAVE_NUMBER)
        val data = getProtocolHistoryPoint(PointUIType.MODULE_FAULT_RECORD_WAVE_DATA_QUERY)
        return list != null && listSet != null && number != null && data != null
    }



    //自检
    fun getSelfCheckGroup(): HashMap<String, YGroup>? {
        // Returns the cached self-check group map as is, or null when no protocol is cached.
        return contentBean?.selfCheckGroupMap
    }

    //自检点解析
    fun getSelfCheckPoints(): List<YCPointBean> {
        // Keeps a self-check point only when its group key is in the self-check group map and that
        // group has translate set; with a null map or list the result is empty.
        val selfCheckPoints = contentBean?.selfCheckPoints
        val selfCheckGroupMap = getSelfCheckGroup()
        val arrayList = ArrayList<YCPointBean>()
        selfCheckPoints?.forEach {
            selfCheckPoint ->
            selfCheckGroupMap?.forEach { t1, u ->
                if (t1.equals(selfCheckPoint.group) && u.translate) {
                    arrayList.add(selfCheckPoint)
                }
            }
        }
        return arrayList
    }

    /**
     * Chooses the model text by priority: a sub-device or slave with external equipment type uses
     * its type description, a main KC541 or European storage device uses deviceBean.version, then
     * the protocol's device model point, then deviceBean.deviceModel, then the sub-device or slave
     * description, and finally an empty string.
     */
    fun getModel(): String {
        if (SubDeviceUtil.enterSubDevice || SubDeviceUtil.enterSlaveMachine) {
            if (DeviceUtil.isExternalEquipment(SubDeviceUtil.inverterDevice?.deviceType) && !TextUtils.isEmpty(
                        SubDeviceUtil.inverterDevice?.deviceTypeDesc
                    )
            ) {
                return SubDeviceUtil.inverterDevice?.deviceTypeDesc ?: ""
            }
        }

        if (!SubDeviceUtil.enterSubDevice && !SubDeviceUtil.enterSlaveMachine) {
            if ((DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice()) && !TextUtils.isEmpty(
                    DeviceUtil?.deviceBean?.version
                )
            ) {
                //欧储机型增加显示deviceBean里面的型号
                return DeviceUtil?.deviceBean?.version ?: ""
            }
        }

        var model: String? = ""
        val point = getProtocolPointsFromUserDefined1(PointUIType.YC_DEVICE_MODEL)
        // The model point's value is used only when it is a String; lookup requires role
        // permission, so a hidden point falls through to deviceBean.deviceModel.
        if (point?.value is String) {
            model = point?.value as String
        }

        if (TextUtils.isEmpty(model)) {
            if (!DeviceUtil?.deviceBean?.deviceModel.isNullOrEmpty()) {
                model = DeviceUtil?.deviceBean?.deviceModel
            }
        }

        if (!TextUtils.isEmpty(model)) {
            return model ?: ""
        }
        if (SubDeviceUtil.enterSubDevice && !TextUtils.isEmpty(SubDeviceUtil.inverterDevice?.deviceTypeDesc)) {
            return SubDeviceUtil.inverterDevice?.deviceTypeDesc ?: ""
        }

        if (SubDeviceUtil.enterSlaveMachine && !TextUtils.isEmpty(SubDeviceUtil.slaveInverterDevice?.deviceTypeDesc)) {
            return SubDeviceUtil.slaveInverterDevice?.deviceTypeDesc ?: ""
        }

        return ""
    }

    /**
     * Hides the device image for KC541 or European storage devices and whenever a sub-device or
     * slave machine is entered.
     */
    fun showDeviceImg(): Boolean {
        if (DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice() || SubDeviceUtil.enterSubDevice || SubDeviceUtil.enterSlaveMachine) {
            return false
        } else {
            return true
        }
    }

    val sn: String @JvmName("sn") get() = getSn()

    /**
     * Serial number priority: the sub-device inverter, then the slave inverter, then deviceBean.sn
     * for KC541 or European storage devices, then the main inverter; empty string when none is
     * set.
     */
    fun getSn(): String {
        if (SubDeviceUtil.enterSubDevice && !TextUtils.isEmpty(SubDeviceUtil.inverterDevice?.sn)) {
            return SubDeviceUtil.inverterDevice?.sn!!
        }

        if (SubDeviceUtil.enterSlaveMachine && !TextUtils.isEmpty(SubDeviceUtil.slaveInverterDevice?.sn)) {
            return SubDeviceUtil.slaveInverterDevice?.sn!!
        }

        if ((DeviceUtil.isKC541Device() || DeviceUtil.isEuropeanStorageDevice()) && !TextUtils.isEmpty(
                DeviceUtil?.deviceBean?.sn
            )
        ) {
            //欧储机型增加显示deviceBean里面的序列号
            return DeviceUtil?.deviceBean?.sn ?: ""
        }

        return DeviceUtil?.inverterDevice?.sn ?: ""
    }

    /**
     * Returns the remark of the first fault point whose code equals the address (empty if that
     * remark is null); with no match the address itself becomes the title, so 12 gives "12".
     */
    fun getFaultTitle(faultAddress: Int): String {
        contentBean?.faultRecordingFaultPoints?.forEach {
            val code = it.code
            if (code!=null && code == faultAddress) {
                return it.remark ?: ""
            }
        }
        return "$faultAddress"
    }

    /**
     * Builds a YC point for the device model and appends it to the cached YC list so later address
     * and userDefined lookups can find it; it is returned even when no protocol is cached, and
     * each call appends another copy.
     */
    fun createDeviceModelPoint(): PointBean {
        val obj = YCPointBean(null).apply {
            initInfo(
                "4",
                4800.0,
                9,
                "20,1",
                1.0,
                0.0,
                "YC4800",
                "设备型号",
                null,
                "deviceModel",
                "",
                99,
                "",
                3
            )
        }
        contentBean?.ycPoints?.add(obj)
        return obj
    }

    /**
     * Decides whether a control point is hidden: only addresses listed as control points are
     * checked, and the first rule entry naming this address that fails its reference condition
     * returns true; entries that pass do not end the search.
     */
    fun isNoShowControlPoint(address: Int): Boolean {
        if (!isControlPoint(address)) {
            return false
        }

        contentBean?.yKControlPoints?.forEach { controlPoint ->
            controlPoint.ctrlConfigList?.forEach { controlItem ->
                controlItem.ctrlPointList?.forEach {
                    if (it.ctrlAddr!=null && it.ctrlAddr == address) {
                        var refAddr = controlPoint.refAddr
                        if (refAddr!=null) {
                            // The reference point is found by address regardless of function code,
                            // and its originalValue is used only when it is a String.
                            val protocolPointRefAddr = getProtocolPoints(refAddr.toDouble(),ignoreFuncode = true)
                            var protocolRefValue = protocolPointRefAddr?.originalValue as? String
                            val ctrlPointRefValue = controlItem.refValue?.toString()
                            // A missing reference point, or a non-String originalValue, hides the
                            // controlled point.
                            if (protocolRefValue == null) {
                                //不显示
                                return true
                            }
                            // An empty reference value keeps the point shown; otherwise both
                            // values are parsed with NumberUtil.parseDouble and any difference
                            // hides it.
                            if (!TextUtils.isEmpty(protocolRefValue)) {
                                if (NumberUtil.parseDouble(protocolRefValue) != NumberUtil.parseDouble(
                                        ctrlPointRefValue
                                    )
                                ) {
                                    //不显示
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }

        return false

    }

    /**
     * An address counts as a control point when the lookup by that address in
     * yKControlPointAddresss returns the address itself; an unset protocol gives false.
     */
    fun isControlPoint(address: Int): Boolean {
        contentBean?.yKControlPointAddresss?.run {
            if (get(address) == address) {
                return true
            }
        }
        return false
    }

    //当前点是否是主控点
    fun isMainControlPoint(address: Int): Boolean {
        // Same lookup rule as isControlPoint, over the main control point addresses.
        contentBean?.yKMainControlPointAddresss?.run {
            if (get(address) == address) {
                return true
            }
        }
        return false
    }

    //获取从控点下面的主控点
    fun getMainControlPointByChildAddress(address: Int): MutableList<PointBean> {
        // For a controlled address, collects the reference point of each rule entry that names it;
        // the same reference point is added once per matching entry, and unresolvable references
        // are skipped.
        val arrayList = ArrayList<PointBean>()
        if (!isControlPoint(address)) {
            return  arrayList
        }

        contentBean?.yKControlPoints?.forEach { controlPoint ->
            controlPoint.ctrlConfigList?.forEach {
                it.ctrlPointList?.forEach {
                    if (it.ctrlAddr!=null && it.ctrlAddr == address) {
                        var refAddr = controlPoint.refAddr
                        if (refAddr!=null) {
                            val protocolPointRefAddr = getProtocolPoints(refAddr.toDouble(),ignoreFuncode = true)
                            if (protocolPointRefAddr!=null) {
                                arrayList.add(protocolPointRefAddr)
                            }
                        }
                    }
                }
            }
        }
        return arrayList
    }
}
