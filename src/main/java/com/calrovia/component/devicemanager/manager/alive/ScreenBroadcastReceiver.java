/*
 * Reacts to screen broadcasts for the keep-alive flow. The action is logged under the tag
 * "KeepAliveUtils". Screen-on finishes every activity tracked by KeepAliveHelper, and screen-off
 * starts KeepAliveActivity. Any other action is logged and then ignored.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.common.Logger;

public class ScreenBroadcastReceiver extends BroadcastReceiver {

    /**
     * Holds only the most recent action. It is overwritten on each receive and not read outside
     * onReceive.
     */
    private String action = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        action = intent.getAction();
        Logger.log("KeepAliveUtils", "action = " + action);
        if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            KeepAliveHelper.finishAllActivities();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
            KeepAliveActivity.start(context);
        }
    }

}
