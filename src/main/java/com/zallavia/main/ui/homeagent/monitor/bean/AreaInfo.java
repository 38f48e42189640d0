/*
 * Holds only an area's code and name, the same two fields AreaCompanyInfo carries, without the
 * region or the companies.
 */
package com.zallavia.main.ui.homeagent.monitor.bean;

public class AreaInfo {
    private String areaCode;
    private String areaName;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
