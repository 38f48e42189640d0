/*
 * Holds one network's ssid, state, rssi and pwd, filled by parsing or through setters. It also
 * carries a selected flag that exists only in the app.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * A network: the one the collector joins (stainfo.cgi, state "1" when joined) or one it found.
 */
public class WifiInfomation {
    private String ssid;
    /**
     * Kept as a string, so the joined check compares against "1" rather than the number 1.
     */
    private String state;
    private int rssi;
    /**
     * Because selected is transient, JSON and Java serialisation skip it, so a reply never sets it
     * and it starts false.
     */
    private String pwd;
    /**
     * Picked in the list (not part of the collector's reply).
     */
    public transient boolean selected;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
