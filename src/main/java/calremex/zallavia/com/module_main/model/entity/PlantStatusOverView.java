/*
 * Holds three independent counters (normal, abNormal and offline) that
 * PlantListInfo.getStationStatus hands out. Each starts at 0, and nothing here checks that the
 * three add up to any total.
 */
package calremex.zallavia.com.module_main.model.entity;

/**
 * How many plants are in each state.
 */
public class PlantStatusOverView {
    private int normal;
    private int abNormal;
    private int offline;

    public int getNormal() {
        return normal;
    }

    public void setNormal(int normal) {
        this.normal = normal;
    }

    public int getAbNormal() {
        return abNormal;
    }

    public void setAbNormal(int abNormal) {
        this.abNormal = abNormal;
    }

    public int getOffline() {
        return offline;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }
}
