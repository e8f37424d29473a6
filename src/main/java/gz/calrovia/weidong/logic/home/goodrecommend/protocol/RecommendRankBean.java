/*
 * Holds one ranked product: an image, a selling point and two prices. All are Strings filled by
 * setters, so an absent key stays null.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.protocol;

/**
 * One entry of the good-recommend rank list (parsed from the "list" field of the response).
 */
public class RecommendRankBean {

    private String image;

    private String sellPoint;

    /**
     * The same unparsed text price pair as in RecommendItemBean.
     */
    private String price;

    private String deletePrice;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSellPoint() {
        return sellPoint;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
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
