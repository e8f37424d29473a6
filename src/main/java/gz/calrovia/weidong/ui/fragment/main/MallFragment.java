/*
 * Hosts the mall storefront in a Youzan X5 browser inside a pull-to-refresh layout, under a
 * toolbar sized to cover the status bar. bindViews wires up the views and the share helper. It
 * also installs a WebViewClient that hands every navigation to the app's jump-action manager
 * instead of loading it. On first visibility the fragment starts a refresh, which either loads the
 * homepage or shows the offline layout. It then logs the current user into the Youzan SDK and
 * subscribes to its login, file-chooser and share events. handleBackPress lets a caller walk the
 * browser history before handling back itself.
 */
package gz.calrovia.weidong.ui.fragment.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovia.base.utils.DensityUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.YzLoginCallback;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsChooserEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.user.manager.OpenIdBindCallback;
import gz.calrovia.weidong.logic.webview.js.YouZanShared;
import gz.calrovia.weidong.ui.fragment.base.BaseVisibleFragment;
import gz.calrovia.weidong.ui.view.common.PullRefreshLayout;
import gz.calrovia.weidong.ui.view.webview.toolbar.WebViewToolbar;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.NetworkUtil;

/**
 * Shows the mall homepage in a Youzan browser. The page is loaded only from onRefresh, so the
 * refresh listener drives every load. startRefresh turns the spinner on, which calls onRefresh.
 */
public class MallFragment extends BaseVisibleFragment implements PullRefreshLayout.RefreshListener {
    /**
     * Toolbar content height in dp; adjustStatusBarHeight adds the status bar height to this.
     */
    public static final int TOOLBAR_HEIGHT_DP = 44;
    /**
     * Share type handed to the YouZanShared helper in bindViews.
     */
    public static final int SHARE_TYPE_YOUZAN = 1;

    private boolean isLoginPending = false;
    private boolean hasLoadedUrl = false;

    /**
     * Set by markLoaded and never cleared in this class.
     */
    boolean isLoaded = false;

    /**
     * Captured in onAttach; the share helper receives it, and the SDK chooser callback starts
     * activities through it.
     */
    private Activity hostActivity;
    protected WebViewToolbar toolbar;
    private PullRefreshLayout refreshLayout;
    private View networkDisconnectLayout;

    private YouzanBrowser webView;
    private int shareType;


    /**
     * The one page this fragment loads; links inside it are not loaded in place (see
     * shouldOverrideUrlLoading).
     */
    private static final String MALL_URL = "https://shop.example/v2/showcase/homepage?alias=example";
    private YouZanShared shareHelper;

    public static MallFragment newInstance() {
        return new MallFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the fragment is attached to an Activity; any other Context throws
        // ClassCastException.
        hostActivity = (Activity) context;
    }

    /**
     * Returns true when the browser used the back press to go one page back in its history.
     * Returns false when there is no browser yet or no history, so the caller must handle back
     * itself.
     */
    public boolean handleBackPress() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // In a debug build every click only shows the login prompt, and reload is never reached.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        // Both the reload text and the whole offline layout retry through startRefresh, so a retry
        // takes the same path as a pull.
        switch (v.getId()) {
            case R.id.tv_reload:
            case R.id.layout_network_disconnect:
                startRefresh();
                break;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mall, container, false);
    }

    @Override
    protected void bindViews(View contentView) {
        toolbar = contentView.findViewById(R.id.webViewToolbar);

        // The same call is repeated in updateVisibility after the toolbar is restyled.
        toolbar.getLeftMenuView().a();
        toolbar.setTitleTv(getAppString(R.string.mine_shopping_mall));
        networkDisconnectLayout = contentView.findViewById(R.id.layout_network_disconnect);
        networkDisconnectLayout.findViewById(R.id.tv_reload).setOnClickListener(this);
        refreshLayout = contentView.findViewById(R.id.pullRefreshLayout);
        webView = contentView.findViewById(R.id.webView);
        // The share helper needs the browser, so it is created only after the webView lookup.
        shareHelper = new YouZanShared(hostActivity,webView);
        shareHelper.setmShareType(SHARE_TYPE_YOUZAN);
        // This registration is what lets startRefresh and a user pull reach onRefresh.
        refreshLayout.setOnRefreshListener(this);
        // Must follow the toolbar lookup above, since it resizes that view.
        adjustStatusBarHeight();
        networkDisconnectLayout.setOnClickListener(this);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogicServices.getInstance().getJumpActionManager().parseActivitiesDetailJump(hostActivity, url);
                // Returning true tells the browser not to load the URL itself, so the mall page
                // stays as it was whatever the jump manager does with the link.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                Log.e("mailFragment url", url);
                Log.e("useragent:", webView.getSettings().getUserAgentString());
                // Ends the spinner that startRefresh started, once the page has finished.
                if (refreshLayout != null)
                    refreshLayout.setRefreshing(false);

            }
        });
    }

    /**
     * Logs the current user into the SDK with their user id. On success the token reaches the
     * browser through webView.post, so sync runs on the view's UI thread, and then the app-side
     * Youzan login runs with callbacks that do nothing. A failed login is only logged.
     */
    private void initYouzanBridge() {
        YouzanSDK.yzlogin(UserManager.getAccountInfo().getUserId(), "", "", "", "1", new YzLoginCallback() {
            @Override
            public void onSuccess(final YouzanToken token) {
                Logger.tag("youzan").infoJoined("login success");
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.sync(token);
                        LogicServices.getInstance().getUserManager().YouzanLogin(new OpenIdBindCallback() {
                            @Override
                            public void onOpenIdBound(String s, int i) {

                            }

                            @Override
                            public void onOpenIdRegistered(String s, String s1, String s2) {
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(String s) {
                Logger.tag("youzan").infoJoined("login fail:", s);
            }
        });
        // When a page reports that it needs a login, the same SDK login runs again and its token
        // is synced, but the app-side login is not repeated.
        webView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean needLogin) {
                Log.e("needLogin", "Login");
                if (needLogin) {
                    YouzanSDK.yzlogin(UserManager.getAccountInfo().getUserId(), "", "", "", "1", new YzLoginCallback() {
                        @Override
                        public void onSuccess(final YouzanToken token) {
                            Logger.tag("youzan").infoJoined("login success");
                            webView.post(new Runnable() {
                                @Override
                                public void run() {
                                    webView.sync(token);
                                }
                            });
                        }

                        @Override
                        public void onFail(String s) {
                            Logger.tag("youzan").infoJoined("login fail:", s);
                        }
                    });
                }
            }
        });
        // Forwards the page's chooser intent to the host activity with the request code the SDK
        // supplied, so the result arrives at that activity.
        webView.subscribe(new AbsChooserEvent() {
            @Override
            public void call(Context context, Intent intent, int i) throws ActivityNotFoundException {
                hostActivity.startActivityForResult(intent, i);//开始跳转
            }
        });
        // Only stores the shared goods model in the helper; nothing is shown here.
        webView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel graphicPreviewModel) {
                shareHelper.setmShareData(graphicPreviewModel);
            }
        });
    }

    /**
     * 标记为已加载
     */
    public void markLoaded() {
        // A second call returns early and leaves isLoaded true.
        if (isLoaded) {
            return;
        }
        isLoaded = true;
    }

    /**
     * On KitKat and later, grows the toolbar to cover the status bar. For example, if 44 dp
     * converts to 132 px and the status bar is 72 px, the toolbar becomes 204 px tall and is given
     * 72 as its status bar height.
     */
    private void adjustStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int toolbarHeight = DensityUtils.dp2px(activity, TOOLBAR_HEIGHT_DP);
            // Assumes the toolbar's parent supplies margin layout params; any other type throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.height = toolbarHeight + DisplayUtils.getStatusBarHeight(activity);
            toolbar.setStatusBarHeight(DisplayUtils.getStatusBarHeight(activity));
            toolbar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Does nothing before bindViews has set refreshLayout.
     */
    public void startRefresh() {
        if (refreshLayout != null)
            refreshLayout.setRefreshing(true);
    }

    @Override
    public void onDestroy() {
        // Hides the browser and replaces its content with an inline HTML load before destroying
        // it. If any of these steps throws, destroy is still attempted in the catch.
        try {
            webView.setVisibility(View.GONE);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            webView.destroy();
        }

        // super.onDestroy runs only after the browser has been torn down.
        super.onDestroy();
    }

    @Override
    protected void initViews2() {

    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // The refresh comes first, so the homepage load starts before the Youzan login finishes;
        // the token sync reaches the browser later through post.
        startRefresh();
        initYouzanBridge();
    }

    public void onPageHidden() {

    }

    /**
     * Connectivity is checked on every call. When offline, the refresh layout is swapped for the
     * offline view; when online, the swap is reversed and MALL_URL is loaded again from scratch.
     */
    private void loadHomepage() {
        boolean isNetworkConnected = NetworkUtil.isNetworkConnected();
        if (!isNetworkConnected) {
            networkDisconnectLayout.setVisibility(View.VISIBLE);
            // The spinner has to be stopped here, because onPageFinished never fires when no page
            // is loaded.
            refreshLayout.setRefreshing(false);
            refreshLayout.setVisibility(View.GONE);
            return;
        }

        networkDisconnectLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        webView.loadUrl(MALL_URL);

    }

    @Override
    public void onRefresh() {
        loadHomepage();
    }

    /**
     * Restyles the toolbar for the login state and repeats the left-menu call made in bindViews.
     */
    public void updateVisibility(boolean loggedIn) {

        toolbar.setStyle(loggedIn);
        toolbar.getLeftMenuView().a();
    }

    /**
     * The refresh header is null-checked because the layout may not have one.
     */
    protected void applyBackgroundColor(int color) {
        toolbar.setBackgroundColor(color);

        PullRefreshLayout.RefreshHeader refreshHeader = refreshLayout.getRefreshHeader();
        if (refreshHeader != null)
            refreshHeader.setBackgroundColor(color);
    }

}
