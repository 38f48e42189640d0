/*
 * Holds a chart's data from the server. The bar list uses the chart package's ChartDataBean,
 * written in full because that package is not imported here.
 */
package calremex.zallavia.com.module_main.model.entity;

import java.util.List;

/**
 * A chart's bars as the server sends them (with their unit and total), and the type and range they were asked for.
 */
public class ListChartData {
    private String type;
    private String range;
    /**
     * Null until set, so check it before plotting.
     */
    private List<calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean> statisticOutputList;
    private String listUnit;
    /**
     * The total is text with its own unit, totalUnit, kept apart from listUnit, which goes with
     * the bars.
     */
    private String total;
    private String totalUnit;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public List<calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean> getStatisticOutputList() {
        return statisticOutputList;
    }

    public void setStatisticOutputList(List<calremex.zallavia.com.module_main.model.entity.chart.ChartDataBean> statisticOutputList) {
        this.statisticOutputList = statisticOutputList;
    }

    public String getListUnit() {
        return listUnit;
    }

    public void setListUnit(String listUnit) {
        this.listUnit = listUnit;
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
