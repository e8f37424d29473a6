/*
 * Carries one sleep-aid track as a fixed value. The five-argument constructor sets every field and
 * only getters follow. Being Serializable, it can be passed whole through Java serialization.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.business;

import java.io.Serializable;

/**
 * One sleep-aid track of the playlist; the player knows it by its path (download url).
 */
public class Music implements Serializable {
    /**
     * Fixed, so serialized copies stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String musicId;
    private String path;
    private String title;
    private int themeColor;
    private String iconUrl;

    /**
     * Leaves every String null and themeColor 0. With no setters, an instance built this way stays
     * empty.
     */
    public Music() {
    }

    public Music(String musicId, String path, String title, int themeColor, String iconUrl) {
        this.musicId = musicId;
        this.path = path;
        this.title = title;
        this.themeColor = themeColor;
        this.iconUrl = iconUrl;
    }

    public String getMusicId() {
        return musicId;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
