/*
 * Groups several ChartDataBean series with a color type and x and y axis unit labels for one
 * chart; every accessor stores or returns its field as given.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

import java.util.List;

public class ChartDataBeanList {
    private List<ChartDataBean> chartDataBeanList;
    /**
     * Starts at 0, and only the two-argument constructor or the setter change it.
     */
    private int colorType = 0;

    public ChartDataBeanList() {

    }

    /**
     * Sets the color type and series but leaves xUnit and yUnit null until their setters run.
     */
    public ChartDataBeanList(int colorType, List<ChartDataBean> chartDataBeanList) {
        this.colorType = colorType;
        this.chartDataBeanList = chartDataBeanList;
    }

    /**
     * Axis unit labels, null until set.
     */
    private String xUnit ;
    private String yUnit ;

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public List<ChartDataBean> getChartDataBeanList() {
        return chartDataBeanList;
    }

    public void setChartDataBeanList(List<ChartDataBean> chartDataBeanList) {
        this.chartDataBeanList = chartDataBeanList;
    }

    public String getxUnit() {
        return xUnit;
    }

    public void setxUnit(String xUnit) {
        this.xUnit = xUnit;
    }

    public String getyUnit() {
        return yUnit;
    }

    public void setyUnit(String yUnit) {
        this.yUnit = yUnit;
    }
}
