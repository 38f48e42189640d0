/*
 * Holds a fixed set of four energy figures (pv, on-grid, off-grid and load), each as a value
 * string with its own unit string. Everything is set once through the constructor, and the class
 * offers only getters.
 */
package calremex.zallavia.com.module_main.model.entity.device;

public class DeviceEnergyData {

    private String pv;
    private String pvUnit;

    private String onGrid;
    private String onGridUnit;

    private String offGrid;
    private String offGridUnit;

    private String load;
    private String loadUnit;


    /**
     * Arguments go in value-then-unit pairs in the order pv, on-grid, off-grid, load. Because all
     * eight are Strings, a swapped pair still compiles and silently mislabels the data.
     */
    public DeviceEnergyData(String pv, String pvUnit, String onGrid, String onGridUnit, String offGrid, String offGridUnit, String load, String loadUnit) {
        this.pv = pv;
        this.pvUnit = pvUnit;
        this.onGrid = onGrid;
        this.onGridUnit = onGridUnit;
        this.offGrid = offGrid;
        this.offGridUnit = offGridUnit;
        this.load = load;
        this.loadUnit = loadUnit;
    }

    public String getPv() {
        return pv;
    }

    public String getPvUnit() {
        return pvUnit;
    }

    public String getOnGrid() {
        return onGrid;
    }

    public String getOnGridUnit() {
        return onGridUnit;
    }

    public String getOffGrid() {
        return offGrid;
    }

    public String getOffGridUnit() {
        return offGridUnit;
    }

    public String getLoad() {
        return load;
    }

    public String getLoadUnit() {
        return loadUnit;
    }
}
