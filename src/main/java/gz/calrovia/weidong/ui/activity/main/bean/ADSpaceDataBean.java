/*
 * Data holder for the ad-space row of the main list, built with the fixed row type DATA_AD_SPACE
 * from its base class. It carries an image URL, message text, target URL, an ActivityInfo, a
 * banner list, an update flag and an ad type. Only the image URL and message setters return this
 * for chaining.
 */
package gz.calrovia.weidong.ui.activity.main.bean;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import java.util.List;

public class ADSpaceDataBean extends BaseMainViewBean {
    private String imageUrl;
    private String msg;
    private String targetUrl;
    private ActivityInfo activityInfo;

    //轮播数据
    private List<BannerMsgDataBean> banners;

    private boolean isUpdate; //是否更新了

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public ADSpaceDataBean() {
        super(DATA_AD_SPACE);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ADSpaceDataBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public ADSpaceDataBean setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public ActivityInfo getActivityInfo() {
        return activityInfo;
    }

    public void setActivityInfo(ActivityInfo activityInfo) {
        this.activityInfo = activityInfo;
    }

    public List<BannerMsgDataBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannerMsgDataBean> banners) {
        this.banners = banners;
    }
    private Integer adType;

    public Integer getAdType() {
        // A null ad type is replaced by 1 and stored, whether it was never set or was cleared with
        // setAdType(null), so this getter never returns null.
        if (adType == null) {
            adType = 1;

        }
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
