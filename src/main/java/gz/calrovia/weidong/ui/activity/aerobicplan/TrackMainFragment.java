/*
 * Shows the outdoor start screen for running, walking or cycling (sportType 1, 2, 3). The screen
 * has a location map, the stored lifetime distance with its marathon multiple, and buttons to
 * start, resize or hide the map, mute voice cues and open settings. The map is created only on
 * first visibility, inside a post delayed by 210 ms. Visibility changes that arrive before then
 * are held in pendingResume and pendingPause and replayed once mapReady is set. Location fixes
 * update the shared TraceManager position and are drawn through a post to the map view. Starting a
 * run checks GPS, location permission and the pedometer's connection before launching the run
 * screen with a sync type.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.calrovia.common.StringUtil;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.devicemanager.constant.DeviceSettingType;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.DeviceManager;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TrackSoundPlayer;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;
import gz.calrovia.weidong.ui.activity.track.TrackRunActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseVisibleFragment;
import gz.calrovia.weidong.ui.view.map.LSMapView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.UnitUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 室外跑道
 */

public class TrackMainFragment extends BaseVisibleFragment {

    private View controlLayout;
    private TrackMainListener listener;
    /**
     * Defaults to 1 when there are no arguments. The values 1, 2 and 3 pick the event names, the
     * start icon and which stored total is shown.
     */
    private int sportType = 1;
    /**
     * mapFullscreen and mapShown decide the icons and animation heights in toggleMapSize and
     * toggleMapVisible; mapShown is also passed to the run screen.
     */
    private boolean mapFullscreen = false;
    private boolean mapShown = true;
    /**
     * Kept from onViewCreated because the map's onCreate only runs later, inside the delayed post.
     */
    private Bundle savedState;
    /**
     * Stays false until the delayed map setup finishes; while it is false, onVisible and
     * onInvisible only record pending flags.
     */
    private boolean mapReady;
    private boolean pendingResume;
    private boolean pendingPause;
    /**
     * The last position drawn, used to skip fixes with exactly the same latitude and longitude.
     */
    private LatLng lastLatLng;

    /**
     * The listener is set on the instance, not put in the arguments Bundle, so only sportType
     * survives recreation; notifyListener checks the listener for null.
     */
    public static TrackMainFragment newInstance(int sportType, TrackMainListener listener) {
        TrackMainFragment fragment = new TrackMainFragment();
        Bundle args = new Bundle();
        fragment.setListener(listener);
        args.putInt("sportType", sportType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(TrackMainListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            sportType = getArguments().getInt("sportType");
        }
        return inflater.inflate(R.layout.fragment_track_main, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sportType = getArguments().getInt("sportType");
        }
    }

    @Override
    protected void initViews2() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        initViews(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map write its state into outState, which comes back through onViewCreated as
        // savedState and is then passed to mapView.onCreate.
        mapView.onSaveState(outState);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Before the map exists, resuming is deferred and any earlier pending pause is cancelled,
        // so the later visibility call decides.
        if (!mapReady) {
            pendingResume = true;
            pendingPause = false;
        } else {
            mapView.onResume();
            // The listener is told only once the map has been resumed.
            notifyListener();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        if (!mapReady) {
            // pendingResume is left set here, but the delayed setup checks pendingPause first, so
            // a pause recorded after a resume still wins.
            pendingPause = true;
        } else {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Teardown errors are caught and printed so that super.onDestroy is always reached.
        try {
            if (mapView != null)
                mapView.onDestroy();

            if (mapContainer != null) {
                mapContainer.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 初始化视图
     */
    protected void initViews(View baseView) {
        controlLayout = baseView.findViewById(R.id.rlControl);
        mapView = (LSMapView) baseView.findViewById(R.id.lsMapView);
        mapContainer = (RelativeLayout) baseView.findViewById(R.id.rlMap);
        totalText = (TextView) baseView.findViewById(R.id.tvTotalText);
        marathonText = (TextView) baseView.findViewById(R.id.tvMarathon);
        contentView = baseView.findViewById(R.id.rlContent);
        gpsRankView = (ImageView) baseView.findViewById(R.id.img_gps_rank);
        mapModeView = (ImageView) baseView.findViewById(R.id.ivMapMode);
        soundSwitchView = (ImageView) baseView.findViewById(R.id.ivSoundSwitch);
        soundSwitchView.setOnClickListener(this);
        flexView = (ImageView) baseView.findViewById(R.id.ivFlex);
        distanceText = (TextView) baseView.findViewById(R.id.distance_text);
        flexView.setOnClickListener(this);
        mapModeView.setOnClickListener(this);
        tipsText = (TextView) baseView.findViewById(R.id.track_main_tips);
        runButton = (ImageView) baseView.findViewById(R.id.base_running);
        runButton.setOnClickListener(this);
        tipsText.setText(getTipText());
        // Captures both heights on the first layout pass and then removes itself, so the later
        // height animations do not overwrite them. Until that pass both heights are 0.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fullMapHeight = mapContainer.getMeasuredHeight();
                halfMapHeight = contentView.getMeasuredHeight();
                mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Reports a settings event for the sport type, then opens the settings screen with the
        // result of isHasMid().
        baseView.findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                if (sportType == 1) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run_set_up");
                } else if (sportType == 2) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking_set_up");
                } else if (sportType == 3) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding_set_up");
                }
                //跑步设置页面
                boolean hasGoldMid = LogicServices.getInstance().getSportDeviceManager().isHasMid();
                TrackMainActivity.openTrackSettings(activity, hasGoldMid);
            }
        });
        if (sportType == 1) {
            runButton.setImageResource(R.mipmap.ic_start_run);
        } else if (sportType == 2) {
            runButton.setImageResource(R.mipmap.ic_start_walking);
        } else if (sportType == 3) {
            runButton.setImageResource(R.mipmap.ic_start_riding);
        }

        ((TextView) getView().findViewById(R.id.distance_text_des)).setText("("
                + UnitUtil.getInstance().getUnit(1) + ")");
        // Types 1 and 2 share one chain and type 3 has a separate check. Exactly one branch sets
        // totalDistance for values 1 to 3; any other value leaves it null.
        if (sportType == 1) {
            totalDistance = PreferenceUtils.getRunTotalDistance();
            totalText.setText(String.format(getString(R.string.sport_total), getString(R.string.sporttype_run)));
        } else if (sportType == 2) {
            totalDistance = PreferenceUtils.getWalkTotalDistance();
            totalText.setText(String.format(getString(R.string.sport_total), getString(R.string.sporttype_walk)));
        }
        if (sportType == 3) {
            totalDistance = PreferenceUtils.getBikeTotalDistance();
            totalText.setText(String.format(getString(R.string.sport_total), getString(R.string.sporttype_bike)));
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Converts the stored total into the user's distance unit and keeps two decimal places;
        // the stored string has to parse as a double.
        totalDistance = StringUtil.formatDecimalTwoPlaces(UnitUtil.convertDistance(Double.parseDouble(totalDistance)));
        distanceText.setText(TrackMainActivity.formatDistance(totalDistance));
        // The marathon line is hidden when the formatted total is empty or is exactly the string
        // "0".
        if (!TextUtils.isEmpty(totalDistance) && !"0".equals(totalDistance)) {
            // The multiple is rounded up, not to the nearest value. A total of 100 gives 100 /
            // 42.195 ≈ 2.3699, which shows as 2.37. A total of 0.01 shows as 0.01.
            double x = Double.valueOf(totalDistance) / 42.195;
            BigDecimal xBig = new BigDecimal(x).setScale(2, RoundingMode.UP);
            marathonText.setText(String.format(getString(R.string.marathon), String.valueOf(xBig.doubleValue())));
        } else {
            marathonText.setVisibility(View.GONE);
        }
        // The icon follows the stored sound setting.
        if (TrackSoundPlayer.isSoundEnabled(activity)) {
            soundSwitchView.setImageResource(R.mipmap.ic_sport_light_sound_on);
        } else {
            soundSwitchView.setImageResource(R.mipmap.ic_sport_light_sound_off);
        }
        isParentInvisible();
    }

    private void isParentInvisible() {
        // If getView() is null, nothing is posted and mapReady stays false, so later visibility
        // changes keep being recorded only as pending flags.
        mapReady = false;
        if (getView() != null) {
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The map is created only here, 210 ms after first visibility, using the
                    // Bundle saved in onViewCreated.
                    mapView.onCreate(savedState);
                    // Clearing lastLatLng and setting needCenter makes the next fix jump the
                    // camera straight to the position instead of animating there.
                    lastLatLng = null;
                    needCenter = true;
                    isVisibleState();
                    // mapReady is set only after setup. Any visibility change that arrived in the
                    // meantime is then replayed once, pause taking precedence, and both flags are
                    // cleared.
                    mapReady = true;
                    if (pendingPause) {
                        mapView.onPause();
                    } else if (pendingResume) {
                        mapView.onResume();
                        notifyListener();
                    }
                    pendingResume = false;
                    pendingPause = false;
                }
            }, 210);
        }
    }

    private void isVisibleState() {
        // With a cached TraceManager fix, the map is positioned from it. Otherwise the listener is
        // notified right away, because the location path does not notify it.
        if (TraceManager.sAMapLocation != null) {
            onLocationChanged(TraceManager.sAMapLocation);
        } else {
            notifyListener();
        }
        // This is decoded after onLocationChanged is called. The marker is still drawn with it,
        // because the drawing runs in a message posted to the map view, which runs after this
        // method returns.
        markerBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.img_map_stud);
        mapView.setOnMapClickListener(new LSMapView.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Map taps resize the map only while no resize animation is running.
                if (mapClickable) {
                    toggleMapSize(mapContainer);
                }
            }
        });

    }

    private void notifyListener() {
        if (listener != null) {
            listener.onLoadFinished();
        }
    }

    //总距离
    private String totalDistance;
    private TextView tipsText;
    private ImageView runButton;
    private ImageView gpsRankView;
    /**
     * The same zoom is used for both the instant first move and the animated camera moves that
     * follow.
     */
    private int zoomLevel = 16;
    private ImageView mapModeView;
    private ImageView soundSwitchView;
    private LSMapView mapView;
    private RelativeLayout mapContainer;
    /**
     * Set when the map is created and cleared by the first fix drawn after that.
     */
    protected boolean needCenter;
    private View contentView;
    private TextView distanceText;
    private TextView totalText;
    private TextView marathonText;
    private ImageView flexView;
    /**
     * Both heights stay 0 until the first layout pass measures them.
     */
    private int fullMapHeight = 0;
    private int halfMapHeight = 0;
    /**
     * Set to false during a resize animation; it guards both map taps and the flex button.
     */
    private boolean mapClickable = true;

    public void onLocationChanged(final AMapLocation location) {
        // The shared position is updated even when the fragment has no activity or map yet; only
        // the drawing is skipped.
        TraceManager.sCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (this.activity == null || mapView == null) return;
        // The camera move and the marker are posted to the map view's queue rather than run
        // directly.
        mapView.post(new Runnable() {
            @Override
            public void run() {
                moveMapToLocation(location);
            }
        });
    }

    private void moveMapToLocation(AMapLocation location) {
        // The comparison is an exact double comparison, so only a fix identical to the last drawn
        // one is dropped.
        if (lastLatLng != null &&
                lastLatLng.latitude == location.getLatitude() &&
                lastLatLng.longitude == location.getLongitude()) {
            return;
        }
        mapView.initEngine(TraceManager.sCurLatLng);
        // The first fix after map creation moves the camera instantly; later fixes animate it.
        if (needCenter) {
            mapView.moveCamera(TraceManager.sCurLatLng, zoomLevel);
            needCenter = false;
        } else {
            mapView.animateCamera(TraceManager.sCurLatLng, zoomLevel);
        }
        TrackUtils.showGpsSignal(gpsRankView, location);
        drawMapMarker(TraceManager.sCurLatLng);
        // Remembered for the duplicate check on the next fix.
        lastLatLng = TraceManager.sCurLatLng;
    }

    Bitmap markerBitmap;

    private void drawMapMarker(LatLng curLatLng) {
        // Places the stud bitmap decoded in isVisibleState at the given position.
        mapView.addMarker(curLatLng, markerBitmap);
    }

    /**
     * 获取提示文字内容
     */
    private String getTipText() {
        // Tip type 2 is chosen only when three things hold: TraceManager.sCurSportRunType is not
        // 3, the user's pedometer has one of the two listed sale types, and its SPORTS_INFO
        // setting is enabled. Every other case, including having no pedometer, gives type 1.
        // startRun stores sportType in sCurSportRunType.
        if (TraceManager.sCurSportRunType == 3) {
            return getString(R.string.sport_tip_type1);
        }
        final Device goldVetson = DeviceManager.getInstance().getPedometer(CalroviaApplication.getLoginUserId2());
        if (goldVetson == null) {
            return getString(R.string.sport_tip_type1);
        } else if ((goldVetson.getSaleType() == SaleType.MamboGold || goldVetson.getSaleType() == SaleType.MamboMT) && BleDeviceManager.getInstance().isDeviceSettingEnabled(goldVetson.getId(), DeviceSettingType.SPORTS_INFO)) {
            return getString(R.string.sport_tip_type2);
        } else {
            return getString(R.string.sport_tip_type1);
        }
    }

    private void toggleSound() {
        // Flips the stored sound setting and swaps the icon to match it.
        if (TrackSoundPlayer.isSoundEnabled(activity)) {
            TrackSoundPlayer.setSoundEnabled(activity, false);
            soundSwitchView.setImageResource(R.mipmap.ic_sport_light_sound_off);
        } else {
            TrackSoundPlayer.setSoundEnabled(activity, true);
            soundSwitchView.setImageResource(R.mipmap.ic_sport_light_sound_on);
        }
    }

    @Override
    public void onClick(View v) {
        // When isDebugBuild() returns true, every click here only shows the login prompt and
        // nothing below runs.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        switch (v.getId()) {
            case R.id.base_running:
                if (sportType == 1) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run_start");
                } else if (sportType == 2) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking_start");
                } else if (sportType == 3) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding_start");
                }
                // The checks run in order: GPS on, location permission, then the pedometer. A
                // failed check shows its dialog and stops the start.
                if (!SystemUtil.isGpsOpen(activity)) {
                    TrackMainActivity.showGpsOffDialog(activity);
                    break;
                }
                if (!SystemUtil.hasLocationPermission()) {
                    TrackMainActivity.showGpsPermissionDialog(activity);
                    break;
                }
                Device goldDevice = DeviceManager.getInstance().getPedometer(CalroviaApplication.getLoginUserId2());
                // With no pedometer, an unsynced run (type 2) starts. A connected pedometer starts
                // a synced run (type 1). A disconnected one brings up a dialog whose continue
                // button still starts type 1.
                if (goldDevice == null) {
                    startRun(2);
                } else if (BleDeviceManager.getInstance().isConnected(goldDevice)) {
                    startRun(1);
                } else {
                    showBluetoothDialog();
                }
                break;
            case R.id.ivFlex:
                if (sportType == 1) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run_map_expansion");
                } else if (sportType == 2) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking_map_expansion");
                } else if (sportType == 3) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding_map_expansion");
                }
                // The tap is ignored while a resize animation is running.
                if (mapClickable) {
                    toggleMapSize(mapContainer);
                }
                break;
            case R.id.ivMapMode:
                if (sportType == 1) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run_stow_position");
                } else if (sportType == 2) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking_stow_position");
                } else if (sportType == 3) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding_stow_position");
                }
                toggleMapVisible(mapContainer);
                break;
            case R.id.ivSoundSwitch:
                if (sportType == 1) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_run_mute");
                } else if (sportType == 2) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_walking_mute");
                } else if (sportType == 3) {
                    LogicServices.getInstance().getEventReportManager().addCommonEventReport("sport_riding_mute");
                }
                toggleSound();
                break;
        }
    }

    /**
     * The target of the most recent animator; both update listeners compare against it. Starting a
     * new animation therefore retargets the cancel check of any animation still running.
     */
    int animTargetHeight;

    /**
     * Records the end value before building the animator: (0, 400) sets the target to 400.
     */
    public ValueAnimator createHeightAnimator(int current, int height) {
        animTargetHeight = height;
        return ValueAnimator.ofInt(current, height);
    }

    private void toggleMapVisible(final View mapContainer) {
        ValueAnimator animator;
        // Showing the map animates from 0 up to the height for the current size mode, and hiding
        // animates from that height down to 0. With mapFullscreen true that height is
        // halfMapHeight, otherwise fullMapHeight, which matches where toggleMapSize leaves the
        // container.
        mapShown = !mapShown;
        if (mapShown) {
            gpsRankView.setVisibility(View.VISIBLE);
            if (mapFullscreen) {
                animator = createHeightAnimator(0, halfMapHeight);
                flexView.setImageResource(R.mipmap.ic_halfscreen);
            } else {
                animator = createHeightAnimator(0, fullMapHeight);
                flexView.setImageResource(R.mipmap.ic_fullscreen);
            }
            mapModeView.setImageResource(R.mipmap.ex_ic_mapoff);
            // The control row's top margin is changed in place: 10 dp while the map is shown and
            // 70 dp while it is hidden.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
            lp.topMargin = DisplayUtils.dp2px(10f);
            reportEvent("exercise_homepage_displaymap_click");
        } else {
            gpsRankView.setVisibility(View.GONE);
            if (mapFullscreen) {
                animator = createHeightAnimator(halfMapHeight, 0);
                flexView.setImageResource(R.mipmap.ic_fullscreen);
            } else {
                animator = createHeightAnimator(fullMapHeight, 0);
                flexView.setImageResource(R.mipmap.ic_halfscreen);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) controlLayout.getLayoutParams();
            lp.topMargin = DisplayUtils.dp2px(70f);
            mapModeView.setImageResource(R.mipmap.ex_ic_mapon);
            reportEvent("exercise_homepage_closemap_click");
        }
        // Each frame writes the animated value into the container's height and requests a layout.
        // The animation is cancelled once the value equals animTargetHeight.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mapContainer.getLayoutParams().height = currentValue;
                mapContainer.requestLayout();
                if (animTargetHeight == currentValue) {
                    animation.cancel();
                }
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void toggleMapSize(final View mapContainer) {
        // Blocks map taps and the flex button until the animation reaches its destination height.
        mapClickable = false;
        ValueAnimator animator;
        mapFullscreen = !mapFullscreen;
        // With fullMapHeight 800 and halfMapHeight 400, the first toggle sets mapFullscreen to
        // true and animates from 800 to 400, re-enabling clicks at 400. The next toggle animates
        // back to 800.
        if (mapFullscreen) {
            animator = createHeightAnimator(fullMapHeight, halfMapHeight);
            flexView.setImageResource(R.mipmap.ic_halfscreen);
            reportEvent("exercise_homepage_enlargemap_click");
        } else {
            animator = createHeightAnimator(halfMapHeight, fullMapHeight);
            flexView.setImageResource(R.mipmap.ic_fullscreen);
            reportEvent("exercise_homepage_lessenemap_click");
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                mapContainer.getLayoutParams().height = currentValue;
                mapContainer.requestLayout();
                // Clicks are restored only when a frame's value equals the destination for the new
                // mode.
                if (mapFullscreen) {
                    if (currentValue == halfMapHeight) {
                        mapClickable = true;
                    }
                } else {
                    if (currentValue == fullMapHeight) {
                        mapClickable = true;
                    }
                }
                // Cancels once the final value has been applied.
                if (animTargetHeight == currentValue) {
                    animation.cancel();
                }

            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * 弹出断开连接
     */
    private void showBluetoothDialog() {
        // Reports the failed start, then offers two buttons: one opens the system Bluetooth
        // settings, and the other starts a synced run (type 1) anyway.
        reportEvent("bluetooth_start_fail");
        final String title = getString(R.string.ble_not_connect);
        final String tips = getString(R.string.ble_content_tips);
        final String week = getString(R.string.check_bluetooth);
        View.OnClickListener weekClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissCurrentDialog();
                // Each button dismisses the current dialog before acting; this one opens settings
                // with request code 0.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, 0);
            }
        };
        final String next = getAppString(R.string.common_continue);
        View.OnClickListener nextClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissCurrentDialog();
                startRun(1);
            }
        };
        DialogHelper.getInstance().showLegacyTwoButtonDialog(activity, title, tips, week, weekClick, next, nextClick, true);
    }

    /**
     * 开始运动
     *
     * @param type <br>1 有同步数据的运动 <br>2 不用同步数据的运动
     */
    private void startRun(@TraceManager.RunType int type) {
        // Stores sportType in the shared TraceManager field that getTipText reads. Type 2 reports
        // "nowatchrun_click", and any other type reports "watchrun_click".
        TraceManager.sCurSportRunType = sportType;
        if (type == 2) {
            reportEvent("nowatchrun_click");
        } else {
            reportEvent("watchrun_click");
        }
        // Passes the run type and whether the map is currently shown to the run screen. The
        // transition override follows startActivity so that it applies to this launch.
        getActivity().startActivity(TrackRunActivity.createIntentHidden(activity, type, 1, mapShown));
        getActivity().overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
    }

}
