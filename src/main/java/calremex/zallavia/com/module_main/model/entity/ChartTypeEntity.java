/*
 * Holds one legend entry, built whole by the constructor; the setters can change it afterwards.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * A curve's name and colour in a chart's legend.
 */
public class ChartTypeEntity {
    private String name;
    /**
     * Holds whatever int the caller passes, unchecked.
     */
    private int colorId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public ChartTypeEntity(String name, int colorId) {
        this.name = name;
        this.colorId = colorId;
    }
}
