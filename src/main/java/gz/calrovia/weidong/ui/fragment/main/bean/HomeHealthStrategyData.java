/*
 * One entry of the health strategy feed, placed at 0x68 with view type 1010. An entry is either an
 * article converted from a HealthStrategyDetailsBean or an ad slot. listOf builds only article
 * entries and leaves the ad fields (unitId, adIndex, isAd, nativeAd, requested, holder) at their
 * defaults, so those fields are set only through their setters. Unlike the other cached sections,
 * it has no cache methods.
 */
package gz.calrovia.weidong.ui.fragment.main.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.chad.library.adapter.base.BaseViewHolder;

import gz.calrovia.weidong.logic.ad.manager.SplashAdManager;
import gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean.HealthStrategyDetailsBean;
import gz.calrovia.weidong.logic.jump.JumpActionManage;

import java.util.ArrayList;
import java.util.List;

public class HomeHealthStrategyData extends HomeAdapterData{

    private String unitId;      // 广告id
    private String types;       // 内容
    private String title;       // 标题
    private String picUrl;      // 主图
    /**
     * Height and width ratios are plain ints copied from the bean without scaling.
     */
    private int picHeightRatio; // 主图高
    private int picWidthRatio;  // 主图宽
    private double price;      // 价格
    private long pv;           // 浏览量
    private List<String> headUrl;       // 头像地址(广告无)
    private String contentUrl;  // 跳转地址
    private int adIndex;        // 广告角标
    private boolean isAd;       // 是否为广告
    /** 广告相关 */
    private SplashAdManager.AdViewHolder nativeAd;  // 广告view
    private boolean requested = false;              // 是否已经请求过
    private BaseViewHolder holder;

    public int getAdIndex() {
        return adIndex;
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setTypes(String types){
        this.types = types;
    }

    /**
     * fastjson reads and writes this property under the key type rather than types. Gson, which
     * the inherited toJson uses, works on fields and ignores this annotation, so its output uses
     * types.
     */
    @JSONField (name="type")
    public String getTypes(){
        return types;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getPicHeightRatio() {
        return picHeightRatio;
    }

    public void setPicHeightRatio(int picHeightRatio) {
        this.picHeightRatio = picHeightRatio;
    }

    public int getPicWidthRatio() {
        return picWidthRatio;
    }

    public void setPicWidthRatio(int picWidthRatio) {
        this.picWidthRatio = picWidthRatio;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getPv() {
        return pv;
    }

    public void setPv(long pv) {
        this.pv = pv;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public List<String> getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(List<String> headUrl) {
        this.headUrl = headUrl;
    }


    public SplashAdManager.AdViewHolder getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(SplashAdManager.AdViewHolder nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public BaseViewHolder getHolder() {
        return holder;
    }

    public void setHolder(BaseViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Converts server beans into list entries in their original order. A null list gives an empty
     * list, never null, and each element must be non-null. Beans whose content url
     * JumpActionManage.isYouzan accepts are skipped, so the result can be shorter than the input:
     * 5 beans with 2 such urls yield 3 entries.
     */
    public static List<HomeHealthStrategyData> listOf (List<HealthStrategyDetailsBean> list){
        List<HomeHealthStrategyData> listData = new ArrayList<>();
        if (list == null)  return  listData;
        for (int i = 0; i < list.size(); i++) {
            HealthStrategyDetailsBean bean = list.get(i);
            if (JumpActionManage.isYouzan(bean.getContentUrl()))continue;
            HomeHealthStrategyData d = new HomeHealthStrategyData();
            d.setContentUrl(bean.getContentUrl());
            d.setHeadUrl(bean.getHeadUrl());
            d.setPicHeightRatio(bean.getPicHeightRatio());
            d.setPicUrl(bean.getPicUrl());
            // The bean names this getter getPicWideRatio, and it feeds picWidthRatio.
            d.setPicWidthRatio(bean.getPicWideRatio());
            d.setPrice(bean.getPrice());
            d.setPv(bean.getPv());
            d.setTitle(bean.getTitle());
            // The bean's getType is a content kind string stored in types. It is unrelated to the
            // view type 1010.
            d.setTypes(bean.getType());
            // The ad fields stay at their defaults, so isAd and requested are false for every
            // entry made here.
            listData.add(d);
        }
        return listData;
    }

    /**
     * Static, so the code 1010 is available without an instance. getType delegates here, so both
     * always agree.
     */
    public static int type() {
        return 1010;
    }

    @Override
    public int getType() {
        return type();
    }

    @Override
    public int index() {
        return HomeAdapterData.INDEX_HEALTH_STRATEGY;
    }
}
