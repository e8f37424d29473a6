/*
 * Takes one page call, reads a url from its JSON data and starts an Android ACTION_VIEW intent for
 * it, then answers the page with success, a parse error or a failure message; the delegate is
 * never consulted.
 */
package gz.calrovia.weidong.logic.webview.handler;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * Opens a third party's website the page names ({"url"}) in the phone's browser.
 */
public class ThirdWebsiteJsHandler extends BaseLSBridgeJs<BaseJsDelegate> {

    public static final String OPEN_THIRD_WEBSITE = "openThirdWebsite";

    public ThirdWebsiteJsHandler(LSWebView lsWebView, BaseJsDelegate delegate) {
        super(lsWebView, delegate);
    }

    @Override
    public void registerHandler(LSWebView lsWebView) {
        lsWebView.registerHandler(OPEN_THIRD_WEBSITE, this);
    }

    @Override
    public void handler(String action, String data, CallBackFunction callBackFunction) {
        JSONObject json = data == null ? null : JSON.parseObject(data);
        String url = json == null ? null : json.getString("url");
        // Null data, unparseable data and a missing url key all end here, with the raw data passed
        // to the parse-error callback.
        if (url == null) {
            callBackParseError(callBackFunction, data);
            return;
        }
        try {
            // NEW_TASK lets the view's context start the activity even when that context is not an
            // Activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mLSWebView.getContext().startActivity(intent);
            callBackSucceed(callBackFunction);
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the URI.
            callBackFunction(callBackFunction, FAILURE, e.getMessage());
        }
    }
}
