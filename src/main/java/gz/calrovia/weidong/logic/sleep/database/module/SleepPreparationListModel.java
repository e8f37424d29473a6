/*
 * Carries one preparation entry as a userId, a content string separated by '*', a preparationDate
 * and a dataSource code, with no logic beyond accessors and toString.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**睡眠准备记录
 */
@Deprecated
public class SleepPreparationListModel {
    private Long userId;
    private String content;//睡前准备内容（[*]方式分割）
    /**
     * Primitive long, so it is never null; every constructor sets it.
     */
    private long preparationDate;//睡前准备时间

    /**
     * Primitive int that stays 0 when a constructor without a dataSource argument is used; the
     * meaning of its values is not defined here.
     */
    private int dataSource;//数据来源

    public SleepPreparationListModel() {
    }

    public SleepPreparationListModel(Long userId, String content, long preparationDate, int dataSource) {
        this.userId = userId;
        this.content = content;
        this.preparationDate = preparationDate;
        this.dataSource = dataSource;
    }

    /**
     * Leaves userId null and dataSource at 0.
     */
    public SleepPreparationListModel(String content, long preparationDate) {
        this.content = content;
        this.preparationDate = preparationDate;
    }

    /**
     * Leaves dataSource at 0.
     */
    public SleepPreparationListModel(Long userId, String content, long preparationDate) {
        this.userId = userId;
        this.content = content;
        this.preparationDate = preparationDate;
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

    public long getPreparationDate() {
        return preparationDate;
    }

    public void setPreparationDate(long preparationDate) {
        this.preparationDate = preparationDate;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public String toString() {
        return "SleepPreparationListModel{" +
                "userId=" + userId +
                ", content='" + content + '\'' +
                ", preparationDate='" + preparationDate + '\'' +
                '}';
    }
}
