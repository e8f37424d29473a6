/*
 * A one-pixel activity. start launches it from any context, and onCreate shrinks its window to 1×1
 * at the top-left corner and registers it with KeepAliveHelper. onDestroy unregisters it, so the
 * helper can close every registered instance.
 */
package com.calrovia.component.devicemanager.manager.alive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 锁屏时启动的一像素界面，开屏时由 KeepAliveHelper.finishAllActivities 关闭
 */
public class KeepAliveActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, KeepAliveActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an activity, such as a service
        // or a receiver.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // With gravity START|TOP, the x and y offsets of 0 below place the window at the screen's
        // top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        KeepAliveHelper.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        KeepAliveHelper.removeActivity(this);
        super.onDestroy();
    }
}
