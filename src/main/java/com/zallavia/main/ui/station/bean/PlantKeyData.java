/*
 * Holds one plant's summary figures as plain text. It is a mutable bean: setters fill the fields
 * and getters return them unchanged, with no parsing, conversion or checks in between. Most
 * figures have a value field and a matching Unit field, and some also have a Percent or Present
 * field; each of these is stored and read on its own. The class declares no constructor and no
 * other logic, so Java supplies a public no-argument constructor and every field starts as null
 * until its setter runs.
 */
package com.zallavia.main.ui.station.bean;

/**
 * Declares no equals, hashCode or toString, so two instances holding the same strings still
 * compare unequal with equals and print in the default Object form.
 */
public class PlantKeyData {
    /**
     * Every field is a String, so a figure such as dayIncome is kept exactly as given: "12.50"
     * stays text, and any arithmetic or formatting on it is left to the caller.
     */
    private String dayIncome;
    private String totalUsedFromUnit;
    private String totalUsedFromPresent;
    /**
     * Nothing in code links usedFrom to its Unit and Present companions: setting usedFrom to "4"
     * leaves usedFromUnit null if it was never set, so callers must fill each part.
     */
    private String usedFrom;
    private String generatedFrom;
    private String generatedFromUnit;
    private String generatedFromPresent;
    private String usedFromUnit;
    private String usedFromPresent;
    private String totalGeneratedFrom;
    private String totalGeneratedFromUnit;
    private String totalGeneratedFromPresent;
    private String totalUsedFrom;
    /**
     * Fields are not declared in accessor order, and the value and unit of one figure, such as
     * dayIncome and dayIncomeUnit, can sit far apart, so keep both in view when adding or removing
     * one.
     */
    private String dayIncomeUnit;
    private String totalIncome;
    private String totalIncomeUnit;
    /**
     * dayElec and todayRevenue are separate from dayIncome and have their own Unit fields; nothing
     * here copies one into another, so each must be set on its own.
     */
    private String dayElec;
    private String dayElecUnit;
    private String todayRevenue;
    private String todayRevenueUnit;
    /**
     * The day on-grid, self-consumption and off-grid groups each add a Percent string beside the
     * value and Unit. It is held as text with no range check, so "120" or "" is stored as readily
     * as "35".
     */
    private String dayOnGrid;
    private String dayOnGridUnit;
    private String dayOnGridPercent;
    private String daySelfConsumption;
    private String daySelfConsumptionUnit;
    private String daySelfConsumptionPercent;
    /**
     * dayload uses a lower-case l, and getDayload and setDayload follow that spelling, so under
     * JavaBeans naming the property is dayload, not dayLoad.
     */
    private String dayload;
    private String dayloadUnit;
    private String dayOffGrid;
    private String dayOffGridUnit;
    private String dayOffGridPercent;
    /**
     * Charge and discharge figures have only a value and a Unit field, with no Percent companion,
     * unlike the on-grid and off-grid groups.
     */
    private String dayCharge;
    private String dayChargeUnit;
    private String dayDisCharge;
    private String dayDisChargeUnit;
    /**
     * Each total field has a day counterpart with the same set of Unit and Percent companions. No
     * total is computed from day values here; both are set independently.
     */
    private String totalElec;
    private String totalElecUnit;
    private String totalRevenue;
    private String totalRevenueUnit;
    private String totalOnGrid;
    private String totalOnGridUnit;
    private String totalOnGridPercent;
    private String totalSelfConsumption;
    private String totalSelfConsumptionUnit;
    private String totalSelfConsumptionPercent;
    /**
     * totalload keeps the same lower-case spelling as dayload in both the field and its accessors.
     */
    private String totalload;
    private String totalloadUnit;
    private String totalCharge;
    private String totalChargeUnit;
    private String totalDisCharge;
    private String totalDisChargeUnit;

    /**
     * These later groups (day and total self-generated, and total off-grid) follow the same value,
     * Unit and Percent layout, and their accessors come at the end of the class.
     */
    private String daySelfGenerated;
    private String daySelfGeneratedUnit;
    private String daySelfGeneratedPercent;
    private String totalOffGrid;
    private String totalOffGridUnit;
    private String totalOffGridPercent;
    private String totalSelfGenerated;
    private String totalSelfGeneratedUnit;
    private String totalSelfGeneratedPercent;


    /**
     * Each getter returns its field as stored, or null if its setter was never called. Each setter
     * overwrites the field with no trimming or null check.
     */
    public String getTotalUsedFromUnit() {
        return totalUsedFromUnit;
    }

    public void setTotalUsedFromUnit(String totalUsedFromUnit) {
        this.totalUsedFromUnit = totalUsedFromUnit;
    }

    /**
     * The Present suffix appears in the field, getter and setter alike, so the bean property is
     * totalUsedFromPresent; renaming only the field would not change what the accessors expose.
     */
    public String getTotalUsedFromPresent() {
        return totalUsedFromPresent;
    }

    public void setTotalUsedFromPresent(String totalUsedFromPresent) {
        this.totalUsedFromPresent = totalUsedFromPresent;
    }

    /**
     * Accessors are grouped by figure rather than by field order, starting with the generated and
     * used groups, whose fields are spread through the declarations above.
     */
    public String getGeneratedFrom() {
        return generatedFrom;
    }

    public void setGeneratedFrom(String generatedFrom) {
        this.generatedFrom = generatedFrom;
    }

    public String getGeneratedFromUnit() {
        return generatedFromUnit;
    }

    public void setGeneratedFromUnit(String generatedFromUnit) {
        this.generatedFromUnit = generatedFromUnit;
    }

    public String getGeneratedFromPresent() {
        return generatedFromPresent;
    }

    public void setGeneratedFromPresent(String generatedFromPresent) {
        this.generatedFromPresent = generatedFromPresent;
    }

    public String getUsedFrom() {
        return usedFrom;
    }

    public void setUsedFrom(String usedFrom) {
        this.usedFrom = usedFrom;
    }

    public String getUsedFromUnit() {
        return usedFromUnit;
    }

    public void setUsedFromUnit(String usedFromUnit) {
        this.usedFromUnit = usedFromUnit;
    }

    public String getUsedFromPresent() {
        return usedFromPresent;
    }

    public void setUsedFromPresent(String usedFromPresent) {
        this.usedFromPresent = usedFromPresent;
    }

    /**
     * Like the day versions, the total generated group is three independent strings, so a caller
     * showing a value with its unit needs both getters and must handle either being null.
     */
    public String getTotalGeneratedFrom() {
        return totalGeneratedFrom;
    }

    public void setTotalGeneratedFrom(String totalGeneratedFrom) {
        this.totalGeneratedFrom = totalGeneratedFrom;
    }

    public String getTotalGeneratedFromUnit() {
        return totalGeneratedFromUnit;
    }

    public void setTotalGeneratedFromUnit(String totalGeneratedFromUnit) {
        this.totalGeneratedFromUnit = totalGeneratedFromUnit;
    }

    public String getTotalGeneratedFromPresent() {
        return totalGeneratedFromPresent;
    }

    public void setTotalGeneratedFromPresent(String totalGeneratedFromPresent) {
        this.totalGeneratedFromPresent = totalGeneratedFromPresent;
    }

    public String getTotalUsedFrom() {
        return totalUsedFrom;
    }

    public void setTotalUsedFrom(String totalUsedFrom) {
        this.totalUsedFrom = totalUsedFrom;
    }

    /**
     * dayIncome and totalIncome are distinct from todayRevenue and totalRevenue; getDayIncome
     * never falls back to todayRevenue when its own field is null.
     */
    public String getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(String dayIncome) {
        this.dayIncome = dayIncome;
    }

    public String getDayIncomeUnit() {
        return dayIncomeUnit;
    }

    public void setDayIncomeUnit(String dayIncomeUnit) {
        this.dayIncomeUnit = dayIncomeUnit;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTotalIncomeUnit() {
        return totalIncomeUnit;
    }

    public void setTotalIncomeUnit(String totalIncomeUnit) {
        this.totalIncomeUnit = totalIncomeUnit;
    }

    public String getDayElec() {
        return dayElec;
    }

    public void setDayElec(String dayElec) {
        this.dayElec = dayElec;
    }

    public String getDayElecUnit() {
        return dayElecUnit;
    }

    public void setDayElecUnit(String dayElecUnit) {
        this.dayElecUnit = dayElecUnit;
    }

    /**
     * The accessor names keep the today prefix of the field, so any lookup by property name must
     * use todayRevenue.
     */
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

    /**
     * The three on-grid accessors work independently: setting dayOnGrid to "8.1" and
     * dayOnGridPercent to "40" leaves dayOnGridUnit untouched.
     */
    public String getDayOnGrid() {
        return dayOnGrid;
    }

    public void setDayOnGrid(String dayOnGrid) {
        this.dayOnGrid = dayOnGrid;
    }

    public String getDayOnGridUnit() {
        return dayOnGridUnit;
    }

    public void setDayOnGridUnit(String dayOnGridUnit) {
        this.dayOnGridUnit = dayOnGridUnit;
    }

    public String getDayOnGridPercent() {
        return dayOnGridPercent;
    }

    public void setDayOnGridPercent(String dayOnGridPercent) {
        this.dayOnGridPercent = dayOnGridPercent;
    }

    public String getDaySelfConsumption() {
        return daySelfConsumption;
    }

    public void setDaySelfConsumption(String daySelfConsumption) {
        this.daySelfConsumption = daySelfConsumption;
    }

    public String getDaySelfConsumptionUnit() {
        return daySelfConsumptionUnit;
    }

    public void setDaySelfConsumptionUnit(String daySelfConsumptionUnit) {
        this.daySelfConsumptionUnit = daySelfConsumptionUnit;
    }

    public String getDaySelfConsumptionPercent() {
        return daySelfConsumptionPercent;
    }

    public void setDaySelfConsumptionPercent(String daySelfConsumptionPercent) {
        this.daySelfConsumptionPercent = daySelfConsumptionPercent;
    }

    public String getDayload() {
        return dayload;
    }

    public void setDayload(String dayload) {
        this.dayload = dayload;
    }

    public String getDayloadUnit() {
        return dayloadUnit;
    }

    public void setDayloadUnit(String dayloadUnit) {
        this.dayloadUnit = dayloadUnit;
    }

    public String getDayOffGrid() {
        return dayOffGrid;
    }

    public void setDayOffGrid(String dayOffGrid) {
        this.dayOffGrid = dayOffGrid;
    }

    public String getDayOffGridUnit() {
        return dayOffGridUnit;
    }

    public void setDayOffGridUnit(String dayOffGridUnit) {
        this.dayOffGridUnit = dayOffGridUnit;
    }

    public String getDayOffGridPercent() {
        return dayOffGridPercent;
    }

    public void setDayOffGridPercent(String dayOffGridPercent) {
        this.dayOffGridPercent = dayOffGridPercent;
    }

    public String getDayCharge() {
        return dayCharge;
    }

    public void setDayCharge(String dayCharge) {
        this.dayCharge = dayCharge;
    }

    public String getDayChargeUnit() {
        return dayChargeUnit;
    }

    public void setDayChargeUnit(String dayChargeUnit) {
        this.dayChargeUnit = dayChargeUnit;
    }

    public String getDayDisCharge() {
        return dayDisCharge;
    }

    /**
     * getDayDisCharge and setDayDisCharge keep the capital C, so code that matches accessor names
     * must use DisCharge.
     */
    public void setDayDisCharge(String dayDisCharge) {
        this.dayDisCharge = dayDisCharge;
    }

    public String getDayDisChargeUnit() {
        return dayDisChargeUnit;
    }

    public void setDayDisChargeUnit(String dayDisChargeUnit) {
        this.dayDisChargeUnit = dayDisChargeUnit;
    }

    /**
     * Total accessors work the same way as the day ones. A total is not linked to its day
     * counterpart, so setting totalElec never changes dayElec.
     */
    public String getTotalElec() {
        return totalElec;
    }

    public void setTotalElec(String totalElec) {
        this.totalElec = totalElec;
    }

    public String getTotalElecUnit() {
        return totalElecUnit;
    }

    public void setTotalElecUnit(String totalElecUnit) {
        this.totalElecUnit = totalElecUnit;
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

    public String getTotalOnGrid() {
        return totalOnGrid;
    }

    public void setTotalOnGrid(String totalOnGrid) {
        this.totalOnGrid = totalOnGrid;
    }

    public String getTotalOnGridUnit() {
        return totalOnGridUnit;
    }

    public void setTotalOnGridUnit(String totalOnGridUnit) {
        this.totalOnGridUnit = totalOnGridUnit;
    }

    public String getTotalOnGridPercent() {
        return totalOnGridPercent;
    }

    public void setTotalOnGridPercent(String totalOnGridPercent) {
        this.totalOnGridPercent = totalOnGridPercent;
    }

    public String getTotalSelfConsumption() {
        return totalSelfConsumption;
    }

    public void setTotalSelfConsumption(String totalSelfConsumption) {
        this.totalSelfConsumption = totalSelfConsumption;
    }

    public String getTotalSelfConsumptionUnit() {
        return totalSelfConsumptionUnit;
    }

    public void setTotalSelfConsumptionUnit(String totalSelfConsumptionUnit) {
        this.totalSelfConsumptionUnit = totalSelfConsumptionUnit;
    }

    public String getTotalSelfConsumptionPercent() {
        return totalSelfConsumptionPercent;
    }

    public void setTotalSelfConsumptionPercent(String totalSelfConsumptionPercent) {
        this.totalSelfConsumptionPercent = totalSelfConsumptionPercent;
    }

    public String getTotalload() {
        return totalload;
    }

    public void setTotalload(String totalload) {
        this.totalload = totalload;
    }

    public String getTotalloadUnit() {
        return totalloadUnit;
    }

    public void setTotalloadUnit(String totalloadUnit) {
        this.totalloadUnit = totalloadUnit;
    }

    public String getTotalCharge() {
        return totalCharge;
    }

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    public String getTotalChargeUnit() {
        return totalChargeUnit;
    }

    public void setTotalChargeUnit(String totalChargeUnit) {
        this.totalChargeUnit = totalChargeUnit;
    }

    public String getTotalDisCharge() {
        return totalDisCharge;
    }

    public void setTotalDisCharge(String totalDisCharge) {
        this.totalDisCharge = totalDisCharge;
    }

    public String getTotalDisChargeUnit() {
        return totalDisChargeUnit;
    }

    public void setTotalDisChargeUnit(String totalDisChargeUnit) {
        this.totalDisChargeUnit = totalDisChargeUnit;
    }

    /**
     * Accessors for the fields declared after the charge groups come last; each reads or writes
     * only its own field.
     */
    public String getDaySelfGenerated() {
        return daySelfGenerated;
    }

    public void setDaySelfGenerated(String daySelfGenerated) {
        this.daySelfGenerated = daySelfGenerated;
    }

    public String getDaySelfGeneratedUnit() {
        return daySelfGeneratedUnit;
    }

    public void setDaySelfGeneratedUnit(String daySelfGeneratedUnit) {
        this.daySelfGeneratedUnit = daySelfGeneratedUnit;
    }

    public String getDaySelfGeneratedPercent() {
        return daySelfGeneratedPercent;
    }

    public void setDaySelfGeneratedPercent(String daySelfGeneratedPercent) {
        this.daySelfGeneratedPercent = daySelfGeneratedPercent;
    }

    public String getTotalOffGrid() {
        return totalOffGrid;
    }

    public void setTotalOffGrid(String totalOffGrid) {
        this.totalOffGrid = totalOffGrid;
    }

    public String getTotalOffGridUnit() {
        return totalOffGridUnit;
    }

    public void setTotalOffGridUnit(String totalOffGridUnit) {
        this.totalOffGridUnit = totalOffGridUnit;
    }

    public String getTotalOffGridPercent() {
        return totalOffGridPercent;
    }

    public void setTotalOffGridPercent(String totalOffGridPercent) {
        this.totalOffGridPercent = totalOffGridPercent;
    }

    public String getTotalSelfGenerated() {
        return totalSelfGenerated;
    }

    public void setTotalSelfGenerated(String totalSelfGenerated) {
        this.totalSelfGenerated = totalSelfGenerated;
    }

    public String getTotalSelfGeneratedUnit() {
        return totalSelfGeneratedUnit;
    }

    public void setTotalSelfGeneratedUnit(String totalSelfGeneratedUnit) {
        this.totalSelfGeneratedUnit = totalSelfGeneratedUnit;
    }

    public String getTotalSelfGeneratedPercent() {
        return totalSelfGeneratedPercent;
    }

    /**
     * Like every other setter, the last one replaces the stored string outright, so passing null
     * clears a percent that was set earlier.
     */
    public void setTotalSelfGeneratedPercent(String totalSelfGeneratedPercent) {
        this.totalSelfGeneratedPercent = totalSelfGeneratedPercent;
    }
}
