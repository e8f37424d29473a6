/*
 * Singleton entry point that builds a ShareContent from text, an image URL, a bitmap or a link,
 * and hands it to LSShareManager.share along with its own stateListener. Every share goes through
 * dispatch, which picks id 302 when showPanel is true and 303 otherwise. Results come back only
 * through stateListener, which turns ShareResult types into calls on qqListener once that field is
 * set. The boolean from dispatch carries no outcome.
 */
package com.calrovia.share.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 功能：用于快速发起分享的帮助类
 */

public class ShareHelper {

    private static final String TAG = "a";

    IUiListener qqListener;

    private static ShareHelper instance;

    private ShareHelper() {

    }

    /**
     * Creates the one instance lazily. The second null check inside the lock stops two threads
     * that both saw null from each building an instance.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 相应panel的回调
     */
    public StateListener stateListener = new StateListener() {
        // Maps result type 2 to onComplete with the ShareResult itself and type 3 to onCancel.
        // Type 1 becomes onError with a UiError whose code is 1 and whose message and detail are
        // both the error's getMsgByCode text. Any other type, or a null qqListener, drops the
        // result.
        @Override
        public void onState(Activity activity, ShareResult result) {
            //这里处理panel返回的事件，并传递给 sdk提供回调
            if (qqListener != null) {
                if (result.resultType == 2) { // 成功
                    qqListener.onComplete(result);
                } else if (result.resultType == 3) {//分享取消
                    qqListener.onCancel();
                } else if (result.resultType == 1) {
                    UiError uiError = new UiError(result.resultType, result.getError().getMsgByCode(), result.getError().getMsgByCode());
                    qqListener.onError(uiError);
                }
            }
        }
    };

    public boolean isAvailable() {
        return LSShareManager.isPlatformAvailable(101);
    }

    private boolean pending = false;

    /**
     * Shares with showPanel false, so dispatch uses id 303.
     */
    public boolean shareText(String title, String description, String imageUrl, Bitmap bitmap) {
        return shareInternal(title, description, imageUrl, bitmap, false);
    }

    /**
     * Same content as shareText, but with showPanel true, so dispatch uses id 302.
     */
    public boolean shareTextAndSave(String title, String description, String imageUrl, Bitmap bitmap) {
        return shareInternal(title, description, imageUrl, bitmap, true);
    }

    private boolean shareInternal(String title, String description, String imageUrl, Bitmap bitmap, boolean showPanel) {
        ShareContent shareContent = new ShareContent(3);
        shareContent.setImageUrl(imageUrl);
        shareContent.setTitle(title);
        shareContent.setDescription(description);
        shareContent.setPreviewBitmap(bitmap);
        return dispatch(showPanel, shareContent);
    }

    public boolean dispatch(boolean showPanel, ShareContent shareContent) {
        if (showPanel) {
            LSShareManager.share(302, shareContent, stateListener);
        } else {
            LSShareManager.share(303, shareContent, stateListener);
        }
        return true;
    }

    /**
     * Builds kind-2 content. A non-empty shareLink becomes the web URL and the bitmap is then
     * ignored; only a null or empty link falls back to the preview bitmap.
     */
    public void shareImage(String data, boolean showPannel, Bitmap bitmap, String shareLink) {
        ShareContent shareContent = new ShareContent(2);
        if (!TextUtils.isEmpty(shareLink)) {
            shareContent.setWebUrl(shareLink);
        } else {
            shareContent.setPreviewBitmap(bitmap);
        }
        dispatch(showPannel, shareContent);
    }

}
