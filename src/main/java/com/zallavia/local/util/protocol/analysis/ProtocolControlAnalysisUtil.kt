/*
 * Reads the JSON companion of a protocol XML file, from device storage or from app assets, and
 * parses it into a three-level tree: YKControlPointBean holds YKControlItemBean entries, each
 * holding YKControlItemPointBean addresses. Both loaders build the companion path the same way and
 * hand the text to dealControlPoints. Both log any failure and return null. getControlPoints and
 * getMainControlPoints then flatten a parsed list into address sets stored in SparseIntArray, with
 * each address as both key and value.
 */
package com.zallavia.local.util.protocol.analysis

import android.util.SparseIntArray
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ResourceUtils
import com.zallavia.local.ui.selectmode.bean.LocalProtocol
import com.zallavia.local.util.protocol.analysis.bean.YKControlItemBean
import com.zallavia.local.util.protocol.analysis.bean.YKControlItemPointBean
import com.zallavia.local.util.protocol.analysis.bean.YKControlPointBean
import timber.log.Timber

//遥控协议解析工具
object ProtocolControlAnalysisUtil {

    val xmlName = ".xml"
    val cdaName = "cda.json"

    fun analysisControlAnalyProtocol(localProtocolValue: LocalProtocol): MutableList<YKControlPointBean>? {
        try {
            val savePath = localProtocolValue.savePath
            if (savePath != null && savePath.endsWith(xmlName)) {
                // The endsWith check guarantees the last dot is the one in ".xml", so only that
                // extension is replaced. For example, "/a/b/p1.xml" becomes "/a/b/p1.cda.json".
                val cdaFilePath = "${savePath.substring(0,savePath.lastIndexOf("."))}.$cdaName"
                if(FileUtils.isFileExists(cdaFilePath)){
                    // The result can be an empty list when the JSON holds no usable entries. Null
                    // is returned only on a wrong suffix, a null path, a missing file or an
                    // exception.
                    return dealControlPoints(FileIOUtils.readFile2String(cdaFilePath))
                }else{
                    Timber.tag("Protocol").e("没有找到配置文件：$cdaFilePath")
                }
            }
        } catch (exc: Exception) {
            // Read errors and JSON parse errors both end up here, so callers see only null.
            Timber.tag("Test").e(exc, "协议CDA解析异常")
        }
        return null
    }


    /**
     * The name is an asset path: the companion file beside it is read through AssetManager, and
     * an empty read means it is missing.
     */
    fun analysisControlAnalyProtocolAssets(assetsFileName: String): MutableList<YKControlPointBean>? {
        try {
            if (assetsFileName.endsWith(xmlName)) {
                val cdaFilePath = "${assetsFileName.substring(0,assetsFileName.lastIndexOf("."))}.$cdaName"
                // An empty read is taken as "file missing". An asset that exists but is empty is
                // treated the same way.
                val cdaContent = ResourceUtils.readAssets2String(cdaFilePath)
                if(cdaContent.isNotEmpty()){
                    return dealControlPoints(cdaContent)
                }else{
                    Timber.tag("Protocol").e("没有找到配置文件：$cdaFilePath")
                }
            }
        } catch (exc: Exception) {
            Timber.tag("Test").e(exc,"协议CDA解析异常")
        }
        return null
    }

    /**
     * Each top-level object becomes one YKControlPointBean, but only if its pointConfigList is
     * non-empty. Objects without that list are dropped silently, so the output can be shorter than
     * the input array.
     */
    private fun dealControlPoints(content: String): MutableList<YKControlPointBean> {
        var baseYKControlPointsBean = arrayListOf<YKControlPointBean>()
        val parseArray = JSON.parseArray(content)
        // Null or empty parse results fall through to an empty list rather than null.
        if (parseArray != null && !parseArray.isEmpty()) {
            parseArray.indices.forEach { i ->
                val ykControlBean = parseArray.getJSONObject(i)
                var ctrlConfigListTemp: JSONArray? = ykControlBean.getJSONArray("pointConfigList")
                if (!ctrlConfigListTemp.isNullOrEmpty()) {
                    val ctrlConfigListValue = arrayListOf<YKControlItemBean>()
                    ctrlConfigListTemp.indices.forEach { j ->
                        val ykControlItem = ctrlConfigListTemp.getJSONObject(j)
                        // fastjson's getIntValue returns 0 for a missing key, so an item without
                        // refValue gets 0, not an error.
                        val refValue = ykControlItem.getIntValue("refValue")
                        //控制点
                        var ctrlPointList = arrayListOf<YKControlItemPointBean>()
                        var ctrlPointListNew: JSONArray? = null
                        if (ykControlItem.containsKey("ctrlPointList")) {
                            ctrlPointListNew = ykControlItem.getJSONArray("ctrlPointList")
                        }
                        // Control points and data points below go into the same ctrlPointList,
                        // control points first, then data points, each in source order.
                        if ( !ctrlPointListNew.isNullOrEmpty()) {//处理遥控点
                            ctrlPointListNew.indices.forEach { pointI ->
                                val ykCtrlPoint = ctrlPointListNew.getJSONObject(pointI)
                                if (!ykCtrlPoint.containsKey("ctrlAddr")) {
                                    // This is a labelled return from the lambda, so it skips only
                                    // this entry and moves to the next index. Points without
                                    // ctrlAddr are left out.
                                    return@forEach
                                }
                                val ctrlProperty = ykCtrlPoint.getString("ctrlProperty")//读写属性
                                val ctrlAddr = ykCtrlPoint.getIntValue("ctrlAddr")//寄存器地址
                                val ctrlDesc = ykCtrlPoint.getString("ctrlDesc")//点位描述
                                val controlPointBean = YKControlItemPointBean()
                                controlPointBean.ctrlProperty = ctrlProperty
                                controlPointBean.ctrlAddr = ctrlAddr
                                controlPointBean.ctrlDesc = ctrlDesc
                                ctrlPointList.add(controlPointBean)
                            }
                        }
                        //数据点
                        var dataPointList: JSONArray? = null
                        if (ykControlItem.containsKey("dataPointList")) {
                            dataPointList = ykControlItem.getJSONArray("dataPointList")
                        }
                        if (!dataPointList.isNullOrEmpty()) {//处理数据点
                            dataPointList.indices.forEach { pointI ->
                                val ykCtrlPoint = dataPointList.getJSONObject(pointI)
                                if (!ykCtrlPoint.containsKey("dataAddr")) {
                                    // Data points without dataAddr are skipped the same way.
                                    return@forEach
                                }
                                val ctrlProperty = ykCtrlPoint.getString("dataProperty")//读写属性
                                val ctrlAddr = ykCtrlPoint.getIntValue("dataAddr")//寄存器地址
                                val ctrlDesc = ykCtrlPoint.getString("dataDesc")//点位描述

                                // The data fields are stored in the ctrl* properties, so later
                                // readers, getControlPoints included, cannot tell data points from
                                // control points.
                                val controlPointBean = YKControlItemPointBean()
                                controlPointBean.ctrlProperty = ctrlProperty
                                controlPointBean.ctrlAddr = ctrlAddr
                                controlPointBean.ctrlDesc = ctrlDesc

                                ctrlPointList.add(controlPointBean)
                            }
                        }

                        //配置项
                        val controlItemBean = YKControlItemBean()
                        controlItemBean.refValue = refValue
                        controlItemBean.ctrlPointList = ctrlPointList
                        ctrlConfigListValue.add(controlItemBean)
                    }

                    //遥控点
                    val refProperty = ykControlBean.getString("refProperty")
                    val refDesc = ykControlBean.getString("refDesc")
                    // A missing refAddr becomes 0 here, which getMainControlPoints will then
                    // include as address 0.
                    val refAddr = ykControlBean.getIntValue("refAddr")
                    val protocolTemplateId = ykControlBean.getIntValue("protocolTemplateId")
                    val ykControlPointBean = YKControlPointBean()
                    ykControlPointBean.refProperty = refProperty
                    ykControlPointBean.refDesc = refDesc
                    ykControlPointBean.refAddr = refAddr
                    ykControlPointBean.protocolTemplateId = protocolTemplateId
                    // Every config item is kept even when its point list is empty, because empty
                    // items are not filtered out.
                    ykControlPointBean.ctrlConfigList = ctrlConfigListValue

                    baseYKControlPointsBean.add(ykControlPointBean)

                }
            }

        }
        return baseYKControlPointsBean
    }


    /**
     * 遥控点位地址列表，含遥控，数据
     */
    fun getControlPoints(ykControlPoints: MutableList<YKControlPointBean>): SparseIntArray {
        // Used as an integer set ordered by key. Each address is stored as both key and value, so
        // duplicates collapse. For example, address 100 appearing in two items yields one entry
        // 100→100.
        val controlPoints  = SparseIntArray()
        ykControlPoints.forEach {
            // Null config lists, point lists or addresses are skipped by the safe calls rather
            // than throwing.
            it.ctrlConfigList?.forEach { ctrlConfigListItem ->
                ctrlConfigListItem.ctrlPointList?.forEach { ctrlPointListItem ->
                    ctrlPointListItem.ctrlAddr?.let { it1 ->
                        controlPoints.put(it1, it1)
                    }
                }
            }
        }
        return controlPoints
    }

    /**
     * 遥控主点位地址列表
     */
    fun getMainControlPoints(ykControlPoints: MutableList<YKControlPointBean>): SparseIntArray {
        // Collects only the top-level refAddr of each entry. Nested control and data addresses are
        // not included; getControlPoints covers those.
        val controlPoints  = SparseIntArray()
        ykControlPoints.forEach {
            it.refAddr?.let { refAddr ->
                controlPoints.put(refAddr, refAddr)
            }
        }
        return controlPoints
    }
}
