package gz.calrovia.weidong.utils;

import android.app.Activity;

import com.umeng.update.UpdateResponse;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.updateapp.AppUpdateManager;

/** The older screens' dialogs, on the app's own dialogs. */
public class DialogUtil {
    private static final DialogUtil INSTANCE = new DialogUtil();

    public static DialogUtil getInstance() {
        return INSTANCE;
    }

    /** The update offer of the last check (AppUpdateManager's version info). */
    public void showUpdateDialog(Activity activity, UpdateResponse updateInfo) {
        AppUpdateManager manager = LogicServices.getInstance().getAppUpdateManager();
        manager.processAppUpdateInfo(manager.getLastUpdateInfo(), activity);
    }
}
