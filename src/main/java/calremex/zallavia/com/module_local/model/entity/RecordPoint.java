/*
 * Describes one record point from an XML element: its code, remark, register type, scaling ratio,
 * unit and two extra text parameters. getSelections turns the first extra parameter into an
 * ordered map of key-value pairs. The map is built on its first request and kept after that.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.blankj.utilcode.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public class RecordPoint {
    private int code;// 记录点编号
    private String remark;// 备注
    private int regType;
    /**
     * Stored as a double even though the int constructor and setRatio accept only whole numbers.
     */
    private double ratio; // 精度转换系数
    private String unit;//单位
    private String userDefined1;//扩展参数用于多状态显示
    private String userDefined2;//该点是否是撤防点
    private Map<String, String> selections;

    /**
     * The text attributes may come back null, but code, regType and ratio are required: a missing
     * code or regType makes Integer.parseInt throw NumberFormatException, and a missing ratio
     * makes Double.parseDouble throw NullPointerException.
     */
    public RecordPoint(Attributes attributes) {
        this.remark = attributes.getValue("remark");
        this.unit = attributes.getValue("unit");
        this.userDefined1 = attributes.getValue("userDefined1");
        this.userDefined2 = attributes.getValue("userDefined2");
        this.code = Integer.parseInt(attributes.getValue("code"));
        this.regType = Integer.parseInt(attributes.getValue("regType"));
        this.ratio = Double.parseDouble(attributes.getValue("ratio"));
    }

    /**
     * The int ratio is widened to double on assignment.
     */
    public RecordPoint(int code, String remark, int regType, int ratio, String unit, String userDefined1, String userDefined2) {
        this.code = code;
        this.remark = remark;
        this.regType = regType;
        this.ratio = ratio;
        this.unit = unit;
        this.userDefined1 = userDefined1;
        this.userDefined2 = userDefined2;
    }

    public RecordPoint() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRegType() {
        return regType;
    }

    public void setRegType(int regType) {
        this.regType = regType;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUserDefined1() {
        return userDefined1;
    }

    public void setUserDefined1(String userDefined1) {
        this.userDefined1 = userDefined1;
    }

    public String getUserDefined2() {
        return userDefined2;
    }

    public void setUserDefined2(String userDefined2) {
        this.userDefined2 = userDefined2;
    }

    /**
     * The map is built only once, so a later setUserDefined1 does not change the selections
     * already returned.
     */
    public Map<String, String> getSelections() {
        if (selections == null) {
            selections = new LinkedHashMap<>();
            if (!StringUtils.isTrimEmpty(userDefined1)) {
                // Expects "key=value" pairs joined by ';', for example "0=Off;1=On", which becomes
                // {0=Off, 1=On} in input order.
                String[] s = userDefined1.split(";");
                for (int i = 0; i < s.length; i++) {
                    String[] sec = s[i].split("=");
                    // A piece without exactly one '=' is skipped, and a repeated key keeps its
                    // last value.
                    if (sec.length == 2) {
                        selections.put(sec[0], sec[1]);
                    }
                }
            }
        }
        return selections;
    }
}
