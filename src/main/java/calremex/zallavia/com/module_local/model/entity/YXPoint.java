/*
 * Models one point of type YX that is built from the attributes of an XML element during SAX
 * parsing. It keeps the point's latest value and can turn a raw value into a label. The
 * constructor parses the optional numeric attributes with defaults. It also folds the start part
 * of regParam into addr as a fraction. getDesc relies on getSelection, which reads "key=label"
 * pairs separated by ";" from userDefined1. getSelections reads the same text into a cached map
 * with string keys.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * 描述 遥信点<br>
 */
public class YXPoint implements IAnalysisPoint {

    public static final int YX_BOOL = 81;           //0,1表示
    public static final int YX_POLYMORIPHIC = 82;   //多态
    public static final int YX_STATUS = 83;         //0,1状态


    public static final String YX_ALARM = "yx_alarm";
    public static final String YX_STATUS_NORMAL = "0";
    public static final String YX_STATUS_UNNORMAL = "1";

    private String funcode;
    private double addr;
    private int regType;
    private String regParam;
    private int endian;
    private double ratio;
    private int offset;
    private String property;
    private String remark;
    private String userDefined1;
    private String userDefined2;
    private int sort;
    private String defaultVal;
    private int userType;
    private String group;
    private String value;
    private boolean last;

    /*************************************
     * 计算属性
     **************************************/
    private Map<String, String> selections;


    public YXPoint(Attributes attributes) {
        funcode = attributes.getValue("funcode");
        // addr is required. A missing or non-numeric addr makes parseDouble throw, unlike the
        // optional numeric attributes below.
        addr = Double.parseDouble(attributes.getValue("addr"));
        regParam = attributes.getValue("regParam");
        property = attributes.getValue("property");
        remark = attributes.getValue("remark");
        userDefined1 = attributes.getValue("userDefined1");
        userDefined2 = attributes.getValue("userDefined2");
        defaultVal = attributes.getValue("defaultVal");
        group = attributes.getValue("group");

        String regType = attributes.getValue("regType");
        String endian = attributes.getValue("endian");
        String ratio = attributes.getValue("ratio");
        String offset = attributes.getValue("offset");
        String sort = attributes.getValue("sort");
        String userType = attributes.getValue("userType");

        // Blank or absent attributes default to 0, except sort, which defaults to 999. Text that
        // is not blank but is not a number throws NumberFormatException.
        this.regType = StringUtils.isTrimEmpty(regType) ? 0 : Integer.parseInt(regType);
        this.endian = StringUtils.isTrimEmpty(endian) ? 0 : Integer.parseInt(endian);
        this.ratio = StringUtils.isTrimEmpty(ratio) ? 0 : Double.parseDouble(ratio);
        this.offset = StringUtils.isTrimEmpty(offset) ? 0 : Integer.parseInt(offset);
        this.sort = StringUtils.isTrimEmpty(sort) ? 999 : Integer.parseInt(sort);
        this.userType = StringUtils.isTrimEmpty(userType) ? 0 : Integer.parseInt(userType);

        // Only a regParam of exactly two comma-separated parts changes addr: it adds start/100.
        // For example, addr 40 with regParam "3,1" becomes 40.03. Any other form leaves addr as
        // parsed.
        if (StringUtils.isTrimEmpty(regParam)) return;
        if (!regParam.contains(",")) return;
        String[] split = regParam.split(",");
        if (split.length != 2) return;
        addr = addr + Integer.parseInt(split[0]) / 100.0;
    }

    public String getFuncode() {
        return funcode;
    }

    public void setFuncode(String funcode) {
        this.funcode = funcode;
    }

    @Override
    public double getAddr() {
        return addr;
    }

    public void setAddr(double addr) {
        this.addr = addr;
    }

    @Override
    public int getRegType() {
        return regType;
    }

    public String getRegParam() {
        return regParam;
    }

    public int getEndian() {
        return endian;
    }

    public double getRatio() {
        return ratio;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public void setDefaultVal(String defaultVal) {
        this.defaultVal = defaultVal;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public boolean setValue(String value) {
        // Returns whether the stored value changed, so a repeated value reports false. The
        // argument must not be null because equals is called on it. The first non-null value
        // always counts as a change because the field starts as null.
        if (value.equals(this.value)) return false;
        this.value = value;
        return true;
    }

    //获取点在第几个字节
    public int getRegParamStart() {
        // regParam must not be null here. "3,1" gives 3, and any form without exactly two parts
        // gives 0.
        String[] split = regParam.split(",");
        if (split.length == 2) {
            return Integer.parseInt(split[0]);
        }
        return 0;
    }

    //获取点长度
    public int getRegParamLength() {
        // regParam must not be null here. "3,1" gives 1, and any form without exactly two parts
        // gives 0.
        String[] split = regParam.split(",");
        if (split.length == 2) {
            return Integer.parseInt(split[1]);
        }
        return 0;
    }

    @Override
    public PointType getPointType() {
        return PointType.YX;
    }


    /**
     * The map is built once on the first call and cached, including the empty map returned when
     * userDefined1 is blank. Entries that are not exactly one "=" pair are skipped. For example,
     * "0=Off;1=On;x" gives {"0":"Off","1":"On"}.
     */
    public Map<String, String> getSelections() {
        if (selections == null) {
            selections = new HashMap<>();
            if (StringUtils.isTrimEmpty(userDefined1)) return selections;
            String[] split1 = userDefined1.split(";");
            for (int i = 0; i < split1.length; i++) {
                String[] split2 = split1[i].split("=");
                if (split2.length == 2) {
                    selections.put(split2[0], split2[1]);
                }
            }
        }
        return selections;
    }

    @Override
    public boolean isLast() {
        return last;
    }

    @Override
    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * The map is rebuilt on every call and has integer keys. It is all-or-nothing: one entry that
     * is not exactly one "=" pair makes the whole result null. A key that is not a number throws
     * NumberFormatException instead of returning null.
     */
    public Map<Integer, String> getSelection() {
        if (StringUtils.isTrimEmpty(userDefined1)) return null;
        if (!userDefined1.contains("=")) return null;
        Map<Integer, String> selection = new HashMap<>();
        String[] split1 = userDefined1.split(";");
        if (split1.length == 0) return null;
        for (String s : split1) {
            String[] split2 = s.split("=");
            if (split2.length != 2) return null;
            Integer key = Integer.parseInt(split2[0]);
            if (key == null) return null;
            selection.put(key, split2[1]);
        }
        return selection;
    }

    @Override
    public String getDesc() {
        // A label is used only when ratio is exactly 1, so a point with no ratio attribute (which
        // defaults to 0) returns its raw value. For example, with value "1" and userDefined1
        // "0=Off;1=On" the result is "On". Value "2" has no entry and returns "2". A value that is
        // not an integer throws at parseInt.
        if (StringUtils.isTrimEmpty(value)) return value;
        if (ratio != 1) return value;
        Map<Integer, String> selection = getSelection();
        if (selection == null) return value;
        String s = selection.get(Integer.parseInt(value));
        return StringUtils.isTrimEmpty(s) ? value : s;
    }


}
