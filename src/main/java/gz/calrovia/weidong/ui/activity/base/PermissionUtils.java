/*
 * Checks a permission against the application context.
 */
package gz.calrovia.weidong.ui.activity.base;

import android.support.v4.content.ContextCompat;

import com.calrovia.foundation.ApplicationHolder;

/**
 * 权限请求工具类
 */
public class PermissionUtils {



    /**
     * 权限是否被拒绝
     *
     * @return 是则为true否则false
     */
    public static boolean isPermissionDenied(String permission) {
        // -1 is PackageManager.PERMISSION_DENIED, so this returns true only for a denied
        // permission.
        return ContextCompat.checkSelfPermission(ApplicationHolder.getApplication(), permission) == -1;
    }
}
