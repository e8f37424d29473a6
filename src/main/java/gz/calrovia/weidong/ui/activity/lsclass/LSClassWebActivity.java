/*
 * Hosts a class web page in the inherited web view and links it to native code through a JS
 * bridge. The bridge answers handler calls from the page and remembers two JS handler names the
 * page sends it. One handler gets the network state code each time the network listener reports a
 * change. The other takes over the back key and the close action. The listener is added in
 * onCreate once the bridge exists and removed in onDestroy, and a share request from the page
 * opens ShareCardActivity and finishes this activity.
 */
package gz.calrovia.weidong.ui.activity.lsclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.network.manager.NetWorkListener;
import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.utils.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课堂网页 Activity
 */

public class LSClassWebActivity extends WebViewActivity implements NetWorkListener {

    /**
     * MyLSClassActivity calls this with an empty title and the course list url.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, LSClassWebActivity.class);
        intent.putExtra("title", title).putExtra("url", url);
        return intent;
    }

    private NetworkStateBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate and before the listener is added, because both network
        // callbacks dereference bridge.
        bridge = new NetworkStateBridge(mWebView, this);
        LogicServices.getInstance().getNetWorkManager().addNetWorkListener(this);    // 注册网络监听器
    }

    @Override
    public void initWebView() {
        super.initWebView();
        handlerSetBarLineHidden(true);
        // Offline, the page loads from cache and only tries the network when nothing is cached;
        // online it uses the default mode.
        WebSettingsWrapper webSettings = mWebView.getSettings();
        //设置缓存模式
        if (NetworkUtil.isNetworkAvailable())
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        else
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    @Override
    public void showNetworkErrorView() {
        // Replaces the inherited handler without calling it, so a network error only keeps the bar
        // line hidden; the page can learn of the outage through getNetworkState.
        handlerSetBarLineHidden(true);
    }

    @Override
    public void onNetDisconnected() {
        bridge.sendNetworkState();  // 网络变化时 通知 JS
    }

    /**
     * ret is not used; the bridge re-reads the state from NetworkUtil.
     */
    @Override
    public void onNetConnectChanged(int ret) {
        bridge.sendNetworkState();  // 网络变化时 通知 JS
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getNetWorkManager().removeNetWorkListener(this);    // 移除网络监听器
    }

    @Override
    public void finishPressed() {
        // Once the page has set a back callback, the close action and the back key are handed to
        // the page and the activity stays open; otherwise the inherited behaviour runs.
        if (!bridge.sendBackCallback())
            super.finishPressed();
    }

    @Override
    public void onBackPressed() {
        if (!bridge.sendBackCallback())
            super.onBackPressed();
    }

    /**
     * 与 JS 交互的桥，处理网络状态、返回键回调、分享与退出全屏等事件
     */
    public class NetworkStateBridge extends BaseLSBridgeJs {

        /**
         * JS handler name sent by getNetworkState; later network changes are pushed to it. It
         * stays empty until the page asks once.
         */
        private String pendingNetworkData;
        /**
         * JS handler name sent by setBackbuttonCallBack; while it is non-empty, back presses go to
         * the page. Sending an empty value restores normal exit.
         */
        private String backCallbackData;

        public NetworkStateBridge(LSWebView webView, BaseJsDelegate delegate) {
            super(webView, delegate);
        }

        @Override
        public void registerHandler(LSWebView webView) {
            webView.registerHandler("getNetworkState", this);   // 获取网络状态
            webView.registerHandler("setBackbuttonCallBack", this); // 设置返回键的回调事件
            webView.registerHandler("shareLSClass", this);      // 执行分享
            webView.registerHandler("hideCustomView", this);    // 退出全屏播放视频
        }

        @Override
        protected void callBackFunction(CallBackFunction callBackFunction, int errorCode, String msg) {
            super.callBackFunction(callBackFunction, errorCode, msg);
        }

        @Override
        public void handler(String handlerName, String data, CallBackFunction function) {
            BloodSugarLogger.logMessage("handlerName = " + handlerName + "   DATA = " + data);
            // Names are compared case-insensitively, and an unknown name gets no callback at all.
            if (handlerName.equalsIgnoreCase("getNetworkState")) {
                // The page gets the current code at once, and its data is saved as the handler to
                // notify on later changes.
                pendingNetworkData = data;
                function.onCallBack(getNetworkStateCode());

            } else if (handlerName.equalsIgnoreCase("setBackbuttonCallBack")) {
                backCallbackData = data;
                function.onCallBack("");

            } else if (handlerName.equalsIgnoreCase("shareLSClass")) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The payload must be a JSON object with string fields "time" and "className";
                    // bad JSON or a missing key is only printed, and no share screen opens.
                    LSClassWebActivity.this.startActivity(ShareCardActivity.newIntent(LSClassWebActivity.this.mContext, jsonObject.getString("time"), jsonObject.getString("className")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity finishes even when parsing failed, and function is never called for
                // this handler.
                LSClassWebActivity.this.finish();

            } else if (handlerName.equalsIgnoreCase("hideCustomView")) {
                LSClassWebActivity.this.onHideCustomView();
                function.onCallBack("");
            }
        }

        public void sendNetworkState() {
            if (TextUtils.isEmpty(pendingNetworkData)) {
                return;
            }
            // The reply from JS is ignored.
            mLSWebView.callHandler(pendingNetworkData, getNetworkStateCode(), new CallBackFunction() {
                @Override
                public void onCallBack(Object errorCode) {
                }
            });
        }

        /**
         * 获取当前网络状态的 code
         * 0：网络断开，1：wifi网络，2：非 wifi 网络
         */
        private int getNetworkStateCode() {
            // Availability is checked first, so isWifi is consulted only when a network is
            // available.
            if (!NetworkUtil.isNetworkAvailable())
                return 0;
            else if (NetworkUtil.isWifi())
                return 1;
            else
                return 2;
        }

        public boolean sendBackCallback() {
            if (TextUtils.isEmpty(backCallbackData))
                return false;   // false：直接退出
            else {
                // Calls the page's handler with the fixed payload "111" and ignores its reply;
                // returning true tells the caller the back action was handled.
                mLSWebView.callHandler(backCallbackData, "111", new CallBackFunction() {
                    @Override
                    public void onCallBack(Object errorCode) {
                    }
                });
                return true;
            }
        }
    }
}
