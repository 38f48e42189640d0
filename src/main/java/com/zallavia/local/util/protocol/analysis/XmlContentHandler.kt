/*
 * Builds a ProtocolContentBean from a SAX parse of a protocol XML document. Each start tag goes to
 * dealAttributes, which either sets status to the section being read and gives that section a
 * fresh list or map, or, for a Point tag, hands off to devicePointData. devicePointData turns the
 * attributes into a bean and appends it to whatever collection status names. status, inSelfCheck,
 * inFaultRecord and currentYKBlock are shared between calls, so a Point is filed by the last
 * section tag seen before it rather than by checking its parent element.
 */
package com.zallavia.local.util.protocol.analysis

import com.zallavia.local.util.protocol.analysis.bean.BlockPointBean
import com.zallavia.local.util.protocol.analysis.bean.DeviceInfo
import com.zallavia.local.util.protocol.analysis.bean.PointType
import com.zallavia.local.util.protocol.analysis.bean.ProtocolContentBean
import com.zallavia.local.util.protocol.analysis.bean.RecordPointBean
import com.zallavia.local.util.protocol.analysis.bean.YCPointBean
import com.zallavia.local.util.protocol.analysis.bean.YGroup
import com.zallavia.local.util.protocol.analysis.bean.YKBlockBean
import com.zallavia.local.util.protocol.analysis.bean.YKPointBean
import com.zallavia.local.util.protocol.analysis.bean.YXPointBean

import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

import timber.log.Timber

/**
 * <p>
 * xml文件解析
 *
 */
class XmlContentHandler(var contentBean: ProtocolContentBean) : DefaultHandler() {

    /**
     * Section the next Point tag belongs to; it stays null until a section tag is seen, and while
     * it is null Point tags fall into devicePointData's else branch and are dropped.
     */
    var status: PointType? = null
    /**
     * Chooses where a Group section and its Points go: selfCheckGroupMap while true, groupMap
     * otherwise.
     */
    var inSelfCheck = false//是否是自检模块
    /**
     * inSelfCheck is set on entry to its section and cleared again when that section ends.
     * inFaultRecord is never cleared, so YC and YK sections after a fault recording keep adding to
     * the lists instead of dropping the points read inside it.
     */
    var inFaultRecord = false//是否是故障录波模块
    /**
     * Block that Point tags are appended to while status is YkBlock; it is reset to null whenever
     * a YK tag replaces the YK lists, so no later point joins a block from an earlier list.
     */
    var currentYKBlock: YKBlockBean? = null//记录当前的遥控块


    /**
     * Only status is reset here, so a reused handler starts a second document with inSelfCheck,
     * inFaultRecord, currentYKBlock and the lists on contentBean as the first document left them.
     */
    override fun startDocument() {
        super.startDocument()
        status = null
    }

    override fun startElement(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        super.startElement(uri, localName, qName, attributes)
        // Parsers that are not namespace-aware report an empty localName, so qName is used as the
        // tag name then; endElement picks the name the same way, so both sides match.
        dealAttributes(uri, if (localName.isNullOrEmpty()) qName else localName, qName, attributes)
    }

    /**
     * <p>
     * 根据标签不同分别处理
     *
     */
    private fun dealAttributes(uri: String?, localName: String?, qName: String?, attributes: Attributes?) {
        // Tag names are matched against each PointType's type string, and an unknown tag changes
        // nothing.
        when (localName) {
            PointType.Point.type -> {   //module点位信息
                devicePointData(attributes)
            }
            PointType.ROOT.type -> {    //模块开始
                Timber.tag("Test").d("XmlContentHandler: 开始解析点位")
            }
            PointType.Device.type -> {  //理解为数据的开始
                contentBean.deviceInfo = DeviceInfo(attributes)
                status = PointType.Device
            }
            PointType.Block.type -> {   //模块（遥控模块或状态模块）
                status = PointType.Block
                // Unlike YX and the log sections, Block keeps an existing list, so the Points of
                // every Block element pile up in one blockPoints list.
                if (contentBean.blockPoints == null) {
                    contentBean.blockPoints = ArrayList()
                }
            }
            PointType.YX.type -> {   //状态点位
                status = PointType.YX
                contentBean.yxPoints = ArrayList()
            }
            PointType.YC.type -> {   //量测点位
                status = PointType.YC
                if (!inFaultRecord || contentBean.ycPoints == null) {
                    contentBean.ycPoints = ArrayList()
                }
            }
            PointType.YK.type -> {   //遥控点位
                status = PointType.YK
                if (!inFaultRecord || contentBean.ykPoints == null) {
                    // ykBlocks is replaced together with ykPoints, so the blocks and the plain YK
                    // points always come from the same YK section.
                    contentBean.ykPoints = ArrayList()
                    contentBean.ykBlocks = ArrayList()
                    currentYKBlock = null
                }
            }
            PointType.Group.type -> {     //群控点
                status = PointType.Group
                // Each Group tag replaces the map chosen by inSelfCheck, so only the last Group
                // section of each kind survives.
                if (inSelfCheck) {
                    contentBean.selfCheckGroupMap = LinkedHashMap()
                } else {
                    contentBean.groupMap = LinkedHashMap()
                }
            }
            PointType.GridLoger.type -> { //电网日志
                status = PointType.GridLoger
                contentBean.gridPoints = ArrayList()
            }
            PointType.GridLogerScreen.type -> {    //电网日志筛选

                status = PointType.GridLogerScreen
                contentBean.gridScreenPoints = ArrayList()
            }
            PointType.AlarmLoger.type -> {        //告警日志

                status = PointType.AlarmLoger
                contentBean.alarmPoints = ArrayList()
            }
            PointType.AlarmLogerScreen.type -> {    //告警日志筛选
                status = PointType.AlarmLogerScreen
                contentBean.alarmScreenPoints = ArrayList()
            }
            PointType.UserLoger.type -> {   //用户操作日志
                status = PointType.UserLoger
                contentBean.userLogers = ArrayList()
            }
            PointType.UesrLogerScreen.type -> { //用户操作日志筛选
                status = PointType.UesrLogerScreen
                contentBean.userLogerScreens = ArrayList()
            }
            PointType.PowerLoger.type -> {      //充放电日志
                status = PointType.PowerLoger
                contentBean.powerPoints = ArrayList()
            }
            PointType.PowerLogerScreen.type -> {    //充放电日志筛选
                status = PointType.PowerLogerScreen
                contentBean.powerScreenPoints = ArrayList()
            }
            PointType.SelfCheck.type -> {       //自检点位
                // SelfCheck sets no status, so Points directly inside it still go to the section
                // read before it until a PointList or Group tag follows.
                inSelfCheck = true
            }
            PointType.PointList.type -> {       //自检点位列表
                status = PointType.PointList
                contentBean.selfCheckPoints = ArrayList()
            }
            PointType.YkBlock.type -> { //遥控数据块
                // A YkBlock tag is ignored unless it follows a YK tag or another YkBlock. Once one
                // is read, status stays YkBlock, so later Points go into the newest block instead
                // of ykPoints.
                if (status != PointType.YK && status != PointType.YkBlock) return
                currentYKBlock = YKBlockBean(attributes)
                contentBean.ykBlocks?.add(currentYKBlock!!)
                status = PointType.YkBlock
            }
            PointType.FaultRecording.type -> {  //故障录波文件
                status = PointType.FaultRecording
                inFaultRecord = true
                // Each FaultRecording tag starts a fresh fault list, which FaultRecordingFault
                // tags fill from their own attributes rather than through Point tags.
                contentBean.faultRecordingFaultPoints = ArrayList()
            }
            PointType.FaultRecordingFault.type -> { //故障录波的故障
                status = PointType.FaultRecordingFault
                contentBean.faultRecordingFaultPoints?.add(RecordPointBean(attributes))
            }
            else -> {

            }
        }
    }

    /**
     * Points are dropped without error when their collection was never created, and also when
     * status is Device, FaultRecording or FaultRecordingFault.
     */
    private fun devicePointData(attributes: Attributes?) {
        when (status) {
            PointType.Block -> {    //点位属于模块
                contentBean.blockPoints?.add(BlockPointBean(attributes))
            }
            PointType.YX -> {       //点位属于状态量
                contentBean.yxPoints?.add(YXPointBean(attributes))
            }
            PointType.YC -> {       //点位属于测量值
                contentBean.ycPoints?.add(YCPointBean(attributes))
            }
            PointType.YK -> {       //点位属于控制量
                contentBean.ykPoints?.add(YKPointBean(attributes))
            }
            PointType.YkBlock -> {  //点位属于遥控块
                // Points are added to the block's own pointList and are skipped when the block or
                // that list is null.
                currentYKBlock?.pointList?.add(YKPointBean(attributes))
            }
            PointType.Group -> {    //点位属于群控点
                // group.key!! throws a NullPointerException out of the parse for a group without a
                // key. A repeated key replaces the earlier group but keeps its first position in
                // the LinkedHashMap.
                val group = YGroup(attributes)
                if (inSelfCheck) {
                    contentBean.selfCheckGroupMap?.put(group.key!!, group)
                } else {
                    contentBean.groupMap?.put(group.key!!, group)
                }
            }
            PointType.GridLoger -> {
                contentBean.gridPoints?.add(RecordPointBean(attributes))
            }
            PointType.GridLogerScreen -> {
                contentBean.gridScreenPoints?.add(RecordPointBean(attributes))
            }
            PointType.AlarmLoger -> {
                contentBean.alarmPoints?.add(RecordPointBean(attributes))
            }
            PointType.AlarmLogerScreen -> {
                contentBean.alarmScreenPoints?.add(RecordPointBean(attributes))
            }
            PointType.UserLoger -> {
                contentBean.userLogers?.add(RecordPointBean(attributes))
            }
            PointType.UesrLogerScreen -> {
                contentBean.userLogerScreens?.add(RecordPointBean(attributes))
            }
            PointType.PowerLoger -> {
                contentBean.powerPoints?.add(RecordPointBean(attributes))
            }
            PointType.PowerLogerScreen -> {
                contentBean.powerScreenPoints?.add(RecordPointBean(attributes))
            }
            PointType.PointList -> {   //点位属于自检点位表
                // Self-check points reuse YCPointBean, the same bean used for YC points.
                contentBean.selfCheckPoints?.add(YCPointBean(attributes))
            }
            else -> {

            }
        }

    }

    override fun characters(ch: CharArray?, start: Int, length: Int) {
        // Text content is passed on without being stored, because all data comes from attributes.
        super.characters(ch, start, length)
    }

    override fun endElement(uri: String?, localName: String?, qName: String?) {
        super.endElement(uri, localName, qName)
        when (if (localName.isNullOrEmpty()) qName else localName) {
            // Only SelfCheck is handled on close, and status is not reset by any end tag, so a
            // Point after a section closes still goes to that section's collection.
            PointType.SelfCheck.type -> inSelfCheck = false
        }
    }
}
