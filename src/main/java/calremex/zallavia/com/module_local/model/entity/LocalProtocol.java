/*
 * Read-only record of a protocol offer: device type, versions and download url. It has getters
 * only, so its values can only be set reflectively, as by a JSON parser.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * A protocol file the platform offers for a device type and firmware version: its own version
 * and where to download it.
 */
public class LocalProtocol {
    private String deviceType;
    private String version;
    /**
     * appVersion is a field separate from version; nothing here relates the two.
     */
    private String appVersion;
    private String url;

    public String getDeviceType() {
        return deviceType;
    }

    public String getVersion() {
        return version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getUrl() {
        return url;
    }
}
