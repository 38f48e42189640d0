/*
 * Stores local-mode data in the app's SharedPreferences through SPUtils. A protocol's app version
 * and file path are kept under keys made from device type plus machine version. Logger serial
 * numbers are kept as one string joined with "&&".
 */
package calremex.zallavia.com.module_local.model.local;

import com.blankj.utilcode.util.SPUtils;

import javax.inject.Inject;

import me.obmebex.fastgo.base.mvp.BaseModel;
import me.obmebex.fastgo.base.mvp.IModel;

import calremex.zallavia.com.module_local.model.entity.LocalProtocol;

public class LocalModel extends BaseModel implements IModel {

    private static final String LOGGER_SN = "LOGGER_SN";

    @Inject
    public LocalModel() {
        super(null);
    }

    /**
     * The key is deviceType and version joined directly. For example, "A" and "1.0" give
     * "A1.0_version" and "A1.0_path". The two getters must be called with the same pair to read
     * these values back.
     */
    public static void saveLocalProtocol(LocalProtocol localProtocol, String path) {
        SPUtils.getInstance().put(localProtocol.getDeviceType() + localProtocol.getVersion() + "_version", localProtocol.getAppVersion());
        SPUtils.getInstance().put(localProtocol.getDeviceType() + localProtocol.getVersion() + "_path", path);
    }

    public static String getLocalProtocolVersion(String deviceType, String machineVersion) {
        return SPUtils.getInstance().getString(deviceType + machineVersion + "_version");
    }

    public static String getLocalProtocolPath(String deviceType, String machineVersion) {
        return SPUtils.getInstance().getString(deviceType + machineVersion + "_path");
    }

    /**
     * Presence is tested with contains on the whole joined string. An absent sn is appended after
     * "&&", so "" followed by sn "A1" becomes "&&A1".
     */
    public void saveLoggerSN(String sn){
        String s1 = SPUtils.getInstance().getString(LOGGER_SN, "");
        if (!s1.contains(sn)){
            s1 = s1 + "&&" +sn;
            SPUtils.getInstance().put(LOGGER_SN,s1);
        }
    }
    /**
     * Uses the same substring test as saveLoggerSN. Before anything is saved, the stored string is
     * empty.
     */
    public boolean hasLoggerSN(String sn){
        String s1 = SPUtils.getInstance().getString(LOGGER_SN, "");
        return s1.contains(sn);
    }
}
