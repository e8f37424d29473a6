/*
 * Base for per-platform share proxies. It stores the app id, key, request code and type id,
 * rejects null content in share, and leaves the real work to doShare. Subclasses report outcomes
 * through the onError2/onSuccess/onCancel2 family, which wraps each as a ShareResult of type 1, 2
 * or 3 and hands it to the StateListener with a null activity. setCallback has to run before
 * share, because those methods call callback without a null check, including on the null-content
 * path. Login throws by default, and the lifecycle hooks do nothing until a subclass overrides
 * them.
 */
package com.calrovia.share.model;

import android.app.Activity;
import android.content.Intent;

import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.param.LoginParams;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareError;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.ui.BaseActionActivity;

public abstract class BasePlatform implements Platform {
    protected int requestCode;
    protected String appId;
    protected String appKey;
    protected int typeId;

    protected StateListener callback;

    public BasePlatform(String appId, String appKey, int requestCode, int typeId) {
        this.appId = appId;
        this.appKey = appKey;
        this.requestCode = requestCode;
        this.typeId = typeId;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void setCallback(StateListener callback) {
        this.callback = callback;
    }

    /**
     * doShare gets the requestCode argument, not the field set in the constructor. Null content
     * reports error 111 instead and never reaches doShare.
     */
    @Override
    public void share(Activity activity, int requestCode, ShareContent shareContext) {
        if (shareContext == null) {
            onError2(ShareError.make(111));
            return;
        }
        doShare(activity, requestCode, shareContext);
    }

    protected abstract void doShare(Activity activity, int requestCode, ShareContent shareContext);

    public void onError2(ShareError error) {
        ShareResult result = ShareResult.ofType(1);
        result.setError(error);
        callback.onState(null, result);
    }

    public void onSuccess() {
        ShareResult result = ShareResult.ofType(2);
        callback.onState(null, result);
    }

    public void onSuccessMessage(String message) {
        ShareResult result = ShareResult.ofType(2);
        result.message = message;
        callback.onState(null, result);
    }

    /**
     * 取消分享
     */
    public void onCancel2() {
        ShareResult result = ShareResult.ofType(3);
        callback.onState(null, result);
    }

    @Override
    public int getType() {
        return typeId;
    }


    @Override
    public void login(Activity activity, int requestCode, LoginParams params, ShareCallback loginCallback) {
        throw new UnsupportedOperationException("this platform not support login operation");
    }


    @Override
    public void onActivityResult(BaseActionActivity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Object intent) {

    }

    @Override
    public void onDestroy() {

    }
}
