/*
 * Shows a two-tab screen, activities and news, where each tab loads a fixed web index page into a
 * pull-to-refresh WebView. bindViews wires the title tabs and the retry layout to onClick, and
 * initViews2 configures the WebView and then selects the activities tab. setTagSelected restyles
 * the tabs, records currentSelected and goes through onLoadURL, which checks connectivity before
 * loading. The WebView client sends every clicked link to ActivitiesDetailActivity. It also shares
 * isError and currentSelected so that only failures of the current index page swap in the
 * disconnect view. A JavaScript bridge lets the page open a share detail screen.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.utils.JsonUtil;
import com.calrovia.utils.LSLog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.activities.ActivitiesDetailActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentActivities extends BaseFragment implements PullToRefreshBase.OnRefreshListener<WebView> {
    private final String TAG = "FragmentActivities";

    /**
     * Both URLs are built once, when the class is initialised, from the protocol host. The error
     * callbacks match failing URLs against these exact strings.
     */
    private final static String URL_ACTIVITIES = "https://static." + ProtocolConfig.getProtocolHost() + "/activity/activity-index.html";
    private final static String URL_INFORMATION = "https://static." + ProtocolConfig.getProtocolHost() + "/news/news-index.html";
    /**
     * Tab identifiers. setTagSelected treats any value outside 1..2 as SELECT_ACTIVITIES.
     */
    private final static int SELECT_ACTIVITIES = 1;
    private final static int SELECT_INFORMATION = 2;
    /**
     * This is the selected tab. onRefresh, the retry click and the error callbacks read it to
     * decide which URL counts as the main page.
     */
    private int currentSelected = SELECT_ACTIVITIES;

    private TextView tv_title_activities;
    private TextView tv_title_information;

    private PullToRefreshWebView pullToRefreshWebView;
    private WebView webView;
    private View layout_network_disconnect;
    private View view_left_line;
    private View view_right_line;
    private View layout_title;
    private Handler mHandler;
    private final String white_color = "#ffffffff";
    /**
     * This is the same white with partial alpha. It dims whichever tab title is not selected.
     */
    private final String white_color_alpha = "#b2ffffff";
    /**
     * Error callbacks set this flag, onPageStarted clears it, and onPageFinished reads it to keep
     * the disconnect view shown after a failed main-page load.
     */
    private boolean isError = false;

    @Override
    public void onClick(View v) {
        // Tabs switch the selection. The disconnect layout acts as a retry button: re-selecting
        // the current tab repeats the network check and the load.
        switch (v.getId()) {
            case R.id.tv_title_activities:
                setTagSelected(SELECT_ACTIVITIES);
                return;
            case R.id.tv_title_information:
                setTagSelected(SELECT_INFORMATION);
                return;
            case R.id.layout_network_disconnect:
                setTagSelected(currentSelected);
                return;
            default:
                return;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities, container, false);
    }

    /**
     * From KitKat on, this sizes bar_header to the status-bar height and paints it main_blue. On
     * older versions the header is left untouched. It reads the header through getView(), so the
     * fragment view must already exist.
     */
    private void addTitleHeght() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View bar_header = getView().findViewById(R.id.bar_header);
            bar_header.setBackgroundColor(getResources().getColor(R.color.main_blue));
            ViewGroup.LayoutParams layoutParams = bar_header.getLayoutParams();


            layoutParams.height = UiUtils.getStatusBarHeight(getActivity());
            bar_header.setLayoutParams(layoutParams);

        }

    }

    @Override
    protected void bindViews(View view) {
        // These fields must be bound before initViews2 runs, because initViews2 and setTagSelected
        // dereference them.
        layout_title = view.findViewById(R.id.layout_title);
        tv_title_activities = (TextView) view.findViewById(R.id.tv_title_activities);
        tv_title_information = (TextView) view.findViewById(R.id.tv_title_information);
        layout_network_disconnect = view.findViewById(R.id.layout_network_disconnect);
        view_left_line = view.findViewById(R.id.view_left_line);
        view_right_line = view.findViewById(R.id.view_right_line);
        pullToRefreshWebView = (PullToRefreshWebView) view.findViewById(R.id.webview);
        // The fragment itself receives pull-to-refresh events through onRefresh.
        pullToRefreshWebView.setOnRefreshListener(this);
        pullToRefreshWebView.getLoadingLayoutProxy().setPullLabel(getResources().getString(R.string.xlistview_header_hint_normal));
        pullToRefreshWebView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.loading));
        pullToRefreshWebView.getLoadingLayoutProxy().setReleaseLabel(getResources().getString(R.string.xlistview_header_hint_ready));
        pullToRefreshWebView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.mipmap.main_pulldown_small));

        addTitleHeght();

        tv_title_activities.setOnClickListener(this);
        tv_title_information.setOnClickListener(this);

        layout_network_disconnect.setOnClickListener(this);

    }

    @Override
    protected void initViews2() {
        // The Handler is tied to the looper of the thread running initViews2. The JavaScript
        // bridge posts to it to leave the WebView's bridge thread.
        mHandler = new Handler();
        webView = pullToRefreshWebView.getRefreshableView();
        WebSettings webSetting = webView.getSettings();
        // JavaScript must be enabled for the page to call the "control" bridge.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDomStorageEnabled(true);

        // Exposes the bridge to page scripts as window.control, so the page calls
        // control.clickOnAndroid(json).
        webView.addJavascriptInterface(new JavaScriptInterface(), "control");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LSLog.e(TAG, "click url:" + url);

                // Navigations the page triggers are intercepted here. Returning true keeps the
                // index page in place while the link opens in ActivitiesDetailActivity under the
                // "url" extra. Loads started by loadUrl do not pass through this method.
                Intent intent = new Intent(getActivity(), ActivitiesDetailActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                return true;
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LSLog.e(TAG, "onReceivedError-------");
                String url = request.getUrl().toString();
                // Only a failure of the current tab's index page counts. Errors for images,
                // scripts or other sub-resources are only logged.
                if (url.equals(currentSelected == SELECT_ACTIVITIES ? URL_ACTIVITIES : URL_INFORMATION)) {
                    isError = true;
                    layout_network_disconnect.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LSLog.e(TAG, "onReceivedError-------");

                if (failingUrl.equals(currentSelected == SELECT_ACTIVITIES ? URL_ACTIVITIES : URL_INFORMATION)) {
                    isError = true;
                    layout_network_disconnect.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                String path = request.getUrl().getPath();
                LSLog.e(TAG, "onReceivedHttpError-------" + path);
                String url = request.getUrl().toString();
                if (url.equals(currentSelected == SELECT_ACTIVITIES ? URL_ACTIVITIES : URL_INFORMATION)) {
                    isError = true;
                    layout_network_disconnect.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LSLog.e(TAG, "onPageStarted-------" + url);
                // Cleared at every page start so an error from an earlier load does not hide a
                // new, successful one.
                isError = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LSLog.e(TAG, "onPageFinished-------" + url);
                // Re-applies the disconnect state when an error was recorded during this load. The
                // flag is then reset so the next load starts clean.
                if (isError) {
                    layout_network_disconnect.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.INVISIBLE);
                }
                isError = false;
            }
        });
        setTagSelected(SELECT_ACTIVITIES);
    }


    @Override
    public void onRefresh(PullToRefreshBase<WebView> refreshView) {
        // Reloads the current tab's URL directly. Unlike onLoadURL, it neither checks connectivity
        // nor changes the visibility of the WebView or the disconnect view.
        switch (currentSelected) {
            case SELECT_ACTIVITIES:
                webView.loadUrl(URL_ACTIVITIES);
                break;
            case SELECT_INFORMATION:
                webView.loadUrl(URL_INFORMATION);
                break;
        }

    }

    /**
     * When offline, this only shows the disconnect view and loads nothing. When online, it
     * restores the WebView before loading, so a retry after an error makes the page visible again.
     */
    private void onLoadURL(int selection) {
        if (!NetworkUtil.checkNetworkConnection()) {
            layout_network_disconnect.setVisibility(View.VISIBLE);
            webView.setVisibility(View.INVISIBLE);
        } else {
            layout_network_disconnect.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            switch (selection) {
                case SELECT_ACTIVITIES:
                    webView.loadUrl(URL_ACTIVITIES);
                    break;
                case SELECT_INFORMATION:
                    webView.loadUrl(URL_INFORMATION);
                    break;
            }
        }
    }


    private void setTagSelected(int selection) {
        // Clamps out-of-range values; for example, 0 or 3 becomes SELECT_ACTIVITIES (1).
        if (selection > 2 || selection < 1) {
            selection = SELECT_ACTIVITIES;
        }
        switch (selection) {
            case SELECT_ACTIVITIES:
                tv_title_activities.setTextColor(Color.parseColor(white_color));
                tv_title_information.setTextColor(Color.parseColor(white_color_alpha));
                view_left_line.setVisibility(View.VISIBLE);
                view_right_line.setVisibility(View.INVISIBLE);
                onLoadURL(SELECT_ACTIVITIES);
                break;
            case SELECT_INFORMATION:
                tv_title_activities.setTextColor(Color.parseColor(white_color_alpha));
                tv_title_information.setTextColor(Color.parseColor(white_color));
                view_right_line.setVisibility(View.VISIBLE);
                view_left_line.setVisibility(View.INVISIBLE);
                onLoadURL(SELECT_INFORMATION);
                break;
        }
        // Assigned after the load is requested. The later WebView callbacks compare against this
        // value, so it must name the tab whose URL was just loaded.
        currentSelected = selection;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Page scripts call this bridge object. Its methods run on the WebView's JavaScript thread,
     * not the UI thread.
     */
    final class JavaScriptInterface {

        @JavascriptInterface

        public void clickOnAndroid(String jsonStr) {
            // An empty or null payload is ignored without logging.
            if (!TextUtils.isEmpty(jsonStr)) {
                LSLog.e(TAG, "clickOnAndroid:" + jsonStr);
                JSONObject jsonObject = null;
                try {
                    // A parse failure is only printed. jsonObject then stays null and is still
                    // passed to the reads below.
                    jsonObject = new JSONObject(jsonStr);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                final String shareUrl = JsonUtil.getString(jsonObject, "shareUrl");
                final String shareTitle = JsonUtil.getString(jsonObject, "shareTitle");
                final String shareContent = JsonUtil.getString(jsonObject, "shareContent");
                final String shareImage = JsonUtil.getString(jsonObject, "shareImage");

                // Only shareUrl is required to open the share screen. Title, content and image are
                // passed on as read, even if empty.
                if (!TextUtils.isEmpty(shareUrl)) {
                    // Posts to the handler created in initViews2, so the activity is launched from
                    // that thread instead of the bridge thread.
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            // The detail activity receives the share extras here instead of the
                            // "url" extra used for clicked links.
                            Intent intent = new Intent(getActivity(), ActivitiesDetailActivity.class);
                            intent.putExtra("shareUrl", shareUrl);
                            intent.putExtra("shareTitle", shareTitle);
                            intent.putExtra("shareContent", shareContent);
                            intent.putExtra("shareImage", shareImage);

                            startActivity(intent);

                        }
                    });
                }

            }
        }
    }
}
