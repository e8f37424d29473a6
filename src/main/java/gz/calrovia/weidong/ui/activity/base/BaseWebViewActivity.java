/*
 * Hosts a web page inside a native screen and lets the page's script drive the native chrome
 * around it. onCreate builds the toolbar, applies the default style, then finds the views and sets
 * up the WebView, in that order. initWebView registers script interfaces and bridge handlers, and
 * these call back into the handler methods here to set the title, buttons, colors, top padding,
 * scroll-driven color transitions, pull-to-refresh, refresh-on-return and local pushes. WebView
 * callbacks update the loading bar, the error view and the fullscreen video container, and they
 * reset the style when a different http page finishes loading. Closing goes through finishPressed,
 * which can first notify the page and falls back to finishing after a delay.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.Logger;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.logic.smallgoal.AddLocalPushJsEntity;
import gz.calrovia.weidong.logic.smallgoal.RemoveLocalPushJsEntity;
import gz.calrovia.weidong.logic.smallgoal.SmallGoalData;
import gz.calrovia.weidong.logic.smallgoal.SmallGoalJsBridge;
import gz.calrovia.weidong.logic.smallgoal.SmallGoalJsDelegate;
import gz.calrovia.weidong.logic.smallgoal.SmallGoalManager;
import gz.calrovia.weidong.logic.webview.LSWebViewManager;
import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.ICommenLogicDelegate;
import gz.calrovia.weidong.logic.webview.delegate.INavigationBarDelegate;
import gz.calrovia.weidong.logic.webview.delegate.ITitleJavaScriptInterDelegate;
import gz.calrovia.weidong.logic.webview.delegate.IVideoJsDelegate;
import gz.calrovia.weidong.logic.webview.delegate.ReportEventDelegate;
import gz.calrovia.weidong.logic.webview.handler.CommonDataJsHandler;
import gz.calrovia.weidong.logic.webview.handler.CommonLogicJsHandler;
import gz.calrovia.weidong.logic.webview.handler.H5LogJsHandler;
import gz.calrovia.weidong.logic.webview.handler.JumpMiniProgramHandler;
import gz.calrovia.weidong.logic.webview.handler.MessageCenterJsHandler;
import gz.calrovia.weidong.logic.webview.handler.NavigationBarJsHandler;
import gz.calrovia.weidong.logic.webview.handler.PpgJsHandler;
import gz.calrovia.weidong.logic.webview.handler.ReportEventHandler;
import gz.calrovia.weidong.logic.webview.handler.ShareJsHandler;
import gz.calrovia.weidong.logic.webview.handler.ShowAlertViewJsHandler;
import gz.calrovia.weidong.logic.webview.handler.ThirdWebsiteJsHandler;
import gz.calrovia.weidong.logic.webview.handler.entity.JsButton;
import gz.calrovia.weidong.logic.webview.handler.entity.JsMenu;
import gz.calrovia.weidong.logic.webview.handler.entity.JsPushConfig;
import gz.calrovia.weidong.logic.webview.handler.entity.JsRefreshDataForSilentAuto;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTitle;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTransition;
import gz.calrovia.weidong.logic.webview.handler.entity.JsWebViewPullToRefreshData;
import gz.calrovia.weidong.logic.webview.handler.entity.MenuItem;
import gz.calrovia.weidong.logic.webview.js.GeneralEventJavaScriptInterface;
import gz.calrovia.weidong.logic.webview.js.HybridJavaScriptInterface;
import gz.calrovia.weidong.logic.webview.js.NavigationBarJavaScriptInterface;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.logic.webview.video.VideoJs;
import gz.calrovia.weidong.ui.activity.group.enterprise.SoftInputResizer;
import gz.calrovia.weidong.ui.view.common.PullRefreshLayout;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.status.StatusBarUtils;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewCallback;
import gz.calrovia.weidong.ui.view.webview.toolbar.WebViewToolbar;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.GradientColorUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for web screens. One instance is the single target for the bridge delegates, the
 * WebView callback interface, the global layout listener and the pull-to-refresh listener. loadUrl
 * is not called anywhere in this class, so choosing and loading a page is left to subclasses once
 * onCreate has built the views.
 */
public abstract class BaseWebViewActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, SmallGoalJsDelegate,
        ICommenLogicDelegate, INavigationBarDelegate, ITitleJavaScriptInterDelegate,
        IVideoJsDelegate, ReportEventDelegate, PullRefreshLayout.RefreshListener, WebViewCallback {
    /**
     * Sent to the page's registered event handler as the string "1" when the user asks to close
     * the screen.
     */
    public static final int EVENT_TYPE_FINISH = 1;
    /**
     * Toolbar height in dp. It is converted to pixels and, on KitKat and later, added to the
     * status bar height to give the content layout's top margin.
     */
    public static final int NAVIGATION_BAR_HEIGHT = 44;
    /**
     * Handler names that the title-area click listeners compare, ignoring case, against the
     * buttons the page registered through handlerNavigationBarTitleEvent.
     */
    private final String titleMiddleClickHandler = "titleMiddleClickHandler";
    private final String titleLeftClickHandler = "titleLeftClickHandler";
    private final String titleRightClickHandler = "titleRightClickHandler";
    /**
     * While true, onReceivedTitle may copy the document title into the toolbar once script has set
     * a title.
     */
    protected boolean isUseWebTitle = true;
    protected LSWebView mWebView;
    protected WebViewToolbar mWebViewToolbar;
    /**
     * Fallback toolbar title that setDefaultStyle reapplies. It is cleared once script sets its
     * own title.
     */
    protected String mTitle = "";
    protected RelativeLayout content_layout;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    private NavigationBarJsHandler mNavigationBarJsHandler;
    private CommonLogicJsHandler commonLogicJsHandler;
    private ReportEventHandler mReportEventHandler;// 记录H5页面事件
    /**
     * Holds every interface added through addJavascriptInterface, so onDestroy can unbind each
     * one.
     */
    private ArrayList<BaseLSJavascriptInterface> mBaseLSJavascriptInterfaces = new ArrayList<BaseLSJavascriptInterface>();
    private HybridJavaScriptInterface mHyBirdJavaScriptInter;
    private GeneralEventJavaScriptInterface mGeneralEventJavaScriptInterface;
    private ShowAlertViewJsHandler mShowAlertViewJsHandler;
    private NavigationBarJavaScriptInterface mTitleJavaScriptInter;
    /**
     * Set on a matching load error, or when the device is offline at startup. Only
     * onNetworkErrorReload clears it. While it is set, onPageFinished leaves the error view in
     * place.
     */
    private boolean isLoadFail = false;// 页面是否加载失败~~
    /**
     * Created on the first menu request and reused by later requests.
     */
    private PopupWindow mPop;
    /**
     * Entry 0 backs the right toolbar button and entry 1 backs the second right button. A null or
     * empty list hides both.
     */
    private List<JsButton> mJsButtons;
    /**
     * Status bar icon mode chosen by the page. setJsTransition uses it while the scroll is at or
     * below half the transition distance.
     */
    private boolean lastIsDark = false;
    private ProgressBar loadingBar;
    /**
     * True until the first http page finishes, so the first page load never resets the style.
     */
    private boolean isFirst = true;
    private FrameLayout mVideoContainer;
    private View webviewLayout;
    /**
     * Becomes true only when the runnable posted in onCreate runs. onGlobalLayout ignores layout
     * passes that happen before that.
     */
    private boolean mLayoutComplete = false;
    private FrameLayout content;
    private IX5WebChromeClient.CustomViewCallback mX5CustomViewCallback;
    private String mTitleText;
    /**
     * Last URL that passed through shouldOverrideUrlLoading. onReceivedError shows the error view
     * only when the failing URL contains this string.
     */
    private String currentUrl;
    /**
     * Set by the page's pull-to-refresh config. When true, a finished sync reloads through
     * onNetworkErrorReload instead of calling onShow.
     */
    private boolean reload;
    /**
     * Set from the page's push config. When true, every onResume starts a refresh.
     */
    private boolean shouldRefreshAfterBack;
    /**
     * Sync type from the silent-auto refresh request. pullToRefreshType below is the separate type
     * used by a manual pull.
     */
    private int refreshType;
    private int pullToRefreshType;
    /**
     * Name of the page handler registered for lifecycle events. While it is empty or null, closing
     * finishes at once.
     */
    private String mEventCallHandlerName;
    private VideoJs mVideoJs;
    private PullRefreshLayout webViewPullRefreshLayout;
    /**
     * URL of the last finished page. A newly finished page counts as different only if it does not
     * equal this value, ignoring case.
     */
    private String lastUrl;
    private long lastUrlTime;
    /**
     * Current toolbar color. Any scroll transition the page sets later starts blending from this
     * color.
     */
    private int lastStartColor;
    private JsTransition mJsTransition;
    /**
     * When true, finishing a different http page restores the default style. onCreate sets it to
     * true, and the page can change it through handlerNavigationBarConfig.
     */
    private boolean mAutoResetToDefaultConfigWhtenOpenLink;
    private DeviceSyncHelper webViewSyncManager;
    private List<JsButton> titleJsButtons;
    private View awv_error_ll;
    /**
     * Stops a second close sequence from starting while one is pending. finish resets it.
     */
    boolean finishLock = false;
    /**
     * Fallback that closes the screen if the page does not answer the finish event within 500 ms.
     */
    private Runnable mFinishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These base-class flags are assigned before super.onCreate runs.
        isNeedBaseCommon = false;
        isClearflag_translucent_status = false;
        // WebView.enableSlowWholeDocumentDraw must be called before any WebView is created, so it
        // runs ahead of setContentView. Any failure is printed and ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                WebView.enableSlowWholeDocumentDraw();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setTranslucentStatusBar(this);
        mAutoResetToDefaultConfigWhtenOpenLink = true;
        setContentView(R.layout.activity_web_view);
        // Order matters. initHeader finds the toolbar and content layout that setDefaultStyle and
        // initViews then use, and initWebView needs the WebView that initViews finds.
        initHeader();
        setDefaultStyle();
        // The soft-input resizer is attached only when no navigation bar is shown and the system
        // is below API 23.
        if (!isNavigationBarShow(this)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                SoftInputResizer.attach(this);
            }
        }
        initViews();
        initWebView();
        content = (FrameLayout) findViewById(android.R.id.content);
        // The flag is posted rather than set directly, so it flips only after the work already
        // queued on the view. Until then onGlobalLayout returns early.
        content.post(new Runnable() {
            @Override
            public void run() {
                mLayoutComplete = true;
            }
        });
        // Created last. syncDeviceData uses it, and onDestroy unregisters its observers.
        webViewSyncManager = new DeviceSyncHelper();
    }

    @Override
    protected void initHeader() {
        // Finds the toolbar and content layout that every header setter below writes to.
        mWebViewToolbar = (WebViewToolbar) findViewById(R.id.webViewToolbar);
        content_layout = (RelativeLayout) findViewById(R.id.content_layout);
        setHeaderBackground(ContextCompat.getColor(mContext, R.color.white));
        setHeader_LeftImage(R.mipmap.btn_close_blank);

        // The left button starts the close sequence in finishPressed instead of finishing
        // directly.
        mWebViewToolbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeftClick();
            }
        });

        mWebViewToolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button first notifies the title script interface, then forwards a
                // click for the page's first button if the page supplied one.
                onRightClick();
                if (mJsButtons != null && mJsButtons.size() >= 1) {
                    JsButton button = mJsButtons.get(0);
                    mNavigationBarJsHandler.clickButton(button);
                }
            }
        });

        mWebViewToolbar.setRight2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second right button maps to the page's second button. With fewer than two
                // buttons the tap does nothing.
                if (mJsButtons != null && mJsButtons.size() >= 2) {
                    JsButton button = mJsButtons.get(1);
                    mNavigationBarJsHandler.clickButton(button);
                }
            }
        });

        mWebViewToolbar.setMiddleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A middle-title tap goes to the first registered button whose handler name equals
                // titleMiddleClickHandler, ignoring case. The break skips any later match, and
                // nothing happens before the handler and buttons exist.
                if (titleJsButtons != null && titleJsButtons.size() > 0 && mNavigationBarJsHandler != null) {
                    for (JsButton button : titleJsButtons) {
                        String callbackHandlerName = button.getCallbackHandlerName();
                        if (titleMiddleClickHandler.equalsIgnoreCase(callbackHandlerName)) {
                            mNavigationBarJsHandler.clickButton(button);
                            break;
                        }
                    }
                }
            }
        });

        mWebViewToolbar.setTitleLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same matching as the middle title, using titleLeftClickHandler.
                if (titleJsButtons != null && titleJsButtons.size() > 0 && mNavigationBarJsHandler != null) {
                    for (JsButton button : titleJsButtons) {
                        String callbackHandlerName = button.getCallbackHandlerName();
                        if (titleLeftClickHandler.equalsIgnoreCase(callbackHandlerName)) {
                            mNavigationBarJsHandler.clickButton(button);
                            break;
                        }
                    }
                }
            }
        });

        mWebViewToolbar.setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same matching as the middle title, using titleRightClickHandler.
                if (titleJsButtons != null && titleJsButtons.size() > 0 && mNavigationBarJsHandler != null) {
                    for (JsButton button : titleJsButtons) {
                        String callbackHandlerName = button.getCallbackHandlerName();
                        if (titleRightClickHandler.equalsIgnoreCase(callbackHandlerName)) {
                            mNavigationBarJsHandler.clickButton(button);
                            break;
                        }
                    }
                }
            }
        });
        // The margin starts as the toolbar height in pixels. On KitKat and later the toolbar is
        // stretched to also cover the translucent status bar, and the margin takes that taller
        // height. For example, at density 3, 44 dp is 132 px; with a 72 px status bar, both the
        // toolbar height and the margin become 204 px.
        mContentLayoutMargin = DisplayUtils.dpToPx(mContext, NAVIGATION_BAR_HEIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTranslucentStatusBar(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mWebViewToolbar
                    .getLayoutParams();
            layoutParams.height = mContentLayoutMargin
                    + gz.calrovia.weidong.utils.DisplayUtils.getStatusBarHeight((Context) this);
            mWebViewToolbar.setStatusBarHeight(gz.calrovia.weidong.utils.DisplayUtils
                    .getStatusBarHeight((Context) this));
            mWebViewToolbar.setLayoutParams(layoutParams);
            mContentLayoutMargin = layoutParams.height;
        }

    }

    @Override
    public void onRefresh() {
        syncDeviceData(pullToRefreshType);
    }

    protected void setRefreshing(boolean b) {
        // Depends on initViews having found the pull-refresh layout.
        webViewPullRefreshLayout.setRefreshing(b);
    }

    /**
     * Restores the look every page starts from. It clears the page's transition, right buttons and
     * title buttons, resets the toolbar style and the default top margin (toolbar plus status bar
     * height), then reapplies mTitle. It is called in onCreate, when the page turns auto-reset on,
     * and after a different http page finishes.
     */
    public void setDefaultStyle() {
        mJsTransition = null;
        mJsButtons = null;
        titleJsButtons = null;
        lastIsDark = false;
        StatusBarUtils.setDarkMode(this, true);
        mWebViewToolbar.resetStyle();
        // White becomes the start color that any later scroll transition blends from.
        lastStartColor = ContextCompat.getColor(mContext, R.color.white);
        mContentLayoutMargin = DisplayUtils.dpToPx(mContext, NAVIGATION_BAR_HEIGHT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mContentLayoutMargin += gz.calrovia.weidong.utils.DisplayUtils
                    .getStatusBarHeight((Context) this);
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content_layout
                .getLayoutParams();
        layoutParams.topMargin = mContentLayoutMargin;
        content_layout.setLayoutParams(layoutParams);
        setHeader_Title(mTitle);

    }

    @Override
    public boolean handlerSetTitle(JsTitle title) {
        // Applies all four title fields exactly as the page sent them.
        mWebViewToolbar.setSubTitleTv(title.getSubTitle());
        mWebViewToolbar.setTitleTv(title.getTitle());
        mWebViewToolbar.setTitleLeftImage(title.getTitleLeftImage());
        mWebViewToolbar.setTitleRightImage(title.getTitleRightImage());
        return true;
    }

    @Override
    public boolean handlerSetNavigationBarColor(@ColorInt int startColor) {
        // The same color tints the refresh header and becomes the start color for later
        // transitions.
        setHeaderBackground(startColor);
        webViewPullRefreshLayout.setRefreshHeaderBackgroundColor(startColor);
        lastStartColor = startColor;
        return true;
    }

    private int mContentLayoutMargin;
    ViewGroup.MarginLayoutParams mContentLayoutParams;

    @Override
    public boolean handlerSetWebViewTopPadding(float padding) {
        // Any padding whose magnitude is 5000 or more means reset. On KitKat and later, the margin
        // returns to the toolbar plus status bar height, so both -6000 and 5000 reset it. Below
        // KitKat nothing changes, but true is still returned.
        if (Math.abs(padding) >= 5000) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mContentLayoutMargin = DisplayUtils.dpToPx(mContext, NAVIGATION_BAR_HEIGHT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mContentLayoutMargin += gz.calrovia.weidong.utils.DisplayUtils
                            .getStatusBarHeight((Context) this);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content_layout
                        .getLayoutParams();
                layoutParams.topMargin = mContentLayoutMargin;
                content_layout.setLayoutParams(layoutParams);
                return true;
            } else {
                return true;
            }
        }
        // Otherwise the value becomes the top margin in raw pixels, truncated toward zero, so 88.9
        // gives 88. Below KitKat this request returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content_layout
                    .getLayoutParams();
            layoutParams.topMargin = (int) padding;
            content_layout.setLayoutParams(layoutParams);
            return true;
        }
        return false;
    }

    @Override
    public boolean handlerSetNavigationBarTintColorType(boolean isDarkMode) {
        // The mode is remembered so setJsTransition can fall back to it while the scroll is below
        // halfway.
        setStatusBarDarkIcon(isDarkMode);
        lastIsDark = isDarkMode;
        return false;
    }

    @Override
    public boolean handlerSetBarLineHidden(boolean hidden) {
        mWebViewToolbar.setBarLineHidden(hidden);
        return true;
    }

    @Override
    public boolean handlerNavigationBarConfig(boolean autoResetToDefaultConfigWhtenOpenLink) {
        // Turning auto-reset on also resets the style at once. Turning it off keeps the current
        // page's style across later page loads.
        mAutoResetToDefaultConfigWhtenOpenLink = autoResetToDefaultConfigWhtenOpenLink;
        if (mAutoResetToDefaultConfigWhtenOpenLink) {
            setDefaultStyle();
        }
        return true;
    }

    @Override
    public void setStatusBarDarkIcon(boolean isDark) {
        // Status bar icons and toolbar style always switch together.
        StatusBarUtils.setDarkMode(this, isDark);
        mWebViewToolbar.setStyle(isDark);
    }

    @Override
    public boolean handlerSetNavigationBarScrollingTransition(JsTransition jsTransition) {
        // The transition's start color is overwritten with the toolbar's current color, whatever
        // the page sent. It is applied at once for the current scroll position.
        mJsTransition = jsTransition;
        if (mJsTransition != null) {
            mJsTransition.setStartColor(lastStartColor);
        }
        setJsTransition();
        return true;
    }

    /**
     * Blends the toolbar and refresh header from the start color toward the final color by scroll
     * position over the transition distance. Nothing happens without a final color. The WebView
     * scroll listener calls it on every scroll.
     */
    protected void setJsTransition() {
        if (mJsTransition != null && mJsTransition.getFinalColor() != null) {
            int toColor = mJsTransition.getFinalColor().toColor();
            // The distance is in pixels. For example, 100 dp at density 2 is 200 px. A scroll of
            // 120 px gives a ratio of 0.6 and selects the page's final icon mode; at 80 px the
            // ratio is 0.4 and the icons revert to lastIsDark.
            float distance = DisplayUtils.dpToPx((float) mJsTransition.getScrollDistance());
            float viewScrollY = mWebView.getViewScrollY();
            int color = GradientColorUtils.blendColors(
                    mJsTransition.getStartColor(),
                    toColor, distance, viewScrollY);
            // With a zero distance, any positive scroll gives an infinite ratio and selects the
            // transition's mode. Zero scroll gives NaN, which compares false.
            if (viewScrollY / distance > 0.5f) {
                setStatusBarDarkIcon(mJsTransition.isDark());
            } else {
                setStatusBarDarkIcon(lastIsDark);
            }
            setHeaderBackground(color);
            webViewPullRefreshLayout.setRefreshHeaderBackgroundColor(color);
        }
    }

    /**
     * 设置右侧工具栏
     */
    protected void setJsButtons() {
        // Both right buttons are hidden when the page sends no buttons.
        if (mJsButtons == null || mJsButtons.isEmpty()) {
            mWebViewToolbar.hideRightButton();
            mWebViewToolbar.hideRight2Button();
            return;
        }
        // A null first entry hides only the first button. The first button always shows its title,
        // plus its image when it has a URL. The second button shows either its title or its image,
        // never both.
        JsButton button = mJsButtons.get(0);
        if (null == button) {
            mWebViewToolbar.hideRightButton();
        } else {
            if (TextUtils.isEmpty(button.getImageUrl())) {
                mWebViewToolbar.setRightTextView(button.getTitle());
            } else {
                mWebViewToolbar.setRightTextView(button.getTitle());
                mWebViewToolbar.setRightImageView(button.getImageUrl());
            }
        }

        if (mJsButtons.size() >= 2) {
            JsButton button2 = mJsButtons.get(1);
            if (null == button2) {
                mWebViewToolbar.hideRight2Button();
            } else {
                if (TextUtils.isEmpty(button2.getImageUrl())) {
                    mWebViewToolbar.setRight2TextView(button2.getTitle());
                } else {
                    mWebViewToolbar.setRight2ImageView(button2.getImageUrl());
                }
            }
        } else {
            mWebViewToolbar.hideRight2Button();
        }
    }

    @Override
    public boolean handlerSetNavigationBarButtons(List<JsButton> buttons) {
        // The list is stored and shown at once; the right button listeners read it when tapped.
        mJsButtons = buttons;
        setJsButtons();
        return true;
    }

    @Override
    public boolean handlerNavigationBarTitleEvent(List<JsButton> buttons) {
        // The buttons are only stored here. The title click listeners read them when tapped.
        titleJsButtons = buttons;
        return true;
    }

    @Override
    public boolean handlerShowNavigationBarMenu(JsMenu menu) {
        // The menu drops down from the toolbar's right menu view.
        showPopupWindow(mWebViewToolbar.getRightMenuView(), menu);
        return true;
    }

    @Override
    public boolean handlerPopViewController() {
        finish();
        return true;
    }

    @Override
    public boolean handlerPopToRootViewController() {
        // Hands a new JumpAction to the shared jump manager. This screen itself is not finished
        // here.
        JumpAction action = new JumpAction("", mContext);
        JumpActionManager.getInstance().execute(action);
        return true;
    }

    @Override
    protected void setHeader_LeftClickListener(View.OnClickListener listener) {
        mWebViewToolbar.setLeftClickListener(listener);
    }

    @Override
    protected void setHeader_RightClickListener(View.OnClickListener listener) {
        mWebViewToolbar.setRightClickListener(listener);
    }

    @Override
    protected void setHeaderBackground(int id) {
        mWebViewToolbar.setBackgroundColor(id);
        content_layout.setBackgroundColor(id);
    }

    @Override
    protected void setHeader_LeftImage(int id) {
        mWebViewToolbar.setLeftImageView(id);
    }

    @Override
    protected void setHeader_LeftText(String text) {
        mWebViewToolbar.setLeftTextView(text);
    }

    @Override
    protected void setHeader_RightText(int resId) {
        mWebViewToolbar.setRightTextView(getStringById(resId));
    }

    @Override
    protected void setHeader_RightImage(int resId) {
        mWebViewToolbar.setRightImageView(resId);
    }

    @Override
    protected void setHeader_Title(int resId) {
        mWebViewToolbar.setTitleTv(getStringById(resId));
    }

    @Override
    public void setHeader_Title(String title) {
        mWebViewToolbar.setTitleTv(title);
    }

    private void onLeftClick() {
        finishPressed();

    }

    public void finishPressed() {
        // Taps that arrive while a close is pending are ignored until finish releases the lock.
        if (finishLock) {
            return;
        }
        finishLock = true;
        // If the page registered an event handler, it receives EVENT_TYPE_FINISH. Its answer
        // cancels the 500 ms fallback and finishes at once; without an answer, the fallback
        // finishes. With no handler registered, the screen finishes immediately.
        if (!TextUtils.isEmpty(mEventCallHandlerName)) {
            mWebView.postDelayed(mFinishRunnable, 500);
            mWebView.callHandler(mEventCallHandlerName, String.valueOf(EVENT_TYPE_FINISH), new CallBackFunction() {
                @Override
                public void onCallBack(Object data) {
                    mWebView.removeCallbacks(mFinishRunnable);
                    mFinishRunnable.run();
                }
            });
        } else {
            finish();
        }

    }

    @Override
    public void finish() {
        // The lock is released after super.finish, so it never stays set after a finish.
        super.finish();
        finishLock = false;
    }

    @Override
    public void onBackPressed() {
        // Back navigates within the web history first. Only when there is no history, or no
        // WebView, does it start the close sequence.
        if (mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finishPressed();
            }
        } else {
            finishPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the WebView after the base class has handled it.
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void onRightClick() {
        // The right button's tap reaches the title script interface before any page button is
        // clicked.
        mTitleJavaScriptInter.onRightTextClick();
    }

    protected void clearRightClick() {
    }

    @Override
    protected void setHeader_RightText(String text) {
        mWebViewToolbar.setRightTextView(text);
    }

    protected void addJavascriptInterface(BaseLSJavascriptInterface javascriptInterface) {
        // Null is ignored. Each added interface is bound at once and remembered so onDestroy can
        // unbind it.
        if (javascriptInterface != null) {
            mBaseLSJavascriptInterfaces.add(javascriptInterface);
            javascriptInterface.bindWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the page asked to refresh after the user returns, an enabled pull layout shows its
        // refreshing state; otherwise the sync starts directly. In every case onShow then notifies
        // the page logic handler.
        if (shouldRefreshAfterBack) {
            if (webViewPullRefreshLayout.isEnabled()) {
                setRefreshing(true);
            } else {
                onRefresh();
            }
        }
        onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The page is told it is hidden before the base class stops.
        onHideOrClose();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The layout listener is removed and the WebView torn down before super.onDestroy.
        // Exceptions during teardown are printed, so unregistering the sync observers and the base
        // cleanup still run.
        content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        try {
            // Each interface is unbound before the list is cleared.
            for (int i = 0; i < mBaseLSJavascriptInterfaces.size(); i++) {
                mBaseLSJavascriptInterfaces.get(i).unbindWebView();
            }

            mBaseLSJavascriptInterfaces.clear();
            mWebView.setVisibility(View.GONE);
            mWebView.evaluateJavascript(null, "", "text/html", "utf-8", null);
            mWebView.destroyWebView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (webViewSyncManager != null) {
            webViewSyncManager.unregisterObservers();
        }
        super.onDestroy();
    }

    public void initViews() {
        awv_error_ll = findViewById(R.id.awv_error_ll);
        // The reload link clears the failure state through onNetworkErrorReload.
        findViewById(R.id.tv_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNetworkErrorReload(view);
            }
        });
        webviewLayout = findViewById(R.id.webviewLayout);
        mVideoContainer = (FrameLayout) findViewById(R.id.videoContainer);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading_web);
        mWebView = (LSWebView) findViewById(R.id.webview);
        webViewPullRefreshLayout = (PullRefreshLayout) findViewById(R.id.webView_pull_refresh_layout);
        webViewPullRefreshLayout.setOnRefreshListener(this);
        // When on-screen soft keys are present, the content layout's bottom margin is set to zero.
        if (hasSoftKeys(this)) {
            isHasSoftKeys = true;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content_layout
                    .getLayoutParams();
            layoutParams.bottomMargin = 0;
            content_layout.setLayoutParams(layoutParams);
        }
        // The refresh header starts white, matching the default toolbar color.
        webViewPullRefreshLayout
                .setRefreshHeaderBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
    }

    protected void loadUrl(String url) {
        // Cookies are set before every load, then the URL is logged.
        setCookie();
        LogWriter.writeLog("" + url);
        mWebView.loadUrl(url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        // Order: user agent and callback listener first, then the script interfaces, settings,
        // cookies and bridge handlers.
        ViewUtils.setWebViewUserAgent((Context) this, mWebView);
        mWebView.setListener(this);
        mTitleJavaScriptInter = new NavigationBarJavaScriptInterface(mContext, mWebView);
        mTitleJavaScriptInter.setDelegate(this);
        addJavascriptInterface(mTitleJavaScriptInter);

        mGeneralEventJavaScriptInterface = new GeneralEventJavaScriptInterface(mContext, mWebView);
        addJavascriptInterface(mGeneralEventJavaScriptInterface);

        mVideoJs = new VideoJs(mContext, mWebView);
        mVideoJs.setDelegate(this);
        addJavascriptInterface(mVideoJs);
        mHyBirdJavaScriptInter = new HybridJavaScriptInterface(mContext, mWebView);
        addJavascriptInterface(mHyBirdJavaScriptInter);
        setWebSetting();
        // 设置cookie
        setCookie();
        // 添加js接口
        addBridgeJs();
        // Every scroll of the WebView re-evaluates the toolbar color transition.
        mWebView.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        setJsTransition();
                    }
                });
        // If the device is offline at startup, the load is marked failed and the error view is
        // shown before any URL loads. onPageFinished keeps the error view up until a reload.
        if (!NetworkUtil.isNetworkAvailable()) {
            isLoadFail = true;
            showError(true);
        }
    }

    private void setWebSetting() {
        WebSettingsWrapper webSetting = mWebView.getSettings();
        // With no settings object, nothing is configured.
        if (webSetting == null)
            return;
        webSetting.setSaveFormData(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setDatabaseEnabled(true);
        WebSettingsWrapper settings = mWebView.getSettings();
        settings.setSupportZoom(true); // 支持缩放

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content compatibility mode exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    protected void addBridgeJs() {
        // Every bridge handler is built against this WebView, and those given this class receive
        // its delegate callbacks. Only four handler references are kept for later calls; the
        // others are not stored.
        mNavigationBarJsHandler = new NavigationBarJsHandler(mWebView, this);
        mShowAlertViewJsHandler = new ShowAlertViewJsHandler(mWebView, null);
        mReportEventHandler = new ReportEventHandler(mWebView, this);
        new ShareJsHandler(mWebView, null);
        new ThirdWebsiteJsHandler(mWebView, null);
        new H5LogJsHandler(mWebView, null);
        commonLogicJsHandler = new CommonLogicJsHandler(mWebView, this);
        new PpgJsHandler(mWebView, null);
        new SmallGoalJsBridge(mWebView, this);
        new MessageCenterJsHandler(mWebView, this);
        new CommonDataJsHandler(mWebView, this);
        new JumpMiniProgramHandler(mWebView, this);
    }

    protected void setCookie() {
        // Cookies are applied through the shared WebView manager.
        LSWebViewManager.setCookie(mWebView);
    }

    @Override
    protected void onNetworkErrorReload(View view) {
        // Clears the failure, shows the web content again, then stops any load in progress. The
        // reload link calls it, and so does a finished sync when reload is set.
        super.onNetworkErrorReload(view);
        isLoadFail = false;
        showError(false);
        mWebView.stopLoading();
    }

    @Override
    public boolean onConsoleMessage(String message) {
        // Console messages are not consumed here.
        return false;
    }

    @Override
    public void onJsTitleTextChange(final String title) {
        // Script callbacks are posted to the UI thread before they touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (title != null) {
                    // Storing mTitleText lets later document titles through onReceivedTitle.
                    // Clearing mTitle means a later setDefaultStyle applies an empty title instead
                    // of the old one.
                    mTitleText = title;
                    mTitle = "";
                    setHeader_Title(title);
                }
            }
        });
    }

    @Override
    public void onJsRightTextChange(final String rightText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rightText != null) {
                    setHeader_RightText(rightText);
                }
                // The right image is cleared even when the text is null.
                mWebViewToolbar.setRightImageView(0);
            }
        });
    }

    @Override
    protected void setHeader_RightTextVisibility(int visibility) {
        mWebViewToolbar.setRightTextViewVisibility(visibility);
    }

    @Override
    public final void onJsRightImageChange(final String resName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A right image replaces the right text, which is hidden.
                setHeader_RightTextVisibility(View.GONE);
                mWebViewToolbar.setRightImageView(resName);
            }
        });
    }

    private void showImageByUri(String imageUri, ImageView imageView) {
        // With the localImage scheme, the URI host is used as the icon name; for example, a host
        // of share looks up "share". Any other scheme is loaded through ImageUtils. An empty URI
        // or one with no scheme leaves the view untouched.
        Uri uri = TextUtils.isEmpty(imageUri) ? null : Uri.parse(imageUri);
        if (!TextUtils.isEmpty(imageUri) && uri != null) {
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return;
            }
            if (scheme.equalsIgnoreCase("localImage")) {
                String resName = uri.getHost();
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(getImgResidByName(resName));
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageUtils.displayImage2(imageUri, imageView);
            }
        }
    }

    public int getImgResidByName(String iconName) {
        return ImageUtils.getDefaultIcon(iconName);
    }

    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Returning false for an empty URL leaves it to the WebView.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Mall entry URLs are consumed without loading, and currentUrl is not updated.
        if (JumpActionManage.isYouzanMallEntry(url)) {
            return true;
        }
        currentUrl = url;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only URLs with a scheme are checked further. URLs without one load normally.
        if (scheme != null) { // 有值再跳转，防止出错
            String lowerCaseScheme = scheme.toLowerCase();
            // The scheme is lowercased and tested with contains. A scheme containing the
            // lswearable constant is parsed by the jump manager instead of being loaded.
            if (lowerCaseScheme.contains(JumpActionManage.lswearable)) {
                LogicServices.getInstance().getJumpActionManager()
                        .parseLswearableScheme(mContext, uri);// 对指令进行解析
                return true;
            }
            // 对于非http链接弹出提示，并提供外部浏览器打开
            if (!lowerCaseScheme.contains("http")) {
                openSchemeTips(uri);
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出提示界面
     */
    private void openSchemeTips(final Uri uri) {
        // On confirm, the dialogs are reset and the URI is opened with ACTION_VIEW. Any failure to
        // start it, such as no matching app, is swallowed.
        DialogHelper.getInstance().showConfirmDialog(
                new DialogConfig.Builder(mContext)
                        .setMessage(getStringById(R.string.webview_jump_tips))
                        .setCancelText(getStringById(R.string.common_cancel))
                        .setConfirmText(getStringById(R.string.common_submit))
                        .setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogHelper.getInstance().resetDialogs();
                                try {
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                    startActivity(intent);
                                } catch (Throwable ignored) {
                                }

                            }
                        }).build());
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Hidden again in onPageFinished.
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        Log.e(TAG, "onPageFinished: " + url);
        // The spinner and loading bar stop for every finished load, including those that return
        // early below.
        setRefreshing(false);
        loadingBar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        if (scheme == null) {
            return;
        }
        // Reset rule, traced: the first page finishes and only clears isFirst. A later finish of
        // the same URL does nothing. A different URL resets the style, but only while auto-reset
        // is on.
        if (scheme.toLowerCase().contains("http")) {
            if (!isFirst && mAutoResetToDefaultConfigWhtenOpenLink) {
                if (lastUrl == null || !lastUrl.equalsIgnoreCase(url)) {
                    // The reset is posted so it runs after this callback returns.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            setDefaultStyle();
                        }
                    });
                }
            }
            isFirst = false;
        }
        // A failed load keeps the error view showing.
        if (!isLoadFail) {
            showError(false);
        }
        // Recorded for every finished load with a scheme, not only http pages.
        lastUrl = url;
        lastUrlTime = System.currentTimeMillis();
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        Log.e(TAG, "" + errorCode + " desc=" + description);
        // Failures of mall entry URLs are ignored.
        if (JumpActionManage.isYouzanMallEntry(failingUrl)) {
            return;
        }
        // The contains test means a failing URL that extends the current one, for example with an
        // added query string, still shows the error view. Failures of unrelated URLs, or any
        // failure before shouldOverrideUrlLoading has set currentUrl, leave the page showing.
        if (!TextUtils.isEmpty(failingUrl) && !TextUtils.isEmpty(currentUrl)
                && failingUrl.contains(currentUrl)) {
            isLoadFail = true;
            showError(true);
            setRefreshing(false);
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        // Titles containing "http" are never shown.
        if (title != null && title.contains("http")) {
            return;
        }
        // A document title is shown only after script has set a title and only while isUseWebTitle
        // is true.
        if (!TextUtils.isEmpty(mTitleText) && isUseWebTitle) {
            setHeader_Title(title);
        }
    }

    /**
     * Rows for the navigation bar popup menu. getItem and getItemId are not used by the click
     * handler, which passes only the position.
     */
    public class MenuItemAdapter extends BaseAdapter {
        private List<MenuItem> menuItems;

        public MenuItemAdapter(List<MenuItem> menuItems) {
            this.menuItems = menuItems;
        }

        @Override
        public int getCount() {
            return menuItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A recycled row view is reused when one is provided.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_webview_menu,
                        viewGroup, false);
            }
            MenuItem item = menuItems.get(i);
            TextView tv_text = (TextView) DisplayUtils.findViewById(convertView, R.id.tv_text);
            ImageView iv_icon = (ImageView) DisplayUtils.findViewById(convertView, R.id.iv_icon);
            tv_text.setText(item.getTitle());
            showImageByUri(item.getImageUrl(), iv_icon);
            return convertView;
        }
    }

    private void showPopupWindow(View anchorView, final JsMenu menu) {
        if (anchorView == null) {
            return;
        }
        // A menu without items shows nothing.
        if (menu.getMenuItems() == null) {
            return;
        }
        final List<MenuItem> menuItems = menu.getMenuItems();
        // The window, its list and its click handler are built only on the first call. Later calls
        // show that same window again.
        if (mPop == null) {
            final View contentView = LayoutInflater.from(mContext).inflate(R.layout.group_webview_pop, null);
            LinearLayout ll_layout = (LinearLayout) contentView.findViewById(R.id.ll_layout);
            // With fewer than five items, the list height is the item count times margin_50. For
            // example, 3 items with margin_50 at 150 px gives 450 px. With five or more items, the
            // layout's own height stays.
            if (menuItems.size() < 5) {
                LinearLayout.LayoutParams linearParams =
                        (LinearLayout.LayoutParams) ll_layout.getLayoutParams();
                linearParams.height = menuItems.size() * mContext.getResources().getDimensionPixelOffset(R.dimen.margin_50);
                ll_layout.setLayoutParams(linearParams);
            }
            mPop = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            ListView listView = (ListView) contentView
                    .findViewById(R.id.listview);
            listView.setAdapter(new MenuItemAdapter(menuItems));

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // The popup is dismissed before the chosen position is forwarded to the
                    // navigation bar handler.
                    mPop.dismiss();
                    mNavigationBarJsHandler.clickMenuItem(menu, position);
                }
            });
            mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The popup is shifted left by the menu's trailing padding.
        mPop.showAsDropDown(anchorView, -menu.getTrailingPadding(), 0);
    }

    /**
     * 是否有虚拟按键
     */
    private boolean isHasSoftKeys = false;

    private HashMap<String, Integer> mUrlTitleColor = new HashMap<String, Integer>();

    /**
     * 布局变化回调，检测虚拟按键状态是否改变
     */
    @Override
    public void onGlobalLayout() {
        // Layout passes before the first posted runnable has run are ignored.
        if (!mLayoutComplete) {
            return;
        }
        Logger.d("jordan ", "onGlobalLayout");
        boolean hasSoftKeys = hasSoftKeys(this);
        // Only a change in whether soft keys are present does anything. The layout params are
        // cached once, and the content layout is asked to lay out again.
        if (hasSoftKeys == isHasSoftKeys) {
            return;
        }
        isHasSoftKeys = hasSoftKeys;
        if (mContentLayoutParams == null) {
            mContentLayoutParams = (ViewGroup.MarginLayoutParams) content_layout.getLayoutParams();
        }
        content_layout.requestLayout();
    }

    private void showError(boolean isShow) {
        // Routes to the two overrides below.
        if (isShow) {
            showNetworkErrorView();
        } else {
            dismissNetworkErrorView();
        }
    }

    @Override
    public void showNetworkErrorView() {
        // INVISIBLE keeps the web area's space in the layout while the error view shows.
        webViewPullRefreshLayout.setVisibility(View.INVISIBLE);
        awv_error_ll.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissNetworkErrorView() {
        webViewPullRefreshLayout.setVisibility(View.VISIBLE);
        awv_error_ll.setVisibility(View.GONE);
    }

    @Override
    public void onFullscreen() {
        // Toggles based on the current orientation. Portrait switches to landscape with fullscreen
        // and no layout limits; any other orientation clears both flags and returns to portrait.
        // Entering and leaving a custom view both call it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns every descendant depth-first, each child before its own children, and may hide
     * TextViews depending on their text. A view that is not a group returns an empty list.
     */
    public List<View> getAllChildViews(View view) {
        List<View> allChildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                if (viewchild instanceof TextView) {
                    TextView tv = (TextView) viewchild;
                    if (tv.getText() != null) {
                        String str = tv.getText().toString();
                        if (str.contains("") || str.contains("") || str.contains("download")) {
                            tv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                allChildren.add(viewchild);
                //再次 调用本身（递归）
                allChildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allChildren;
    }

    @Override
    public void onShowCustomView(View view, Object customViewCallback) {
        // The callback of either WebView flavor is kept for onHideCustomView. Only the X5 path
        // also walks the custom view's tree.
        if (customViewCallback != null) {
            if (customViewCallback instanceof WebChromeClient.CustomViewCallback) {
                mCustomViewCallback = (WebChromeClient.CustomViewCallback) customViewCallback;
            }
            if (customViewCallback instanceof IX5WebChromeClient.CustomViewCallback) {
                mX5CustomViewCallback = (IX5WebChromeClient.CustomViewCallback) customViewCallback;
                getAllChildViews(view);
            }
        }
        onFullscreen();

        // The web content is hidden while the custom view fills the video container.
        webviewLayout.setVisibility(View.GONE);// 隐藏webview
        mVideoContainer.setVisibility(View.VISIBLE);// show video container
        mVideoContainer.addView(view);// 自定义视图添加到容器中
    }

    @Override
    public void onHideCustomView() {
        // onFullscreen toggles back, leaving landscape fullscreen.
        onFullscreen();

        webviewLayout.setVisibility(View.VISIBLE);
        mVideoContainer.removeAllViews();
        mVideoContainer.setVisibility(View.GONE);

        // Each stored callback is notified once and then cleared.
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }

        if (mX5CustomViewCallback != null) {
            mX5CustomViewCallback.onCustomViewHidden();
            mX5CustomViewCallback = null;
        }
    }

    @Override
    public boolean handlerRegisterWebViewEventDelegate(String eventName) {
        // Stored for finishPressed. Registering an empty name restores immediate finishing.
        mEventCallHandlerName = eventName;
        return false;
    }

    @Override
    public void handlerEventReport(List<Map<String, Object>> eventReport) {
        // A null or empty list does nothing. Each event_id is cast to String, so a value of
        // another type throws ClassCastException, and a missing id passes null.
        if (eventReport != null && eventReport.size() > 0) {
            for (int i = 0; i < eventReport.size(); i++) {
                Map<String, Object> eventMap = eventReport.get(i);
                Object id = eventMap.get("event_id");
                String eventId = (String) id;
                addEventReport(eventId, eventMap);
            }
        }

    }

    @Override
    public void handleSetWebViewPullToRefresh(JsWebViewPullToRefreshData jsWebViewPullToRefreshData) {
        if (webViewPullRefreshLayout != null) {
            // Enabled state is applied only when the layout exists. reload is true only when the
            // page sends exactly 1, so 2 gives false.
            webViewPullRefreshLayout.setEnabled(jsWebViewPullToRefreshData.isEnabled());
        }
        pullToRefreshType = jsWebViewPullToRefreshData.getRefreshType();
        reload = jsWebViewPullToRefreshData.getReload() == 1;
    }

    @Override
    public void handleSetRefreshDataForSilentAuto(JsRefreshDataForSilentAuto jsRefreshDataForSilentAuto) {
        // A silent-auto request stores its type and starts a sync at once.
        refreshType = jsRefreshDataForSilentAuto.getRefreshType();
        syncDeviceData(refreshType);
    }

    @Override
    public boolean handlerPushViewControllerDelegate(JsPushConfig jsPushConfig) {
        // A null config leaves the earlier setting unchanged.
        if (jsPushConfig != null) {
            shouldRefreshAfterBack = jsPushConfig.isShouldRefreshWebViewControllerAfterBack();
        }
        return true;
    }

    public void setRefreshHint(String text) {
        webViewPullRefreshLayout.setRefreshHint(text);
    }

    public void onShow() {
        // Called from onResume and after a sync that does not reload.
        commonLogicJsHandler.onShow();
    }

    public void onHideOrClose() {
        // Both script-side listeners are told the screen is hidden. onStop calls this.
        mHyBirdJavaScriptInter.onHideOrClose();
        commonLogicJsHandler.onHideOrClose();
    }

    @Override
    public void handleAddLocalPush(List<AddLocalPushJsEntity> list) {
        // A null list is ignored. Otherwise the entries are converted and passed to the small goal
        // manager to schedule.
        if (list != null) {
            SmallGoalManager.getInstance().openLocalPush(SmallGoalData.convertListFromAddLocalPushJsEntity(list));
        }
    }

    @Override
    public void handleRemoveLocalPush(RemoveLocalPushJsEntity removeLocalPushJsEntity) {
        // A null request is ignored. Otherwise it is converted and passed to the small goal
        // manager to cancel.
        if (removeLocalPushJsEntity != null) {
            SmallGoalManager.getInstance().closeLocalPush(SmallGoalData.convertFromRemoveLocalPushJsEntity(removeLocalPushJsEntity));
        }
    }

    /**
     * Without the sync helper nothing happens. After the sync, reload set means the page reloads
     * through onNetworkErrorReload; otherwise onShow runs and the spinner stops. The reload path
     * leaves the spinner to onPageFinished.
     */
    private void syncDeviceData(int refreshType) {
        if (webViewSyncManager != null) {
            webViewSyncManager.startSync(refreshType, new DeviceSyncHelper.SyncCallback() {
                @Override
                public void onSyncFinished() {
                    if (reload) {
                        onNetworkErrorReload(mWebView);
                    } else {
                        onShow();
                        setRefreshing(false);
                    }
                }
            });
        }
    }

    @Override
    public void onJsShowMenuListenre(NavigationBarJavaScriptInterface.MenuItems menuItems) {
    }
}
