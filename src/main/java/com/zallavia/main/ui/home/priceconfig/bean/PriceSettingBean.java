/*
 * Holds an electricity price configuration for a company, user or station, with two flags for
 * which level's settings apply, plain price strings and two lists of time periods. Each list entry
 * is a Data node with start, end and price strings and an optional list of child nodes, so periods
 * can nest to any depth. Both classes implement Serializable, and serializing the outer bean also
 * walks every nested Data list, which is why Data must be Serializable too.
 */
package com.zallavia.main.ui.home.priceconfig.bean;

import java.io.Serializable;
import java.util.List;

public class PriceSettingBean implements Serializable {

    /**
     * The company price id is a String while every other id here is an int, so callers must
     * convert it separately.
     */
    private String companyElecPriceId;
    private int companyId;
    private int userId;
    private int userElecPriceId;
    private int stationId;
    private int stationElecPriceId;
    /**
     * The two flags are independent booleans; nothing here stops both being true, so callers
     * decide which one wins.
     */
    private boolean useCompanyConf;
    private boolean useUserConf;
    /**
     * The unit and the gp and op prices are free strings; no numeric parsing or unit check happens
     * in this class.
     */
    private String unit;
    private String gp;
    private String op;
    /**
     * Kept as a plain int alongside the lp list; the class does not check that it matches the
     * list's contents.
     */
    private int lpType;
    /**
     * Both lists hold the same node type and are returned and stored by reference, so a caller
     * mutating a list changes this bean's state.
     */
    private List<Data> tp;
    private List<Data> lp;

    public int getStationElecPriceId() {
        return stationElecPriceId;
    }

    public void setStationElecPriceId(int stationElecPriceId) {
        this.stationElecPriceId = stationElecPriceId;
    }

    public void setLp(List<Data> lp) {
        this.lp = lp;
    }

    public String getCompanyElecPriceId() {
        return companyElecPriceId;
    }

    public void setCompanyElecPriceId(String companyElecPriceId) {
        this.companyElecPriceId = companyElecPriceId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getUserElecPriceId() {
        return userElecPriceId;
    }

    public void setUserElecPriceId(int userElecPriceId) {
        this.userElecPriceId = userElecPriceId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getStationId() {
        return stationId;
    }

    public void setStationId(int stationId) {
        this.stationId = stationId;
    }

    public boolean isUseCompanyConf() {
        return useCompanyConf;
    }

    public void setUseCompanyConf(boolean useCompanyConf) {
        this.useCompanyConf = useCompanyConf;
    }

    public boolean isUseUserConf() {
        return useUserConf;
    }

    public void setUseUserConf(boolean useUserConf) {
        this.useUserConf = useUserConf;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGp() {
        return gp;
    }

    public void setGp(String gp) {
        this.gp = gp;
    }

    public String getOp() {
        return op;
    }

    public void setOp(String op) {
        this.op = op;
    }

    public List<Data> getLp() {
        return lp;
    }

    public int getLpType() {
        return lpType;
    }

    public void setLpType(int lpType) {
        this.lpType = lpType;
    }

    public List<Data> getTp() {
        return tp;
    }

    public void setTp(List<Data> tp) {
        this.tp = tp;
    }

    /**
     * 电价时间段数据，可嵌套子时间段
     */
    public static class Data implements Serializable {

        /**
         * Start, end and price are strings with no format enforced here; ordering and overlap
         * between siblings are left to callers.
         */
        private String start;
        private String end;
        private String price;
        /**
         * Child periods, or null for a leaf; a node that contains itself would recurse without end
         * when serialized or walked.
         */
        private List<Data> data;

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<Data> getData() {
            return data;
        }

        public void setData(List<Data> data) {
            this.data = data;
        }
    }

}
