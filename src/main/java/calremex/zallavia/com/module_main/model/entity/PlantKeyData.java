/*
 * Holds a plant's energy key figures as plain text, in a per-day set and a cumulative total set
 * that mirror each other field for field. Most quantities are a value string paired with a
 * separate unit string. The on-grid, self-consumption, off-grid and self-generated quantities add
 * a third, percent string. Each field is read and written only through its own getter and setter,
 * with no parsing, conversion or cross-field checks, so the figures keep whatever format the
 * caller supplied. A new instance starts with every field null, and a getter whose setter was
 * never called returns null.
 */
package calremex.zallavia.com.module_main.model.entity;

public class PlantKeyData {
    /**
     * Day generation figure. Its unit lives in dayElecUnit, so a reader needs both strings to show
     * a quantity, and nothing here keeps the two in step if only one is set.
     */
    private String dayElec;
    private String dayElecUnit;
    /**
     * Revenue uses the today prefix rather than day, unlike its neighbours, and that spelling
     * carries into getTodayRevenue and setTodayRevenue. The unit is plain text too, not a currency
     * type.
     */
    private String todayRevenue;
    private String todayRevenueUnit;
    /**
     * Value, unit and percent form a triple. The percent is a string like the others, so the
     * caller must parse it before any arithmetic, and nothing here checks that the day percents
     * add up to anything.
     */
    private String dayOnGrid;
    private String dayOnGridUnit;
    private String dayOnGridPercent;
    private String daySelfConsumption;
    private String daySelfConsumptionUnit;
    private String daySelfConsumptionPercent;
    /**
     * The lower-case l in dayload carries into getDayload and setDayload, so renaming only the
     * field would leave the accessors with the old spelling. totalload and its accessors follow
     * the same pattern.
     */
    private String dayload;
    private String dayloadUnit;
    /**
     * The off-grid triple mirrors the on-grid one; both can be set independently, and nothing here
     * chooses between them or checks that they agree.
     */
    private String dayOffGrid;
    private String dayOffGridUnit;
    private String dayOffGridPercent;
    /**
     * The charge and discharge pairs have no percent field, unlike the grid, self-consumption,
     * off-grid and self-generated groups.
     */
    private String dayCharge;
    private String dayChargeUnit;
    private String dayDisCharge;
    private String dayDisChargeUnit;
    /**
     * Cumulative counterparts start here, in the day order for generation, revenue, on-grid,
     * self-consumption, load, charge and discharge.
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
    private String totalload;
    private String totalloadUnit;
    private String totalCharge;
    private String totalChargeUnit;
    private String totalDisCharge;
    private String totalDisChargeUnit;
    /**
     * The day self-generated triple sits after the totals rather than with the other day fields.
     * The total off-grid and self-generated triples that follow complete the mirror, so every day
     * group has a total group with the same unit and percent suffixes.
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
     * Returns the stored reference as it is, so a null or empty figure reaches the caller
     * unchanged and any display code must handle a missing value itself.
     */
    public String getDayElec() {
        return dayElec;
    }

    /**
     * Stores any string, including null or text that already carries a unit; no format is enforced
     * here.
     */
    public void setDayElec(String dayElec) {
        this.dayElec = dayElec;
    }

    public String getDayElecUnit() {
        return dayElecUnit;
    }

    public void setDayElecUnit(String dayElecUnit) {
        this.dayElecUnit = dayElecUnit;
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

    /**
     * The percent comes back exactly as stored; whether it includes a percent sign depends
     * entirely on what the setter was given.
     */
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

    /**
     * The capital C in DisCharge appears in the field and in both accessors, so searches for this
     * figure need that spelling.
     */
    public String getDayDisCharge() {
        return dayDisCharge;
    }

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
     * No relation between day and total figures is enforced; a total can be set lower than its day
     * value, or left null while the day value is set.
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

    public void setTotalSelfGeneratedPercent(String totalSelfGeneratedPercent) {
        this.totalSelfGeneratedPercent = totalSelfGeneratedPercent;
    }
}
