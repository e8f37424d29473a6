/*
 * Describes one group's standing in a match: its id, name, image, integer rank and a result value,
 * read through getters only.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 比赛中一个群的排名
 */
public class RankInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long groupId;
    private String groupName;
    private String groupImg;
    private int rank;
    /**
     * Stored as a double, so the result can carry a fractional part, unlike the integer rank.
     */
    private double result;

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public int getRank() {
        return rank;
    }

    public double getResult() {
        return result;
    }

}
