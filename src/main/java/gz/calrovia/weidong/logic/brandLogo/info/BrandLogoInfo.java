/*
 * Immutable holder for a brand's link URL, logo URL and display name. It is built either from the
 * brand-logo server response or from the cached JSON file, and is handed to
 * BrandLogoCallback.onLoadSuccess.
 */
package gz.calrovia.weidong.logic.brandLogo.info;

public class BrandLogoInfo{
    private String brandUrl;
    private String logoUrl;
    private String brandName;

    public BrandLogoInfo(){}

    public BrandLogoInfo(String brandUrl, String logoUrl, String brandName) {
        this.brandUrl = brandUrl;
        this.logoUrl = logoUrl;
        this.brandName = brandName;
    }

    public String getBrandUrl() {
        return brandUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    @Override
    public String toString() {
        return "BrandLogoInfo{" +
                "brandUrl='" + brandUrl + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                ", brandName='" + brandName + '\'' +
                '}';
    }

    /**
     * Only checks logoUrl against null, so an empty string still counts as present.
     */
    public boolean hasLogoUrl(boolean check) {
        return getLogoUrl() != null;
    }
}
