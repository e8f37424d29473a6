/*
 * Helpers for dialing a number, finding the camera folder and validating phone numbers. Validation
 * uses a plain length check for the app's default country and libphonenumber for every other
 * region.
 */
package gz.calrovia.weidong.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import gz.calrovia.weidong.ui.activity.login.intl.selectcountry.CountryUtils;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

import java.io.File;

public class PhoneUtils {

    /**
     * 拨打电话
     */
    public static void dialPhone(Context context,String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }


    /**
     * 获取系统相机目录
     */
    public static String getCameraDirectory() {
        String dcim = Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_DCIM;
        String path = dcim + "/Camera/";
        File camera = new File(path);
        if (camera.exists() && camera.isDirectory()) {
            // The camera path ends with a slash but the DCIM fallback below does not, so callers
            // must not rely on a trailing separator.
            return path;
        }
        return dcim;
    }

    /**
     * 验证手机号码
     * @param context
     * @param phone
     * @param regionCode
     * @return
     */
    public static boolean isValidPhoneNumber(Context context,String phone, String regionCode){
        PhoneNumberUtil phoneNumberUtil= PhoneNumberUtil.createInstance(context);
        boolean isValid = false;
        try {
            // For the default country only the length is checked, so any 11-character string
            // passes. A null phone or region throws inside the try and yields false, as do numbers
            // libphonenumber cannot parse.
            if(regionCode.equals(CountryUtils.defaultCountry.getShortName())){
                if(phone.length()==11)
                 isValid = true;
            }else{
                isValid = phoneNumberUtil.isValidNumber(phoneNumberUtil.parse(phone, regionCode));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }
}
