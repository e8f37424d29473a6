/*
 * Static helpers for binding a device to the logged-in user and for showing devices on screen.
 * Scanning a QR code (bindByScanCode) or entering a serial (bindBySn) opens a progress dialog.
 * BleDeviceManager then resolves a Device asynchronously, and its callback runs isDeviceBound and
 * showBindLimitIfReached before routing by DeviceType to a success, connect or blood-pressure
 * screen. The DialogHelper singleton keeps that dialog open across these asynchronous steps, so
 * whichever branch ends the flow is the one that dismisses it. The remaining helpers draw QR
 * bitmaps with ZXing, pick drawables for sale types and battery levels, build detail intents and
 * guide URLs, and open location settings.
 */
package gz.calrovia.weidong.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.calrovia.commonlogic.config.ProtocolConfig;
import com.calrovia.component.devicemanager.callback.DeviceCallback;
import com.calrovia.component.devicemanager.callback.DeviceCallbackAdapter;
import com.calrovia.component.devicemanager.constant.DeviceType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.database.entity.DeviceUser;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceBindSuccessActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceConnectActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMamboActivity;
import gz.calrovia.weidong.ui.activity.device.DeviceMelodyActivity;
import gz.calrovia.weidong.ui.activity.device.alipay.DeviceAlipayDetailsActivity;
import gz.calrovia.weidong.ui.activity.device.pelrerex.DevicePelrerexDetailsActivity;
import gz.calrovia.weidong.ui.activity.member.bpdevice.DeviceBPActivity;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 绑定设备的辅助类
 */
public class DeviceBindUtils {
    /**
     * 获取二维码图片
     *
     * @param content       内容
     * @param widthPixels   要求生成的图片的宽
     * @param heightPixels  要求生成图片的高
     * @return 要求的二维码图片
     */
    public static final Bitmap createQrCode(String content, final int widthPixels, final int heightPixels) {
        Bitmap resultBitmap = null;
        try {
            // Null or empty content returns null without reaching the encoder, so callers must
            // expect null as well as a bitmap.
            if (null == content || "".equals(content) || content.length() < 1) {
                return null;
            }
            // Encodes the text as UTF-8 bytes rather than ZXing's default charset, so non-Latin
            // text such as Chinese survives scanning.
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPixels, heightPixels, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[widthPixels * heightPixels];
            // Row-major copy of the matrix: pixel (x, y) lands at y * widthPixels + x. For
            // example, with a width of 200, (5, 2) goes to index 405. Dark modules become opaque
            // black and light ones opaque white.
            for (int y = 0; y < heightPixels; y++) {
                for (int x = 0; x < widthPixels; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPixels + x] = 0xff000000;
                    } else {
                        pixels[y * widthPixels + x] = 0xffffffff;
                    }
                }
            }
            // ARGB_8888 matches the packed ARGB ints above, and the stride passed to setPixels is
            // widthPixels because each row is exactly that wide.
            resultBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, widthPixels, 0, 0, widthPixels, heightPixels);
        } catch (WriterException e) {
            resultBitmap = null;
        }
        return resultBitmap;
    }

    /**
     * 获取二维码图片, 去掉边框空白
     *
     * @param content       内容
     * @param widthPixels   要求生成的图片的宽
     * @param heightPixels  要求生成图片的高
     * @return 要求的二维码图片
     */
    public static final Bitmap createQrCodeWithoutMargin(String content, final int widthPixels, final int heightPixels) {
        Bitmap resultBitmap = null;
        try {
            if (null == content || "".equals(content) || content.length() < 1) {
                return null;
            }
            // The value type is Object because MARGIN takes an Integer while CHARACTER_SET takes a
            // String.
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            // A margin of 0 drops ZXing's quiet zone. ZXing still scales modules by a whole-number
            // factor, so some white padding can remain when the size is not an exact multiple of
            // the module count.
            hst.put(EncodeHintType.MARGIN, 0);
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPixels, heightPixels, hst);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[widthPixels * heightPixels];
            for (int y = 0; y < heightPixels; y++) {
                for (int x = 0; x < widthPixels; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * widthPixels + x] = 0xff000000;
                    } else {
                        pixels[y * widthPixels + x] = 0xffffffff;
                    }
                }
            }
            resultBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
            resultBitmap.setPixels(pixels, 0, widthPixels, 0, 0, widthPixels, heightPixels);
        } catch (WriterException e) {
            resultBitmap = null;
        }
        return resultBitmap;
    }

    /**
     * 设备绑定时, 判断设备绑定条数是否超过限制, 超过限制给出相应提示
     *
     * @param context 上下文
     * @param device  要绑定的设备
     * @return 超出限制返回true, 未超出限制返回false
     */
    public static boolean showBindLimitIfReached(Context context, Device device) {
        // Missing input reports "limit not reached", so callers go on with the bind.
        if (device == null || context == null){
            return false;
        }
        int num = getDeviceCount(CalroviaApplication.getLoginUserId2());
        // The count comes from getDevices, not getBoundDeviceList, so it may differ from
        // the list isDeviceBound checks. Reaching exactly 4 already counts as the limit, e.g. 4
        // devices shows the dialog and returns true.
        if (num >= 4) {
            // The limit 4 is formatted into the tip text. The single button only dismisses the
            // current dialog.
            DialogHelper.getInstance().showSingleButtonDialog(context, "", String.format(context.getResources().getString(R.string.device_bind_max_tip), 4), context.getResources().getString(R.string.allright), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.getInstance().dismissCurrentDialog();
                }
            }, true);
            return true;
        }
        return false;
    }

    /**
     * 绑定设备前, 判断设备是否已经和用户绑定
     *
     * @param context 上下文
     * @param device  新绑定的设备
     * @return 已经绑定返回true,未绑定返回false
     */
    public static boolean isDeviceBound(Context context, Device device) {
        // A device without an id can never match, so it is reported as unbound.
        if (device == null || context == null || TextUtils.isEmpty(device.getId())) {
            return false;
        }
        // The match is by device id against the login user's list. The first equal id returns
        // true.
        List<Device> devices = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        if (devices != null && !devices.isEmpty()) {
            for (Device d : devices) {
                if (device.getId().equals(d.getId())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 扫描二维码后绑定设备
     *
     * @param activity 上下文
     * @param rawResult 二维码内容
     */
    public static void bindByScanCode(final Activity activity, String rawResult) {
        // Nothing happens, not even the progress dialog, when the activity or the scan text is
        // missing.
        if (activity == null || TextUtils.isEmpty(rawResult)) {
            return;
        }
        Log.e("rawResult", "" + rawResult);
        // This dialog stays up until onDeviceBound or onFailure dismisses it.
        DialogHelper.getInstance().showProgressDialog(activity, activity.getString(R.string.device_scanning), true);
        BleDeviceManager.getInstance().getDeviceByQrCode(rawResult, new DeviceCallback() {
            @Override
            public void onDeviceLoaded(Device device) {
                onDeviceBound(activity, device);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On lookup failure the error text is shown, the dialog closes and the scanning
                // activity finishes, so the user leaves the scan screen.
                ToastUtils.showGroupTipsSafely(activity, errorMsg);
                DialogHelper.getInstance().dismissProgressDialog();
                activity.finish();
            }
        });
    }

    /**
     * 设备与用户绑定时调用
     */
    public static void onDeviceBound(Activity activity, Device device) {
        // A null device returns at once, leaving the dialog and the activity as they are.
        if (device == null){
            return;
        }
        // An already-bound device ends the flow as a success: RESULT_OK is set so the caller sees
        // the scan as handled, and the activity finishes.
        if (isDeviceBound(activity, device)){
            ToastUtils.showGroupToastWithContext(activity, activity.getString(R.string.device_has_bind));
            DialogHelper.getInstance().dismissCurrentDialog();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        // showBindLimitIfReached runs first, so the limit dialog appears for any type, but only
        // pedometers are stopped. For example, with 4 devices bound and a new scale, the dialog
        // shows, the call returns true, isPedometer is false, and the scale still reaches
        // DeviceBindSuccessActivity below.
        if (showBindLimitIfReached(activity, device) && device.isPedometer()){
            DialogHelper.getInstance().dismissCurrentDialog();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        // Scales and any unlisted type go straight to the success page. Pedometers branch on sale
        // type, and blood-pressure devices are first bound through BleDeviceManager.
        DeviceType deviceType = device.getDeviceType();
        if (deviceType == DeviceType.WEIGHT || deviceType == DeviceType.FAT_SCALE) {
            DeviceBindSuccessActivity.start(activity, device);
            DialogHelper.getInstance().dismissCurrentDialog();
        } else if (deviceType == DeviceType.PEDOMETER) {
            // Only an AliPayCard pedometer skips the connect step. Other pedometers start
            // DeviceConnectActivity for a result, so the outcome comes back to this activity.
            if (device.getSaleType() == SaleType.AliPayCard) {
                //支付宝手环直接进入绑定成功页
                DeviceBindSuccessActivity.start(activity, device);
                DialogHelper.getInstance().dismissCurrentDialog();
            } else {
                //如果不是支付宝手环，走普通连接绑定逻辑
                DeviceConnectActivity.startForResult(activity, device);
                DialogHelper.getInstance().dismissCurrentDialog();
            }
        } else if (deviceType == DeviceType.BLOOD_PRESSURE) {
            // For blood pressure devices the progress dialog stays up until bindDevice calls
            // back, and bindBloodPressureDevice dismisses it there.
            bindBloodPressureDevice(activity, device.getQrcode());
        } else{
            DeviceBindSuccessActivity.start(activity, device);
            DialogHelper.getInstance().dismissCurrentDialog();
        }
    }

    /**
     * Binds the QR code to the login user, then on success opens DeviceBPActivity with the new
     * device id, sets RESULT_OK and finishes. Any exception while starting or finishing is
     * swallowed, which leaves the current activity open.
     */
    private static void bindBloodPressureDevice(final Activity activity, String qrCode) {
        BleDeviceManager.getInstance().bindDevice(CalroviaApplication.getLoginUserId2(), qrCode, new DeviceCallbackAdapter(){
            @Override
            public void onDeviceUsersLoaded(Device device, List<DeviceUser> users) {
                DialogHelper.getInstance().dismissCurrentDialog();
                try {
                    (activity).startActivity(DeviceBPActivity.createIntent(activity, device.getId(), 1));
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } catch (Exception e) {

                }
            }

            // On failure the dialog closes and a global toast shows the message. The activity is
            // not finished, so the user can retry.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showGlobalTipsToast(errorMsg);
            }
        });
    }

    /**
     * 根据设备SN绑定设备
     *
     * @param sn       设备对应的sn号
     */
    public static void bindBySn(final BaseActivity activity, String sn) {
        // Unlike the scan flow, this flow never finishes the activity. Each outcome is either a
        // toast or a start of DeviceConnectActivity for a result.
        if (activity == null || TextUtils.isEmpty(sn)) {
            return;
        }
        Log.e("sn", "" + sn);
        DialogHelper.getInstance().showProgressDialog(activity, activity.getString(R.string.device_sn_checking), true);
        BleDeviceManager.getInstance().getDeviceBySn(sn, new DeviceCallback() {
            @Override
            public void onDeviceLoaded(Device device) {
                // The dialog is dismissed before any check, so the limit dialog shown below is not
                // the one closed here.
                DialogHelper.getInstance().dismissCurrentDialog();
                DeviceType deviceType = device.getDeviceType();
                // Only pedometers can be bound by serial. Scales get a "not supported" toast and
                // every other type a "not existed" toast.
                if (deviceType == DeviceType.PEDOMETER) {
                    if (isDeviceBound(activity, device)) {
                        ToastUtils.showGroupToastWithContext(activity, activity.getString(R.string.device_has_bind));
                        return;
                    }
                    // This branch holds only pedometers, so reaching 4 devices always stops here
                    // once the limit dialog is showing.
                    if (showBindLimitIfReached(activity, device) && device != null && device.isPedometer()) {
                        return;
                    }
                    DeviceConnectActivity.startForResult(activity, device);
                } else if (deviceType == DeviceType.WEIGHT || deviceType == DeviceType.FAT_SCALE) {
                    ToastUtils.showGroupTipsToast(activity, activity.getString(R.string.device_sn_not_supported));
                } else {
                    ToastUtils.showGroupTipsToast(activity, activity.getString(R.string.device_sn_not_existed));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                DialogHelper.getInstance().dismissCurrentDialog();
                System.out.println("==msg====" + msg);
                ToastUtils.showGroupTipsToast(activity, msg);
            }
        });
    }

    /**
     * 根据不同设备显示不同的图标
     */
    @DrawableRes
    public static int getDeviceIcon(Device device) {
        // Types not listed, the Melody ones included, fall through to the Melody icon. The sale
        // type must be non-null, because a switch on a null enum throws NullPointerException.
        switch (device.getSaleType()) {
            case S1:
                return R.mipmap.icon_s1;
            case S3:
                return R.mipmap.icon_s3;
            case S5:
                return R.mipmap.icon_s5;
            case S7:
                return R.mipmap.icon_s7;
            case Q3:
            case A3F:
            case A3LCD:
            case A3:
                return R.mipmap.icon_a3;
            case A4Wifi:
            case A4Ble:
                return R.mipmap.icon_a4;
            case MelodyWifi:
            case MelodyBle:
            default:
                return R.mipmap.icon_melody;
        }
    }

    /**
     * 根据不同型号显示不同的图标, 未知型号返回0
     */
    @DrawableRes
    public static int getSaleTypeIcon(SaleType saleType) {
        // Returns 0 for any other sale type, null included, since only == comparisons are used.
        // Callers must treat 0 as "no icon" because it is not a valid resource id.
        int deviceImg = 0;
        if (SaleType.Bonbon == saleType) {
            deviceImg = R.mipmap.device_bonbonc;
        } else if (SaleType.BonbonC == saleType) {
            deviceImg = R.mipmap.device_bonbon;
        } else if (SaleType.MamboHR == saleType){
            deviceImg = R.mipmap.device_mambo_hr;
        } else if (SaleType.Mambo == saleType
                ||SaleType.MamboCall == saleType
                ||SaleType.MamboMid == saleType) {
            deviceImg = R.mipmap.device_mambo;
        } else if (SaleType.MamboWatch == saleType
                ||SaleType.LSWatch == saleType) {
            deviceImg = R.mipmap.device_mamboplus;
        }
        return deviceImg;
    }

    /**
     * 每4个字符插入一个空格
     * @param orgString 原始数据
     */
    public static String groupWithSpaces(@NonNull String orgString){
        // A space goes before every fourth character except the first. For example, "123456789"
        // gives "1234 5678 9", with spaces inserted at i = 4 and i = 8. An empty string returns an
        // empty string.
        StringBuilder numberStr = new StringBuilder(orgString.length());
        for (int i = 0; i < orgString.length(); i++) {
            if (i % 4 == 0 && i != 0) {
                numberStr.append(" ");
            }
            numberStr.append(orgString.charAt(i));
        }
        return numberStr.toString();
    }

    /**
     * 判断是否已经绑定血压设备
     * @return 已经绑定返回true, 否则返回false
     */
    public static boolean hasBloodPressureDevice(long userId) {
        // Stops at the first blood-pressure device in the user's list. Each device needs a
        // non-null type, since equals is called on it.
        List<Device> devices = BleDeviceManager.getInstance().getDevices(userId);
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                if (device.getDeviceType().equals(DeviceType.BLOOD_PRESSURE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否主线程
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null from myLooper, which never equals the main Looper,
        // so such a thread reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * GPS已打开时打开应用详情设置, 否则打开GPS设置
     */
    public static void openLocationSettings(Context context) {
        if (context == null) {
            return;
        }
        // With GPS on, opens this app's details page, where location permission is managed. With
        // GPS off, opens the system location settings instead.
        if (isGpsEnabled(context)) {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent);
        } else {
            // 转到手机设置界面，用户设置GPS
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // NEW_TASK lets this start from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Falls back to the general settings screen when no activity handles the location
                // settings action. If that fails too, a rate-limited toast is shown.
                intent.setAction(Settings.ACTION_SETTINGS);
                try {
                    context.startActivity(intent);
                } catch (Exception e1) {
                    ToastUtils.showRateLimitedToast(context, CalroviaApplication.getAppContext().getString(R.string.device_open_setting_fail));
                }
            }
        }
    }

    /**
     * 检查GPS是否打开
     */
    public static boolean isGpsEnabled(Context context) {
        if (context == null){
            return false;
        }
        // Only the GPS provider is checked, so network-based location being on still counts as
        // disabled here.
        LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);//该类管理各种定位
        return mgr.isProviderEnabled(LocationManager.GPS_PROVIDER);//判断GPS是否打开
    }
    /**
     *  是否支持此机型
     */
    public static boolean isSaleTypeSupported(SaleType saleType) {
        // Delegates entirely to BleDeviceManager's list of supported sale types.
        return BleDeviceManager.isSupportedSale(saleType);
    }

    /**
     * A sale type the app does not upgrade (not a supported one): its upgrade state never holds
     * the user back, and upgrade checks only show their hint.
     */
    public static boolean isSpecialSaleType(SaleType saleType) {
        return !isSaleTypeSupported(saleType);
    }

    /**
     * 获取已绑定设备的个数
     */
    public static int getDeviceCount(long userId) {
        // A null list counts as zero devices.
        List<Device> devices = BleDeviceManager.getInstance().getDevices(userId);
        return devices != null ? devices.size() : 0;
    }

    /**
     * 获取当前设备ID
     * 如果PreferenceUtils.getCurrentDeviceId()获取的id为空, 返回当前用户最近绑定的设备id
     * @return 设备id
     */
    public static String getCurrentDeviceId() {
        // A stored preference wins. Otherwise the user's last bound device, if any, is saved as
        // current. The method then re-reads the preference, which stays empty when no device was
        // found.
        String id = PreferenceUtils.getCurrentDeviceId();
        if (!TextUtils.isEmpty(id)) {
            return id;
        } else {
            Device device = BleDeviceManager.getInstance().getLastBoundDevice(CalroviaApplication.getLoginUserId2());
            if (device != null && !TextUtils.isEmpty(device.getId())) {
                PreferenceUtils.setCurrentDeviceId(device.getId());
            }
            return PreferenceUtils.getCurrentDeviceId();
        }
    }

    /**
     * 返回版本号去掉首字符后的整数值，如果转换失败返回0
     */
    public static int getSoftwareVersionNumber(Device device) {
        // Parses everything after the first character. For example, "V123" gives 123 and "A10"
        // gives 10, while "V1.02" fails to parse and gives 0. Null, empty or one-character
        // versions also give 0.
        if (device == null) {
            return 0;
        }
        String softwareVersion = device.getSoftwareVersion();
        if (TextUtils.isEmpty(softwareVersion)) {
            return 0;
        }
        if (softwareVersion.length() < 2) {
            return 0;
        }
        try {
            int number = Integer.parseInt(softwareVersion.substring(1));
            return number;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the id of the first pedometer that is both a pedometer and active, in list order.
     * Returns an empty string when there is none or the list is null.
     */
    public static String getActivePedometerId() {
        String deviceId = "";
        List<Device> devices = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        if (devices != null) {
            for (Device device : devices) {
                if (device.isPedometer() && device.isActive()) {
                    deviceId = device.getId();
                    break;
                }
            }
        }
        return deviceId;
    }

    /**
     * Types not named in the switch keep the Mambo screen set here. The device type must be
     * non-null, because a switch on a null enum throws NullPointerException.
     */
    public static Intent createDetailIntent(Context context, Device device) {
        Intent intent = new Intent(context, DeviceMamboActivity.class);
        switch (device.getDeviceType()) {
            case PEDOMETER:
                intent = new Intent(context, DeviceMamboActivity.class);
                break;
            case WEIGHT:
            case FAT_SCALE:
                intent = new Intent(context, DeviceMelodyActivity.class);
                break;
            case BLOOD_PRESSURE:
                intent = new Intent(context, DeviceBPActivity.class);
                break;
            case ALI_PAY:
                intent = new Intent(context, DeviceAlipayDetailsActivity.class);
                break;
            case PELREREX:
                intent = new Intent(context, DevicePelrerexDetailsActivity.class);
                break;
        }
        // Every branch passes the device id under the extra key "deviceId".
        intent.putExtra("deviceId", device.getId());
        return intent;
    }

    /**
     * The device's own guide URL is preferred. Otherwise the template is filled with the static
     * domain, model, software version, the fixed from value 2 and the hardware version. No value
     * is URL-encoded, and a null field is formatted as the text null.
     */
    public static String getOperationGuideUrl(Device device) {
        if (!TextUtils.isEmpty(device.getOperationGuide())) {
            return device.getOperationGuide();
        } else {
            String url = "%1$s/raw/guide/app/explainPage-jump.html?modelNum=%2$s&softwareVersion=%3$s&from=%4$s&hardWareVersion=%5$s";
            return String.format(url, ProtocolConfig.getStaticDomain(), device.getModel(), device.getSoftwareVersion(), "2", device.getHardwareVersion());
        }
    }

    /**
     * Bands are inclusive upper bounds: 0–5 and any negative value give the empty icon, 6–20 give
     * the 20 icon, 21–50 the 50 icon, 51–90 the 75 icon, and anything above 90 the full icon. For
     * example, 60 maps to icon_battery_75.
     */
    @DrawableRes
    public static int getBatteryIcon(int battery){
        if (battery <= 5) {
            return R.mipmap.icon_battery_0;
        } else if (battery <= 20) {
            return R.mipmap.icon_battery_20;
        } else if (battery <= 50) {
            return R.mipmap.icon_battery_50;
        } else if (battery <= 90) {
            return R.mipmap.icon_battery_75;
        } else
            return R.mipmap.icon_battery_100;
    }

    /**
     * Uses the same bands as getBatteryIcon, but draws from the _zh set, whose second band uses
     * the 25 image instead of 20.
     */
    @DrawableRes
    public static int getBatteryIconZh(int battery){
        if (battery <= 5) {
            return R.mipmap.battery_0_zh;
        } else if (battery <= 20) {
            return R.mipmap.battery_25_zh;
        } else if (battery <= 50) {
            return R.mipmap.battery_50_zh;
        } else if (battery <= 90) {
            return R.mipmap.battery_75_zh;
        } else
            return R.mipmap.battery_100_zh;
    }
}
