/*
 * Keeps the in-memory point tables of a Modbus device and turns raw read responses into string
 * values on those points. setup loads the telemetry (YC), signal (YX) and control (YK) definitions
 * into address-keyed maps and lists. updateUserRole then re-filters them by the current user's
 * role into the lists and groups the getters return. parseData routes each response by its start
 * address to the YX, YC or YK decoder; the decoders write values through each point's setValue,
 * copy values onto control points that share an address, keep the active alarm list current and
 * post RxBus events so listeners refresh. All state lives in one shared instance, so setup must
 * run before parsing, and setupRecord before the record methods.
 */
package calremex.zallavia.com.module_local.protocol.dataManager;

import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.hwangjr.rxbus.RxBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calremex.zallavia.com.module_local.model.entity.IAnalysisPoint;
import calremex.zallavia.com.module_local.model.entity.IYKPoint;
import calremex.zallavia.com.module_local.model.entity.ModbusResponse;
import calremex.zallavia.com.module_local.model.entity.RecordData;
import calremex.zallavia.com.module_local.model.entity.RecordPoint;
import calremex.zallavia.com.module_local.model.entity.YCPoint;
import calremex.zallavia.com.module_local.model.entity.YCRunGroup;
import calremex.zallavia.com.module_local.model.entity.YGroup;
import calremex.zallavia.com.module_local.model.entity.YKBlock;
import calremex.zallavia.com.module_local.model.entity.YKBlockPoint;
import calremex.zallavia.com.module_local.model.entity.YKGroup;
import calremex.zallavia.com.module_local.model.entity.YKPoint;
import calremex.zallavia.com.module_local.model.entity.YXPoint;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.util.ByteUtils;
import calremex.zallavia.com.module_local.util.LocalRecordUtils;

public class DataMgr {

    /**
     * Placeholder stored instead of any decoded value that is empty or only whitespace.
     * setYCNormalValue, setYKValue and the YX decoders swap it in before calling setValue.
     */
    public static final String emptyValue = "-";

    private static DataMgr mService = null;
    /**
     * The YC point whose userDefined1 is "deviceSN", captured in setup. When its decoded value
     * changes, setYCNormalValue also pushes it to LocalUserManager's device.
     */
    private YCPoint mSnPoint;

    private DataMgr() {
    }

    /**
     * Creates the shared instance on the first call and returns the same object afterwards; every
     * table below lives on that one object.
     */
    public static DataMgr getInstance() {
        if (mService == null) {
            synchronized (DataMgr.class) {
                mService = new DataMgr();
            }
        }
        return mService;
    }

    /**
     * Change flags for one parseYCData pass. setYCNormalValue raises the flag matching a changed
     * point's yc_key, yc_base or yc_run category, and parseYCData posts the matching events and
     * clears them.
     */
    private boolean mKey = false;
    private boolean mBase = false;
    private boolean mRun = false;

    /**
     * Group definitions keyed by group name, supplied by setup. getRunGroupList and
     * getSetGroupList read each group's sort order from here and skip any name not present.
     */
    private Map<String, YGroup> groupMap;
    private MonitorService mMonitorService;
    private SettingService mSettingService;
    private RecordService mRecordService;

    /**
     * The block whose property is "privilegePassword". setup leaves it out of ykGroupMap and does
     * not index its member points in ykPointMap, so responses at those addresses are not decoded
     * as YK data by parseData.
     */
    private YKBlock ykPasswordBlock;
    private YKBlock ykTimeBlock;

    /**
     * The block in group "yk_curve_time". If several blocks share that group, the last one in the
     * setup list is kept.
     */
    private YKBlock ykCurveTimeBlock;

    /**
     * These two edit flags are only stored and returned through their getter and setter; nothing
     * else in this class reads them.
     */
    private boolean editChargeDischargeTime = false;

    private boolean editCurveTime = false;

    /**
     * Role value of the current user, copied in updateUserRole. A point counts as active when its
     * own userType is greater than or equal to this value.
     */
    private int mUserType;  // 用户权限
    // 所有可能用到的监控点
    private Map<Double, IAnalysisPoint> allMap = new LinkedHashMap<>();
    // 与当前权限匹配的点
    private Map<Double, IAnalysisPoint> allActiveMap = new LinkedHashMap<>();

    // 遥测
    private Map<Double, YCPoint> ycMap = new LinkedHashMap<>();
    /**
     * Key and base YC lists, kept in ascending sort order by ycListAddPointWithSort. setup fills
     * them with every point; updateUserRole rebuilds them with only the points the role allows.
     */
    private ArrayList<IAnalysisPoint> keyParamList = new ArrayList<>();
    private ArrayList<IAnalysisPoint> baseParamList = new ArrayList<>();
    /**
     * yc_run points bucketed by group name. It is a HashMap, so key order is arbitrary, and
     * getRunGroupList imposes the order using groupMap.
     */
    private Map<String, YCRunGroup> runParamMap = new HashMap<>();
    /**
     * Cached sorted result of getSetGroupList. updateYKAnaBaseData empties it, so the next call
     * rebuilds it from the filtered ykGroupMap.
     */
    private List<YGroup> setGroupList;

    // 报警
    private Map<Double, YXPoint> yxMap = new LinkedHashMap<>();
    /**
     * Every yx_alarm point by address, whatever its current value. alarmList below holds only
     * raised alarms: updateYXAnaBaseData seeds it with those at "1", and the decoders add or
     * remove entries as values change.
     */
    private Map<Double, YXPoint> alarmMap = new LinkedHashMap<>();
    private List<YXPoint> alarmList = new ArrayList<>();

    // 遥控
    private Map<Double, IYKPoint> ykMap = new LinkedHashMap<>();
    /**
     * Every addressable control value keyed by address: each single YKPoint plus the member points
     * of each non-password block. parseData uses it to recognise YK responses, and parseYKValue
     * uses it to copy YX and YC values onto control points.
     */
    private Map<Double, IYKPoint> ykPointMap = new HashMap<>();
    /**
     * Role-filtered counterpart of ykPointMap, rebuilt in updateYKAnaBaseData. Hidden points and
     * blocks are left out.
     */
    private Map<Double, IYKPoint> ykActiveMap = new HashMap<>();  // 遥控可用数据
    /**
     * Control points and blocks grouped by group name. setup groups everything except the password
     * block; updateYKAnaBaseData regroups only the non-hidden entries the role allows.
     */
    private Map<String, YKGroup> ykGroupMap = new HashMap<>();

    /**
     * Lazily built, sorted list of run groups. getRunGroupList fills it on demand, and
     * updateYCAnaBaseData drops it so it is rebuilt after a role change.
     */
    private List<YGroup> runGroupList;

    /**
     * Replaces the point tables with freshly loaded definitions. Points are indexed by address, so
     * a later point with the same address overwrites an earlier one in the maps, yet both are
     * still added to the lists and groups. No role filtering happens here; call updateUserRole
     * afterwards to narrow the lists.
     */
    public void setup(List<YXPoint> yxList, List<YCPoint> ycList, List<YKPoint> ykList,
                      List<YKBlock> ykBlockList, Map<String, YGroup> groupMap) {
        // The services are created only once and survive repeated setup calls.
        if (mMonitorService == null) {
            mMonitorService = new MonitorService();
        }
        if (mSettingService == null) {
            mSettingService = new SettingService();
        }
        // Stored by reference; later changes to the caller's map show up in group lookups.
        this.groupMap = groupMap;

        allMap.clear();
        yxMap.clear();
        alarmMap.clear();
        alarmList.clear();

        for (YXPoint point : yxList) {
            allMap.put(point.getAddr(), point);
            yxMap.put(point.getAddr(), point);
            // The alarm category comes from userDefined2. Alarms are indexed here regardless of
            // their current value, and alarmList is left empty until updateUserRole seeds it.
            if ("yx_alarm".equals(point.getUserDefined2())) {
                alarmMap.put(point.getAddr(), point);
            }
        }

        ycMap.clear();
        keyParamList.clear();
        baseParamList.clear();
        runParamMap.clear();


        for (YCPoint point : ycList) {
            allMap.put(point.getAddr(), point);
            ycMap.put(point.getAddr(), point);
            // If several points carry the deviceSN tag, the last one wins.
            if ("deviceSN".equals(point.getUserDefined1())) {
                mSnPoint = point;

            }

            // yc_key and yc_base points go into the sorted lists, and yc_run points into per-group
            // buckets. Points in any other category are only indexed by address.
            if ("yc_key".equals(point.getUserDefined2())) {
                ycListAddPointWithSort(keyParamList, point);
            } else if ("yc_base".equals(point.getUserDefined2())) {

                ycListAddPointWithSort(baseParamList, point);
            } else if ("yc_run".equals(point.getUserDefined2())) {
                // The first point of a group creates its YCRunGroup, and later points are
                // appended. Points inside a group therefore keep input order, not sort order.
                YCRunGroup runGroup = runParamMap.get(point.getGroup());
                if (runGroup != null) {
                    runGroup.getPoints().add(point);
                } else {
                    runGroup = new YCRunGroup(point.getGroup());
                    runParamMap.put(point.getGroup(), runGroup);
                    runGroup.getPoints().add(point);
                }
            }
        }

        ykMap.clear();
        ykPointMap.clear();
        ykGroupMap.clear();

        for (YKPoint point : ykList) {
            // ykMap keeps the definitions and ykPointMap the addressable values; for a single
            // point, both hold the same object.
            ykMap.put(point.getAddr(), point);
            ykPointMap.put(point.getAddr(), point);
            YKGroup group = ykGroupMap.get(point.getGroup());
            if (group == null) {
                group = new YKGroup(point.getGroup());
                ykGroupMap.put(point.getGroup(), group);
            }
            group.getPoints().add(point);
        }

        for (YKBlock point : ykBlockList) {
            ykMap.put(point.getAddr(), point);
            // The password block is still entered in ykMap above, so updateYKAnaBaseData sees it
            // like any other entry.
            if ("privilegePassword".equals(point.getProperty())) {
                ykPasswordBlock = point;
            } else {
                // Blocks in group yk_time or yk_curve_time are remembered for direct access and
                // are still grouped below like any other block.
                if ("yk_time".equals(point.getGroup())) {
                    ykTimeBlock = point;
                }
                if ("yk_curve_time".equals(point.getGroup())) {
                    ykCurveTimeBlock = point;
                }
                YKGroup group = ykGroupMap.get(point.getGroup());
                if (group == null) {
                    group = new YKGroup(point.getGroup());
                    ykGroupMap.put(point.getGroup(), group);
                }
                group.getPoints().add(point);

                // Each member point is indexed by its own address, so register reads that cover a
                // block decode onto its individual members.
                for (YKBlockPoint blockPoint : point.getPointList()) {
                    ykPointMap.put(blockPoint.getAddr(), blockPoint);
                }
            }
        }

        // Tells listeners that the key, base and run lists were rebuilt, even though no value has
        // been decoded yet.
        RxBus.get().post("event_code_device_key", "");
        RxBus.get().post("event_code_device_base", "");
        RxBus.get().post("event_code_device_run", "");
    }

    /**
     * Creates the RecordService on the first call and hands it the eight record point lists.
     * parseRecordData and recordModeList call mRecordService, which only this method creates, so
     * this must run before them.
     */
    public void setupRecord( List<RecordPoint> totalList1,List<RecordPoint> totalList2,List<RecordPoint> totalList3,
                             List<RecordPoint> totalList4,List<RecordPoint> totalList5,List<RecordPoint> totalList6,
                             List<RecordPoint> totalList7,List<RecordPoint> totalList8){
        if (mRecordService == null){
            mRecordService = new RecordService();
        }

        mRecordService.setupRecord( totalList1,totalList2,totalList3,totalList4,totalList5,  totalList6, totalList7,  totalList8);
    }

    /**
     * Re-applies role filtering. It reads the current role, empties the active map and the YC
     * lists, then rebuilds the YX, YC and YK views in that order. The lists are cleared here
     * rather than inside the passes because both the YX and the YC pass add to them.
     */
    public void updateUserRole() {
        // The role is read live from LocalUserManager. The decoders also read it live for alarm
        // updates, while the filtering passes use this cached copy.
        mUserType = LocalUserManager.getRole().getValue();

        allActiveMap.clear();

        // 遥测
        keyParamList.clear();
        baseParamList.clear();
        runParamMap.clear();

        // yx
        updateYXAnaBaseData();
        // yc
        updateYCAnaBaseData();
        // yk
        updateYKAnaBaseData();

    }


    // 报警更新
    private void updateYXAnaBaseData() {
        // 报警
        alarmMap.clear();
        // alarmList is rebuilt from scratch, so alarms the new role may not see disappear here.
        alarmList.clear();
        for (YXPoint point : yxMap.values()) {
            // Keeps points whose userType is at least the role value. For example, with a role
            // value of 2, points with userType 2 or 3 stay and points with userType 1 are dropped.
            if (point.getUserType() >= mUserType) {
                allActiveMap.put(point.getAddr(), point);
                // 报警
                if ("yx_alarm".equals(point.getUserDefined2())) {
                    alarmMap.put(point.getAddr(), point);

                    // Seeding only checks for exactly "1". The decoders later treat any value
                    // other than "0" as raised.
                    if ("1".equals(point.getValue())) {
                        alarmList.add(point);
                    }

                    // 遥测
                } else if ("yc_key".equals(point.getUserDefined2())) {
                    ycListAddPointWithSort(keyParamList, point);
                } else if ("yc_base".equals(point.getUserDefined2())) {
                    ycListAddPointWithSort(baseParamList, point);
                } else if ("yc_run".equals(point.getUserDefined2())) {
                    YCRunGroup runGroup = runParamMap.get(point.getGroup());
                    if (runGroup != null) {
                        runGroup.getPoints().add(point);
                    } else {
                        runGroup = new YCRunGroup(point.getGroup());
                        runParamMap.put(point.getGroup(), runGroup);
                        runGroup.getPoints().add(point);
                    }
                }
            }
        }


    }


    // 遥测更新
    private void updateYCAnaBaseData() {
        // 遥测
        for (YCPoint point : ycMap.values()) {
            // Same role threshold as the YX pass. Because the lists were cleared in
            // updateUserRole, YC points are inserted among any YX points already added there.
            if (point.getUserType() >= mUserType) {
                allActiveMap.put(point.getAddr(), point);
                if ("yc_key".equals(point.getUserDefined2())) {
                    ycListAddPointWithSort(keyParamList, point);
                } else if ("yc_base".equals(point.getUserDefined2())) {
                    ycListAddPointWithSort(baseParamList, point);
                } else if ("yc_run".equals(point.getUserDefined2())) {
                    YCRunGroup runGroup = runParamMap.get(point.getGroup());
                    if (runGroup != null) {
                        runGroup.getPoints().add(point);
                    } else {
                        runGroup = new YCRunGroup(point.getGroup());
                        runParamMap.put(point.getGroup(), runGroup);
                        runGroup.getPoints().add(point);
                    }
                }
            }
        }

        // 运行参数分组需重新生成
        if (runGroupList != null) {
            // Clearing also empties the list object any caller still holds. Setting the field to
            // null makes the next getRunGroupList call rebuild from the refreshed runParamMap.
            runGroupList.clear();
            runGroupList = null;
        }
    }

    /**
     * Insertion sort for one element. The point goes in before the first entry with a strictly
     * greater sort value, so equal values keep arrival order. Example: sorts [1,3,5] plus a new 3
     * gives [1,3,3(new),5]; plus a 7 appends at the end.
     */
    private void ycListAddPointWithSort(ArrayList<IAnalysisPoint> list, IAnalysisPoint point) {

        boolean isadd = false;
        int index = 0;
        while (index < list.size()) {
            // Strict comparison is what places equal sort values after the existing ones.
            if (list.get(index).getSort() > point.getSort()) {
                list.add(index, point);
                isadd = true;
                break;
            }
            index++;
        }

        if (!isadd) {
            list.add(point);
        }
    }


    /**
     * Returns the live map, not a copy, so callers see values change as responses are decoded.
     */
    public Map<Double, YCPoint> getYcMap() {
        return ycMap;
    }

    // 遥调更新
    private void updateYKAnaBaseData() {
        // Clears the group and active maps and the cached set group list before regrouping.
        // Without clearing setGroupList, getSetGroupList would keep returning groups built for the
        // previous role.
        ykGroupMap.clear();
        ykActiveMap.clear();
        if (setGroupList != null) {
            setGroupList.clear();
        }

        for (Double key : ykMap.keySet()) {

            IYKPoint point = ykMap.get(key);
            // Hidden entries are skipped before the role check, so no role ever sees them in the
            // groups or the active map.
            if (point.getHidden()) {
                continue;
            } else if (point.getUserType() >= mUserType) {
                // Type 1 is handled as a single YKPoint. Every other type is cast to YKBlock, and
                // its member points are added to the active map one by one.
                if (point.getType() == 1) {
                    YKPoint tmpPoint = (YKPoint) point;
                    ykActiveMap.put(tmpPoint.getAddr(), tmpPoint);
                } else {
                    for (YKBlockPoint blockPoint : ((YKBlock) point).getPointList()) {
                        ykActiveMap.put(blockPoint.getAddr(), blockPoint);
                    }
                }

                // 遥调
                YKGroup group = ykGroupMap.get(point.getGroup());
                if (group == null) {
                    group = new YKGroup(point.getGroup());
                    ykGroupMap.put(point.getGroup(), group);
                }
                group.getPoints().add(point);
            }
        }

    }

    /**
     * Entry point for one Modbus read. fixBeginAddr is the decimal start address as text, parsed
     * to the Double key used by every map. A response with empty data returns at once, before
     * success is checked; a failed response is ignored.
     */
    public void parseData(ModbusResponse response, String fixBeginAddr) {

        Log.e("wjw_parData",fixBeginAddr);

        if (response.getData().length() == 0) return;

        if (response.isSuccess()) {
            Double dAddr = Double.parseDouble(fixBeginAddr);
            // allMap holds only YX and YC points, so a start address found there is decoded as YX
            // or YC. Only otherwise is ykPointMap consulted. An address found in neither is
            // dropped.
            IAnalysisPoint point = allMap.get(dAddr);
            if (point == null) {
                IYKPoint ykPoint = ykPointMap.get(dAddr);
                if (ykPoint != null) {
                    parseYKData(response, fixBeginAddr);
                }
            } else {
                // Point types other than YX and YC fall through the switch and are ignored.
                switch (point.getPointType()) {
                    case YX:
                        parseYXData(response, fixBeginAddr);
                        break;
                    case YC:
                        parseYCData(response, fixBeginAddr);
                        break;
                }
            }

        }
    }

    /**
     * Steps one address at a time from the start until it reaches a YX point. That point's
     * register type selects the decoder, which is still given the original start address.
     */
    private void parseYXData(ModbusResponse response, String fixBeginAddr) {

        Double addr = Double.parseDouble(fixBeginAddr);
        YXPoint point = null;
        while (point == null && addr < addr + response.getBytesDat().length) {
            Double tmpAddr = addr + 1;
            point = yxMap.get(addr);
            if (point == null) {
                addr = tmpAddr;
                continue;
            }

            // Register type 81 goes to the bit decoder and 83 to the status decoder. Any other
            // type leaves the response undecoded.
            if (point.getRegType() == 81) {
                parseYXBoolData(response, fixBeginAddr);
            } else if (point.getRegType() == 83) {
                parseYXStatusData(response, fixBeginAddr);

            }
            break;
        }

    }

    /**
     * Decodes a response into single-bit YX values. The layout depends on the response function
     * code; any value that setValue reports as changed may update alarmList, and the events at the
     * end are posted only if at least one changed.
     */
    private void parseYXBoolData(ModbusResponse response, String fixBeginAddr) {
        Double addr = Double.parseDouble(fixBeginAddr);
        int loop = 0;
        boolean isUpdate = false;
        while (loop < response.getBytesDat().length) {
            // Function code 2: each byte carries eight values, least significant bit first, one
            // address per bit.
            if (response.getFc() == 2) {
                byte[] tmp = new byte[1];
                // Copies at most the bytes that remain. If the data ends early, the rest of tmp
                // keeps its earlier or zero content.
                System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);

                int doloop = 0;
                while (doloop < 8) {
                    Double tmpAddr = addr + 1;
                    YXPoint point = yxMap.get(addr);
                    if (point != null) {
                        // Example: byte 0x05 starting at address 10 gives 10="1", 11="0", 12="1"
                        // and 13 to 17="0".
                        String value = String.valueOf((tmp[0] >> doloop) & 1);

                        // A control point sharing this address receives the same bit value,
                        // whether or not the YX value changed.
                        parseYKValue(addr, value);

                        if (StringUtils.isTrimEmpty(value)) {
                            value = emptyValue;
                        }

                        if (point.setValue(value)) {
                            // The alarm list changes only for roles allowed to see the point, and
                            // only when setValue reports a change.
                            if (point.getUserType() >= LocalUserManager.getRole().getValue()) {
                                if ("yx_alarm".equals(point.getUserDefined2())) {
                                    if ("0".equals(point.getValue())) {
                                        alarmList.remove(point);
                                    } else {
                                        alarmList.add(point);
                                    }


                                }
                            }
                            isUpdate = true;
                        }
                    }
                    doloop++;
                    addr = tmpAddr;
                }
                loop++;
            } else if (response.getFc() == 3) {
                // Function code 3: each two-byte word carries sixteen values. Bit n of the word at
                // address A is keyed as A + n/100.
                byte[] tmp = new byte[2];
                System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);

                int dataLoop = 0;
                while (dataLoop < 16) {
                    // Example: bit 3 of the word at address 100 is looked up as 100.03, and bit 12
                    // as 100.12.
                    Double tmpAddr = addr + dataLoop / 100.0;
                    YXPoint point = yxMap.get(tmpAddr);
                    int intValue = ByteUtils.bytes2Int(tmp);
                    if (point != null) {

                        String value = String.valueOf((intValue >> dataLoop) & 1);

                        parseYKValue(tmpAddr, value);

                        if (StringUtils.isTrimEmpty(value)) {
                            value = emptyValue;
                        }

                        if (point.setValue(value)) {
                            if (point.getUserType() >= LocalUserManager.getRole().getValue()) {
                                if ("yx_alarm".equals(point.getUserDefined2())) {
                                    if ("0".equals(point.getValue())) {
                                        alarmList.remove(point);
                                    } else {
                                        alarmList.add(point);
                                    }


                                }
                            }
                            isUpdate = true;
                        }
                    }
                    dataLoop++;
                }
                // The next word belongs to the next whole address, so the fractional bit keys
                // restart from .00.
                addr = addr + 1;
                loop += 2;
            } else {
                // Any other function code stops decoding; values already set still trigger the
                // events below.
                break;
            }
        }


        if (isUpdate) {
            RxBus.get().post("event_code_alarm", "");
            RxBus.get().post("event_code_device_setting", "");
        }
    }

    /**
     * Decodes status-style YX values, choosing the layout from the function code configured on the
     * point at the start address rather than from the response.
     */
    private void parseYXStatusData(ModbusResponse response, String fixBeginAddr) {

        Double addr = Double.parseDouble(fixBeginAddr);

        YXPoint firstPoint = yxMap.get(addr);

        // Unlike parseYXData, this needs a point exactly at the start address; otherwise nothing
        // is decoded.
        if (firstPoint == null) return;

        int loop = 0;
        boolean isUpdate = false;
        while (loop < response.getBytesDat().length) {
            // Funcode "2" unpacks eight bits per byte, one address per bit, exactly as the
            // function code 2 branch of parseYXBoolData does.
            if (firstPoint.getFuncode().equals("2")) {
                byte[] tmp = new byte[1];
                System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);

                int doloop = 0;
                while (doloop < 8) {
                    Double tmpAddr = addr + 1;
                    YXPoint point = yxMap.get(addr);
                    if (point != null) {
                        String value = String.valueOf((tmp[0] >> doloop) & 1);

                        parseYKValue(addr, value);

                        if (StringUtils.isTrimEmpty(value)) {
                            value = emptyValue;
                        }


                        if (point.setValue(value)) {
                            if (point.getUserType() >= LocalUserManager.getRole().getValue()) {
                                if ("yx_alarm".equals(point.getUserDefined2())) {
                                    if ("0".equals(point.getValue())) {
                                        alarmList.remove(point);
                                    } else {
                                        alarmList.add(point);
                                    }

                                }
                            }
                            isUpdate = true;
                        }
                    }
                    doloop++;
                    addr = tmpAddr;
                }
                loop++;
            } else if (firstPoint.getFuncode().equals("3") || firstPoint.getFuncode().equals("4")) {
                byte[] tmp = new byte[2];
                System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                Double tmpAddr = addr + 1;
                YXPoint point = yxMap.get(addr);
                if (point != null) {

                    // Example: bytes 0x00 0x02 would be stored as "2", which counts as raised,
                    // provided bytes2Int reads the first byte as the high byte.
                    String value = String.valueOf(ByteUtils.bytes2Int(tmp));

                    parseYKValue(addr, value);

                    if (StringUtils.isTrimEmpty(value)) {
                        value = emptyValue;
                    }


                    if (point.setValue(value)) {
                        if (point.getUserType() >= LocalUserManager.getRole().getValue()) {
                            if ("yx_alarm".equals(point.getUserDefined2())) {
                                if ("0".equals(point.getValue())) {
                                    alarmList.remove(point);
                                } else if (!alarmList.contains(point)) {
                                    alarmList.add(point);
                                }

                            }
                        }
                        isUpdate = true;
                    }
                }
                addr = tmpAddr;
                loop += 2;
            } else {
                // An unrecognised funcode exits before any value is set, so no events are posted.
                return;
            }
        }
        // Status values may also feed the run parameter screens, so this decoder posts the run
        // event as well.
        if (isUpdate) {
            RxBus.get().post("event_code_alarm", "");
            RxBus.get().post("event_code_device_setting", "");
            RxBus.get().post("event_code_device_run", "");
        }
    }

    /**
     * Walks the response one register (two bytes) at a time, matching each address to a YC point.
     * The point's register type decides how many bytes and addresses it consumes. Events are
     * posted once at the end, per category, only for categories in which a value changed.
     */
    private void parseYCData(ModbusResponse response, String fixBeginAddr) {
        Double addr = Double.parseDouble(fixBeginAddr);
        // The flags are reset first so that only changes from this response trigger events.
        mBase = false;
        mKey = false;
        mRun = false;
        int loop = 0;
        while (loop < response.getBytesDat().length) {
            YCPoint point = ycMap.get(addr);
            // An address with no YC point skips one register, keeping loop (bytes) and addr
            // (registers) in step.
            if (point == null) {
                addr = addr + 1;
                loop += 2;
                continue;
            }

            // Types 3 and 4 read one register and types 5 and 6 read two, converted with the
            // unsigned and signed ByteUtils helpers of the matching width; type 9 reads text.
            switch (point.getRegType()) {
                case 3: {
                    byte[] tmp = new byte[2];
                    System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                    int value = ByteUtils.bytes2Int(tmp);
                    // Widened to long so that every numeric type shares setYCValue and its ratio
                    // scaling.
                    setYCValue(point, (long) value);
                    addr = addr + 1;
                    loop += 2;
                    break;
                }

                case 4: {
                    byte[] tmp = new byte[2];
                    System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                    int value = ByteUtils.bytes2SignedInt(tmp);
                    setYCValue(point, (long) value);
                    addr = addr + 1;
                    loop += 2;
                    break;
                }
                // A four-byte value spans two registers, so the address advances by 2 while the
                // byte offset advances by 4.
                case 5: {
                    byte[] tmp = new byte[4];
                    System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                    long value = ByteUtils.bytes2Long(tmp);
                    setYCValue(point, value);
                    addr = addr + 2;
                    loop += 4;
                    break;
                }
                case 6: {
                    byte[] tmp = new byte[4];
                    System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                    long value = ByteUtils.bytes2SignedLong(tmp);
                    setYCValue(point, value);
                    addr = addr + 2;
                    loop += 4;
                    break;
                }
                // Text register. The first field of regParam is the byte length; the parameter
                // must have exactly two comma-separated fields. Example: "20,x" reads 20 bytes,
                // trims them and advances the address by 10 registers.
                case 9: {
                    String[] regParms = point.getRegParam().split(",");
                    if (regParms.length == 2) {
                        int size = Integer.parseInt(regParms[0]);
                        byte[] tmp = new byte[size];
                        System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                        String value = ByteUtils.bytes2String(tmp).trim();
                        setYCNormalValue(point, value);
                        // Integer division: an odd byte size advances the address by one register
                        // less than the bytes consumed.
                        addr = addr + size / 2;
                        loop += size;
                    }
                    break;
                }

                // Unknown register types skip a single register.
                default:
                    addr = addr + 1;
                    loop += 2;
                    break;
            }
        }

        // The setting event goes out first for any change, followed by the category-specific
        // events.
        if (mKey || mBase || mRun)
            RxBus.get().post("event_code_device_setting", "");
        if (mKey) {
            RxBus.get().post("event_code_device_key", "");
            mKey = false;
        }

        if (mBase) {
            RxBus.get().post("event_code_device_base", "");
            mBase = false;
        }

        if (mRun) {
            RxBus.get().post("event_code_device_run", "");
            mRun = false;
        }
    }

    /**
     * A ratio of exactly 1 combined with userDefined1 "hex" renders hexadecimal, for example 255
     * becomes "0xff". Every other point gets the decimal value scaled by mulutiRatioValue.
     */
    private void setYCValue(YCPoint point, Long value) {
        if (point.getRatio() == 1 && "hex".equals(point.getUserDefined1())) {
            setYCNormalValue(point, "0x" + Long.toHexString(value));
        } else {
            setYCNormalValue(point, mulutiRatioValue(value, point.getRatio()));
        }
    }

    /**
     * Decodes a response whose start address is a control point. Bit-type registers (81, 83)
     * unpack eight values per byte; everything else is walked register by register like
     * parseYCData.
     */
    private void parseYKData(ModbusResponse response, String fixBeginAddr) {

        Double addr = Double.parseDouble(fixBeginAddr);

        // 获取第一个
        IYKPoint point = ykPointMap.get(addr);
        if (point == null) {
            return;
        }

        // The branch is chosen once from the first point, so the whole response is decoded with
        // that point's layout.
        if (81 == point.getRegType() || 83 == point.getRegType()) {
            int loop = 0;
            byte[] tmp = new byte[1];

                while (loop < response.getBytesDat().length) {
                    // Values are written straight through setValue without the empty placeholder
                    // or change tracking.
                    System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);

                    int doloop = 0;
                    while (doloop < 8) {
                        Double tmpAddr = addr + 1;
                        IYKPoint pointTmp = ykPointMap.get(addr);
                        if (pointTmp != null) {
                            String value = String.valueOf((tmp[0] >> doloop) & 1);
                            pointTmp.setValue(value);
                        }
                        doloop++;
                        addr = tmpAddr;
                    }
                    loop++;
                }

        } else {

            // Register layout matching parseYCData, except that every number is scaled by the
            // ratio and there is no hex rendering.
            int loop = 0;
            while (loop < response.getBytesDat().length) {
                IYKPoint point1 = ykPointMap.get(addr);
                if (point1 == null) {
                    addr = addr + 1;
                    loop += 2;
                    continue;
                }

                Log.d("wjw_parse_yk",""+addr);
                switch (point1.getRegType()) {
                    case 3: {
                        byte[] tmp = new byte[2];
                        System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                        int value = ByteUtils.bytes2Int(tmp);
                        setYKValue(point1, mulutiRatioValue(value, point1.getRatio()));
                        addr = addr + 1;
                        loop += 2;
                        break;
                    }

                    case 4: {
                        byte[] tmp = new byte[2];
                        System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                        int value = ByteUtils.bytes2SignedInt(tmp);
                        setYKValue(point1, mulutiRatioValue(value, point1.getRatio()));
                        addr = addr + 1;
                        loop += 2;
                        break;
                    }
                    case 5: {
                        byte[] tmp = new byte[4];
                        System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                        long value = ByteUtils.bytes2Long(tmp);
                        setYKValue(point1, mulutiRatioValue(value, point1.getRatio()));
                        addr = addr + 2;
                        loop += 4;
                        break;
                    }

                    case 6: {
                        byte[] tmp = new byte[4];
                        System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                        long value = ByteUtils.bytes2SignedLong(tmp);
                        setYKValue(point1, mulutiRatioValue(value, point1.getRatio()));
                        addr = addr + 2;
                        loop += 4;
                        break;
                    }

                    case 9: {
                        String[] regParms = point1.getRegParam().split(",");
                        if (regParms.length == 2) {
                            int size = Integer.parseInt(regParms[0]);
                            byte[] tmp = new byte[size];
                            System.arraycopy(response.getBytesDat(), loop, tmp, 0, tmp.length > response.getBytesDat().length - loop ? response.getBytesDat().length - loop : tmp.length);
                            String value = ByteUtils.bytes2String(tmp).trim();
                            setYKValue(point1, value);
                            addr = addr + size / 2;
                            loop += size;
                        }
                        break;
                    }
                    default:
                        addr = addr + 1;
                        loop += 2;
                        break;
                }
            }
        }

        // Posted unconditionally, even when no address matched a control point.
        RxBus.get().post("event_code_device_setting", "");
    }

    /**
     * Copies a decoded YX or YC value onto the control point at the same address, but only for
     * control types 1 and 3; other types keep their own decoded value.
     */
    private void parseYKValue(Double tmpAddr, String value) {
        IYKPoint pointYK = ykPointMap.get(tmpAddr);
        if (pointYK != null && (pointYK.getType() == 1 || pointYK.getType() == 3)) {
            pointYK.setValue(value);
        }
    }

    /**
     * Scales a raw integer by the point's ratio using BigDecimal, rounding half up. Ratios 1, 0.1,
     * 0.01 and 0.001 give 0, 1, 2 and 3 decimals; any other ratio gives 2.
     */
    private String mulutiRatioValue(long data, double ratio) {
        int point = 2;
        if (ratio == 1) {
            point = 0;
        } else if (ratio == 0.1) {
            point = 1;
        } else if (ratio == 0.01) {
            point = 2;
        } else if (ratio == 0.001) {
            point = 3;
        }
        // Going through strings avoids binary rounding in the product. Example: 1234 with ratio
        // 0.1 gives "123.4"; 1234 with ratio 0.5 gives "617.00"; 7 with ratio 1 gives "7".
        return new BigDecimal(data + "").multiply(new BigDecimal(ratio + "")).setScale(point, BigDecimal.ROUND_HALF_UP).toString();
    }


    /**
     * Final step for every YC value. It substitutes the placeholder, raises the category flags
     * only when setValue reports a change, and then always copies the value onto a control point
     * at the same address.
     */
    private void setYCNormalValue(YCPoint point, String value) {
        if (StringUtils.isTrimEmpty(value)) {
            value = emptyValue;
        }
        if (point.setValue(value)) {
            // 基础参数
            if (!mBase && "yc_base".equals(point.getUserDefined2())) {
                mBase = true;
            }
            // 运行参数
            if (!mRun && "yc_run".equals(point.getUserDefined2())) {
                mRun = true;
            }

            // 关键参数
            if (!mKey && "yc_key".equals(point.getUserDefined2())) {
                mKey = true;
            }

            // Keeps the device record's serial number in step with the decoded SN register.
            if ("deviceSN".equals(point.getUserDefined1()))
                LocalUserManager.getDevice().setSn(value);
        }

        // 遥测值 也可能是遥调值
        parseYKValue(point.getAddr(), value);
        IYKPoint ykPoint = ykPointMap.get(point.getAddr());
        if (ykPoint != null && (ykPoint.getType() == 1 || ykPoint.getType() == 3)) {
            ykPoint.setValue(value);
        }
    }

    /**
     * Stores a control value with the empty placeholder applied. Change reporting from setValue is
     * ignored here.
     */
    private void setYKValue(IYKPoint point, String value) {
        if (StringUtils.isTrimEmpty(value)) {
            value = emptyValue;
        }
        point.setValue(value);
    }

    /**
     * Returns the live sorted lists, which updateUserRole clears and refills.
     */
    public List<IAnalysisPoint> getKeyParamList() {
        return keyParamList;
    }

    public List<IAnalysisPoint> getBaseParamList() {
        return baseParamList;
    }


    /**
     * Builds the run group list lazily, ordered by each group's sort value from groupMap. It stays
     * cached until updateYCAnaBaseData drops it.
     */
    public List<YGroup> getRunGroupList() {
        if (runGroupList == null) {
            runGroupList = new ArrayList<>();
            for (String key : runParamMap.keySet()) {

                YGroup ycGroup = groupMap.get(key);
                // A run group name with no definition in groupMap is left out of the list.
                if (ycGroup == null) continue;
                if (runGroupList.size() == 0) {
                    runGroupList.add(ycGroup);
                } else {
                    boolean isadd = false;
                    int index = 0;
                    while (index < runGroupList.size()) {
                        YGroup group = runGroupList.get(index);
                        // Strict comparison places a group after existing groups with the same
                        // sort value. Because runParamMap is a HashMap, the order among such ties
                        // is not fixed.
                        if (ycGroup.getSort() < group.getSort()) {
                            runGroupList.add(index, ycGroup);
                            isadd = true;
                            break;
                        }
                        index++;
                    }

                    if (!isadd) {
                        runGroupList.add(ycGroup);
                    }
                }
            }
        }

        return runGroupList;
    }

    /**
     * Rebuilt whenever the list is null or empty. If no group name matches groupMap, the list
     * stays empty and is rebuilt on every call.
     */
    public List<YGroup> getSetGroupList() {
        if (setGroupList == null || setGroupList.size() == 0) {
            setGroupList = new ArrayList<>();
            for (String key : ykGroupMap.keySet()) {

                YGroup ykGroup = groupMap.get(key);
                if (ykGroup == null) continue;
                if (setGroupList.size() == 0) {
                    setGroupList.add(ykGroup);
                } else {
                    boolean isadd = false;
                    int index = 0;
                    while (index < setGroupList.size()) {
                        YGroup group = setGroupList.get(index);
                        if (ykGroup.getSort() < group.getSort()) {
                            setGroupList.add(index, ykGroup);
                            isadd = true;
                            break;
                        }
                        index++;
                    }

                    if (!isadd) {
                        setGroupList.add(ykGroup);
                    }
                }
            }
        }

        return setGroupList;
    }

    /**
     * Returns the live alarm list, which the decoders change in place as alarms rise and clear.
     */
    public List<YXPoint> getAlarmList() {
        if (alarmList == null) {
            alarmList = new ArrayList<>();
        }

        return alarmList;
    }

    /**
     * Looks up a run group in the role-filtered map; it returns null for a group with no visible
     * points.
     */
    public YCRunGroup getGroup(String key) {
        return runParamMap.get(key);
    }

    public YKGroup getYKGroup(String key) {
        return ykGroupMap.get(key);
    }

    /**
     * These return null when setup found no matching block, so callers must handle a missing
     * block.
     */
    public YKBlock getPasswordBlock() {
        return ykPasswordBlock;
    }


    public YCPoint getSnPoint(){
        return mSnPoint;
    }

    public YKBlock getTimeBlock() {
        return ykTimeBlock;

    }
    public YKBlock getYkCurveTimeBlock() {
        return ykCurveTimeBlock;

    }


    /**
     * Delegates to the RecordService created by setupRecord.
     */
    public List<RecordData> parseRecordData(byte[] bytes, LocalRecordUtils.RecordType type) {
        return mRecordService.parseRecordData(bytes, type);
    }



    public boolean isEditChargeDischargeTime() {
        return editChargeDischargeTime;
    }

    public void setEditChargeDischargeTime(boolean editChargeDischargeTime) {
        this.editChargeDischargeTime = editChargeDischargeTime;
    }

    public boolean isEditCurveTime() {
        return editCurveTime;
    }

    public void setEditCurveTime(boolean editCurveTime) {
        this.editCurveTime = editCurveTime;
    }


    /**
     * Same dependency on setupRecord as parseRecordData.
     */
    public  Map<String, LocalRecordUtils.RecordModeType> recordModeList(LocalRecordUtils.RecordType type){
        return mRecordService.recordModeList(type);
    }

}
