/*
 * Gives page script a fixed string, set at construction, as its sleep data.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

public class SleepInJavaScriptControl extends BaseLSJavascriptInterface {

    private String mExtraData;

    public SleepInJavaScriptControl(Context context, LSWebView lsWebView, String extraData) {
        super(context, lsWebView);
        mExtraData = extraData;
    }

    /**
     * The date argument is only logged. Every call returns the same mExtraData, which is null if
     * null was passed to the constructor.
     */
    @JavascriptInterface
    public String getSleepData(long date) {
        Log.i("ABEN", "InJavaScriptControl getSleepData11 date = " + date);
        return mExtraData;
    }

    @Override
    public String getName() {
        return "control";
    }
}
