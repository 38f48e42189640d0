/*
 * Describes one selectable curve as HttpModel.listPowerType returns it. Its name and colour are
 * for display, and its type code is what listPowerData sends in types.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

/**
 * A curve that can be shown in a chart: its name, colour, and whether it is shown (selected) or picked while editing.
 */
public class TypeModel {
    private String name;
    /**
     * This type is a String, unlike the int type in ChartDataMenuType.
     */
    private String type;
    /**
     * colorData is null until set, and nothing here supplies a default colour.
     */
    private ChartLineColorData colorData;
    private boolean selected;
    /**
     * selectEdit is a second flag kept apart from selected, so changing one never alters the
     * other.
     */
    private boolean selectEdit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ChartLineColorData getColorData() {
        return colorData;
    }

    public void setColorData(ChartLineColorData colorData) {
        this.colorData = colorData;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelectEdit() {
        return selectEdit;
    }

    public void setSelectEdit(boolean selectEdit) {
        this.selectEdit = selectEdit;
    }

    /**
     * The curve's code, as the chart request names it.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
