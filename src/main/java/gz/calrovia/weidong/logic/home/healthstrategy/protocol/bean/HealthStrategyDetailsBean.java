/*
 * Holds one article card of the health strategy list: its type, title, picture and picture
 * proportions, price, view count, avatar list and link. Primitive fields default to 0 when the
 * JSON lacks them, while the Strings and the list stay null.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol.bean;

import java.util.List;

/**
 * One health strategy article of the home list, as the server sends it (parsed by fastjson).
 */
public class HealthStrategyDetailsBean {
    private String type;//内容类型
    private String title;//标题
    private String picUrl;//主图
    /**
     * The two ratio ints together give the picture's shape. Divide them as floating point, because
     * int division turns 3/4 into 0, and check the width for 0 first.
     */
    private int picHeightRatio;//主图高
    private int picWideRatio;//主图宽
    /**
     * Unlike the recommend beans, the price arrives as a number, so an article with no price reads
     * as 0.0, not null.
     */
    private double price;//价格
    private long pv;//浏览量
    /**
     * Null, not an empty list, when the key is absent, so check it before iterating.
     */
    private List<String> headUrl;//头像地址
    private String contentUrl;//跳转地址

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public int getPicWideRatio() {
        return picWideRatio;
    }

    public void setPicWideRatio(int picWideRatio) {
        this.picWideRatio = picWideRatio;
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

    public List<String> getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(List<String> headUrl) {
        this.headUrl = headUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
