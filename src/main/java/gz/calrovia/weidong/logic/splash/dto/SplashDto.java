/*
 * One splash-screen entry, either filled from an item of the server's "list" array by
 * SplashManager.parseJsonData or built in code as the fixed "GDT" and "YS" entries. SplashManager
 * shows an entry only while the current time, taken from System.currentTimeMillis, lies between
 * onlineTimeSetting and offlineTimeSetting inclusive. It also uses onlineTimeSetting to order
 * entries and to rotate between them.
 */
package gz.calrovia.weidong.logic.splash.dto;

public class SplashDto {
    /**
     * Stays 1 for parsed entries; the built-in entries set 2 or 3.
     */
    private int version = 1;

    private Long id;
    private String appName;
    private String img;
    private int time;
    private String title;
    private String url;
    /**
     * Inclusive bounds of the display window. A parsed item that lacks "offlineTimeSetting" gets 0
     * here and so never falls inside its window.
     */
    private Long onlineTimeSetting;
    private Long offlineTimeSetting;
    private Long created;
    /**
     * Allowed shows per day for the logged-in user, read from the "showCount" key. 0 means no
     * daily limit, and no SplashControl row is kept for the entry.
     */
    private int count;


    public SplashDto() {
    }

    public SplashDto(Long id, String appName, String img, int time, String title, String url, Long onlineTimeSetting,
                     Long offlineTimeSetting, Long created, int count) {
        this.id = id;
        this.appName = appName;
        this.img = img;
        this.time = time;
        this.title = title;
        this.url = url;
        this.onlineTimeSetting = onlineTimeSetting;
        this.offlineTimeSetting = offlineTimeSetting;
        this.created = created;
        this.count = count;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }


    public void setTime(int time) {
        this.time = time;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public Long getOnlineTimeSetting() {
        return onlineTimeSetting;
    }

    public void setOnlineTimeSetting(Long onlineTimeSetting) {
        this.onlineTimeSetting = onlineTimeSetting;
    }

    public Long getOfflineTimeSetting() {
        return offlineTimeSetting;
    }

    public void setOfflineTimeSetting(Long offlineTimeSetting) {
        this.offlineTimeSetting = offlineTimeSetting;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getCreated() {
        return created;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    @Override
    public String toString() {
        return "SplashDto{" +
                "id=" + id +
                ", appName='" + appName + '\'' +
                ", img='" + img + '\'' +
                ", time=" + time +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", onlineTimeSetting=" + onlineTimeSetting +
                ", offlineTimeSetting=" + offlineTimeSetting +
                ", created=" + created +
                ", count=" + count +
                '}';
    }

    /**
     * True only when id, img, onlineTimeSetting, offlineTimeSetting and created are all non-null;
     * appName, title, url, time and count are not checked.
     */
    public boolean isComplete(boolean ignoreUrl) {
        return this.getId() != null && this.getImg() != null && this.getOnlineTimeSetting() != null
                && this.getOfflineTimeSetting() != null && this.getCreated() != null;
    }


}
