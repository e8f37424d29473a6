/*
 * Shows dialogs the page asks for and reports alert answers back to the page. Tips views are
 * blurred WebViewDialogs, kept one at a time in mWebViewDialog, which a new tips request or
 * closeCurrentTipsView dismisses. Alerts are shown through DialogHelper, and each alert's button
 * clicks and dismissal share a one-slot holder, so the page's named handler hears at most one
 * answer per alert. handler acknowledges a request as soon as its dialog is shown or closed, not
 * when the user answers.
 */
package gz.calrovia.weidong.logic.webview.handler;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.JsAlertData;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTipsData;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.dialog.WebViewDialog;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.DialogHelper;

/**
 * web通用提示框
 */
public class ShowAlertViewJsHandler extends BaseLSBridgeJs {
    public static final String SHOW_ALERT_VIEW = "ShowAlertView";
    public static final String SHOW_TIPS_VIEW = "ShowTipsView";
    public static final String CLOSE_CURRENT_TIPS_VIEW = "closeCurrentTipsView";
    /**
     * Data of the latest alert request. Each request overwrites it, so answers read the per-alert
     * holder instead of this field.
     */
    private JsAlertData mJsAlertData;

    public ShowAlertViewJsHandler(LSWebView webView, BaseJsDelegate jsDelegate) {
        super(webView, jsDelegate);
    }

    @Override
    public void handler(String s, String s1, CallBackFunction callBackFunction) {
        boolean needCallBack = false;
        if (s.equals(SHOW_ALERT_VIEW)) {
            needCallBack = handlerShowAlertView(s1, callBackFunction);
        } else if (s.equals(SHOW_TIPS_VIEW)) {
            needCallBack = handlerShowTipsView(s1, callBackFunction);
        } else if (s.equals(CLOSE_CURRENT_TIPS_VIEW)) {
            needCallBack = handlerCloseCurrentTipsView(s1, callBackFunction);
        }
        // Success goes out right after the dialog is shown or closed; the user's choice arrives
        // later through callBack.
        if (needCallBack) {
            callBackSucceed(callBackFunction);
        }
    }

    private WebViewDialog mWebViewDialog;

    /**
     * Always succeeds, even when no tips view is open.
     */
    private boolean handlerCloseCurrentTipsView(String jsonStr, CallBackFunction function) {
        if (mWebViewDialog != null) {
            DialogHelper.dismissDialog(mWebViewDialog);
            mWebViewDialog = null;
        }
        return true;
    }

    private boolean handlerShowTipsView(String jsonStr, CallBackFunction function) {
        JsTipsData jsTipsData = JSON.parseObject(jsonStr, JsTipsData.class);
        if (isInvalidObj(jsTipsData, function)) {
            return false;
        }
        // Only one tips view exists at a time: any open one is dismissed before the new one
        // replaces it.
        if (mWebViewDialog != null) {
            DialogHelper.dismissDialog(mWebViewDialog);
            mWebViewDialog = null;
        }
        mWebViewDialog = new WebViewDialog(mLSWebView.getContext(), jsTipsData);
        mWebViewDialog.show();
        // The web view's context must be an Activity; its content root is what the dialog blurs.
        // The overlay color is set only when the page sends one.
        Activity activity = (Activity) mLSWebView.getContext();
        View blurredView = activity.findViewById(android.R.id.content);
        mWebViewDialog.setBlurredView(blurredView);
        if (jsTipsData.getColor() != null) {
            mWebViewDialog.setOverlayColor(jsTipsData.getColor().toColor());
        }
        return true;
    }

    private boolean handlerShowAlertView(String jsonStr, CallBackFunction function) {
        mJsAlertData = JSON.parseObject(jsonStr, JsAlertData.class);
        if (isInvalidObj(mJsAlertData, function)) {
            return false;
        }
        // Each alert keeps its own data and dialog, so its answer carries its own id.
        final JsAlertData[] pending = {mJsAlertData};
        final Dialog[] shown = new Dialog[1];
        View.OnClickListener leftClickListener = alertClickListener(pending, shown, 0);
        View.OnClickListener rightClickListener = alertClickListener(pending, shown, 1);
        String title = mJsAlertData.getTitle();
        String message = mJsAlertData.getMessage();
        String left = mJsAlertData.getCancleButtonTitle();
        String right = mJsAlertData.getConfirmButtonTitle();
        Context context = mLSWebView.getContext();
        // With two buttons and a title, the legacy dialog gets the right button's arguments before
        // the left's; without a title the swapped variant is used. One button shows the left
        // title, or the right one when left is empty, and still reports index 0.
        if (mJsAlertData.isTwoButton()) {
            if (mJsAlertData.isTitle()) {
                DialogHelper.getInstance().showLegacyTwoButtonDialog(context, title, message, right, rightClickListener, left, leftClickListener, !mJsAlertData.isTapButtonToDismissOnly());
            } else {
                DialogHelper.getInstance().showDualButtonDialogSwapped(context, message, left, right, leftClickListener, rightClickListener);
            }
        } else {
            DialogHelper.getInstance().showLegacyDialog(context, title, message, TextUtils.isEmpty(left) ? right : left, leftClickListener, !mJsAlertData.isTapButtonToDismissOnly());
        }
        // Assumes the dialog just shown is DialogHelper's current one. If getDialog returns null
        // the exception is swallowed, and the alert then reports only button clicks.
        Dialog dialog = DialogHelper.getInstance().getDialog();
        shown[0] = dialog;
        try {
            dialog.setOnDismissListener(alertDismissListener(pending));
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Takes and clears the holder, so whichever comes first, a click or the dismissal, sends
     * {alertViewId, selectedButtonIndex} and the other sends nothing. Index 0 is the left
     * listener, 1 the right, and -1 a dismissal without a click.
     */
    private void callBack(JsAlertData[] pending, int index) {
        JsAlertData alertData = pending[0];
        pending[0] = null;
        if (alertData != null) {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("alertViewId", alertData.getId());
            jSONObject.put("selectedButtonIndex", index);
            mLSWebView.callHandler(alertData.getCallBackHandlerName(), jSONObject, new CallBackFunction() {
                @Override
                public void onCallBack(Object data) {
                }
            });
        }
    }

    private View.OnClickListener alertClickListener(final JsAlertData[] pending, final Dialog[] shown, final int index) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If another dialog has since become DialogHelper's current one, only this alert's
                // own dialog is dismissed, so the newer one stays open.
                if (shown[0] == null || shown[0] == DialogHelper.getInstance().getDialog()) {
                    DialogHelper.getInstance().dismissCurrentDialog();
                } else {
                    shown[0].dismiss();
                }
                callBack(pending, index);
            }
        };
    }

    private DialogInterface.OnDismissListener alertDismissListener(final JsAlertData[] pending) {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callBack(pending, -1);
            }
        };
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(SHOW_ALERT_VIEW, this);
        webView.registerHandler(SHOW_TIPS_VIEW, this);
        webView.registerHandler(CLOSE_CURRENT_TIPS_VIEW, this);
    }

}
