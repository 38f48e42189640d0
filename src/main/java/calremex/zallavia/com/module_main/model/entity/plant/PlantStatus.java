/*
 * Element type of the listPlantStatusList result and of PlantFilterData's lists; getStatusSelected
 * joins plantStatusCode values, and with no equals override, list removal matches by identity.
 */
package calremex.zallavia.com.module_main.model.entity.plant;

// 电站状态
public class PlantStatus {

    private int plantStatusCode ;
    private String plantStatusDesc;

    public int getPlantStatusCode() {
        return plantStatusCode;
    }

    public void setPlantStatusCode(int plantStatusCode) {
        this.plantStatusCode = plantStatusCode;
    }

    public String getPlantStatusDesc() {
        return plantStatusDesc;
    }

    public void setPlantStatusDesc(String plantStatusDesc) {
        this.plantStatusDesc = plantStatusDesc;
    }
}
