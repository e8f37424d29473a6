package com.calrovia.lib.pay;

import android.content.Context;

import com.calrovia.lib.pay.wechat.WXPayManager;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Sends a pay request to WeChat and hands its outcome (from WXPayManager) to the one callback set.
 */
public class PayResultNotifier {

    private static final PayResultNotifier instance = new PayResultNotifier();

    private PayCallback payCallback;

    public static PayResultNotifier getInstance() {
        return instance;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public void sendPayReq(Context context, PayReq req) {
        WXPayManager.getInstance().pay(context, req);
    }

    public void onPayResult(int payCode, String msg) {
        if (payCallback != null) {
            payCallback.onPayResult(payCode, msg);
        }
    }
}
