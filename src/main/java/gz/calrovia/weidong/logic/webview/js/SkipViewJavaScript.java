/*
 * Lets a page ask the app to open another screen by sending a JSON string. pushViewController
 * reads a data map and two optional flags, then hands the data's url and the data map to the jump
 * action manager. Afterwards it may finish the hosting Activity, and when hosted in a
 * WebViewActivity it passes the refresh-on-back flag to it in a JsPushConfig.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.handler.entity.JsPushConfig;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.HashMap;
import java.util.Map;

public class SkipViewJavaScript extends BaseLSJavascriptInterface {

    private static final String TAG = SkipViewJavaScript.class.getSimpleName();

    public SkipViewJavaScript(Context context, LSWebView lsWebView) {
        super(context, lsWebView);
    }

    @JavascriptInterface
    public void pushViewController(String string) {

        Map<String, Object> mapObject = JSON.parseObject(string, HashMap.class);

        if (mapObject == null) return;

        try {
            Map<String, Object> map = (Map<String, Object>) mapObject.get("data");
            Boolean shouldCloseWebViewControllerAfterPush = (Boolean) mapObject.get("shouldCloseWebViewControllerAfterPush");
            Boolean shouldRefreshWebViewControllerWhenBack = (Boolean) mapObject.get("shouldRefreshWebViewControllerWhenBack");

            // Without a data map nothing happens, and neither flag is applied.
            if (map == null) return;

            // The data map is passed a second time, as its toString text.
            LogicServices.getInstance().getJumpActionManager().parseLsUri(mContext, (String) map.get("url"), mapObject.get("data").toString());

            // Finishing happens only after the jump has been requested, and a null flag counts as
            // false.
            if (shouldCloseWebViewControllerAfterPush != null && shouldCloseWebViewControllerAfterPush && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }

            // This still runs after finish above, so the activity receives the config either way.
            // A missing refresh flag is passed as false.
            if(mContext instanceof WebViewActivity) {
                JsPushConfig config = new JsPushConfig();
                config.setShouldRefreshWebViewControllerAfterBack(shouldRefreshWebViewControllerWhenBack == null ? false : shouldRefreshWebViewControllerWhenBack);
                ((WebViewActivity)mContext).handlerPushViewControllerDelegate(config);
            }

        }catch (Exception e) {
            Log.d(TAG, "push View Controller error");
        }
    }

    @Override public String getName() {
        return "LsSkipView";
    }
}
