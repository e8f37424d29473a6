package gz.calrovia.weidong.logic.banner.module;

/**
 * One home-page message (big banner, notification card or ad space) of a user, kept in table
 * HOME_NOTIFICATION_MSG; message holds the JSON of the banner or the card text.
 */
public class HomeNotificationMsg {

    private String id;
    private Long serverId;
    private Long userId;
    private Integer type;
    private Integer priority;
    private String message;
    private Integer isDisplayed;
    private Long createTime;
    private Integer lastShowDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getServerId() {
        return serverId;
    }

    public void setServerId(Long serverId) {
        this.serverId = serverId;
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

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(Integer isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Integer getLastShowDate() {
        return lastShowDate;
    }

    public void setLastShowDate(Integer lastShowDate) {
        this.lastShowDate = lastShowDate;
    }

    /** One message per row key (id): the banner lists are matched against the stored rows by it. */
    @Override
    public boolean equals(Object o) {
        return o instanceof HomeNotificationMsg && java.util.Objects.equals(id, ((HomeNotificationMsg) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }
}
