/*
 * Holds the collector's upgrade progress reply: overall download and upgrade progress plus a
 * per-device list. Each Inv maps its numeric status onto the State enum.
 */
package calremex.zallavia.com.module_local.model.entity;

import java.util.List;

/**
 * upgrade.cgi: the download (per mille) and upgrade (per cent) progress, and each device's state.
 */
public class Upgrade {
    private int upprogress;
    private int dnprogress;
    private List<Inv> inv;

    public int getUpprogress() {
        return upprogress;
    }

    public int getDnprogress() {
        return dnprogress;
    }

    public List<Inv> getInv() {
        return inv;
    }

    /**
     * A device's upgrade state as the collector numbers it: 0 idle, 1 downloading, 2 upgrading,
     * 3 done; any other number is OTHER.
     */
    public enum State {
        NONE, DOWNLOAD, UPGRADE, UPGRADE_SUCCESS, OTHER
    }

    public static class Inv {
        private String sn;
        private int status;
        private int dnprogress;
        private int upprogress;
        /**
         * Passed through as received; no meaning is given to it here.
         */
        private int resCode;

        public String getSn() {
            return sn;
        }

        public State getStatus() {
            // Relies on the enum's declaration order: status 2 gives values()[2] = UPGRADE, while
            // -1 or 7 fall outside 0 to 3 and give OTHER. Reordering the constants would change
            // this mapping.
            return status >= 0 && status <= 3 ? State.values()[status] : State.OTHER;
        }

        public int getDnprogress() {
            return dnprogress;
        }

        public int getUpprogress() {
            return upprogress;
        }

        public int getResCode() {
            return resCode;
        }
    }
}
