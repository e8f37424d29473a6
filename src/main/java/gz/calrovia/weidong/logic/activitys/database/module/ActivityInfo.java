/*
 * Plain mutable holder of one activity message, with a getter and setter for each field and no
 * other logic. Every field is an object type, so any of them is null until set.
 */
package gz.calrovia.weidong.logic.activitys.database.module;

/**
 * An activity message (activityMessage) shown on the home page, stored per user by msgId;
 * deleted 1 hides it.
 */
public class ActivityInfo {
    private String msgId;
    /**
     * userId and msgId are not checked by this class; setting them is up to whoever stores the
     * record.
     */
    private Long userId;
    private String title;
    private String content;
    private String appPicUrl;
    private String url;
    /**
     * closetime and createTime are Long, so null stays distinct from 0.
     */
    private Long closetime;
    /**
     * isclosed is held as a String, not a boolean, so callers must compare its text.
     */
    private String isclosed;
    private String topPost;
    /**
     * isRead and deleted are Integer flags; an unset value comes back as null, not 0.
     */
    private Integer isRead;
    private Integer deleted;
    private Long createTime;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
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

    public String getAppPicUrl() {
        return appPicUrl;
    }

    public void setAppPicUrl(String appPicUrl) {
        this.appPicUrl = appPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getClosetime() {
        return closetime;
    }

    public void setClosetime(Long closetime) {
        this.closetime = closetime;
    }

    public String getIsclosed() {
        return isclosed;
    }

    public void setIsclosed(String isclosed) {
        this.isclosed = isclosed;
    }

    public String getTopPost() {
        return topPost;
    }

    public void setTopPost(String topPost) {
        this.topPost = topPost;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
