/*
 * Tracks a plant-list filter: a name and the PlantStatus items chosen from statusDataList, plus a
 * snapshot so edits can be rolled back. saveFilter snapshots the current choice,
 * fetcheOrignalFilter restores it, and getStatusSelected joins the chosen codes into one string
 * for a request.
 */
package calremex.zallavia.com.module_main.model.entity.plant;

import java.util.ArrayList;
import java.util.List;

public class PlantFilterData {

    private String plantName ;
    private List<PlantStatus> statusList = new ArrayList<PlantStatus>();

    // 缓存
    private String originalPlantName ;
    private  List<PlantStatus> originalStatusList = new ArrayList<PlantStatus>();



    // 状态数据列表
    private List<PlantStatus> statusDataList ;



    public String getPlantName() {
        return plantName;
    }

    public void setPlantName(String plantName) {
        this.plantName = plantName;
    }

    public List<PlantStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<PlantStatus> statusList) {
        this.statusList = statusList;
    }

    public List<PlantStatus> getStatusDataList() {
        return statusDataList;
    }

    public void setStatusDataList(List<PlantStatus> statusDataList) {
        this.statusDataList = statusDataList;
    }


    /**
     * Copies elements rather than the list reference, so later selectedStatus or clearFilter calls
     * leave the snapshot intact.
     */
    public void saveFilter(){
        originalPlantName = plantName ;
        originalStatusList.clear();
        originalStatusList.addAll(statusList) ;
    }


    /**
     * Refills the current list in place, so anyone holding the list from getStatusList sees the
     * restored items.
     */
    public void fetcheOrignalFilter(){
        plantName = originalPlantName ;
        statusList.clear();
        statusList.addAll(originalStatusList) ;
    }


    /**
     * statusDataList must be set and index in range, or this throws; selecting the same item twice
     * adds it twice, and removal matches by equals, which PlantStatus leaves as identity.
     */
    public void selectedStatus(int index,boolean isSelected){
        PlantStatus plantStatus = statusDataList.get(index) ;
        if(isSelected){
            statusList.add(plantStatus) ;
        }else{
            statusList.remove(plantStatus) ;
        }
    }

    /**
     * Codes 2, 5, 7 give "2,5,7", a single item gives "2", and a null or empty list gives an empty
     * string.
     */
    public String getStatusSelected(){

        if( statusList !=null && statusList.size()>0  ){
            if(statusList.size()==1){
                return statusList.get(0).getPlantStatusCode() + "" ;
            }else{
                StringBuffer codeStr = new StringBuffer( statusList.get(0).getPlantStatusCode() + "")  ;
                for(int i = 1 ;i<statusList.size();i++ ){
                    int statusCode = statusList.get(i).getPlantStatusCode() ;
                    codeStr.append("," + statusCode);
                }
                return codeStr.toString() ;
            }
        }

        return "" ;
    }


    public void clearFilter(){
        plantName = "" ;
        if(statusList!=null){
            statusList.clear();
        }

    }

}
