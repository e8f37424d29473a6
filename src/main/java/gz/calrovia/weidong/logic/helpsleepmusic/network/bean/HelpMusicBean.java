/*
 * Mirrors one server sleep-music entry field by field; the parser needs the implicit no-argument
 * constructor and the public setters.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.bean;

/**
 * One entry of the "helpMusic" array the server sends; fastjson fills it through the setters.
 */
public class HelpMusicBean {
    /**
     * An int here, while Music keeps its id as a String, so code that builds a Music from this
     * bean must convert it.
     */
    private int musicId;
    private String musicName;
    private String downloadUrl;
    /**
     * The colour arrives as text, not as Music's int themeColor. Keys missing from the JSON leave
     * these Strings null and musicId 0.
     */
    private String color;
    private String icon;

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
