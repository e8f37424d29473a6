/*
 * Plain holder for a share request: the string fields come from page JSON and the bitmap stays
 * null until setBitmap is called. isInvalid is always false, so neither the link fields nor the
 * image fields are required.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import android.graphics.Bitmap;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** What a page asks to share: a link (url, title, desc) or an image (imgUrl, qrImgUrl), with the preview bitmap loaded for it. */
public class JsUrlContent extends JsEntity {
    private String url;
    private String imgUrl;
    /**
     * A second image URL next to imgUrl; the two are stored independently.
     */
    private String qrImgUrl;
    private String title;
    private String desc;
    /**
     * Null until setBitmap is called; nothing here loads it.
     */
    private Bitmap bitmap;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getQrImgUrl() {
        return qrImgUrl;
    }

    public void setQrImgUrl(String qrImgUrl) {
        this.qrImgUrl = qrImgUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
