/*
 * Plain holder for the collector's sn, sw and name, each read and written through a getter and
 * setter pair.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * getdev.cgi: the collector (logger) the phone is joined to.
 */
public class Logger {
    /**
     * All three fields stay null until they are set or parsed.
     */
    private String sn;
    private String sw;
    private String name;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSw() {
        return sw;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
