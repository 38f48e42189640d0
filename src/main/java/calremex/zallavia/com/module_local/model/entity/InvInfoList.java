/*
 * Reply holder for the device list: a count (num) and the inv list. Each entry carries its sn,
 * addr, prw, state and type, all as strings.
 */
package calremex.zallavia.com.module_local.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * invinfo.cgi: the devices (inverters) behind the collector.
 */
public class InvInfoList {
    /**
     * num is kept as sent and is never checked against the size of inv.
     */
    private int num;
    /**
     * Stays null if the reply omits the list.
     */
    private List<InvInfo> inv;

    public int getNum() {
        return num;
    }

    public List<InvInfo> getInv() {
        return inv;
    }

    public void setInv(List<InvInfo> inv) {
        this.inv = inv;
    }

    public static class InvInfo {
        private String sn;
        private String addr;
        private String prw;
        private String state;
        /**
         * The JSON key is dev_type; the annotation maps it onto this field.
         */
        @SerializedName("dev_type")
        private String devType;

        public String getSn() {
            return sn;
        }

        public String getAddr() {
            return addr;
        }

        public String getPrw() {
            return prw;
        }

        public String getState() {
            return state;
        }

        public String getDevType() {
            return devType;
        }
    }
}
