/*
 * Holds a mini program share parsed from page JSON plus a bitmap set natively. Every field is a
 * plain property with no checks, and isInvalid is always false, so every parsed object passes
 * validation.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import android.graphics.Bitmap;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** A WeChat mini program a page asks to share: its user name, path and type, the fallback web page, title, desc, thumbnail and the preview bitmap loaded for it. */
public class JsMiniProgramContent extends JsEntity {
    private String userName;
    private String path;
    /**
     * An int type code; its values are not checked here.
     */
    private int miniprogramType;
    private String webpageUrl;
    private String title;
    private String desc;
    private String thumbUrl;
    /**
     * A second image URL beside thumbUrl; both are kept as given.
     */
    private String hdImageUrl;
    /**
     * Stays null until setBitmap is called; nothing here loads it.
     */
    private Bitmap bitmap;

    @Override
    public boolean isInvalid() {
        // Returning false means no field is required, not even userName or path.
        return false;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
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

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getHdImageUrl() {
        return hdImageUrl;
    }

    public void setHdImageUrl(String hdImageUrl) {
        this.hdImageUrl = hdImageUrl;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
