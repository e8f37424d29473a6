package gz.calrovia.weidong.ui.view.webview;

import java.util.List;
import java.util.Map;

/**
 * What a web view of the app offers its screens, whatever engine shows the page.
 */
public interface WebViewApi {

    boolean canGoBack();

    void goBack();

    void onResume();

    void onPause();

    void destroyWebView();

    void stopLoading();

    void evaluateJavascript(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    void loadUrl(String url, Map<String, String> extraHeaders);

    void loadUrl(String url, List<String> cookies);
}
