/*
 * Static helpers for an Android context: reading an asset file into one string, converting sp and
 * dp to pixels, formatting and re-formatting date strings, checking whether a location provider is
 * on, and opening this app's system settings page. Each method catches its own errors and falls
 * back to partial text, an empty or default string, or false instead of throwing.
 */
package gz.calrovia.weidong.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.TypedValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公共工具类
 */
public class CommonUtils {

    /**
     * 读取assets目录下文件的内容，读取出错时返回已读到的内容
     *
     * @param fileUrl assets中的文件名
     */
    public static String readAssetFile(Context context, String fileUrl) {
        // Lines are appended without their line breaks, so a file with lines "a" and "b" gives
        // "ab"; on an IOException the text read so far is returned.
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        BufferedReader bufferedReader = null;
        try {
            is = context.getAssets().open(fileUrl);
            bufferedReader = new BufferedReader(new InputStreamReader(is));
            String temp = null;
            while ((temp = bufferedReader.readLine()) != null) {
                sb.append(temp);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Stream and reader are each closed in their own try, so a failure closing one does
            // not skip the other.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds non-negative values to the nearest pixel: 10sp at
        // scaledDensity 2.75 is 27.5 + 0.5 = 28.
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses the system display metrics instead of a context, and truncates the applyDimension
     * result rather than rounding it.
     */
    public static int dp2pxSystem(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
    }

    public static String formatDate(String pattern, Object data) {
        return formatDate(pattern, data, "");
    }

    /**
     * data is read through String.valueOf as epoch milliseconds, so a Long or a numeric string
     * both work; any parse or pattern failure returns reDefault.
     */
    public static String formatDate(String pattern, Object data, String reDefault) {
        String reStr = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat();
            format.applyPattern(pattern);
            reStr = format.format(Long.parseLong(String.valueOf(data)));
        } catch (Exception e) {
            reStr = reDefault;
        }
        return reStr;
    }

    /**
     * One formatter parses with the first pattern and is then re-patterned to format; on a parse
     * failure the result stays empty.
     */
    public static String convertDateFormat(String parsePattern, String formatPattern, String source) {
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(parsePattern);
        try {
            Date date = format.parse(source);
            format.applyPattern(formatPattern);
            result = format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 是否启动了定位
     */
    public final static boolean isLocationEnabled(Context ctx) {
        try {
            LocationManager locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
            boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // True if either the GPS or the network provider is on; any exception while querying
            // gives false.
            if (gps || network) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * 打开本应用的系统详情设置页
     */
    public static void openAppSettings(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The settings component is named explicitly; if starting it fails, the exception is
            // only printed.
            ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
            intent.setComponent(cn);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
