package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * A user's pre-sleep preparation of one day kept on the phone (content split by "[*]"), the local
 * successor of SleepPreparationDBModel.
 */
public class SleepPreparationLocalModel {
    private String id;
    private Long userId;
    private String content;
    private Long preparationDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getPreparationDate() {
        return preparationDate;
    }

    public void setPreparationDate(Long preparationDate) {
        this.preparationDate = preparationDate;
    }
}
