/*
 * Holds one column of a run-data table in two forms: a title with a list of cell strings, and
 * named value and unit pairs for PV, on-grid, off-grid and load. Nothing here keeps the two forms
 * in step, and every value is text.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * One column of a device's run data table (title, then the PV, grid, off-grid and load values).
 */
public class DeviceRunColumData {
    private String title;
    /**
     * The cells are kept in the order given. Their count is not tied to any header list, so an
     * empty or shorter list is accepted as is.
     */
    private List<String> datas;
    /**
     * Each value has its own unit field. A value and its unit are read separately and must be
     * joined by whatever shows them.
     */
    private String pv;
    private String pvUnit;
    private String onGrid;
    private String onGridUnit;
    private String offGrid;
    private String offGridUnit;
    /**
     * load and loadUnit follow the same pattern as the other pairs. An empty or non-numeric value
     * is stored unchanged because no parsing happens here.
     */
    private String load;
    private String loadUnit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getDatas() {
        return datas;
    }

    public void setDatas(List<String> datas) {
        this.datas = datas;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getPvUnit() {
        return pvUnit;
    }

    public void setPvUnit(String pvUnit) {
        this.pvUnit = pvUnit;
    }

    public String getOnGrid() {
        return onGrid;
    }

    public void setOnGrid(String onGrid) {
        this.onGrid = onGrid;
    }

    public String getOnGridUnit() {
        return onGridUnit;
    }

    public void setOnGridUnit(String onGridUnit) {
        this.onGridUnit = onGridUnit;
    }

    public String getOffGrid() {
        return offGrid;
    }

    public void setOffGrid(String offGrid) {
        this.offGrid = offGrid;
    }

    public String getOffGridUnit() {
        return offGridUnit;
    }

    public void setOffGridUnit(String offGridUnit) {
        this.offGridUnit = offGridUnit;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getLoadUnit() {
        return loadUnit;
    }

    public void setLoadUnit(String loadUnit) {
        this.loadUnit = loadUnit;
    }
}
