package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * A day ("yyyy-MM-dd", the key) whose sleep analysis status (the value) was saved for a user, so
 * that the analysis of that day can be run again in the foreground.
 */
public class SleepKeyValue {
    private Long id;
    private String key;
    private String value;
    private Long userId;

    public SleepKeyValue() {
    }

    public SleepKeyValue(String key, String value, long userId) {
        this.key = key;
        this.value = value;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
