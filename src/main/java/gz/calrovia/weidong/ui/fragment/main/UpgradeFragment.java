package gz.calrovia.weidong.ui.fragment.main;

import android.support.v4.app.Fragment;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.updateapp.callback.UpdateCallback;
import gz.calrovia.weidong.logic.updateapp.module.AppUpdateInfo;

/**
 * The app upgrade prompt of a tab page: a page registers when it is created, and a newer version
 * that the user did not skip is offered on the page's screen (AppUpdateManager).
 */
public class UpgradeFragment {

    public static void register(final Fragment page) {
        LogicServices.getInstance().getAppUpdateManager().checkAppUpdate(new UpdateCallback() {
            @Override
            public void onUpdateInfo(AppUpdateInfo info) {
                LogicServices.getInstance().getAppUpdateManager().processAppUpdateInfo(info, page.getActivity());
            }

            @Override
            public void onUpdateError(String macAddress, int error) {
            }
        });
    }
}
