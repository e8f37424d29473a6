/*
 * Builds the web engine for an LSWebView from the user's app config, where type 1 selects X5 and
 * type 0 the system WebView. Each engine's layout is inflated straight into the container and the
 * view found there is wrapped in its adapter. An X5 inflation failure is reported and retried as
 * the system engine; a system failure is reported, shows a dialog offering the system settings,
 * and yields null, which LSWebView treats as having no engine.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.crash.DbCrashHandler;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.webview.adapter.BaseWebViewAdapter;
import gz.calrovia.weidong.ui.view.webview.adapter.SystemWebViewAdapter;
import gz.calrovia.weidong.ui.view.webview.adapter.X5WebViewAdapter;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.SystemUtil;

public class LSWebViewFactory {
    private static boolean useX5;

    /**
     * Both buttons clear DialogHelper's dialogs and finish the hosting activity unless it is a
     * MainActivityNew; the second also opens the system settings first.
     */
    private static void showUpdateErrorDialog(final Context context) {
        PreferenceUtil.getBooleanOrDefault(ApplicationHolder.getApplication(), "key_show_error_dialog", false);
        String content = context.getString(R.string.setting_webview_error_upate);


        View.OnClickListener ls1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
                if (context instanceof Activity && !(context instanceof MainActivityNew)) {
                    ((Activity) context).finish();
                }
            }
        };

        View.OnClickListener ls2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
                SystemUtil.openSettings(context);
                if (context instanceof Activity && !(context instanceof MainActivityNew)) {
                    ((Activity) context).finish();
                }
            }
        };


        DialogHelper.getInstance().showDualButtonDialogWithFlag(context, content, CalroviaApplication.getAppContext().getString(R.string.cancel), CalroviaApplication.getAppContext().getString(R.string.goto_setting), ls1, ls2, false);
    }

    /**
     * Returns null for any type other than 0 or 1 and after a failed system inflation, since that
     * case's break falls through to the final return.
     */
    public static BaseWebViewAdapter createEngine(LSWebView container, ViewConfig config) {
        switch (config.type) {
            // 系统 WebView
            case 0:
                try {
                    LayoutInflater.from(container.getContext()).inflate(R.layout.system_webview, container);
                    android.webkit.WebView webView = (android.webkit.WebView) container.findViewById(R.id.sys_webview);
                    return new SystemWebViewAdapter(webView, container);
                } catch (InflateException e) {
                    DbCrashHandler.getInstance().handleDiskFull(e);
                    showUpdateErrorDialog(container.getContext());
                    break;
                }
            // X5 WebView, 失败时退回系统 WebView
            case 1:
                try {
                    LayoutInflater.from(container.getContext()).inflate(R.layout.x5webview, container);
                    com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) container.findViewById(R.id.x5_webview);
                    return new X5WebViewAdapter(webView, container);
                } catch (InflateException e) {
                    DbCrashHandler.getInstance().handleDiskFull(e);
                    // Mutates the caller's config, so it reads 0 afterwards; the recursion ends
                    // because case 0 never recurses.
                    config.type = 0;
                    return createEngine(container, config);
                }

            default:
                break;
        }
        return null;

    }


    public static BaseWebViewAdapter createEngine(LSWebView container) {
        int type = 0;
        // The X5 flag comes from the current user's app config and is read on every call.
        if (LogicServices.getInstance().getUserManager().getAppConfigProperties().isX5WebView()) {
            type = 1;
        }
        ViewConfig config = new ViewConfig(type);

        // Only the system engine on Lollipop or later opts into whole-document drawing; the
        // platform requires this call before any WebView is created, hence before inflation.
        if (type == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                android.webkit.WebView.enableSlowWholeDocumentDraw();
            } catch (Exception e) {
                // A missing WebView fails at inflation below, which shows the error dialog.
            }
        }

        return createEngine(container, config);
    }

    public @interface Type {
    }

    public static class ViewConfig {
        /**
         * Mutable on purpose: createEngine(container, config) rewrites it from 1 to 0 when falling
         * back from X5.
         */
        public int type;

        public ViewConfig(@Type int type) {
            this.type = type;
        }

    }

}
