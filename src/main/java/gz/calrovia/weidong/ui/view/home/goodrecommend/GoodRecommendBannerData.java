/*
 * Converts a list of RecommendItemBean entries into serializable items for the home recommendation
 * banner. Each field is copied unchanged, and entries whose detail URL JumpActionManage.isYouzan
 * reports true are dropped. The static listOf does the conversion, and the accessors are read when
 * banner pages are bound.
 */
package gz.calrovia.weidong.ui.view.home.goodrecommend;

import gz.calrovia.weidong.logic.home.goodrecommend.protocol.RecommendItemBean;
import gz.calrovia.weidong.logic.jump.JumpActionManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodRecommendBannerData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imageUrl;
    private String portraitName;
    private String detailUrl;
    private String desc1;
    private String desc2;
    private String desc3;
    /**
     * Price strings are kept as received and shown as text without parsing; the layout draws
     * deletePrice struck through next to price.
     */
    private String price;
    private String deletePrice;

    /**
     * Null input gives an immutable empty list, while any other input gives a new mutable
     * ArrayList in input order. For example, five entries with two flagged by isYouzan yield three
     * items. Each element must be non-null because getDetailUrl is called on it.
     */
    public static List<GoodRecommendBannerData> listOf(List<RecommendItemBean> entityList) {
        if (entityList == null) {
            return Collections.emptyList();
        }
        List<GoodRecommendBannerData> dataList = new ArrayList<>();
        // The size is read once before looping, so the input list must not change while it is
        // being converted.
        for (int i = 0, size = entityList.size(); i < size; i++) {
            RecommendItemBean entity = entityList.get(i);
            //排除有赞的链接
            if (JumpActionManage.isYouzan(entity.getDetailUrl())) {
                continue;
            }
            GoodRecommendBannerData data = new GoodRecommendBannerData();
            data.setImageUrl(entity.getImageUrl());
            data.setDetailUrl(entity.getDetailUrl());
            data.setPortraitName(entity.getPortraitName());
            data.setDesc1(entity.getDesc1());
            data.setDesc2(entity.getDesc2());
            data.setDesc3(entity.getDesc3());
            data.setPrice(entity.getPrice());
            data.setDeletePrice(entity.getDeletePrice());
            dataList.add(data);
        }
        return dataList;
    }

    public String getDesc1() {
        return desc1;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public String getDesc2() {
        return desc2;
    }

    public void setDesc2(String desc2) {
        this.desc2 = desc2;
    }

    public String getDesc3() {
        return desc3;
    }

    public void setDesc3(String desc3) {
        this.desc3 = desc3;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeletePrice() {
        return deletePrice;
    }

    public void setDeletePrice(String deletePrice) {
        this.deletePrice = deletePrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public void setPortraitName(String portraitName) {
        this.portraitName = portraitName;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
