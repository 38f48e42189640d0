/*
 * Holds summary figures as display strings, each amount paired with its own unit string, plus a
 * company name, a logo URL and a station count. It is a plain holder: the setters store values as
 * given, with no parsing or formatting and no check that an amount and its unit agree.
 */
package calremex.zallavia.com.module_main.model.entity;

public class HomeInfo {
    private String activePower;
    /**
     * Progress is a String here, while HomeInformation stores the same-named figure as a double,
     * so copying between the two needs a conversion.
     */
    private String activePowerProgress;
    private String activePowerUnit;
    /**
     * Stored as given; nothing here checks that it is a well-formed URL.
     */
    private String companyLogoUrl;
    private String companyName;
    private String dayElec;
    private String dayElecUnit;
    /**
     * The only numeric field. It reads 0 until set, whereas the string fields read null.
     */
    private int stationNumbers;
    private String totalCapacity;
    private String totalCapacityUnit;
    private String totalElec;
    private String totalElecUnit;
    private String totalRevenue;
    private String totalRevenueUnit;

    /**
     * Returns null until setActivePower is called, as every string getter here does.
     */
    public String getActivePower() {
        return this.activePower;
    }

    public void setActivePower(String activePower) {
        this.activePower = activePower;
    }

    public String getActivePowerUnit() {
        return this.activePowerUnit;
    }

    public void setActivePowerUnit(String activePowerUnit) {
        this.activePowerUnit = activePowerUnit;
    }

    public String getActivePowerProgress() {
        return this.activePowerProgress;
    }

    public void setActivePowerProgress(String activePowerProgress) {
        this.activePowerProgress = activePowerProgress;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyLogoUrl() {
        return this.companyLogoUrl;
    }

    public void setCompanyLogoUrl(String companyLogoUrl) {
        this.companyLogoUrl = companyLogoUrl;
    }

    /**
     * dayElec has no month or year counterpart in this class, unlike HomeInformation.
     */
    public String getDayElec() {
        return this.dayElec;
    }

    public void setDayElec(String dayElec) {
        this.dayElec = dayElec;
    }

    public String getDayElecUnit() {
        return this.dayElecUnit;
    }

    public void setDayElecUnit(String dayElecUnit) {
        this.dayElecUnit = dayElecUnit;
    }

    public String getTotalCapacity() {
        return this.totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getTotalCapacityUnit() {
        return this.totalCapacityUnit;
    }

    public void setTotalCapacityUnit(String totalCapacityUnit) {
        this.totalCapacityUnit = totalCapacityUnit;
    }

    public int getStationNumbers() {
        return this.stationNumbers;
    }

    public void setStationNumbers(int stationNumbers) {
        this.stationNumbers = stationNumbers;
    }

    public String getTotalElec() {
        return this.totalElec;
    }

    public void setTotalElec(String totalElec) {
        this.totalElec = totalElec;
    }

    public String getTotalElecUnit() {
        return this.totalElecUnit;
    }

    public void setTotalElecUnit(String totalElecUnit) {
        this.totalElecUnit = totalElecUnit;
    }

    public String getTotalRevenue() {
        return this.totalRevenue;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    /**
     * Pairs with totalRevenue but is set on its own, so the two can be out of step.
     */
    public String getTotalRevenueUnit() {
        return this.totalRevenueUnit;
    }

    public void setTotalRevenueUnit(String totalRevenueUnit) {
        this.totalRevenueUnit = totalRevenueUnit;
    }
}
