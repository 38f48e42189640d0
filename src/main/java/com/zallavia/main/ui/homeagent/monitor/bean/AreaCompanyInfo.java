/*
 * Holds an area and the companies under it, one level deep: region, code and name for the area,
 * and a list of Children, each holding a company id and name. The list is the only link from an
 * area to its companies.
 */
package com.zallavia.main.ui.homeagent.monitor.bean;

import java.util.List;

public class AreaCompanyInfo {
    private Integer region;
    private String areaCode;
    private String areaName;
    /**
     * children is null until it is set, not an empty list, so loops over it need a null check.
     */
    private List<Children> children;

    public Integer getRegion() {
        return region;
    }

    public void setRegion(Integer region) {
        this.region = region;
    }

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

    public List<Children> getChildren() {
        return children;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {
        /**
         * companyId here is a Long, while CompanyInfo holds its company id as an Integer.
         */
        private Long companyId;
        private String companyName;

        public Long getCompanyId() {
            return companyId;
        }

        public void setCompanyId(Long companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }
}
