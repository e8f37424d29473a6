package gz.calrovia.weidong.logic.user.database.module;

/**
 * One entry of a user's growth record list (achievementRecordList): its type (negative types are
 * the level and milestone entries), text, picture url and created/updated times.
 */
public class UserGrowthRecord {
    private Long id;
    private Long userId;
    private Integer type;
    private String content;
    private String url;
    private Long created;
    private Long updated;

    public Long getId() {
        return id;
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

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public Long getCreated() {
        return created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    /**
     * Valid when id, userId, type and both times are present and the times above zero; with
     * modifyData a missing content or url becomes "".
     */
    public boolean checkDataValidity(boolean modifyData) {
        if (id == null || userId == null || type == null || created == null || updated == null
                || created <= 0 || updated <= 0) {
            return false;
        }
        if (modifyData) {
            content = content == null ? "" : content;
            url = url == null ? "" : url;
        }
        return true;
    }

    /** The same record (by id) arriving on two overlapping pages counts once. */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserGrowthRecord && id != null && id.equals(((UserGrowthRecord) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
