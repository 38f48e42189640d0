/*
 * Keeps the filter state and loaded data for an alarm list screen: station, device and level
 * selection, a date range, and the alarms received so far. Each selection exists twice, as a
 * working copy changed by the filter methods and an original copy that updateFilterSelected
 * commits and getOriginalFilter restores, which lets a filter panel be applied or cancelled.
 * updateFilterData rebuilds the filterData rows through AlarmUtils from plants, levels and the
 * working selection, and filterPlant then reads those rows, so updateFilterData must have run
 * first. updateAlarmList merges server pages into mAlarmList, which getLastId and getAlarmStatus
 * read back.
 */
package calremex.zallavia.com.module_main.model.entity.alarm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import calremex.zallavia.com.module_main.model.entity.ListPlant;
import calremex.zallavia.com.module_main.model.entity.device.Device;
import calremex.zallavia.com.module_main.utils.AlarmUtils;

public class AlarmManager {
    private AlarmList mAlarmList=new AlarmList();
    private List<ListPlant> plants=new ArrayList<>();
    private List<Device> devices=new ArrayList<>();
    private List<AlarmLevel> levels=new ArrayList<>();
    /**
     * Starts null and is only created by updateFilterData; filterPlant and filterDevice call
     * size() on it.
     */
    private List<AlarmFilterEntity> filterData;
    private List<AlarmEntity> alarmDatas=new ArrayList<>();
    /**
     * Throughout the working and original fields, -1 for a position or id means nothing is
     * selected.
     */
    private int plantPos=-1;//选择电站的位置
    private int devicePos=-1;//选择设备的位置
    private int levelPos=-1;//选择的警报等级
    private long plantId=-1;//电站id
    private long deviceId=-1;//设备id
    private String deviceSn;
    /**
     * The original fields hold the last committed selection; they change only through
     * updateFilterSelected, clearAllFilter or their setters.
     */
    private int originalPlantPos=-1;
    private int originalDevicePos=-1;
    private int originalLevelPos=-1;
    private long originalPlantId=-1;//电站id
    private long originalDeviceId=-1;//设备id
    private String originalDeivceSn;
    private boolean isRefresh;
    /**
     * The pattern writes the time as the literal text 00:00:00, so any Date is formatted as
     * midnight of its own day.
     */
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
    private boolean isDateFilter;
    private Date startDate;
    private Date endDate;
    private Date originalStartDate;
    private Date originalEndDate;
    private Integer pageIndex;


    /**
     * endDate is now and startDate six days earlier, so the range spans seven calendar days
     * including today; the original dates share the same Date objects.
     */
    public AlarmManager(boolean isDateFilter){
        this.isDateFilter=isDateFilter;
        mAlarmList=new AlarmList();
        mAlarmList.setEventList(new ArrayList<>());
        mAlarmList.setEventLevelList(new ArrayList<>());
        endDate =new Date();
        Calendar  instance = Calendar.getInstance();
        instance.setTime(endDate);
        instance.add(Calendar.DATE,-6);
        startDate=instance.getTime();
        originalStartDate=startDate;
        originalEndDate=endDate;
    }


    /**
     * Defaults to list mode, where tapping a selected station clears it instead of keeping it.
     */
    public AlarmManager(){
       this(false);
    }

    /**
     * Restores the working selection from the committed copy, for example when a filter panel is
     * closed without applying; isDateFilter and the selected flags on the AlarmLevel objects are
     * not touched.
     */
    public void getOriginalFilter(){
          plantId=originalPlantId;
          deviceId= originalDeviceId;
        plantPos= originalPlantPos;
        devicePos=originalDevicePos;
        levelPos=originalLevelPos;
        startDate=originalStartDate;
        endDate= originalEndDate;
        deviceSn=originalDeivceSn;
    }

    /**
     * Commits the working selection so a later getOriginalFilter returns to it.
     */
    public void updateFilterSelected(){
        originalPlantId=plantId;
        originalDeviceId= deviceId;
        originalPlantPos= plantPos;
        originalDevicePos=devicePos;
        originalLevelPos=levelPos;
        originalStartDate=startDate;
        originalEndDate= endDate;
        originalDeivceSn=deviceSn;

    }



    /**
     * 更新电站列表
     * @param list 电站列表
     */
    public void updatePlants(List<ListPlant> list){
        // With an empty or null list only plantPos is reset; the old plants stay and plantId is
        // kept.
        if(list==null||list.size()==0){
            plantPos=-1;
            return;
        }
        if(plants==null){
            plants=new ArrayList<>();
        }else{
            plants.clear();
        }
        plants.addAll(list);
        // If the previously chosen station is absent from the new list, the station and device ids
        // are dropped, while plantPos keeps its old value.
        if(plantId!=-1){
            boolean exit=false;
            for(ListPlant plant :list){
                if(plant.getStationId()==plantId){
                    exit=true;
                    break;
                }
            }
            if(!exit){
                plantId=-1;
                deviceId=-1;
            }

        }
    }

    /**
     * 更新设备列表
     * @param list 设备列表
     */
    public void updateDevices(List<Device> list){
        // The device list is always emptied first; an empty or null input also clears the device
        // selection.
        if(devices==null){
            devices=new ArrayList<>();
        }else{
            devices.clear();
        }
        if(list==null||list.size()==0){
            devicePos=-1;
            deviceId=-1;
        }else{
            devices.addAll(list);
        }
    }

    /**
     * 更新报警等级列表
     * @param list 报警等级列表
     */
    public void updateLevels(List<AlarmLevel> list){
        // Empty or null input is ignored so the last good level list stays; otherwise levelPos
        // resets because the old index may point at a different level.
        if(list==null||list.size()<1){
            return;
        }
        if(levels==null){
            levels=new ArrayList<>();
        }else{
            levels.clear();
        }
        levels.addAll(list);
        levelPos=-1;

    }

    /**
     * Resets only the working selection and rebuilds the default seven-day range ending now;
     * deviceSn and the original fields are left as they are.
     */
    public void clearFilter() {
        plantPos=-1;
        devicePos=-1;
        levelPos=-1;
        plantId=-1;
        deviceId=-1;
        endDate=new Date();

        setEndDate(endDate);
        Calendar instance = Calendar.getInstance();
        instance.setTime(endDate);
        instance.add(Calendar.DATE,-6);
        startDate=instance.getTime();

    }

    /**
     * Also resets the committed copy to the same defaults, so a following getOriginalFilter yields
     * a cleared filter; originalDeivceSn is kept.
     */
    public void clearAllFilter(){
        clearFilter();
        originalPlantPos=-1;
        originalDevicePos=-1;
        originalLevelPos=-1;
        originalPlantId=-1;
        originalDeviceId=-1;
        originalEndDate=new Date();
        Calendar instance = Calendar.getInstance();
        instance.setTime(originalEndDate);
        instance.add(Calendar.DATE,-6);
        originalStartDate=instance.getTime();

    }

    /**
     * 筛选电站
     * @param position 点击的电站的位置
     */
    public void filterPlant(int position){
        // Positions past the end are ignored; a negative position is not checked here.
        if(position>=filterData.size()){
            return;
        }
        AlarmFilterEntity entity = filterData.get(position);
        // Only rows of item type 4 are handled, and their index points into plants rather than
        // into filterData.
        if(entity.getItemType()==4){
            ListPlant plant;
            // In date-filter mode a tap always selects the station; otherwise tapping the already
            // selected station clears the choice, so it works as a toggle.
            if(isDateFilter){
                plant = plants.get(entity.getIndex());
                plantPos =entity.getIndex();
                plantId=plant.getStationId();
            }else{
                if(entity.isSelected()){
                    plantPos =-1;
                    plantId=-1;
                }else{
                    plant = plants.get(entity.getIndex());
                    plantPos =entity.getIndex();
                    plantId=plant.getStationId();
                }
            }
            // Any station change drops the device choice, because a device belongs to one station.
            devicePos=-1;
            deviceId=-1;
        }
    }

    /**
     * 筛选设备
     * @param position 点击的设备的位置
     */
    public void filterDevice(int position){
        if(position>=filterData.size()){
            return;
        }
    }

    /**
    * 筛选警报等级
     * @param position 点击的警报等级的位置
    * */
    public void filterLevel(int position){
        // Works as a single-choice toggle. From levelPos -1, tapping 2 selects level 2 and sets
        // levelPos to 2; tapping 2 again clears it back to -1; tapping 3 while 2 is chosen selects
        // 3 and unmarks 2. position is not range-checked.
        AlarmLevel level = levels.get(position);
        if(levelPos !=-1&& levelPos ==position){
            level.setSelected(false);
            levelPos =-1;
        }else{
            level.setSelected(true);
            if(levelPos !=-1){
                levels.get(levelPos).setSelected(false);
            }
            levelPos =position;
        }
    }

    /**
     * 更新过滤数据
     */
    public void updateFilterData(){
        // Refills the same list instance rather than replacing it, so a list obtained earlier from
        // getFilterData stays current.
        if(filterData==null){
            filterData=new ArrayList<>();
        }else{
            filterData.clear();
        }
        AlarmUtils.translateFilterData(filterData,this,plants,plantPos,plantId,levels,levelPos,isDateFilter,startDate,endDate);

    }

    /**
     * 获取最后一个警报的id
     * @return 最后一个警报的id
     */
    public long getLastId() {
        // Returns the eventId of the last loaded event, widened to long, for use as a paging
        // cursor, or -1 when nothing is loaded.
        long cursor=-1;
        if(mAlarmList!=null&&mAlarmList.getEventList()!=null&&mAlarmList.getEventList().size()>0){
            cursor=mAlarmList.getEventList().get(mAlarmList.getEventList().size()-1).getEventId();
        }
        return cursor;
    }

    /**
     * 获取过滤警报的等级
     * @return 警报等级代码，未选择时为-1
     */
    public String getLevelCode() {
        // Returns the text "-1" when no level is chosen, otherwise the code of the chosen level.
        return levelPos ==-1?String.valueOf(-1): String.valueOf(levels.get(levelPos).getEventLevelCode());
    }

    /**
     * 获取警报状态的图表数据
     * @return 警报状态的图表数据
     */
    public AlarmStatus getAlarmStatus() {
        AlarmStatus status;
        // With no level statistics a default AlarmStatus is returned, with empty lists and count
        // 0.
        if(mAlarmList.getEventLevelList().size()>0) {
           status = AlarmUtils.translateLevelStatistic(mAlarmList.getEventLevelList(),true);
        }else{
           status=new AlarmStatus();
        }

        return status;
    }

    public String getStartTime() {
        // Returns an empty string when no start date is set.
        return startDate ==null?"": sdf.format(startDate);
    }

    /**
     * Adds one day before formatting, so the whole last day is covered: an endDate at any hour of
     * a day becomes 00:00:00 of the next day. Returns null, not an empty string, when unset.
     */
    public String getEndTime() {
        if (endDate !=null) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(endDate);
            instance.add(Calendar.DATE, 1);
            return sdf.format(instance.getTime());
        }
        return null;
    }

    /**
     * With isRefresh true the loaded events are replaced, otherwise the new page is appended;
     * level statistics are always replaced. The argument is a local flag and does not change the
     * isRefresh field, and list must not be null.
     */
    public void updateAlarmList(AlarmList list,boolean isRefresh){
            if(isRefresh){
                mAlarmList.getEventList().clear();
            }
            mAlarmList.getEventLevelList().clear();

            if(list.getEventList()!=null&&list.getEventList().size()>0){
                mAlarmList.getEventList().addAll(list.getEventList());
            }
            if(list.getEventLevelList()!=null&&list.getEventLevelList().size()>0){
                mAlarmList.getEventLevelList().addAll(list.getEventLevelList());
            }
        }

    public AlarmList getmAlarmList() {
        return mAlarmList;
    }

    public void setmAlarmList(AlarmList mAlarmList) {
        this.mAlarmList = mAlarmList;
    }

    public List<ListPlant> getPlants() {
        // Recreated on read if a setter stored null, so callers always get a list.
        if(plants==null){
            plants=new ArrayList<>();
        }
        return plants;
    }

    public void setPlants(List<ListPlant> plants) {
        this.plants = plants;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    public List<AlarmLevel> getLevels() {
        // Recreated on read if a setter stored null, so callers always get a list.
        if(levels==null){
            levels=new ArrayList<>();
        }
        return levels;
    }

    public void setLevels(List<AlarmLevel> levels) {
        this.levels = levels;
    }

    public List<AlarmFilterEntity> getFilterData() {
        return filterData;
    }

    public void setFilterData(List<AlarmFilterEntity> filterData) {
        this.filterData = filterData;
    }

    public boolean isDateFilter() {
        return isDateFilter;
    }

    public void setDateFilter(boolean dateFilter) {
        isDateFilter = dateFilter;
    }

    public List<AlarmEntity> getAlarmDatas() {
        return alarmDatas;
    }

    public void setAlarmDatas(List<AlarmEntity> alarmDatas) {
        this.alarmDatas = alarmDatas;
    }

    public int getPlantPos() {
        return plantPos;
    }

    public void setPlantPos(int plantPos) {
        this.plantPos = plantPos;
    }

    public int getDevicePos() {
        return devicePos;
    }

    public void setDevicePos(int devicePos) {
        this.devicePos = devicePos;
    }

    public int getLevelPos() {
        return levelPos;
    }

    public void setLevelPos(int levelPos) {
        this.levelPos = levelPos;
    }

    public long getPlantId() {
        return plantId;
    }

    public void setPlantId(long plantId) {
        this.plantId = plantId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getOriginalPlantPos() {
        return originalPlantPos;
    }

    public void setOriginalPlantPos(int originalPlantPos) {
        this.originalPlantPos = originalPlantPos;
    }

    public int getOriginalDevicePos() {
        return originalDevicePos;
    }

    public void setOriginalDevicePos(int originalDevicePos) {
        this.originalDevicePos = originalDevicePos;
    }

    public int getOriginalLevelPos() {
        return originalLevelPos;
    }

    public void setOriginalLevelPos(int originalLevelPos) {
        this.originalLevelPos = originalLevelPos;
    }

    public long getOriginalPlantId() {
        return originalPlantId;
    }

    public void setOriginalPlantId(long originalPlantId) {
        this.originalPlantId = originalPlantId;
    }

    public long getOriginalDeviceId() {
        return originalDeviceId;
    }

    public void setOriginalDeviceId(long originalDeviceId) {
        this.originalDeviceId = originalDeviceId;
    }

    public Date getOriginalStartDate() {
        return originalStartDate;
    }

    public void setOriginalStartDate(Date originalStartDate) {
        this.originalStartDate = originalStartDate;
    }

    public Date getOriginalEndDate() {
        return originalEndDate;
    }

    public void setOriginalEndDate(Date originalEndDate) {
        this.originalEndDate = originalEndDate;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public Integer getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(Integer pageIndex) {
        this.pageIndex = pageIndex;
    }
}
