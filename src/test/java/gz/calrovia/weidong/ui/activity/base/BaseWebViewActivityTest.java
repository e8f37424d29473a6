package gz.calrovia.weidong.ui.activity.base;

import static org.junit.Assert.assertEquals;

import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.start.Journey;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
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
}
