/*
 * Holds one group message, both as a row of GROUP_MESSAGE_INFO and as a server object. Its extra
 * properties exist in two forms: a list of MessageProperty, used in memory, and the JSON text in
 * property, which is the only form among the constructor's fields. changeProperty converts between
 * the two forms. getProperties calls it on first use when no list has been set yet, and
 * getPropertyVaule looks up values through getProperties. A caller that sets properties must call
 * changeProperty before the message is stored, or property keeps its old text.
 */
package com.calrovia.component.groupmanager.database.module;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 群消息；附带属性在服务器 JSON 中是 properties 数组，在表中存为 property 文本。Entity mapped to table "GROUP_MESSAGE_INFO".
 */
public class GroupMessageInfo {

    private Long id;
    private String title;
    private String content;
    private String imgUrl;
    private Long groupId;
    private Long userId;
    private Integer type;
    private Long createTime;
    private Long updateTime;
    /**
     * JSON text of the properties list; see changeProperty for how it is kept in step with the
     * list.
     */
    private String property;
    private String groupType;

    public GroupMessageInfo() {
    }

    public GroupMessageInfo(Long id, String title, String content, String imgUrl, Long groupId, Long userId, Integer type, Long createTime, Long updateTime, String property, String groupType) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imgUrl = imgUrl;
        this.groupId = groupId;
        this.userId = userId;
        this.type = type;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.property = property;
        this.groupType = groupType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }


    /**
     * Not among the constructor's fields, so a message rebuilt through the constructor starts with
     * null here. The list is filled lazily from property.
     */
    private List<MessageProperty> properties;

    /**
     * 在 properties 数组与 property 文本之间同步：有数组时写成文本，否则从文本读出数组
     */
    public void changeProperty() {
        // A non-empty list wins and overwrites the text. For example, one item with name "a"
        // becomes text holding that single item. If the list is null or empty and the text is not
        // empty, the text is parsed into the list. If both are empty, nothing changes.
        if (properties != null && !properties.isEmpty()) {
            property = new Gson().toJson(properties);
        } else if (!TextUtils.isEmpty(property)) {
            // The TypeToken carries the generic List<MessageProperty> type, which a plain Class
            // object cannot express.
            properties = new Gson().fromJson(property, new TypeToken<List<MessageProperty>>() {
            }.getType());
        }
    }

    public List<MessageProperty> getProperties() {
        // Only a null list triggers parsing. An empty list that has been set is returned as is,
        // even when property holds text.
        if (properties == null) {
            changeProperty();
        }
        // When nothing could be parsed, a new empty list is returned each time. Adding to it does
        // not store anything on the message.
        return properties != null ? properties : new ArrayList<MessageProperty>();
    }

    /**
     * 按属性名取值，没有时为 null
     */
    public String getPropertyVaule(String name) {
        // Returns the value of the first property whose name matches. A null name never matches,
        // so it returns null.
        for (MessageProperty item : getProperties()) {
            if (name != null && name.equals(item.getPropertyName())) {
                return item.getPropertyValue();
            }
        }
        return null;
    }

    public boolean checkDataValidity(boolean nullToEmpty) {
        // Valid only when both the local id and groupId are present. nullToEmpty does not change
        // the result.
        return id != null && groupId != null;
    }

}
