/*
 * Pairs a chart line's color resource id with a drawable resource id; both are fixed by the
 * constructor, since no setters exist.
 */
package calremex.zallavia.com.module_main.model.entity.chart;

public class ChartLineColorData {

    private int colorId; // res id , 图表线颜色
    private int drawiD; //res id

    public ChartLineColorData(int colorId, int drawiD) {
        this.colorId = colorId;
        this.drawiD = drawiD;
    }

    public int getColorId() {
        return colorId;
    }

    public int getDrawiD() {
        return drawiD;
    }
}
