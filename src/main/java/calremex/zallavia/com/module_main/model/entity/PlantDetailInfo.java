/*
 * Groups a station's detail data into four parts: base info, real-time power data, and two
 * PlantKeyData blocks, one for solar and one for storage. The same PlantKeyData type serves both
 * blocks, so they are told apart only by which field holds them. Each part is null until set.
 */
package calremex.zallavia.com.module_main.model.entity;

public class PlantDetailInfo {
    private PlantInfo plantBaseInfo;//电站基本信息
    private PlantPowerData plantRealTimeData;//电站实时数据
    private PlantKeyData pvPlantKeyDataInfo;//光伏实时数据

    public PlantInfo getPlantBaseInfo() {
        return plantBaseInfo;
    }

    public void setPlantBaseInfo(PlantInfo plantBaseInfo) {
        this.plantBaseInfo = plantBaseInfo;
    }

    public PlantPowerData getPlantRealTimeData() {
        return plantRealTimeData;
    }

    public void setPlantRealTimeData(PlantPowerData plantRealTimeData) {
        this.plantRealTimeData = plantRealTimeData;
    }

    public PlantKeyData getPvPlantKeyDataInfo() {
        return pvPlantKeyDataInfo;
    }

    public void setPvPlantKeyDataInfo(PlantKeyData pvPlantKeyDataInfo) {
        this.pvPlantKeyDataInfo = pvPlantKeyDataInfo;
    }

    public PlantKeyData getEstorePlantKeyDataInfo() {
        return estorePlantKeyDataInfo;
    }

    public void setEstorePlantKeyDataInfo(PlantKeyData estorePlantKeyDataInfo) {
        this.estorePlantKeyDataInfo = estorePlantKeyDataInfo;
    }

    /**
     * Declared after its accessors; the position does not change behaviour, and the field starts
     * null.
     */
    private PlantKeyData estorePlantKeyDataInfo;//储能实时数据
}
