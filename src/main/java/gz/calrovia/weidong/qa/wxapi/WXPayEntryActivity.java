/*
 * Handles the payment result callback by running the inherited WeChat SDK entry handling, logging
 * the response and then closing the activity. If the inherited onCreate throws, the activity also
 * just closes.
 */
package gz.calrovia.weidong.qa.wxapi;

import android.os.Bundle;

import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.lib.pay.wechat.LSWXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public class WXPayEntryActivity extends LSWXPayEntryActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
        }catch (Exception e){
            finish();
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        super.onResp(resp);
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        LogWriter.writeLog("WXPayEntryActivity onReq:"+resp.toString());
        finish();
    }
}
