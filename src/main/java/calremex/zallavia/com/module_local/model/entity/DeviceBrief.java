/*
 * Mutable holder for the device's serial, firmware version, protocol, type and protocol-active
 * flag. It is filled through setters and read through getters, and has no logic of its own.
 */
package calremex.zallavia.com.module_local.model.entity;

/**
 * The device behind the collector: its serial, firmware version, protocol and type, and whether
 * a protocol file is active for it.
 */
public class DeviceBrief {
    private String sn;
    private String version;
    /**
     * protocol and deviceType are plain strings; no format is checked here. Every string field
     * stays null until it is set.
     */
    private String protocol;
    private String deviceType;
    /**
     * False until set, so a newly built brief counts as having no active protocol.
     */
    private boolean active;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
