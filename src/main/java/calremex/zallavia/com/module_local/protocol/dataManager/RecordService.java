/*
 * Keeps eight lookup tables from point code to RecordPoint, a normal and a screen table for each
 * of four record kinds, and uses them to turn raw history bytes into display rows. setupRecord
 * must run first: it creates or refills the tables, and parseRecordData reads them without a null
 * check. parseRecordData picks the screen or normal set from LocalUserManager.getRecordMode() and
 * the table within it from its RecordType argument. recordModeList offers the two mode labels only
 * when the screen table for that kind has entries.
 */
package calremex.zallavia.com.module_local.protocol.dataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.obmebex.fastgo.common.Fastgo;

import calremex.zallavia.com.module_common.utils.Utils;
import calremex.zallavia.com.module_local.R;
import calremex.zallavia.com.module_local.model.entity.RecordData;
import calremex.zallavia.com.module_local.model.entity.RecordPoint;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.util.ByteUtils;
import calremex.zallavia.com.module_local.util.LocalRecordUtils.RecordModeType;
import calremex.zallavia.com.module_local.util.LocalRecordUtils.RecordType;

import static calremex.zallavia.com.module_local.util.LocalRecordUtils.RecordModeType.RecordNormalMode;
import static calremex.zallavia.com.module_local.util.LocalRecordUtils.RecordModeType.RecordScreenMode;

public class RecordService {
    /**
     * key code: value: point
     */
    private Map<Integer,RecordPoint> gridMap;
    /**
     * Screen-mode tables: parseRecordData reads these instead of the normal ones when the record
     * mode is RecordScreenMode, and recordModeList checks only these.
     */
    private Map<Integer,RecordPoint> gridScreenMap;
    private Map<Integer,RecordPoint> alarmRecordMap;
    private Map<Integer,RecordPoint> alarmScreenRecordMap;
    private Map<Integer,RecordPoint> userLogerMap;
    private Map<Integer,RecordPoint> userScreenLogerMap;
    private Map<Integer,RecordPoint> powerMap;
    private Map<Integer,RecordPoint> powerScreenMap;

    /**
     * setup records
     */
    public void setupRecord(List<RecordPoint> mGridRecords, List<RecordPoint> mScreenGridRecords,
                            List<RecordPoint> mWarnningRecords, List<RecordPoint> mScreenwarnningRecords,
                            List<RecordPoint> mUserLogRecords, List<RecordPoint> mScreenUserLogRecords,
                            List<RecordPoint> mPowerRecords, List<RecordPoint> mScreenAllPowerRecords){
        // Each call passes the current table in, so an existing map is cleared and refilled in
        // place and the field keeps the same map object.
        gridMap = setupRecordPoints(gridMap, mGridRecords);
        gridScreenMap = setupRecordPoints(gridScreenMap, mScreenGridRecords);
        alarmRecordMap = setupRecordPoints(alarmRecordMap, mWarnningRecords);
        alarmScreenRecordMap = setupRecordPoints(alarmScreenRecordMap, mScreenwarnningRecords);
        userLogerMap = setupRecordPoints(userLogerMap, mUserLogRecords);
        userScreenLogerMap = setupRecordPoints(userScreenLogerMap, mScreenUserLogRecords);
        powerMap = setupRecordPoints(powerMap, mPowerRecords);
        powerScreenMap = setupRecordPoints(powerScreenMap, mScreenAllPowerRecords);
    }

    /**
     * Reuses oldMap, emptied first, when it is non-null, or else makes a new HashMap, then keys
     * each point by getCode(). A duplicate code keeps the later point: codes 5, 7, 5 give two
     * entries, with 5 mapped to the third point. A null list gives an empty map, never null.
     */
    public Map<Integer, RecordPoint> setupRecordPoints(Map<Integer,RecordPoint> oldMap, List<RecordPoint> recordPoints){
        Map<Integer,RecordPoint> map = oldMap;
        if (map == null){
            map = new HashMap<>();
        } else {
            oldMap.clear();
        }
        if (recordPoints !=null && recordPoints.size() >= 0){
            for (RecordPoint point:recordPoints) {
                map.put(point.getCode(),point);
            }
        }
        return map;
    }

    /**
     * parse record Data
     */
    public List<RecordData> parseRecordData(byte[] data, RecordType type){
        // Decodes data as consecutive 12-byte units: bytes 0 to 5 are the date and time fields,
        // bytes 6 and 7 the point code, and bytes 8 to 11 the value. Each unit before the stopping
        // point adds one row, including a fallback row when the code has no matching point.
        List<RecordData> list = new ArrayList<>();
        // A length that is not a multiple of 12 yields an empty list: for example, 30 % 12 = 6.
        if(data.length% 12!=0){
            return list;
        }

        for (int i = 0; i < data.length/12; i++) {
            byte[] unitBytes = ByteUtils.subArray(data,i*12);//12个字节为一个单元
            int j = 0;
            for (byte temp:unitBytes) {
                if(temp==0){
                    j++;
                }
            }
            // If every byte of the unit is zero, decoding stops here, and any units after it are
            // ignored even if they hold data.
            if(j==unitBytes.length){
                break;
            }
            int[] dates = new int[6];
            // Each of the first six bytes goes into the last slot of an otherwise zero four-byte
            // array before ByteUtils.bytes2Int converts it.
            for (int k = 0; k < dates.length; k++) {
                byte bytes[] = new byte[4];
                bytes[3] = unitBytes[k];
                int date = ByteUtils.bytes2Int(bytes);
                dates[k] = date;
            }
            // Adds 2000 to the first field and passes the other five through Utils.startWithZero
            // to build the yyyy-MM-dd HH:mm:ss text.
            String dateString = (dates[0]+2000)+"-"+ Utils.startWithZero(dates[1])+"-"+Utils.startWithZero(dates[2])+" "+Utils
                    .startWithZero(dates[3])
                    +":"+Utils.startWithZero(dates[4])+":"+Utils.startWithZero(dates[5]);
            byte[] bytes = new byte[]{unitBytes[6],unitBytes[7]};
            int code = ByteUtils.bytes2Int(bytes);
            RecordPoint point = null;
            // The record mode selects the table set. A type outside the four cases leaves point
            // null, which produces the fallback row.
            if (LocalUserManager.getRecordMode() == RecordScreenMode){
                switch (type){
                    case GRIDTYPE:
                        point = gridScreenMap.get(code);
                        break;
                    case ALARMTYPE:
                        point = alarmScreenRecordMap.get(code);
                        break;
                    case USERLOGERTYPE:
                        point = userScreenLogerMap.get(code);
                        break;
                    case POWERTYPER:
                        point = powerScreenMap.get(code);
                        break;
                    default:
                        break;
                }
            } else {
                switch (type){
                    case GRIDTYPE:
                        point = gridMap.get(code);
                        break;
                    case ALARMTYPE:
                        point = alarmRecordMap.get(code);
                        break;
                    case USERLOGERTYPE:
                        point = userLogerMap.get(code);
                        break;
                    case POWERTYPER:
                        point = powerMap.get(code);
                        break;
                    default:
                        break;
                }
            }

            if(point!=null){
                int value = 0;
                String v = "";
                // Register types 81 and 83, and any point with a non-empty selection table, are
                // read as enumerations. Bytes 8 to 11 give an index, and its text is looked up
                // under the index's decimal string, so index 2 reads the entry keyed 2.
                if(point.getRegType()==81||point.getRegType()==83
                        ||(point.getSelections()!=null&&point.getSelections().size()>0)){
                    //枚举类型
                    int index = ByteUtils.bytes2Int(new byte[]{unitBytes[8], unitBytes[9], unitBytes[10], unitBytes[11]});
                    v = point.getSelections().get(""+index);
                    value = index;
                }else{
                    // Type 3 is read with bytes2SignedInt and type 4 with bytes2Int. Any other
                    // type leaves value at 0 before scaling.
                    if(point.getRegType()==3){
                        //3类型
                        value += ByteUtils.bytes2SignedInt(new byte[]{unitBytes[8], unitBytes[9], unitBytes[10], unitBytes[11]});
                    }else if(point.getRegType()==4){
                        value = ByteUtils.bytes2Int(new byte[]{unitBytes[8], unitBytes[9], unitBytes[10], unitBytes[11]});
                    }
                    // A positive ratio scales the value and picks the number of decimals by exact
                    // match: 1.00 gives none, 0.1 one, 0.01 two, 0.001 three, and anything else
                    // two. Example: value 2345 with ratio 0.1 gives 234.5, shown as 234.5 followed
                    // by a space and the unit. A ratio of zero or less shows the raw integer with
                    // the unit.
                    if(point.getRatio()>0){
                        double vl = value * point.getRatio();
                        String ratio = "%.2f";
                        if (point.getRatio() == 1.00) {
                            ratio = "%.0f";
                        } else if (point.getRatio() == 0.1) {
                            ratio = "%.1f";
                        } else if (point.getRatio() == 0.01) {
                            ratio = "%.2f";
                        } else if(point.getRatio() == 0.001){
                            ratio = "%.3f";
                        }
                        ratio = String.format(ratio, vl);
                        v = ratio + " " + point.getUnit();
                    }else{
                        v = String.valueOf(value)+" "+point.getUnit();
                    }
                }
                list.add(
                        new RecordData(
                                code,
                                point.getRemark(),
                                String.valueOf(value),
                                v,
                                dateString
                        )
                );
            }else{
                // An unknown code still yields a row with code 0, the label Code: plus the number,
                // a dash as the value and a resource string as the text.
                list.add(new RecordData(
                        0, 
                        "Code:" + String.valueOf(code),
                        "-",
                        Fastgo.getContext().getString(R.string.映射失败),
                        dateString
                ));
            }
        }
        return list;
    }

    /**
     * 码库模式列表
     */
    public Map<String, RecordModeType> recordModeList(RecordType type){

        // Returns the label-to-mode choice only when the screen table for the type exists and has
        // entries. An empty or unset table, or any other type, returns null, which callers must
        // handle.
        switch (type){
            case GRIDTYPE:
                if (gridScreenMap != null && gridScreenMap.size() >0){
                    return recordReuslt();
                }
                break;
            case ALARMTYPE:
                if (alarmScreenRecordMap != null && alarmScreenRecordMap.size() > 0){
                    return recordReuslt();
                }
                break;
            case USERLOGERTYPE:
                if (userScreenLogerMap!= null && userScreenLogerMap.size() > 0){
                    return recordReuslt();
                }
                break;
            case POWERTYPER:
                if (powerScreenMap != null && powerScreenMap.size() > 0){
                    return recordReuslt();
                }
                break;
        }
        return null;
    }

    private Map<String, RecordModeType> recordReuslt(){
        // Builds a new two-entry map from localized labels to the two modes on each call. As a
        // HashMap it keeps no fixed order of the labels.
        Map<String, RecordModeType> mRecordMode = new HashMap<String, RecordModeType>(){{
            put(Fastgo.getContext().getString(R.string.无屏版本),RecordNormalMode);
            put(Fastgo.getContext().getString(R.string.有屏版本),RecordScreenMode);
        }};

        return mRecordMode;
    }
}
