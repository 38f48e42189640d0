/*
 * Represents one YK point inside a block, built from a SAX XML element's attributes and carrying
 * its latest value as text. Unlike YKPoint, it requires ratio and regType attributes and takes no
 * sort or userType from the element: getSort always returns 0 and getUserType always returns the
 * customer role. Its group and blockPos are set only through setters. getDesc formats the value
 * either through DataFormatUtils for IP values or through a label map that getSelections parses
 * lazily from userDefined1.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

import calremex.zallavia.com.module_local.model.local.LocalUserManager;
import calremex.zallavia.com.module_local.util.DataFormatUtils;

public class YKBlockPoint implements IYKPoint,Serializable {

    private int type = 3;
    private int addr;
    private String regParam;
    private String remark;
    private String property;
    private double ratio;
    private int regType;
    private String defaultVal;
    private String rangeData;
    private String userDefined1;
    private String userDefined2;
    private int hidden;//隐藏地址
    private boolean last;
    /**
     * Null until the first getSelections call, which builds it and keeps it for later calls.
     */
    private Map<String,String> selections;
    private String group;
    private String value;
    private int blockPos;
    /**
     * 1 when userDefined2 is "switchPower", otherwise 0.
     */
    private int showType;


    /**
     * addr, ratio and regType have no fallback, so a missing or non-numeric attribute throws; only
     * hidden defaults to 0.
     */
    public YKBlockPoint(Attributes attributes) {
        this.addr = Integer.parseInt(attributes.getValue("addr"));
        this.regParam = attributes.getValue("regParam");
        this.remark = attributes.getValue("remark");
        this.property = attributes.getValue("property");
        this.ratio = Double.parseDouble(attributes.getValue("ratio"));
        String regType = attributes.getValue("regType");
        this.regType = Integer.parseInt(regType);
        this.defaultVal = attributes.getValue("defaultVal");
        this.rangeData = attributes.getValue("rangeData");
        this.userDefined1 = attributes.getValue("userDefined1");
        this.userDefined2 = attributes.getValue("userDefined2");
        String hidden = attributes.getValue("hidden");
        this.hidden = StringUtils.isTrimEmpty(hidden) ? 0 : Integer.parseInt(hidden);
        if("switchPower".equals(this.userDefined2)) {
            showType = 1;
        }
    }

    public YKBlockPoint() {

    }

    @Override
    public double getAddr() {
        return addr;
    }

    public void setAddr(int addr) {
        this.addr = addr;
    }

    @Override
    public String getRegParam() {
        return regParam;
    }

    /**
     * Reads the first number of a two-part regParam, so "16,0" gives 16. Blank text or any other
     * part count gives 0, and a non-numeric first part throws NumberFormatException.
     */
    public int getRegParamLength() {
        if(!StringUtils.isTrimEmpty(regParam)) {
            String[] strings = regParam.split(",");
            if(strings.length == 2) {
                return Integer.parseInt(strings[0]);
            }
        }
        return 0;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    @Override
    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public String getDefaultVal() {
        return defaultVal;
    }

    public String getRangeData() {
        return rangeData;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    @Override
    public int getUserType() {
        return LocalUserManager.ROLE.CUSTOMER.getValue();
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int getShowType() {
        return showType;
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


    /**
     * getSelections never returns null, so the map branch runs whenever the IP case does not
     * apply. With "0=Off;1=On" and value "1", the result is "On". A value with no entry yields
     * null, and a map with exactly one entry always yields the empty string.
     */
    @Override
    public String getDesc() {
        if("IPValue".equals(userDefined2) && !StringUtils.isTrimEmpty(value)) {
            return DataFormatUtils.longStr2Desc(value);
        } else if(getSelections() != null) {
            if(getSelections().size() == 0) {
                return value;
            } else if(getSelections().size() == 1) {
                return "";
            } else {
               return getSelections().get(value);
            }
        }
        return value;
    }

    public int getBlockPos() {
        return blockPos;
    }

    public void setBlockPos(int blockPos) {
        this.blockPos = blockPos;
    }

    @Override
    public PointType getPointType() {
        return PointType.YK;
    }

    @Override
    public double getRatio() {
        return ratio;
    }

    /**
     * Splits userDefined1 on ';' and each part on '=', keeping only parts with exactly two pieces.
     * Keys stay strings, so "01" and "1" differ, and LinkedHashMap keeps the declared order.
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

    @Override
    public boolean getHidden() {
        return this.hidden == 1;
    }

    @Override
    public int getSort() {
        return 0;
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
