/*
 * Pushes data-change notices from native code into the web page through the page-side
 * "UpdateWebData" bridge handler. It registers nothing and ignores incoming calls, so traffic only
 * flows outward. showChallengeRedDot passes a fixed type and name to the private builder, which
 * wraps them in a one-element array and hands it to the array overload, which sends it and
 * discards any reply.
 */
package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWebDataJsHandler extends BaseLSBridgeJs {

    /**
     * 数据更新 类型
     */
    private final static int TYPE_RED_DOT = 1; //红点
    private final static String TYPE_NAME = "challenge"; //比赛


    public UpdateWebDataJsHandler(LSWebView webView, BaseJsDelegate delegate) {
        super(webView, delegate);
    }

    @Override
    public void registerHandler(LSWebView webView) {

    }

    @Override
    public void handler(String function, String params, CallBackFunction callBackFunction) {

    }

    public void showChallengeRedDot(boolean show) {
        updateWebData(TYPE_RED_DOT, TYPE_NAME, show);
    }

    /**
     * The payload is built with org.json, then its text is re-parsed with fastjson because
     * callHandler takes the fastjson array type. For example, show=true gives one object with type
     * 1 and data name "challenge", value true. A JSONException is only printed, and nothing is
     * sent.
     */
    private void updateWebData(int type, String dataName, Object flag) {
        JSONObject data = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            data.put("name", dataName).put("value", flag);
            object.put("type", type).put("data", data);
            JSONArray array = JSON.parseArray("[" + object.toString() + "]");
            updateWebData(array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新webview的数据
     */
    private void updateWebData(JSONArray array) {
        if (array == null) return;
        mLSWebView.callHandler("UpdateWebData", array, new CallBackFunction() {
            @Override
            public void onCallBack(Object o) {
            }
        });
    }


}
