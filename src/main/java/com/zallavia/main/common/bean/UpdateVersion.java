/*
 * Holds one app-version record from an update check: the full package URL and size, the
 * differential package URL and size, release time, description, and the needUpdate and forceUpdate
 * flags. It is a plain bean in which each getter and setter returns or stores its field with no
 * checks, so nulls and empty strings pass through unchanged. Sizes and the release time are kept
 * as strings, so any numeric or date handling is left to the caller.
 */
package com.zallavia.main.common.bean;

public class UpdateVersion {

    // baseVersion : 对应的应用版本号
    private String baseVersion;
    // 差分包大小
    private String extraFileSize;
    // 差分包路径
    private String extraUrl;
    // 全量包大小
    private String fileSize;
    // 是否需要强制更新
    private boolean forceUpdate;
    /**
     * Raw platform code, stored and returned without any interpretation in this class.
     */
    private int platform;
    // 最新版本更新时间
    private String releaseTime;
    /**
     * Raw status code; this class gives it no meaning and does no range check.
     */
    private int status;
    // 更新描述
    private String updateDetail;
    // url : 全量包路径
    private String url;
    // 版本号
    private String version;
    //versionId : 版本id，唯一
    private String versionId;
    //true=需要更新,false=不需要更新
    private boolean needUpdate;

    /**
     * Defaults to false until a caller sets it, so a record that was never filled in reads as
     * needing no update.
     */
    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public String getBaseVersion() {
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public String getExtraFileSize() {
        return extraFileSize;
    }

    public void setExtraFileSize(String extraFileSize) {
        this.extraFileSize = extraFileSize;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateDetail() {
        return updateDetail;
    }

    public void setUpdateDetail(String updateDetail) {
        this.updateDetail = updateDetail;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    /**
     * Defaults to false like every boolean field here, so a record that never had it set reads as
     * not forced.
     */
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
