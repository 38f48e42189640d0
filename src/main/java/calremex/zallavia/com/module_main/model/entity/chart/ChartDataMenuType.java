/*
 * Pairs a display name with an int type code for a chart menu. The meaning of each code is not
 * defined in this class.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

/**
 * A chart menu entry: its name and type.
 */
public class ChartDataMenuType {
    private String name;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
