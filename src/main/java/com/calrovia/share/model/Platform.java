/*
 * Contract for one share target. It exposes the target's type id and an install check, takes a
 * StateListener for results, runs share and login, and names the activity class that hosts it. It
 * also receives create, activity-result, new-intent and destroy events. BasePlatform supplies
 * defaults for most of these.
 */
package com.calrovia.share.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calrovia.share.listener.ShareCallback;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.param.LoginParams;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.ui.BaseActionActivity;

/**
 * 每个分享平台的具体代理
 */
public interface Platform {

    int getType();

    void onCreate(Activity activity);

    void setCallback(StateListener stateListener);

    boolean isInstalled(Context context);

    void share(Activity activity, int platformId, ShareContent ctx);

    void login(Activity activity, int type, LoginParams ctx, ShareCallback loginCallback);

    Class getActivityClass();

    void onActivityResult(BaseActionActivity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Object intent);

    public void onDestroy();
}
