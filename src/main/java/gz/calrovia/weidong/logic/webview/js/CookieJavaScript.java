package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * The "cookie" object given to every page of an LSWebView.
 */
public class CookieJavaScript extends BaseLSJavascriptInterface {

    public CookieJavaScript(Context context, LSWebView webView) {
        super(context, webView);
    }

    @Override
    public String getName() {
        return "cookie";
    }
}
