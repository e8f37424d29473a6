/*
 * Parsed from the buttons array of setNavigationBarButtons and setNavigationBarTitleEvent;
 * isInvalid is always false, so any parsed button is accepted.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** A title-bar button the page sets: text or image, and the page handler its click calls. */
public class JsButton extends JsEntity {
    /**
     * Either title or imageUrl may be null; nothing here requires one of them.
     */
    private String title;
    private String imageUrl;
    /**
     * A null name makes NavigationBarJsHandler.clickButton ignore the click.
     */
    private String callbackHandlerName;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCallbackHandlerName() {
        return callbackHandlerName;
    }

    public void setCallbackHandlerName(String callbackHandlerName) {
        this.callbackHandlerName = callbackHandlerName;
    }
}
