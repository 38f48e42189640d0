/*
 * Holds the descriptive attributes of a protocol device template: code, device type, language,
 * protocol name, marker, model, description and protocol type, all as strings. An instance can be
 * built from parsed XML element attributes, from explicit values, or empty and filled through
 * setters.
 */
package calremex.zallavia.com.module_local.model.entity;

import org.xml.sax.Attributes;

public class ProtocolDevice {
    private String templetCode;
    private String devType;
    private String language;
    private String protocolName;
    private String marker;
    private String model;
    private String describe;
    private String protocolType;

    /**
     * Each field is read by attribute name from a SAX element; for an absent attribute,
     * Attributes.getValue returns null, so that field stays null and nothing is thrown.
     */
    public ProtocolDevice(Attributes attributes) {
        this.templetCode = attributes.getValue("templetCode");
        this.devType = attributes.getValue("devType");
        this.language = attributes.getValue("language");
        this.protocolName = attributes.getValue("protocolName");
        this.marker = attributes.getValue("marker");
        this.describe = attributes.getValue("describe");
        this.protocolType = attributes.getValue("protocolType");
    }

    /**
     * Takes every field explicitly, in the same order as the getters.
     */
    public ProtocolDevice(String templetCode, String devType, String language, String protocolName, String marker, String model, String describe, String protocolType) {
        this.templetCode = templetCode;
        this.devType = devType;
        this.language = language;
        this.protocolName = protocolName;
        this.marker = marker;
        this.model = model;
        this.describe = describe;
        this.protocolType = protocolType;
    }

    /**
     * All fields start null.
     */
    public ProtocolDevice() {
    }

    public String getTempletCode() {
        return templetCode;
    }

    public void setTempletCode(String templetCode) {
        this.templetCode = templetCode;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getMarker() {
        return marker;
    }

    public void setMarker(String marker) {
        this.marker = marker;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getProtocolType() {
        return protocolType;
    }

    public void setProtocolType(String protocolType) {
        this.protocolType = protocolType;
    }
}
