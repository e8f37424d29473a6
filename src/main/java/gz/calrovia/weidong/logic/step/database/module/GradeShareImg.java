/*
 * Holds one grade share-image record in nine fields, all wrapper types or Strings. It is filled
 * either through the all-arguments constructor or through the no-argument constructor followed by
 * setters. No method validates, copies or transforms a value.
 */
package gz.calrovia.weidong.logic.step.database.module;

public class GradeShareImg {
    protected Long id;
    protected Long userId;
    protected Long gradeGroupNo;
    protected String gradeGroupName;
    protected String gradeDesc;
    protected String watermarkUrl;
    protected Integer lock;
    protected String images;
    protected String textImages;


    /**
     * Parameters map one-to-one onto the fields in declaration order, so reordering fields or
     * arguments here would silently swap same-typed values such as the five Strings.
     */
    public GradeShareImg(Long id, Long userId, Long gradeGroupNo, String gradeGroupName, String gradeDesc, String watermarkUrl, Integer lock, String images, String textImages) {
        this.id = id;
        this.userId = userId;
        this.gradeGroupNo = gradeGroupNo;
        this.gradeGroupName = gradeGroupName;
        this.gradeDesc = gradeDesc;
        this.watermarkUrl = watermarkUrl;
        this.lock = lock;
        this.images = images;
        this.textImages = textImages;
    }

    /**
     * Leaves every field null, including lock, so callers reading getLock must handle null before
     * unboxing it.
     */
    public GradeShareImg() {
    }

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

    public Long getGradeGroupNo() {
        return gradeGroupNo;
    }

    public void setGradeGroupNo(Long gradeGroupNo) {
        this.gradeGroupNo = gradeGroupNo;
    }

    public String getGradeGroupName() {
        return gradeGroupName;
    }

    public void setGradeGroupName(String gradeGroupName) {
        this.gradeGroupName = gradeGroupName;
    }

    public String getGradeDesc() {
        return gradeDesc;
    }

    public void setGradeDesc(String gradeDesc) {
        this.gradeDesc = gradeDesc;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }

    public Integer getLock() {
        return lock;
    }

    public void setLock(Integer lock) {
        this.lock = lock;
    }

    /**
     * images and textImages are each kept as a single String; any structure inside them is left to
     * the caller to parse.
     */
    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getTextImages() {
        return textImages;
    }

    public void setTextImages(String textImages) {
        this.textImages = textImages;
    }
}
