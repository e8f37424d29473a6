/*
 * Receives share outcomes: ShareResult type 1 is an error, 2 a success and 3 a cancel.
 */
package com.calrovia.share.listener;

import android.app.Activity;

import com.calrovia.share.param.ShareResult;

public interface StateListener {
    void onState(Activity activity, ShareResult result);

}
