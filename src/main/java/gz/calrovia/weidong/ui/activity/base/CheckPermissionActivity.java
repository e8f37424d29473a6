/*
 * Permission gate. On each resume while shouldRequestOnResume is true, it requests those of
 * requiredPermissions that are missing. It calls onPermissionsGranted when none are missing or the
 * system reports all granted. A denial shows a dialog that cannot be dismissed without a choice:
 * Cancel finishes the activity; the settings button opens this app's settings page, then finishes.
 * After a denial, requests on resume stop. It also registers with the application's activity list,
 * applies the saved locale and finishes on back.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查權限
 */
@Deprecated
public abstract class CheckPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    protected String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.RECEIVE_SMS
    };

    /**
     * Cleared after a denial so the resume that follows the permission dialog does not ask again;
     * nothing sets it back to true.
     */
    private boolean shouldRequestOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalroviaApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalroviaApplication.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRequestOnResume) {
            // With the flag still true, onPermissionsGranted runs again on every resume once
            // everything is granted.
            requestPermissions(requiredPermissions);
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.applyLocaleToContext(newBase));
    }

    private void requestPermissions(String... permissions) {
        //已经授权过得，就不需要再次授权
        List<String> ungranted = filterUngranted(permissions);
        // Request code 0 is the one onRequestPermissionsResult checks.
        if (ungranted != null && ungranted.size() > 0) {
            String[] requestArgs = ungranted.toArray(new String[ungranted.size()]);
            ActivityCompat.requestPermissions(this, requestArgs, 0);
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * 过滤出未授权过得权限
     */
    private List<String> filterUngranted(String[] permission) {
        // The returned list keeps the order of the input and may be empty, but is never null.
        List<String> ungrantedPermission = new ArrayList<>();
        for (String item : permission) {
            if (ContextCompat.checkSelfPermission(this, item) != PackageManager.PERMISSION_GRANTED) {//拒绝权限
                ungrantedPermission.add(item);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, item)) {//权限 是否被拒绝过 不被提示 也算拒绝授权
                ungrantedPermission.add(item);
            }
        }
        return ungrantedPermission;
    }

    /**
     * 权限判断
     */
    private boolean allGranted(int[] grantResults) {
        // An empty grantResults array returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }

    /**
     * 權限申請結果返回
     *
     * @param requestCode  請求碼
     * @param permissions  權限
     * @param grantResults 權限結果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored. A single denial is enough to show the
        // dialog.
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                showPermissionDialog();
                shouldRequestOnResume = false;
            } else {
                onPermissionsGranted();
            }
        }
    }

    /**
     * 提示用戶 授權受限
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.location_notifyTitle);
        builder.setMessage(R.string.location_notifyMsg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton(R.string.location_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                finish();
            }
        });
        // Not cancelable, so back or an outside tap cannot close it; both buttons finish the
        // activity.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Open setting page.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI for this app makes the settings intent open its details page, where its
        // permissions can be changed.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Call me on all permission get.
     */
    public abstract void onPermissionsGranted();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and reports the key as handled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
