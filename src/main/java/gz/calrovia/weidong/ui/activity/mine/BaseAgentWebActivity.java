/*
 * Base activity that, right after a subclass sets its layout by resource id, adds a horizontal
 * ProgressBar and a WebView to the container the subclass returns and loads the subclass's URL.
 * AgentWeb wraps the WebView: it turns on JavaScript, keeps link navigation inside the view and
 * moves the bar with the page's load progress. onDestroy destroys the WebView that agentWeb holds.
 */
package gz.calrovia.weidong.ui.activity.mine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Activity that shows getUrl() in a web view put into getWebContainer() once the content view is
 * set, under a progress line of the subclass's height (dp) and colour.
 */
public abstract class BaseAgentWebActivity extends AppCompatActivity {

    /**
     * Null until setContentView(int) has run.
     */
    protected AgentWeb agentWeb;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Built only after the layout is inflated, because getWebContainer looks up a view of that
        // layout. The other setContentView overloads don't build it.
        buildAgentWeb();
    }

    private void buildAgentWeb() {
        ViewGroup container = getWebContainer();
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The tint is applied only when the bar has a progress drawable.
        if (progressBar.getProgressDrawable() != null) {
            progressBar.getProgressDrawable().setColorFilter(getProgressColor(), android.graphics.PorterDuff.Mode.SRC_IN);
        }
        // Converts dp to pixels, e.g. 3 dp at density 2 gives 6 px.
        int height = (int) (getProgressHeight() * getResources().getDisplayMetrics().density);
        // Added before the web view, so in a vertical LinearLayout the bar sits on top and the web
        // view takes the rest.
        container.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        WebView webView = new WebView(this);
        container.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        agentWeb = new AgentWeb(webView, progressBar);
        String url = getUrl();
        // A null or empty URL leaves the web view blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @NonNull
    protected abstract ViewGroup getWebContainer();

    /** Height of the progress line, dp. */
    protected abstract int getProgressHeight();

    /**
     * Colour int used as the SRC_IN tint of the bar.
     */
    protected abstract int getProgressColor();

    @Nullable
    protected abstract String getUrl();

    @Override
    protected void onDestroy() {
        // Null when no layout was set through setContentView(int).
        if (agentWeb != null) {
            agentWeb.webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The page's web view and its progress line; the back key goes back in the page history.
     */
    public static class AgentWeb {

        final WebView webView;

        AgentWeb(WebView webView, final ProgressBar progressBar) {
            this.webView = webView;
            webView.getSettings().setJavaScriptEnabled(true);
            // A plain WebViewClient keeps clicked links loading in this view instead of passing
            // them to another app.
            webView.setWebViewClient(new WebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    // The bar hides once progress reaches 100 and shows again when a new load
                    // reports less.
                    progressBar.setVisibility(newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
                }
            });
        }

        public boolean handleKeyEvent(int keyCode, KeyEvent event) {
            // Returns false for other keys or when there is no page history, so the caller can
            // handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
    }
}
