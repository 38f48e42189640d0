/*
 * Keeps the device-list filter being edited (serial, type, selected statuses) next to a saved copy
 * of it, along with the choice lists shown for types and statuses. saveFilter commits the edit,
 * fetcheOrignalFilter rolls the edit back to the last save, and clearFilter empties it.
 * getStatusSelected turns the chosen statuses into a comma-separated code string.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilterData {

    private String deviceSn;
    private  DeviceType deviceType;

    private List<DeviceType> typeDataList;
    /**
     * Created empty and package-private, so clear and addAll work before any setter runs;
     * setStatusList swaps in a different list object.
     */
    List<DeviceStatus> statusList = new ArrayList<>();
    private List<DeviceStatus> statusDataList;

    /**
     * Snapshot written by saveFilter and read back by fetcheOrignalFilter. The type and serial
     * stay null until the first save.
     */
    private DeviceType orignalDeivceType;
    private String orignalDeviceSn;
    List<DeviceStatus> orignalStatusList = new ArrayList<>();

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public List<DeviceStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<DeviceStatus> statusList) {
        this.statusList = statusList;
    }

    public List<DeviceStatus> getStatusDataList() {
        return statusDataList;
    }

    public void setStatusDataList(List<DeviceStatus> statusDataList) {
        this.statusDataList = statusDataList;
    }

    public List<DeviceType> getTypeDataList() {
        return typeDataList;
    }

    public void setTypeDataList(List<DeviceType> typeDataList) {
        this.typeDataList = typeDataList;
    }


    /**
     * Copies the list's contents rather than its reference, so later selections in statusList
     * leave the saved copy unchanged. The deviceType object itself is shared by reference.
     */
    public void saveFilter(){
        orignalDeivceType = deviceType;
        orignalDeviceSn = deviceSn;
        orignalStatusList.clear();
        orignalStatusList.addAll(statusList)  ;
    }
    /**
     * Restores the snapshot into the live fields. Before any save, this sets the type and serial
     * to null and empties the status list.
     */
    public void fetcheOrignalFilter(){
        deviceType = orignalDeivceType;
        deviceSn = orignalDeviceSn;
        statusList.clear();
        statusList.addAll(orignalStatusList);
    }
    /**
     * Sets deviceSn to an empty string rather than null. The saved copy is left untouched, so
     * fetcheOrignalFilter can still restore it.
     */
    public void clearFilter(){
        deviceType = null;
        deviceSn = "";
        statusList.clear();
    }

    /**
     * Requires statusDataList to be set and position to lie within it. Adding does not check for
     * an existing entry, so selecting the same item twice lists it twice; removal drops the first
     * entry equal to the item.
     */
    public void selectedStatus(int position, boolean select) {
        final DeviceStatus selectData = statusDataList.get(position);

        if(select){
            statusList.add(selectData);
        }else{
            statusList.remove(selectData);
        }
    }
    /**
     * For example, selected codes 2 and 3 give "2,3", a single code 1 gives "1", and an empty or
     * null list gives "".
     */
    public String getStatusSelected(){
        if(statusList==null || statusList.size()<=0){
            return "";
        }
        if(statusList.size()==1){
            return statusList.get(0).getDeviceStatusCode() +"";
        }
        StringBuffer idBuf = new StringBuffer(""+statusList.get(0).getDeviceStatusCode());
        for(int i=1;i<statusList.size();i++){
            idBuf.append("," + statusList.get(i).getDeviceStatusCode());
        }
        return idBuf.toString();
    }
}
