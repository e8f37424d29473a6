/*
 * Provides one shared, eagerly created instance whose activity hooks for create, result, resume
 * and pause have empty bodies, plus a static check that reads Build.MANUFACTURER yet returns false
 * for every device.
 */
package gz.calrovia.weidong.logic.push.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public class PushActivityHelper {


    static PushActivityHelper instance = new PushActivityHelper();

    public static PushActivityHelper getInstance() {
        return instance;
    }

    public void onActivityCreated(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResumed(Activity activity) {
    }

    public void onActivityPaused(Activity activity) {
    }

    public static boolean isManufacturerMatched() {
        String manufacturer = Build.MANUFACTURER;
        return false;
    }

}
