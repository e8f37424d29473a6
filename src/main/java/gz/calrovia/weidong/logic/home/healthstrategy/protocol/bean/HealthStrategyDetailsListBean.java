/*
 * Holds one page of health strategy detail items together with the settings for banner cards
 * placed between them. Each value is set and read through plain accessors or public fields, and
 * nothing here checks ranges or nulls. The nested PadBannersBean describes each banner in the
 * padBanners list.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean;

import java.util.List;

public class HealthStrategyDetailsListBean {
    private boolean showBanner;//是否显示, true:显示, false:不显示
    private int intervalNum;//在第几条文章后插入
    private int bannerWide;//banner宽度
    private int bannerHigh;//banner高度

    /**
     * The list is public and also has a getter and setter, so both paths share the same reference;
     * it stays null until something sets it.
     */
    public List<HealthStrategyDetailsBean> healthStrategyDetailDTOS;
    private List<PadBannersBean> padBanners;//banner数据
    /**
     * pageSize, lastIndex and updateLimit have no accessors, so callers read and write these
     * public fields directly; they start at 0, 0 and false.
     */
    public int pageSize;
    public long lastIndex;
    public boolean updateLimit;
    /**
     * Plain string with no accessor logic; null until set.
     */
    private String platformType;

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public int getIntervalNum() {
        return intervalNum;
    }

    public void setIntervalNum(int intervalNum) {
        this.intervalNum = intervalNum;
    }

    public int getBannerWide() {
        return bannerWide;
    }

    public void setBannerWide(int bannerWide) {
        this.bannerWide = bannerWide;
    }

    public int getBannerHigh() {
        return bannerHigh;
    }

    public void setBannerHigh(int bannerHigh) {
        this.bannerHigh = bannerHigh;
    }

    public List<HealthStrategyDetailsBean> getHealthStrategyDetailDTOS() {
        return healthStrategyDetailDTOS;
    }

    public void setHealthStrategyDetailDTOS(List<HealthStrategyDetailsBean> healthStrategyDetailDTOS) {
        this.healthStrategyDetailDTOS = healthStrategyDetailDTOS;
    }

    public List<PadBannersBean> getPadBanners() {
        return padBanners;
    }

    public void setPadBanners(List<PadBannersBean> padBanners) {
        this.padBanners = padBanners;
    }

    public String getPlatformType() {
        return platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    /**
     * Static nested type, so an instance holds no link to the outer bean; each entry in padBanners
     * is one of these.
     */
    public static class PadBannersBean {
        private String picUrl;//图片地址
        private String jumpUrl;//跳转链接
        private String copy;//文案

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getCopy() {
            return copy;
        }

        public void setCopy(String copy) {
            this.copy = copy;
        }
    }
}
