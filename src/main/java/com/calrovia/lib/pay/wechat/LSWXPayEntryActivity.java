/*
 * Receives the WeChat SDK callback intent for a payment and hands it to WXPayManager, which makes
 * the SDK call back onResp here. onResp forwards the result to the manager for notification and
 * then closes the activity.
 */
package com.calrovia.lib.pay.wechat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果采集Activity
 */
public class LSWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXPayManager.getInstance().handleIntent(this, getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to an already running instance are handled the same way as the first
        // one.
        WXPayManager.getInstance().handleIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        WXPayManager.getInstance().onPayResponse(this, baseResp);
        // Closes the activity right after the result is forwarded, so it does not stay on screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
