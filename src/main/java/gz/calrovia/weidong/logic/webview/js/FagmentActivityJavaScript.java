/*
 * Exposes jump under the JavaScript name "control" so page script can open a native screen. The
 * call logs both arguments on the bridge thread, then posts navigation to the UI thread. There
 * ActivityLauncher receives the web view's context, viewType and data.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.ActivityLauncher;

public class FagmentActivityJavaScript extends BaseLSJavascriptInterface {

    public FagmentActivityJavaScript(Context context, LSWebView webView) {
        super(context, webView);
    }


    @JavascriptInterface
    public void jump(final String viewType, final String data) {
        Log.i("ABEN", "JavaScriptInterface jump viewType = " + viewType + " data = " + data);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.navigateTo(mWebView.getContext(), viewType, data);
            }
        });
    }

    @Override
    public String getName() {
        return "control";
    }
}
