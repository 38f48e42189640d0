/*
 * Holds summary figures as amount/unit string pairs for power, capacity, day, month, year and
 * total energy and revenue, along with a double progress value and company name and logo. It also
 * holds lists of ListPlant and ListDevice entries and a HomePlantStatus of counts. The outer class
 * only stores values: the lists and the status object are returned by reference and stay null
 * until set. HomePlantStatus keeps four counts and sums them for a total.
 */
package calremex.zallavia.com.module_main.model.entity;

import java.util.List;

public class HomeInformation {
    private String activePower;
    /**
     * A double, unlike the other figures, so it defaults to 0.0 and needs no parsing. HomeInfo
     * keeps the same-named value as text.
     */
    private double activePowerProgress;
    private String activePowerUnit;
    /**
     * Null until set. The getter returns this list itself, so edits made through it change this
     * object.
     */
    private List<ListDevice> listAttentionDevice;
    private String monthElec;
    private String monthElecUnit;
    /**
     * Handled the same way as listAttentionDevice: stored and returned as is.
     */
    private List<ListPlant> powerStations;
    private String totalCapacity;
    private String totalCapacityUnit;
    private String totalElec;
    private String totalElecUnit;
    private String totalRevenue;
    private String totalRevenueUnit;
    /**
     * Null until set, so callers must check it before calling getTotal on it.
     */
    private HomePlantStatus stationStatusOutput;
    /**
     * yearElec pairs with yearElecUnit; both are strings set independently.
     */
    private String yearElec;
    private String yearElecUnit;
    private String dayElec;
    private String dayElecUnit;
    private String companyName;
    private String companyLogoUrl;

    /**
     * Every String getter here returns null until its setter runs.
     */
    public String getActivePower() {
        return this.activePower;
    }

    public void setActivePower(String activePower) {
        this.activePower = activePower;
    }

    public String getTotalCapacity() {
        return this.totalCapacity;
    }

    public void setTotalCapacity(String totalCapacity) {
        this.totalCapacity = totalCapacity;
    }

    public String getDayElec() {
        return this.dayElec;
    }

    public void setDayElec(String dayElec) {
        this.dayElec = dayElec;
    }

    public String getMonthElec() {
        return this.monthElec;
    }

    public void setMonthElec(String monthElec) {
        this.monthElec = monthElec;
    }

    public String getYearElec() {
        return this.yearElec;
    }

    public void setYearElec(String yearElec) {
        this.yearElec = yearElec;
    }

    public String getTotalElec() {
        return this.totalElec;
    }

    public void setTotalElec(String totalElec) {
        this.totalElec = totalElec;
    }

    public String getTotalRevenue() {
        return this.totalRevenue;
    }

    public void setTotalRevenue(String totalRevenue) {
        this.totalRevenue = totalRevenue;
    }

    public String getActivePowerUnit() {
        return this.activePowerUnit;
    }

    public void setActivePowerUnit(String activePowerUnit) {
        this.activePowerUnit = activePowerUnit;
    }

    public String getTotalCapacityUnit() {
        return this.totalCapacityUnit;
    }

    public void setTotalCapacityUnit(String totalCapacityUnit) {
        this.totalCapacityUnit = totalCapacityUnit;
    }

    public String getDayElecUnit() {
        return this.dayElecUnit;
    }

    public void setDayElecUnit(String dayElecUnit) {
        this.dayElecUnit = dayElecUnit;
    }

    public String getMonthElecUnit() {
        return this.monthElecUnit;
    }

    public void setMonthElecUnit(String monthElecUnit) {
        this.monthElecUnit = monthElecUnit;
    }

    public String getYearElecUnit() {
        return this.yearElecUnit;
    }

    public void setYearElecUnit(String yearElecUnit) {
        this.yearElecUnit = yearElecUnit;
    }

    public String getTotalElecUnit() {
        return this.totalElecUnit;
    }

    public void setTotalElecUnit(String totalElecUnit) {
        this.totalElecUnit = totalElecUnit;
    }

    public String getTotalRevenueUnit() {
        return this.totalRevenueUnit;
    }

    public void setTotalRevenueUnit(String totalRevenueUnit) {
        this.totalRevenueUnit = totalRevenueUnit;
    }

    /**
     * Returns the stored status object itself, so count changes made through it show up here.
     */
    public HomePlantStatus getStationStatusOutput() {
        return this.stationStatusOutput;
    }

    public void setStationStatusOutput(HomePlantStatus stationStatusOutput) {
        this.stationStatusOutput = stationStatusOutput;
    }

    public List<ListPlant> getPowerStations() {
        return this.powerStations;
    }

    public void setPowerStations(List<ListPlant> powerStations) {
        this.powerStations = powerStations;
    }

    public List<ListDevice> getListAttentionDevice() {
        return this.listAttentionDevice;
    }

    public void setListAttentionDevice(List<ListDevice> listAttentionDevice) {
        this.listAttentionDevice = listAttentionDevice;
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
     * Returns the raw double with no rounding; formatting for display is left to callers.
     */
    public double getActivePowerProgress() {
        return this.activePowerProgress;
    }

    public void setActivePowerProgress(double activePowerProgress) {
        this.activePowerProgress = activePowerProgress;
    }

    /**
     * Holds four status counts, abNormal, normal, noDevice and offline, each defaulting to 0.
     */
    public static class HomePlantStatus {
        private int abNormal;
        private int noDevice;
        private int normal;
        private int offline;

        /**
         * The parameter order is abNormal, normal, noDevice, offline, which differs from the field
         * order, so positional arguments must follow the parameters.
         */
        public HomePlantStatus(int abNormal, int normal, int noDevice, int offline) {
            this.abNormal = abNormal;
            this.normal = normal;
            this.noDevice = noDevice;
            this.offline = offline;
        }

        /**
         * Leaves all four counts at 0, so getTotal returns 0.
         */
        public HomePlantStatus() {
        }

        public int getAbNormal() {
            return this.abNormal;
        }

        public void setAbNormal(int abNormal) {
            this.abNormal = abNormal;
        }

        public int getNormal() {
            return this.normal;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }

        public int getNoDevice() {
            return this.noDevice;
        }

        public void setNoDevice(int noDevice) {
            this.noDevice = noDevice;
        }

        public int getOffline() {
            return this.offline;
        }

        public void setOffline(int offline) {
            this.offline = offline;
        }

        /**
         * Sums all four counts: 2 abNormal, 5 normal, 1 noDevice and 0 offline give 8. The int sum
         * wraps if the counts together exceed Integer.MAX_VALUE.
         */
        public int getTotal() {
            return this.abNormal + this.normal + this.noDevice + this.offline;
        }
    }
}
