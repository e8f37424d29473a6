/*
 * Shows an enterprise group page or a match detail page in a WebView, and picks the URL from
 * intent extras. The two static builders create a "showEnterpriseGroup" JumpAction that carries
 * jumpType, groupId and, from messages, matchId. onCreate calls loadUrl2, which reads those extras
 * back with defaults, formats the URL, registers a JavaScript interface with this activity as its
 * delegate, and loads the page. The page then calls back through that interface: a join is
 * forwarded to the group manager, and a quit is forwarded and then closes the activity.
 */
package gz.calrovia.weidong.ui.activity.group.enterprise;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.calrovia.commonlogic.protocolmanager.ProtocolLog;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;
import com.calrovia.component.groupmanager.database.module.MessageProperty;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.webview.delegate.IEnterpriseGroupJsDelegate;
import gz.calrovia.weidong.logic.webview.js.EnterpriseGroupJavaScriptInterface;
import gz.calrovia.weidong.ui.activity.base.BaseWebViewActivity;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.List;

/**
 * <P>
 * 企业群H5界面
 * </p>
 */
public class EnterpriseGroupWebViewActivity extends BaseWebViewActivity implements IEnterpriseGroupJsDelegate {
    /**
     * Final URL given to the WebView. It is set only in loadUrl2.
     */
    private String pageUrl;
    /**
     * Same value as the default read in loadUrl2 when the intent has no "jumpType" extra.
     */
    private int jumpType = 2;
    private long groupId;
    private String matchId;
    private EnterpriseGroupJavaScriptInterface javaScriptInterface;

    /**
     * The caller chooses jumpType. Only 3 selects the match page in loadUrl2; any other value gets
     * the group page.
     */
    public static JumpAction buildJumpAction(Context context, int jumpType, long groupId) {
        JumpAction intent = new JumpAction("showEnterpriseGroup", context);
        intent.putExtra("jumpType", jumpType);
        intent.putExtra("groupId", groupId);
        return intent;
    }

    /**
     * Always builds a jumpType 3 action. matchId comes from the message's first property named
     * "jumpId", or is "" if there is none.
     */
    public static JumpAction buildJumpActionFromMessage(Context context, GroupMessageInfo messageInfo) {
        JumpAction jumpAction = new JumpAction("showEnterpriseGroup", context);
        long groupId = messageInfo.getGroupId();
        List<MessageProperty> messageProperties = messageInfo.getProperties();
        String matchId = "";
        // Stops at the first "jumpId" match, so any later duplicates are ignored.
        for (int i = 0; i < messageProperties.size(); i++) {
            MessageProperty ms = messageProperties.get(i);
            if (ms.getPropertyName().equals("jumpId")) {
                matchId = ms.getPropertyValue();
                break;
            }
        }
        jumpAction.putExtra("jumpType", 3);
        jumpAction.putExtra("groupId", groupId);
        jumpAction.putExtra("matchId", matchId);
        return jumpAction;
    }


    @Override
    protected void setPageId() {
        pageId = "enterprise_group_web_page_show";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and lets the window resize when the keyboard opens,
        // so the page's inputs stay visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
        setHeader_Title("");
        loadUrl2();
    }

    private void  loadUrl2() {
        // Missing extras fall back to jumpType 2, groupId 0 and matchId "".
        jumpType = IntentArgs.getIntExtra("jumpType", getIntent(), 2);
        groupId = IntentArgs.getLongExtra("groupId", getIntent(), 0L);
        matchId = IntentArgs.getStringExtra("matchId", getIntent(), "");
        // This default covers jumpType 1, 2 and any value other than 3. For example, groupId 42 is
        // formatted as "42" into groupUrl.
        pageUrl = String.format(WebUrls.groupUrl, String.valueOf(groupId));
        if (jumpType == 1) {
            pageUrl = String.format(WebUrls.groupUrl, String.valueOf(groupId));
        } else if (jumpType == 2) {
            pageUrl = String.format(WebUrls.groupUrl, String.valueOf(groupId));
        } else if (jumpType == 3) {
            // String.valueOf on a null String gives "null". Normalising to "" keeps that text out
            // of the match URL.
            if (TextUtils.isEmpty(matchId))
                matchId = "";
            // matchDetailUrl takes matchId first, then groupId.
            pageUrl = String.format(WebUrls.matchDetailUrl, String.valueOf(matchId), String.valueOf(groupId));
        }
        // The delegate must be set before loading so the page's join and quit callbacks reach this
        // activity.
        javaScriptInterface = new EnterpriseGroupJavaScriptInterface(mContext, mWebView);
        javaScriptInterface.setDelegate(this);
        addJavascriptInterface(javaScriptInterface);
        ProtocolLog.debug("webview load url:" + pageUrl);
        mWebView.loadUrl(pageUrl);
    }


    /**
     * The new intent's extras are never read, because loadUrl2 runs only from onCreate. The page
     * already loaded stays as it is.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onJoinEnterpriseGroupSucceed(EnterpriseGroupInfo enterpriseGroupInfo) {
        // The true flag is passed unchanged with the group info that the page reported.
        LogicServices.getInstance().getGroupManager().notifyGroupAdd(enterpriseGroupInfo, true);
    }

    @Override
    public void onQuiteEnterpriseGroupSucceed(String quitGroupId) {
        // A null or non-numeric id makes parseLong throw. The exception is swallowed, so the exit
        // is still reported with groupId 0.
        long groupId = 0;
        try {
            groupId = Long.parseLong(quitGroupId);
        } catch (Exception ex) {
        }
        LogicServices.getInstance().getGroupManager().notifyEnterpriseGroupExit(groupId, 2);
        // Closes the page once the exit has been reported.
        finish();
    }
}
