/*
 * Holds the unwrapped reply of HttpModel.listPowerData: a list of curves, the unit shared by their
 * values, and a total with its own unit.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

import java.util.List;

/**
 * A power chart's curves, their unit and the total.
 */
public class ChartDataInfo {
    private List<ChartData> powerStatisticOutputs;
    /**
     * This unit applies to the curve values, while totalUnit applies to total. The two can differ,
     * so read each with its own field.
     */
    private String unit;
    /**
     * The total is text, so it reaches the view exactly as it arrived and must be parsed before
     * any arithmetic.
     */
    private String total;
    private String totalUnit;

    public List<ChartData> getPowerStatisticOutputs() {
        return powerStatisticOutputs;
    }

    public void setPowerStatisticOutputs(List<ChartData> powerStatisticOutputs) {
        this.powerStatisticOutputs = powerStatisticOutputs;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalUnit() {
        return totalUnit;
    }

    public void setTotalUnit(String totalUnit) {
        this.totalUnit = totalUnit;
    }
}
