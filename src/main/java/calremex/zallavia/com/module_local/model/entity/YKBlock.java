/*
 * Describes a YK block read from a SAX XML element, recording a start addr and a register count
 * regCount, and holding a list of YKBlockPoint children that callers fill through getPointList. It
 * implements the YK point interface but keeps no value of its own. Its value, description, ratio,
 * register type and last-flag methods return fixed answers, and setValue and setLast ignore their
 * input. A missing sort defaults to 999, and missing userType and hidden default to 0.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class YKBlock implements IYKPoint,Serializable {
    /**
     * PRIVILEGE_PASSWORD and PASSWORD hold the same string, so comparing against either gives the
     * same result.
     */
    public static final String PRIVILEGE_PASSWORD = "privilegePassword";

    public static final String PASSWORD = "privilegePassword";

    public static final String SYSTEM_TIME = "setSysDateTime";

    public static final String CHARGE_TIME_KEY = "yk_time";

    public static final String CURVE_TIME_KEY = "yk_curve_time";

    /**
     * Type code 2 marks a block; YKPoint uses 1 and YKBlockPoint 3.
     */
    private int type = 2;
    private String property;
    private String funcode;
    private int addr;
    private int regCount;
    private String remark;
    private String group;
    private String userDefined1;
    private String userDefined2;
    private int sort;
    private int userType;//用户类型
    private int hidden;//隐藏地址

    /**
     * Starts empty in both constructors, and getPointList returns this same list, so children
     * added by callers land here.
     */
    private List<YKBlockPoint> pointList;

    /**
     * addr and regCount have no fallback: a missing or non-numeric attribute throws
     * NumberFormatException.
     */
    public YKBlock(Attributes attributes) {
        this.property = attributes.getValue("property");
        this.funcode = attributes.getValue("funcode");
        this.addr =Integer.parseInt(attributes.getValue("addr"));
        this.regCount = Integer.parseInt(attributes.getValue("regCount"));
        this.remark = attributes.getValue("remark");
        this.group = attributes.getValue("group");
        this.userDefined1 = attributes.getValue("userDefined1");
        this.userDefined2 = attributes.getValue("userDefined2");
        String sort = attributes.getValue("sort");
        String userType = attributes.getValue("userType");
        String hidden = attributes.getValue("hidden");
        this.sort = StringUtils.isTrimEmpty(sort) ? 999 : Integer.parseInt(sort);
        this.userType = StringUtils.isTrimEmpty(userType) ? 0 : Integer.parseInt(userType);
        this.hidden = StringUtils.isTrimEmpty(hidden) ? 0 : Integer.parseInt(hidden);
        this.pointList = new ArrayList<>();
    }

    public YKBlock() {
        this.pointList = new ArrayList<>();
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getFuncode() {
        return funcode;
    }


    @Override
    public double getAddr() {
        return addr;
    }
    public void setAddr(int addr) {
        this.addr = addr;
    }

    public int getRegCount() {
        return regCount;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<YKBlockPoint> getPointList() {
        return pointList;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public PointType getPointType() {
        return PointType.YK;
    }

    /**
     * Only a hidden attribute of exactly 1 counts; 0, 2 or an absent attribute all read as not
     * hidden.
     */
    @Override
    public boolean getHidden() {
        return hidden == 1;
    }

    @Override
    public String getDesc() {
        return null;
    }

    /**
     * Fixed at 1 regardless of attributes; the block keeps no ratio field.
     */
    @Override
    public double getRatio() {
        return 1;
    }

    @Override
    public int getShowType() {
        return 0;
    }

    @Override
    public String getRegParam() {
        return null;
    }

    @Override
    public int getRegType() {
        return 0;
    }

    /**
     * Always reports a change and stores nothing, so getValue stays null.
     */
    @Override
    public boolean setValue(String value) {
        return true;
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void setLast(boolean last) {

    }

    @Override
    public boolean isLast() {
        return false;
    }
}
