/*
 * Holds one recommended product as the server describes it: an image and a detail link, a name,
 * three description lines and two prices. Every field is a String set through its setter by the
 * parser, so an absent key leaves it null.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

/**
 * One good-recommend item (parsed from the "recommendItems" array of the response).
 */
public class RecommendItemBean {

    private String imageUrl;

    private String detailUrl;

    private String portraitName;

    /**
     * Three separate description slots instead of a list. An item with fewer lines has the
     * remaining slots null.
     */
    private String desc1;

    private String desc2;

    private String desc3;

    /**
     * Both prices are kept as the text that was sent, and nothing here parses them. Any arithmetic
     * or comparison must convert them first and must handle null.
     */
    private String price;

    private String deletePrice;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getPortraitName() {
        return portraitName;
    }

    public void setPortraitName(String portraitName) {
        this.portraitName = portraitName;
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
}
