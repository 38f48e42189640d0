/*
 * Represents a standalone YK point parsed from a SAX XML element's attributes, holding its
 * address, register layout, display metadata and latest value as text. The constructor defaults
 * absent numeric attributes to 0, except sort, which becomes 999, and sets showType to 1 when
 * userDefined2 is "switchPower". getDesc chooses between a zero-padded hex rendering for
 * byte-switch points and a label lookup in the map that getSelections builds lazily from
 * userDefined1. setValue records new values and reports whether they changed.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class YKPoint implements IYKPoint {
    /**
     * Type code 1; YKBlock uses 2 and YKBlockPoint 3.
     */
    private int type = 1;
    private String funcode;
    /**
     * Held as double, unlike the int addr of the other point classes, so setAddr takes any double
     * while the constructor still parses an int.
     */
    private double addr;
    private String property;
    private String remark;
    private String group;
    private String userDefined1;
    private String userDefined2;
    private String rangeData;
    private String value;
    private boolean last;

    private String defaultVal;
    private String regParam;
    private int regType;
    private int endian;
    private double ratio;
    private int offset;
    private int sort;
    private int userType;//用户类型
    private int hidden;
    private int showType;

    /**
     * Once getSelections builds this map it is never rebuilt, so setUserDefined1 must be called
     * before the first getSelections or getDesc call to take effect.
     */
    private Map<String,String> selections;


    /**
     * addr has no fallback, so a missing or non-numeric addr throws NumberFormatException.
     */
    public YKPoint(Attributes attributes) {

        this.funcode = attributes.getValue("funcode");
        this.regParam = attributes.getValue("regParam");
        this.addr = Integer.parseInt(attributes.getValue("addr"));
        this.property = attributes.getValue("property");
        this.remark = attributes.getValue("remark");
        this.userDefined1 = attributes.getValue("userDefined1");
        this.userDefined2 = attributes.getValue("userDefined2");
        this.rangeData = attributes.getValue("rangeData");
        this.defaultVal = attributes.getValue("defaultVal");
        this.group = attributes.getValue("group");
        String regType = attributes.getValue("regType");
        String endian = attributes.getValue("endian");
        String ratio = attributes.getValue("ratio");
        String offset = attributes.getValue("offset");
        String sort = attributes.getValue("sort");
        String userType = attributes.getValue("userType");
        String hidden = attributes.getValue("hidden");
        this.regType = StringUtils.isTrimEmpty(regType) ? 0 : Integer.parseInt(regType);
        this.endian = StringUtils.isTrimEmpty(endian) ? 0 : Integer.parseInt(endian);
        this.ratio = StringUtils.isTrimEmpty(ratio) ? 0 : Double.parseDouble(ratio);
        this.offset = StringUtils.isTrimEmpty(offset) ? 0 : Integer.parseInt(offset);
        this.sort = StringUtils.isTrimEmpty(sort) ? 999 : Integer.parseInt(sort);
        this.userType = StringUtils.isTrimEmpty(userType) ? 0 : Integer.parseInt(userType);
        this.hidden = StringUtils.isTrimEmpty(hidden) ? 0 : Integer.parseInt(hidden);
        if("switchPower".equals(this.userDefined2)) {
            this.showType = 1;
        }
    }

    public YKPoint() {

    }

    public String getFuncode() {
        return funcode;
    }



    @Override
    public double getAddr() {
        return addr;
    }

    public void setAddr(double addr) {
        this.addr = addr;
    }

    @Override
    public String getRegParam() {
        return regParam;
    }

    @Override
    public int getRegType() {
        return regType;
    }

    public int getEndian() {
        return endian;
    }

    @Override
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

    public String getRangeData() {
        return rangeData;
    }

    public void setRangeData(String rangeData) {
        this.rangeData = rangeData;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    @Override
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

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }


    public static final String NO_VALUE = "noValue";
    public static final String BYTE_SWITCH = "byteSwitch";

    /**
     * For byteSwitch points, the integer value is shown as uppercase hex with a 0x prefix. It is
     * padded with zeros to 8 digits for regType 5 or 6 and to 4 digits for 3 or 4, and left
     * unpadded otherwise, so value "255" with regType 3 gives "0x00FF". Negative values print as
     * 16 two's-complement digits, and non-integer text throws NumberFormatException. A blank
     * byteSwitch value falls through and is returned unchanged.
     */
    @Override
    public String getDesc() {
        if(BYTE_SWITCH.equals(userDefined2)) {
            if(!StringUtils.isTrimEmpty(value)) {
                String tmpStr = Long.toHexString(Long.parseLong(value)).toUpperCase();
                StringBuffer sb = new StringBuffer("0x");
                if(regType == 5 || regType == 6) {
                    for (int i = tmpStr.length(); i < 8; i++) {
                        sb.append("0");
                    }
                } else if(regType == 3 || regType == 4) {
                    for (int i = tmpStr.length(); i < 4; i++) {
                        sb.append("0");
                    }
                }
                sb.append(tmpStr);
                return sb.toString();
            }
        } else if(getSelections() != null) {
            if(getSelections().size() == 0) {
                return value;
            } else if(getSelections().size() == 1) {
                return "";
            } else {
                if(getSelections().get(value) != null) {
                    return getSelections().get(value);
                }
            }
        }
        return value;
    }

    /**
     * Returns true only when the text differs from the stored one; a null argument throws
     * NullPointerException.
     */
    @Override
    public boolean setValue(String value) {
        if (value.equals(this.value)) {
            return  false;
        } else {

            this.value = value;
            return true;
        }
    }

    @Override
    public int getSort() {
        return sort;
    }

    @Override
    public int getType() {
        return type;
    }


    @Override
    public int getShowType() {
        return showType;
    }

    @Override
    public PointType getPointType() {
        return PointType.YK;
    }

    /**
     * Splits text such as "0=Off;1=On" on ';' and then '=', keeping only parts of exactly two
     * pieces, in declared order, with string keys.
     */
    public Map<String,String> getSelections() {
        if(selections == null) {
            selections = new LinkedHashMap<>();
            if(!StringUtils.isTrimEmpty(userDefined1)) {
                String[] selection = userDefined1.split(";");
                for(int i=0;i<selection.length;i++) {
                    String[] item = selection[i].split("=");
                    if(item.length == 2) {
                        selections.put(item[0], item[1]);
                    }
                }
            }
        }
        return selections;
    }

    /**
     * Only a hidden attribute of exactly 1 reads as hidden.
     */
    @Override
    public boolean getHidden() {
        return this.hidden == 1;
    }


    @Override
    public boolean isLast() {
        return last;
    }

    @Override
    public void setLast(boolean last) {
        this.last = last;
    }
}
