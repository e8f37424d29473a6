// Stand-in for the share library's WeChat platform (sign-in, type 401) and the WeChat app behind it:
// the first commit has no WeChat platform, and no WeChat app answers here. WeChat counts as
// installed when the served opensdk finds the WeChat app (a run installs it); a sign-in answers with
// the auth code a run chose in the system property "standin.wechat.code" (none or "cancel":
// cancelled), which the app then exchanges at its server as it does WeChat's. No share is sent.
package com.calrovia.share.impl.wx;

import android.app.Activity;
import android.content.Context;

import com.calrovia.share.ShareManager;
import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.model.BasePlatform;
import com.calrovia.share.model.Platform;
import com.calrovia.share.model.PlatformFactory;
import com.calrovia.share.param.LoginParams;
import com.calrovia.share.param.LoginResult;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.ui.BaseActionActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare extends BasePlatform {

    public WXShare(String appId, String appSecret, int type, int count) {
        super(appId, appSecret, type, count);
    }

    @Override
    protected void doShare(Activity activity, int requestCode, ShareContent content) {
    }

    @Override
    public boolean isInstalled(Context context) {
        return WXAPIFactory.createWXAPI(context, appId, true).isWXAppInstalled();
    }

    @Override
    public Class getActivityClass() {
        return ActionActivity.class;
    }

    @Override
    public void login(Activity activity, int type, LoginParams params, ShareCallback callback) {
        String code = System.getProperty("standin.wechat.code");
        ((BaseActionActivity) activity).exitActivity(false);
        callback.onShare(activity, code == null || code.equals("cancel")
                ? LoginResult.ofCancel(type) : LoginResult.ofWxAuthCode(type, code));
    }

    /** The screen WeChat's sign-in runs on. */
    public static class ActionActivity extends BaseActionActivity {
    }

    public static class WXFactory implements PlatformFactory {
        @Override
        public Platform create(Context context, int type) {
            return new WXShare(ShareManager.getInstance().getConfig().getWxAppId(),
                    ShareManager.getInstance().getConfig().getWxSecretKey(), type, getCount());
        }

        @Override
        public int getCount() {
            return 101;
        }

        @Override
        public boolean isSupported(int type) {
            return type == 401;
        }

        @Override
        public boolean isEnabled(int type) {
            return type == 401;
        }
    }
}
