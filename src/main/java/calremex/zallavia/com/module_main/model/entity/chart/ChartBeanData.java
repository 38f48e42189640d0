/*
 * Holds one curve point whose time is text and whose value is already a float, so it can be
 * plotted without parsing.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

/**
 * A point of a curve: its time and value.
 */
public class ChartBeanData {
    private String time;
    private float value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
