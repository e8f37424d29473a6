/*
 * Message row of the main list, always created with row type DATA_MSG plus a message subtype:
 * MSG_CONFLIC, MSG_WEATHER, MSG_BANNER or MSG_ACTIVITY. The subtype decides whether an entry
 * animation runs and whether a delete button is shown. The row also carries the same content
 * fields as the ad-space row: image URL, message, target URL, ActivityInfo, banner list, update
 * flag and ad type.
 */
package gz.calrovia.weidong.ui.activity.main.bean;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import java.util.List;

public class MsgDataBean extends BaseMainViewBean {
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

    public static final int MSG_CONFLIC = 0;
    public static final int MSG_WEATHER = 1;
    public static final int MSG_BANNER = 2;
    public static final int MSG_ACTIVITY = 3;

    private int mMsgType;

    /**
     * Starts true. setRunAnimation changes it and resetRunAnimation sets it back to true.
     */
    private boolean isRunAnimation = true;

    public MsgDataBean(int msgType) {
        super(DATA_MSG);
        mMsgType = msgType;
    }

    public void resetRunAnimation() {
        this.isRunAnimation = true;
    }

    public boolean isRunAnimation() {
        // Banner messages report no animation whatever the stored flag holds. For example, a
        // MSG_BANNER row with isRunAnimation set to true still returns false.
        if (mMsgType == MSG_BANNER)
            return false;
        return isRunAnimation;
    }

    public MsgDataBean setRunAnimation(boolean runAnimation) {
        isRunAnimation = runAnimation;
        return this;
    }

    public boolean isShowDeleteBtn() {
        // Every subtype except MSG_CONFLIC shows a delete button, and so do values outside the
        // four constants.
        return mMsgType != MSG_CONFLIC;
    }

    public int getMsgType() {
        return mMsgType;
    }

    public MsgDataBean setMsgType(int msgType) {
        mMsgType = msgType;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MsgDataBean setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public MsgDataBean setMsg(String msg) {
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
        // Null is replaced by 1 and stored, so callers never get null.
        if (adType ==  null ) {
            adType = 1;

        }
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }
}
