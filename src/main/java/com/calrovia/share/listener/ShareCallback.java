/*
 * Callback passed to Platform.login; it gets the activity and a LoginResult.
 */
package com.calrovia.share.listener;

import android.app.Activity;

import com.calrovia.share.param.LoginResult;

public interface ShareCallback {

    void onShare(Activity activity,LoginResult loginBean);
}
