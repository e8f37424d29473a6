/*
 * Parsed from setNavigationBarTitle data by NavigationBarJsHandler. isInvalid is always false and
 * nothing is checked, so missing keys stay null; data {} hands the delegate a title with all four
 * fields null.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** The title the page sets: title, subtitle and the images beside it. */
public class JsTitle extends JsEntity {
    private String title;
    private String subTitle;
    /**
     * The image fields are strings taken as given from the page, not loaded images.
     */
    private String titleLeftImage;
    private String titleRightImage;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTitleLeftImage() {
        return titleLeftImage;
    }

    public void setTitleLeftImage(String titleLeftImage) {
        this.titleLeftImage = titleLeftImage;
    }

    public String getTitleRightImage() {
        return titleRightImage;
    }

    public void setTitleRightImage(String titleRightImage) {
        this.titleRightImage = titleRightImage;
    }
}
