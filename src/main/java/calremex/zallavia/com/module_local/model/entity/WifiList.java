/*
 * Parsed scan result: a count and the ap list of networks. num is not checked against the list's
 * size.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.List;

/**
 * wifiscan.cgi: the networks the collector found.
 */
public class WifiList {
    private int num;
    private List<WifiInfomation> ap;

    public int getNum() {
        return num;
    }

    public List<WifiInfomation> getAp() {
        return ap;
    }
}
