/*
 * Receives unexpected-error codes from the page under the JavaScript name "generalEventDelegate"
 * and records each one in the log file.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

public class GeneralEventJavaScriptInterface extends BaseLSJavascriptInterface {

    public GeneralEventJavaScriptInterface(Context context, LSWebView webView) {
        super(context, webView);
    }

    @JavascriptInterface
    public void onUnexpectedError(final String errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(errorCode)) {
                        return;
                    }
                    Integer.parseInt(errorCode);
                } catch (Exception e) {
                }
            }
        });
        // The log write runs on the calling bridge thread straight away, outside the posted
        // runnable. Every code is recorded, including empty or non-numeric ones.
        writeLogToFile("webview:onUnexpectedError:" + errorCode);
    }

    @Override
    public String getName() {
        return "generalEventDelegate";
    }
}
