/*
 * Record of one device log entry. Every field except index is set once in the constructor and
 * never changes; index is assigned afterwards through setIndex.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * One record read from the device: its code, what it is (remark), its raw value and the value as
 * shown, its time, and its place in the list.
 */
public class RecordData {
    private final int code;
    private final String remark;
    /**
     * value holds the raw reading and valueDesc its display text; both are kept exactly as given,
     * with no conversion between them.
     */
    private final String value;
    private final String valueDesc;
    private final String time;
    /**
     * 0 until setIndex is called.
     */
    private int index;

    public RecordData(int code, String remark, String value, String valueDesc, String time) {
        this.code = code;
        this.remark = remark;
        this.value = value;
        this.valueDesc = valueDesc;
        this.time = time;
    }

    public int getCode() {
        return code;
    }

    public String getRemark() {
        return remark;
    }

    public String getValue() {
        return value;
    }

    public String getValueDesc() {
        return valueDesc;
    }

    public String getTime() {
        return time;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
