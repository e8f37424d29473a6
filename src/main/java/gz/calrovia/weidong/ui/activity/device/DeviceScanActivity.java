/*
 * Scans a code with the camera preview or from a picked gallery image and routes the decoded text
 * by scanType. Type 1 handles challenge JSON or group QR codes, type 2 looks up a purchase record,
 * and any other type binds a device by serial number. onResume either opens the camera at once or
 * waits for surfaceCreated. initCamera then maps the on-screen crop box into preview pixels and
 * creates the CaptureActivityHandler. Group and purchase lookups finish asynchronously through the
 * callback methods, and each successful path starts another screen and finishes this one.
 */
package gz.calrovia.weidong.ui.activity.device;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.MainThread;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.groupmanager.database.module.EnterpriseGroupInfo;
import com.calrovia.component.groupmanager.database.module.GroupInfo;
import com.calrovia.component.groupmanager.manager.request.DeviceCheckFragment;
import com.calrovia.component.groupmanager.manager.request.group.GroupJoinCallback;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.scheduler.TaskScheduler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.purchase.callback.QueryDoctorInfoCallback;
import gz.calrovia.weidong.logic.purchase.manager.PurchaseRecord;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.device.camera.CameraManager;
import gz.calrovia.weidong.ui.activity.device.decode.CaptureActivityHandler;
import gz.calrovia.weidong.ui.activity.device.decode.CodeDecoder;
import gz.calrovia.weidong.ui.activity.device.decode.InactivityTimer;
import gz.calrovia.weidong.ui.activity.group.EnterpriseGroupActivity;
import gz.calrovia.weidong.ui.activity.group.enterprise.EnterpriseGroupWebViewActivity;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.myservice.PurchaseDetailsActivity;
import gz.calrovia.weidong.ui.activity.myservice.QRCodeInfoActivity;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.PermissionUtils;
import gz.calrovia.weidong.utils.ResourceUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 手机摄像头扫码获取SN
 */
public class DeviceScanActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, DeviceCheckFragment, GroupJoinCallback {

    /**
     * Intent extra key that onCreate reads into scanType. It defaults to 0 when the extra is
     * absent.
     */
    public static String EXTRA_TYPE = "type";

    /**
     * Created by initCamera once the camera opens, and quit and nulled in onPause, so it is null
     * whenever the activity is paused. getHandler exposes it, and showScanError sends
     * restart_preview through it.
     */
    private CaptureActivityHandler handler;
    /**
     * True between surfaceCreated and surfaceDestroyed. onResume uses it to choose between opening
     * the camera directly and registering for the surface callback.
     */
    private boolean hasSurface;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on every onResume from the ringer mode. It gates both loading the beep player and
     * playing it.
     */
    private boolean playBeep;
    /**
     * Set to true on every onResume; no shown code clears it.
     */
    private boolean vibrate;

    private SurfaceHolder surfaceHolder;

    /**
     * Crop box in preview-pixel coordinates, filled by initCamera after each camera open. All four
     * values stay 0 until then.
     */
    private int cropLeft = 0;
    private int cropTop = 0;
    private int cropWidth = 0;
    private int cropHeight = 0;
    /**
     * The same crop region as a Rect, with right = left + width and bottom = top + height.
     */
    private Rect cropRect;
    private RelativeLayout captureContainer = null;
    private RelativeLayout cropLayout = null;
    /**
     * Becomes true only after initCamera has computed the crop values.
     */
    private boolean isCropReady = false;
    private TextView historyTextView;
    private TextView buyTextView;
    /**
     * Written from the background task in decodeImage, not on the main thread.
     */
    private String picturePath;
    boolean scanEnabled = true;

    /**
     * Public setters that initCamera calls after mapping the crop layout. Values are preview
     * pixels, not view pixels.
     */
    public void setCropReady(boolean isCropReady) {
        this.isCropReady = isCropReady;
    }

    public void setCropLeft(int mCropLeft) {
        this.cropLeft = mCropLeft;
    }

    public void setCropTop(int mCropTop) {
        this.cropTop = mCropTop;
    }

    public void setCropWidth(int mCropWidth) {
        this.cropWidth = mCropWidth;
    }

    public void setCropHeight(int mCropHeight) {
        this.cropHeight = mCropHeight;
    }

    private void setupViews() {

    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        // The right header text is wired to this activity's onClick, which is also the listener
        // for the other scanner buttons.
        this.setHeader_Title(this.getString(R.string.device_scan_sn));
        //设置右侧按钮
        this.setHeader_RightText(this.getString(R.string.device_pic));
        this.setHeader_RightClickListener(this);
    }


    /**
     * 0 (the default, also used for any unlisted value) means device binding by serial number, 1
     * means group or challenge QR codes, and 2 means purchase QR codes. It is read once in
     * onCreate.
     */
    private int scanType = 0;

    /**
     * Adds no EXTRA_TYPE, so a scanner started this way runs with scanType 0.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DeviceScanActivity.class);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. CameraManager is initialised
        // here, before any surface callback can reach initCamera.
        this.setCenterView(R.layout.activity_device_scan);
        setupViews();
        // 初始化 CameraManager
        CameraManager.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        captureContainer = (RelativeLayout) findViewById(R.id.capture_containter);
        cropLayout = (RelativeLayout) findViewById(R.id.capture_crop_layout);
        historyTextView = (TextView) findViewById(R.id.history_device_text);
        buyTextView = (TextView) findViewById(R.id.tv_buy);
        scanType = this.getIntent().getIntExtra(EXTRA_TYPE, 0);
        // The history entry is hidden in group/challenge mode only.
        if (scanType == 1) {
            historyTextView.setVisibility(View.GONE);
        }

        ImageView mQrLineView = (ImageView) findViewById(R.id.capture_scan_line);
        // The scan line moves from the top of its parent to 90% of the parent's height, then back.
        // Each leg takes 1.5 s with linear speed, and a repeat count of -1 means it repeats
        // forever.
        TranslateAnimation mAnimation = new TranslateAnimation(TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);
        mAnimation.setRepeatCount(-1);
        mAnimation.setRepeatMode(Animation.REVERSE);
        mAnimation.setInterpolator(new LinearInterpolator());
        mQrLineView.setAnimation(mAnimation);

        // Runtime permissions exist only from Android M. Request code 0 is the code that
        // onRequestPermissionsResult acts on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the permission dialog is dismissed, counts as a denial
        // and closes the scanner. A grant only re-initialises CameraManager; the camera itself is
        // opened by initCamera.
        if (requestCode == 0) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CameraManager.init(getApplication());
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview);
        surfaceHolder = surfaceView.getHolder();
        // When the surface already exists, surfaceCreated will not fire again, so the camera must
        // be opened here. Otherwise this activity registers as the callback and waits.
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            // SURFACE_TYPE_PUSH_BUFFERS is needed for camera preview on older Android versions;
            // newer versions ignore the call.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes disable the beep, so playBeepSound then skips creating
        // the player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only once, because later resumes find mediaPlayer non-null.
        this.playBeepSound();
        vibrate = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Quitting the handler stops decoding while paused. Nulling it lets initCamera build a
        // fresh handler on the next resume.
        if (handler != null) {
            handler.quit();
            handler = null;
        }
        // Only the preview is stopped here.
        CameraManager.getInstance().stopPreview();
    }

    @Override
    protected void onDestroy() {
        // The timer and player are released before super.onDestroy.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Handler scan result
     *
     * @param result
     */
    public void handleResult(String result) {
        // Routes one decoded string by scanType. In type 1, challenge JSON opens a web page; any
        // other text is sent as a group QR code, and the answer comes back through
        // onGroupInfoResult or onError. Type 2 goes to queryPurchaseInfo. Other types beep,
        // vibrate, and then bind by serial number or close with an invalid-code toast.
        Log.e(TAG, "handleURL==" + result);
        if (scanType == 1) {
            // 判断是否是二维码json
            if (isQrJson(result)) {
                long challengeId = parseChallengeId(result);
                // parseChallengeId returns -1 on bad JSON, and 0 from optLong when challengeId is
                // missing, so both are rejected. For example,
                // {"calrovia":{"name":"challenge","challengeId":234004}} builds challengeSetupUrl
                // followed by 234004.
                if (challengeId > 0) {
                    String title = getStringById(R.string.challenge_title_shop);
                    String url = WebUrls.challengeSetupUrl + challengeId;
                    JumpAction action = WebViewActivity.createJumpAction(this, title, url);
                    JumpActionManager.getInstance().execute(action);
                    this.finish();
                } else {
                    ToastUtils.showGroupTipsSafely(this, getString(R.string.device_invalid_qrcode));
                    this.finish();
                }
                // Any text that passes isQrJson stops here, even when its id is invalid, so it
                // never reaches the group lookup.
                return;
            }

            //获取数据中的群id
            DialogHelper.getInstance().showLoadingWithText(this, getString(R.string.group_isloading_txt), true);
            LogicServices.getInstance().getGroupManagerOne().requestGroupInfoByQrcode(result, this);
        } else if (scanType == 2) {
            queryPurchaseInfo(result);
        } else {
            //处理结果
            inactivityTimer.onActivity();
            //只提示
            playBeepAndVibrate();
            // 根据数据进行
            if (isValidSn(result)) {
                DeviceBindUtils.bindBySn(this, result);
            } else {
                this.finish();
                ToastUtils.showGroupTipsSafely(this, getString(R.string.device_invalid_qrcode));
            }
        }
    }

    /**
     * 是否可能是SN号
     *
     * @param sn
     * @return
     */
    private boolean isValidSn(String sn) {
        if (StringUtil.isEmpty(sn)) {
            return false;
        } else if (sn.length() == 12) {
            return true;
        } else if (sn.length() == 16) {
            return true;
        } else {
            return sn.indexOf("http://") == 0;
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // Opening the driver may throw. That ends the method before any handler exists, so no
            // decoding runs until a later call succeeds.
            CameraManager.getInstance().openDriver(surfaceHolder);
            Point point = CameraManager.getInstance().getCameraResolution();
            // The axes are swapped: preview width is taken from the resolution's y and preview
            // height from its x.
            final int previewWidth = point.y;
            final int previewHeight = point.x;

            // Scales view positions into preview pixels, multiplying before dividing to keep
            // precision. Example: a 720x1280 container, a crop at (120, 300) of size 480x480, and
            // resolution x=1920, y=1080 give x=180, y=450, width=720, height=720, so the rect is
            // (180, 450, 900, 1170).
            int x = cropLayout.getLeft() * previewWidth / captureContainer.getWidth();
            int y = cropLayout.getTop() * previewHeight / captureContainer.getHeight();

            int width = cropLayout.getWidth() * previewWidth / captureContainer.getWidth();
            int height = cropLayout.getHeight() * previewHeight / captureContainer.getHeight();

            setCropLeft(x);
            setCropTop(y);
            setCropWidth(width);
            setCropHeight(height);
            // 设置是否需要截图
            setCropReady(true);
            setCropRect(new Rect(x, y, width + x, height + y));
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept, so repeated opens never stack a second one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    public Rect getCropRect() {
        return cropRect;
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard lets the camera open only once per surface lifetime, even though onResume can
        // add this callback again while waiting.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for a new surface instead of using the destroyed one.
        hasSurface = false;
    }

    public Handler getHandler() {
        return handler;
    }

    private void playBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Points the hardware volume keys at the music stream, which is the stream the beep
            // plays on.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // The beep is prepared synchronously at half volume in both channels, so
                // playBeepAndVibrate can start it at once.
                mediaPlayer.setVolume(0.5f, 0.5f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A failed load leaves mediaPlayer null, so later scans vibrate without sound.
                mediaPlayer = null;
            } finally {
                // Closes the resource descriptor whether loading succeeded or failed.
                if (file != null) {
                    try {
                        file.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // Vibrates once for 200 ms.
            vibrator.vibrate(200L);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    public void onClick(View v) {
        // History and manual serial entry both use request code 2, so an OK result from either is
        // passed on and closes the scanner. Both layout_right and layout_second open the picker.
        // tv_buy only records an event.
        switch (v.getId()) {
            case R.id.history_device_text:
                Intent intent = new Intent(this, DeviceHistroyActivity.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.input_sn_text:
                Intent inputSnIntent = new Intent(this, DeviceInputSnActivity.class);
                startActivityForResult(inputSnIntent, 2);
                break;
            case R.id.layout_right:
                addEventReport("photo_device_click");
                //打开系统相册
                openPicturePicker();
                break;
            case R.id.layout_left:
                finish();
                break;
            case R.id.layout_first:
                addEventReport("history_device_click");
                Intent historyIntent = new Intent(this, DeviceHistroyActivity.class);
                startActivityForResult(historyIntent, 2);
                break;
            case R.id.tv_buy:
                addEventReport("perchuase_device_click");
                break;
            case R.id.layout_second:
                openPicturePicker();
                break;
        }
    }

    /**
     * 手动选择相册图片
     */
    private void openPicturePicker() {
        //判断是否有文件读写权限
        PermissionUtils.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionCallback() {
            // PermissionUtils chooses which callback fires, and only onAllGranted launches the
            // picker.
            @Override
            public void onAllGranted() {
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setType("image/*");
                /* 使用Intent.ACTION_GET_CONTENT这个Action */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // On KitKat and later the document picker is used; older versions use
                    // GET_CONTENT. Either way the chosen image returns to onActivityResult with
                    // request code 1.
                    intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
                } else {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }

                try {
                    // Starting an intent that no activity can handle throws
                    // ActivityNotFoundException, which is caught here.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    //没有找到可以处理该Intent的选择图片的系统activity
                    ToastUtils.showRateLimitedToast(mContext, getStringById(R.string.can_not_find_system_picture));
                }
            }

            @Override
            public void onGranted(String... permission) {
                // Asks for the storage permission again with request code 3.
                PermissionUtils.requestPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 3);
            }

            @Override
            public void onDenied(String... permission) {
                // Denial only explains the need; the dialog's button does nothing else.
                showPermissionTip(getString(R.string.permissions_storage_content));
            }
        });
    }

    /**
     * show tip dialog when denied permission
     *
     * @param message
     */
    private void showPermissionTip(String message) {
        DialogHelper.getInstance().showPermissionDialog(message, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, such as a cancelled picker or backing out of history, closes
        // the scanner for every request code.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1:
                    // Returns without decoding when the picker sends no data.
                    if (data == null) {
                        return;
                    }

                    //用户从图库选择图片后会返回所选图片的Uri
                    Uri uri;

                    //获取到用户所选图片的Uri
                    uri = data.getData();
                    decodeImage(uri);
                    break;
                case 2:
                    // An OK result from history or manual entry is forwarded to this scanner's
                    // caller.
                    if (Activity.RESULT_OK == resultCode) {
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        } else {
            finish();
        }
    }

    private void decodeImage(final Uri uri) {

        // The file path is resolved off the main thread. Image loading is delegated to
        // ImageLoader, and decoding plus routing are posted back to the main thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                picturePath = ImageUtils.getFilePath(DeviceScanActivity.this, uri);
                // An empty path means the Uri could not be turned into a file, so only a toast is
                // shown and the scanner stays open.
                if (TextUtils.isEmpty(picturePath)) {
                    CalroviaApplication.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showGroupTipsSafely(DeviceScanActivity.this, getString(R.string.device_find_pic_path_fail));
                        }
                    });
                } else {
                    ImageLoader.getInstance().loadImage("file://" + picturePath, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            Log.e("onLoadingStarted", imageUri);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, final FailReason failReason) {
                            // The cause may be null; string concatenation then logs "null".
                            Log.e("onLoadingFailed", "" + failReason.getCause());
                            CalroviaApplication.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showGroupTipsSafely(DeviceScanActivity.this, getString(R.string.device_open_pic_fail));
                                }
                            });
                        }

                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
                        @MainThread
                        public void onLoadingComplete(String imageUri, View view, final Bitmap resultBitmap) {

                            // Runs both decoders on the same bitmap. Routing prefers resultStr1
                            // from decodeBitmap and falls back to resultStr from
                            // decodeBitmapWithZxing.
                            CalroviaApplication.postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    String resultStr = new CodeDecoder(10003).decodeBitmapWithZxing(resultBitmap);
                                    String resultStr1 = new CodeDecoder(10003).decodeBitmap(resultBitmap);
                                    // The activity may have finished while the image was loading,
                                    // so routing is skipped to avoid starting screens from a dead
                                    // activity.
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (scanType == 1) {
                                            String qrString = TextUtils.isEmpty(resultStr1) ? resultStr : resultStr1;
                                            // 判断是否是二维码json
                                            if (isQrJson(qrString)) {
                                                long challengeId = parseChallengeId(qrString);
                                                if (challengeId > 0) {
                                                    String title = getStringById(R.string.challenge_title_shop);
                                                    String url = WebUrls.challengeSetupUrl + challengeId;
                                                    JumpAction action = WebViewActivity.createJumpAction(DeviceScanActivity.this, title, url);
                                                    JumpActionManager.getInstance().execute(action);
                                                    finish();
                                                } else {
                                                    ToastUtils.showGroupTipsSafely(DeviceScanActivity.this, getString(R.string.device_invalid_qrcode));
                                                    finish();
                                                }
                                                return;
                                            }

                                            //获取数据中的群id
                                            if (!TextUtils.isEmpty(resultStr1)) {
                                                DialogHelper.getInstance().showLoadingWithText(DeviceScanActivity.this, DeviceScanActivity.this.getString(R.string.group_isloading_txt), true);
                                                LogicServices.getInstance().getGroupManagerOne().requestGroupInfoByQrcode(resultStr1, DeviceScanActivity.this);
                                            } else if (!TextUtils.isEmpty(resultStr)) {
                                                DialogHelper.getInstance().showLoadingWithText(DeviceScanActivity.this, DeviceScanActivity.this.getString(R.string.group_isloading_txt), true);
                                                LogicServices.getInstance().getGroupManagerOne().requestGroupInfoByQrcode(resultStr, DeviceScanActivity.this);
                                            } else {
                                                // Neither decoder found a code. The scanner stays
                                                // open after this toast.
                                                ToastUtils.showGroupTipsSafely(DeviceScanActivity.this, DeviceScanActivity.this.getString(R.string.device_phont_wrong));
                                            }
                                        } else if (scanType == 2) {
                                            // The purchase lookup receives only resultStr. An
                                            // empty value there makes queryPurchaseInfo close the
                                            // scanner.
                                            queryPurchaseInfo(resultStr);
                                        } else {
                                            //处理结果
                                            if (!TextUtils.isEmpty(resultStr1)) {
                                                DeviceBindUtils.bindBySn(DeviceScanActivity.this, resultStr1);
                                            } else if (!TextUtils.isEmpty(resultStr)) {
                                                DeviceBindUtils.bindBySn(DeviceScanActivity.this, resultStr);
                                            } else {
                                                ToastUtils.showGroupTipsSafely(DeviceScanActivity.this, getString(R.string.device_phont_wrong));
                                            }
                                        }
                                    }
                                }
                            });
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
            }
        });
    }

    /**
     * 检索二维码成功后错误的返回
     */
    public void showScanError() {
        // Restarts the preview only while the camera runs; while paused, handler is null and only
        // the toast appears.
        ToastUtils.showTextToast(ResourceUtil.getInstance().getString(R.string.scan_qrCode_error));
        if (handler != null) {
            handler.sendEmptyMessage(R.id.restart_preview);
        }
    }

    @Override
    public void onGroupInfoResult(int type, GroupInfo groupInfo, EnterpriseGroupInfo enterpriseGroupInfo) {
        // Closes the loading dialog opened before requestGroupInfoByQrcode.
        DialogHelper.getInstance().dismissCurrentDialog();
        // A result with neither group type counts as a failed scan, so the preview restarts
        // instead of finishing.
        if (groupInfo == null && enterpriseGroupInfo == null) {
            showScanError();
        } else {
            // Type 2 jumps to the enterprise page using enterpriseGroupInfo's id. Every other type
            // opens EnterpriseGroupActivity with groupInfo serialised into the extras.
            if (type == 2) {
                //企业群统一跳转
                JumpActionManager.getInstance().execute(EnterpriseGroupWebViewActivity.buildJumpAction(mContext, 1, enterpriseGroupInfo.getGroupId()));
                finish();
            } else {
                Intent intent = new Intent(mContext, EnterpriseGroupActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable(EnterpriseGroupActivity.EXTRA_GROUP_INFO, groupInfo);
                intent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupInfo.getGroupid());
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * @param errorMsg
     * @param errorCode
     */
    @Override
    public void onError(String errorMsg, int errorCode) {
        // Shows the error and closes the dialog, but leaves the scanner open without restarting
        // the preview.
        ToastUtils.showContextToast(this, errorMsg);
        DialogHelper.getInstance().dismissCurrentDialog();
    }

    @Override
    public void onResult(boolean joined, long groupId) {
        // Opens the group after a join and tags it with SOURCE_SCAN, then closes the scanner.
        DialogHelper.getInstance().dismissCurrentDialog();
        Intent groupIntent = new Intent(this, EnterpriseGroupActivity.class);
        groupIntent.putExtra(EnterpriseGroupActivity.EXTRA_GROUP_ID, groupId);
        groupIntent.putExtra(EnterpriseGroupActivity.EXTRA_SOURCE, EnterpriseGroupActivity.SOURCE_SCAN);
        startActivity(groupIntent);
        finish();
    }

    @Override
    public void onJoinGroupError(String errorMsg, int errorCode) {
        // Like onError, this keeps the scanner open.
        ToastUtils.showContextToast(this, errorMsg);
        DialogHelper.getInstance().dismissCurrentDialog();
    }


    /**
     * 判断是否是二维码json
     * {
     * "calrovia": {
     * "name": "challenge",
     * "challengeId": 234004
     * }
     * }
     *
     * @param qrString
     * @return
     */
    private boolean isQrJson(String qrString) {
        // The calrovia key must be the first key. Only spaces and \n are removed, so a tab or \r
        // before the key makes the test fail; for example, "{\r\n\"calrovia\"..." keeps the \r.
        if (TextUtils.isEmpty(qrString)) {
            return false;
        }
        // Spaces and newlines are stripped only for the prefix test, so "{ \"calrovia\" : {...}}"
        // matches as "{\"calrovia\":{...}}". The string passed on to parsing keeps its
        // whitespace.
        qrString = qrString.replace(" ", "");
        qrString = qrString.replace("\n", "");
        return qrString.startsWith("{\"calrovia\"");
    }

    /**
     * 解析挑战的二维码
     * {
     * "calrovia": {
     * "name": "challenge",
     * "challengeId": 234004
     * }
     * }
     *
     * @param qrString
     * @return
     */
    private long parseChallengeId(String qrString) {
        // Returns -1 for empty input, and handleResult and decodeImage reject that value.
        if (TextUtils.isEmpty(qrString)) {
            return -1;
        }
        try {
            // A non-JSON string, or one whose "calrovia" value is missing or not an object,
            // throws and ends at -1. A name other than "challenge" also gives -1.
            JSONObject object = new JSONObject(qrString);
            JSONObject calroviaObject = object.getJSONObject("calrovia");
            String name = calroviaObject.optString("name");
            if ("challenge".equals(name)) {
                // A missing challengeId gives optLong's default of 0, which callers treat as
                // invalid because they require a value above 0.
                return calroviaObject.optLong("challengeId");
            }
        } catch (JSONException e) {
        }
        return -1;
    }

    private void queryPurchaseInfo(String qrCode) {
        BloodSugarLogger.logMessage("qrCode = " + qrCode);
        // Empty input, which the image path can pass, closes the scanner with an invalid-code
        // toast.
        if (TextUtils.isEmpty(qrCode)) {
            ToastUtils.showRateLimitedToast(this, getStringById(R.string.device_invalid_qrcode));
            this.finish();
        } else {
            // resetDialogs in both callbacks clears this loading dialog.
            DialogHelper.getInstance().showLoading((Context) this);
            LogicServices.getInstance().getPurchaseManager().queryInfoByQrcode(qrCode, new QueryDoctorInfoCallback() {
                @Override
                public void onSuccess(PurchaseRecord record) {
                    DialogHelper.getInstance().resetDialogs();
                    // Status 1 shows the QR code info screen, and statuses 2, 3 and 4 show
                    // purchase details, each finishing the scanner. Any other status only clears
                    // the dialog and leaves the scanner open.
                    switch (record.getRelationStatus()) {
                        case 1:
                            //显示订单信息
                            startActivity(QRCodeInfoActivity.newIntent(mContext, record));
                            finish();
                            break;
                        case 2:
                            startActivity(PurchaseDetailsActivity.createIntent(mContext, record));
                            finish();
                            break;
                        case 3:
                            startActivity(PurchaseDetailsActivity.createIntent(mContext, record));
                            finish();
                            break;
                        case 4:
                            startActivity(PurchaseDetailsActivity.createIntent(mContext, record));
                            finish();
                            break;
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // A lookup error shows the server message and closes the scanner.
                    DialogHelper.getInstance().resetDialogs();
                    ToastUtils.showRateLimitedToast(mContext, msg);
                    finish();
                }
            });
        }
    }


}
