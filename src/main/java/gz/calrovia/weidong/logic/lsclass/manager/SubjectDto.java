package gz.calrovia.weidong.logic.lsclass.manager;

/**
 * A class subject shown as a banner page by its cover image.
 */
public class SubjectDto {

    private String id;
    private String coverImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

}
