/*
 * Parsed as an element of JsMenu's menuItems list; isInvalid is always false, so an entry with
 * neither title nor image is still accepted.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** One entry of the page's title-bar menu. */
public class MenuItem extends JsEntity {
    private String title;
    private String imageUrl;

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
}
