package gz.calrovia.weidong.logic.webview.handler.entity;

import android.text.TextUtils;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/**
 * Alert the page asks for ("showAlertView"): title, message, one or two buttons; the button the
 * user taps goes back to the page's handler callBackHandlerName with the alert's id.
 */
public class JsAlertData extends JsEntity {

    private String id;
    private String title;
    private String message;
    private String cancleButtonTitle;
    private String confirmButtonTitle;
    private boolean twoButton;
    private boolean tapButtonToDismissOnly;
    private String callBackHandlerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The alert has a title line. */
    public boolean isTitle() {
        return !TextUtils.isEmpty(title);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCancleButtonTitle() {
        return cancleButtonTitle;
    }

    public void setCancleButtonTitle(String cancleButtonTitle) {
        this.cancleButtonTitle = cancleButtonTitle;
    }

    public String getConfirmButtonTitle() {
        return confirmButtonTitle;
    }

    public void setConfirmButtonTitle(String confirmButtonTitle) {
        this.confirmButtonTitle = confirmButtonTitle;
    }

    public boolean isTwoButton() {
        return twoButton;
    }

    public void setTwoButton(boolean twoButton) {
        this.twoButton = twoButton;
    }

    /** Only a button closes the alert, not a tap outside or back. */
    public boolean isTapButtonToDismissOnly() {
        return tapButtonToDismissOnly;
    }

    public void setTapButtonToDismissOnly(boolean tapButtonToDismissOnly) {
        this.tapButtonToDismissOnly = tapButtonToDismissOnly;
    }

    public String getCallBackHandlerName() {
        return callBackHandlerName;
    }

    public void setCallBackHandlerName(String callBackHandlerName) {
        this.callBackHandlerName = callBackHandlerName;
    }

    /** An alert with neither title nor message has nothing to show. */
    @Override
    public boolean isInvalid() {
        return TextUtils.isEmpty(title) && TextUtils.isEmpty(message);
    }
}
