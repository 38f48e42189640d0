/*
 * Turns a protocol XML document into entity lists in one SAX pass, using mStatus as a cursor. A
 * section tag (device, BLOCK, YX, YC, YK, GROUP or a logger tag) sets the state, and most section
 * tags also create a fresh list. Every later point element is built from its attributes and added
 * to the list for the current state. End tags and text are ignored, so a state lasts until the
 * next section tag. Only requestPointList exists before its section appears, so getters for
 * sections missing from the document return null. Read them after parse returns.
 */
package calremex.zallavia.com.module_local.protocol;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import calremex.zallavia.com.module_local.model.entity.ProtocolDevice;
import calremex.zallavia.com.module_local.model.entity.RecordPoint;
import calremex.zallavia.com.module_local.model.entity.RequestPoint;
import calremex.zallavia.com.module_local.model.entity.YCPoint;
import calremex.zallavia.com.module_local.model.entity.YGroup;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.YXPoint;

public class XMLContentHandler extends DefaultHandler {
    /**
     * Changed only by startElement; closing a section does not reset it.
     */
    private State mStatus; //解析状态
    /**
     * Built from the attributes of the last device element, and null if there is none.
     */
    private ProtocolDevice mDevice; //协议信息
    /**
     * Created in startDocument, so it is the only list that is non-null even when its section is
     * missing.
     */
    private List<RequestPoint> requestPointList; //请求点信息
    private List<YXPoint> yxPointList; //遥信点信息
    private List<YCPoint> ycPointList; //遥测点信息
    private List<YKPoint> ykPointList; //遥控点信息
    private List<YKBlock> ykBlockList; //遥控点组信息
    /**
     * Keyed by YGroup.getKey, so a later group with the same key replaces the earlier one.
     */
    private Map<String, YGroup> groupMap; //组合组信息

    private List<RecordPoint> gridPointList; //并网记录点信息
    private List<RecordPoint> alarmPointList; //故障记录点信息
    private List<RecordPoint> userlogerPointList; //用户日志记录点信息
    private List<RecordPoint> powerPointList; //功率调度记录点信息

    /**
     * Filled from the _SCREEN sections and kept apart from the plain lists above.
     */
    private List<RecordPoint> gridScreenPointList; //有屏并网记录点信息
    private List<RecordPoint> alarmScreenPointList; //有屏故障记录点信息
    private List<RecordPoint> userlogerScreenPointList; //有屏用户日志记录点信息
    private List<RecordPoint> powerScreenPointList; //有屏功率调度记录点信息

    /**
     * Receives points while the state is YkGroup, and is cleared when a YK section starts.
     */
    private YKBlock mCurrentYKBlock; //当前遥控点分组

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        requestPointList = new ArrayList<>();
        mStatus = State.None;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        Log.v("wjw", localName);

        if (localName.equals(PointKey.Device.getValue())) {
            mDevice = new ProtocolDevice(attributes);
            mStatus = State.Device;
        } else if (localName.equals(PointKey.Block.getValue())) { // 第一个block代表请求
            // Only a BLOCK met while the state is still Device opens the request section; later
            // BLOCKs change nothing. For device, BLOCK, point, BLOCK, point, both points become
            // request points.
            if (mStatus == State.Device) {
                mStatus = State.Request;
                Log.d("xmlAn", "开始解析请求");
            }
        } else if (localName.equals(PointKey.YX.getValue())) {
            // A repeated YX section replaces the list and discards the points read before it. The
            // other sections behave the same way.
            yxPointList = new ArrayList<>();
            mStatus = State.Yx;
            Log.d("xmlAn", "开始解析遥信");
        } else if (localName.equals(PointKey.YC.getValue())) {
            ycPointList = new ArrayList<>();
            mStatus = State.Yc;
            Log.d("xmlAn", "开始解析遥测");
        } else if (localName.equals(PointKey.YK.getValue())) {
            // Both YK lists start fresh and no block is current, so points go to ykPointList until
            // a lowercase block appears.
            ykPointList = new ArrayList<>();
            ykBlockList = new ArrayList<>();
            mStatus = State.Yk;
            Log.d("xmlAn", "开始解析遥控");
            mCurrentYKBlock = null;
        } else if (localName.equals(PointKey.Group.getValue())) {
            mStatus = State.Group;
            groupMap = new HashMap<>();
        } else if (localName.equals(PointKey.GridLoger.getValue())) {
            mStatus = State.HistoryGrid;
            gridPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析并网记录");
        } else if (localName.equals(PointKey.GridLogerScreen.getValue())) {
            mStatus = State.HistoryGridScreen;
            gridScreenPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析有屏并网记录");
        } else if (localName.equals(PointKey.AlarmLoger.getValue())) {
            mStatus = State.HistoryAlarm;
            alarmPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析历史故障记录");
        } else if (localName.equals(PointKey.AlarmLogerScreen.getValue())) {
            mStatus = State.HistoryAlarmScreen;
            alarmScreenPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析有屏历史故障记录");
        } else if (localName.equals(PointKey.UserLoger.getValue())) {
            mStatus = State.HistoryUserlog;
            userlogerPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析用户日志");
        } else if (localName.equals(PointKey.UesrLogerScreen.getValue())) {
            mStatus = State.HistoryUserlogScreen;
            userlogerScreenPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析有屏用户日志");
        } else if (localName.equals(PointKey.PowerLoger.getValue())) {
            mStatus = State.HistoryPower;
            powerPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析功率调度记录");
        } else if (localName.equals(PointKey.PowerLogerScreen.getValue())) {
            mStatus = State.HistoryPowerScreen;
            powerScreenPointList = new ArrayList<>();
            Log.d("xmlAn", "开始解析有屏功率调度记录");
        } else if (localName.equals(PointKey.Point.getValue())) {
            // The addr attribute is read only for the log line; the entity constructors read the
            // attributes themselves.
            String point = "--";
            if (attributes != null && attributes.getValue("addr") != null) {
                point = attributes.getValue("addr");
            }
            Log.d("xmlAn", point);
            // The states None, Device and History have no case, so points read in them are
            // dropped.
            switch (mStatus) {
                case Request:
                    RequestPoint request = new RequestPoint(attributes);
                    requestPointList.add(request);
                    break;
                case Yx:
                    YXPoint yx = new YXPoint(attributes);
                    yxPointList.add(yx);
                    break;
                case Yc:
                    YCPoint yc = new YCPoint(attributes);
                    ycPointList.add(yc);
                    break;
                case Yk:
                    YKPoint yk = new YKPoint(attributes);
                    ykPointList.add(yk);
                    break;
                // Grouped points go into the current block's own list, not ykPointList.
                case YkGroup: //遥控点组，遥控点也要成一个组
                    if (mCurrentYKBlock != null) {
                        YKBlockPoint ykBlock = new YKBlockPoint(attributes);
                        mCurrentYKBlock.getPointList().add(ykBlock);
                    }
                    break;
                case Group:
                    YGroup group = new YGroup(attributes);
                    groupMap.put(group.getKey(), group);
                    break;
                case HistoryGrid:
                    RecordPoint gridPoint = new RecordPoint(attributes);
                    gridPointList.add(gridPoint);
                    break;
                case HistoryGridScreen:
                    RecordPoint gridScreenPoint = new RecordPoint(attributes);
                    gridScreenPointList.add(gridScreenPoint);
                    break;
                case HistoryAlarm:
                    RecordPoint alarmPoint = new RecordPoint(attributes);
                    alarmPointList.add(alarmPoint);
                    break;
                case HistoryAlarmScreen:
                    RecordPoint alarmScreenPoint = new RecordPoint(attributes);
                    alarmScreenPointList.add(alarmScreenPoint);
                    break;
                case HistoryUserlog:
                    RecordPoint userlogerPoint = new RecordPoint(attributes);
                    userlogerPointList.add(userlogerPoint);
                    break;
                case HistoryUserlogScreen:
                    RecordPoint userlogerScreenPoint = new RecordPoint(attributes);
                    userlogerScreenPointList.add(userlogerScreenPoint);
                    break;
                case HistoryPower:
                    RecordPoint powerPoint = new RecordPoint(attributes);
                    powerPointList.add(powerPoint);
                    break;
                case HistoryPowerScreen:
                    RecordPoint powerScreenPoint = new RecordPoint(attributes);
                    powerScreenPointList.add(powerScreenPoint);
                    break;
                default:
                    break;
            }
        } else if (localName.equals(PointKey.YkBlock.getValue()) && (mStatus == State.Yk || mStatus == State.YkGroup)) {
            //遥控内的block为遥控点分组，之后的点归入当前分组
            mCurrentYKBlock = new YKBlock(attributes);
            // Honoured only inside YK. Each block becomes the current one, and the state stays
            // YkGroup until another section tag, so plain points never return to ykPointList. For
            // YK, point A, block B1, point C, block B2, point D: A goes to ykPointList, C to B1
            // and D to B2.
            ykBlockList.add(mCurrentYKBlock);
            mStatus = State.YkGroup;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
    }


    public ProtocolDevice getDevice() {
        return mDevice;
    }

    public List<RequestPoint> getRequestPointList() {
        return requestPointList;
    }

    /**
     * Getters return the handler's own lists, not copies, and return null for a section the
     * document lacked.
     */
    public List<YXPoint> getYxPointList() {
        return yxPointList;
    }

    public List<YCPoint> getYcPointList() {
        return ycPointList;
    }

    public List<YKPoint> getYkPointList() {
        return ykPointList;
    }

    public List<YKBlock> getYkBlockList() {
        return ykBlockList;
    }

    public List<RecordPoint> getGridPointList() {
        return gridPointList;
    }

    public List<RecordPoint> getAlarmPointList() {
        return alarmPointList;
    }

    public List<RecordPoint> getUserlogerPointList() {
        return userlogerPointList;
    }

    public List<RecordPoint> getPowerPointList() {
        return powerPointList;
    }

    public List<RecordPoint> getGridScreenPointList() {
        return gridScreenPointList;
    }

    public List<RecordPoint> getAlarmScreenPointList() {
        return alarmScreenPointList;
    }

    public List<RecordPoint> getUserlogerScreenPointList() {
        return userlogerScreenPointList;
    }

    public List<RecordPoint> getPowerScreenPointList() {
        return powerScreenPointList;
    }

    /**
     * Null when the document has no GROUP section.
     */
    public Map<String, YGroup> getGroupMap() {
        return groupMap;
    }

    /**
     * 协议XML节点关键字
     */
    enum PointKey {
        Device("device"),
        /**
         * The uppercase tag marks the request section, while YkBlock's lowercase "block" marks a
         * YK group; matching is case-sensitive.
         */
        Block("BLOCK"),
        YX("YX"),
        YC("YC"),
        YK("YK"),
        Group("GROUP"),
        GridLoger("GRIDLOGER"),
        GridLogerScreen("GRIDLOGER_SCREEN"),
        AlarmLoger("ALARMLOGER"),
        AlarmLogerScreen("ALARMLOGER_SCREEN"),
        UserLoger("USERLOGER"),
        UesrLogerScreen("USERLOGER_SCREEN"),
        PowerLoger("POWERLOGER"),
        PowerLogerScreen("POWERLOGER_SCREEN"),
        /**
         * Tag of every entry in every section; its meaning depends on the current State.
         */
        Point("point"),
        YkBlock("block");
        private String value;

        PointKey(String s) {
            value = s;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 解析状态
     */
    enum State {
        /**
         * Initial state; points seen in it are ignored.
         */
        None,
        Device,
        Request,
        Yx,
        Yk,
        YkGroup,
        Yc,
        Group,
        History,
        HistoryGrid,
        HistoryGridScreen,
        HistoryAlarm,
        HistoryAlarmScreen,
        HistoryUserlog,
        HistoryUserlogScreen,
        HistoryPower,
        HistoryPowerScreen
    }

}
