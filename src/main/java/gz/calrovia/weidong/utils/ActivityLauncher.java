/*
 * Opens a screen chosen by a type string. Only the type "track" starts an activity,
 * TrackMainActivity. A null context, an empty type or any other type returns without doing
 * anything.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;

public class ActivityLauncher {

    public static void navigateTo(Context context, String targetType, String targetTitle){

        if(context == null || TextUtils.isEmpty(targetType)){
            return;
        }

        if("track".equals(targetType)){
            Intent intent = new Intent(context, TrackMainActivity.class);
            context.startActivity(intent);
        }

    }
}
