/*
 * Events a web engine adapter reports upward: navigation, page start and finish, titles, errors,
 * console output and custom views; LSWebView implements every one and serves as the default
 * listener.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.graphics.Bitmap;
import android.view.View;

public interface WebViewCallback {

    boolean shouldOverrideUrlLoading(String url);

    void onReceivedTitle(String title);

    void onPageFinished(String url);

    void onPageStarted(String url, Bitmap icon);

    void onHideCustomView();

    void onShowCustomView(View view, Object customViewCallback);

    boolean onConsoleMessage(String log);

    void onReceivedError(int errorCode, String description, String failingUrl);

}
