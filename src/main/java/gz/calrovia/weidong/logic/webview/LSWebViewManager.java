/*
 * Prepares the X5 web engine and moves login data into web cookies. init runs on a background
 * thread: it clears the engine's old log file and, only when app config enables X5, silences its
 * logging and starts the engine. setCookie builds cookie strings from the current session and
 * passes them to an LSWebView along with a fixed URL. syncX5WebViewCookie copies cookies from the
 * LogWriter cookie store into the X5 CookieManager.
 */
package gz.calrovia.weidong.logic.webview;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.foundation.ApplicationHolder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.utils.TbsLog;
import com.tencent.smtt.utils.TbsLogClient;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.io.File;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：WebView管理类
 */

public class LSWebViewManager {


    /**
     * Each entry becomes one string such as "userId=42;domain=vendor.example;path=/". HashMap
     * iteration order decides the list order, which is unspecified.
     */
    public static void setCookie(LSWebView lsWebView) {
        HashMap<String, String> cookie = new HashMap<>();
        // The token cookie is left out when there is no token, while userId and versionName are
        // always sent.
        if (!StringUtil.isEmpty(UserManager.getInstance().getAccessToken())) {
            cookie.put("accessToken", UserManager.getInstance().getAccessToken());
        }
        cookie.put("userId", String.valueOf(CalroviaApplication.getLoginUserId2()));
        cookie.put("versionName", ApplicationHolder.getAppName());
        ArrayList<String> cookies = new ArrayList<>();
        for (String key : cookie.keySet()) {
            String val = cookie.get(key);
            StringBuffer sb = new StringBuffer();
            sb.append(key + "=" + val + ";");
            sb.append("domain=vendor.example;");
            sb.append("path=/");
            cookies.add(sb.toString());
        }

        // The cookie list is handed to LSWebView's two-argument loadUrl together with the fixed
        // vendor URL.
        lsWebView.loadUrl("//.vendor.example/", cookies);
    }

    /**
     * Returns at once; all work happens on a new thread so that file deletion and engine start-up
     * do not block the caller.
     */
    public static void init(final Context context) {
        new Thread() {

            @Override
            public void run() {
                try {
                    // Deletion sits in its own try so that a failure here still lets the engine
                    // set-up below run.
                    String tbsLogFilePath = TbsLog.getTbsLogFilePath();
                    if (tbsLogFilePath != null) {
                        File file = new File(tbsLogFilePath);
                        file.delete();
                    }
                } catch (Exception e) {
                }
                // super.run() does nothing, as this Thread was made without a Runnable. Throwable
                // is caught so that an error from the SDK only prints a trace instead of ending
                // the process through an uncaught exception.
                try {
                    super.run();
                    if (LogicServices.getInstance().getUserManager().getAppConfigProperties().isX5WebView()) {
                        // Both overrides are empty, so the engine's log output is dropped rather
                        // than written to disk.
                        QbSdk.setTbsLogClient(new TbsLogClient(context) {

                            @Override
                            public void writeLogToDisk() {
                            }

                            @Override
                            public void writeLog(String log) {

                            }
                        });
                        QbSdk.PreInitCallback callback = new QbSdk.PreInitCallback() {

                            @Override
                            public void onViewInitFinished(boolean arg0) {
                                Log.d("app", " onViewInitFinished is " + arg0);
                            }

                            @Override
                            public void onCoreInitFinished() {
                            }
                        };
                        // The application context is passed, not the caller's context, so the
                        // engine holds no reference to a short-lived one.
                        QbSdk.initX5Environment(context.getApplicationContext(), callback);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }

        }.start();
    }

    /**
     * Does nothing when the store has no cookies for the URL. Any exception, such as a malformed
     * url for URI, is swallowed, so the method then leaves the cookie manager as it was.
     */
    public void syncX5WebViewCookie(final Context context, String url) {

        try {

            List<HttpCookie> cookies = LogWriter.getInstance().getCookieStore().getCookies(new URI(url));
            if (cookies == null || cookies.size() <= 0) {
                return;
            }
            // createInstance has to run before CookieSyncManager.getInstance is used below.
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (int i = 0; i < cookies.size(); i++) {
                HttpCookie httpCookie = cookies.get(i);
                if (httpCookie != null) {
                    // HttpCookie.toString gives the name=value form. Every cookie is set under the
                    // same fixed vendor URL, whatever url was looked up.
                    String cookiestring = httpCookie.toString();
                    cookieManager.setCookie("//.vendor.example/", cookiestring);
                }
            }
            // Below Lollipop the old sync manager writes cookies out; newer systems use
            // CookieManager.flush instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        } catch (Exception e) {
        }
    }


}
