/*
 * Carries the full set of figures for one station: live power for grid, load, battery and solar
 * input, daily and lifetime energy, revenue, consumption, on-grid energy, environmental totals, a
 * status code with its text, collector and device state counts, a weather list and the day's chart
 * points. Almost every measurement is a string, most with a sibling unit string, so the class
 * neither parses nor converts values. Nested objects and lists start as null and are stored and
 * returned by reference, so a caller that edits a returned list edits this object's data.
 */
package calremex.zallavia.com.module_main.model.entity;

import java.util.List;

import calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean;

public class Plant {

    /**
     * The id is a primitive long, so an unset id reads as 0 rather than null.
     */
    private long stationId;
    private String stationName;

    /**
     * Grid and load power each pair a text value with a text unit. A caller that needs a number
     * must parse the value itself, and may get null when a value was never set.
     */
    private String gridPower;
    private String gridPowerUnit;
    private String loadPower;
    private String loadPowerUnit;
    /**
     * The second load power has no unit field of its own, so this class holds no unit for it.
     */
    private String secondaryLoadPower; //第二路负载功率
    private String batteryPower;//电池功率
    private String batteryPowerUnit;//单位
    /**
     * Charge and discharge power are held as text with no unit fields, beside batteryPower, which
     * has one.
     */
    private String chargePower;//充电功率
    private String dischargePower;//放电功率


    /**
     * On-grid energy comes in two pairs, one for the current day and one running total, each a
     * value text plus a unit text.
     */
    private String dayOngrid;
    private String dayOngridUnit;
    private String totalOngrid;
    private String totalOngridUnit;

    /**
     * Current generated power is held without a unit field.
     */
    private String generatedPower; //实时生产功率
    /**
     * The alarm count is a primitive int, so zero and never-set look the same.
     */
    private int alarmNumber;
    /**
     * The percentage is kept as text under the name as spelled. No range check is made, so any
     * string, including one outside 0 to 100, is stored as given.
     */
    private String selfUsagePerecent; //自用率百分比

    /**
     * Today's self usage and purchased energy have no unit fields, unlike today's generated power
     * and revenue below.
     */
    private String todaySelfUsage; //今日用电量
    private String todayPurchaseEnergy;//今日购电量
    private String todayGeneratedPower;//今日发电量
    private String todayGeneratedPowerUnit;//今日发电量单位
    private String todayRevenue;//今日收益
    private String todayRevenueUnit;//今日收益单位

    /**
     * Lifetime generation, revenue and capacity each pair a value string with a unit string.
     * Nothing here keeps the two in step, so setting a new value without its unit can leave the
     * old unit in place.
     */
    private String totalGeneratedEnergy;//总发电量
    private String totalGeneratedEnergyUnit;//总发电量单位
    private String totalRevenue;//总收益
    private String totalRevenueUnit;//总收益单位
    private String capacity; //容量
    private String capacityUnit;//容量单位

    /**
     * Consumption for the day and in total follows the same value and unit pairing.
     */
    private String currentDayConsume;//耗电量
    private String currentDayConsumeUnit;//耗电量

    private String totalConsume;//耗电量
    private String totalConsumeUnit;//耗电量

    /**
     * The emission and tree figures have unit fields, while the standard coal figure below has
     * none.
     */
    private String emissionReduction; //累计减排值
    private String emissionReductionUnit;//累计减排值单位

    private String equailPlantNumber; //累计等效植树量
    private String equailPlantNumberUnit;//累计等效植树量单位

    private String energyConservationStandard; //累计节约标煤

    /**
     * Charged and discharged energy for the day, each with a unit string.
     */
    private String currentDayCharge;//今日充电量
    private String currentDayChargeUnit;//今日充电量单位

    private String currentDayDischarge;//今日放电量
    private String currentDayDischargeUnit;//今日放电量单位

    private String pvpower;//光伏功率
    private String pvpowerUnit;//光伏功率单位
    /**
     * A nested base info object that is null until set; the getter hands back the same instance.
     */
    private PlantInfo stationInfo;//基本信息
    /**
     * The status code and its text are separate fields, and setting one leaves the other
     * unchanged.
     */
    private int stationStatus;//电站状态
    private String stationStatusDesc; //状态描述

    /**
     * Weather entries are kept as the list that was set, not a copy, and stay null until set.
     */
    private List<Weather> listWeather;

    /**
     * Protocol type is a boolean, so only two kinds can be told apart here, and an unset value
     * reads as false.
     */
    private boolean protocolType;//协议类型

    /**
     * Points for the day's chart, stored as given and null until set.
     */
    private List<ChartDataBean> listDayOperationalData;//发电曲线

    public long getStationId() {
        return stationId;
    }

    public void setStationId(long stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getPvpower() {
        return pvpower;
    }

    public void setPvpower(String pvpower) {
        this.pvpower = pvpower;
    }

    public String getPvpowerUnit() {
        return pvpowerUnit;
    }

    public void setPvpowerUnit(String pvpowerUnit) {
        this.pvpowerUnit = pvpowerUnit;
    }

    public int getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(int stationStatus) {
        this.stationStatus = stationStatus;
    }

    public String getStationStatusDesc() {
        return stationStatusDesc;
    }

    public void setStationStatusDesc(String stationStatusDesc) {
        this.stationStatusDesc = stationStatusDesc;
    }

    public String getGeneratedPower() {
        return generatedPower;
    }

    public void setGeneratedPower(String generatedPower) {
        this.generatedPower = generatedPower;
    }

    public String getGridPower() {
        return gridPower;
    }

    public void setGridPower(String gridPower) {
        this.gridPower = gridPower;
    }

    public String getGridPowerUnit() {
        return gridPowerUnit;
    }

    public void setGridPowerUnit(String gridPowerUnit) {
        this.gridPowerUnit = gridPowerUnit;
    }

    public String getLoadPower() {
        return loadPower;
    }

    public void setLoadPower(String loadPower) {
        this.loadPower = loadPower;
    }

    public String getLoadPowerUnit() {
        return loadPowerUnit;
    }

    public void setLoadPowerUnit(String loadPowerUnit) {
        this.loadPowerUnit = loadPowerUnit;
    }

    public String getSecondaryLoadPower() {
        return secondaryLoadPower;
    }

    public void setSecondaryLoadPower(String secondaryLoadPower) {
        this.secondaryLoadPower = secondaryLoadPower;
    }

    public String getBatteryPower() {
        return batteryPower;
    }

    public void setBatteryPower(String batteryPower) {
        this.batteryPower = batteryPower;
    }

    public String getBatteryPowerUnit() {
        return batteryPowerUnit;
    }

    public void setBatteryPowerUnit(String batteryPowerUnit) {
        this.batteryPowerUnit = batteryPowerUnit;
    }

    public String getChargePower() {
        return chargePower;
    }

    public void setChargePower(String chargePower) {
        this.chargePower = chargePower;
    }

    public String getDischargePower() {
        return dischargePower;
    }

    public void setDischargePower(String dischargePower) {
        this.dischargePower = dischargePower;
    }

    public String getTodaySelfUsage() {
        return todaySelfUsage;
    }

    public void setTodaySelfUsage(String todaySelfUsage) {
        this.todaySelfUsage = todaySelfUsage;
    }

    public String getTodayPurchaseEnergy() {
        return todayPurchaseEnergy;
    }

    public void setTodayPurchaseEnergy(String todayPurchaseEnergy) {
        this.todayPurchaseEnergy = todayPurchaseEnergy;
    }

    public String getTodayGeneratedPower() {
        return todayGeneratedPower;
    }

    public void setTodayGeneratedPower(String todayGeneratedPower) {
        this.todayGeneratedPower = todayGeneratedPower;
    }

    public String getTodayGeneratedPowerUnit() {
        return todayGeneratedPowerUnit;
    }

    public void setTodayGeneratedPowerUnit(String todayGeneratedPowerUnit) {
        this.todayGeneratedPowerUnit = todayGeneratedPowerUnit;
    }

    public String getTodayRevenue() {
        return todayRevenue;
    }

    public void setTodayRevenue(String todayRevenue) {
        this.todayRevenue = todayRevenue;
    }

    public String getTodayRevenueUnit() {
        return todayRevenueUnit;
    }

    public void setTodayRevenueUnit(String todayRevenueUnit) {
        this.todayRevenueUnit = todayRevenueUnit;
    }

    public String getTotalGeneratedEnergy() {
        return totalGeneratedEnergy;
    }

    public void setTotalGeneratedEnergy(String totalGeneratedEnergy) {
        this.totalGeneratedEnergy = totalGeneratedEnergy;
    }

    public String getTotalGeneratedEnergyUnit() {
        return totalGeneratedEnergyUnit;
    }

    public void setTotalGeneratedEnergyUnit(String totalGeneratedEnergyUnit) {
        this.totalGeneratedEnergyUnit = totalGeneratedEnergyUnit;
    }

    public String getTotalRevenue() {
        return totalRevenue;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getTotalRevenueUnit() {
        return totalRevenueUnit;
    }

    public void setTotalRevenueUnit(String totalRevenueUnit) {
        this.totalRevenueUnit = totalRevenueUnit;
    }

    public int getAlarmNumber() {
        return alarmNumber;
    }

    public void setAlarmNumber(int alarmNumber) {
        this.alarmNumber = alarmNumber;
    }

    public String getSelfUsagePerecent() {
        return selfUsagePerecent;
    }

    public void setSelfUsagePerecent(String selfUsagePerecent) {
        this.selfUsagePerecent = selfUsagePerecent;
    }

    public String getEmissionReduction() {
        return emissionReduction;
    }

    public void setEmissionReduction(String emissionReduction) {
        this.emissionReduction = emissionReduction;
    }

    public String getEmissionReductionUnit() {
        return emissionReductionUnit;
    }

    public void setEmissionReductionUnit(String emissionReductionUnit) {
        this.emissionReductionUnit = emissionReductionUnit;
    }

    public String getEquailPlantNumber() {
        return equailPlantNumber;
    }

    public void setEquailPlantNumber(String equailPlantNumber) {
        this.equailPlantNumber = equailPlantNumber;
    }

    public String getEquailPlantNumberUnit() {
        return equailPlantNumberUnit;
    }

    public void setEquailPlantNumberUnit(String equailPlantNumberUnit) {
        this.equailPlantNumberUnit = equailPlantNumberUnit;
    }

    public String getEnergyConservationStandard() {
        return energyConservationStandard;
    }

    public void setEnergyConservationStandard(String energyConservationStandard) {
        this.energyConservationStandard = energyConservationStandard;
    }

    /**
     * The boolean getter uses the is prefix, so JavaBeans tools see a property named protocolType.
     */
    public boolean isProtocolType() {
        return protocolType;
    }

    public void setProtocolType(boolean protocolType) {
        this.protocolType = protocolType;
    }

    public String getDayOngrid() {
        return dayOngrid;
    }

    public void setDayOngrid(String dayOngrid) {
        this.dayOngrid = dayOngrid;
    }

    public String getDayOngridUnit() {
        return dayOngridUnit;
    }

    public void setDayOngridUnit(String dayOngridUnit) {
        this.dayOngridUnit = dayOngridUnit;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getCapacityUnit() {
        return capacityUnit;
    }

    public void setCapacityUnit(String capacityUnit) {
        this.capacityUnit = capacityUnit;
    }

    public String getTotalOngrid() {
        return totalOngrid;
    }

    public void setTotalOngrid(String totalOngrid) {
        this.totalOngrid = totalOngrid;
    }

    public String getTotalOngridUnit() {
        return totalOngridUnit;
    }

    public void setTotalOngridUnit(String totalOngridUnit) {
        this.totalOngridUnit = totalOngridUnit;
    }

    public String getCurrentDayConsume() {
        return currentDayConsume;
    }

    public void setCurrentDayConsume(String currentDayConsume) {
        this.currentDayConsume = currentDayConsume;
    }

    public String getCurrentDayConsumeUnit() {
        return currentDayConsumeUnit;
    }

    public void setCurrentDayConsumeUnit(String currentDayConsumeUnit) {
        this.currentDayConsumeUnit = currentDayConsumeUnit;
    }

    public String getTotalConsume() {
        return totalConsume;
    }

    public void setTotalConsume(String totalConsume) {
        this.totalConsume = totalConsume;
    }

    public String getTotalConsumeUnit() {
        return totalConsumeUnit;
    }

    public void setTotalConsumeUnit(String totalConsumeUnit) {
        this.totalConsumeUnit = totalConsumeUnit;
    }


    public String getCurrentDayCharge() {
        return currentDayCharge;
    }

    public void setCurrentDayCharge(String currentDayCharge) {
        this.currentDayCharge = currentDayCharge;
    }

    public String getCurrentDayChargeUnit() {
        return currentDayChargeUnit;
    }

    public void setCurrentDayChargeUnit(String currentDayChargeUnit) {
        this.currentDayChargeUnit = currentDayChargeUnit;
    }

    public String getCurrentDayDischarge() {
        return currentDayDischarge;
    }

    public void setCurrentDayDischarge(String currentDayDischarge) {
        this.currentDayDischarge = currentDayDischarge;
    }

    public String getCurrentDayDischargeUnit() {
        return currentDayDischargeUnit;
    }

    public void setCurrentDayDischargeUnit(String currentDayDischargeUnit) {
        this.currentDayDischargeUnit = currentDayDischargeUnit;
    }

    public PlantInfo getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(PlantInfo stationInfo) {
        this.stationInfo = stationInfo;
    }

    /**
     * Reads a field declared further down, next to the nested types; it is null until
     * setCollectorStatus runs.
     */
    public CollectorStatus getCollectorStatus() {
        return collectorStatus;
    }

    public void setCollectorStatus(CollectorStatus collectorStatus) {
        this.collectorStatus = collectorStatus;
    }

    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this Plant.
     */
    public List<Weather> getListWeather() {
        return listWeather;
    }

    /**
     * Keeps a reference to the caller's list without copying it, so later edits by the caller show
     * up here too.
     */
    public void setListWeather(List<Weather> listWeather) {
        this.listWeather = listWeather;
    }

    /**
     * Same as the weather list: the stored chart list itself is returned, so edits through it
     * reach this object.
     */
    public List<ChartDataBean> getListDayOperationalData() {
        return listDayOperationalData;
    }

    public void setListDayOperationalData(List<ChartDataBean> listDayOperationalData) {
        this.listDayOperationalData = listDayOperationalData;
    }

    /**
     * These two fields sit after the accessors. Field position has no effect on behaviour, and
     * both start null.
     */
    private CollectorStatus collectorStatus;
    /**
     * Plant.DeviceStatus names the same nested type as the DeviceStatus used in the getter and
     * setter above.
     */
    private Plant.DeviceStatus deviceStatus;

    /**
     * Counts of offline and online units as plain ints defaulting to 0. The fields are
     * package-private, so code in this package can write them without the setters, and the class
     * neither stores nor checks a total.
     */
    public static class CollectorStatus {
        int offLine;
        int onLine;

        public int getOffLine() {
            return offLine;
        }

        public void setOffLine(int offLine) {
            this.offLine = offLine;
        }

        public int getOnLine() {
            return onLine;
        }

        public void setOnLine(int onLine) {
            this.onLine = onLine;
        }
    }

    /**
     * Three counts, for offline, exception and normal, each defaulting to 0. Their sum is not
     * computed here, so a caller wanting a total adds them; for example, 2 offline, 1 exception
     * and 5 normal give 8.
     */
    public static class DeviceStatus {

        int offLine;
        int exception;
        int normal;

        public int getOffLine() {
            return offLine;
        }

        public void setOffLine(int offLine) {
            this.offLine = offLine;
        }

        public int getException() {
            return exception;
        }

        public void setException(int exception) {
            this.exception = exception;
        }

        public int getNormal() {
            return normal;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }
    }

}
