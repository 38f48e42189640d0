/*
 * Carries the unwrapped reply of HttpModel.loadPlantListInfo: one page of plants, an overall
 * count, and a per-state summary, all delivered as one object.
 */
package calremex.zallavia.com.module_main.model.entity;

import java.util.List;

/**
 * One page of the plant list, with how many there are and the plants' states.
 */
public class PlantListInfo {
    /**
     * This is the count across all pages, so it can be larger than the size of result.
     */
    private int total;
    /**
     * Holds only the page that the request's pageIndex and pageSize selected, filtered by the
     * stationName and status sent with it.
     */
    private List<calremex.zallavia.com.module_main.model.entity.ListPlant> result;
    private calremex.zallavia.com.module_main.model.entity.PlantStatusOverView stationStatus;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<calremex.zallavia.com.module_main.model.entity.ListPlant> getResult() {
        return result;
    }

    public void setResult(List<calremex.zallavia.com.module_main.model.entity.ListPlant> result) {
        this.result = result;
    }

    public calremex.zallavia.com.module_main.model.entity.PlantStatusOverView getStationStatus() {
        return stationStatus;
    }

    public void setStationStatus(calremex.zallavia.com.module_main.model.entity.PlantStatusOverView stationStatus) {
        this.stationStatus = stationStatus;
    }
}
