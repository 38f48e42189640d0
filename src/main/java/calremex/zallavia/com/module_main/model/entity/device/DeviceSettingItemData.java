/*
 * Holds one editable device setting. Its current value and its edit value are kept apart, so an
 * edit can be compared with propertyValue or discarded before anything is saved. Two position
 * fields, pos and index, are stored independently.
 */
package calremex.zallavia.com.module_main.model.entity.device;

import java.util.List;

/**
 * A setting of a device: its name and property, its value (and the value being edited), its kind (valueType 1 a number with accuracy decimals in rangeData, else text), its choices, and its place in the list.
 */
public class DeviceSettingItemData {
    private String itemName;
    private String property;
    /**
     * The current value is text; edits go to propertyEditValue instead of replacing it.
     */
    private String propertyValue;
    /**
     * The edit value is null until set. Keeping it separate means propertyValue still holds the
     * value from before editing.
     */
    private String propertyEditValue;
    private int valueType;
    /**
     * This is the number of decimals allowed for a numeric value; for example, accuracy 2 allows a
     * value such as 12.50. It is not applied here, only stored.
     */
    private int accuracy;
    /**
     * The range is one string, and this class does not parse it into bounds.
     */
    private String rangeData;
    /**
     * The choices are null until set. Each choice pairs a name with the val that is written.
     */
    private List<DeviceSettingItemEnumData> statusDescriptions;
    /**
     * pos and index are two separate ints with no link between them here, and both start at 0.
     */
    private int pos;
    private int index;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getPropertyValue() {
        return propertyValue;
    }

    public void setPropertyValue(String propertyValue) {
        this.propertyValue = propertyValue;
    }

    public String getPropertyEditValue() {
        return propertyEditValue;
    }

    public void setPropertyEditValue(String propertyEditValue) {
        this.propertyEditValue = propertyEditValue;
    }

    public int getValueType() {
        return valueType;
    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getRangeData() {
        return rangeData;
    }

    public void setRangeData(String rangeData) {
        this.rangeData = rangeData;
    }

    public List<DeviceSettingItemEnumData> getStatusDescriptions() {
        return statusDescriptions;
    }

    public void setStatusDescriptions(List<DeviceSettingItemEnumData> statusDescriptions) {
        this.statusDescriptions = statusDescriptions;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
