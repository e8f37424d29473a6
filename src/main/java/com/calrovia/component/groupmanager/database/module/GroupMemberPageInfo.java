/*
 * One page of a group's members together with the group owner, the page number and the total
 * member count. Only groupId can be set after construction.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.List;

/**
 * 群成员（分页）及群主
 */
public class GroupMemberPageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private long groupId;
    private GroupMember owner;
    private List<GroupMember> pageList;
    private int pageNum;
    private int totalCount;

    public long getGroupId() {
        return groupId;
    }

    public GroupMember getOwner() {
        return owner;
    }

    public List<GroupMember> getPageList() {
        return pageList;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * The only setter, so callers can record which group this page belongs to.
     */
    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
}
