/*
 * Single JavaScript entry, "HybridJSInterface.bridgeJson", that takes a JSON envelope of tagname,
 * param and callback and dispatches on the tag. "keep_screen" toggles the window's keep-screen-on
 * flag. "squat" starts or stops squat counting and streams each count back to the page function
 * named in callback. jsCallbackSquat is the shared session marker: set on each squat request,
 * cleared on stop, and read by onHideOrClose to notify the page and stop counting.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.squat.SquatCountListener;
import gz.calrovia.weidong.logic.squat.SquatManager;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridJavaScriptInterface extends BaseLSJavascriptInterface {
    public HybridJavaScriptInterface(Context context, LSWebView webView) {
        super(context, webView);
    }

    private static final String GET_METHONE = "tagname";
    private static final String GET_PARAM = "param";
    private static final String GET_CALLBACK = "callback";

    // 深蹲
    public static final String SQUAT = "squat";

    public static final String KEEP_SCREEN = "keep_screen";
    private String jsCallbackSquat;

    /**
     * Missing fields read as empty strings through optString, and an unknown or empty tag does
     * nothing. param is taken as text; a nested object yields its JSON string, which the handlers
     * parse again. Any exception is printed and swallowed, so the page gets no reply.
     */
    @JavascriptInterface
    public void bridgeJson(String json) {
        // 解析json,分发方法，并处理回调
        try {
            Log.i("bridJson==>", json);
            JSONObject jsonObject = new JSONObject(json);
            String tagName = jsonObject.optString(GET_METHONE);
            String params = jsonObject.optString(GET_PARAM);
            String callback = jsonObject.optString(GET_CALLBACK);
            hybridDispatcher(tagName, params, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hybridDispatcher(String tagName, String params, String callback) {
        if (KEEP_SCREEN.equals(tagName)) {
            handleActionKeepScreen(params);
        } else if (SQUAT.equals(tagName)) {
            handleActionSquat(params, callback);
        }
    }

    private void handleActionKeepScreen(String params) {
        try {
            JSONObject jsonObject = new JSONObject(params);
            // A missing "action" reads as 0, so any value but 1 clears the flag. Nothing happens
            // unless the context is an Activity.
            final int action = jsonObject.optInt("action"); //0:off or 1:on
            if (mContext != null && mContext instanceof Activity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (action == 1) {
                            ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        } else {
                            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleActionSquat(String params, final String jsCallback) {
        try {
            jsCallbackSquat = jsCallback;
            JSONObject jsonObject = new JSONObject(params);
            int action = jsonObject.optInt("action"); //0:off or 1:on
            if (action == 1) {
                // Each count builds a fresh reply with errno 0 and data {"event": count}. It is
                // sent to the callback name captured here, not to the field, so clearing the field
                // does not redirect replies already in flight.
                SquatManager.getInstance2().start((Activity) mContext, new SquatCountListener() {
                    @Override
                    public void onSquatCount(int count) {
                        HybridParamCallback hybridParamCallback = new HybridParamCallback(jsCallback);
                        // 计数原样上报
                        hybridParamCallback.putData("event", count);
                        handleHybridCallback(hybridParamCallback);
                    }
                });
            } else {
                jsCallbackSquat = null;
                SquatManager.getInstance2().stop();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The serialized reply string becomes the only argument passed to the named page function
     * through callJsMethod.
     */
    private void handleHybridCallback(HybridParamCallback callback) {
        List<Object> values = new ArrayList<Object>();
        String jsonStr = callback.response();
        values.add(jsonStr);
        callJsMethod(callback.callback, values);
    }


    /**
     * Sends a reply with no data and the given errno. Because org.json drops keys put with null,
     * code 2 yields {"errno":2,"msg":""} with no "data" key.
     */
    private void callbackError(String callback, int code) {
        HybridParamCallback hybridParamCallback = new HybridParamCallback(callback);
        hybridParamCallback.code = code;
        handleHybridCallback(hybridParamCallback);
    }

    /**
     * 退出或隐藏应用时处理
     */
    public void onHideOrClose() {
        // Does nothing unless a squat session has been started and not yet stopped; errno 2 tells
        // the page the request was cancelled.
        if (!TextUtils.isEmpty(jsCallbackSquat)) {
            callbackError(jsCallbackSquat, 2);
            jsCallbackSquat = null;
            SquatManager.getInstance2().stop();
        }
    }

    @Override
    public String getName() {
        return "HybridJSInterface";
    }
}
