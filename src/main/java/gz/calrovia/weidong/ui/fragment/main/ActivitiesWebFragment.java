/*
 * Shows a pull-to-refresh web page inside a fragment and swaps it for a network-error view when
 * loading can't happen or fails. Setup runs in two stages: bindViews finds the views and wires
 * listeners, then initViews2 configures the WebView, registers the JavaScript bridge and sends the
 * login cookies. Loading is driven by onRefresh, which calls switchTab and loadTab. The
 * WebViewCallback methods share the loadFailed flag: onReceivedError sets it and onPageFinished
 * reads and clears it. The host activity hears about each finished page through SimpleCallback.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.activities.listener.SimpleCallback;
import gz.calrovia.weidong.logic.webview.handler.H5LogJsHandler;
import gz.calrovia.weidong.logic.webview.handler.UpdateWebDataJsHandler;
import gz.calrovia.weidong.logic.webview.js.FagmentActivityJavaScript;
import gz.calrovia.weidong.ui.fragment.base.BaseVisibleFragment;
import gz.calrovia.weidong.ui.view.common.PullRefreshLayout;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebViewCallback;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements RefreshListener so pull gestures reach onRefresh, and WebViewCallback so page events
 * from LSWebView come back to this fragment.
 */
public class ActivitiesWebFragment extends BaseVisibleFragment implements PullRefreshLayout.RefreshListener, WebViewCallback {

    /**
     * Tab ids run from 1 to 2; switchTab maps any other value to TAB_ONE.
     */
    private static final int TAB_ONE = 1;
    private static final int TAB_TWO = 2;

    /**
     * Both tab URLs are the same WebUrls field, so choosing either tab loads the same page.
     */
    private static final String urlTabOne = WebUrls.sportsFindUrl;
    private static final String urlTabTwo = WebUrls.sportsFindUrl;

    private View emptyView;
    private LSWebView webView;
    /**
     * Updated only by switchTab, even when there is no network and nothing is loaded.
     */
    private int currentTab = TAB_ONE;
    private UpdateWebDataJsHandler jsHandler;

    private PullRefreshLayout refreshLayout;
    /**
     * Left null unless the host context implements SimpleCallback, so every use is null-checked.
     */
    private SimpleCallback activityListener;
    /**
     * Set by onReceivedError for the current tab's URL and cleared at every page start and finish,
     * so it only covers the load in progress.
     */
    private boolean loadFailed = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SimpleCallback) {
            activityListener = (SimpleCallback) context;
        }
    }

    /**
     * Returns true when the WebView had history and stepped back, so the caller should consume the
     * back press; otherwise it returns false.
     */
    public boolean handleBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * True until the first onRefresh runs, so the first refresh always loads TAB_ONE.
     */
    private boolean firstLoad2 = true;

    @Override
    public void onClick(View v) {
        // When isDebugBuild() is true, every click only opens the login prompt and no reload
        // starts.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.layout_network_disconnect:
            case R.id.tv_reload:
                refresh();
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_activities, container, false);
    }

    @Override
    protected void bindViews(View rootView) {
        emptyView = rootView.findViewById(R.id.layout_network_disconnect);
        // The reload text and the whole disconnect layout share this fragment as click listener,
        // so onClick treats both ids as a reload.
        emptyView.findViewById(R.id.tv_reload).setOnClickListener(this);
        refreshLayout = (PullRefreshLayout) rootView.findViewById(R.id.pullRefreshLayout);
        webView = (LSWebView) rootView.findViewById(R.id.webView);

        refreshLayout.setOnRefreshListener(this);
        // Runs after the header bar can be looked up through getView().
        setupHeader();
        emptyView.setOnClickListener(this);
    }

    /**
     * 处理标题栏部分
     */
    private void setupHeader() {
        // On KitKat and later, the header color follows isStatusViewShowing(): white when it is
        // showing, black_title_state when it is not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View headerBar = getView().findViewById(R.id.bar_header);
              if (isStatusViewShowing()) {
                headerBar.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                headerBar.setBackgroundColor(getResources().getColor(R.color.black_title_state));
            }
            ViewGroup.LayoutParams params = headerBar.getLayoutParams();
            // 设置标题栏高度
            params.height = DisplayUtils.getHeaderHeight(getActivity());
            headerBar.setLayoutParams(params);
        }
    }

    /**
     * Only turns on the refresh indicator; the page itself is loaded by onRefresh through
     * switchTab.
     */
    public void refresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroyWebView();
    }

    @Override
    protected void initViews2() {
        // Order matters here: user agent and settings come first, the bridge and listener are
        // attached next, and cookies go last, so the first load already uses the full
        // configuration.
        ViewUtils.setWebViewUserAgent(getContext(),webView);
        configWebSettings();
        webView.addJavascriptInterface(new FagmentActivityJavaScript(getActivity(), webView));
        webView.setListener(this);
        syncCookies();
        // Kept in a field so the challenge red dot state can be pushed into the page.
        jsHandler = new UpdateWebDataJsHandler(webView, null);
        jsHandler.showChallengeRedDot(needChallengeDot());
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        refresh();
    }

    //需要刷新一遍

    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // With no settings object none of the options below are applied, and the WebView keeps its
        // defaults.
        if (webSettings == null)
            return;
        // 设置支持缩放
        webSettings.setSupportZoom(true);
        // 适应手机屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Mixed-content mode only exists from Lollipop on, so older systems skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private void syncCookies() {
        Map<String, String> cookies = new HashMap<String, String>();
        // The token cookie is left out when there is no access token, but userId and versionName
        // are always sent.
        if (!StringUtil.isEmpty(UserManager.getInstance().getAccessToken())) {
            cookies.put("accessToken", UserManager.getInstance().getAccessToken()); //同步cookies
        }
        cookies.put("userId",String.valueOf(CalroviaApplication.getLoginUserId2())); //同步用户ID
        cookies.put("versionName", ApplicationHolder.getAppName()); //同步版本号
        List<String> cookieStrings = new ArrayList<>();
        // HashMap gives no fixed key order, so the cookie strings can come out in any order.
        Set<String> keys = cookies.keySet();
        for (String key : keys) {
            String value = cookies.get(key);
            StringBuffer cookieString = new StringBuffer();
            cookieString.append(key + "=" + value + ";");
            // Each cookie becomes one string such as "userId=42;domain=wearable.example;path=/".
            cookieString.append("domain=wearable.example;path=/"); //设置cookie 域
            cookieStrings.add(cookieString.toString());
        }
        // Loads the site root together with the cookie strings, so the cookies reach the site
        // before any tab URL is loaded.
        webView.loadUrl("https://wearable.example/",cookieStrings);

        // The handler is created against the WebView but not stored in this fragment.
        new H5LogJsHandler(webView, null);
    }

    private void loadTab(int tab) {
        // With no network the error view takes the refresh layout's place, and the spinner is
        // stopped so it doesn't keep spinning.
        if (!NetworkUtil.isNetworkAvailable()) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        switch (tab) {
            case TAB_ONE:
                webView.loadUrl(urlTabOne);
                break;
            case TAB_TWO:
                webView.loadUrl(urlTabTwo);
                break;
            default:
                break;
        }
    }

    private void switchTab(int tab) {
        // Values out of range fall back to the first tab; for example, 0 or 5 both become TAB_ONE.
        if (tab > TAB_TWO || tab < TAB_ONE) {
            tab = TAB_ONE;
        }
        switch (tab) {
            case TAB_ONE:
                loadTab(TAB_ONE);
                break;
            case TAB_TWO:
                loadTab(TAB_TWO);
                break;
            default:
                break;
        }
        currentTab = tab;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the fragment is shown again, it reloads only if the preference asks for a
            // refresh.
            if (PreferenceUtils.shouldRefreshActivities()) {
                refresh();
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        reportEvent("information_entry_click");
        LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(getActivity(), url);
        return true;
    }

    @Override
    public void onPageStarted(String url, Bitmap bitmap) {
        // Clears any failure left over, so an error from an earlier load can't hide the new page.
        loadFailed = false;
    }

    @Override
    public void onPageFinished(String url) {
        // A failure reported during this load keeps the error view up even after the page reports
        // it has finished.
        if (loadFailed) {
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        refreshLayout.setRefreshing(false);
        if (activityListener != null) {
            activityListener.onDone();
        }
        // Reset after use so the next load starts clean.
        loadFailed = false;
    }

    @Override
    public void onReceivedError(int i, String s, String s1) {
        // Only errors for the current tab's own URL count; errors for other URLs, such as
        // subresources, leave the page showing.
        if (s1.equals((currentTab == 1 ? urlTabOne : urlTabTwo))) {
            loadFailed = true;
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            refreshLayout.setRefreshing(false);
        }
    }

    public void onPlaceholder() {

    }

    @Override
    public void onReceivedTitle(String s) {

    }

    @Override
    public void onShowCustomView(View view, Object object) {

    }

    /**
     * Returning false leaves console messages to the WebView's default handling.
     */
    @Override
    public boolean onConsoleMessage(String s) {
        return false;
    }

    @Override
    public void onHideCustomView() {

    }


    /**
     * The dot shows if any of the three conditions holds; for example, a challenge that was viewed
     * but has an update still shows it.
     */
    private boolean needChallengeDot() {
        return !PreferenceUtils.isChallengeViewed()
                || PreferenceUtils.hasNewChallenge()
                || PreferenceUtils.hasChallengeUpdate();
    }

    @Override
    public void onRefresh() {
        // The first pull always loads TAB_ONE; later pulls reload whatever tab switchTab recorded
        // last.
        if (firstLoad2) {
            switchTab(TAB_ONE);
        } else {
            switchTab(currentTab);
        }
        firstLoad2 = false;
    }

}
