/*
 * Exposes a fullscreen call to page JavaScript under the name "videoJs" and forwards it to the
 * IVideoJsDelegate held by the base class.
 */
package gz.calrovia.weidong.logic.webview.video;

import android.content.Context;
import android.webkit.JavascriptInterface;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.IVideoJsDelegate;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

public class VideoJs extends BaseLSJavascriptInterface<IVideoJsDelegate> {
    public VideoJs(Context context, LSWebView lsWebView) {
        super(context, lsWebView);
    }

    @Override
    public String getName() {
        return "videoJs";
    }

    @JavascriptInterface
    public void fullscreen() {
        // WebView runs JavascriptInterface methods off the main thread, so the delegate call is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDelegate.onFullscreen();
            }
        });
    }
}
