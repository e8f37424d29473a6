/*
 * Base screen that checks the location permissions before subclasses do their work. On creation it
 * gathers the permissions still to ask for, requests them with request code 0, and calls the
 * subclass's onPermissionsGranted at once when none are needed or later when every result comes
 * back granted. Any denial shows a non-cancelable dialog whose buttons both finish the screen, one
 * after opening this app's system settings page. The back key also finishes the screen.
 */
package gz.calrovia.weidong.ui.activity.location;

import android.Manifest;
import android.app.AlertDialog;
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
import gz.calrovia.weidong.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckPermissionsActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    // required permissions
    protected String[] requiredPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Set to false after a denial; only onCreate reads it.
     */
    private boolean shouldRequestPermissions = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(shouldRequestPermissions){
            requestMissingPermissions(requiredPermissions);
        }
    }

    /**
     * request permissions
     *
     * @param permissions permissions
     */
    private void requestMissingPermissions(String... permissions) {
        // An empty list means nothing to ask for, so the subclass callback runs straight away
        // without a system dialog.
        List<String> deniedPermissions = filterDeniedPermissions(permissions);
        if (deniedPermissions != null && deniedPermissions.size() > 0) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 0);
        } else {
            onPermissionsGranted();
        }
    }

    /**
     * filter permissions
     *
     * @param permissions permissions
     */
    private List<String> filterDeniedPermissions(String[] permissions) {
        // A permission is asked for again when it is not granted, or when it is granted but
        // shouldShowRequestPermissionRationale still returns true for it.
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    deniedPermissions.add(permission);
                }
            }
        }
        return deniedPermissions;
    }

    private boolean allGranted(int[] grantResults) {
        // An empty results array, as delivered when the request is interrupted, counts as not
        // granted.
        if (grantResults.length == 0) {
            return false;
        }
        // One non-granted entry is enough to fail, e.g. [granted, denied] returns false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 0, the one requestMissingPermissions uses, is handled; results for any other
        // code are ignored here.
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                // 拒绝权限
                showPermissionDeniedDialog();
                shouldRequestPermissions = false;
            } else {
                // 回调用户的onPermissionsGranted方法
                onPermissionsGranted();
            }
        }
    }

    /**
     * permission denied dialog
     */
   private void showPermissionDeniedDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.location_notifyTitle);
        builder.setMessage(R.string.location_notifyMsg);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               finish();
            }
        });
        // The settings page is started before finish, so it opens as this screen closes.
        builder.setPositiveButton(R.string.location_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                openAppSettings();
                finish();
            }
        });
        // Not cancelable, so the user must pick one of the two buttons, and both finish the
        // screen.
        builder.setCancelable(false);
        builder.show();
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the app details screen at this app's own package.
        intent.setData(Uri.parse("package:" + this.getPackageName()));
        startActivity(intent);
    }

     /**
     * 权限申请成功后的回调
     * 子类覆写这个方法处理相应的业务逻辑
     */
    public abstract void onPermissionsGranted();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes directly and returns true to consume the event; other keys go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initHeader() {
    }
}
