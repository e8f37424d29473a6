/*
 * Wraps the Android runtime permission calls: checking a permission, listing the denied ones,
 * requesting them from an Activity, and opening the app's settings page. The check methods sort
 * denied permissions using shouldShowRequestPermissionRationale and report through
 * PermissionCallback. As the interface documents, onGranted receives denied permissions that
 * should be explained and onDenied receives denied ones that should not. checkPermissions and
 * checkPermissionsAll pick between these two in opposite ways.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    
    public static boolean hasPermission(Context context,String permesion){
        // A null context counts as not granted, so getDeniedPermissions then lists every requested
        // permission.
        if(context ==null)return false;
        if(ContextCompat.checkSelfPermission(context, permesion)== PackageManager.PERMISSION_GRANTED){
            return true;
        }else {
            return false;
        }
    }

    /**
     * 找出没有授予的权限
     *
     * @param permissions 权限
     */
    public static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> deniedPermisssionList=new ArrayList<String>();
        // A null array yields an empty list. Otherwise the denied permissions keep their input
        // order, and duplicates are kept.
        if(permissions==null)return  deniedPermisssionList;
        for(int i=0;i<permissions.length;i++){
            if(!hasPermission(context,permissions[i]))
                deniedPermisssionList.add(permissions[i]);
        }
        return deniedPermisssionList;
    }

    /**
     * 请求权限，回调结果发生在调用者的{@link Activity#onRequestPermissionsResult(int, String[], int[])}方法中
     *
     * @param requestCode 请求码
     */
    public static void requestPermission(Context context,String permission, int requestCode) {
       // The context must be an Activity, because it is cast before ActivityCompat is called. The
       // same cast happens in requestPermissions and shouldShowRationale.
       ActivityCompat.requestPermissions((Activity) context, new String[]{permission},requestCode );
    }

    /**
     * 请求权限，回调结果发生在调用者的{@link Activity#onRequestPermissionsResult(int, String[], int[])}方法中
     *
     * @param requestCode 请求码
     */
    public static void requestPermissions(Context context,String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions((Activity) context, permissions,requestCode );
    }

    /**
     * 判断是否应该向用户展示一个关于权限的告知，如果明示已经禁用了相关权限，
     * 此方法将不再提示，亦返回false
     *
     * @param permission 权限
     * @return 是否该提示权限
     */
    public static boolean shouldShowRationale(Context context,String permission) {

            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                return true;
            }else {
                return false;
            }

    }

    /**
     * 检查权限
     *
     * @param permission 权限
     */
    public static void checkPermission(Context context,String permission, PermissionCallback callback) {
        if(hasPermission( context, permission)){
            callback.onAllGranted();
        }else{
               // The permission is missing here. A permission that should be explained goes to
               // onGranted and any other goes to onDenied, each with this single permission.
               if(shouldShowRationale( context, permission)){
                   callback.onGranted(permission);
               }else{
                   callback.onDenied(permission);
               }

        }

    }

    public static void checkPermissions(Context context,String[] permissions, PermissionCallback callback) {
        if(permissions==null)return;
        List<String> deniedPermisssionList=getDeniedPermissions(context,permissions);
        if(deniedPermisssionList.size()==0){
            callback.onAllGranted();
        }else{
            // isDenied starts true and is cleared by the first denied permission that needs a
            // rationale. For example, if CAMERA and LOCATION are denied and only LOCATION needs a
            // rationale, onGranted receives both.
            boolean isDenied=true;
            for(int i=0;i<deniedPermisssionList.size();i++){
                if(shouldShowRationale( context, deniedPermisssionList.get(i))){
                    isDenied=false;
                    break;
                }
            }
            String[] permissionsStr=deniedPermisssionList.toArray(new String[deniedPermisssionList.size()]);
            if(isDenied){
                callback.onDenied(permissionsStr);
            }else{
                callback.onGranted(permissionsStr);
            }

        }
    }

    public static void checkPermissionsVarargs(Context context,PermissionCallback callback,String ...permissions) {
        // A null array returns without any callback. Calling with no permission arguments gives an
        // empty array, which leads to onAllGranted.
        if(permissions==null)return;
        List<String> deniedPermisssionList=getDeniedPermissions(context,permissions);
        if(deniedPermisssionList.size()==0){
            callback.onAllGranted();
        }else{
            boolean isDenied=true;
            for(int i=0;i<deniedPermisssionList.size();i++){
                if(shouldShowRationale( context, deniedPermisssionList.get(i))){
                    isDenied=false;
                    break;
                }
            }
            String[] permissionsStr=deniedPermisssionList.toArray(new String[deniedPermisssionList.size()]);
            if(isDenied){
                callback.onDenied(permissionsStr);
            }else{
                callback.onGranted(permissionsStr);
            }

        }
    }

    public static void checkPermissionsAll(Context context,String[] permissions, PermissionCallback callback) {
        // There is no null check here: a null array gives an empty denied list and reaches
        // onAllGranted.
        List<String> deniedPermisssionList=getDeniedPermissions(context,permissions);
        if(deniedPermisssionList.size()==0){
            callback.onAllGranted();
        }else{
            // This is the opposite rule to checkPermissions: one denied permission without a
            // rationale is enough for onDenied. Either callback receives the full input array,
            // granted permissions included.
            boolean isDenied=false;
            for(int i=0;i<deniedPermisssionList.size();i++){
                if(!shouldShowRationale( context, deniedPermisssionList.get(i))){
                    isDenied=true;
                    break;
                }
            }
            if(isDenied){
                callback.onDenied(permissions);
            }else{
                callback.onGranted(permissions);
            }

        }
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets the settings screen start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }

        try {
            // Any failure to start the screen, such as no activity handling the intent, is
            // swallowed, and nothing is shown.
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 授权结果接口
     */
    public interface PermissionCallback {
        /**
         * 所有权限都已经授权
         */
        void onAllGranted();

        /**
         * 未授权且应向用户说明理由的权限
         *
         * @param permissions 未授权的权限
         */
        void onGranted(String... permissions);

        /**
         * 未授权且无需向用户说明理由的权限
         *
         * @param permissions 未授权的权限
         */
        void onDenied(String... permissions);
    }
}
