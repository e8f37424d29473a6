/*
 * Holds one stored message row as plain boxed fields with getters and setters; nothing is checked
 * or derived, and any field, including id, can be null.
 */
package gz.calrovia.weidong.logic.message.database.module;

/**
 * A common message a user received, kept on the phone: its type, content (JSON) and time.
 */
public class CommonMessageData {
    private Long id;
    private Long userId;
    private Integer type;
    /**
     * Kept as the raw string; nothing here parses it.
     */
    private String content;
    private Long createTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
