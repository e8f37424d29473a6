/*
 * Value object for one app release as reported by the update service: version, download location,
 * prompt and update types, publication state, display name and picture, release notes and
 * checksum. It is filled through its setters, through the JSONObject constructor key by key, or by
 * Gson, which GetAppLatestInfoResponse uses to map the versionInfo object straight onto these
 * fields. UpdateCallback.onUpdateInfo takes it as its result type.
 */
package gz.calrovia.weidong.logic.updateapp.module;

import com.calrovia.common.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class AppUpdateInfo implements Serializable {

    /**
     * When Gson builds this object in GetAppLatestInfoResponse it matches JSON keys to these field
     * names, so renaming a field stops the corresponding key from being read on that path.
     */
    private String apkMd5;
    private long id;
    private int systemType;
    private int appType;
    private String version;
    private String url;
    private String downloadUrl;
    private int tipType;
    private int updatedType;
    private int gray;
    private int published;
    private long releasedTime;
    private String appName;
    private String appPic;
    private String remark;
    private String updatedContent;
    private String createdTime;
    private String headImgUrl;

    public String getApkMd5() {
        return apkMd5;
    }

    public void setApkMd5(String apkMd5) {
        this.apkMd5 = apkMd5;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getTipType() {
        return tipType;
    }

    public void setTipType(int tipType) {
        this.tipType = tipType;
    }

    public int getUpdatedType() {
        return updatedType;
    }

    public void setUpdatedType(int updatedType) {
        this.updatedType = updatedType;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public long getReleasedTime() {
        return releasedTime;
    }

    public void setReleasedTime(long releasedTime) {
        this.releasedTime = releasedTime;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPic() {
        return appPic;
    }

    public void setAppPic(String appPic) {
        this.appPic = appPic;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUpdatedContent() {
        return updatedContent;
    }

    public void setUpdatedContent(String updatedContent) {
        this.updatedContent = updatedContent;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getGray() {
        return gray;
    }

    public void setGray(int gray) {
        this.gray = gray;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    /**
     * Leaves every field at its Java default; Gson can use a no-argument constructor like this one
     * when building instances from JSON.
     */
    public AppUpdateInfo(){

    }

    /**
     * Copies sixteen keys from the object through JsonUtil, each into the setter matching its
     * type; appType and url are not read here, so they keep their defaults of 0 and null. Because
     * this path names its keys as strings, it keeps working if field names change, unlike the Gson
     * path.
     */
    public AppUpdateInfo(JSONObject jsObject){
        // Each lookup goes through JsonUtil rather than the JSONObject getters, so what a missing
        // or mistyped key produces is decided by JsonUtil.
        this.setId(JsonUtil.getLong(jsObject, "id"));
        this.setSystemType(JsonUtil.getInt(jsObject, "systemType"));
        this.setVersion(JsonUtil.getString(jsObject, "version"));
        this.setDownloadUrl(JsonUtil.getString(jsObject, "downloadUrl"));
        this.setTipType(JsonUtil.getInt(jsObject, "tipType"));
        this.setUpdatedType(JsonUtil.getInt(jsObject, "updatedType"));
        this.setGray(JsonUtil.getInt(jsObject, "gray"));
        this.setPublished(JsonUtil.getInt(jsObject, "published"));
        this.setReleasedTime(JsonUtil.getLong(jsObject, "releasedTime"));
        this.setAppName(JsonUtil.getString(jsObject, "appName"));
        this.setAppPic(JsonUtil.getString(jsObject, "appPic"));
        this.setRemark(JsonUtil.getString(jsObject, "remark"));
        this.setUpdatedContent(JsonUtil.getString(jsObject, "updatedContent"));
        this.setCreatedTime(JsonUtil.getString(jsObject, "createdTime"));
        this.setApkMd5(JsonUtil.getString(jsObject, "apkMd5"));
        this.setHeadImgUrl(JsonUtil.getString(jsObject, "headImgUrl"));
    }

    /**
     * Builds a readable dump for logging; string values are wrapped in single quotes, so a null
     * string prints as 'null' while numeric fields print bare.
     */
    @Override
    public String toString() {
        return "AppUpdateInfo{" +
                "id=" + id +
                ", systemType=" + systemType +
                ", appType=" + appType +
                ", version='" + version + '\'' +
                ", url='" + url + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", tipType=" + tipType +
                ", updatedType=" + updatedType +
                ", gray=" + gray +
                ", published=" + published +
                ", releasedTime=" + releasedTime +
                ", appName='" + appName + '\'' +
                ", appPic='" + appPic + '\'' +
                ", remark='" + remark + '\'' +
                ", updatedContent='" + updatedContent + '\'' +
                ", createdTime='" + createdTime + '\'' +
                ", apkMd5='" + apkMd5 + '\'' +
                '}';
    }

}
