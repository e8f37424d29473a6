/*
 * Bridge handler that registers one page-callable function, "removeUnknownWeight", on the web
 * view. Incoming calls are routed to a private method. The function name is compared ignoring
 * case, so "RemoveUnknownWeight" from the page takes the same path, and any other name is dropped
 * silently.
 */
package gz.calrovia.weidong.logic.webview.handler;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.HashMap;
import java.util.Map;

public class WeightJavaScript extends BaseLSBridgeJs {


    private final static String REMOVEUNKNOWNWEIGHT = "removeUnknownWeight";
    private static final String TAG = "WeightJavaScript";

    public WeightJavaScript(LSWebView mLSWebView, BaseJsDelegate delegate) {
        super(mLSWebView, delegate);
    }

    @Override
    public void registerHandler(LSWebView mWebView) {
        mWebView.registerHandler(REMOVEUNKNOWNWEIGHT, this);
    }

    @Override
    public void handler(String function, String params, CallBackFunction callBackFunction) {
        if (REMOVEUNKNOWNWEIGHT.equalsIgnoreCase(function)) {
            removeUnknownWeight(params);
        }

    }

    /**
     * params is parsed by fastjson into a map, and a null result returns at once. A missing
     * "weightId" makes toString throw inside the try, and that error is only logged at debug
     * level.
     */
    private void removeUnknownWeight(String params) {
        Map map = JSON.parseObject(params, HashMap.class);
        if (map == null) {
            return;
        }
        try {
            map.get("weightId").toString();

        } catch (Exception e) {

            Log.d(TAG, "push View Controller error");

        }

    }

}
