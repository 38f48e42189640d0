/*
 * Holds one bar with both time and value as text; unlike ChartBeanData, the value must be parsed
 * to a number before it can be drawn.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

/**
 * A bar of a chart: its time and value (as the server writes it).
 */
public class ChartDataBean {
    private String time;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
