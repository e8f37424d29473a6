/*
 * Holds one row of a group ranking: a user's id, nickname, avatar, step count and like count, plus
 * whether the current user has liked the row. Only likeTimes and thumbed have setters, so after a
 * like a caller can update the count and the flag in place while every other field keeps the value
 * it was loaded with.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 群排行中的一项；thumbed 表示当前用户已点赞
 */
public class GroupRankList implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long userId;
    private String nickName;
    private String headImg;
    private int steps;
    private int likeTimes;
    private boolean thumbed;

    public long getId() {
        return id;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getSteps() {
        return steps;
    }

    public int getLikeTimes() {
        return likeTimes;
    }

    public boolean isThumbed() {
        return thumbed;
    }

    public void setLikeTimes(int likeTimes) {
        this.likeTimes = likeTimes;
    }

    public void setThumbed(boolean thumbed) {
        this.thumbed = thumbed;
    }
}
