/*
 * One group member, holding a user id, nickname and head image, with getters only.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 群成员
 */
public class GroupMember implements Serializable {

    private static final long serialVersionUID = 1L;

    private long userId;
    private String nickname;
    private String headImg;

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

}
