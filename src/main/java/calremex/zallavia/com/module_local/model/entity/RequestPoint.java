/*
 * Describes one point to be requested from a module: function code, start address, module number,
 * register count, query type and user type. It can be filled from an XML element's attributes,
 * from explicit values, or through setters. ModuleRequest holds lists of these points for one
 * module.
 */
package calremex.zallavia.com.module_local.model.entity;

import org.xml.sax.Attributes;

public class RequestPoint {
    private int funcode;
    private int addr;
    private int module;
    private int regCount;
    /**
     * Kept as read from the source; no logic in this class interprets it.
     */
    private int queryType;
    /**
     * 用户模式类型
     * 31:01功能码遥信点,32:02功能码遥信点,33:03功能码遥测点,34:04功能码遥测点,
     * 35:06SEt累加遥测点,36:06SEt累减遥测点,41:16功能码遥信点,
     * 42:16功能码遥测点,50:06Set遥控点,51:10功能码遥控点,61:06get点,
     * 101:08功能码遥信点,102:08功能码遥测点,1101:02功能码递增脉冲遥信点,
     * 1102:02功能码取反遥信点,1103:02功能码(特征值匹配),
     * 1201:01功能码取反点,0x192:05功能码,0x201:变极率脉冲遥信点,0x202:定极率脉冲遥信点
     */
    private int userType;

    /**
     * Every attribute is required: a missing or non-numeric value makes Integer.parseInt throw
     * NumberFormatException, and the object is not created.
     */
    public RequestPoint(Attributes attributes) {
        this.funcode = Integer.parseInt(attributes.getValue("funcode"));
        this.addr = Integer.parseInt(attributes.getValue("addr"));
        this.regCount = Integer.parseInt(attributes.getValue("regCount"));
        this.module = Integer.parseInt(attributes.getValue("module"));
        this.regCount = Integer.parseInt(attributes.getValue("regCount"));
        this.queryType = Integer.parseInt(attributes.getValue("queryType"));
        this.userType = Integer.parseInt(attributes.getValue("userType"));
    }

    /**
     * Takes the arguments in the order funcode, addr, module, regCount, queryType, userType, which
     * differs from the order the attribute constructor reads them.
     */
    public RequestPoint(int funcode, int addr, int module, int regCount, int queryType, int userType) {
        this.funcode = funcode;
        this.addr = addr;
        this.module = module;
        this.regCount = regCount;
        this.queryType = queryType;
        this.userType = userType;
    }

    /**
     * All fields start at 0.
     */
    public RequestPoint() {
    }


    public int getFuncode() {
        return funcode;
    }

    public void setFuncode(int funcode) {
        this.funcode = funcode;
    }

    public int getAddr() {
        return addr;
    }

    public void setAddr(int addr) {
        this.addr = addr;
    }

    public int getModule() {
        return module;
    }

    public void setModule(int module) {
        this.module = module;
    }

    public int getRegCount() {
        return regCount;
    }

    public void setRegCount(int regCount) {
        this.regCount = regCount;
    }

    public int getQueryType() {
        return queryType;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
