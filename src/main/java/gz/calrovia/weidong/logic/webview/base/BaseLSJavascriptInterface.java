/*
 * Base for objects injected into a page so that JavaScript and native code can call each other.
 * bindWebView hands the object to the view; callJsMethod builds a "javascript:" call and runs it
 * on the view's thread; unbindWebView drops the view and delegate, after which posts and calls are
 * skipped. The delegate comes only from setDelegate.
 */
package gz.calrovia.weidong.logic.webview.base;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calrovia.common.Logger;
import com.calrovia.commonlogic.protocolmanager.LogWriter;

import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 向网页文档注入对象基类（C->JS）
 *
 */

public abstract class BaseLSJavascriptInterface<T extends BaseJsDelegate> implements Serializable {

    protected Context mContext;
    /**
     * Null until setDelegate is called and again after unbindWebView.
     */
    protected T mDelegate;
    protected LSWebView mWebView;

    public static final String TAG = "LSJavascriptInterface";

    public abstract String getName();

    public BaseLSJavascriptInterface(Context context, LSWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    public Context getContext() {
        return mContext;
    }

    public void bindWebView() {
        //绑定js交互(注册相关到WebView)
        mWebView.addJavascriptInterface(this);
    }

    /**
     * Once the view is cleared, runOnUiThread and callJsMethod silently drop their work.
     */
    public void unbindWebView() {
        mWebView = null;
        mDelegate = null;
    }

    public void setDelegate(T delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Posts to the view's message queue; nothing runs if the object has been unbound.
     */
    public void runOnUiThread(Runnable runnable) {
        if (null != mWebView) {
            mWebView.post(runnable);
        }
    }

    /**
     * Example: functionName "on Result" with parameters [1, "it's"] builds
     * "javascript:onResult(1,'it\'s')". Numbers go in bare, and every other value, null included,
     * goes in as a quoted string.
     */
    protected void callJsMethod(final String functionName, final List<Object> methodParameters) {
        // Spaces are stripped from the function name, so "on Result" is called as "onResult".
        final String finalMethod = functionName.replace(" ", "");
        if (null == mWebView) {
            return;
        }
        // The script is built and loaded on the view's thread, since WebView calls must come from
        // that thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("javascript:");
                stringBuilder.append(finalMethod);
                stringBuilder.append("(");
                //添加参数
                if (methodParameters != null && methodParameters.size() > 0) {
                    for (int i = 0; i < methodParameters.size(); i++) {
                        Object methodParameter = methodParameters.get(i);

                        //判断参数类型，来决定是否需要加引号
                        if (i > 0) {
                            stringBuilder.append(",");
                        }

                        if (methodParameter instanceof Integer) {
                            stringBuilder.append(((Integer) methodParameter).intValue());
                        } else if (methodParameter instanceof Long) {
                            stringBuilder.append(((Long) methodParameter).longValue());
                        } else if (methodParameter instanceof Float) {
                            stringBuilder.append(((Float) methodParameter).floatValue());
                        } else if (methodParameter instanceof Double) {
                            stringBuilder.append(((Double) methodParameter).doubleValue());
                        } else {
                            // Backslashes are escaped first so that the backslashes added for
                            // quotes and line breaks are not doubled again.
                            stringBuilder.append("'");
                            //转义字符串参数，避免破坏JS语句
                            stringBuilder.append(String.valueOf(methodParameter).replace("\\", "\\\\")
                                    .replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r"));
                            stringBuilder.append("'");
                        }
                    }
                }
                stringBuilder.append(")");

                writeLogToFile("call js code:" + stringBuilder);
                //记录调用JS的记录
                Logger.d(TAG, "call js code:" + stringBuilder);

                // Checked again because unbindWebView may have cleared the view between posting
                // and running.
                if (null != mWebView) {
                    // loadUrl decodes percent escapes in a javascript: URL, so each "%" is sent as
                    // "%25" to reach the script unchanged.
                    mWebView.loadUrl(stringBuilder.toString().replace("%", "%25"));
                }
            }
        });


    }


    /**
     * 用于日志调试
     */
    public void writeLogToFile(String msg) {
        // Empty or null messages are skipped; others are logged wrapped in a blue font tag.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        LogWriter.writeLog("<font color='blue'> " + msg + " </font>");
    }

    /**
     * 空的JS接口方法
     */
    @JavascriptInterface
    public void blank() {

    }

}
