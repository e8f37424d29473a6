package gz.calrovia.weidong.ui.activity.base;

import static org.junit.Assert.assertEquals;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.webview.handler.PpgJsHandler;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.WebUrls;

/** The app's web page screen and the settings its page runs with. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    /** A secure page takes no plain-http scripts (the browser's compatible mode). */
    @Test
    public void aSecurePageBlocksInsecureScripts() throws Exception {
        WebViewActivity page = Journey.open(WebViewActivity.class,
                WebViewActivity.createIntent(Journey.registerNewUser(), "Help", WebUrls.messageListUrl));
        WebView web = Journey.find(page.findViewById(R.id.webview), WebView.class);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    /** The page's PPG sync-state question is answered to its own callback, the first time too. */
    @Test
    public void thePpgSyncStateIsAnsweredToTheCallThatAsks() {
        List<Object> answers = new ArrayList<>();
        new PpgJsHandler(new LSWebView(RuntimeEnvironment.getApplication()), null)
                .handler(PpgJsHandler.CHECK_PPG_DATA_SYNC_STATE, "", answers::add);
        assertEquals(1, answers.size());
        assertEquals("0", ((JSONObject) answers.get(0)).getString("errMessage"));
    }
}
