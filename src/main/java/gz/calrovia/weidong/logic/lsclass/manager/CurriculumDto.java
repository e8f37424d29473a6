/*
 * Holds one online class as parsed data and serves as a class pager card through the overridden
 * getImage and getCount. The pager data comes from the same object the setters fill.
 */
package gz.calrovia.weidong.logic.lsclass.manager;

import gz.calrovia.weidong.ui.activity.healthlife.ClassPagerAdapter;

/**
 * An online class: its id, title, cover image, number of learners and average video minutes; a
 * card of the class pager.
 */
public class CurriculumDto implements ClassPagerAdapter.ClassPagerItem {

    private String id;
    private String title;
    /**
     * An int that stays 0 until set, as count does.
     */
    private int voideAvgTime;
    private String image;
    private int count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVoideAvgTime() {
        return voideAvgTime;
    }

    public void setVoideAvgTime(int voideAvgTime) {
        this.voideAvgTime = voideAvgTime;
    }

    /**
     * Implements the pager item's image accessor. It returns the cover stored by setImage, so a
     * class without an image gives the pager null.
     */
    @Override
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
