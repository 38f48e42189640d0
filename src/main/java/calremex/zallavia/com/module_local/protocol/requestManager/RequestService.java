/*
 * Groups configured RequestPoints by module number, after dropping points whose user type is below
 * the current role value. Numbers 100 to 199 and 300 to 399 each get their own list; 200 to 299 go
 * into one alarm list under 201; each of 401 to 412 fills one single-point field; all other
 * numbers are dropped. The module getters wrap these lists in first-seen order for RequestMgr's
 * polling, and mAllModuleMap lets one module be fetched by id.
 */
package calremex.zallavia.com.module_local.protocol.requestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import calremex.zallavia.com.module_local.model.entity.ModuleRequest;
import calremex.zallavia.com.module_local.model.entity.RequestPoint;
import calremex.zallavia.com.module_local.model.local.LocalUserManager;

public class RequestService {

    /**
     * A LinkedHashMap keeps module numbers in the order they first appear in the input, and
     * getMonitorModule and getSettingModule return modules in that order.
     */
    private Map<String,List<RequestPoint>> monitorMap = new LinkedHashMap<>();
    /**
     * Every point numbered 200 to 299 is polled and looked up under this id, so a point with
     * module 250 is found under 201.
     */
    public final static String ALARM = "201";
    private List<RequestPoint> alarmList = new ArrayList<>();
    private Map<String,List<RequestPoint>> settingMap = new LinkedHashMap<>();

    /**
     * Indexes every polling list by module number as text, sharing its list objects with
     * monitorMap, settingMap and alarmList.
     */
    private Map<String,List<RequestPoint>> mAllModuleMap = new HashMap<>();

    private RequestPoint gridCountPoint;
    private RequestPoint alarmCountPoint;
    private RequestPoint userlogCountPoint;
    private RequestPoint powerCountPoint;
    private RequestPoint recordConfigPoint;
    private RequestPoint recordDataPoint;
    private RequestPoint chargeDischargeYearWrite;
    private RequestPoint chargeDischargeYearCheck;
    private RequestPoint chargeDischargeYearRead;
    private RequestPoint chargeDischargeDayWrite;
    private RequestPoint chargeDischargeDayCheck;
    private RequestPoint chargeDischargeDayRead;


    private List<RequestPoint> requestPointList;

    /**
     * Stays 0 until updateUserType runs, so after setup alone only points with a negative user
     * type are filtered out.
     */
    private int mUserType;

    public void setup(List<RequestPoint> requestPoints){

        // Stores the caller's list itself, and each later updateUserType rebuilds from that same
        // list.
        this.requestPointList = requestPoints;
        updateRequest();
    }

    public void updateUserType(){
        // The rebuild iterates requestPointList, so setup must have run before this.
        mUserType = LocalUserManager.getRole().getValue();
        updateRequest();
    }

    private void updateRequest(){
        // Clears everything first, so a rebuild under a stricter role leaves no stale lists or
        // special points.
        monitorMap.clear();
        alarmList.clear();
        settingMap.clear();
        mAllModuleMap.clear();
        gridCountPoint = alarmCountPoint = userlogCountPoint = powerCountPoint = null;
        recordConfigPoint = recordDataPoint = null;
        chargeDischargeYearWrite = chargeDischargeYearCheck = chargeDischargeYearRead = null;
        chargeDischargeDayWrite = chargeDischargeDayCheck = chargeDischargeDayRead = null;

        // add alarm
        mAllModuleMap.put(ALARM, alarmList);

        // A point is kept when its user type is at least mUserType: with role value 2, user types
        // 0 and 1 are skipped and 2 and above are kept.
        for (RequestPoint point : requestPointList){
            if (point.getUserType() < mUserType) continue;
            if (point.getModule() >= 100 && point.getModule() < 200){ // 监控

                String moduleName = String.valueOf(point.getModule());
                List<RequestPoint> requestPoints = null;
                // The first point with a new module number creates that module's list and
                // registers it in both maps, and later points with the same number are appended to
                // it.
                if (monitorMap.containsKey(moduleName)){
                    requestPoints = monitorMap.get(moduleName);
                } else {
                    requestPoints = new ArrayList<>();
                    monitorMap.put(moduleName,requestPoints);
                    mAllModuleMap.put(moduleName,requestPoints);
                }

                requestPoints.add(point);

            } else if (point.getModule() >= 200 && point.getModule() < 300){ // 告警

                alarmList.add(point);

            } else if (point.getModule() >= 300 && point.getModule() < 400){ // 设置

                String moduleName = String.valueOf(point.getModule());
                List<RequestPoint> requestPoints = null;
                if (settingMap.containsKey(moduleName)){
                    requestPoints = settingMap.get(moduleName);
                } else {
                    requestPoints = new ArrayList<>();
                    settingMap.put(moduleName,requestPoints);
                    mAllModuleMap.put(moduleName,requestPoints);
                }

                requestPoints.add(point);

            } else if (point.getModule() == RequestType.GRID_COUNT.getType()){
                // Special points are kept as single fields; a later point with the same module
                // number replaces an earlier one, and a rebuild clears them first.
                gridCountPoint = point;
            } else if (point.getModule() == RequestType.ALARM_COUNT.getType()){
                alarmCountPoint = point;
            } else if (point.getModule() == RequestType.USER_COUNT.getType()){
                userlogCountPoint = point;
            } else if (point.getModule() == RequestType.POWER_COUNT.getType()){
                powerCountPoint = point;
            } else if (point.getModule() == RequestType.RECORD_CONFIG.getType()){
                recordConfigPoint = point;
            } else if (point.getModule() == RequestType.RECORD_DATA.getType()){
                recordDataPoint = point;
            }else if (point.getModule() == RequestType.CHARGE_DISCHARGE_YEAR_WRITE.getType()){
                chargeDischargeYearWrite = point;
            }else if (point.getModule() == RequestType.CHARGE_DISCHARGE_YEAR_CHECK.getType()){
                chargeDischargeYearCheck = point;
            } else if (point.getModule() == RequestType.CHARGE_DISCHARGE_YEAR_READ.getType()){
                chargeDischargeYearRead = point;
            }else if (point.getModule() == RequestType.CHARGE_DISCHARGE_DAY_WRITE.getType()){
                chargeDischargeDayWrite = point;
            }else if (point.getModule() == RequestType.CHARGE_DISCHARGE_DAY_CHECK.getType()){
                chargeDischargeDayCheck = point;
            } else if (point.getModule() == RequestType.CHARGE_DISCHARGE_DAY_READ.getType()){
                chargeDischargeDayRead = point;
            }
        }
    }

    /**
     * Each monitor list is wrapped in a new ModuleRequest, with its key parsed back to an int.
     */
    public List<ModuleRequest> getMonitorModule(){

        List<ModuleRequest> result = new ArrayList<>();
        for (String module : monitorMap.keySet()){
            ModuleRequest moduleRequest = new ModuleRequest(Integer.parseInt(module),monitorMap.get(module));
            result.add(moduleRequest);
        }
        return result;
    }

    public List<ModuleRequest> getAlarmModule(){

        // Always returns exactly one module, id 201, even when the alarm list is empty.
        List<ModuleRequest> result = new ArrayList<>();
        ModuleRequest moduleRequest = new ModuleRequest(Integer.parseInt(ALARM),alarmList);
        result.add(moduleRequest);
        return result;
    }

    public List<ModuleRequest> getSettingModule(){

        List<ModuleRequest> result = new ArrayList<>();
        for (String module : settingMap.keySet()){
            ModuleRequest moduleRequest = new ModuleRequest(Integer.parseInt(module),settingMap.get(module));
            result.add(moduleRequest);
        }
        return result;
    }

    /**
     * Looks the id up as text, so 201 returns the alarm list. An id never seen gives a
     * ModuleRequest with a null list.
     */
    public ModuleRequest getModuleReqeust(int moduleId){
        String moduleName = String.valueOf(moduleId);
        return new ModuleRequest(moduleId,mAllModuleMap.get(moduleName));
    }

    public RequestPoint getGridCountPoint() {
        return gridCountPoint;
    }

    public RequestPoint getAlarmCountPoint() {
        return alarmCountPoint;
    }

    public RequestPoint getUserlogCountPoint() {
        return userlogCountPoint;
    }

    public RequestPoint getPowerCountPoint() {
        return powerCountPoint;
    }

    public RequestPoint getRecordConfigPoint() {
        return recordConfigPoint;
    }

    public RequestPoint getRecordDataPoint() {
        return recordDataPoint;
    }

    public RequestPoint getChargeDischargeYearWrite() {
        return chargeDischargeYearWrite;
    }

    public RequestPoint getChargeDischargeYearCheck() {
        return chargeDischargeYearCheck;
    }

    public RequestPoint getChargeDischargeYearRead() {
        return chargeDischargeYearRead;
    }

    public RequestPoint getChargeDischargeDayWrite() {
        return chargeDischargeDayWrite;
    }

    public RequestPoint getChargeDischargeDayCheck() {
        return chargeDischargeDayCheck;
    }

    public RequestPoint getChargeDischargeDayRead() {
        return chargeDischargeDayRead;
    }

    /**
     * Module numbers that mark special single points. updateRequest compares each point's
     * getModule() with getType().
     */
    public enum RequestType{

        GRID_COUNT(401),
        ALARM_COUNT(402),
        USER_COUNT(403),
        POWER_COUNT(404),
        RECORD_CONFIG(405),
        RECORD_DATA(406),
        CHARGE_DISCHARGE_YEAR_WRITE(407),
        CHARGE_DISCHARGE_YEAR_CHECK(408),
        CHARGE_DISCHARGE_YEAR_READ(409),
        CHARGE_DISCHARGE_DAY_WRITE(410),
        CHARGE_DISCHARGE_DAY_CHECK(411),
        CHARGE_DISCHARGE_DAY_READ(412);

        private int type;
        RequestType(int type){

            this.type = type;
        }

        public int getType(){
            return this.type;
        }
    }
}
