/*
 * A serializable entity for an enterprise group that also implements GroupDataInterface, so it can
 * be listed through the same accessors as other group types. parseJson builds it from a JSON
 * object and returns null when "groupId" is absent. checkDataValidity accepts it only when the
 * groupId is positive.
 */
package com.calrovia.component.groupmanager.database.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EnterpriseGroupInfo implements GroupDataInterface, Serializable {

    private static final long serialVersionUID = 1L;

    /*群id*/
    private Long groupId;
    /*群名称*/
    private String groupName;
    /*企业名称*/
    private String enterpriseName;
    /*介绍*/
    private String introduction;
    /*群图片*/
    private String groupImg;
    /*人数*/
    private Integer quantity;

    public EnterpriseGroupInfo() {
    }

    public EnterpriseGroupInfo(Long groupId) {
        this.groupId = groupId;
    }

    public EnterpriseGroupInfo(Long groupId, String groupName, String enterpriseName, String introduction, String groupImg, Integer quantity) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.enterpriseName = enterpriseName;
        this.introduction = introduction;
        this.groupImg = groupImg;
        this.quantity = quantity;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    @Override
    public String listName() {
        return getGroupName();
    }

    @Override
    public int listType() {
        // Every enterprise group reports the fixed type code 2.
        return 2;
    }

    @Override
    public String listImage() {
        return getGroupImg();
    }

    @Override
    public int listCount() {
        // A null quantity is read as 0.
        return getQuantity() == null ? 0 : getQuantity();
    }

    /**
     * Slots with no matching field return constants: level 0, an empty city, owner id 0, and a new
     * empty label list on each call.
     */
    @Override
    public long listLevel() {
        return 0;
    }

    @Override
    public String listArea() {
        // The enterprise name fills the area slot.
        return getEnterpriseName();
    }

    @Override
    public String listCity() {
        return "";
    }

    @Override
    public long listId() {
        // groupId is unboxed here, so it must be set before this is called.
        return getGroupId();
    }

    @Override
    public long listOwenId() {
        return 0;
    }

    @Override
    public List<String> listLabel() {
        return new ArrayList<>();
    }

    /**
     * optLong falls back to -1 when "groupId" is missing or not a number, and that value makes the
     * method return null. Missing strings become empty and a missing quantity becomes 0. A groupId
     * of 0 passes here but fails checkDataValidity.
     */
    public static EnterpriseGroupInfo parseJson(JSONObject object) {
        EnterpriseGroupInfo groupInfo = new EnterpriseGroupInfo();
        groupInfo.groupId = object.optLong("groupId", -1);
        groupInfo.groupName = object.optString("groupName");
        groupInfo.enterpriseName = object.optString("enterpriseName");
        groupInfo.introduction = object.optString("introduction");
        groupInfo.groupImg = object.optString("groupImg");
        groupInfo.quantity = object.optInt("quantity");
        if (groupInfo.groupId == -1) {
            return null;
        }
        return groupInfo;
    }

    public boolean checkDataValidity(boolean nullToEmpty) {
        // Only a positive groupId passes. Like listId, this unboxes groupId, so it must not be
        // null.
        if (getGroupId() <= 0) {
            return false;
        }
        return true;
    }
}
