/*
 * Shows a live GPS workout screen for one of two modes: an open-ended run, walk or ride, or a
 * timed 6 or 12 minute aerobic test. onCreate wires the views, takes the mode from the intent or
 * from a cached session, and either plays a three-step countdown or resumes at once. The start
 * hands control to the shared trace controller, which calls back with speed, distance, time,
 * location and stop events. Those callbacks cache formatted strings and write them into two sets
 * of text views, one below the map and one in the full-screen map panel, while refreshMapTrack
 * draws new GPS points. The user can pause, toggle sound, open or enlarge the map, tap the lock
 * bar to lock and drag it to unlock, and hold the finish button to end the session.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.calrovia.common.utils.ScreenUtils;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicTimerListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.TraceController;
import gz.calrovia.weidong.logic.track.manager.TraceLocationManager;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TraceStopListener;
import gz.calrovia.weidong.logic.track.manager.TrackMapDrawer;
import gz.calrovia.weidong.logic.track.manager.TrackSoundPlayer;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.maf.MafSettingActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.view.challenge.AnimatorHeightView;
import gz.calrovia.weidong.ui.view.map.LSMapView;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.track.CircleProgressBar;
import gz.calrovia.weidong.ui.view.track.CircularAnimatorListener;
import gz.calrovia.weidong.ui.view.track.ColorView;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for every event source it reacts to: its own clicks and
 * touches, location updates, aerobic mode selection, and the controller's speed, time and stop
 * callbacks. The controller listeners are set in startRun or startAerobicRun and removed again in
 * onDestroy.
 */
public class TrackRunActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AMapLocationListener, AerobicTimerListener, TraceManager.TraceSpeedListener, TraceManager.TraceTimeListener, TraceStopListener {
    private View layout_left;
    private View layout_right; // 设置按钮
    private RelativeLayout controlLayout; // 操作页面
    private TextView titleText;

    private float downX;//手指按下时的x坐标
    private float downRawY;//手指按下时的y坐标
    /**
     * Extra height in pixels that the locked layout has above lockCollapsedHeight; initView sets
     * it to 120dp. It is also the most a drag can count in onLockMove.
     */
    private float lockLayoutHeight;//锁定布局高度
    /**
     * Downward drag in pixels, capped at lockLayoutHeight. onLockMove records it, onLockUp
     * compares it with half of lockLayoutHeight, and onLockDown resets it to zero on each press.
     */
    private float slideDistance;//手指滑动距离
    private float lockCollapsedHeight;//锁屏布局收起时的高度
    private LinearLayout bottomControlLayout;
    private LinearLayout runDetailLayout;
    private TextView aerobicTypeText; // 心肺适能类型
    private View aerobicsTypeLayout; // 心肺适能模式布局
    private View stopLayout; // 停止布局
    private Space controlSpace;
    private View testTrackLayout; // 测试布局
    private TextView testTrackText;
    private TextView timeDesText, speedDesText;

    private TextView distanceText;
    private TextView timeText;
    private TextView speedText;
    private TextView fullMapSpeedText;
    private TextView mapSpeedDesText;
    /**
     * Read once in initDeviceState during onCreate. onSetupClick uses it to choose between the
     * settings page and a hint dialog.
     */
    private boolean hasMid;//是否有MID设备

    private TextView distanceDesText;
    private ImageView finishButton;
    private ImageView continueButton;
    private ColorView bgColorView; //动画控制绘制背景颜色的view

    private RelativeLayout mapLayout;
    private RelativeLayout contentLayout;
    private LinearLayout lockLayout; //主要用来做锁屏时 滑动，往上拉的效果
    private CircleProgressBar circleProgress;//完成button的圆形的进度条
    private View viewBg;//半透明层
    private View imageBgView;//锁屏图片背景
    private View bottomBgView;//bottom背景，默认为透明，用来做主UI与map重叠时的问题
    private ImageView unlockButton; // 解锁按钮
    private ImageView gpsRankImage; //GPS信号强弱图标
    private View btnLayout;
    private ImageView flexImage;//折叠，缩放，满屏地图按钮
    private ImageView mapModeImage;//全屏地图模式切换按钮
    private ImageView soundSwitchImage; //语音开关切换按钮
    /**
     * Private and never reassigned after this line, so the map guards in onResume and
     * refreshMapTrack depend only on TrackMapDrawer.enabled.
     */
    private boolean mapLoaded = true;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    boolean gpsReady = false;
    /**
     * Zoom level passed to every moveCamera call in this class.
     */
    private int mapZoom = 16; // 跟随模式镜头缩放
    private TraceController traceRunManager;
    private LatLng currentLatLng; // 当前定位的点
    private LSMapView mapView;
    private Bitmap mapStudBitmap; //地图定位图标
    /**
     * The latest formatted values are kept here even while the views are not being updated, so
     * onResume can write them back.
     */
    private String distanceValue = "0.00"; // 距离
    private String speedValue = "--"; // 配速
    private String timeValue = "00:00:00"; // 时间
    private String speedUnit = "";
    private TextView countdownText;
    private View countdownLayout;
    /**
     * Chooses which height toggleMap opens the map to, and which way toggleFullMap animates.
     */
    private boolean isFullMap = false;//是否是全屏地图模式
    private boolean isMapShown = true;//是否显示地图
    private boolean mapAutoShown = false; //进入锁屏状态会自动关闭地图，解锁屏幕后是否继续显示地图
    /**
     * Pixel heights. fullHeight is the map's normal height and halfHeight is the full-screen one,
     * which is the content height minus the header. Both are measured once the session starts. A
     * measure of zero falls back to 203dp, or to the screen height minus 44dp.
     */
    private int fullHeight = 0; //地图默认高度值
    private int halfHeight = 0; //全屏地图的高度值
    private int mapHeightState = 0;
    private boolean canClickMap = true;//地图是否可点击触发变化。在动画未完成之前，该值要为false，防止地图被点击触发

    private TextView mapDistanceText;
    private TextView mapTimeText;
    private TextView mapSpeedText;
    /**
     * Taken from the intent. When it is false, initData opens the map at start.
     */
    private boolean isHiddenMap = false;   //隐藏地图

    /**
     * 运动模式类型：1、正常跑步,2、有氧运动
     */
    private int trackType;
    /**
     * Session type passed to the controller. It comes from the intent's "type" extra, from a
     * cached session's type, or is set to 4 or 5 by onAerobicTypeSelected. onTimeChanged treats 4
     * as the 12 minute test and any other value as 6 minutes.
     */
    private int sportType;
    /**
     * 3秒倒计时时间
     */
    private int countdownSeconds = 0;
    /**
     * Runs once a second after the first frame from showCountdown, counting ticks in
     * countdownSeconds. Tick 1 gives step 2 and shows "2"; tick 2 shows "1"; tick 3 gives step 0,
     * clears the text and shows the go image; tick 4 gives step -1, resets the counter and starts
     * the session. Each visible tick replays animateCountdown and reschedules itself.
     * animateCountdown reads the counter to choose the voice tip, so the counter must be bumped
     * before the animation.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable is posted on a view and can still fire after finish. Returning here
            // keeps a closing activity from starting a session.
            if (isFinishing()) return;
            countdownSeconds++;
            int step = 3 - countdownSeconds;
            if (step < 0) {
                countdownSeconds = 0;
                // trackType 2 is the aerobic test. startRun returns early for it, so the aerobic
                // start has to be called separately.
                if (trackType == 2) {
                    startAerobicRun();
                } else {
                    startRun();
                }
                // Posted so that the sizes are read after the next layout pass, once the map and
                // content have been measured.
                mapLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        fullHeight = mapLayout.getMeasuredHeight();
                        // The header height is subtracted so that the full-screen map height
                        // leaves room for the header.
                        halfHeight = contentLayout.getMeasuredHeight() - layout_header.getMeasuredHeight();
                        if(fullHeight == 0){
                            fullHeight = DisplayUtils.dp2px(mContext,203);
                        }
                        if(halfHeight == 0){
                            halfHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dp2px(44.0F);
                        }
                    }
                });
                return;
            }
            if (step == 0)
                countdownText.setText("");
            else
                countdownText.setText(step + "");

            if (step == 0) {
                countdownText.setBackgroundResource(R.mipmap.img_go);
            }
            animateCountdown(1000);
            countdownLayout.postDelayed(this, 1000);
        }
    };

    // 10秒内没有新的速度时重置为"--"
    private Runnable resetSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            // speedText is null until initView runs. onSpeedChanged pushes this runnable back on
            // every update, so it fires only after 10 s with no new speed.
            if (speedText != null) {
                speedText.setText("--");
                mapSpeedText.setText("--");
            }
        }
    };

    /**
     * Formats elapsed milliseconds as a duration. onCreate sets GMT so that no local offset is
     * added; for example, 3 725 000 ms gives 01:02:05.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
    /**
     * 心肺适能剩余时间
     */
    private long aerobicElapsed;

    /**
     * Used for the aerobic countdown. The minutes field wraps past 59, which the 12 minute maximum
     * never reaches: 720 000 ms shows as 12:00.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    /**
     * Set by onTraceStopped, so that the vibration, stop sound and finish happen only once even if
     * the stop callback repeats.
     */
    boolean vibrated = false;

    private CircularAnimatorListener circularAnimatorListener = new CircularAnimatorListener() {};

    /**
     * initData reads these extras back with defaults: "type" -1 and "trackType" 1. trackType 1 is
     * a run, walk or ride, and 2 is the aerobic test.
     */
    public static Intent newIntent(Context context, int type, int trackType) {
        Intent intent = new Intent(context, TrackRunActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("trackType", trackType);
        return intent;
    }

    /**
     * Same as newIntent plus isHiddenMap. Passing true keeps the map closed at start.
     */
    public static Intent createIntentHidden(Context context, int type, int trackType, boolean isHiddenMap) {
        Intent intent = new Intent(context, TrackRunActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("trackType", trackType);
        intent.putExtra("isHiddenMap", isHiddenMap);
        return intent;
    }

    private void initDeviceState() {
        hasMid = LogicServices.getInstance().getSportDeviceManager().isHasMid();
    }

    /**
     * Must run after initView and after traceRunManager is set, because it touches views and reads
     * the run status. The intent supplies the mode first, and a cached session from an interrupted
     * run then overrides sportType and trackType.
     */
    private void initData() {
        Intent intent = getIntent();
        sportType = IntentArgs.getInt("type", intent, -1);
        int actionSportType = parseSportType(intent);
        // -1 from parseSportType means no usable value, so the static run type keeps its current
        // value.
        if(actionSportType != -1) {
            TraceManager.sCurSportRunType = actionSportType;
        }
        trackType = IntentArgs.getInt("trackType", intent, 1);
        isHiddenMap = IntentArgs.getBoolean("isHiddenMap", intent, false);  // 是否默认打开地图
        LogicServices.getInstance().getTraceController().getInterruptTrackType();

        /**
         * 用于中断恢复时判断
         */
        TrackRunCache currentTrackRunCache = LogicServices.getInstance().getTraceController().getCurrentTrackRunCache();

        // A non-null cache means a session is still active, so its type and mode replace the ones
        // from the intent.
        if (currentTrackRunCache != null) {
            sportType = currentTrackRunCache.getType();
            trackType = currentTrackRunCache.getTrackType();
        }
        if (!isHiddenMap) {
            isMapShown = true;
            // The layout is not measured yet and toggleMap animates the map open to fullHeight, so
            // a size has to be set first. After the call, isMapShown is false and the map is
            // showing.
            fullHeight = DisplayUtils.dp2px(mContext, 203);//地图高度 根据设计图设置
            toggleMap(mapLayout);
        }

        // Resource string built around the distance unit. It is appended to the speed only in
        // riding mode, in onSpeedChanged and onResume.
        speedUnit = getString(R.string.speed_unit, UnitUtil.getInstance().getUnit(1).trim());
        /**
         * 根据声音开关设置图标
         */
        if (TrackSoundPlayer.isSoundEnabled(this)) {
            soundSwitchImage.setImageResource(R.mipmap.ic_sport_deep_sound_on);
        } else {
            soundSwitchImage.setImageResource(R.mipmap.ic_sport_deep_sound_off);
        }
        // In run mode the title follows the static run type: 1 run, 2 walk, 3 ride. Riding also
        // relabels the speed fields and uses a smaller speed text, since that mode appends
        // speedUnit to the value.
        if (trackType == 1) {
            if (TraceManager.sCurSportRunType == 1) {
                titleText.setText(R.string.sporttype_run);
            } else if (TraceManager.sCurSportRunType == 2) {
                titleText.setText(R.string.sporttype_walk);
            } else if (TraceManager.sCurSportRunType == 3) {
                titleText.setText(R.string.sporttype_bike);
                speedDesText.setText(getString(R.string.speed));
                fullMapSpeedText.setText(getString(R.string.speed));
                mapSpeedDesText.setText(getString(R.string.speed_unit, UnitUtil.getInstance().getUnit(1).trim()));
                speedText.setTextSize(22);
            }

            /**
             * 正在跑步则直接开始计数
             */
            if (traceRunManager.getRun_status() == 1 || traceRunManager.getRun_status() == 3) {
                // Status 1 or 3 means a session is already running; onClick uses the same values
                // to allow pausing. The countdown is skipped and the map sizes are measured after
                // layout. Any other status, including 2, which is treated as paused elsewhere,
                // shows the countdown.
                startRun();
                mapLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        fullHeight = mapLayout.getMeasuredHeight();
                        halfHeight = contentLayout.getMeasuredHeight() - layout_header.getMeasuredHeight();
                        if(fullHeight == 0){
                            fullHeight = DisplayUtils.dp2px(mContext,203);
                        }
                        if(halfHeight == 0){
                            halfHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.dp2px(44.0F);
                        }
                    }
                });
            } else {
                // 显示3秒倒计时
                showCountdown();
            }
            // The stop layout and its spacer stay hidden until pauseRun's click path shows them.
            stopLayout.setVisibility(View.GONE);
            controlSpace.setVisibility(View.GONE);
        } else if (trackType == 2) {
            // The aerobic test has no countdown at this point; showCountdown runs later from
            // onAerobicTypeSelected.
            countdownLayout.setVisibility(View.GONE);//心肺 3,2,1倒计时 不需要显示

            // Registers this activity with the aerobic manager; the matching removal is in
            // onDestroy.
            LogicServices.getInstance().getAerobicManager().addAerobicStartRunObserver(this);

            initAerobicView();

            titleText.setText(getStringById(R.string.areobics_test));
            // Only a fresh test opens the GPS dialog; a restored test starts straight away. If the
            // dialog reports a GPS failure before any countdown has begun, the screen closes.
            if (currentTrackRunCache == null) {
                //心肺适能启动弹框
                aerobicDialog = new FixedGpsDialog(mContext, new FixedGpsDialog.FixedGpsCallback() {
                    @Override
                    public void onGpsFailed() {
                        if (isCountingDown) return;
                        finish();
                    }
                });
                View rootView = ((Activity) mContext).findViewById(android.R.id.content);
                aerobicDialog.setBlurredView(rootView);
                aerobicDialog.setOverlayColor(0x66000000);
                aerobicDialog.show();
            } else
                startAerobicRun();
        }
    }

    /**
     * 获得通过action_data传过来的运动类型
     *
     * @param intent
     * @return
     */
    private int parseSportType(Intent intent) {
        // Maps the action_data sportType to the numbering of TraceManager.sCurSportRunType: 1
        // becomes 2, 2 becomes 1, 0 becomes -1, and other values pass through. optInt returns 0
        // for a missing key, so {} gives -1, as does empty or malformed data. For example,
        // {"sportType":1} gives 2, the walk type.
        String jsonData = intent.getStringExtra("action_data");
        int sportType = -1;
        if(TextUtils.isEmpty(jsonData)) {
            return sportType;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            sportType = jsonObject.optInt("sportType");
        } catch (JSONException e) {
            e.printStackTrace();
            return sportType;
        }
        if(sportType == 1) {
            sportType = 2;
        } else if(sportType == 2){
            sportType = 1;
        }
        if(sportType == 0) {
            sportType = -1;
        }
        return sportType;
    }

    /**
     * 心肺适能开始逻辑
     *
     * @param aerobicType 2表示6min，其他表示12min
     */
    @Override
    public void onAerobicTypeSelected(int aerobicType) {
        // Ignored outside aerobic mode. aerobicType 2 gives sportType 5, and anything else gives
        // 4, which onTimeChanged counts down from 720 s. showCountdown sets isCountingDown, which
        // from then on stops onAerobicCancel and the GPS failure callback from closing the screen.
        if (trackType == 2) {
            if (aerobicType == 2) {
                sportType = 5;
                aerobicTypeText.setText(R.string._6mins);
            } else {
                aerobicTypeText.setText(R.string._12mins);
                sportType = 4;
            }
            showCountdown();
            aerobicDialog.dismiss();
        }
    }

    @Override
    public void onAerobicCancel() {
        // Once the countdown has started, a cancel no longer closes the screen.
        if (isCountingDown) return;
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initHeader() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCountingDown = false;
        setContentView(R.layout.activity_track_run);
        // Must be assigned before initData, which reads getRun_status through it.
        traceRunManager = LogicServices.getInstance().getTraceController();
        // Both formatters show durations, so GMT keeps the device's time zone offset out of the
        // digits.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // initData needs the views that initView finds, and the map's lifecycle call comes last.
        initView();
        initDeviceState();
        initData();
        initMap(savedInstanceState);
    }
    private FixedGpsDialog aerobicDialog;


    private boolean isCountingDown;

    /**
     * 开始有氧训练
     */
    public void startAerobicRun() {
        // Any cache the controller returns seeds the distance, which matters when a test is
        // resumed. Registering the listeners makes the controller's speed, time and location
        // callbacks land in this activity.
        if (isFinishing()) {
            return;
        }
        countdownLayout.setVisibility(View.GONE);
        TrackRunCache cache = LogicServices.getInstance().getTraceController().startTraceRunForAerobic(sportType);
        if (cache != null) {
            onDistanceChanged(cache.getDistance());
        }

        LogicServices.getInstance().getTraceController().setTraceSpeedListener(this);
        LogicServices.getInstance().getTraceController().setTraceTimeListener(this);
        LogicServices.getInstance().getTraceController().setGpsStateListener(this);

        initMapLocation();

    }

    /**
     * 显示3秒倒计时
     */
    private void showCountdown() {
        // isCountingDown stays true from here on. The first frame is posted so that countdownText
        // has a measured height when animateCountdown computes its drop.
        isCountingDown = true;
        countdownLayout.setVisibility(View.VISIBLE);
        bottomControlLayout.setVisibility(View.INVISIBLE);
        countdownText.post(new Runnable() {
            @Override
            public void run() {
                animateCountdown(1000);
                countdownLayout.postDelayed(countdownRunnable, 1000);
            }
        });
    }

    /**
     * 倒计时结束后开始跑步
     */
    private void startRun() {
        // Also called from initData when resuming without a countdown. In aerobic mode it only
        // hides the countdown and sets the pause icon, because the aerobic start is separate.
        countdownLayout.setVisibility(View.GONE);
        continueButton.setImageResource(R.drawable.selector_pause_btn);
        if (trackType == 2) {
            return;
        }

        // A cache returned by the controller seeds the distance, so a resumed session shows its
        // earlier total immediately.
        TrackRunCache cache = LogicServices.getInstance().getTraceController().startTraceRun(sportType);
        if (cache != null) {
            onDistanceChanged(cache.getDistance());
        }

        LogicServices.getInstance().getTraceController().setTraceSpeedListener(this);
        LogicServices.getInstance().getTraceController().setTraceTimeListener(this);
        LogicServices.getInstance().getTraceController().setGpsStateListener(this);

        initMapLocation();

    }

    private void initView() {
        // Both distance unit labels show the current distance unit.
        TextView distanceDesText = (TextView) findViewById(R.id.tvDistanceUnit);
        distanceDesText.setText(UnitUtil.getInstance().getUnit(1));
        ((TextView) findViewById(R.id.distance_text_des)).setText(UnitUtil.getInstance().getUnit(1));

        mapView = (LSMapView) findViewById(R.id.lsMapView);
        aerobicTypeText = (TextView) findViewById(R.id.aerobicsTypeText);
        aerobicsTypeLayout = findViewById(R.id.rlAerobicsType);
        stopLayout = findViewById(R.id.rlStop);
        controlSpace = (Space) findViewById(R.id.control_space);
        layout_left = findViewById(R.id.layout_left); // 设置返回按钮
        layout_left.setOnClickListener(this);

        layout_right = findViewById(R.id.layout_right); // 设置 设置按钮
        layout_right.setOnClickListener(this);
        testTrackLayout = findViewById(R.id.testTrackLayout);
        testTrackText = (TextView) findViewById(R.id.tvTestTrack);

        titleText = (TextView) findViewById(R.id.tv_title);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        mapLayout = (RelativeLayout) findViewById(R.id.rlMap);
        controlLayout = (RelativeLayout) findViewById(R.id.rlControl);
        imageBgView = findViewById(R.id.image_view_bg);
        bottomBgView = findViewById(R.id.viewBottomBg);
        lockLayout = (LinearLayout) findViewById(R.id.lock_layout);
        bottomControlLayout = (LinearLayout) findViewById(R.id.llBottomControl);
        runDetailLayout = (LinearLayout) findViewById(R.id.llRunDetail);
        // On KitKat and later the status bar is translucent. The header therefore grows by the
        // status bar height and pads its content down by the same amount, keeping the title out
        // from under the status bar.
        layout_header = findViewById(R.id.layout_header);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(this);
            if (layout_header != null) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layout_header.getLayoutParams();
                lp.height = lp.height + DisplayUtils.getStatusBarHeight(this);
                layout_header.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
                layout_header.setLayoutParams(lp);
            }
        }
        btnLayout = findViewById(R.id.btn_layout);
        // Screens at most 854 pixels tall get a different top margin for the button row.
        if (DisplayUtils.getScreenHeight(this) <= 854) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) btnLayout.getLayoutParams();
            lp.topMargin = (int) (DisplayUtils.getScreenHeight(this) * 5.0F);
            btnLayout.setLayoutParams(lp);
        }

        gpsRankImage = (ImageView) findViewById(R.id.img_gps_rank);
        unlockButton = (ImageView) findViewById(R.id.btn_unlock);
        bgColorView = (ColorView) findViewById(R.id.bg_view);
        // The gradient stays off until startBgColorAnim turns it on.
        bgColorView.setIsDrawLinearGradient(false);

        distanceText = (TextView) findViewById(R.id.distance_text);
        timeText = (TextView) findViewById(R.id.track_time);
        speedText = (TextView) findViewById(R.id.track_speed);
        countdownText = (TextView) findViewById(R.id.countdown_text);
        finishButton = (ImageView) findViewById(R.id.btn_finish);
        continueButton = (ImageView) findViewById(R.id.btn_continue);
        countdownLayout = findViewById(R.id.countdown_layout);
        countdownLayout.setVisibility(View.VISIBLE);
        mapModeImage = (ImageView) findViewById(R.id.ivMapMode);
        soundSwitchImage = (ImageView) findViewById(R.id.ivSoundSwitch);
        flexImage = (ImageView) findViewById(R.id.ivFlex);
        soundSwitchImage.setOnClickListener(this);
        speedDesText = (TextView) findViewById(R.id.speed_des);
        fullMapSpeedText = (TextView) findViewById(R.id.tvFullMapSpeedText);
        mapSpeedDesText = (TextView) findViewById(R.id.tvMapSpeedDes);

        viewBg = findViewById(R.id.view_bg);//半透明层
        circleProgress = (CircleProgressBar) findViewById(R.id.circleProgressBar);
        // The progress ring starts empty and hidden; onTouch shows it only while the finish button
        // is held.
        circleProgress.setSweepAngle(0.0f);
        circleProgress.setText("0");
        circleProgress.setVisibility(View.INVISIBLE);

        // The finish button has only a touch listener, so ending a session is handled as a hold in
        // onTouch. The lock layout also handles both the tap to lock and the drag to unlock there.
        finishButton.setOnTouchListener(this);
        continueButton.setOnClickListener(this);
        lockLayout.setOnTouchListener(this);
        // Pixel sizes: the locked layout is 40dp plus 120dp, i.e. 160dp tall, and collapses back
        // to 40dp.
        lockLayoutHeight = ScreenUtils.dp2px(120.0F);//锁定布局高度
        lockCollapsedHeight = ScreenUtils.dp2px(40.0F);//锁屏布局收起时的高度


        soundSwitchImage.setOnClickListener(this);
        mapModeImage.setOnClickListener(this);
        flexImage.setOnClickListener(this);

        mapDistanceText = (TextView) findViewById(R.id.tvMapDistanceText);
        mapTimeText = (TextView) findViewById(R.id.tvMapTime);
        mapSpeedText = (TextView) findViewById(R.id.tvMapSpeed);

    }

    /**
     * Swaps the two large number fields: distanceText now refers to the view with id track_time,
     * and timeText to distance_text. Every later write of the remaining time goes to the distance
     * slot and the distance to the time slot, with the unit labels swapped to match. speedUnit is
     * cleared, and the settings and pause buttons are hidden.
     */
    public void initAerobicView() {
        speedUnit = "";
        layout_right.setVisibility(View.GONE);
        aerobicsTypeLayout.setVisibility(View.VISIBLE); // 心肺适能模式布局
        distanceText = (TextView) findViewById(R.id.track_time);
        timeText = (TextView) findViewById(R.id.distance_text);
        timeDesText = (TextView) findViewById(R.id.time_des);
        distanceDesText = (TextView) findViewById(R.id.distance_text_des);
        timeDesText.setText(UnitUtil.getInstance().getUnit(1));
        distanceDesText.setText(getStringById(R.string.run_time_unit));
        continueButton.setVisibility(View.GONE);
        controlSpace.setVisibility(View.GONE);
    }


    /**
     * Offered when Bluetooth is off for a device session. One button opens the system Bluetooth
     * settings; exitClick, which is passed in the same position as confirmClick in
     * showInvalidRunDialog, stops the trace run with this activity as listener.
     */
    private void showBluetoothFailDialog() {
        String content = getString(R.string.showtwo_content1);

        final String btnLeftStr = getString(R.string.showtwo_a_btn1);
        final String btnRigthStr = getString(R.string.showtwo_a_btn2);

        final View.OnClickListener reTryClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissTwoButtonDialog();
                Intent blueToothseing = new Intent("android.settings.BLUETOOTH_SETTINGS");
                startActivityForResult(blueToothseing, 0);
            }
        };
        addEventReport("bluetooth_final_fail");
        View.OnClickListener exitClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogicServices.getInstance().getTraceController().stopTraceRun(TrackRunActivity.this);

            }
        };
        DialogHelper.getInstance().showTwoButtonDialog(mContext, content, btnLeftStr, btnRigthStr, exitClick, reTryClick);
    }

    /**
     * The confirm action dismisses the dialog and stops the session; cancel only dismisses it, and
     * the session continues.
     */
    private void showInvalidRunDialog() {
        String content = String.format(getString(R.string.showtwo_content2));

        final String btnLeftStr = String.format(getString(R.string.showtwo_b_btn1));
        final String btnRigthStr = String.format(getString(R.string.showtwo_b_btn2));

        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissTwoButtonDialog();
            }
        };
        View.OnClickListener confirmClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissTwoButtonDialog();
                stopRun();
            }
        };
        DialogHelper.getInstance().showTwoButtonDialog(mContext, content, btnLeftStr, btnRigthStr, confirmClick, cancelClick);
    }


    /**
     * Drops countdownText from its rest position to the middle of countdownLayout, waits 250 ms,
     * then sends it down to the screen height. Alpha runs 0, 1, 0.5 over the whole duration. With
     * 1000 ms the drop takes (1000 - 250) / 2 = 375 ms. The exit animator has no duration set, so
     * it uses the animator default.
     */
    private void animateCountdown(final long durationMillis) {
        final int toLocation = (countdownLayout.getHeight() / 2 - countdownText.getHeight() / 2);
        final ObjectAnimator anim = ObjectAnimator.ofFloat(countdownText, "translationY", 0, toLocation);

        final ObjectAnimator backAnim = ObjectAnimator.ofFloat(countdownText, "translationY", toLocation, DisplayUtils.getScreenHeight(mContext));
        anim.setDuration((durationMillis - 250) / 2); //本身增加的延迟为250
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The voice tip is chosen from countdownSeconds when the drop starts: 0, 1, 2 and
                // 3 play tips 3, 2, 1 and 1001 in turn.
                if (isFinishing()) return;
                //播放音频
                if (countdownSeconds == 0) {
                    TrackSoundPlayer.playTip(3);
                } else if (countdownSeconds == 1) {
                    TrackSoundPlayer.playTip(2);
                } else if (countdownSeconds == 2) {
                    TrackSoundPlayer.playTip(1);
                } else if (countdownSeconds == 3) {
                    TrackSoundPlayer.playTip(1001);
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // showCountdown made the bottom controls invisible; they reappear after the first
                // drop.
                bottomControlLayout.setVisibility(View.VISIBLE);
                layout_header.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backAnim.start();
                    }
                }, 250);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        anim.start();

        //透明度动画
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(countdownText, "alpha", 0, 1, 0.5f);
        alphaAnim.setDuration(durationMillis);
        alphaAnim.start();
    }

    @Override
    protected void onResume() {
        // Writes the cached strings back, because the callbacks update the views only while
        // activityIsRun is set. Paused status 2 shows "--", and riding appends the unit to the
        // main speed only.
        super.onResume();
        mapView.onResume();
        LSConstant.sendCodeFlag = true;
        timeText.setText(timeValue);
        mapTimeText.setText(timeValue);
        distanceText.setText(distanceValue);
        mapDistanceText.setText(distanceValue);
        if (traceRunManager.getRun_status() == 2) {
            speedText.setText("--");
            mapSpeedText.setText("--");
        } else {
            if (TraceManager.sCurSportRunType == 3) {
                speedText.setText(speedValue + speedUnit);
                mapSpeedText.setText(speedValue);
            } else {
                speedText.setText(speedValue);
                mapSpeedText.setText(speedValue);
            }
        }
        // Clearing the flag makes the next weak or missing fix warn at once instead of waiting out
        // the 30 s interval.
        weakGpsToastShown = false;
        if (mapLoaded) {
            refreshMapTrack();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The color animation stops here. toggleMap and lockScreen also stop it, and only
        // toggleMap restarts it, when it closes the map.
        mapView.onPause();
        stopBgColorAnim();
        System.gc();
    }

    /**
     * Cycles the view's startColor through three colors over 40 s, without end. ArgbEvaluator
     * blends each color channel, whereas plain int interpolation would step through packed values.
     * Any earlier animator is cancelled first, so two never drive the property at once.
     */
    private void startBgColorAnim() {
        bgColorView.setIsDrawLinearGradient(true);
        stopBgColorAnim();
        int color1 = ContextCompat.getColor(mContext, R.color.track_bg_color1);
        int color2 = ContextCompat.getColor(mContext, R.color.track_bg_color2);
        int color3 = ContextCompat.getColor(mContext, R.color.track_bg_color3);
        ContextCompat.getColor(mContext, R.color.track_bg_color_bottom);
        bgColorAnimator = ObjectAnimator.ofInt(bgColorView, "startColor", color1, color2, color3);
        bgColorAnimator.setDuration(40000);
        bgColorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bgColorAnimator.setEvaluator(new ArgbEvaluator());
        bgColorAnimator.start();
    }

    /**
     * Safe to call repeatedly; the field is nulled so the next start creates a fresh animator.
     */
    private void stopBgColorAnim() {
        if (bgColorAnimator != null)
            bgColorAnimator.cancel();
        bgColorAnimator = null;
    }

    private ObjectAnimator bgColorAnimator;
    /**
     * Time of the last press on the finish button, compared against 1500 ms when the ring
     * animation ends.
     */
    long finishPressTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                onBackPressed();
                break;
            case R.id.layout_right:
                addEventReport("exercise_homepage_setup_click");
                onSetupClick();
                break;
            case R.id.ivSoundSwitch:
                toggleSound();
                addEventReport("exercise_homepage_voice_onoff_click");
                break;
            case R.id.ivMapMode:
                // Records, before the toggle flips it, whether this press opens the map.
                // unlockScreen reopens the map only in that case.
                mapAutoShown = isMapShown;
                toggleMap(mapLayout);
                break;
            case R.id.ivFlex:
                // Ignored while a resize animation is running.
                if (canClickMap) {
                    toggleFullMap(mapLayout);
                }
                break;
            case R.id.btn_continue:
                // Status 2 is paused, so the press resumes; 1 and 3 are running, so it pauses. Any
                // other status, such as before the countdown ends, is ignored.
                int runStatus = LogicServices.getInstance().getTraceController().getRun_status();
                if (runStatus == 2) {
                    addEventReport("exercise_go_click");
                    resumeRun();
                    stopLayout.setVisibility(View.GONE);
                    controlSpace.setVisibility(View.GONE);
                    clearBlinkAnim();
                } else if (runStatus == 1 || runStatus == 3) {
                    addEventReport("exercise_stop_click");
                    pauseRun();
                    stopLayout.setVisibility(View.VISIBLE);
                    controlSpace.setVisibility(View.VISIBLE);
                    startBlinkAnim();
                }
                break;
            default:
                break;
        }
    }

    private void onSetupClick() {

        // Without a bound device the user sees a hint dialog. With a device, hasMid decides
        // between the settings page and a second hint.
        if (!BleDeviceManager.getInstance().hasBindDevice(CalroviaApplication.getLoginUserId())) {
            showNoDeviceDialog();
            return;
        }
        if (hasMid) {//有设备，进入设置页面
            Intent settingIntent = MafSettingActivity.getStartIntent(mContext);
            startActivity(settingIntent);
        } else
            showInsertDeviceDialog();
    }

    private void showNoDeviceDialog() {
        // Both branches show the same message; they differ only in fetching it through getString
        // or getStringById, depending on CalroviaApplication.isAppRunning().
        if (!CalroviaApplication.isAppRunning()) {
            DialogHelper.getInstance().showDialog(new DialogConfig.Builder(mContext)
                    .setContent((CharSequence) getString(R.string.maf_no_bind_device_hint_content))
                    .setConfirmText(getString(R.string.common_submit))
                    .build());
        } else {
            DialogHelper.getInstance().showDialog(new DialogConfig.Builder(mContext)
                    .setContent((CharSequence) getStringById(R.string.maf_no_bind_device_hint_content))
                    .setConfirmText(getString(R.string.common_submit))
                    .build());
        }
    }

    private void showInsertDeviceDialog() {
        DialogHelper.getInstance().showDialog(new DialogConfig.Builder(mContext)
                .setContent((CharSequence) getStringById(R.string.maf_insert_dialog_hint_content))
                .setConfirmText(getString(R.string.common_submit))
                .build());
    }

    /**
     * Flips the stored flag and the icon together; initData reads the same flag to choose the
     * starting icon.
     */
    private void toggleSound() {
        if (TrackSoundPlayer.isSoundEnabled(this)) {
            TrackSoundPlayer.setSoundEnabled(this, false);
            soundSwitchImage.setImageResource(R.mipmap.ic_sport_deep_sound_off);
        } else {
            TrackSoundPlayer.setSoundEnabled(this, true);
            soundSwitchImage.setImageResource(R.mipmap.ic_sport_deep_sound_on);
        }
    }

    private void pauseRun() {
        addEventReport("stoprun_click");
        stopBgColorAnim();
        continueButton.setImageResource(R.drawable.selector_start_btn);
        traceRunManager.pauseTraceRun();
        // Only the main speed view is set to "--" here; while the status is 2, onSpeedChanged and
        // onResume show "--" in both views.
        speedText.setText("--");
        sendPauseSound();
    }

    /**
     * Restarts the controller's trace and plays the start tip that matches the run type.
     */
    private void resumeRun() {
        continueButton.setImageResource(R.drawable.selector_pause_btn);
        traceRunManager.restartTraceRun();
        sendStartSound();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Updates arrive after startRun or startAerobicRun registers this activity as the
        // controller's GPS state listener. Only the signal icon and the weak-signal warning react
        // to them.
        updateGpsSignal(location);
    }

    @Override
    public void onTraceFinished(SportItem sportItem) {
        // Closes the screen first, then opens the detail page only for a non-null item that
        // TrackUtils.isLongEnough accepts; a shorter session just closes.
        finish();
        if (sportItem != null && TrackUtils.isLongEnough(sportItem)) {// 显示跑步信息
            Intent intent = new Intent(this, SportItemDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SportItem", sportItem);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onTraceAborted() {
        finish();
    }

    @Override
    public void finish() {
        // Every close, including those from controller callbacks, uses the track slide animations.
        super.finish();
        overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every activity started from here, including settings and the detail page, goes through
        // this override and gets the track animations.
        startActivityNoTransition(intent);
        overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
    }

    @Override
    public void onSpeedChanged(float speedKph) {
        // The callback value is multiplied by 60 and truncated before formatting: riding passes it
        // to formatSpeed and other types to formatPace. For example, 0.2 becomes 12. A zero input
        // shows "--".
        if (TraceManager.sCurSportRunType == 3) { // 骑行
            speedValue = TrackUtils.formatSpeed((int) (60 * speedKph));
        } else {
            speedKph = 60 * speedKph; // 速度乘以60转换为配速
            speedValue = TrackUtils.formatPace((int) speedKph);
        }

        // Each update pushes the 10 s reset back, so "--" appears only after a gap in updates.
        speedText.removeCallbacks(resetSpeedRunnable);
        speedText.postDelayed(resetSpeedRunnable, 10000);

        // While activityIsRun is not set, only speedValue changes, and onResume writes it later.
        if (activityIsRun) {
            if (traceRunManager.getRun_status() == 2) {
                speedText.setText("--");
                mapSpeedText.setText("--");
            } else {
                if (speedKph == 0) speedValue = "--";
                if (TraceManager.sCurSportRunType == 3) {
                    speedText.setText(speedValue + speedUnit);
                    mapSpeedText.setText(speedValue);
                } else {
                    speedText.setText(speedValue);
                    mapSpeedText.setText(speedValue);
                }
            }
        }

    }

    @Override
    public void onDistanceChanged(float distanceMeters) {
        // Meters become kilometers, pass through UnitUtil.convertDistance, and keep two decimals.
        // For example, 1234 m gives 1.234, shown as 1.23 if the conversion leaves it unchanged.
        // Each visible update also draws new map points.
        float distanceKm = distanceMeters / 1000;
        double originD = UnitUtil.convertDistance(distanceKm);
        distanceValue = String.format("%.2f", (float) originD);
        if (activityIsRun) {
            distanceText.setText(distanceValue);
            mapDistanceText.setText(distanceValue);
            refreshMapTrack();
        }
    }

    @Override
    public void onTimeChanged(long elapsedTimeMillis) {
        // Run mode shows elapsed time as HH:mm:ss. The aerobic test shows what is left: sportType
        // 4 counts down from 720 s and any other type from 360 s, clamped at zero. For example,
        // sportType 5 at 100 000 ms elapsed leaves 260 000 ms, shown as 04:20. The debug line is
        // refreshed on every tick.
        String time = sdf.format(elapsedTimeMillis);
        if (trackType == 2) {
            aerobicElapsed = (sportType == 4 ? 720 : 360) * 1000 - elapsedTimeMillis;
            aerobicElapsed = aerobicElapsed < 0 ? 0 : aerobicElapsed;
            time = timeFormat.format(aerobicElapsed);
        }
        timeValue = time;
        if (timeText != null && activityIsRun) {
            timeText.setText(timeValue);
            mapTimeText.setText(timeValue);
        }

        updateDebugText();
    }

    @Override
    protected void onDestroy() {
        // The map teardown is wrapped so that an exception from it cannot skip the rest of
        // onDestroy.
        try {
            mapView.clearMap();
            mapView.onDestroy();
            mapView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        LSConstant.sendCodeFlag = false;
        // Removes the pending reset so that it cannot touch views after destroy.
        if (speedText != null) {
            speedText.removeCallbacks(resetSpeedRunnable);
        }
        // Unregisters from the aerobic manager and the controller, which are reached through
        // LogicServices, so that they stop calling into this destroyed activity.
        LogicServices.getInstance().getAerobicManager().removeAerobicStartRunObserver(this);
        LogicServices.getInstance().getTraceController().removeGpsStateListener(this);
        LogicServices.getInstance().getTraceController().removeTraceTimeListener(this);
        LogicServices.getInstance().getTraceController().removeTraceSpeedListener(this);
    }

    @Override
    public void onTimeout() {
        // The screen simply closes on timeout, with no dialog or sound.
        finish();
    }

    @Override
    public void onTraceStopped() {
        // Only the aerobic test reacts. It vibrates for one second, plays the stop tip and closes,
        // once.
        if (trackType == 2) {
            if (vibrated)
                return;
            // 震动 跑步停止
            Vibrator vibrator = (Vibrator) getApplication().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000); // 振动1000ms

            sendStopSound();
            vibrated = true;
            finish();
        }
    }

    /**
     * 是否显示过弱gps提示
     */
    private boolean weakGpsToastShown = false;
    /**
     * 上次显示弱gps提示的时间
     */
    private long lastWeakGpsToastTime;
    /**
     * 提示间隔，30秒
     */
    private long weakGpsToastInterval = 30 * 1000;
    /**
     * Decides in onLockUp and onLockMove whether a touch on the lock layout locks the screen or
     * drags toward unlocking.
     */
    private boolean isLocked = false;

    /**
     * Sorts the accuracy into buckets: at most 10 is top, under 50 is medium, and anything else is
     * weak with a warning. A null location or a non-zero error code shows no signal and also
     * warns. For example, an accuracy of 30 gives medium with no warning.
     */
    private void updateGpsSignal(AMapLocation location) {
        if (location != null && location.getErrorCode() == 0) {

            if (location.getAccuracy() <= 10) {
                gpsRankImage.setImageResource(R.mipmap.img_top);
            } else if (location.getAccuracy() < 50) {
                gpsRankImage.setImageResource(R.mipmap.img_medium);
            } else {
                warnWeakGps();
                gpsRankImage.setImageResource(R.mipmap.img_weak);
            }
        } else {
            warnWeakGps();
            gpsRankImage.setImageResource(R.mipmap.img_not_gps);
        }
    }

    /**
     * 提示弱GPS
     */
    private void warnWeakGps() {
        // The toast shows the first time and then at most once every 30 s. The flag and timestamp
        // change only when a toast is actually shown, so warnings while activityIsRun is not set
        // do not start the interval.
        if (!weakGpsToastShown || System.currentTimeMillis() - lastWeakGpsToastTime > weakGpsToastInterval) {
            if (activityIsRun) {
                //距上次提示的时间大于30秒，则再次提示
                lastWeakGpsToastTime = System.currentTimeMillis();
                ToastUtils.showToast(getString(R.string.toast_gps_signal_weak));
                weakGpsToastShown = true;
            }
        }
    }

    /**
     * 心肺适能跑步停止提示框
     */
    private void showAerobicExitDialog() {
        long time = (aerobicElapsed / 1000) / 60;
        // The cancel button, labelled to stop the test, calls stopRun; the confirm button only
        // dismisses, and the test continues.
        DialogConfig config = new DialogConfig.Builder(mContext)
                .setCancelText(getString(R.string.stop_test))
                .setConfirmText(getString(R.string.hold_on))
                .setContent((CharSequence) getString(R.string.sport_aerobic_back_finish_tips))
                .setCancelListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        stopRun();
                    }
                }).setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.getInstance().dismissCommonDialog();
                    }
                }).build();
        DialogHelper.getInstance().showCommonDialog(config);
    }

    /**
     * Reached from the finish button's animation callback. The checks run in order: aerobic mode
     * asks to stop the test; a run the controller marks invalid asks for confirmation; a cached
     * type 1 session with an active device and Bluetooth off offers the Bluetooth settings;
     * otherwise the session stops directly.
     */
    private void showInvalidRunDialogOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (trackType == 2) {
                    showAerobicExitDialog();
                    return;
                }

                if (LogicServices.getInstance().getTraceController().isInvalidRun()) {
                    showInvalidRunDialog();
                } else {
                    TrackRunCache currentTrackRunCache = traceRunManager.getCurrentTrackRunCache();
                    if (currentTrackRunCache != null && currentTrackRunCache.getType() == 1) {
                        Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId());
                        if (device != null) {
                            BleDeviceManager.getInstance().hasBindDevice(CalroviaApplication.getLoginUserId());
                            if (!BleDeviceManager.getInstance().isBleEnabled()) {
                                showBluetoothFailDialog();
                                return;
                            }
                        }
                    }
                    stopRun();
                }
            }
        });
    }

    /**
     * The aerobic test is interrupted and closes immediately. Other sessions are stopped through
     * the controller with this activity as listener, and the screen is closed later by the
     * callbacks, not here.
     */
    private void stopRun() {
        if (trackType == 2) {
            LogicServices.getInstance().getAerobicManager().interruptAerobicSport();
            finish();
        } else {
            LogicServices.getInstance().getTraceController().stopTraceRun(this);
            sendStopSound();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns true for every event, so each view keeps receiving the move and up events of its
        // gesture.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (v.getId() == R.id.btn_finish) {
                    // The press time lets the end of the ring animation tell a full hold from an
                    // early release. The session moves toward stopping only when more than 1500 ms
                    // separate the press from the animation end; a shorter hold just swaps the
                    // button image.
                    finishPressTime = System.currentTimeMillis();
                    circleProgress.setVisibility(View.VISIBLE);
                    circleProgress.setSweepAngle(360);
                    circleProgress.setText("360");

                    circleProgress.startProgressAnimation(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (System.currentTimeMillis() - finishPressTime > 1500) {
                                LogicServices.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "exercise_finish_click", null, null, null, null);
                                showInvalidRunDialogOnUi();
                            } else
                                finishButton.setImageResource(R.drawable.selector_stop_btn_long);

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                } else if (v.getId() == R.id.lock_layout) {
                    addEventReport("exercise_lockscreen_click");
                    //按下事件
                    onLockDown(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (v.getId() == R.id.lock_layout) {
                    //往上滑动事件
                    onLockMove(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting the finger hides the ring and resets its progress.
                if (v.getId() == R.id.btn_finish) {
                    circleProgress.setVisibility(View.INVISIBLE);
                    circleProgress.resetProgress();
                } else if (v.getId() == R.id.lock_layout) {
                    //抬起事件
                    onLockUp(event);
                }
                break;
        }
        return true;
    }

    /**
     * 开始闪烁动画
     */
    private void startBlinkAnim() {
        // Cleared first so that repeated pauses do not stack animations. Each view gets its own
        // AlphaAnimation, pulsing between full and half opacity every second until clearBlinkAnim
        // runs on resume.
        clearBlinkAnim();
        final long DURENTION = 1000;
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.5f);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(DURENTION);

        timeText.startAnimation(anim);

        AlphaAnimation anim1 = new AlphaAnimation(1.0f, 0.5f);
        anim1.setRepeatMode(Animation.REVERSE);
        anim1.setRepeatCount(Animation.INFINITE);
        anim1.setDuration(DURENTION);
        speedText.startAnimation(anim1);

        AlphaAnimation anim2 = new AlphaAnimation(1.0f, 0.5f);
        anim2.setRepeatMode(Animation.REVERSE);
        anim2.setRepeatCount(Animation.INFINITE);
        anim2.setDuration(DURENTION);
        distanceText.startAnimation(anim2);

    }

    /**
     * 清除闪烁动画
     */
    private void clearBlinkAnim() {
        distanceText.clearAnimation();
        speedText.clearAnimation();
        timeText.clearAnimation();
    }

    /**
     * 锁屏
     */
    private void lockScreen() {
        // Dims the screen through viewBg and stops the color animation. The map and settings
        // buttons are hidden until unlockScreen.
        viewBg.setAlpha(0.3f);
        isLocked = true;
        stopBgColorAnim();

        // 锁屏相关UI变化
        unlockButton.setImageResource(R.mipmap.btn_lock);
        btnLayout.setVisibility(View.GONE);
        imageBgView.setBackgroundResource(R.mipmap.img_lock_background);
        imageBgView.setVisibility(View.VISIBLE);
        lockLayout.setVisibility(View.VISIBLE);
        lockLayout.requestLayout();
        // After requestLayout, a 100 ms delay, then a 500 ms height animation to 160dp. Another
        // 500 ms later the height is written straight into the layout params, so onLockMove and
        // unlockScreen read the expanded value.
        lockLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator
                        .ofInt(new AnimatorHeightView(lockLayout, (int) (lockCollapsedHeight + lockLayoutHeight)),
                                "height", (int) (lockCollapsedHeight + lockLayoutHeight)).setDuration(500).start();
                imageBgView.postDelayed(new Runnable() {
                    public void run() {
                        lockLayout.getLayoutParams().height = (int) (lockCollapsedHeight + lockLayoutHeight);
                    }
                }, 500);
            }
        }, 100);
        // isMapShown is true while the map is hidden (see toggleMap). mapAutoShown records
        // whether the map is closed here, so unlockScreen opens it again.
        mapAutoShown = !isMapShown;
        if (isMapShown) {
            //没有显示地图，隐藏地图模式按钮
            mapModeImage.setVisibility(View.GONE);
            layout_right.setVisibility(View.GONE);
        } else {
            //显示地图的情况，关闭地图，将地图模式按钮设置为禁用
            isMapShown = false;
            // isMapShown is already false in this branch, so toggleMap takes its closing path and
            // flips it back to true. The mode button stays disabled until unlockScreen.
            toggleMap(mapLayout);
            mapModeImage.setEnabled(false);
            mapModeImage.setVisibility(View.GONE);
            layout_right.setVisibility(View.GONE);
        }
    }

    /**
     * 解锁屏幕
     */
    private void unlockScreen() {
        if (mapAutoShown) {
            // lockScreen closed the map, so it is opened again.
            toggleMap(mapLayout);
        }

        // The buttons that lockScreen hid come back whether or not the map reopens.
        mapModeImage.setEnabled(true);
        mapModeImage.setVisibility(View.VISIBLE);
        layout_right.setVisibility(View.VISIBLE);

        // 解锁按钮
        unlockButton.setImageResource(R.mipmap.btn_unlock);
        btnLayout.setVisibility(View.VISIBLE);
        imageBgView.setBackground(null);
        imageBgView.setVisibility(View.GONE);
        viewBg.setAlpha(0.0f);
        isLocked = false;

        // Only the params field is set, without a layout request, and only when the height differs
        // from the collapsed size.
        if (lockLayout.getLayoutParams().height == lockCollapsedHeight)
            return;
        lockLayout.getLayoutParams().height = (int) lockCollapsedHeight;
    }

    /**
     * 锁屏布局按下事件
     *
     * @param event
     */
    private void onLockDown(MotionEvent event) {
        // viewBg becomes visible with whatever alpha lockScreen or unlockScreen left on it.
        // slideDistance is reset, so a plain tap while locked stays below the unlock threshold.
        viewBg.setVisibility(View.VISIBLE);
        downX = event.getX();
        slideDistance = 0.0f;
        downRawY = event.getRawY();
    }

    /**
     * 锁屏布局滑动事件
     *
     * @param event
     */
    private void onLockMove(MotionEvent event) {
        // Acts only while locked. A downward drag of d pixels, capped at lockLayoutHeight, shrinks
        // the layout to 160dp minus d and fades viewBg from 0.5 toward 0. For example, a 30dp drag
        // gives 130dp and an alpha of 0.5 - 0.25 * 0.5 = 0.375. An upward move or no movement
        // returns early and leaves slideDistance unchanged.
        ViewGroup.LayoutParams lp = lockLayout.getLayoutParams();
        if (isLocked) {
            float mRatio = event.getRawY() - downRawY;
            mRatio = Math.min(mRatio, lockLayoutHeight);

            if (mRatio <= 0) return;

            lp.height = (int) (lockLayoutHeight + lockCollapsedHeight - mRatio);
            lockLayout.setLayoutParams(lp);

            viewBg.setAlpha(0.5f - ((mRatio / lockLayoutHeight) * 0.5f));
            slideDistance = mRatio;
        }
    }

    /**
     * 锁屏布局单击抬起
     *
     * @param event
     */
    private void onLockUp(MotionEvent event) {
        // Released while locked: a drag of at least half the locked height, 60dp, unlocks, and
        // anything shorter springs back to 160dp. Released while unlocked: any touch on the layout
        // locks the screen, so locking is a tap.
        if (isLocked) {
            //滑动距离达到锁定布局的一半则解锁
            if (slideDistance >= lockLayoutHeight * 0.5f) {
                unlockScreen();
            } else {

                lockLayout.getLayoutParams().height = (int) (lockCollapsedHeight + lockLayoutHeight);
                lockLayout.requestLayout();

            }
        } else {
            lockScreen();
        }
    }


    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {

        // Forwards the saved state to the map view's own lifecycle.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }


        // Decoded once and reused for every location marker that moveMapTo adds.
        mapStudBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.img_map_stud);

        // Map taps resize the map only when no resize animation is running.
        mapView.setOnMapClickListener(new LSMapView.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                if (canClickMap) {
                    toggleFullMap(mapLayout);
                }
            }
        });


    }

    /**
     * 显示跑步轨迹点
     */
    private void refreshMapTrack() {
        // Nothing is drawn until the controller has at least one GPS point.
        if (!mapLoaded || !TrackMapDrawer.enabled) {
            return;
        }
        List<GPSDetail> detailList = LogicServices.getInstance().getTraceController().getGPSDetailList();
        if (detailList == null || detailList.isEmpty()) return;

        try {
            // If initMapLocation has not created the map engine yet, it is created here, centred
            // on the first point.
            if (mapView.getBaseMapEngine() == null) {
                LatLng centerPoint = new LatLng(detailList.get(0).getLatitude(), detailList.get(0).getLongitude());
                mapView.initEngine(centerPoint);
            }
            //添加轨迹
            mapView.drawTrack(detailList, 6);

            // The camera and marker follow the newest point.
            LatLng centerPoint = new LatLng(detailList.get(detailList.size() - 1).getLatitude(), detailList.get(detailList.size() - 1).getLongitude());
            //移到中心点
            mapView.moveCamera(centerPoint, mapZoom);
            moveMapTo(centerPoint);//设置定位图标并跟随移动
            // 移除已绘制的点，只保留最后一个
            for (int i = detailList.size() - 1; i > 0; i--) {
                // The loop runs size - 1 times, always removing index 0, so only the newest point
                // stays in the returned list; with 5 points, 4 are removed. Any exception from
                // drawing or removal is caught and ignored.
                detailList.remove(0);
            }
        } catch (Exception e) {

        }
    }


    /**
     * 定位到手机位置
     */
    private void initMapLocation() {

        // Three cases. A known static position centres the map at once. Saved coordinates or GPS
        // details mean the position will come from them, for example through refreshMapTrack.
        // Otherwise a one-off location request positions the map when it answers.
        if (TraceManager.sCurLatLng != null) {
            mapView.initEngine(TraceManager.sCurLatLng);
            moveMapTo(TraceManager.sCurLatLng);
            mapView.moveCamera(TraceManager.sCurLatLng, mapZoom);
        } else if (currentLatLng != null || hasGpsDetails()) {
            // 地图已经定位到保存的坐标,所以不再需要单独定位当前位置
        } else {

            // The callback builds currentLatLng from the reported location and creates the engine
            // there.
            TraceLocationManager.getInstance().startLocation(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    mapView.initEngine(currentLatLng);
                    moveMapTo(currentLatLng);
                    mapView.moveCamera(currentLatLng, mapZoom);
                }
            });
        }
    }

    private boolean hasGpsDetails() {
        // True only for a non-null, non-empty list from the controller.
        List<GPSDetail> gpsDetailList = LogicServices.getInstance().getTraceController().getGPSDetailList();
        return gpsDetailList != null && !gpsDetailList.isEmpty();
    }

    /**
     * 移动当前位置点
     *
     * @param latLng
     */
    private void moveMapTo(LatLng latLng) {
        // Drops the stud bitmap marker at the given point.
        mapView.addMarker(latLng, this.mapStudBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void sendStartSound() {
        // The start tip is chosen by run type 1, 3 or 2, and any other value plays nothing; the
        // pause and stop helpers below follow the same pattern.
        if (TraceManager.sCurSportRunType == 1) {
            TrackSoundPlayer.playTip(23);
        } else if (TraceManager.sCurSportRunType == 3) {
            TrackSoundPlayer.playTip(33);
        } else if (TraceManager.sCurSportRunType == 2) {
            TrackSoundPlayer.playTip(43);
        }
    }

    private void sendPauseSound() {
        if (TraceManager.sCurSportRunType == 1) {
            TrackSoundPlayer.playTip(21);
        } else if (TraceManager.sCurSportRunType == 3) {
            TrackSoundPlayer.playTip(31);
        } else if (TraceManager.sCurSportRunType == 2) {
            TrackSoundPlayer.playTip(41);
        }
    }

    private void sendStopSound() {
        if (TraceManager.sCurSportRunType == 1) {
            TrackSoundPlayer.playTip(22);
        } else if (TraceManager.sCurSportRunType == 3) {
            TrackSoundPlayer.playTip(32);
        } else if (TraceManager.sCurSportRunType == 2) {
            TrackSoundPlayer.playTip(42);
        }
    }

    private void updateDebugText() {
        // Called on every time tick, but writes only while the test layout is visible.
        if (testTrackLayout != null && testTrackLayout.getVisibility() == View.VISIBLE) {
            testTrackText.setText(buildDebugInfo());
        }
    }

    public static String buildDebugInfo() {
        // Static; it reads the controller's current cache. With no session it returns an empty
        // string; otherwise it returns two lines giving the current and start step and calorie
        // values, first from the pedometer and then from the phone.
        TrackRunCache trackRunCache = LogicServices.getInstance().getTraceController().getCurrentTrackRunCache();
        StringBuilder debugInfo = new StringBuilder();
        if (trackRunCache == null)
            return debugInfo.toString();

        debugInfo.append("curPedometerStep:").append(trackRunCache.getCurStep()).append(" ");
        debugInfo.append("startPedometerStep:").append(trackRunCache.getStartStep()).append(" ");
        debugInfo.append("curPedometerCalorie:").append(trackRunCache.getCalorie()).append(" ");
        debugInfo.append("startPedometerCalorie:").append(trackRunCache.getStartCalorie()).append(" ");
        debugInfo.append("\n");
        debugInfo.append("curPhoneStep:").append(trackRunCache.getCurPhoneStep()).append(" ");
        debugInfo.append("startPhoneStep:").append(trackRunCache.getStartPhoneStep()).append(" ");
        debugInfo.append("curPhoneCalorie:").append(trackRunCache.getPhoneCalorie()).append(" ");
        debugInfo.append("startPhoneCalorie:").append(trackRunCache.getStartPhoneCalorie()).append(" ");
        return debugInfo.toString();
    }

    /**
     * 展开缩放地图
     *
     * @param view
     */
    private void toggleFullMap(final View view) {
        // canClickMap is cleared until the height animation reaches its target, so taps during the
        // 500 ms resize are ignored. Expanding animates from fullHeight to halfHeight, for example
        // 600 to 1800 pixels. The controls swap with delays: the run detail appears 300 ms into
        // expanding, and the bottom controls 500 ms into collapsing, when the static background
        // also returns.
        canClickMap = false;
        this.isFullMap = !isFullMap;
        ValueAnimator anim;
        if (isFullMap) {
            anim = ValueAnimator.ofInt(fullHeight, halfHeight);
            flexImage.setImageResource(R.mipmap.ic_halfscreen);
            bottomControlLayout.setVisibility(View.GONE);
            CalroviaApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    runDetailLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
            bottomBgView.setVisibility(View.INVISIBLE); // 放大地图遮罩滤镜处理

            addEventReport("exercise_homepage_enlargemap_click");
        } else {
            anim = ValueAnimator.ofInt(halfHeight, fullHeight);
            flexImage.setImageResource(R.mipmap.ic_fullscreen);
            runDetailLayout.setVisibility(View.GONE);
            CalroviaApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomControlLayout.setVisibility(View.VISIBLE);
                }
            }, 500);
            bottomBgView.setVisibility(View.VISIBLE);

            bgColorView.setIsDrawLinearGradient(false);
            bgColorView.setBackgroundResource(R.drawable.bg_track_run);
            bgColorView.invalidate();

            addEventReport("exercise_homepage_lessenemap_click");
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
                // The check relies on the final animation frame reporting the exact end value.
                if (isFullMap) {
                    if (value == halfHeight) {
                        canClickMap = true;
                    }
                } else {
                    if (value == fullHeight) {
                        canClickMap = true;
                    }
                }
            }
        });
        int duration = 500;
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * 显示地图
     */
    private void toggleMap(final View view) {

        // When isMapShown is true, the opening path runs: the map grows from 0 to halfHeight in
        // full-screen mode or to fullHeight otherwise, the color animation stops and the controls
        // slide back. When it is false, the map closes to 0, the color animation starts and the
        // controls slide down.
        ValueAnimator anim;
        if (isMapShown) {
            stopBgColorAnim();
            if (isFullMap) {
                anim = ValueAnimator.ofInt(0, halfHeight);
                flexImage.setImageResource(R.mipmap.ic_halfscreen);
                bottomControlLayout.setVisibility(View.GONE);
                CalroviaApplication.postToMainThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runDetailLayout.setVisibility(View.VISIBLE);
                    }
                }, 500);
            } else {
                anim = ValueAnimator.ofInt(0, fullHeight);
                runDetailLayout.setVisibility(View.GONE);

                flexImage.setImageResource(R.mipmap.ic_fullscreen);
            }
            bottomBgView.setVisibility(View.VISIBLE);
            bgColorView.setIsDrawLinearGradient(false);
            bgColorView.setBackgroundResource(R.drawable.bg_track_run);
            bgColorView.invalidate();
            mapModeImage.setImageResource(R.mipmap.ex_ic_mapoff);
            hideControls(false);
            addEventReport("exercise_homepage_displaymap_click");
        } else {
            startBgColorAnim();
            if (isFullMap) {
                anim = ValueAnimator.ofInt(halfHeight, 0);
                flexImage.setImageResource(R.mipmap.ic_fullscreen);
            } else {
                anim = ValueAnimator.ofInt(fullHeight, 0);
                flexImage.setImageResource(R.mipmap.ic_halfscreen);
            }
            mapModeImage.setImageResource(R.mipmap.ex_ic_mapon);

            runDetailLayout.setVisibility(View.GONE);
            CalroviaApplication.postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomControlLayout.setVisibility(View.VISIBLE);
                }
            }, 400);

            bottomBgView.setVisibility(View.INVISIBLE);
            hideControls(true);
            addEventReport("exercise_homepage_closemap_click");
        }

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                view.getLayoutParams().height = value;
                view.requestLayout();
            }
        });
        int duration = 500;
        anim.setDuration(duration);
        anim.start();
        // The flag flips right after the animation starts, not when it ends, so a second call
        // within the 500 ms takes the other branch.
        isMapShown = !isMapShown;
    }

    /**
     * 移动底部操作布局，包括暂停，继续，完成按钮等
     */
    private void hideControls(boolean isOpen) {
        // The shift in dp is 150 minus the header height in dp; a 64dp header gives 86dp. isOpen
        // true, used when the map closes, slides controlLayout down by that amount over 500 ms;
        // false slides it back to 0 over 300 ms.
        int height = 150 - DisplayUtils.px2dp(mContext, (float) layout_header.getMeasuredHeight());
        ObjectAnimator animator;
        if (isOpen) {
            animator = ObjectAnimator.ofFloat(controlLayout, "translationY", 0, DisplayUtils.dp2px(mContext, height));
            animator.setDuration(500);
        } else {
            animator = ObjectAnimator.ofFloat(controlLayout, "translationY", DisplayUtils.dp2px(mContext, height), 0);
            animator.setDuration(300);
        }

        animator.start();

    }

    @Override
    protected void setPageId() {

    }

    /**
     * Left empty, so neither the system back key nor the header back button, which calls this,
     * leaves the screen. The session ends through the finish button or the controller callbacks.
     */
    @Override
    public void onBackPressed() {

    }

}
