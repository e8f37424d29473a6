/*
 * Hosts a third-party login or share step. On creation it passes itself to the current Platform
 * from ActionManager and registers with ActionManager under the KEY_ACTION_TYPE extra, which
 * defaults to -1. Results come back through onActivityResult or finishWithResult. Each path
 * forwards to the platform and then closes the activity without animation. A second or later
 * onResume closes the activity and reports a cancel.
 */
package com.calrovia.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.calrovia.share.manager.ActionManager;
import com.calrovia.share.model.Platform;

public class BaseActionActivity extends Activity {
    private boolean resumedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionHandler() != null) {
            getActionHandler().onCreate(this);
        }
        ActionManager.registerActivity(this, getIntent().getIntExtra("KEY_ACTION_TYPE", -1));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this new intent rather than the one that launched the
        // activity.
        setIntent(intent);
        if(getActionHandler()!=null) {
            getActionHandler().onCreate(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //首次onResume只做标记，之后再次回到本页时退出
        if (resumedOnce) {
            if(getActionHandler()!=null) {
                getActionHandler().onCreate(this);
            }
            // Passing true makes exitActivity call ActionManager.notifyCancel before finishing.
            exitActivity(true);
        } else {
            resumedOnce = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActionManager.unregisterActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(getActionHandler()!=null) {
            getActionHandler().onActivityResult(this,requestCode,resultCode,data);
        }
        exitActivity(false);
    }

    protected void finishWithResult(Object result) {
        Platform handler = getActionHandler();
        if(handler!=null) {
            handler.onNewIntent(result);
        }
        exitActivity(false);
    }

    private Platform getActionHandler() {
        Platform handler = ActionManager.getCurrentPlatform();
        // With no current platform, the activity is finished here and null is returned. Callers'
        // null checks therefore run after finish has already been requested.
        if (handler == null) {
            exitActivity(false);
        }
        return handler;
    }

    public void exitActivity(boolean isBackKey) {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone. Either
        // guard stops a repeated exit call from notifying or finishing twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isFinishing() && !isDestroyed()) {
                if(isBackKey) {
                    ActionManager.notifyCancel();
                }
                finish();
                overridePendingTransition(0, 0);
            }
        } else {
            if(!isFinishing()) {
                if(isBackKey) {
                    ActionManager.notifyCancel();
                }
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }
}
