/*
 * Shows a full-screen transparent dialog with a web view that loads the content URL from a
 * JsTipsData, and closes the dialog when the page navigates to a link that contains a close token.
 * The constructor sizes the window, then initWebView finds the views, sets up the settings and a
 * callback, and starts loading at once. A pageLoadFailed flag is shared by the callback, the
 * reload button and the network checks, and it decides whether the error layout replaces the web
 * view. setErrorVisible switches between those two views.
 */
package gz.calrovia.weidong.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.commonlogic.protocolmanager.LogWriter;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.webview.LSWebViewManager;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTipsData;
import gz.calrovia.weidong.ui.view.chart.BlurringView;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewCallback;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;

/**
 * webview可弹窗
 */
public class WebViewDialog extends Dialog {

    private LSWebView webView;

    private BlurringView blurringView;
    private ProgressBar progressBar;
    private TextView reloadButton;
    private View errorLayout;
    /**
     * A load error or a missing network sets this flag, and only a reload click clears it.
     */
    private boolean pageLoadFailed = false;
    private JsTipsData tipsData;

    public WebViewDialog(Context context, JsTipsData tipsData) {
        super(context, R.style.Transparent2);

        setContentView(R.layout.dialog_webview);
        android.view.Window window = this.getWindow();

        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // The translucent status bar helper is used only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(window);
        }
        this.tipsData = tipsData;
        // Loading starts inside the constructor, so tipsData must be non-null and already hold its
        // content URL here.
        initWebView();
    }


    /**
     * 设置被模糊的View
     *
     * @param view
     */
    public void setBlurredView(View view) {
        // Covers a layout without the blurring view. setOverlayColor below expects that view to be
        // present.
        if (blurringView == null) {
            return;
        }
        blurringView.setBlurredView(view);
    }

    /**
     * Set overlay view color.
     *
     * @param overlayColor Overlay view color.
     */
    public void setOverlayColor(@ColorInt int overlayColor) {
        blurringView.setOverlayColor(overlayColor);
    }


    /**
     * 加载webview
     *
     */
    private void initWebView() {
        this.webView = (LSWebView) findViewById(R.id.webview);
        // Colour 0 is fully transparent, so whatever lies behind the web view shows through
        // transparent parts of the page.
        webView.setBackgroundColor(0);
        // The views must be found before configureWebView, because its callbacks and network check
        // use progressBar and errorLayout.
        initViews();
        configureWebView();
    }

    private void initViews() {
        blurringView = (BlurringView) findViewById(R.id.blurringView);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading_web);
        reloadButton = (TextView) findViewById(R.id.tv_reload);
        errorLayout = findViewById(R.id.awv_error_ll);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClicked(v);
            }
        });
    }

    private void loadUrl() {
        LogWriter.writeLog("webview load url:" + tipsData.getContentUrl());
        this.webView.loadUrl(tipsData.getContentUrl());
    }

    public void onReloadClicked(View v) {
        // The failure is cleared first so this load's onPageFinished can hide the error view, and
        // stopLoading ends the previous attempt before the URL is requested again. If there is
        // still no network, the flag is set again before loadUrl and the error view stays up.
        pageLoadFailed = false;
        setErrorVisible(false);
        webView.stopLoading();
        if (!NetworkUtil.isNetworkAvailable()) {
            setErrorVisible(true);
            pageLoadFailed = true;
        }
        loadUrl();
    }

    private void configureWebView() {
        ViewUtils.setWebViewUserAgent(getContext(), webView);
        WebSettingsWrapper webSettings = webView.getSettings();

        // A null settings object returns before the callback is set and before loadUrl, so the
        // dialog then loads nothing.
        if (webSettings == null) {
            return;
        }

        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setDatabaseEnabled(true);

        // This fetches the same settings again, and the zoom and viewport options below apply to
        // it.
        final WebSettingsWrapper ws = webView.getSettings();

        ws.setSupportZoom(true); // 支持缩放

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Together with setLoadWithOverviewMode, the page's viewport tag is honoured and the page
        // opens zoomed out to fit the width.
        ws.setUseWideViewPort(true);// 任意比例缩放

        ws.setLoadWithOverviewMode(true);

        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP content; the method exists from Lollipop.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        ws.setGeolocationEnabled(true);
        ws.setDomStorageEnabled(true);
        LSWebViewManager.setCookie(webView);

        webView.setListener(new WebViewCallback() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                progressBar.setVisibility(View.GONE);
                // onPageFinished can still run after a failed load, so the error view is hidden
                // only when no failure was recorded.
                if (!pageLoadFailed) {
                    setErrorVisible(false);
                }
            }

            @Override
            public void onReceivedError(int errorCode, final String description, String failingUrl) {
                pageLoadFailed = true;
                setErrorVisible(true);
            }

            @Override
            public boolean onConsoleMessage(String consoleMessage) {
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                // Every branch returns true, so the web view itself never follows a link, and
                // links serve only as close signals.
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // 链接包含关闭标识时关闭弹窗
                if (tipsData != null) {
                    String closeUrl = tipsData.getCloseRequestToken();
                    if (url.contains(TextUtils.isEmpty(closeUrl) ? "DefaultCloseRequestToken" : closeUrl))
                        WebViewDialog.this.dismiss();
                } else {
                    // Without tipsData, any non-empty link closes the dialog.
                    WebViewDialog.this.dismiss();
                }
                return true;
            }

            @Override
            public void onShowCustomView(View view, Object customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }

            @Override
            public void onReceivedTitle(String s) {

            }
        });
        // With no network the error view shows at once, yet loadUrl still runs, and the set flag
        // keeps the error showing after that page finishes.
        if (!NetworkUtil.isNetworkAvailable()) {
            setErrorVisible(true);
            pageLoadFailed = true;
        }
        loadUrl();
    }

    /**
     * Shows either the web view or the error layout, never both, and each call sets the visibility
     * of both.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
