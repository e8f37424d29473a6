/*
 * Starts a WeChat payment for a page and reports the result back to it. sendWxPayRequest parses
 * the page's JSON into a WxPayReq kept in mWxPayReq, builds a PayReq from it, and registers this
 * object with PayResultNotifier before sending. When onPayResult arrives, callPayjs calls the
 * page's named callback with the order id, if any, and the result code. It then clears mWxPayReq
 * and unregisters, so each request gets at most one callback.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.lib.pay.PayCallback;
import com.calrovia.lib.pay.PayResultNotifier;
import com.tencent.mm.opensdk.modelpay.PayReq;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayJavaScript extends BaseLSJavascriptInterface implements PayCallback {

    /**
     * The pending request, non-null from parsing until its result is reported. A second request
     * sent before then replaces it.
     */
    private WxPayReq mWxPayReq;

    public WechatPayJavaScript(Context context, LSWebView lsWebView) {
        super(context, lsWebView);
    }

    @JavascriptInterface
    public void sendWxPayRequest(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Malformed JSON is only logged, and the page gets no callback.
                try {
                    writeLogToFile("微信支付:"+string);
                    JSONObject json = new JSONObject(string);
                    mWxPayReq = parseJson(json);

                    PayReq request = new PayReq();
                    // appId comes from the app, not from the page. packageValue is the fixed text
                    // Sign=WXPay.
                    request.appId = WeChatLauncher.getAppId(getContext());

                    //配置参数
                    request.partnerId = mWxPayReq.partnerId;
                    request.prepayId = mWxPayReq.prepayId;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr =mWxPayReq.nonceStr;
                    request.timeStamp = mWxPayReq.timeStamp;
                    request.sign = mWxPayReq.paySign;

                    // The callback is registered before the request is sent, so even a fast result
                    // reaches onPayResult.
                    PayResultNotifier.getInstance().setPayCallback(WechatPayJavaScript.this);
                    PayResultNotifier.getInstance().sendPayReq(getContext(), request);
                } catch (JSONException e) {
                    e.printStackTrace();
                    writeLogToFile("微信支付 JSONException: json :"+string);
                }
            }
        });
    }

    private PayReq test(PayReq request) {
        //配置参数
        request.appId = WeChatLauncher.getAppId(getContext());
        request.partnerId = "YOUR_PARTNER_ID";
        request.prepayId= "YOUR_PREPAY_ID";
        request.packageValue = "Sign=WXPay";
        request.timeStamp = "1493087015";
        request.nonceStr = "26cc7f92-e121-4ac8-8fdb-fd5186196d71";
        request.sign = "YOUR_PAY_SIGN";
        return request;
    }

    /**
     * For example, orderId A1 with errorCode 0 calls callback('A1', 0), and an empty orderId calls
     * callback(0). Because the request is cleared afterwards, a later call without a new request
     * only writes a log line.
     */
    private void callPayjs(int errorCode) {
        if (mWxPayReq != null) {
            ArrayList<Object> params = new ArrayList<>();
            if(!TextUtils.isEmpty(mWxPayReq.orderId)) {
                params.add(mWxPayReq.orderId);
            }
            params.add(errorCode);
            callJsMethod(mWxPayReq.callback, params);
            mWxPayReq = null;
            PayResultNotifier.getInstance().setPayCallback(null);
        } else {
            writeLogToFile("mWxPayReq == null call fail");
        }
    }

    /**
     * Its fields mirror the page JSON keys that parseJson reads.
     */
    public static class WxPayReq {
        public String callback;
        public String nonceStr;
        public String partnerId;
        public String paySign;
        public String prepayId;
        public String signType;
        public String timeStamp;
        public String orderId;

        public String getCallback() {
            return this.callback;
        }

        public WxPayReq setCallback(String callback) {
            this.callback = callback;
            return this;
        }
    }

    /**
     * Reads every key with optString, so absent keys give empty strings instead of throwing.
     */
    public static WxPayReq parseJson(JSONObject json) {
        WxPayReq wxPayReq = new WxPayReq();
        wxPayReq.setCallback(json.optString("callback"));
        wxPayReq.nonceStr = json.optString("nonceStr");
        wxPayReq.partnerId = json.optString("partnerId");
        wxPayReq.paySign = json.optString("paySign");
        wxPayReq.prepayId = json.optString("prepayId");
        wxPayReq.timeStamp = json.optString("timeStamp");
        wxPayReq.orderId = json.optString("orderId");
        return wxPayReq;
    }

    /**
     * The result is delivered through PayResultNotifier, and type is used only in the log line.
     */
    @Override
    public void onPayResult(int payCode, String type) {
        callPayjs(payCode);
        writeLogToFile("微信支付 callback: onPayResult:"+payCode+type);
    }

    @Override
    public String getName(){
        return "lxPayDelegate";
    }
}
