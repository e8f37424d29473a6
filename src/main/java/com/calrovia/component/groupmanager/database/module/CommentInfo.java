/*
 * Holds one group post parsed from server JSON, with its like count and the current user's like
 * flag kept mutable so the screen can update them after a like. A caller parses with
 * parseFromJson, then checks with checkDataValidity before use.
 */
package com.calrovia.component.groupmanager.database.module;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 群动态（评论）；islike 表示当前用户已点赞
 */
public class CommentInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long commentid;
    private long userid;
    private String nickname;
    private String headimg;
    private String content;
    private long created;
    private int liketimes;
    /**
     * True when the current user has liked this post; toggled through setIslike alongside
     * setLiketimes.
     */
    private boolean islike;

    public long getCommentid() {
        return commentid;
    }

    public long getUserid() {
        return userid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }

    public int getLiketimes() {
        return liketimes;
    }

    public void setLiketimes(int liketimes) {
        this.liketimes = liketimes;
    }

    public boolean islike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    /**
     * 缺少的数字为 0，缺少的文本为空串
     */
    public static CommentInfo parseFromJson(JSONObject jo) {
        // A null object gives null, not an empty CommentInfo, so callers must check the result.
        if (jo == null) {
            return null;
        }
        CommentInfo info = new CommentInfo();
        info.commentid = jo.optLong("commentId");
        info.userid = jo.optLong("userId");
        info.nickname = jo.optString("nickName");
        info.headimg = jo.optString("headImg");
        info.content = jo.optString("content");
        info.created = jo.optLong("created");
        info.liketimes = jo.optInt("likeTimes");
        // optBoolean gives false when isLike is absent or not a boolean.
        info.islike = jo.optBoolean("isLike");
        return info;
    }

    /**
     * Rejects a post whose ids are not positive; with nullToEmpty true it also turns a null
     * nickname or content into an empty string, so the post can be shown without null checks.
     */
    public boolean checkDataValidity(boolean nullToEmpty) {
        // A JSON without commentId parses to commentid 0, so it fails here and returns false.
        if (commentid <= 0 || userid <= 0) {
            return false;
        }
        if (nullToEmpty) {
            nickname = nickname == null ? "" : nickname;
            content = content == null ? "" : content;
        }
        return true;
    }
}
