/*
 * Builds shareable images and files from app screens and passes them to share channels. The
 * view-based paths crop a screenshot with BitmapUtil and draw it into an inflated share layout
 * that is never shown on screen. That layout holds a date title or, for sport, the user's avatar,
 * the sport type and a device QR code. It is measured and laid out at screen size, captured again
 * and handed to the PopupPanel through shareBitmap; when CalroviaApplication.isAppRunning() is
 * false, the image goes to the system chooser through a FileProvider URI instead. ECG records take
 * a separate route, where EcgPdfExporter writes a PDF asynchronously and its callback opens the
 * chooser. The instance methods request a share URL from the server through the base logic
 * manager, and they cache the login user's creation date and device list in fields until clear()
 * is called.
 */
package gz.calrovia.weidong.logic.share.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.display.ScreenUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.share.listener.StateListener;
import com.calrovia.share.manager.LSShareManager;
import com.calrovia.share.param.ShareContent;
import com.calrovia.share.param.ShareResult;
import com.calrovia.share.platform.weibo.PopupPanel;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.share.database.module.DeviceInfo;
import gz.calrovia.weidong.logic.share.protocol.GetShareUrlRequest;
import gz.calrovia.weidong.logic.share.protocol.GetShareUrlResponse;
import gz.calrovia.weidong.logic.webview.handler.entity.JsUrlContent;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.ecg.EcgPdfExporter;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.ui.fragment.main.MainShareActivity;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.LogFileUtils;
import gz.calrovia.weidong.utils.QQUtil;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.DialogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Static helpers need only an Activity, while the instance methods keep per-user caches for the
 * server request. The response hooks at the bottom cast the callback to ShareResultListener, so
 * callers of getShareUrl must pass one.
 */
public class ShareManager extends BaseAppLogicManager {

    /**
     * Module codes are sent as dataType in GetShareUrlRequest; in this class only
     * SHARE_MODULE_WEIGHT changes behaviour, because getShareUrl then asks for a non-pedometer
     * device name.
     */
    public final static int SHARE_MODULE_STEP = 1; // 步行分享
    public final static int SHARE_MODULE_WEIGHT = 2; // 体重分享
    public final static int SHARE_MODULE_SLEEP = 3; // 睡眠分享
    public final static int SHARE_MODULE_HEART = 4; // 心率分享
    public final static int SHARE_MODULE_SPORT = 5; // 运动分享

    /**
     * The showShareDialog and resolveShare paths always pass TYPE_SHARE_TO_WECHAT_FRIEND, and
     * shareEcgPdf switches on all three values.
     */
    public final static int TYPE_SHARE_TO_QQ_FRIEND = 1;
    public final static int TYPE_SHARE_TO_WECHAT_FRIEND = 2;
    public final static int TYPE_SHARE_TO_WECHAT_MOMENTS = 3;

    private static final String TAG = "ShareManager";

    /**
     * 分享模块 key的定义
     */
    public static final String KEY_SPORT_TIME = "sport_time"; // 运动时长
    /**
     * These payload keys are defined for callers; of all the keys in this block, this class itself
     * reads only KEY_TARGET.
     */
    public static final String KEY_SPORT_DISTANCE = "sport_distance"; // 运动距离
    public static final String KEY_SPORT_HEART_RATE = "sport_heartrate"; // 心率
    public static final String KEY_STEP_DISTANCE = "step_distance"; // 步行距离
    public static final String KEY_STEP_CALORIES = "step_calories"; // 卡路里消耗
    public static final String KEY_STEP_STEP = "step_step"; // 步行步数
    public static final String KEY_SLEEP_DURATION = "sleep_duration"; // 睡眠时长
    public static final String KEY_SLEEP_TIME = "sleep_time"; // 作息时间
    public static final String KEY_WEIGHT_NEWEST = "weight_newest"; // 最新体重
    public static final String KEY_WEIGHT_SECONDENEW = "weight_secondNew"; // 次新体重
    public static final String KEY_WEIGHT_IS_LAST_WEEK = "weight_isLastWeek"; // 体重是否是上周的

    public static final String KEY_HEART_EXETIMELF = "heart_exetimelf";// 有氧
    public static final String KEY_HEART_EXETIMECPM = "heart_exetimecpm";// 燃脂
    public static final String KEY_HEART_EXETIMESUP = "heart_exetimesup";// 极限
    public static final String KEY_HEART_MAX_HEART_RATE = "heart_maxHeartRate";// 最大心率值

    public static final String KEY_MODULE = "module"; // 获取模块名称
    /**
     * Intent extra that carries the share target from getShareUrl across the asynchronous request
     * to processSuccessResponse.
     */
    public static final String KEY_TARGET = "target"; // 分享平台
    public static final String KEY_MEASUREMENTDATE = "measurementDate"; // 最新体重测量时间
    /**
     * Static, so one value is shared by the whole process; this class only stores and returns it
     * through the two accessors below.
     */
    private static String sTransaction;

    public static void setTransaction(String transaction) {
        sTransaction = transaction;
    }

    public static String getTransaction() {
        return sTransaction;
    }

    /**
     * Cached creation date of the login user, filled lazily by getUserCreatedDay and reset by
     * clear().
     */
    private Date userCreated = null;

    /**
     * Cached device list of the login user, filled lazily by getDeviceInfoList or getDeviceName;
     * it is not reloaded until clear(), so a device bound after the first load is missed until
     * then.
     */
    private List<Device> deviceList = null;

    /**
     * Call after the login user changes so that the next request reloads both caches.
     */
    public void clear() {
        userCreated = null;
        deviceList = null;
    }

    private static final String CACHE_FILE_PATH = "";
    /**
     * Thirty days in milliseconds is 30*24*60*60*1000 = 2,592,000,000, which is larger than the
     * int maximum of 2,147,483,647; the 30L literal makes the whole product be computed in long.
     */
    private static final long NEED_CLEAN_IMAGE_TIME = 30L * 24 * 60 * 60 * 1000; // 需要清理的时长
    /**
     * Preference key that stores the time of the last image cleanup, in milliseconds.
     */
    private static final String KEY_CLEAN_IAMGE_TIME = "clean_image_time";

    /**
     * On KitKat and later the status bar height is passed as offsetY to the cropped capture; on
     * earlier versions the plain overload is used and no offset is passed.
     */
    public static void showShareOffsetDialog(final Activity activity, View view, long date, IUiListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = DisplayUtils.getStatusBarHeight(activity);
            showShareDialog(activity, view, date, 0, statusBarHeight, listener);
        } else {
            showShareDialog(activity, view, date, listener);
        }
    }

    /**
     * Two routes: when the app is not running, the cropped capture goes straight to shareIntl and
     * the system chooser; otherwise resolveShareView composes it into the share layout and opens
     * the PopupPanel. The listener is used only on the second route.
     */
    public static void showShareDialog(final Activity activity, View view, long date, int offsetX, int offsetY, IUiListener listener) {
        if (activity == null || view == null) {
            return;
        }
        if (!CalroviaApplication.isAppRunning()) {
            Bitmap bitmap = BitmapUtil.captureViewCropped(view, offsetX, offsetY);
            shareIntl(activity, bitmap, date);
        } else {
            resolveShareView(activity, TYPE_SHARE_TO_WECHAT_FRIEND, view, date, offsetX, offsetY, listener);
        }
    }

    /**
     * Same two routes as the overload above, but the running-app route builds the sport layout,
     * and typeSport selects the label from SportTypeNames.
     */
    public static void showShareDialog(final Activity activity, View view, long date, int offsetX, int offsetY, int typeSport, IUiListener listener) {
        if (activity == null || view == null) {
            return;
        }
        if (!CalroviaApplication.isAppRunning()) {
            Bitmap bitmap = BitmapUtil.captureViewCropped(view, offsetX, offsetY);
            shareIntl(activity, bitmap, date);
        } else {
            resolveShareView(activity, TYPE_SHARE_TO_WECHAT_FRIEND, typeSport, view, date, offsetX, offsetY, listener);
        }
    }

    /**
     * A date of 0 hides the title in the share layout, and zero offsets mean no cropping.
     */
    public static void showShareDialog(final Activity activity, View view, IUiListener listener) {
        showShareDialog(activity, view, 0, 0, 0, listener);
    }

    public static void showShareDialog(final Activity activity, View view, long date, IUiListener listener) {
        showShareDialog(activity, view, date, 0, 0, listener);
    }

    /**
     * The bitmap is already captured, so nothing is cropped here; the zero offsets passed on only
     * fill the signature of resolveShareBitmap.
     */
    public static void showShareDialog(final Activity activity, Bitmap bitMap, long date, IUiListener listener) {
        if (activity == null || bitMap == null) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
            return;
        }
        if (!CalroviaApplication.isAppRunning()) {
            shareIntl(activity, bitMap, date);
        } else {
            resolveShareBitmap(activity, TYPE_SHARE_TO_WECHAT_FRIEND, bitMap, date, 0, 0, listener);
        }
    }

    /**
     * Shortcut with no date title and no crop.
     */
    private static void resolveShareView(final Activity activity, final int target, View view, IUiListener listener) {
        resolveShareView(activity, target, view, 0, 0, 0, listener);
    }

    /**
     * Captures first, then delegates; a null capture is reported inside the posted runnable of
     * resolveShareBitmap.
     */
    private static void resolveShareView(final Activity activity, final int target, View view, long date, int offsetX, int offsetY,
                                         IUiListener listener) {
        if (activity == null || view == null) {
            return;
        }
        Bitmap bitmap = BitmapUtil.captureViewCropped(view, offsetX, offsetY);
        resolveShareBitmap(activity, target, bitmap, date, offsetX, offsetY, listener);
    }

    private static void resolveShareBitmap(final Activity activity, final int target, final Bitmap bitmap, final long date, final int offsetX, final int offsetY,
                                           final IUiListener listener) {
        // Posting to the main thread runs the inflating, measuring and drawing of views on the UI
        // thread, whatever thread called in.
        CalroviaApplication.postToMainThread(new Runnable() {

            @Override
            public void run() {
                if (bitmap == null) {
                    ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                    return;
                }
                View view = LayoutInflater.from(activity).inflate(R.layout.share_content, null);
                ScrollView sl_view = (ScrollView) view.findViewById(R.id.sl_view);
                View ll_share_content = view.findViewById(R.id.ll_share_content);
                TextView tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);

                // A date of 0 hides the title; any other value is formatted with the locale
                // pattern from TimeUtils in the default locale.
                if (date == 0) {
                    tv_title_right.setVisibility(View.GONE);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
                    String title = sdf.format(new Date(date));
                    tv_title_right.setText(title);
                }

                View ll_share = view.findViewById(R.id.ll_share);
                // 10dp of margin is applied to each side of the screenshot area.
                int padding = ScreenUtil.dp2px(10.0F);

                // Keeps the aspect ratio after the width shrinks by both margins. With a 1080x1920
                // bitmap and 30px padding: 1920*(1080-60)/1080 = 1958400/1080 = 1813 after integer
                // division. Multiplying before dividing avoids the precision loss of dividing
                // first, and the ratio matches the MATCH_PARENT width only when the bitmap is as
                // wide as the screen.
                int wantHeight = bitmap.getHeight() * (bitmap.getWidth() - padding * 2) / bitmap.getWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wantHeight);
                layoutParams.setMargins(padding, 0, padding, 0);
                ll_share.setLayoutParams(layoutParams);
                ll_share.setBackground(new BitmapDrawable(bitmap));

                // The inflated view is never attached to a window, so it is measured and laid out
                // by hand at exactly screen size; without this its children would have zero size
                // when captured.
                int displayWidth = ScreenUtil.getScreenWidth(activity);
                int displayHeight = ScreenUtil.getScreenHeight(activity);
                int displayWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY);
                int displayHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.EXACTLY);
                view.measure(displayWidthMeasureSpec, displayHeightMeasureSpec);
                view.layout(0, 0, displayWidth, displayHeight);

                try {
                    // Only ll_share_content is captured, which is the framed image with its title,
                    // not the whole scroll view.
                    Bitmap captureBitmap = BitmapUtil.captureView(ll_share_content);
                    if (captureBitmap == null) {
                        ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                        return;
                    }

                    // JsUrlContent serves only as a bitmap carrier here; its URL fields stay
                    // unset, so shareBitmap receives null link and path.
                    JsUrlContent webviewShareBitmapBean = new JsUrlContent();
                    webviewShareBitmapBean.setBitmap(captureBitmap);
                    ShareManager.shareBitmap(activity, target, webviewShareBitmapBean, listener);
                    // Dialogs are reset on success and in the catch, so a failed share also clears
                    // them.
                    DialogHelper.getInstance().resetDialogs();
                } catch (Throwable e) {
                    ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                    DialogHelper.getInstance().resetDialogs();
                }
            }
        });
    }

    /**
     * Sport variant: unlike resolveShareBitmap it runs on the caller's thread without posting, and
     * it builds the share_content_sport layout with an avatar, the sport type and a device QR
     * code.
     */
    private static void resolveShareView(final Activity activity, final int target, final int sportType, View view, long date, int offsetX, int offsetY,
                                         IUiListener listener) {
        if (activity == null || view == null) {
            return;
        }
        Bitmap bitmap = BitmapUtil.captureViewCropped(view, offsetX, offsetY);
        if (bitmap == null) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
            return;
        }
        View shareView = LayoutInflater.from(activity).inflate(R.layout.share_content_sport, null);
        View ll_share_content = shareView.findViewById(R.id.ll_share_content);

        TextView tvDate = (TextView) shareView.findViewById(R.id.tvDate);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        String title = DateUtils2.formatDate(dateFormat, date);
        tvDate.setText(title);

        View ll_share = shareView.findViewById(R.id.ll_share);

        // Here the row height is the raw bitmap height, without the aspect scaling used in
        // resolveShareBitmap.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bitmap.getHeight());
        layoutParams.setMargins(ScreenUtil.dp2px(10.0F), 0, ScreenUtil.dp2px(10.0F), 0);
        ll_share.setLayoutParams(layoutParams);
        ll_share.setBackground(new BitmapDrawable(ll_share.getContext().getResources(), bitmap));


        ImageView imageView = (ImageView) shareView.findViewById(R.id.fm_avatar_riv);
        TextView tvName = (TextView) shareView.findViewById(R.id.tvName);
        // loadImageSync blocks the calling thread until the avatar loads or fails; the default
        // head image is used for an empty URL or a failed load. With no user, the avatar and name
        // keep the values from the layout.
        User user = UserManager.getInstance().getUser(CalroviaApplication.getLoginUserId2());
        if (user != null) {
            if (TextUtils.isEmpty(user.getHeadImg())) {
                imageView.setImageResource(R.mipmap.img_head);
            } else {
                String imgUrl = TextFormatUtils.appendDefaultImageSize(user.getHeadImg());
                Bitmap icon = ImageLoader.getInstance().loadImageSync(imgUrl);
                if (icon != null) {
                    imageView.setImageBitmap(icon);
                } else {
                    imageView.setImageResource(R.mipmap.img_head);
                }
            }
            tvName.setText(user.getName());
        }


        TextView tvSportType = (TextView) shareView.findViewById(R.id.tvSportType);
        TextView tvDeviceName = (TextView) shareView.findViewById(R.id.tvDeviceName);
        // The label follows sportType, but the background is the same run drawable for every type.
        String string = SportTypeNames.getName(activity, sportType);
        tvSportType.setText(string);
        Drawable sportTypeDrawable = activity.getResources().getDrawable(R.drawable.sport_type_run_bg);
        tvSportType.setBackground(sportTypeDrawable);

        TextView tvShareType = (TextView) shareView.findViewById(R.id.tvShareType);
        tvShareType.setText(activity.getString(R.string.sport_detais));


        TextView tv_qrcode = (TextView) shareView.findViewById(R.id.tv_qrcode);
        ImageView iv_qrcode = (ImageView) shareView.findViewById(R.id.iv_qrcode);
        // The active device decides the QR code: with none, the shop URL gets the suffix "none"
        // and the label uses the generic bracelet string with a phone icon; otherwise the URL gets
        // the device model and the label shows the device name. Both codes are 100dp square.
        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        if (device == null) {
            int width = DisplayUtils.dip2px(activity, 100);
            int height = DisplayUtils.dip2px(activity, 100);
            Bitmap bitmapCode = DeviceBindUtils.createQrCodeWithoutMargin(WebUrls.mafSkipToShopUrl + "none", width, height);
            iv_qrcode.setImageBitmap(bitmapCode);
            tv_qrcode.setText(activity.getString(R.string.mambo_2_n, activity.getString(R.string.calrovia_bracelet)));
            DisplayUtils.setDrawableLeft(activity, tvDeviceName, R.mipmap.icon_phone_gary);
            tvDeviceName.setText(R.string.mobile);
        } else {
            int width = DisplayUtils.dip2px(activity, 100);
            int height = DisplayUtils.dip2px(activity, 100);
            Bitmap bitmapCode = DeviceBindUtils.createQrCodeWithoutMargin(WebUrls.mafSkipToShopUrl + device.getModel(), width, height);
            iv_qrcode.setImageBitmap(bitmapCode);
            tv_qrcode.setText(activity.getString(R.string.mambo_2_n, device.getName()));
            DisplayUtils.setDrawableLeft(activity, tvDeviceName, R.mipmap.icon_wristbands_gary);
            tvDeviceName.setText(device.getName());
        }

        // Same manual measure and layout as in resolveShareBitmap, needed because shareView is
        // never attached to a window.
        int displayWidth = ScreenUtil.getScreenWidth(activity);
        int displayHeight = ScreenUtil.getScreenHeight(activity);
        int displayWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY);
        int displayHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.EXACTLY);
        shareView.measure(displayWidthMeasureSpec, displayHeightMeasureSpec);
        shareView.layout(0, 0, displayWidth, displayHeight);

        try {
            Bitmap captureBitmap = BitmapUtil.captureView(ll_share_content);
            if (captureBitmap == null) {
                ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                return;
            }

            JsUrlContent webviewShareBitmapBean = new JsUrlContent();
            webviewShareBitmapBean.setBitmap(captureBitmap);
            ShareManager.shareBitmap(activity, target, webviewShareBitmapBean, listener);
        } catch (Throwable e) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
        }

    }

    /**
     * Builds the same framed image as resolveShareBitmap, but synchronously and without a
     * listener, then saves it and opens the system chooser instead of the PopupPanel.
     */
    private static void shareIntl(Activity activity, Bitmap bitMap, long date) {
        if (activity == null || bitMap == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.share_content, null);
        ScrollView sl_view = (ScrollView) view.findViewById(R.id.sl_view);
        View ll_share_content = view.findViewById(R.id.ll_share_content);
        TextView tv_title_right = (TextView) view.findViewById(R.id.tv_title_right);

        if (date == 0) {
            tv_title_right.setVisibility(View.GONE);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(TimeUtils.getYearMonthDayLocalText(), LocaleHelper.getDefaultLocale());
            String title = sdf.format(new Date(date));
            tv_title_right.setText(title);
        }

        View ll_share = view.findViewById(R.id.ll_share);
        int padding = ScreenUtil.dp2px(10.0F);

        int wantHeight = bitMap.getHeight() * (bitMap.getWidth() - padding * 2) / bitMap.getWidth();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, wantHeight);
        layoutParams.setMargins(padding, 0, padding, 0);
        ll_share.setLayoutParams(layoutParams);
        ll_share.setBackground(new BitmapDrawable(bitMap));

        int displayWidth = ScreenUtil.getScreenWidth(activity);
        int displayHeight = ScreenUtil.getScreenHeight(activity);
        int displayWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayWidth, View.MeasureSpec.EXACTLY);
        int displayHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(displayHeight, View.MeasureSpec.EXACTLY);
        view.measure(displayWidthMeasureSpec, displayHeightMeasureSpec);
        view.layout(0, 0, displayWidth, displayHeight);

        try {
            Bitmap captureBitmap = BitmapUtil.captureView(ll_share_content);
            if (captureBitmap == null) {
                ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                return;
            }
            // The same file name is used on every call, so each share overwrites the previous
            // image.
            String fileName = activity.getExternalFilesDir(null).getAbsolutePath() + "share.jpg";
            BitmapUtil.saveBitmapToFile(captureBitmap, fileName);
            // FileProvider.getUriForFile throws IllegalArgumentException when the file lies
            // outside the paths configured for that authority; the catch below turns that into the
            // failure toast.
            Uri imageUri = FileProvider.getUriForFile(activity, BaseActivity.getFileProviderName(activity), new File(fileName));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareIntent, null));

            DialogHelper.getInstance().resetDialogs();
        } catch (Throwable e) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
            DialogHelper.getInstance().resetDialogs();
        }
    }

    /**
     * Saves the given bitmap as-is, with no frame or title. Only Exception is caught, so an
     * OutOfMemoryError propagates, and dialogs are reset only on success.
     */
    public static void shareIntlBitmap(Activity activity, Bitmap captureBitmap) {
        if (captureBitmap == null) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
            return;
        }
        try {
            String fileName = activity.getExternalFilesDir(null).getAbsolutePath() + "share.jpg";
            BitmapUtil.saveBitmapToFile(captureBitmap, fileName);
            Uri imageUri = FileProvider.getUriForFile(activity, BaseActivity.getFileProviderName(activity), new File(fileName));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
            shareIntent.setType("image/*");
            activity.startActivity(Intent.createChooser(shareIntent, null));

            DialogHelper.getInstance().resetDialogs();
        } catch (Exception e) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
        }
    }

    /**
     * 启动分享界面
     *
     * @param context
     */
    public static void startMainShareActivity(Context context) {
        // A null context does nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainShareActivity.class);
        context.startActivity(intent);
    }

    /**
     * 是否支持分享QQ或者微信
     *
     * @return
     */
    public static boolean isSupportShare() {
        // True when either of the two client codes reports an installed client; shareView refuses
        // to share when this is false.
        return LSShareManager.isClientInstalled(100) || LSShareManager.isClientInstalled(101);
    }


    /**
     * Checks only the second client code that isSupportShare tests.
     */
    public static boolean isSupportShareWx() {
        return LSShareManager.isClientInstalled(101);
    }

    /**
     * 分享webview生成的bitmap的 封装
     */
    public static void shareBitmap(final Activity activity, final int wechatTarget, JsUrlContent webviewShareBitmapBean, final IUiListener listener) {
        // The same bitmap becomes both preview and thumbnail. The link and image path come from
        // the bean and are null when only a bitmap was set. Result types 1 and 3 call the
        // listener, and so does the last branch of type 2, so callers must pass a non-null
        // listener.
        if (activity == null || webviewShareBitmapBean == null) {
            return;
        }
        ShareContent shareContent = new ShareContent(2);
        shareContent.setPreviewBitmap(webviewShareBitmapBean.getBitmap());
        shareContent.setThumb(webviewShareBitmapBean.getBitmap());
        shareContent.setShareLink(webviewShareBitmapBean.getQrImgUrl());
        shareContent.setImagePath(webviewShareBitmapBean.getUrl());
        PopupPanel panel = new PopupPanel(activity);
        panel.showLocalSave(shareContent, new StateListener() {
            @Override
            public void onState(Activity mActivity, ShareResult shareResult) {

                // Result types other than 1, 2 and 3 are ignored.
                switch (shareResult.getResultType()) {
                    case 1:
                        UiError uiError = new UiError(shareResult.getResultType(), shareResult.message, "");
                        listener.onError(uiError);
                        break;
                    case 2:
                        // Type 2 branches on fixed codes from the share library. Target 308 shows
                        // the copy toast. requestCode 307 shows the saved-picture toast with the
                        // web URL, but only when the content is not silent and the priority or
                        // target matches the listed codes. Target 309 shows that toast with no
                        // further condition. Only the remaining results reach onComplete.
                        if (shareResult.target == 308) {
                            ToastUtils.showLoginTipsToast(mActivity, ResourceUtils.getString7(R.string.share_copy));
                        } else if (shareResult.requestCode == 307) {
                            if (!shareResult.content.silent && (shareResult.priority == 100 || shareResult.priority == 101 || shareResult.target == 309)) {
                                ToastUtils.showLoginTipsToast(mActivity, ResourceUtils.getString7(R.string.share_savePic) + shareResult.content.getWebUrl());
                            }
                        } else if (shareResult.target == 309) {
                            ToastUtils.showLoginTipsToast(mActivity, ResourceUtils.getString7(R.string.share_savePic) + shareResult.content.getWebUrl());
                        } else {
                            listener.onComplete(shareResult);
                        }
                        break;
                    case 3:
                        listener.onCancel();
                        break;
                }
            }
        });
    }

    /**
     * 是否需要清空 手机的缓存图片
     *
     * @return
     */
    private static boolean isNeedCleanImage() {
        // Without an application instance there is nothing to check.
        if (CalroviaApplication.getInstance() == null) {
            return false;
        }
        // If more than thirty days have passed, the current time is stored before returning true,
        // so the check itself uses up the slot and later calls return false until another thirty
        // days pass.
        long lastTime = PreferenceUtil.getLong2(CalroviaApplication.getInstance(), KEY_CLEAN_IAMGE_TIME);
        long now = System.currentTimeMillis();
        if ((now - lastTime) > NEED_CLEAN_IMAGE_TIME) { // 大于30天
            PreferenceUtil.putLong(CalroviaApplication.getInstance(), KEY_CLEAN_IAMGE_TIME, now);
            return true;
        }
        return false;
    }

    /**
     * 清理缓存目录中的 jpg 图片
     * <p>
     * 1，修改时间距今大于N天，清理 2，当文件个数不少于15 以后，才清理
     */
    private static void cleanShareImage() {
        // Deletes only when the cache directory holds at least 15 entries, and then only files
        // whose names end in "jpg" and were last modified more than thirty days ago.
        Log.i("ABEN", "ShareManager cleanShareImage ");
        String cachePath = LogFileUtils.getImageCacheDir();
        File fileDir = new File(cachePath);
        if (!fileDir.exists() || !fileDir.isDirectory()) {
            return;
        }
        File[] fileList = fileDir.listFiles();
        if (fileList == null) {
            return;
        }
        // The count covers every entry, including non-jpg files and subdirectories; with 14
        // entries nothing is deleted, however old they are.
        if ((fileList.length < 15)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Matches are collected first and deleted in a second loop; the boolean returned by delete
        // is not checked.
        List<File> ll = new ArrayList<File>();
        for (File file : fileList) {
            if (file.exists()) {
                if ((now - file.lastModified()) > NEED_CLEAN_IMAGE_TIME) {
                    if (file.getName() != null && file.getName().endsWith("jpg")) {
                        ll.add(file);
                    }
                }
            }
        }
        for (File file : ll) {
            Log.i("ABEN", "ShareManager cleanShareImage file = " + file.getName());
            file.delete();
        }
    }

    /**
     * 分享布局的封装
     */
    public static void shareView(final Activity activity, int wechatTarget, View contentView, IUiListener listener) {
        // Unlike showShareDialog, this refuses when neither client is installed, and it shares the
        // view exactly as captured, without the share_content frame or a title.
        if (activity == null || contentView == null) {
            return;
        }
        if (!isSupportShare()) {
            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.qq_or_wechat_not_installed));
            return;
        }

        Bitmap bitmap = BitmapUtil.captureView(contentView);
        if (bitmap == null) {
            ToastUtils.showRateLimitedToast(activity, CalroviaApplication.getInstance().getResources().getString(R.string.share_failed));
            return;
        }
        JsUrlContent contentBean = new JsUrlContent();
        contentBean.setBitmap(bitmap);
        shareBitmap(activity, wechatTarget, contentBean, listener);

    }

    /**
     * getLoginUser must return a user, and date needs at least ten characters; a value shaped like
     * yyyy-MM-dd HH:mm:ss keeps only its first ten characters, the date part.
     */
    public void getShareUrl(int dataType, String date, Object value, int mTarget, final ShareResultListener resultListener) {
        // 接口请求
        final User user = UserManager.getInstance().getLoginUser();
        String img = user.getHeadImg();
        String loginName = user.getName();
        String datetime = date.substring(0, 10);

        // Days since registration, counted by getUserCreatedDay with the creation day as day 1.
        int days = getUserCreatedDay(datetime);
        String deviceName;
        // The weight module asks for a non-pedometer device name; every other module asks for a
        // pedometer.
        if (dataType == ShareManager.SHARE_MODULE_WEIGHT) {
            deviceName = getDeviceName(false);
        } else {
            deviceName = getDeviceName(true);
        }

        GetShareUrlRequest shareRequest = new GetShareUrlRequest(dataType, img, loginName, datetime, days, deviceName, getDeviceInfoList(), value);

        // The target survives the asynchronous request only through this intent, which
        // processSuccessResponse reads back.
        Intent intent = new Intent();
        intent.putExtra(ShareManager.KEY_TARGET, mTarget);
        // 请求成功会调用 processSuccessResponse 失败调用processFailResponse（这两个方法都在ShareManager）
        sendRequest(shareRequest, resultListener, null, intent);

    }

    /**
     * Maps each cached device to a DeviceInfo holding its name and model; the list is empty when
     * no devices load.
     */
    private List<DeviceInfo> getDeviceInfoList() {
        if (deviceList == null) {
            deviceList = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        }
        List<DeviceInfo> deviceList3 = new ArrayList<DeviceInfo>();
        if (deviceList == null)
            return deviceList3;
        for (Device d : deviceList) {
            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.deviceName = d.getName();
            deviceInfo.deviceModel = d.getModel();
            deviceList3.add(deviceInfo);
        }
        return deviceList3;
    }

    /**
     * Returns the name of the first device that matches. For pedometer=true, a device matches if
     * isPedometer() is true or isWeight() is false; for false, if isPedometer() is false or
     * isWeight() is true. A scale with isPedometer false and isWeight true gives "--" for true and
     * its name for false. The result depends on list order.
     */
    public String getDeviceName(boolean pedometer) {
        if (deviceList == null) {
            deviceList = BleDeviceManager.getInstance().getDevices(UserManager.getInstance().getLoginUserId());
        }
        if (deviceList == null)
            return "--";
        for (Device d : deviceList) {
            if (d.isPedometer() == pedometer) {
                return d.getName();
            } else {
                if (d.isWeight() == !pedometer) {
                    return d.getName();
                }
            }
        }
        return "--";
    }

    /**
     * Counts whole days from the start of the creation day and adds one, so the creation day
     * itself is day 1: one day later the difference is 86,400,000 ms, divided by 86,400,000 gives
     * 1, and the result is 2. Empty input gives -1.
     */
    public int getUserCreatedDay(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return -1;
        }

        Date calDate = DateUtils2.parseDate(new SimpleDateFormat(DateFormats.getDatePattern()), datetime);
        if (userCreated == null) {
            userCreated = getUserCreated();
        }

        Date createDate = DateUtils2.getDayStart(userCreated);
        // 24*60*60*1000 = 86,400,000 fits in an int, and the long difference divided by it
        // truncates toward zero before the cast.
        int days = (int) ((calDate.getTime() - createDate.getTime()) / (24 * 60 * 60 * 1000)) + 1;
        return days;
    }

    /**
     * Reads the creation date of the login user and also stores it in the cache field.
     */
    private Date getUserCreated() {
        this.userCreated = UserManager.getInstance().getLoginUser().getCreated();
        return userCreated;
    }

    /**
     * 分享View保存为文件
     */
    public String saveViewBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        // A mutable ARGB_8888 copy is filled with opaque white and the original is drawn on top.
        // Transparent pixels become white instead of undefined, since JPEG stores no alpha.
        final Bitmap whiteBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas cas = new Canvas(whiteBitmap);
        cas.drawColor(Color.WHITE);
        cas.drawBitmap(bitmap, 0, 0, null);
        File file;
        try {
            String cacheDirPath = LogFileUtils.getImageCacheDir();
            File cacheDir = new File(cacheDirPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The random UUID gives each save its own file name; the delete below only clears a
            // file that already exists at that path.
            String fileName = "share" + UUID.randomUUID() + ".jpg";
            file = new File(cacheDirPath, fileName);
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream stream = new FileOutputStream(file);
            try {
                whiteBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.flush();
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            Logger.log(TAG, "file saveViewBitmap ioexception");
            e.printStackTrace();
            return "";
        } catch (Throwable e) {
            Logger.log(TAG, "file saveViewBitmap e = " + e.getMessage());
            e.printStackTrace();
            return "";
        }

        return file.getAbsolutePath();
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback modelCallback, String tag,
                                       Intent intentParam) {

        // The base class handles the failure first, then the error code and message go to the
        // callback. A non-null callback must be a ShareResultListener, or the cast throws
        // ClassCastException.
        super.processFailResponse(response, modelCallback, tag, intentParam);
        if (response != null && modelCallback != null) {

            ((ShareResultListener) modelCallback)
                    .onShareResult(response.getErrorCode(), response.getErrorMsg());
        }

    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback modelCallback, String tag,
                                          Intent intentParam) {

        // Only a GetShareUrlResponse is forwarded; the target is read back from the intent built
        // in getShareUrl, with 0 when the extra is missing.
        super.processSuccessResponse(response, modelCallback, tag, intentParam);
        if (response != null && response instanceof GetShareUrlResponse) {

            if (null != modelCallback) {
                ((ShareResultListener) modelCallback).onShareResult(((GetShareUrlResponse) response).shareUrl,
                        intentParam.getIntExtra(ShareManager.KEY_TARGET, 0));
            }
        }
    }

    /**
     * Returns the ShareEventTracker singleton, which addShareEvent uses to report a successful
     * share.
     */
    public ShareEventTracker getShareReportUtil() {
        return ShareEventTracker.getInstance();
    }

    public void addShareEvent(Context context) {
        getShareReportUtil().reportShareSuccess(context);
    }

    /**
     * 获取x5web的截屏响应(如果本身内核是系统内核,会调用系统内核库去截屏,否则调用x5内核)
     *
     * @return 返回bitmap对象
     */
    public static Bitmap captureX5WebView(WebView mwebView) {
        // When the X5 view falls back to the system WebView, captureWebView handles it; otherwise
        // snapshotWholePage draws the whole page into a bitmap sized to the content width and
        // height. The drawing cache is enabled for the snapshot and destroyed afterwards, and an
        // OutOfMemoryError returns null.
        try {
            if (mwebView.getView() instanceof android.webkit.WebView) return captureWebView((android.webkit.WebView) mwebView.getView());
            android.view.View view = mwebView.getView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bitmap = Bitmap.createBitmap(mwebView.getContentWidth(),
                    mwebView.getContentHeight(), Bitmap.Config.ARGB_8888);
            Canvas mCanvas = new Canvas(bitmap);
            mwebView.getX5WebViewExtension().snapshotWholePage(mCanvas, false, false);
            view.setDrawingCacheEnabled(false);
            view.destroyDrawingCache();
            return bitmap;
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    public static Bitmap captureX5HighQualityWebView(WebView mwebView) {
        try {
            // The same system-WebView fallback as in captureX5WebView.
            if (mwebView.getView() instanceof android.webkit.WebView)
                return captureWebView((android.webkit.WebView) mwebView.getView());
            // capturePicture records the whole page; an empty picture returns null before any
            // bitmap is made. RGB_565 uses two bytes per pixel instead of the four of ARGB_8888,
            // and it has no alpha.
            Picture picture = mwebView.capturePicture();
            int width = picture.getWidth();
            int height = picture.getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            picture.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    public static Bitmap captureWebView(android.webkit.WebView mWebView) {
        try {
            // Below Lollipop the page is recorded with capturePicture, as in the X5 variant.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {// Android 5.0 以下
                Picture snapShot = mWebView.capturePicture();
                int width = snapShot.getWidth();
                int height = snapShot.getHeight();
                if (width <= 0 || height <= 0) {
                    return null;
                }
                Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bmp);
                snapShot.draw(canvas);
                return bmp;
            } else {//Android 5.0
                // From Lollipop on, the view draws itself into a bitmap as wide as the view and as
                // tall as the scaled content; for example, a content height of 2000 at scale 2.625
                // gives 5250 pixels. An OutOfMemoryError on either path returns null.
                int sx = (int) (mWebView.getScale() * mWebView.getContentHeight());
                Bitmap bitmap = Bitmap.createBitmap(mWebView.getWidth(), sx, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                mWebView.draw(canvas);
                return bitmap;
            }
        } catch (OutOfMemoryError error) {
            return null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void showShareDialog(final Activity activity, EcgRecord record,  IUiListener listener) {
        if (activity == null) {
            return;
        }

        if (!CalroviaApplication.isAppRunning()) {
            return;
        }
        gz.calrovia.weidong.utils.dialog.DialogHelper.getInstance().showShareDialog(activity, new gz.calrovia.weidong.utils.dialog.DialogHelper.ShareActionListener() {
            @Override
            public void onWechatShare() {
                shareEcgPdf(activity, TYPE_SHARE_TO_WECHAT_FRIEND, record, listener);
            }
            @Override
            public void onMoreShare() {
                shareEcgPdf(activity, TYPE_SHARE_TO_WECHAT_MOMENTS, record, listener);
            }
            @Override
            public void onQqShare() {
                shareEcgPdf(activity, TYPE_SHARE_TO_QQ_FRIEND, record,  listener);
            }
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 分享ECG PDF
     *
     * @param activity 上下文
     * @param shareTarget 分享目标
     * @param record ECG记录对象(用于生成PDF)
     * @param listener 分享结果监听器
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void shareEcgPdf(final Activity activity, final int shareTarget, EcgRecord record, final IUiListener listener) {
        // A null activity or record does nothing.
        if (activity == null || record == null) {
            return;
        }

        // 显示加载对话框
        DialogHelper.getInstance().resetDialogs();
        // The loading dialog is shown before the asynchronous export starts and is dismissed first
        // in both callbacks.
        DialogHelper.getInstance().showLoading(activity);

        // 使用 EcgPdfExporter 工具类生成 PDF
        EcgPdfExporter exporter = new EcgPdfExporter();
        exporter.exportPdf(2, 2, record, new EcgPdfExporter.ExportCallback() {
            @Override
            public void onSuccess(String filePath) {
                DialogHelper.getInstance().dismissCurrentDialog();

                switch (shareTarget) {
                    case TYPE_SHARE_TO_QQ_FRIEND:
                        if (QQUtil.getInstance().isQQInstalled()) {
                            if (TextUtils.isEmpty(filePath)) {
                                ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                            }
                        } else {
                            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_qq_not_installed));
                        }
                        break;
                    case TYPE_SHARE_TO_WECHAT_FRIEND:
                        if (!LSShareManager.isClientInstalled(101)) {
                            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_wechat_not_installed));
                        }
                        break;
                    case TYPE_SHARE_TO_WECHAT_MOMENTS:
                        // 更多分享(系统分享面板)
                        try {
                            Uri imageUri = FileProvider.getUriForFile(activity, BaseActivity.getFileProviderName(activity), new File(filePath));
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            shareIntent.setType("*/*");
                            activity.startActivity(Intent.createChooser(shareIntent, null));
                            DialogHelper.getInstance().resetDialogs();
                        } catch (Exception e) {
                            ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                        }
                        break;
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
            }
        });
    }

    /**
     * 显示ECG分享对话框
     *
     * 此方法用于生成ECG报告的PDF并通过系统分享面板分享
     *
     * @param activity 上下文
     * @param pageWidth PDF页面宽度
     * @param pageHeight PDF页面高度
     * @param record ECG记录对象(用于生成PDF)
     * @param listener 分享结果监听器
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void showECGShareDialog(final Activity activity, int pageWidth, int pageHeight,
                                          EcgRecord record, boolean isEnglish, final IUiListener listener) {
        // Unlike shareEcgPdf, the caller chooses the page size and language, and every successful
        // export goes straight to the system chooser. Dialogs are not reset before the loading
        // dialog is shown.
        if (activity == null) {
            return;
        }

        if (!CalroviaApplication.isAppRunning()) {
            return;
        }

        // 显示加载对话框
        DialogHelper.getInstance().showLoading(activity);

        // 使用 EcgPdfExporter 工具类生成 PDF
        EcgPdfExporter exporter = new EcgPdfExporter();
        exporter.exportPdf(pageWidth, pageHeight, record, isEnglish, new EcgPdfExporter.ExportCallback() {
            @Override
            public void onSuccess(String filePath) {
                DialogHelper.getInstance().dismissCurrentDialog();

                try {
                    // Same chooser hand-off as the moments branch of shareEcgPdf; an exception
                    // gives the failure toast, and dialogs are reset only on success.
                    Uri imageUri = FileProvider.getUriForFile(activity, BaseActivity.getFileProviderName(activity), new File(filePath));
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("*/*");
                    activity.startActivity(Intent.createChooser(shareIntent, null));
                    DialogHelper.getInstance().resetDialogs();
                } catch (Exception e) {
                    ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                // An export failure dismisses the loading dialog and shows the generic failure
                // toast; the error text and code are not shown to the user.
                DialogHelper.getInstance().dismissCurrentDialog();
                ToastUtils.showRateLimitedToast(activity, activity.getResources().getString(R.string.share_failed));
            }
        });
    }

}
