/*
 * Holds one YC register point built from the attributes of a SAX XML element, keeping its address,
 * register type, byte order, scaling and display metadata alongside the latest value read for it.
 * The constructor parses the attributes once. Numeric fields that are absent or blank fall back to
 * 0, except sort, which falls back to 999. setValue stores each new reading and reports whether it
 * changed. getDesc turns the stored value into display text, using getSelection to map small
 * integer codes to labels taken from userDefined1.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class YCPoint implements IAnalysisPoint {
    public static final String YC_KEY = "yc_key";
    public static final String YC_SN = "deviceSN";
    public static final String YC_MODEL = "deviceModel";
    public static final String YC_HEX = "hex";
    public static final String YC_RUN_YEAR = "yc_run_year";
    public static final String YC_RUN_MON = "yc_run_month";
    public static final String YC_RUN_DAY = "yc_run_day";
    public static final String YC_RUN_MIN = "yc_run_minute";
    public static final String YC_RUN_HOU = "yc_run_hour";
    public static final String YC_RUN_SEC = "yc_run_second";
    public static final String YC_RUN = "yc_run";
    public static final String YC_BASE = "yc_base";
    /**
     * Codes compared against regType; getDesc only treats codes 1 to 4 as candidates for label
     * lookup.
     */
    public static final int YC_MULIT = 0; // 复合型
    public static final int YC_UNSIGN_8 = 1;  //无符号8位
    public static final int YC_SIGNED_8 = 2;  //有符号8位
    public static final int YC_UNSIGN_16 = 3; //无符号16位
    public static final int YC_SIGNED_16 = 4; //有符号16位
    public static final int YC_UNSIGN_32 = 5; //无符号32位
    public static final int YC_SIGNED_32 = 6; //有符号32位
    public static final int YC_FLOAT_16 = 7; //有小数点16位
    public static final int YC_FLOAT_32 = 8; //有小数点32位
    public static final int YC_STRING = 9; //字符串
    public static final int YC_DATE_12 = 10; //日期  12个寄存器 年月日时分秒
    public static final int YC_DATE_6 = 11; //日期 6个寄存器  时分秒

    private String funcode;
    private int addr;
    private String regParam;
    private String property;
    private String remark;
    private String userDefined1;
    private String userDefined2;
    private String defaultVal;
    private String group;
    /**
     * One of the YC_ codes above; a missing attribute gives 0, the same as YC_MULIT.
     */
    private int regType;
    private int endian;
    /**
     * A missing attribute gives 0, not 1, so getDesc then skips label lookup and shows the raw
     * value.
     */
    private double ratio;
    private int offset;
    private int sort;
    private int userType;//用户类型
    /**
     * Latest value as text; null until setValue is first called, and getDesc shows that as "-".
     */
    private String value;
    private boolean isLast;

    public YCPoint() {
    }


    /**
     * addr is parsed without a fallback, so an element lacking it or holding non-numeric text
     * throws NumberFormatException; the same holds for any optional numeric attribute that is
     * present but not a number.
     */
    public YCPoint(Attributes attributes) {
        this.funcode = attributes.getValue("funcode");
        this.addr =Integer.parseInt(attributes.getValue("addr"));
        this.regParam = attributes.getValue("regParam");
        this.property = attributes.getValue("property");
        this.remark = attributes.getValue("remark");
        this.userDefined1 = attributes.getValue("userDefined1");
        this.userDefined2 = attributes.getValue("userDefined2");
        this.defaultVal = attributes.getValue("defaultVal");
        this.group = attributes.getValue("group");
        String regType = attributes.getValue("regType");
        String endian = attributes.getValue("endian");
        String ratio = attributes.getValue("ratio");
        String offset = attributes.getValue("offset");
        String sort = attributes.getValue("sort");
        String userType = attributes.getValue("userType");
        this.regType = StringUtils.isTrimEmpty(regType) ? 0 : Integer.parseInt(regType);
        this.endian = StringUtils.isTrimEmpty(endian) ? 0 : Integer.parseInt(endian);
        this.ratio = StringUtils.isTrimEmpty(ratio) ? 0 : Double.parseDouble(ratio);
        this.offset = StringUtils.isTrimEmpty(offset) ? 0 : Integer.parseInt(offset);
        this.sort = StringUtils.isTrimEmpty(sort) ? 999 : Integer.parseInt(sort);
        this.userType = StringUtils.isTrimEmpty(userType) ? 0 : Integer.parseInt(userType);
    }

    public String getFuncode() {
        return funcode;
    }

    public void setFuncode(String funcode) {
        this.funcode = funcode;
    }



    /**
     * The int address is widened to double for the shared interface, so 40001 comes back as
     * 40001.0.
     */
    @Override
    public double getAddr() {
        return addr;
    }

    public void setAddr(int addr) {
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

    /**
     * Returns true only when the text differs from what is stored, and the first call always
     * counts as a change since the field starts null; a null argument throws NullPointerException
     * because equals is called on it.
     */
    @Override
    public boolean setValue( String value) {
        if (value.equals(this.value)) {
            return  false;
        } else {
            this.value = value;
            return  true;
        }
    }


    @Override
    public PointType getPointType() {
        return PointType.YC;
    }

    @Override
    public boolean isLast() {
        return isLast;
    }

    @Override
    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Parses userDefined1 of the form code=label;code=label, so "0=Off;1=On" gives {0=Off, 1=On}.
     * It returns null when the text is blank, has no '=', or any segment does not split into
     * exactly two parts, such as "1=" or "1=a=b". A key that is not an integer throws
     * NumberFormatException. A new map is built on every call.
     */
    public Map<Integer,String> getSelection() {
        if(StringUtils.isTrimEmpty(userDefined1)) {
            return null;
        }
        if(!userDefined1.contains("=")) {
            return null;
        }
        String[] strings = userDefined1.split(";");
        if(strings.length == 0) {
            return null;
        }
        Map<Integer,String> map = new HashMap<Integer,String>();
        for(String string:strings) {
            String[] strings1 = string.split("=");
            if(strings1.length != 2) {
                return null;
            }
            Integer v = Integer.parseInt(strings1[0]);
            if(v == null) {
                return null;
            }
            map.put(v,strings1[1]);
        }
        return map;
    }

    @Override
    public String getDesc() {
        if(StringUtils.isTrimEmpty(value)) {
            return "-";
        } else if(ratio != 1) {
            return value;
        } else if(regType == YC_SIGNED_8
                ||regType == YC_SIGNED_16
                ||regType == YC_UNSIGN_8
                ||regType == YC_UNSIGN_16) { //找对应的value
            // With regType 3, value "1" and userDefined1 "0=Off;1=On", this gives "On", while
            // value "2" has no entry and falls back to "2"; Integer.parseInt throws if value is
            // not a plain integer.
            Map<Integer,String> map = getSelection();
            if(map == null) {
                return value;
            } else {
                String str = map.get(Integer.parseInt(value));
                if(StringUtils.isTrimEmpty(str)) {
                    return value;
                } else {
                    return str;
                }
            }
        } else {
            return value;
        }
    }

}
