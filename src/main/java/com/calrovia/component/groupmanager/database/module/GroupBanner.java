/*
 * Holds one group-page banner built straight from server JSON, then checked with checkDataValidity
 * before it is shown. Missing text fields become empty strings, missing numbers become 0, and only
 * the online and offline times stay null when their keys are absent.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 群页面的广告条；frequency 为展示频率，上下线时间为毫秒
 */
public class GroupBanner implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String title;
    private String imgUrl;
    private String redirectAddr;
    private int type;
    private Integer frequency;
    private String onlineTime;
    private Long onlineTimeSetting;
    private Long offlineTimeSetting;

    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getRedirectAddr() {
        return redirectAddr;
    }

    public int getType() {
        return type;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public String getOnlineTime() {
        return onlineTime;
    }

    public Long getOnlineTimeSetting() {
        return onlineTimeSetting;
    }

    public Long getOfflineTimeSetting() {
        return offlineTimeSetting;
    }

    /**
     * jo must not be null; the constructor reads it without a check.
     */
    public GroupBanner(JSONObject jo) {
        id = jo.optLong("id");
        title = jo.optString("title");
        imgUrl = jo.optString("imgUrl");
        redirectAddr = jo.optString("redirectAddr");
        type = jo.optInt("type");
        // optInt returns 0 when frequency is absent, so this constructor never leaves frequency
        // null.
        frequency = jo.optInt("frequency");
        onlineTime = jo.optString("onlineTime");
        // has() is checked first so an absent time stays null instead of becoming 0, which would
        // read as the epoch; a present but non-numeric value still becomes 0.
        onlineTimeSetting = jo.has("onlineTimeSetting") ? jo.optLong("onlineTimeSetting") : null;
        offlineTimeSetting = jo.has("offlineTimeSetting") ? jo.optLong("offlineTimeSetting") : null;
    }

    public boolean checkDataValidity(boolean nullToEmpty) {
        // A banner needs a positive id and an image URL to be shown; e.g. id 0 or imgUrl ""
        // returns false.
        if (id <= 0 || imgUrl == null || imgUrl.isEmpty()) {
            return false;
        }
        // With nullToEmpty true, a null title or redirect address becomes an empty string so
        // callers need no null checks.
        if (nullToEmpty) {
            title = title == null ? "" : title;
            redirectAddr = redirectAddr == null ? "" : redirectAddr;
        }
        return true;
    }
}
