/*
 * Read-only contest award: a status code and a description, filled by serialization or reflection
 * since no constructor or setter sets them.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 比赛奖励：status 0 未达成，1 可领取，2 已领取
 */
public class AwardInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int status;
    private String awardDesc;

    public int getStatus() {
        return status;
    }

    public String getAwardDesc() {
        return awardDesc;
    }

}
