/*
 * Holds one snapshot of plant readings as plain text. Each measured quantity for the grid, charge
 * and discharge, pv, dg, load and storage is a String paired with its own unit String, next to
 * soc, power factor, three device counts and two int state codes. Nothing here parses, converts or
 * checks values: every getter returns exactly what the matching setter or a deserializer stored.
 * Callers therefore own any number parsing and must handle null for a field that was never filled.
 */
package com.zallavia.main.ui.station.bean;

/**
 * Only Java's implicit no-argument constructor exists, so a new instance starts with every String
 * null and both ints at 0.
 */
public class EmsPlantInfoOutPut {
    /**
     * Value and unit are separate fields, so a display must join them itself; a value can arrive
     * with a null unit or the reverse, and neither field knows about the other.
     */
    private String gridActivePower;

    private String gridActivePowerUnit;

    private String gridReactivePower;

    private String gridReactivePowerUnit;

    private String gridVoltage;

    private String gridVoltageUnit;

    private String gridCurrent;

    private String gridCurrentUnit;

    /**
     * Totals follow the same value-then-unit pairing, and the number's scale is known only from
     * its unit string, never from the field itself.
     */
    private String totalGridElectricity;

    private String totalGridElectricityUnit;

    /**
     * Day and total charge and discharge are four independent pairs, and nothing here keeps the
     * day figure at or below the total.
     */
    private String dayCharge;

    private String dayChargeUnit;

    private String dayDischarge;

    private String dayDischargeUnit;

    private String totalCharge;

    private String totalChargeUnit;

    private String totalDischarge;

    private String totalDischargeUnit;

    /**
     * A caller showing pvActivePower must also read pvActivePowerUnit, since no combined accessor
     * exists.
     */
    private String pvActivePower;

    private String pvActivePowerUnit;

    private String dayPvInput;

    private String dayPvInputUnit;

    private String totalPvInput;

    private String totalPvInputUnit;

    /**
     * dg has both active and reactive power pairs, like grid and storage, while pv and load carry
     * only an active power pair.
     */
    private String dgActivePower;

    private String dgActivePowerUnit;

    private String dgReactivePower;

    private String dgReactivePowerUnit;

    private String dgDayInput;

    private String dgDayInputUnit;

    private String totalDgInput;

    private String totalDgInputUnit;

    /**
     * Load has voltage and current pairs like the grid, but no reactive power pair.
     */
    private String loadActivePower;

    private String loadActivePowerUnit;

    private String loadVoltage;

    private String loadVoltageUnit;

    private String loadCurrent;

    private String loadCurrentUnit;

    private String totalLoadElectricity;

    private String totalLoadElectricityUnit;

    /**
     * soc, the three counts and powerFactor have no unit companion, so any unit shown with them
     * must come from the caller.
     */
    private String soc;

    /**
     * Counts are kept as Strings and must be parsed before arithmetic; Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String dgCount;

    private String pcsCount;

    private String spiCount;

    /**
     * The two state codes are primitive ints, unlike every other field, so an unset code reads 0
     * and cannot be told apart from an explicit 0.
     */
    private int sysState;

    private int bmsRunState;

    private String powerFactor;

    /**
     * Storage active and reactive power are two pairs whose units may differ, so compare them only
     * after checking both unit strings.
     */
    private String storageActivePower;

    private String storageActivePowerUnit;

    private String storageReactivePower;

    private String storageReactivePowerUnit;


    /**
     * Returns the stored reference as is, which may be null when the source omitted the field.
     */
    public String getGridActivePower() {
        return gridActivePower;
    }

    /**
     * Setters accept any text, including null or an empty string, and do no trimming or format
     * check.
     */
    public void setGridActivePower(String gridActivePower) {
        this.gridActivePower = gridActivePower;
    }

    public String getGridActivePowerUnit() {
        return gridActivePowerUnit;
    }

    public void setGridActivePowerUnit(String gridActivePowerUnit) {
        this.gridActivePowerUnit = gridActivePowerUnit;
    }

    /**
     * Returns 0 both for an explicit code of 0 and for a snapshot where the code was never set.
     */
    public int getSysState() {
        return sysState;
    }

    /**
     * Any int is accepted, and no range of valid state codes is enforced here.
     */
    public void setSysState(int sysState) {
        this.sysState = sysState;
    }

    public int getBmsRunState() {
        return bmsRunState;
    }

    public void setBmsRunState(int bmsRunState) {
        this.bmsRunState = bmsRunState;
    }

    public String getGridReactivePower() {
        return gridReactivePower;
    }

    public void setGridReactivePower(String gridReactivePower) {
        this.gridReactivePower = gridReactivePower;
    }

    public String getGridReactivePowerUnit() {
        return gridReactivePowerUnit;
    }

    public void setGridReactivePowerUnit(String gridReactivePowerUnit) {
        this.gridReactivePowerUnit = gridReactivePowerUnit;
    }

    public String getGridVoltage() {
        return gridVoltage;
    }

    public void setGridVoltage(String gridVoltage) {
        this.gridVoltage = gridVoltage;
    }

    public String getGridVoltageUnit() {
        return gridVoltageUnit;
    }

    public void setGridVoltageUnit(String gridVoltageUnit) {
        this.gridVoltageUnit = gridVoltageUnit;
    }

    public String getGridCurrent() {
        return gridCurrent;
    }

    public void setGridCurrent(String gridCurrent) {
        this.gridCurrent = gridCurrent;
    }

    public String getGridCurrentUnit() {
        return gridCurrentUnit;
    }

    public void setGridCurrentUnit(String gridCurrentUnit) {
        this.gridCurrentUnit = gridCurrentUnit;
    }

    public String getTotalGridElectricity() {
        return totalGridElectricity;
    }

    public void setTotalGridElectricity(String totalGridElectricity) {
        this.totalGridElectricity = totalGridElectricity;
    }

    public String getTotalGridElectricityUnit() {
        return totalGridElectricityUnit;
    }

    public void setTotalGridElectricityUnit(String totalGridElectricityUnit) {
        this.totalGridElectricityUnit = totalGridElectricityUnit;
    }

    /**
     * Power factor comes back as raw text with no unit and no range check on its value.
     */
    public String getPowerFactor() {
        return powerFactor;
    }

    public void setPowerFactor(String powerFactor) {
        this.powerFactor = powerFactor;
    }

    public String getStorageActivePower() {
        return storageActivePower;
    }

    public void setStorageActivePower(String storageActivePower) {
        this.storageActivePower = storageActivePower;
    }

    public String getStorageActivePowerUnit() {
        return storageActivePowerUnit;
    }

    public void setStorageActivePowerUnit(String storageActivePowerUnit) {
        this.storageActivePowerUnit = storageActivePowerUnit;
    }

    public String getStorageReactivePower() {
        return storageReactivePower;
    }

    public void setStorageReactivePower(String storageReactivePower) {
        this.storageReactivePower = storageReactivePower;
    }

    public String getStorageReactivePowerUnit() {
        return storageReactivePowerUnit;
    }

    public void setStorageReactivePowerUnit(String storageReactivePowerUnit) {
        this.storageReactivePowerUnit = storageReactivePowerUnit;
    }

    public String getSoc() {
        return soc;
    }

    public void setSoc(String soc) {
        this.soc = soc;
    }

    /**
     * Accessors are not in field order, so find a pair by name rather than by position.
     */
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

    public String getDayDischarge() {
        return dayDischarge;
    }

    public void setDayDischarge(String dayDischarge) {
        this.dayDischarge = dayDischarge;
    }

    public String getDayDischargeUnit() {
        return dayDischargeUnit;
    }

    public void setDayDischargeUnit(String dayDischargeUnit) {
        this.dayDischargeUnit = dayDischargeUnit;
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

    public String getTotalDischarge() {
        return totalDischarge;
    }

    public void setTotalDischarge(String totalDischarge) {
        this.totalDischarge = totalDischarge;
    }

    public String getTotalDischargeUnit() {
        return totalDischargeUnit;
    }

    public void setTotalDischargeUnit(String totalDischargeUnit) {
        this.totalDischargeUnit = totalDischargeUnit;
    }

    /**
     * The same get and set pattern repeats for each pair below, and none of these methods touches
     * any field but its own.
     */
    public String getPvActivePower() {
        return pvActivePower;
    }

    public void setPvActivePower(String pvActivePower) {
        this.pvActivePower = pvActivePower;
    }

    public String getPvActivePowerUnit() {
        return pvActivePowerUnit;
    }

    public void setPvActivePowerUnit(String pvActivePowerUnit) {
        this.pvActivePowerUnit = pvActivePowerUnit;
    }

    public String getDayPvInput() {
        return dayPvInput;
    }

    public void setDayPvInput(String dayPvInput) {
        this.dayPvInput = dayPvInput;
    }

    public String getDayPvInputUnit() {
        return dayPvInputUnit;
    }

    public void setDayPvInputUnit(String dayPvInputUnit) {
        this.dayPvInputUnit = dayPvInputUnit;
    }

    public String getTotalPvInput() {
        return totalPvInput;
    }

    public void setTotalPvInput(String totalPvInput) {
        this.totalPvInput = totalPvInput;
    }

    public String getTotalPvInputUnit() {
        return totalPvInputUnit;
    }

    public void setTotalPvInputUnit(String totalPvInputUnit) {
        this.totalPvInputUnit = totalPvInputUnit;
    }

    /**
     * Reading a dg value does not fetch its unit; getDgActivePowerUnit has to be called alongside
     * it.
     */
    public String getDgActivePower() {
        return dgActivePower;
    }

    public void setDgActivePower(String dgActivePower) {
        this.dgActivePower = dgActivePower;
    }

    public String getDgActivePowerUnit() {
        return dgActivePowerUnit;
    }

    public void setDgActivePowerUnit(String dgActivePowerUnit) {
        this.dgActivePowerUnit = dgActivePowerUnit;
    }

    public String getDgReactivePower() {
        return dgReactivePower;
    }

    public void setDgReactivePower(String dgReactivePower) {
        this.dgReactivePower = dgReactivePower;
    }

    public String getDgReactivePowerUnit() {
        return dgReactivePowerUnit;
    }

    public void setDgReactivePowerUnit(String dgReactivePowerUnit) {
        this.dgReactivePowerUnit = dgReactivePowerUnit;
    }

    public String getDgDayInput() {
        return dgDayInput;
    }

    public void setDgDayInput(String dgDayInput) {
        this.dgDayInput = dgDayInput;
    }

    public String getDgDayInputUnit() {
        return dgDayInputUnit;
    }

    public void setDgDayInputUnit(String dgDayInputUnit) {
        this.dgDayInputUnit = dgDayInputUnit;
    }

    public String getTotalDgInput() {
        return totalDgInput;
    }

    public void setTotalDgInput(String totalDgInput) {
        this.totalDgInput = totalDgInput;
    }

    public String getTotalDgInputUnit() {
        return totalDgInputUnit;
    }

    public void setTotalDgInputUnit(String totalDgInputUnit) {
        this.totalDgInputUnit = totalDgInputUnit;
    }

    /**
     * Load readings are returned exactly as stored, with no sign or scale applied.
     */
    public String getLoadActivePower() {
        return loadActivePower;
    }

    public void setLoadActivePower(String loadActivePower) {
        this.loadActivePower = loadActivePower;
    }

    public String getLoadActivePowerUnit() {
        return loadActivePowerUnit;
    }

    public void setLoadActivePowerUnit(String loadActivePowerUnit) {
        this.loadActivePowerUnit = loadActivePowerUnit;
    }

    public String getLoadVoltage() {
        return loadVoltage;
    }

    public void setLoadVoltage(String loadVoltage) {
        this.loadVoltage = loadVoltage;
    }

    public String getLoadVoltageUnit() {
        return loadVoltageUnit;
    }

    public void setLoadVoltageUnit(String loadVoltageUnit) {
        this.loadVoltageUnit = loadVoltageUnit;
    }

    public String getLoadCurrent() {
        return loadCurrent;
    }

    public void setLoadCurrent(String loadCurrent) {
        this.loadCurrent = loadCurrent;
    }

    public String getLoadCurrentUnit() {
        return loadCurrentUnit;
    }

    public void setLoadCurrentUnit(String loadCurrentUnit) {
        this.loadCurrentUnit = loadCurrentUnit;
    }

    public String getTotalLoadElectricity() {
        return totalLoadElectricity;
    }

    public void setTotalLoadElectricity(String totalLoadElectricity) {
        this.totalLoadElectricity = totalLoadElectricity;
    }

    public String getTotalLoadElectricityUnit() {
        return totalLoadElectricityUnit;
    }

    public void setTotalLoadElectricityUnit(String totalLoadElectricityUnit) {
        this.totalLoadElectricityUnit = totalLoadElectricityUnit;
    }

    /**
     * Returns the count as text, so null and "0" are different results that a caller must handle
     * separately.
     */
    public String getPcsCount() {
        return pcsCount;
    }

    public void setPcsCount(String pcsCount) {
        this.pcsCount = pcsCount;
    }

    public String getSpiCount() {
        return spiCount;
    }

    public void setSpiCount(String spiCount) {
        this.spiCount = spiCount;
    }

    /**
     * Stores the count text without checking that it is a whole number.
     */
    public String getDgCount() {
        return dgCount;
    }

    public void setDgCount(String dgCount) {
        this.dgCount = dgCount;
    }
}
