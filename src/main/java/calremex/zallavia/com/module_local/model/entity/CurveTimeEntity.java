/*
 * Describes one curve for display: a title, begin and end time strings, and a list of
 * CurveTimeItem readings. The time strings are stored as given and never parsed here. Each item
 * carries a reading's type, name, value and unit as plain strings.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.List;

public class CurveTimeEntity {

    private String beginTime;
    private String endTime;
    private String curveTitle;
    /**
     * The list is stored and returned by reference, so changes a caller makes to it are visible
     * through getItems.
     */
    private List<CurveTimeItem> items;


    /**
     * Takes its arguments in order begin time, end time, title, items.
     */
    public CurveTimeEntity( String beginTime, String endTime, String curveTitle, List<CurveTimeItem> items) {

        this.beginTime = beginTime;
        this.endTime = endTime;
        this.curveTitle = curveTitle;
        this.items = items;
    }

    /**
     * Empty constructor for filling through the setters; every field starts null.
     */
    public CurveTimeEntity() {

    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getCurveTitle() {
        return curveTitle;
    }

    public void setCurveTitle(String curveTitle) {
        this.curveTitle = curveTitle;
    }

    public List<CurveTimeItem> getItems() {
        return items;
    }

    public void setItems(List<CurveTimeItem> items) {
        this.items = items;
    }

    /**
     * One reading on the curve; the sample in the comment below shows the kind of text each field
     * holds.
     */
    public static class CurveTimeItem {
        /**
         * typeName : 模拟量
         * titleName : Ua
         * val : 230.4
         * unit : V
         * regType : 4
         * rangeData : -3276.8-3276.7
         */

        private String typeName;
        private String titleName;
        /**
         * The value is kept as text, so any numeric use has to parse it.
         */
        private String val;
        private String unit;
        private String regType;
        private String rangeData;

        public void setRegType(String regType) {
            this.regType = regType;
        }


        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setRangeData(String rangeData) {
            this.rangeData = rangeData;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }

        public String getRangeData() {
            return "-3276.8-3276.7";
        }

        /**
         * 获取协议类型
         * @return
         */
        public String getRegType(){
            // 0-未申请，1-读线圈，2-读离散，3-读保持，4-读输入寄存器
            return "4";
        }
    }
}
