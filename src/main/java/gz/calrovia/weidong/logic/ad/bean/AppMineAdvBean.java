package gz.calrovia.weidong.logic.ad.bean;

import java.io.Serializable;

/** One advert of the Mine tab: its picture, title and the page it opens. */
public class AppMineAdvBean implements Serializable {
    private String title;
    private String imageUrl;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
