/*
 * Fluent data holder for a tip from web content: an optional color (null until setColor is
 * called), an id, a content URL and a close-request token. Every setter returns this so calls can
 * be chained. closeRequestToken starts as DEFAULT_CLOSE_REQUEST_TOKEN, so a tip built without one
 * still carries a fixed token. isInvalid always returns false.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import android.support.annotation.Nullable;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

public class JsTipsData extends JsEntity {

    public static final String DEFAULT_CLOSE_REQUEST_TOKEN = "DefaultCloseRequestToken";

    private JsColor color;

    @Nullable
    public JsColor getColor() {
        return color;
    }

    public JsTipsData setColor(JsColor color) {
        this.color = color;
        return this;
    }

    String id;

    public String getId() {
        return id;
    }

    public JsTipsData setId(String id) {
        this.id = id;
        return this;
    }

    String contentUrl;

    public String getContentUrl() {
        return contentUrl;
    }

    public JsTipsData setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }


    String closeRequestToken=DEFAULT_CLOSE_REQUEST_TOKEN;

    public String getCloseRequestToken() {
        return closeRequestToken;
    }

    public JsTipsData setCloseRequestToken(String closeRequestToken) {
        this.closeRequestToken = closeRequestToken;
        return this;
    }

    @Override
    public boolean isInvalid() {
        return false;
    }
}
