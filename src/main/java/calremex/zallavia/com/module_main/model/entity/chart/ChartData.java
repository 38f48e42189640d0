/*
 * Holds one named chart curve: a display name and its list of ChartBeanData points, both set and
 * read through plain accessors with no checks.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

import java.util.List;

/**
 * \* @desc: 图表曲线图
 */
public class ChartData {

    private String name;
    /**
     * Null until set; the getter returns this same list object, not a copy.
     */
    private List<ChartBeanData> statisticOutputList;

    public String getName() {

        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChartBeanData> getStatisticOutputList() {
        return statisticOutputList;
    }

    public void setStatisticOutputList(List<ChartBeanData> statisticOutputList) {
        this.statisticOutputList = statisticOutputList;
    }


}
