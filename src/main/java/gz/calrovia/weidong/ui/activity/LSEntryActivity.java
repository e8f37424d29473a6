/*
 * Takes a link from outside the app (the intent's data URI) and passes it to the jump-action
 * manager's scheme parser when a user is logged in. Otherwise it opens the launch screen instead.
 * In every case, including when no URI arrived, the activity finishes at once without showing a
 * view.
 */
package gz.calrovia.weidong.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.main.LaunchActivity;

/**
 * 解析外部URI跳转逻辑
 */
public class LSEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        Log.e("jdoe", "onCreate: " + uri);
        if (uri != null) {
            // A positive id counts as a logged-in user. An id of zero or less sends the user to
            // LaunchActivity, and the URI is not handled.
            if (CalroviaApplication.getLoginUserId2() > 0) {
                LogicServices.getInstance().getJumpActionManager().parseLswearableScheme(this, uri);
            } else {
                Intent startIntent = new Intent(LSEntryActivity.this, LaunchActivity.class);
                startActivity(startIntent);
            }
        }
        // This runs on every path, so this pass-through activity never stays on the back stack.
        finish();
    }
}
