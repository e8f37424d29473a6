/*
 * Receives WeChat payment result callbacks, logs each response and closes the activity.
 */
package gz.calrovia.weidong.dev.wxapi;

import android.os.Bundle;

import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.lib.pay.wechat.LSWXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信支付结果回调
 */
public class WXPayEntryActivity extends LSWXPayEntryActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // If the parent's setup throws, the activity finishes instead of staying open
        // half-initialised.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // The parent handles the response before it is logged and the activity finishes.
        super.onResp(resp);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        LogWriter.writeLog("WXPayEntryActivity onReq:" + resp.toString());
        finish();
    }

}
