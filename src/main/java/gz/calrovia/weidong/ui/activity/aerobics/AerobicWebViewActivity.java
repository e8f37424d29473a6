/*
 * Shows a web page in a WebView after appending the signed-in user's id, access token (when there
 * is one) and app name to its query string. setupAndLoadUrl reads the intent extras, closes the
 * page on an empty URL, and hands mall entry URLs to JumpActionManage instead of loading them. It
 * registers share, sleep and payment JavaScript objects before loading the URL. The share object
 * reports back through onSetShareType, which decides whether the header's right button opens the
 * share dialog. Every finish, including the early exits, dispatches a "showAerobicsMain" jump
 * action.
 */
package gz.calrovia.weidong.ui.activity.aerobics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.webview.delegate.IShareJavaScriptInterDelegate;
import gz.calrovia.weidong.logic.webview.js.ShareJavaScriptLocalObj;
import gz.calrovia.weidong.logic.webview.js.SleepInJavaScriptControl;
import gz.calrovia.weidong.logic.webview.js.WechatPayJavaScript;
import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;
import gz.calrovia.weidong.utils.WebUrls;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class AerobicWebViewActivity extends BaseWebViewActivity implements IShareJavaScriptInterDelegate {
    public static final String urlParamKey = WebUrls.issueUrl;
    public static final String titleParamKey = WebUrls.agreementUrl;

    /**
     * Holds the intent's "url" extra; parseRequestParam reads it before the user parameters are
     * appended, and the extended value is what gets loaded.
     */
    private String currentUrl;

    /**
     * Stays 0 unless the URL's query carries a numeric requestParam; it only chooses how the user
     * parameters are joined to the URL.
     */
    private int requestParam = 0;
    /**
     * Set from the page through onSetShareType; true makes the right header button share instead
     * of using the base behaviour.
     */
    private boolean shareEnabled = false;

    private ShareJavaScriptLocalObj shareJsObject;
    private WechatPayJavaScript wechatPayJsObject;
    private SleepInJavaScriptControl sleepJsControl;

    /**
     * The "title" and "url" extras set here are the keys setupAndLoadUrl reads back.
     */
    public static Intent buildIntent(Context ctx, String title, String url) {
        return new Intent(ctx, AerobicWebViewActivity.class).putExtra("title", title).putExtra
                ("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window format is set before super.onCreate runs, ahead of the base class setting up
        // its views.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        setupAndLoadUrl();
    }

    @Override
    protected void setPageId() {
    }

    public void setupAndLoadUrl() {
        isUseWebTitle = false;
        currentUrl = IntentArgs.getString("url", getIntent(), "");
        // Without a URL there is nothing to show; finish still dispatches the jump action.
        if (TextUtils.isEmpty(currentUrl)) {
            finish();
            return;
        }
        // Mall entry URLs are redirected through JumpActionManage and this page closes without
        // loading anything.
        if (JumpActionManage.isYouzanMallEntry(currentUrl) ||
                "https://shop.example/v2/showcase/homepage?alias=demo".equals(currentUrl)) {
            JumpActionManage.redirectYouzanToHome(mContext, currentUrl);
            finish();
            return;
        }
        String tempTitle = IntentArgs.getString("title", getIntent(), "");
        if (!TextUtils.isEmpty(tempTitle)) {
            this.mTitle = tempTitle;
            isUseWebTitle = false;
            setHeader_Title(mTitle);
        }
        //添加javascript接口类
        shareJsObject = new ShareJavaScriptLocalObj(mContext, mWebView);
        // Registering this activity as delegate lets the page's share calls reach onSetShareType.
        shareJsObject.setDelegate(this);
        addJavascriptInterface(shareJsObject);
        isUseWebTitle = false;
        // Must run before the append below, while currentUrl is still the caller's URL.
        parseRequestParam();
        if (requestParam != 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("&userId=");
            sb.append(CalroviaApplication.getLoginUserId2());
            if (!StringUtil.isEmpty(UserManager.getInstance().getAccessToken())) {
                sb.append("&accessToken=");
                sb.append(com.calrovia.component.usermanager.UserManager.getInstance().getAccessToken());
            }
            sb.append("&versionName=");
            sb.append(ApplicationHolder.getAppName());
            currentUrl += sb.toString();
        } else {
            StringBuffer sb = new StringBuffer();
            if (currentUrl.contains("?")) {
                sb.append("&userId=");
                sb.append(CalroviaApplication.getLoginUserId2());
            } else {
                sb.append("?userId=");
                sb.append(CalroviaApplication.getLoginUserId2());
            }
            if (!StringUtil.isEmpty(UserManager.getInstance().getAccessToken())) {
                sb.append("&accessToken=");
                sb.append(UserManager.getInstance().getAccessToken());
            }
            sb.append("&versionName=");
            sb.append(ApplicationHolder.getAppName());
            currentUrl += sb.toString();
        }
        String content = IntentArgs.getString("content", getIntent(), "");
        // The "content" extra defaults to an empty string when the intent lacks it.
        sleepJsControl = new SleepInJavaScriptControl(mContext, mWebView, content);
        addJavascriptInterface(sleepJsControl);
        // 支付
        wechatPayJsObject = new WechatPayJavaScript(mContext, mWebView);
        addJavascriptInterface(wechatPayJsObject);
        // Loaded only after every JavaScript object is registered, so the page's scripts can reach
        // them from the first load.
        loadUrl(currentUrl);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        super.onPageStarted(url, favicon);
    }

    private void parseRequestParam() {
        try {
            // URI.create throws on a malformed URL; the outer catch then leaves requestParam at
            // its current value, which is 0 on the first call.
            List<NameValuePair> pairs = URLEncodedUtils.parse(URI.create(currentUrl), "UTF-8");
            requestParam = 0;
            if (pairs == null || pairs.isEmpty())
                return;
            for (NameValuePair pair : pairs) {
                if ("requestParam".equals(pair.getName())) {
                    String value = pair.getValue();
                    try {
                        // A non-numeric value leaves requestParam at 0, and the break means only
                        // the first requestParam pair counts.
                        requestParam = Integer.parseInt(value);
                    } catch (Exception e) {
                    }
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRightClick() {
        // Only shows the share dialog after the page has enabled sharing; otherwise the base class
        // handles the click.
        if (shareEnabled)
            shareJsObject.showShareDialog(AerobicWebViewActivity.this);
        else
            super.onRightClick();

    }

    @Override
    public void onSetShareType(int type) {
        updateShareState(type);
    }

    private void updateShareState(int type) {
        // Any nonzero type turns sharing on and shows the share icon; 0 turns it off and clears
        // the icon.
        if (type != 0) {
            shareEnabled = true;
            setHeader_RightImage(R.mipmap.ic_share);
        } else {
            shareEnabled = false;
            setHeader_RightImage(0);
        }
    }

    private void notifyAerobicsMain() {
        JumpAction action = new JumpAction("showAerobicsMain", this);
        JumpActionManager.getInstance().dispatch(action);
    }

    @Override
    public void finish() {
        // Every close path runs through here, so the jump action is sent after super.finish on
        // each exit.
        super.finish();
        notifyAerobicsMain();
    }
}
