/*
 * Runs the sport track home screen, both before a session and while one runs. It reads the sport
 * type from the intent and shows the stored lifetime totals for that type. If the active device
 * has a running cache in TraceManager, it switches to live mode, seeds time, distance and speed
 * from the cache, and then takes further values from TraceManager's speed and time callbacks. An
 * AMap location client of its own runs between onResume and onPause and only grades the GPS signal
 * icon. The map draws TraceManager's shared GPS list and trims it to its last point after each
 * draw. The start button passes location, permission and device checks before handing over to
 * TrackRunActivity, and the static dialog helpers are public so other screens can use them.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.calrovia.common.Logger;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.constant.AerobicState;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.SportItemListener;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityInfo;
import gz.calrovia.weidong.logic.track.manager.KeepTraceActivityUtils;
import gz.calrovia.weidong.logic.track.manager.TraceLocationManager;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TrackMapDrawer;
import gz.calrovia.weidong.logic.track.manager.TrackSoundPlayer;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.device.utils.DeviceActionConst;
import gz.calrovia.weidong.ui.activity.maf.MafSettingActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.view.dialog.BlurBackgroundDialog;
import gz.calrovia.weidong.ui.view.map.LSMapView;
import gz.calrovia.weidong.ui.view.status.QMUIStatusBarHelper;
import gz.calrovia.weidong.ui.view.track.CircularAnimatorListener;
import gz.calrovia.weidong.ui.view.track.ColorView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.CommonDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

/**
 * The activity is its own click handler, location listener, sport item listener and TraceManager
 * speed and time listener. The sport item observer is set in onCreate and removed in onDestroy. In
 * this class the TraceManager listeners are set only in the running branch of refreshTrackState,
 * so on the idle screen no speed, distance or time callbacks are wired here.
 */
public class TrackMainActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, SportItemListener, TraceManager.TraceSpeedListener, TraceManager.TraceTimeListener {
    /**
     * Built at most once by registerConnectReceiver, which returns early when it is already set.
     * onDestroy unregisters it and sets it back to null.
     */
    private BroadcastReceiver connectStateReceiver;
    private LSMapView mapView;
    private AMapLocationClient locationClient;
    /**
     * Marker icon decoded by initMap. moveMapTo passes it to addMarker, so initMap has to run
     * before any marker is placed.
     */
    private Bitmap mapStudBitmap;
    private Bundle savedState;
    private TextView titleText;
    private RelativeLayout btnLayout;
    private TextView tvTotalText;
    private TextView tvMarathon;
    private TextView tvStop;
    private TextView speedDesText;
    private TextView mapSpeedDesText;
    private TextView distanceText;
    private TextView tvMapDistance;
    private TextView trackTimeText;
    private TextView tvMapTime;
    private TextView runTipsText;
    private TextView mainTipsText;
    private TextView trackSpeedText;
    private TextView tvMapSpeed;
    private View pedometerRunningView;
    private ImageView mapModeImage;
    private ImageView ivLeft;
    private ImageView ivSoundSwitch;
    private ImageView ivSoundSwitchByDevice;
    private ImageView fullScreenImage;
    private View bgImage;
    private ImageView gpsRankImage;
    private RelativeLayout contentLayout;
    private RelativeLayout mapLayout;
    private RelativeLayout controlLayout;
    private View layoutLeft;
    private View layoutRight;
    private TextView rightText;
    private View viewBottomBg;

    private LinearLayout timeSpeedLayout;
    private LinearLayout bottomControlLayout;
    private LinearLayout runDetailLayout;
    private ViewPager bannerPager;
    private ColorView bgColorView;
    private ObjectAnimator colorAnimator;
    private BlurBackgroundDialog trackGuideDialog;

    /**
     * Set to true only when a running cache is restored. While it is true, back press opens the
     * stop dialog instead of leaving the screen.
     */
    private boolean inTrackView;
    private boolean focusHandled = false;
    /**
     * mapVisible gates drawTrack, and mapOpen is the state of the map button that startRun passes
     * on. toggleMap sets both so they stay in step.
     */
    private boolean mapVisible = true;

    /**
     * Formats elapsed milliseconds as a clock. initViews sets the zone to GMT+00:00 so that no
     * local offset is added, and the hour field wraps after 24 hours.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private int unusedHeight = 0;
    /**
     * Both heights are filled once by the global layout listener in initViews. Until that listener
     * has run they are 0, and any map animation started before then goes from 0 to 0.
     */
    private int fullMapHeight = 0;
    private int halfMapHeight = 0;
    boolean pendingFlag = false;
    private boolean fullScreen = false;
    private boolean mapOpen = true;
    private boolean hasMid = false;
    /**
     * Cleared when a full-screen animation starts and set again when the animated height reaches
     * its target. While it is false, the flex button and map taps do nothing.
     */
    private boolean canToggleMap = true;
    /**
     * Zoom level used by every animateCamera call in this class.
     */
    private int mapZoom = 16;
    /**
     * True only after refreshTrackState restores a running cache. It blocks the MAF dialog and the
     * keep-alive guide, which are meant for the idle screen.
     */
    private boolean trackRunning = false;
    /**
     * Filled at the end of refreshTrackState and appended only to the bike speed text in
     * trackSpeedText. The map copy never gets the unit.
     */
    private String speedUnit;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int bannerIndex = 0;
    /**
     * Moves the pager through pages 0, 1, 2 and back to 0, posting itself again every 3 seconds on
     * the pager. For example, index 2 goes to 3 and wraps to 0. The cycle stops for good once
     * bannerPager is null when it runs.
     */
    Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (bannerPager != null) {
                bannerIndex++;
                if (bannerIndex >= 3) {
                    bannerIndex = 0;
                }
                bannerPager.setCurrentItem(bannerIndex);
                bannerPager.postDelayed(this, 3 * 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_track_main);
        // initViews assigns mapView, so it has to come before mapView.onCreate. refreshTrackState
        // comes after both because it uses the views and the map.
        initViews();
        if (mapView != null)
            mapView.onCreate(savedInstanceState);
        // hasMid is read once here. It is only used later, when the settings button passes it to
        // openTrackSettings.
        initMidState();
        refreshTrackState();
        // Registers this screen so that onSportItemSelected receives results. The matching removal
        // is in onDestroy.
        LogicServices.getInstance().getSportDeviceManager().setTrackModeObserver(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            // The map state goes into outState so that mapView.onCreate can get it back from the
            // savedInstanceState bundle.
            mapView.onSaveState(outState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        if (mapView != null) {
            // Like the one-argument overload, this writes the map state only into outState and
            // leaves the persistent bundle to super.
            mapView.onSaveState(outState);
        }
    }

    @Override
    protected void setPageId() {
        this.pageId = "track_main_page_show";
    }

    private void initViews() {
        TextView tvDistanceUnit = findViewById(R.id.tvDistanceUnit);
        // Both distance labels use the unit under key 1. refreshTrackState later builds speedUnit
        // from that same key.
        tvDistanceUnit.setText(UnitUtil.getInstance().getUnit(1));
        TextView tvDistanceDesText = findViewById(R.id.distance_text_des);
        tvDistanceDesText.setText(UnitUtil.getInstance().getUnit(1));
        mapView = findViewById(R.id.lsMapView);
        titleText = findViewById(R.id.tv_title);
        gpsRankImage = findViewById(R.id.img_gps_rank);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        timeSpeedLayout = findViewById(R.id.time_speed_layout);
        bottomControlLayout = findViewById(R.id.llBottomControl);
        runDetailLayout = findViewById(R.id.llRunDetail);
        timeSpeedLayout.setVisibility(View.GONE);
        trackTimeText = findViewById(R.id.track_time);
        distanceText = findViewById(R.id.distance_text);
        speedDesText = findViewById(R.id.speed_des);
        mapSpeedDesText = findViewById(R.id.tvMapSpeedDes);
        trackSpeedText = findViewById(R.id.track_speed);
        contentLayout = findViewById(R.id.rlContent);
        mapLayout = findViewById(R.id.rlMap);
        controlLayout = findViewById(R.id.rlControl);
        btnLayout = findViewById(R.id.btn_layout);
        runTipsText = findViewById(R.id.track_run_tips);
        mainTipsText = findViewById(R.id.track_main_tips);
        bgColorView = findViewById(R.id.bg_view);
        ivLeft = findViewById(R.id.iv_left);
        pedometerRunningView = findViewById(R.id.pedometer_running);
        pedometerRunningView.setOnClickListener(this);
        findViewById(R.id.base_running).setOnClickListener(this);
        layoutLeft = findViewById(R.id.layout_left);
        layoutLeft.setOnClickListener(this);
        layoutRight = findViewById(R.id.layout_right);
        layoutRight.setOnClickListener(this);
        rightText = findViewById(R.id.right_text);
        layout_header = findViewById(R.id.layout_header);
        bgImage = findViewById(R.id.bg_image);
        viewBottomBg = findViewById(R.id.viewBottomBg);
        mapModeImage = findViewById(R.id.ivMapMode);
        ivSoundSwitch = findViewById(R.id.ivSoundSwitch);
        ivSoundSwitchByDevice = findViewById(R.id.ivSoundSwitchByDevice);
        fullScreenImage = findViewById(R.id.ivFlex);
        tvTotalText = findViewById(R.id.tvTotalText);
        // On KitKat and later the status bar becomes translucent. The header then grows by the
        // status bar height, and a top padding of the same size keeps its content below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            QMUIStatusBarHelper.setTranslucentStatusBar(this);
            if (layout_header != null) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) layout_header.getLayoutParams();
                mlp.height += DisplayUtils.getStatusBarHeight((Context) this);
                layout_header.setPadding(0, DisplayUtils.getStatusBarHeight((Context) this), 0, 0);
                layout_header.setLayoutParams(mlp);
            }
        }
        ivSoundSwitch.setOnClickListener(this);
        ivSoundSwitchByDevice.setOnClickListener(this);
        mapModeImage.setOnClickListener(this);
        fullScreenImage.setOnClickListener(this);
        tvMapDistance = findViewById(R.id.tvMapDistanceText);
        tvMapTime = findViewById(R.id.tvMapTime);
        tvMapSpeed = findViewById(R.id.tvMapSpeed);
        tvMarathon = findViewById(R.id.tvMarathon);
        tvStop = findViewById(R.id.tvStop);
        tvStop.setOnClickListener(this);
        // The intent's sportType is mapped into TraceManager's static run type: 1 becomes 2, 2
        // becomes 1, and 3 stays 3. A missing extra (-1) or any other value leaves the static
        // field as an earlier screen set it.
        int sportType = IntentArgs.getInt("sportType", getIntent(), -1);
        if (sportType != -1) {
            if (sportType == 1) {
                TraceManager.sCurSportRunType = 2;
            }
            if (sportType == 2) {
                TraceManager.sCurSportRunType = 1;
            }
            if (sportType == 3) {
                TraceManager.sCurSportRunType = 3;
            }
        }
        // Called after the mapping above because getSportTipText reads sCurSportRunType.
        mainTipsText.setText(getSportTipText());

        // If the run type is not 1, 2 or 3, the total stays "0". formatDistance then shows "0.00"
        // and the marathon line is hidden.
        String currentDistance = "0";
        if (TraceManager.sCurSportRunType == 1) {
            titleText.setText(R.string.sporttype_run);
            currentDistance = PreferenceUtils.getRunTotalDistance();
            tvTotalText.setText(String.format(getString(R.string.sport_total), getString(R.string.sporttype_run)));
        } else if (TraceManager.sCurSportRunType == 2) {
            titleText.setText(R.string.sporttype_walk);
            currentDistance = PreferenceUtils.getWalkTotalDistance();
            tvTotalText.setText(String.format(getString(R.string.sport_total), getString(R.string.sporttype_walk)));
        }
        // Type 3 also replaces both speed captions with the plain speed string. The other types
        // keep the captions from the layout.
        if (TraceManager.sCurSportRunType == 3) {
            titleText.setText(R.string.sporttype_bike);
            currentDistance = PreferenceUtils.getBikeTotalDistance();
            tvTotalText.setText(String.format(getString(R.string.sport_total), getString(R.string.sporttype_bike)));
            speedDesText.setText(getString(R.string.speed));
            mapSpeedDesText.setText(getString(R.string.speed));
        }
        distanceText.setText(formatDistance(currentDistance));
        // The line is hidden only for an empty total or the exact string "0". Any other text has
        // to parse as a double, otherwise Double.valueOf throws.
        if (TextUtils.isEmpty(currentDistance) || "0".equals(currentDistance)) {
            tvMarathon.setVisibility(View.GONE);
        } else {
            // total distance expressed in marathons
            double result = Double.valueOf(currentDistance) / 42.195;
            // RoundingMode.UP always rounds away from zero. For example, "10" gives 10 / 42.195 ≈
            // 0.23699, which becomes 0.24.
            BigDecimal b = new BigDecimal(result).setScale(2, RoundingMode.UP);
            tvMarathon.setText(String.format(getString(R.string.marathon), String.valueOf(b.doubleValue())));
        }

        // The listener removes itself after the first layout pass, so the later height changes
        // made by the map animations never overwrite the measured values. The half height is the
        // content height minus the header height.
        mapLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fullMapHeight = mapLayout.getMeasuredHeight();
                halfMapHeight = contentLayout.getMeasuredHeight() - layout_header.getMeasuredHeight();
                mapLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initMidState() {
        hasMid = LogicServices.getInstance().getSportDeviceManager().isHasMid();
    }

    @Override
    protected void initHeader() {

    }

    /**
     * Restores a running track from its cache, if there is one, and refreshes the page state.
     */
    private void refreshTrackState() {
        // The start buttons are shown by default, and the running branch below hides them again.
        btnLayout.setVisibility(View.VISIBLE);
        Device currentDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // A cache is restored only when there is an active device. Without one, any running cache
        // is ignored and the screen stays idle.
        if (currentDevice != null) {
            TrackRunCache cache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
            if (cache != null) {
                trackRunning = true;
                // The cache's sport type overrides the one taken from the intent in initViews.
                TraceManager.sCurSportRunType = cache.getSportType();
                tvTotalText.setVisibility(View.GONE);
                tvMarathon.setVisibility(View.GONE);
                btnLayout.setVisibility(View.GONE);
                tvStop.setVisibility(View.VISIBLE);
                ivSoundSwitchByDevice.setVisibility(View.VISIBLE);
                layoutLeft.setVisibility(View.GONE);
                // The connect-state receiver is set up only for a running track.
                registerConnectReceiver();
                // Slides the control panel down when the device is available and back up when it
                // is not. animateMapPanel has the offsets.
                animateMapPanel(BleDeviceManager.getInstance().isDeviceAvailable(currentDevice.getId()));
                // After subscribing, the views are seeded from the cache so they show the current
                // values before the first callback arrives.
                LogicServices.getInstance().getTraceManager().setGpsStateListener(this);
                LogicServices.getInstance().getTraceManager().setTraceTimeListener(this);
                LogicServices.getInstance().getTraceManager().setTraceSpeedListener(this);
                updateTime(cache.getDurationTime());
                updateDistance(cache.getDistance());
                updateSpeed(cache.lastSpeed);
                mainTipsText.setVisibility(View.INVISIBLE);
                inTrackView = true;
                timeSpeedLayout.setVisibility(View.VISIBLE);

                // Any open guide dialog is closed because the live view is now shown.
                if (trackGuideDialog != null && trackGuideDialog.isShowing()) {
                    trackGuideDialog.dismiss();
                }
            }
        }

        // Both sound icons follow the stored preference. toggleSound keeps them the same after
        // that.
        if (TrackSoundPlayer.isSoundEnabled(this)) {
            ivSoundSwitch.setImageResource(R.mipmap.ex_ic_soundon);
            ivSoundSwitchByDevice.setImageResource(R.mipmap.ex_ic_soundon);
        } else {
            ivSoundSwitch.setImageResource(R.mipmap.ex_ic_soundoff);
            ivSoundSwitchByDevice.setImageResource(R.mipmap.ex_ic_soundoff);
        }

        // The MAF prompt is shown only on the idle screen.
        if (!trackRunning) {
            showMafDialog();
        }
        // initMap runs before locateCurrent because locateCurrent can add a marker, and the marker
        // needs the bitmap that initMap decodes.
        initMap();
        locateCurrent();

        speedUnit = getString(R.string.speed_unit, UnitUtil.getInstance().getUnit(1).trim());
    }

    private void registerConnectReceiver() {
        // This guard keeps a second call from registering a duplicate receiver.
        if (connectStateReceiver != null) {
            return;
        }
        IntentFilter action = new IntentFilter();
        action.addAction(DeviceActionConst.ACTION_DEVICE_CONNECT_STATE);
        connectStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                if (TextUtils.isEmpty(action)) {
                    return;
                }
                if (DeviceActionConst.ACTION_DEVICE_CONNECT_STATE.equals(action)) {
                    // Reads the state sent under the DEVICE_CONNECT_STATE key and passes it to
                    // updateConnectState.
                    DeviceConnectState connectState = (DeviceConnectState) intent.getSerializableExtra("DEVICE_CONNECT_STATE");
                    updateConnectState(connectState);
                }
            }
        };
        // A failed registration is only logged. The field stays set, so onDestroy still calls
        // unregister, and it does so inside its own try block.
        try {
            registerReceiver(connectStateReceiver, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateConnectState(DeviceConnectState connectState) {
        runTipsText.setText(String.format(getString(R.string.device_connect_state1)));
    }

    private void showMafDialog() {
        // The default is true, so the MAF dialog keeps appearing until that preference key is
        // stored as false.
        boolean mafTip = PreferenceUtil.getBooleanOrDefault(CalroviaApplication.getAppContext(), LSConstant.getMafDialogKey(), true);
        if (mafTip) {
            LogicServices.getInstance().getHomeNotificationManager().showMAFDialog(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Set to true while this screen is alive. onDestroy sets it back to false.
        LSConstant.sendCodeFlag = true;
        // Reports the phone state to the BLE manager. Without location permission, location is
        // reported as off whatever the system setting is.
        if (!SystemUtil.hasLocationPermission()) {
            BleDeviceManager.getInstance().setPhoneState(true, false);
        } else {
            BleDeviceManager.getInstance().setPhoneState(true, SystemUtil.isLocationEnabled(this));
        }
        // Each resume starts a new client, and onPause stops it again.
        startLocation();
        if (mapVisible) {
            // Redraws points that arrived while the screen was paused.
            drawTrack();
        }
        // The last stored speedText is written to the views again here, because updateSpeed only
        // writes the views while activityIsRun is true.
        if (TraceManager.sCurSportRunType == 3) {
            trackSpeedText.setText(speedText + speedUnit);
            tvMapSpeed.setText(speedText);
        } else {
            trackSpeedText.setText(speedText);
            tvMapSpeed.setText(speedText);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The background color animation stops on pause. In this class only toggleMap starts it
        // again, when the map is closed.
        cancelColorAnimation();
        stopLocation();
    }

    /** A band asked for a GPS run while location is off: opens the track screen and asks to turn it on. */
    public static void startWithLocationTip(Activity activity) {
        startTrackMain(activity, TraceManager.sCurSportRunType);
        showGpsOffDialog(activity);
    }

    /** A band asked for a GPS run while Bluetooth is off: opens the track screen and says to turn it on. */
    public static void startWithBluetoothTip(Activity activity) {
        startTrackMain(activity, TraceManager.sCurSportRunType);
        ToastUtils.showTextToast(activity.getString(R.string.device_open_bluetooth_to_calrovia));
    }

    public static void startTrackMain(Context context, int sportType) {
        JumpAction jumpAction = new JumpAction(TrackMainActivity.class, context);
        // The value is boxed into the extra that initViews reads with IntentArgs.getInt, using -1
        // as the default.
        jumpAction.putExtra("sportType", (Object) Integer.valueOf(sportType));
        JumpActionManager.getInstance().execute(jumpAction);
    }

    private void startColorAnimation() {
        // Turns gradient drawing back on, because toggleMap and toggleFullScreen turn it off when
        // they show the plain background.
        bgColorView.setIsDrawLinearGradient(true);
        // Cancels the earlier animator first so that two animators never drive the same property.
        cancelColorAnimation();
        int startColor = ContextCompat.getColor(mContext, R.color.track_bg_color1);
        int centerColor = ContextCompat.getColor(mContext, R.color.track_bg_color2);
        int endColor = ContextCompat.getColor(mContext, R.color.track_bg_color3);
        int centerColor_1 = ContextCompat.getColor(mContext, R.color.track_bg_color_bottom);
        // Cycles the view's startColor through three colors in 30 seconds and repeats without end.
        // The ArgbEvaluator makes the ints blend as colors instead of as plain numbers.
        colorAnimator = ObjectAnimator.ofInt(bgColorView, "startColor", startColor, centerColor, endColor);
        colorAnimator.setDuration(30 * 1000);
        colorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.start();
    }

    private void cancelColorAnimation() {
        if (colorAnimator != null) {
            colorAnimator.cancel();
        }
        // Set to null even when the animator was already null, so calling this twice does no harm.
        colorAnimator = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_running:
                addEventReport("exercise_go_click");
                // Checks in this order: location on, then location permission, then an active
                // device, then a connected device. Each failed check opens its own dialog instead
                // of starting a run.
                if (SystemUtil.isLocationEnabled(mContext)) {
                    if (SystemUtil.hasLocationPermission()) {
                        if (BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2()) != null) {
                            if (BleDeviceManager.getInstance().isDeviceConnected()) {
                                // A connected device starts run mode 1. A bound but disconnected
                                // device opens the Bluetooth dialog, whose continue button also
                                // starts mode 1. With no active device, the run starts in mode 2.
                                startRun(1);
                            } else {
                                showBluetoothDialog();
                            }
                        } else {
                            startRun(2);
                        }
                    } else {
                        showGpsPermissionDialog(this);
                    }
                } else {
                    showGpsOffDialog(this);
                }
                break;
            case R.id.layout_left:
                onBackPressed();
                break;
            case R.id.layout_right:
                addEventReport("exercise_homepage_setup_click");
                // Passes the hasMid value that was cached in onCreate.
                openTrackSettings(mContext, hasMid);
                break;
            case R.id.tvStop:
                showStopDialog();
                break;
            case R.id.ivSoundSwitch:
                toggleSound();
                addEventReport("exercise_homepage_voice_onoff_click");
                break;
            case R.id.ivSoundSwitchByDevice:
                toggleSound();
                addEventReport("exercise_homepage_voice_onoff_click");
                break;
            case R.id.ivMapMode:
                toggleMap(mapLayout);
                break;
            case R.id.ivFlex:
                // Clicks are ignored until the current full-screen animation has reached its
                // target height.
                if (canToggleMap)
                    toggleFullScreen(mapLayout);
                break;
            default:
                break;
        }
    }

    public static void openTrackSettings(Context context, boolean hasMid) {
        // With no available device this shows the no-bind dialog. With a device it opens MAF
        // settings only when hasMid is true, and otherwise shows the insert-device dialog.
        if (!BleDeviceManager.getInstance().isDeviceAvailable(CalroviaApplication.getLoginUserId2())) {
            showNoBindDialog(context);
        } else {
            if (hasMid) {
                context.startActivity(MafSettingActivity.getStartIntent(context));
            } else {
                showInsertDeviceDialog(context);
            }
        }
    }

    public static void showNoBindDialog(Context context) {
        // When isAppRunning is false, the text comes from the application holder context.
        // Otherwise it comes from the given context. Both branches show the same string and
        // button.
        if (!CalroviaApplication.isAppRunning()) {
            DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(context).setContent((CharSequence) ApplicationHolder.getAppContext().getString(R.string.maf_no_bind_device_hint_content)).setPositiveText(context.getString(R.string.common_submit)).build());
        } else {
            DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(context).setContent((CharSequence) context.getString(R.string.maf_no_bind_device_hint_content)).setPositiveText(context.getString(R.string.common_submit)).build());
        }

    }

    public static void showInsertDeviceDialog(Context context) {
        DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(context).setContent((CharSequence) context.getString(R.string.maf_insert_dialog_hint_content)).setPositiveText(context.getString(R.string.common_submit)).build());
    }

    private void toggleSound() {
        // Flips the stored preference and sets both icons to match, so the idle icon and the
        // running icon never disagree.
        if (TrackSoundPlayer.isSoundEnabled(this)) {
            TrackSoundPlayer.setSoundEnabled(this, false);
            ivSoundSwitch.setImageResource(R.mipmap.ex_ic_soundoff);
            ivSoundSwitchByDevice.setImageResource(R.mipmap.ex_ic_soundoff);
        } else {
            TrackSoundPlayer.setSoundEnabled(this, true);
            ivSoundSwitch.setImageResource(R.mipmap.ex_ic_soundon);
            ivSoundSwitchByDevice.setImageResource(R.mipmap.ex_ic_soundon);
        }
    }

    private void startRun(@TraceManager.RunType int runMode) {
        // The event name depends on the mode: mode 2 reports the no-watch event, and any other
        // mode reports the watch event.
        if (runMode == 2) {
            addEventReport("nowatchrun_click");
        } else {
            addEventReport("watchrun_click");
        }
        // TrackRunActivity gets the run mode, the constant 1 and the current mapOpen value. This
        // screen then finishes, so it does not stay under the run screen.
        overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
        startActivityNoTransition(TrackRunActivity.createIntentHidden(mContext, runMode,
                1, mapOpen));
        finish();
    }


    private void showStopDialog() {
        addEventReport("exercise_endtrail_click");
        String message = getString(R.string.trace_run_early_stop_tip);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addEventReport("exercise_endtrail_sure_click");
                // On confirm, the aerobic state is reported from the current GPS setting. Then the
                // dialog is dismissed, the trace is cleared with false, and the screen finishes.
                if (!SystemUtil.isGpsEnabled(ApplicationHolder.getAppContext())) {
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_NOT_OPEN);
                } else {
                    BleDeviceManager.getInstance().setAerobicState(AerobicState.GPS_OPEN);
                }
                DialogHelper.getInstance().dismissDialog();
                LogicServices.getInstance().getTraceManager().clearTraceRun(false);
                finish();
            }
        };
        DialogHelper.getInstance().showConfirmDialog(mContext, message, getString(R.string.cancel), getString(R.string.stop_trace), listener);
    }

    /**
     * The keep-trace guide can appear on the first gain of focus only, while the preference allows
     * it and no track is running. focusHandled is set on the first focus gain only.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (focusHandled)
                return;
            focusHandled = true;

            if (PreferenceUtils.isShowKeepTraceGuide()) {
                KeepTraceActivityInfo traceActivityInfo = KeepTraceActivityUtils.findAvailableKeepTraceInfo(CalroviaApplication.getAppContext());
                if (traceActivityInfo != null && !trackRunning) {
                    showKeepAliveGuide((Activity) mContext, traceActivityInfo);
                }
            }
        }
    }

    public static void showGpsOffDialog(final Context context) {
        // All open dialogs are dismissed first so that this one is the only dialog on screen.
        DialogHelper.getInstance().dismissAllDialogs();
        EventReportUtils.reportEvent("gps_fail");
        String title = context.getString(R.string.location_on_title);
        String msg = context.getString(R.string.location_on_content);
        String btnName = context.getString(R.string.location_on_btn);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissDialog();
                try {
                    // The context has to be an Activity because of this cast. Only
                    // ActivityNotFoundException is caught here and written to the log.
                    Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    ((Activity) context).startActivityForResult(gpsIntent, 0);
                } catch (ActivityNotFoundException e) {
                    LogicServices.getInstance().getFileOperations().logToQuaternary("TrackMainActivity showNotGSPDialog " + e.getMessage());
                }
            }
        };
        DialogHelper.getInstance().showSingleButtonDialog(context, title, msg, btnName, listener, true);
    }

    public static void showGpsPermissionDialog(final Context context) {
        EventReportUtils.reportEvent("gps_fail");
        String title = context.getString(R.string.location_on_title2);
        String msg = context.getString(R.string.location_on_content2);
        String btnName = context.getString(R.string.location_on_btn2);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissDialog();
                // A BaseActivity on Marshmallow or later asks for fine location with request code
                // 20006. Any other case opens the app's permission settings.
                if (context instanceof BaseActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((BaseActivity) context).checkReadPermission(Manifest.permission.ACCESS_FINE_LOCATION, 20006);
                } else {
                    SystemUtil.openPermissionSettings(context);
                }
            }
        };
        DialogHelper.getInstance().showSingleButtonDialog(context, title, msg, btnName, listener, true);
    }

    private void showBluetoothDialog() {
        addEventReport("bluetooth_start_fail");
        String title = getString(R.string.ble_not_connect);
        String msg = getString(R.string.ble_content_tips);
        String btnName1 = getString(R.string.check_bluetooth);
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissDialog();
                // The first button opens the Bluetooth settings. The second button starts run mode
                // 1 even without a connection.
                Intent gpsIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(gpsIntent, 0);
            }
        };
        String btnName2 = getStringById(R.string.common_continue);
        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissDialog();
                startRun(1);
            }
        };
        DialogHelper.getInstance().showTwoButtonDialog(mContext, title, msg, btnName1, listener1, btnName2, listener2, true);
    }

    /**
     * Holds the last formatted speed, starting as "--". onResume writes it to the views again.
     */
    private String speedText = "--";
    /**
     * Runs 10 seconds after the last speed update and shows "--" in both views. It changes only
     * the views and leaves speedText as it was.
     */
    private Runnable resetSpeedRunnable = new Runnable() {
        @Override
        public void run() {
            if (trackSpeedText != null) {
                trackSpeedText.setText("--");
                tvMapSpeed.setText("--");
            }
        }
    };
    private CircularAnimatorListener animatorListener = new CircularAnimatorListener() {};

    private void updateSpeed(float speed) {
        if (TraceManager.sCurSportRunType == 3) {
            // Speed is multiplied by 60 and cut to an int before formatting, so 2.5 becomes 150.
            // Type 3 formats it as a speed, and every other type formats it as a pace.
            speedText = TrackUtils.formatSpeed((int) (speed * 60)); //speed
        } else {
            speedText = TrackUtils.formatPace((int) (speed * 60)); //pace
        }
        // Each update pushes the reset 10 seconds further into the future.
        trackSpeedText.removeCallbacks(resetSpeedRunnable);
        trackSpeedText.postDelayed(resetSpeedRunnable, 10 * 1000);
        if (activityIsRun) {
            // A speed of exactly 0 is stored and shown as "--". When activityIsRun is false, the
            // formatted value is only stored here.
            if (speed == 0) {
                speedText = "--";
            }
            if (TraceManager.sCurSportRunType == 3) {
                trackSpeedText.setText(speedText + speedUnit);
                tvMapSpeed.setText(speedText);
            } else {
                trackSpeedText.setText(speedText);
                tvMapSpeed.setText(speedText);
            }
        }
    }

    private void updateDistance(float distance) {
        // The distance is divided by 1000, converted to the user's unit and formatted to two
        // places. For example, 5234 becomes 5.234 before the conversion.
        String result = StringUtil.formatDecimalTwoPlaces((float) UnitUtil.convertDistance(distance / 1000));
        distanceText.setText(result);
        tvMapDistance.setText(result);
    }

    private void updateTime(long time) {
        // The time is formatted in UTC. For example, 3,725,000 ms shows as 01:02:05.
        final String timeStr = timeFormat.format(Long.valueOf(time));
        if (trackTimeText != null)
            trackTimeText.setText(timeStr);
        tvMapTime.setText(timeStr);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // This listener is the one this class hands to TraceManager. After updating the rank it
        // shuts down this screen's own client.
        updateGpsRank(aMapLocation);
        stopLocation();
    }

    private void updateGpsRank(AMapLocation aMapLocation) {
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Accuracy of 10 or less shows the top icon, below 50 shows the medium icon, and
            // anything else shows the weak icon. For example, 10 gives top, 49.9 gives medium and
            // 50 gives weak. A null location or a non-zero error code shows the no-GPS icon.
            if (aMapLocation.getAccuracy() <= 10) {
                gpsRankImage.setImageResource(R.mipmap.img_top);
            } else if (aMapLocation.getAccuracy() < 50) {
                gpsRankImage.setImageResource(R.mipmap.img_medium);
            } else {
                gpsRankImage.setImageResource(R.mipmap.img_weak);
            }
        } else {
            Logger.log("TrackLog", "TrackRunActivity-onLocationChanged: 定位GPS丢失");
            gpsRankImage.setImageResource(R.mipmap.img_not_gps);
        }
    }

    private void stopLocation() {
        if (locationClient != null) {
            // The client is stopped, destroyed and set to null, so the next startLocation builds a
            // new one.
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void startLocation() {
        // Stopping first makes sure there is only ever one client at a time.
        stopLocation();
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Uses device sensors only, one fix every 5 seconds, and no cached fix, so the rank is
        // based on fresh readings.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
        option.setInterval(5 * 1000);
        option.setNeedAddress(true);
        option.setLocationCacheEnable(false);
        try {
            locationClient = new AMapLocationClient(ApplicationHolder.getAppContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the constructor throws, locationClient stays null and the rank icon is left as it is.
        if (locationClient == null) return;
        locationClient.setLocationOption(option);
        // This listener only updates the rank and never stops the client, so updates keep arriving
        // every 5 seconds until onPause.
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(final AMapLocation aMapLocation) {
                updateGpsRank(aMapLocation);
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onSpeedChanged(float speed) {
        updateSpeed(speed);
        // updateSpeed already scheduled the reset, and this schedules it once more for the same
        // delay.
        trackSpeedText.removeCallbacks(resetSpeedRunnable);
        trackSpeedText.postDelayed(resetSpeedRunnable, 10 * 1000);
    }

    @Override
    public void onDistanceChanged(float distance) {
        updateDistance(distance);
        // Each new distance also redraws the map, but only while the map is shown.
        if (mapVisible)
            drawTrack();
    }

    @Override
    public void onTimeChanged(long time) {
        updateTime(time);
    }

    @Override
    public void onTimeout() {
        // A trace timeout ends this screen, the same way a stop does.
        finish();
    }

    @Override
    public void onTraceStopped() {
        finish();
    }

    /**
     * SportItem Listener
     *
     * @param sportItemType sport type of the track
     * @param resultCode    0 keeps the track running, any other value ends it
     * @param sportItem     recorded sport item, may be null
     */
    @Override
    public void onSportItemSelected(int sportItemType, int resultCode, SportItem sportItem) {
        TraceManager.sCurSportRunType = sportItemType;
        // A result of 0 rebuilds the live state. Any other result shows a toast, opens
        // SportItemActivity only for an item that is long enough, and finishes.
        if (resultCode == 0) {
            refreshTrackState();
        } else {
            ToastUtils.showToast(String.format(getString(R.string.run_over)));
            if (sportItem != null && TrackUtils.isLongEnough(sportItem)) {
                startActivity(new Intent(mContext, SportItemActivity.class));
            }
            finish();
        }
    }

    public static void showKeepAliveGuide(final Activity context, final KeepTraceActivityInfo info) {
        // Does nothing if either the activity or the info is null.
        if (context == null || info == null) {
            return;
        }
        final Dialog dlg = DialogHelper.getInstance().createDialog(R.layout.dialog_track_guide, context);
        ImageView icon = dlg.findViewById(R.id.iv_icon);
        TextView msg = dlg.findViewById(R.id.tv_message);
        // The icon and message depend on info.mSystemOS. UNKNOWN reuses the resources of another
        // case, and any other value keeps the layout's defaults.
        switch (info.mSystemOS) {
            case XIAOMI:
                icon.setImageResource(R.mipmap.img_miui);
                msg.setText(R.string.track_guide_miui);
                break;
            case OPPO:
                icon.setImageResource(R.mipmap.img_oppo);
                msg.setText(R.string.track_guide_oppo);
                break;
            case VIVO:
                icon.setImageResource(R.mipmap.img_vivo);
                msg.setText(R.string.track_guide_vivo);
                break;
            case MEIZU:
                icon.setImageResource(R.mipmap.img_meizu);
                msg.setText(R.string.track_guide_meizu);
                break;
            case UNKNOWN:
                icon.setImageResource(R.mipmap.img_vivo);
                msg.setText(R.string.track_guide_vivo);
                break;
            default:
                break;
        }
        TextView setting = dlg.findViewById(R.id.tv_setting);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the keep-trace settings screen is launched.
                dlg.dismiss();
                KeepTraceActivityUtils.startKeepTraceActivity(context, info);
            }
        });
        ImageView close = dlg.findViewById(R.id.img_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.dismiss();
            }
        });
        dlg.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag set in onResume. The receiver is unregistered inside a try block because
        // its registration may have failed.
        LSConstant.sendCodeFlag = false;
        try {
            if (connectStateReceiver != null) {
                unregisterReceiver(connectStateReceiver);
                connectStateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.onDestroy();
        LogicServices.getInstance().getSportDeviceManager().removeTrackModeObserver(this);
    }

    //======================= Map ===============================
    private void initMap() {
        // Decodes the marker bitmap on each call. refreshTrackState, and so initMap, runs again
        // whenever a sport item result of 0 arrives.
        mapStudBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_map_stud);
        mapView.setOnMapClickListener(new LSMapView.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the map works like the flex button and has the same animation gate.
                if (canToggleMap)
                    toggleFullScreen(mapLayout);
            }
        });
    }

    private void drawTrack() {
        // Drawing needs a map view, a shown map, the static TrackMapDrawer flag, a running
        // activity and at least one GPS point.
        if (mapView == null || !mapVisible || !TrackMapDrawer.enabled) {
            return;
        }
        if (!activityIsRun) {
            return;
        }
        // This is TraceManager's own list, and the code below removes items from it.
        List<GPSDetail> list = LogicServices.getInstance().getTraceManager().getGPSDetailList();
        if (list == null || list.isEmpty()) {
            return;
        }
        try {
            GPSDetail gpsDetail = list.get(0);
            // On the first draw, the map engine is created centred on the oldest point in the
            // list.
            if (mapView.getBaseMapEngine() == null) {
                mapView.initEngine(new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude()));
            }
            mapView.drawTrack(list, 6);

            // The newest point becomes the camera target, the shared sCurLatLng and the marker
            // position.
            int size = list.size() - 1;
            if (size >= 0) {
                gpsDetail = list.get(size);
            }
            final LatLng latLng = new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude());
            mapView.animateCamera(latLng, mapZoom);
            TraceManager.sCurLatLng = latLng;
            moveMapTo(latLng);
            // keep only the last drawn point
            while (list.size() > 1) {
                list.remove(0);
            }
        } catch (Exception e) {
        }
    }

    private void locateCurrent() {

        // There are three cases. With no known position and no GPS points, one single location is
        // requested. With a known position, the map is centred there. With points but no position,
        // nothing happens here, and drawTrack centres the map later.
        if (TraceManager.sCurLatLng == null && !hasGpsDetails()) {
            TraceLocationManager.getInstance().startOnceLocation(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation) {
                    // The first fix becomes the shared position and is used to create the map
                    // engine, move the camera and place the marker.
                    TraceManager.sCurLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mapView.initEngine(TraceManager.sCurLatLng);
                    mapView.animateCamera(TraceManager.sCurLatLng, mapZoom);
                    moveMapTo(TraceManager.sCurLatLng);
                }
            });
        } else if (TraceManager.sCurLatLng != null) {
            // Also refreshes the signal icon from the last location TraceManager stored, if there
            // is one.
            if (TraceManager.sAMapLocation != null) {
                updateGpsRank(TraceManager.sAMapLocation);
            }
            mapView.initEngine(TraceManager.sCurLatLng);
            mapView.animateCamera(TraceManager.sCurLatLng, mapZoom);
            moveMapTo(TraceManager.sCurLatLng);
        }
    }

    private boolean hasGpsDetails() {
        List<GPSDetail> list = LogicServices.getInstance().getTraceManager().getGPSDetailList();
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    private void moveMapTo(LatLng latLng) {
        // Adds the stud bitmap at the given point. initMap has to have decoded it first.
        mapView.addMarker(latLng, mapStudBitmap);
    }

    @Override
    public void onBackPressed() {
        // While a track is running, back asks for confirmation through the stop dialog. Otherwise
        // the screen finishes after its shared-element transition.
        if (inTrackView) {
            showStopDialog();
        } else {
            supportFinishAfterTransition();
        }
    }

    private void toggleFullScreen(final View view) {
        canToggleMap = false;
        fullScreen = !fullScreen;
        ValueAnimator animator;
        if (fullScreen) {
            // In full-screen mode the map height goes from fullMapHeight to halfMapHeight. The
            // bottom controls are hidden at once and the run details appear after 300 ms.
            animator = ValueAnimator.ofInt(fullMapHeight, halfMapHeight);
            fullScreenImage.setImageResource(R.mipmap.ic_halfscreen);
            bottomControlLayout.setVisibility(View.GONE);
            CalroviaApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runDetailLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
            viewBottomBg.setVisibility(View.INVISIBLE);
            bgImage.setVisibility(View.INVISIBLE);
            addEventReport("exercise_homepage_enlargemap_click");
        } else {
            // Leaving full screen reverses the height change. The run details are hidden at once,
            // the bottom controls come back after 500 ms, and the plain top color replaces the
            // gradient.
            animator = ValueAnimator.ofInt(halfMapHeight, fullMapHeight);
            fullScreenImage.setImageResource(R.mipmap.ic_fullscreen);
            runDetailLayout.setVisibility(View.GONE);
            CalroviaApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomControlLayout.setVisibility(View.VISIBLE);
                }
            }, 500);
            viewBottomBg.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
            bgColorView.setIsDrawLinearGradient(false);
            bgColorView.setBackgroundColor(getColorById(R.color.track_top_bg_color));
            bgColorView.invalidate();
            addEventReport("exercise_homepage_lessenemap_click");
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame sets the view's height and asks for a new layout. The gate opens
                // again only when a frame lands exactly on the target height; for example, going
                // from 1200 to 900 opens it on the frame that reports 900.
                int demoH = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = demoH;
                view.requestLayout();
                if (fullScreen) {
                    if (demoH == halfMapHeight) {
                        canToggleMap = true;
                    }
                } else {
                    if (demoH == fullMapHeight) {
                        canToggleMap = true;
                    }
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void toggleMap(final View view) {
        // The map button state is flipped first. Both branches then set mapVisible to match the
        // new state.
        mapOpen = !mapOpen;
        ValueAnimator animator;
        if (mapOpen) {
            mapVisible = true;
            cancelColorAnimation();
            if (fullScreen) {
                // Opening grows the map from 0 to the half or full height, depending on
                // fullScreen. The gradient animation stops and the plain background is shown.
                animator = ValueAnimator.ofInt(0, halfMapHeight);
                runDetailLayout.setVisibility(View.VISIBLE);
                fullScreenImage.setImageResource(R.mipmap.ic_halfscreen);
                bottomControlLayout.setVisibility(View.GONE);
            } else {
                animator = ValueAnimator.ofInt(0, fullMapHeight);
                runDetailLayout.setVisibility(View.GONE);
                fullScreenImage.setImageResource(R.mipmap.ic_fullscreen);
            }
            viewBottomBg.setVisibility(View.VISIBLE);
            bgImage.setVisibility(View.VISIBLE);
            bgColorView.setIsDrawLinearGradient(false);
            bgColorView.setBackgroundColor(getColorById(R.color.track_top_bg_color));
            bgColorView.invalidate();
            mapModeImage.setImageResource(R.mipmap.ex_ic_mapoff);
            // When the map opens, the control panel slides back up and the pending points are
            // drawn right away.
            animateMapPanel(false);
            drawTrack();
            addEventReport("exercise_homepage_displaymap_click");
        } else {
            mapVisible = false;
            startColorAnimation();
            if (fullScreen) {
                // Closing shrinks the map to 0 from its current height. The gradient animation
                // starts, and the bottom controls appear after 400 ms.
                animator = ValueAnimator.ofInt(halfMapHeight, 0);
                fullScreenImage.setImageResource(R.mipmap.ic_fullscreen);
            } else {
                animator = ValueAnimator.ofInt(fullMapHeight, 0);
                fullScreenImage.setImageResource(R.mipmap.ic_halfscreen);
            }
            mapModeImage.setImageResource(R.mipmap.ex_ic_mapon);
            runDetailLayout.setVisibility(View.GONE);
            CalroviaApplication.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bottomControlLayout.setVisibility(View.VISIBLE);
                }
            }, 400);
            viewBottomBg.setVisibility(View.INVISIBLE);
            bgImage.setVisibility(View.INVISIBLE);
            animateMapPanel(true);
            addEventReport("exercise_homepage_closemap_click");
        }
        // Unlike toggleFullScreen, this animation does not use canToggleMap, so the map button
        // works at any time.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int demoH = (Integer) valueAnimator.getAnimatedValue();
                view.getLayoutParams().height = demoH;
                view.requestLayout();
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void animateMapPanel(boolean hasMap) {
        // The offset is 150 dp minus the header height in dp. For example, an 80 dp header gives a
        // 70 dp slide.
        int distance = 150 - DisplayUtils.px2dp(mContext, (float) layout_header.getMeasuredHeight());
        ObjectAnimator animator;
        if (hasMap) {
            // When the map is present, the panel slides down by that offset over 500 ms. Otherwise
            // it slides back to 0 over 300 ms.
            animator = ObjectAnimator.ofFloat(controlLayout, "translationY", 0, DisplayUtils.dp2px(mContext, distance));
            animator.setDuration(500);
        } else {
            animator = ObjectAnimator.ofFloat(controlLayout, "translationY", DisplayUtils.dp2px(mContext, distance), 0);
            animator.setDuration(300);
        }
        animator.start();
    }

    public static String formatDistance(String distance) {
        // Empty input and the exact string "0" both become "0.00". Any other text, such as "0.0"
        // or "12.5", is returned unchanged.
        if (TextUtils.isEmpty(distance)) {
            return "0.00";
        }
        if (distance.equals("0")) {
            return "0.00";
        } else {
            return distance;
        }
    }

    private String getSportTipText() {
        // Type 3 always gets the first tip, whatever device is bound.
        if (TraceManager.sCurSportRunType == 3) {
            return getString(R.string.sport_tip_type1);
        }
        Device currentDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());

        if (currentDevice == null) {
            return getString(R.string.sport_tip_type1);

        }
        // The second tip is used only for the two listed sale types, and only when the manager
        // reports sport tip support for that device id.
        if ((currentDevice.getSaleType() == SaleType.MamboGold || currentDevice.getSaleType() == SaleType.MamboMT) && BleDeviceManager.getInstance().isSupportSportTip(currentDevice.getId())) {
            return getString(R.string.sport_tip_type2);
        } else {
            return getString(R.string.sport_tip_type1);
        }
    }

}
