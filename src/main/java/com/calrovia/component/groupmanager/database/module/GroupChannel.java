/*
 * Holds one channel of an enterprise group as a row of the GROUP_CHANNEL table, read and written
 * by GroupChannelDao through the full constructor and the setters. All fields are boxed so a
 * missing column stays null; id is the table key, separate from channelid.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;

/**
 * 企业群下的频道；groupFlag 为 1 的是全员频道。Entity mapped to table "GROUP_CHANNEL".
 */
public class GroupChannel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Table primary key; null until the row is inserted, when GroupChannelDao sets it to the new
     * row id.
     */
    private Long id;
    private Long channelid;
    private String channelname;
    private Long groupid;
    private Integer membernumber;
    /**
     * Stored as 1 or 0 in IS_JOINED and read back as true for any nonzero value.
     */
    private Boolean isJoined;
    private Integer groupFlag;

    public GroupChannel() {
    }

    /**
     * Argument order matches the table's column order; GroupChannelDao.readEntity calls it with
     * one cursor column per argument.
     */
    public GroupChannel(Long id, Long channelid, String channelname, Long groupid, Integer membernumber, Boolean isJoined, Integer groupFlag) {
        this.id = id;
        this.channelid = channelid;
        this.channelname = channelname;
        this.groupid = groupid;
        this.membernumber = membernumber;
        this.isJoined = isJoined;
        this.groupFlag = groupFlag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChannelid() {
        return channelid;
    }

    public void setChannelid(Long channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Integer getMembernumber() {
        return membernumber;
    }

    public void setMembernumber(Integer membernumber) {
        this.membernumber = membernumber;
    }

    public Boolean getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(Boolean isJoined) {
        this.isJoined = isJoined;
    }

    public Integer getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(Integer groupFlag) {
        this.groupFlag = groupFlag;
    }


    /**
     * 全员频道，所有成员都在其中
     */
    public boolean isAllGroup() {
        // Null is treated as not the all-member channel; e.g. groupFlag 1 gives true, 0 or null
        // gives false.
        return groupFlag != null && groupFlag == 1;
    }

}
