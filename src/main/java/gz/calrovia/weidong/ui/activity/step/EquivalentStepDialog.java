/*
 * Shows a full-screen, translucent dialog that loads a help web page over a blurred copy of the
 * caller's screen, with a button that turns on the equivalent-step switch. The constructor sizes
 * the window, then setupViews binds the views and configureWebView installs the web callback and
 * starts the first load. The web callback, the reload button and the offline checks all share
 * loadFailed, so a finished page does not hide an error panel that a failure raised. Turning the
 * switch on goes through the step manager asynchronously. On success the value is stored, the
 * outer listener is told, and a success prompt is shown whose dismissal also closes this dialog.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovia.common.PreferenceUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.manager.MobileStepSwitchListener;
import gz.calrovia.weidong.logic.webview.LSWebViewManager;
import gz.calrovia.weidong.logic.webview.handler.entity.JsTipsData;
import gz.calrovia.weidong.ui.view.chart.BlurringView;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewCallback;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.NetworkUtil;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.ToastUtils;

public class EquivalentStepDialog extends Dialog {

    private Context context;
    private LSWebView webView;
    private ProgressBar loadingBar;
    private TextView reloadButton;
    private View errorLayout;
    /**
     * Only shown if the layout has it; blurBackground checks it for null.
     */
    private BlurringView blurringView;
    /**
     * Optional outer listener, told only after the switch has been set successfully; failures are
     * not passed on to it.
     */
    private MobileStepSwitchListener listener;
    /**
     * Supplies the page URL and the close token that shouldOverrideUrlLoading matches against.
     */
    private JsTipsData tipsData;
    private TextView stepEquivalentButton;
    /**
     * Records that the current load failed, so onPageFinished leaves the error panel visible
     * instead of hiding it.
     */
    private boolean loadFailed = false;

    public EquivalentStepDialog(Context context, JsTipsData tipsData) {
        super(context, R.style.Transparent2);
        this.context = context;
        setContentView(R.layout.dialog_webview_step);
        Window dialogWindow = this.getWindow();
        // getWindow can return null; in that case the dialog keeps its theme's window size and
        // flags.
        if (null != dialogWindow) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕解析度
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;

            dialogWindow.setAttributes(lp);
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

            // Passing the same flag as value and mask sets only the fullscreen bit and leaves the
            // other flags alone.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(dialogWindow);
        }
        this.tipsData = tipsData;
        // Must run after tipsData is assigned, because configureWebView loads tipsData's URL at
        // once.
        setupViews();
    }

    public void setListener(MobileStepSwitchListener listener) {
        this.listener = listener;
    }

    /**
     * Call after construction; the view's content is drawn blurred behind the dialog, and the call
     * does nothing if the layout has no blurring view.
     */
    public void blurBackground(View bluredView) {
        if (blurringView == null) {
            return;
        }
        blurringView.setBlurredView(bluredView);
    }

    private void setupViews() {
        webView = (LSWebView) findViewById(R.id.webview);
        // A transparent web view lets the blurred layer show through the page.
        webView.setBackgroundColor(0);
        // The views are bound before configureWebView because its offline check and callbacks use
        // errorLayout and loadingBar.
        bindViews();
        configureWebView();
    }

    private void bindViews() {
        blurringView = findViewById(R.id.blurringView);
        loadingBar = findViewById(R.id.pb_loading_web);
        reloadButton = findViewById(R.id.tv_reload);
        errorLayout = findViewById(R.id.awv_error_ll);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReloadClick(v);
            }
        });
        stepEquivalentButton = findViewById(R.id.tvStepEquivalentOpen);
        stepEquivalentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableEquivalentStep();
            }
        });

        // If the switch is already on, the button that enables it is hidden.
        if(LogicServices.getInstance().getStepManager().isStepEquivalentOpen(context)){
            stepEquivalentButton.setVisibility(View.GONE);
        }

    }

    private void enableEquivalentStep() {

        DialogHelper.getInstance().showLoadingWithText(context, ResourceUtil.getInstance().getString(R.string.step_source_setting), true);
        // Requests the switch value 1. The same value is written to preferences only in the
        // success callback, so a failed request leaves the local setting unchanged.
        LogicServices.getInstance().getStepManager().setEquivalentStepSwitch(1, new MobileStepSwitchListener() {
            @Override
            public void onMobileStepSwitchSet() {
                // Clears the loading dialog before the success prompt opens.
                DialogHelper.getInstance().resetDialogs();
                PreferenceUtil.putInt(context, LSConstant.getEquivalentStepSwitchKey(), 1);
                if (listener != null) {
                    listener.onMobileStepSwitchSet();
                }
                showOpenSuccessDialog();
            }

            @Override
            public void onMobileStepSwitchFailed(String message, int code) {
                ToastUtils.showAppToast(message);
                //dismiss progress dialog here.
                DialogHelper.getInstance().resetDialogs();
            }
        });
    }

    private void showOpenSuccessDialog() {
        DialogHelper.getInstance().showLegacyDialog(context,
                ResourceUtil.getInstance().getString(R.string.open_success),
                ResourceUtil.getInstance().getString(R.string.close_equivalent_step_tips),
                ResourceUtil.getInstance().getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                }, true);
        // Attaches to the helper's current dialog, so closing the success prompt also closes this
        // dialog.
        DialogHelper.getInstance().getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //dismiss myself
                DialogHelper.dismissDialog(EquivalentStepDialog.this);
            }
        });

    }

    private void loadContentUrl() {
        webView.loadUrl(tipsData.getContentUrl());
    }

    /**
     * Clears the failure flag and hides the error panel before retrying, so a successful load can
     * finish with the page visible; when offline it marks the load failed again and loads nothing.
     */
    public void onReloadClick(View view) {
        loadFailed = false;
        showError(false);
        // Stops any load still running before the retry starts.
        webView.stopLoading(); //强行停止以前的活动
        if (!NetworkUtil.isNetworkAvailable()) {   //无网络
            loadFailed = true;
            showError(true);
        } else {
            loadContentUrl();
        }
    }

    private void configureWebView() {
        ViewUtils.setWebViewUserAgent(this.getContext(), webView);
        WebSettingsWrapper wSet = webView.getSettings();
        // With no settings the method returns early, so no callback is installed and no page is
        // loaded.
        if (wSet == null) {
            return;
        }
        wSet.setSaveFormData(true);
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setRenderPriority(WebSettings.RenderPriority.HIGH);
        wSet.setDatabaseEnabled(true);
        wSet = webView.getSettings();
        wSet.setSupportZoom(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on.
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wSet.setGeolocationEnabled(true);
        wSet.setDomStorageEnabled(true);

        //设置Cookie
        LSWebViewManager.setCookie(webView);

        WebViewCallback callback = new WebViewCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(String url) {
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                if (tipsData != null) {
                    String closeToken = tipsData.getCloseRequestToken();
                    String endFlag = "DefaultCloseRequestToken";
                    if (!TextUtils.isEmpty(closeToken)) {
                        endFlag = closeToken;
                    }
                    // 检测到任意一个关闭的标识即可关闭
                    if (url.contains(endFlag)) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
                return true;
            }

            @Override
            public void onPageStarted(String url, Bitmap favicon) {
                loadingBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(String url) {
                loadingBar.setVisibility(View.GONE);
                // A failure recorded during this load keeps the error panel showing.
                if (!loadFailed) {
                    showError(false);
                }
            }

            @Override
            public void onReceivedError(int errorCode, String description, String failingUrl) {
                loadFailed = true;
                showError(true);
            }

            @Override
            public void onReceivedTitle(String title) {

            }

            @Override
            public boolean onConsoleMessage(String url) {
                return false;
            }

            @Override
            public void onShowCustomView(View view, Object callback) {

            }

            @Override
            public void onHideCustomView() {

            }
        };
        webView.setListener(callback);
        // When offline, the error panel is shown but the load is still attempted; loadFailed keeps
        // the panel up even if onPageFinished fires.
        if (!NetworkUtil.isNetworkAvailable()) {   //无网络
            showError(true);
            loadFailed = true;
        }
        loadContentUrl();
    }

    /**
     * The web view and the error layout are always shown as opposites: one is visible while the
     * other is gone.
     */
    private void showError(boolean isShow) {
        if (isShow) {
            webView.setVisibility(View.GONE);
        } else {
            webView.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);

    }
}
