package com.calrovia.share.wechat;

import android.app.Activity;
import android.graphics.Bitmap;

import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;

/**
 * Sends a saved picture to WeChat: to a chat (target 302) or to the moments (target 303), through
 * LSShareManager and the WeChat platform of the set-up.
 */
public class WechatShareHelper {

    private static final WechatShareHelper INSTANCE = new WechatShareHelper();

    public static WechatShareHelper getInstance() {
        return INSTANCE;
    }

    /** transaction names the request (unused here); the picture goes as its bitmap and its saved file. */
    public void shareImage(String transaction, boolean toSession, Bitmap bitmap, String path) {
        ShareContent content = new ShareContent(2);
        content.setPreviewBitmap(bitmap);
        content.setThumb(bitmap);
        content.setImagePath(path);
        LSShareManager.share(toSession ? 302 : 303, content, new StateListener() {
            @Override
            public void onState(Activity activity, ShareResult result) {
                // the caller shows no result of its own
            }
        });
    }
}
