/*
 * Installs a WebViewClient and a WebChromeClient on the given WebView that pass page loads,
 * titles, errors, full-screen views and console messages to the listener, and wraps the view's
 * settings in SystemWebSettings for getActions. When no listener is set, URL overrides and console
 * messages return false, so the WebView handles them itself. A file chooser request starts an
 * activity from the container's context and keeps the page's callback. That callback is answered
 * only when the host passes the activity's result on to onActivityResult. Cookies go through
 * android.webkit's CookieManager.
 */
package gz.calrovia.weidong.ui.view.webview.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.settings.SystemWebSettings;

import java.util.List;
import java.util.Map;

/**
 * The system WebView as the engine of an LSWebView.
 */
public class SystemWebViewAdapter extends BaseWebViewAdapter {

    /**
     * Request code the chooser activity is started with; onActivityResult ignores results that
     * carry any other code.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x5eb;

    private final WebView webView;
    private final SystemWebSettings settings;
    /**
     * The page's pending chooser callback: set while a chooser is open, null otherwise.
     */
    private ValueCallback<Uri[]> filePathCallback;

    public SystemWebViewAdapter(WebView webView, LSWebView container) {
        super(container);
        this.webView = webView;
        this.settings = new SystemWebSettings(this, webView.getSettings());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return listener != null && listener.shouldOverrideUrlLoading(url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The request-based overload passes its URL to the string one, so both API levels
                // follow the same rule.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (listener != null) {
                    listener.onReceivedError(errorCode, description, failingUrl);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (listener != null) {
                    listener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (listener != null) {
                    listener.onHideCustomView();
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return listener != null && listener.onConsoleMessage(consoleMessage.message());
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // startActivityForResult needs an Activity; returning false tells the WebView that
                // no chooser was shown.
                if (!(container.getContext() instanceof Activity)) {
                    return false;
                }
                filePathCallback = callback;
                try {
                    ((Activity) container.getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // When no app handles the intent, the callback is dropped, so a later result
                    // cannot reach it.
                    filePathCallback = null;
                    return false;
                }
                // Returning true commits this adapter to answering the callback later, in
                // onActivityResult.
                return true;
            }
        });
    }

    @Override
    public View getWebView() {
        return webView;
    }

    @Override
    public void loadCookies() {
        CookieManager.getInstance().setAcceptCookie(true);
        // Acceptance of third-party cookies is set per WebView, so it is applied to this adapter's
        // view.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    @Override
    public void setCookies(String url, List<String> cookies) {
        // A null list does nothing, while an empty one still flushes. flush writes the cookie
        // store to persistent storage.
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies) {
            CookieManager.getInstance().setCookie(url, cookie);
        }
        CookieManager.getInstance().flush();
    }

    @Override
    public boolean canGoBack() {
        return webView.canGoBack();
    }

    @Override
    public void goBack() {
        webView.goBack();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void destroy() {
        webView.destroy();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        // baseUrl resolves relative links inside data, and historyUrl becomes the URL of the
        // page's history entry.
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void loadUrl3(String url, Map<String, String> extraHeaders) {
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    @Override
    public WebSettingsWrapper getActions() {
        return settings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        // parseResult gives the chosen URIs, or null when the user cancels, which the page takes
        // as no file chosen. The callback is cleared afterwards, so a repeated result cannot
        // answer it twice.
        filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
        filePathCallback = null;
    }
}
