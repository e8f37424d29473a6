package com.calrovia.lib.pay;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import com.calrovia.lib.pay.wechat.LSWXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.aerobics.AerobicWebViewActivity;
import gz.calrovia.weidong.utils.WebUrls;

/**
 * A web page's WeChat Pay request (the lxPayDelegate bridge) goes to WeChat Pay; WeChat is
 * not installed here, so the page's callback gets the order and -3 (not paid).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest {

    @Test
    public void payResultReachesThePage() throws Exception {
        AerobicWebViewActivity page = Journey.open(AerobicWebViewActivity.class,
                AerobicWebViewActivity.buildIntent(Journey.registerNewUser(), "Plan", WebUrls.messageListUrl));
        ShadowWebView web = shadowOf(Journey.find(page.findViewById(R.id.webview), WebView.class));
        Object pay = web.getJavascriptInterface("lxPayDelegate");
        assertNotNull(pay);
        pay.getClass().getMethod("sendWxPayRequest", String.class).invoke(pay,
                "{\"callback\":\"payDone\",\"orderId\":\"o-17\",\"partnerId\":\"p\",\"prepayId\":\"wx1\",\"nonceStr\":\"n\",\"timeStamp\":\"1\",\"paySign\":\"s\"}");
        Journey.until("the page's callback gets the result",
                () -> "javascript:payDone('o-17',-3)".equals(web.getLastLoadedUrl()));
    }

    /** WeChat hands its pay result to the entry screen, which then closes. */
    @Test
    public void payResultClosesTheEntryScreen() {
        LSWXPayEntryActivity entry = Robolectric.buildActivity(LSWXPayEntryActivity.class).setup().get();
        entry.onResp(new PayResp());
        assertTrue(entry.isFinishing());
    }
}
