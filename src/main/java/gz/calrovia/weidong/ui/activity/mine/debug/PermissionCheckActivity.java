/*
 * Debug page on top of BaseDebugActivity's button list that checks phone and SMS permissions and
 * resets or reloads the home tab bar. Each button's title string is both its label and the key
 * that onClick switches on. A permission button hands its permissions to PermissionUtils. Its
 * onGranted and onDenied callbacks open a dialog listing the permissions by name, whose positive
 * button either asks the system again with request code 10001 or opens the app settings. When the
 * system answers, onRequestPermissionsResult runs the same check on the returned permissions, so
 * the status is shown again after each prompt.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.main.MainActivityNew;
import gz.calrovia.weidong.ui.view.tab.TabBar;
import gz.calrovia.weidong.ui.view.tab.TabDynamicCache;
import gz.calrovia.weidong.utils.CommonUtils;
import gz.calrovia.weidong.utils.PermissionUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.List;

/**
 * 权限测试
 */
public class PermissionCheckActivity extends BaseDebugActivity {

    @Override
    protected void initHeader() {
        setHeader_Title("权限检查");
    }

    @Override
    protected void setPageId() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks the permissions the system just answered for, whatever the request code,
        // including the 10001 request made from the guide dialog.
        checkPermissions(requestCode,permissions);
    }

    /**
     * These titles must stay final fields with literal values, because onClick uses them as case
     * labels, which need compile-time constants. Two equal titles would not compile.
     */
    private final String incomingCallTitle = "来电提醒权限";
    private final String smsTitle = "短信提醒权限";
    private final String navBarResetTitle="首页导航栏重置";
    private final String navBarReloadTitle="首页导航栏重加载";

    @Override
    protected void initContent() {
        addButtons(new String[]{incomingCallTitle, smsTitle, navBarResetTitle, navBarReloadTitle});
    }

    @Override
    public void onClick(String title) {
        switch (title) {
            case incomingCallTitle:
                requestPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS);
                break;
            case smsTitle:
                requestPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
                break;
            case navBarResetTitle:
                resetNavBar();
                break;
            case navBarReloadTitle:
                reloadNavBar();
                break;
        }
    }

    private void resetNavBar(){
        // Only the first MainActivityNew on the app's activity stack is reset. If none is open, or
        // the stack is null or empty, nothing happens and no toast appears.
        List<Activity> activityList = CalroviaApplication.getInstance().getActivityStack();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity instanceof MainActivityNew) {
                    // The tab bar is looked up by id inside the main activity's own view tree, not
                    // this page's.
                    TabDynamicCache.resetTabs((TabBar)activity.findViewById(R.id.mTabBar));
                    ToastUtils.showAppToast("重置成功");
                    break;
                }
            }
        }
    }

    private void reloadNavBar(){
        List<Activity> activityList = CalroviaApplication.getInstance().getActivityStack();
        if (activityList != null && activityList.size() > 0) {
            for (Activity activity : activityList) {
                if (activity instanceof MainActivityNew) {
                    MainActivityNew mainActivity=((MainActivityNew) activity);
                    // Reloading goes through the main activity's own method; as with reset, only
                    // the first match is used.
                    mainActivity.loadHomeTabs();
                    ToastUtils.showAppToast("加载成功");
                    break;
                }
            }
        }
    }

    private void requestPermissions(String... permissions) {
        // onGranted and onDenied differ only in the flag they pass on: false makes the dialog
        // request the permissions again, and true sends the user to the app settings page.
        PermissionUtils.checkPermissionsVarargs(mContext, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllGranted() {
                ToastUtils.showCachedGroupToast(mContext, "权限正常");
            }

            @Override
            public void onGranted(String... permissions) {
                showPermissionStatus(false, permissions);
            }

            @Override
            public void onDenied(String... permissions) {
                showPermissionStatus(true, permissions);
            }
        }, permissions);
    }

    private void checkPermissions(final int requestCode, String... permissions) {
        // Same callbacks as requestPermissions, but this PermissionUtils call takes the
        // permissions as an array ahead of the callback.
        PermissionUtils.checkPermissions(mContext, permissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onAllGranted() {
                ToastUtils.showCachedGroupToast(mContext, "权限正常");
            }

            @Override
            public void onGranted(String... permissions) {
                showPermissionStatus(false, permissions);
            }

            @Override
            public void onDenied(String... permissions) {
                showPermissionStatus(true, permissions);
            }
        });
    }

    /**
     * Builds one line per recognised permission, matching without regard to case. A permission
     * outside the six listed adds no line, so the dialog can open with an empty message.
     */
    private void showPermissionStatus(boolean openSettings, String... permissions) {
        StringBuilder builder = new StringBuilder();
        for (String permission : permissions) {
            if (permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                builder.append("电话权限 -> 未开启\n");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.ANSWER_PHONE_CALLS)) {
                builder.append("接听电话权限 -> 未开启\n");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_CALL_LOG)) {
                builder.append("读取通话记录权限 -> 未开启\n");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_CONTACTS)) {
                builder.append("读取联系人权限 -> 未开启\n");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.READ_SMS)) {
                builder.append("读取短信权限 -> 未开启\n");
            }
            if (permission.equalsIgnoreCase(Manifest.permission.RECEIVE_SMS)) {
                builder.append("接收短信权限 -> 未开启\n");
            }
        }
        showGuideDialog(openSettings, builder.toString(), permissions);
    }

    private void showGuideDialog(final boolean openSettings, String messge, final String... permissions) {
        new AlertDialog.Builder(mContext)
                .setMessage(messge)
                .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A request made here comes back through onRequestPermissionsResult with
                        // code 10001, which reruns the check; the settings route returns nothing
                        // to this page.
                        if (openSettings) {
                            CommonUtils.openAppSettings(mContext);
                        } else {
                            PermissionUtils.requestPermissions(mContext, permissions, 10001);
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
