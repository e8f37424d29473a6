/*
 * Builds intents and jump actions that open the web page screen with a title and a url in extras,
 * and turns those extras into the header and the page load. onCreate runs the base setup first. It
 * then decides whether the page's own title is shown and may hide the toolbar. Last, it picks the
 * url: the url extra, or PPG_URL when no url was given and the launching link's host is
 * showPPGHomeView.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;
import gz.calrovia.weidong.utils.WebUrls;

/**
 * The app's web page screen: shows the page of the "url" extra under the "title" extra
 * (the page's own title when no title is given).
 */
public class WebViewActivity extends BaseWebViewActivity {

    /**
     * Page addresses that callers pass as the url extra; several are built by appending a path to
     * WebUrls.baseUrl.
     */
    public static final String USER_CONTRACT = WebUrls.agreementUrl;
    public static final String FAQ_URL = WebUrls.baseUrl + "raw/common/faq.html";
    public static final String RELATIONSHIP_URL = WebUrls.baseUrl + "relationship/index.html";
    public static final String WALLET_URL = WebUrls.walletUrl;
    public static final String GOALS_URL = WebUrls.goalsUrl;
    public static final String STEP_PAGE = WebUrls.stepHomeUrl;
    public static final String PPG_URL = WebUrls.baseUrl + "ppg/index.html";

    public static Intent createIntent(Context context, String title, String url) {
        return new Intent(context, WebViewActivity.class).putExtra("title", title).putExtra("url", url);
    }

    /** A page without a given title; isUseWebTitle: show the page's own title. */
    public static Intent createIntent(Context context, String url, boolean isUseWebTitle) {
        return new Intent(context, WebViewActivity.class).putExtra("url", url)
                .putExtra("isUseWebTitle", isUseWebTitle);
    }

    public static JumpAction createJumpAction(Context context, String title, String url) {
        return new JumpAction(WebViewActivity.class, context).putExtra("title", title).putExtra("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = IntentArgs.getString("title", getIntent(), null);
        // An explicit isUseWebTitle extra wins; without it, the page's title is used only when the
        // title extra is null or empty.
        isUseWebTitle = getIntent().getBooleanExtra("isUseWebTitle", TextUtils.isEmpty(title));
        if (!TextUtils.isEmpty(title)) {
            mTitle = title;
            setHeader_Title(title);
        }
        if (getIntent().getBooleanExtra("bar", false)) {
            mWebViewToolbar.setVisibility(View.GONE); // a link's notitlebar=true
        }
        // Defaults to an empty string so the isEmpty check below never meets null; the PPG
        // fallback applies only when no url extra came and the screen was opened with a link in
        // getData.
        String url = IntentArgs.getString("url", getIntent(), "");
        Uri link = getIntent().getData();
        if (url.isEmpty() && link != null && "showPPGHomeView".equals(link.getHost())) {
            url = PPG_URL; // the PPG card's link (lswearable://showPPGHomeView)
        }
        loadUrl(url);
    }
}
