/*
 * Exposes two page-callable methods under the JavaScript name "enterpriseGroupDelegate" that
 * report joining or leaving an enterprise group to an IEnterpriseGroupJsDelegate. Each call
 * arrives on the JavaScript bridge thread, checks that a delegate is set, then posts the work to
 * the UI thread where the delegate runs. A call made before setDelegate is dropped, not queued.
 */
package gz.calrovia.weidong.logic.webview.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.delegate.IEnterpriseGroupJsDelegate;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterpriseGroupJavaScriptInterface extends BaseLSJavascriptInterface<IEnterpriseGroupJsDelegate> {

    public EnterpriseGroupJavaScriptInterface(Context context, LSWebView webView) {
        super(context, webView);
    }

    @Override
    public void setDelegate(IEnterpriseGroupJsDelegate delegate) {
        super.setDelegate(delegate);
    }

    /**
     * 加入企业群
     */
    @JavascriptInterface
    public void onJoinEnterpriseGroupSucceed(final String json) {
        // JSON parsing is deferred into the UI-thread runnable. Malformed text there only prints a
        // stack trace, and the delegate is not called.
        if (mDelegate != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        EnterpriseGroupInfo groupInfo = EnterpriseGroupInfo.parseJson(jsonObject);
                        mDelegate.onJoinEnterpriseGroupSucceed(groupInfo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 退出企业群
     */
    @JavascriptInterface
    public void onQuiteEnterpriseGroupSucceed(final String groupId) {
        // groupId is passed to the delegate as received, without parsing, so it may be empty.
        if (mDelegate != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDelegate.onQuiteEnterpriseGroupSucceed(groupId);
                }
            });
        }
    }

    @Override
    public String getName() {
        return "enterpriseGroupDelegate";
    }
}
