/*
 * Builds and fills two pages of a sport-record detail screen: a map page that draws the recorded
 * track as pace-coloured polyline pieces with start, end and per-km markers, and a speed page with
 * a chart and a per-km split list. The host activity constructs it, calls setMapEnabled and then
 * bindSportItem, and then passes the loaded GPS points and run state to onRunDataLoaded (or
 * onRunDataRefreshed). onRunDataLoaded filters the points, and renderTrack splits them into
 * start/stop segments, draws them, and derives the per-km pace list and its fastest and slowest
 * values. Those values (speedPoints, maxPace, minSpeed) are shared with the list adapter, the km
 * markers and the label texts. Map views are only looked up when mapEnabled is true, which is why
 * most map setters return early without it.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.calrovia.common.StringUtil;
import com.calrovia.common.util.DisplayUtils;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.gps.GPSJNIUtil;
import com.calrovia.gps.GpsData;
import com.calrovia.gps.GpsSignal;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSMilePoint;
import gz.calrovia.weidong.logic.track.database.module.GPSPacePoint;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.activity.mine.SettingActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportSpeedLayout;
import gz.calrovia.weidong.ui.sort.GpsDetailComparator;
import gz.calrovia.weidong.ui.view.map.LSMapView;
import gz.calrovia.weidong.ui.view.map.overlay.MarkerOverlay;
import gz.calrovia.weidong.ui.view.map.overlay.ShapeOverlay;
import gz.calrovia.weidong.ui.view.wheel.ViewUtils;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.GradientColorUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运动详情
 */
public class SportDetailPage implements View.OnClickListener {
    private SportItemDetailActivity activity;
    private ViewPager viewPager;
    private View mapLayoutView;
    private LSMapView mapView;
    private ImageView shareImage, mapSwitchView, locationImage;
    private List<MarkerOverlay> kmMarkers;//地图的km标记
    private TextView kmSwitchTV;

    private View switchLayout;

    private ImageView sportTypeImage;
    private TextView dateText, distanceText, timeText, calorieText;

    /**
     * Largest per-km speed value found by renderTrack; it fills the slowest labels, and 0 means
     * nothing was found, which refreshSpeedTexts shows as "--".
     */
    private int maxPace = 0;
    /**
     * Smallest non-zero per-km speed value found by renderTrack; it fills the fastest labels and
     * is passed to the chart page, and Integer.MAX_VALUE means none was found.
     */
    private int minSpeed = Integer.MAX_VALUE;

    private ImageView mapToggleImage;
    private TextView slowValueText, avgValueText, fastValueText;
    private LatLng mapCenter;

    /**
     * Overwritten by each buildPaceOverlays call with the split points of the segment being drawn,
     * so it only ever holds the last segment.
     */
    private List<GPSMilePoint> milePoints = new ArrayList<>();
    /**
     * Per-km pace points built by renderTrack; read by the split list adapter, applyFilter,
     * refreshTrackView and the km markers, so an empty list means no split data.
     */
    private List<GPSPacePoint> speedPoints = new ArrayList<>();

    private View buildTrackView;
    private LinearLayout noTrackView;
    private TextView traceHintsText, traceHelpText;
    private LinearLayout mapDetailLayout;

    /**
     * Dark polygon laid over the map by toggleMapStyle; null until the map-style button is first
     * pressed.
     */
    private ShapeOverlay trackOverlay;

    private View speedLayout;
    private Button testGpsButton;
    /**
     * Visibility flag for the blue raw-coordinate lines, flipped by the test button.
     */
    private boolean isShowNoGps;
    /**
     * Visibility flag for the black recomputed lines, flipped by the recalculation button.
     */
    private boolean isShowReCalcGps = false;
    private ScrollView scrollView;
    private View speedLayoutContent;
    private TextView slowestSpeedText, avgSpeedText, fastestSpeedText;
    private LinearLayout noDataLayout, speedLayoutContentParent;
    private ListView listViewSpeed;
    /**
     * Blue lines drawn from the stored old coordinates; built on first use, then only shown or
     * hidden, and may contain null entries for zero-distance steps.
     */
    private List<ShapeOverlay> drmOverlays = new ArrayList<>();
    /**
     * Black lines drawn from GPSJNIUtil fixtures; built on first use, then only shown or hidden.
     */
    private List<ShapeOverlay> gpsOverlyas = new ArrayList<>();

    //按运动的开始/暂停时间划分的轨迹段
    private List<List<GPSDetail>> segments = new ArrayList<>();

    private SportSpeedLayout sportSpeedLayout;
    /**
     * Map coordinates in the same order as the filtered gpsDetails, so index 0 is the start marker
     * and the last index is the end marker.
     */
    private ArrayList<LatLng> latLngs;
    private boolean isMetricSpeed = true;
    /**
     * GPS points with non-zero latitude and longitude, sorted by GpsDetailComparator; stays null
     * until a data callback brings at least one point.
     */
    private List<GPSDetail> gpsDetails;
    private RunState runState;
    private SpeedListAdapter adapter;
    /**
     * Kept so that renderTrack can apply the heart-rate filter when applyFilter ran before any
     * pace data existed.
     */
    private int[] mMafHeartRate;
    private boolean mMafHeartRateRecal;
    /**
     * One-shot flag: onMapReady disables gestures only on the first qualifying call.
     */
    private boolean mPendingBlockGesture = true;
    private SportItem sportItem;

    private List<ShapeOverlay> gpsLineOverlays = new ArrayList<>();


    //是否启用地图（除速度页外的其它页面功能）
    private boolean mapEnabled;

    public SportDetailPage setMapEnabled(boolean enabled) {
        mapEnabled = enabled;
        return this;
    }

    /**
     * isMetricSpeed must be set before initSpeedView, because the chart layout and label
     * formatting read it; both layouts are inflated without a parent and handed out later through
     * getters.
     */
    public SportDetailPage(SportItemDetailActivity activity, ViewPager viewPager, boolean isMetricSpeed) {
        //true表示配速  false表示速度
        this.isMetricSpeed = isMetricSpeed;
        this.activity = activity;
        this.viewPager = viewPager;
        this.mapLayoutView = LayoutInflater.from(activity).inflate(R.layout.layout_sport_detail_map, null);
        this.speedLayout = LayoutInflater.from(activity).inflate(R.layout.layout_sport_detail_speed, null);
        this.initMapView();
        this.initSpeedView();
        this.initSpeedLabels();
    }

    /**
     * If no pace points exist yet, the values are only stored and renderTrack applies them once
     * pace data is built; otherwise the list is recomputed at once and the adapter redrawn.
     */
    public void applyFilter(boolean recalc, int[] heartRate) {
        mMafHeartRate = heartRate;
        mMafHeartRateRecal = recalc;
        if (speedPoints == null || speedPoints.size() <= 0) {
            // can't load speed data,  ignore parsing mHeartRate now.
            return;
        }
        speedPoints = TrackUtils.fillAvgHeart(speedPoints, mMafHeartRate, mMafHeartRateRecal);
        if (adapter != null) {
            adapter.setPoints(speedPoints);
            adapter.notifyDataSetChanged();
        }

    }

    public View getSpeedDetailView() {
        return speedLayoutContent;
    }

    /**
     * Acts only when status is 3 and the flag is still set; the flag is cleared on the calling
     * thread before the posted runnable runs, so later calls return even if the gesture change is
     * still pending.
     */
    public void onMapReady(int status) {
        if (!mPendingBlockGesture || status != 3) {
            return;
        }
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        disableMapGestures();
                    }
                }
        );
        mPendingBlockGesture = false;
    }

    public View getSpeedView() {
        return speedLayout;
    }

    /**
     * Finds the speed page views and adds a new chart layout to its container each time it runs;
     * at construction minSpeed is still Integer.MAX_VALUE, so the fast-speed mark is only set when
     * this runs after renderTrack.
     */
    public void initSpeedView() {
        TextView kmText = (TextView) speedLayout.findViewById(R.id.tvDistanceUnit);
        kmText.setText(UnitUtil.getLengthUnit().getUnit(1));
        scrollView = (ScrollView) speedLayout.findViewById(R.id.scrollView);
        speedLayoutContent = speedLayout.findViewById(R.id.sport_speed_detail_content_layout);
        slowestSpeedText = (TextView) speedLayout.findViewById(R.id.tvSpeedSlowSpeed);
        avgSpeedText = (TextView) speedLayout.findViewById(R.id.tvSpeedAvgSpeed);
        fastestSpeedText = (TextView) speedLayout.findViewById(R.id.tvSpeedFastSpeed);
        noDataLayout = (LinearLayout) speedLayout.findViewById(R.id.llSpeedNoData);
        speedLayoutContentParent = (LinearLayout) speedLayout.findViewById(R.id.llSpeedContent);
        listViewSpeed = (ListView) speedLayout.findViewById(R.id.listViewSpeed);
        sportSpeedLayout = new SportSpeedLayout(activity, isMetricSpeed);
        if (minSpeed != Integer.MAX_VALUE) {
            sportSpeedLayout.setFastSpeed(minSpeed);
        }
        // Blocking the ViewPager's interception keeps horizontal drags on the chart from turning
        // the page, and returning false lets the chart still receive the event.
        sportSpeedLayout.setChartOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                viewPager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        speedLayoutContentParent.addView(sportSpeedLayout);
    }

    /**
     * Sets the unit texts, the click listeners and the test-only controls; it runs from the
     * constructor, so these views exist even when the map is disabled.
     */
    private void initMapView() {
        // 初始化地图相关布局
        TextView kmText = (TextView) mapLayoutView.findViewById(R.id.tvKMText);
        kmText.setText(UnitUtil.getLengthUnit().getUnit(1));
        TextView distanceText = (TextView) mapLayoutView.findViewById(R.id.tvDistanceUnit);
        distanceText.setText(UnitUtil.getLengthUnit().getUnit(1));

        switchLayout = mapLayoutView.findViewById(R.id.switch_layout);
        shareImage = (ImageView) mapLayoutView.findViewById(R.id.share_imageview);
        kmSwitchTV = (TextView) mapLayoutView.findViewById(R.id.ivSwitchKMVisibility);
        kmSwitchTV.setOnClickListener(this);
        mapToggleImage = (ImageView) mapLayoutView.findViewById(R.id.ivSwitchMapVisibility);
        mapToggleImage.setOnClickListener(this);
        slowValueText = (TextView) mapLayoutView.findViewById(R.id.tvSpeedItemSlowValue);
        avgValueText = (TextView) mapLayoutView.findViewById(R.id.tvSpeedItemAvgValue);
        avgValueText.setText(String.format(activity.getString(R.string.track_avg_speed), "--"));
        fastValueText = (TextView) mapLayoutView.findViewById(R.id.tvSpeedItemFastValue);
        testGpsButton = (Button) mapLayoutView.findViewById(R.id.btnTestGpsFix);
        View reCalcGpsButton = mapLayoutView.findViewById(R.id.btnResetGpsFix);
        // 测试用户显示 GPS 计算开关
        if (SettingActivity.isTestUser()) {
            testGpsButton.setVisibility(View.VISIBLE);
            reCalcGpsButton.setVisibility(View.VISIBLE);
            View btnGen = mapLayoutView.findViewById(R.id.btnGen);
            btnGen.setVisibility(View.VISIBLE);
            btnGen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackUtils.saveTrackFile(sportItem, gpsDetails);
                }
            });
        } else {
            testGpsButton.setVisibility(View.GONE);
            reCalcGpsButton.setVisibility(View.GONE);
        }
        // Each press flips the flag, swaps the button text, and then builds or toggles the black
        // recomputed lines.
        reCalcGpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowReCalcGps = !isShowReCalcGps;
                if (isShowReCalcGps) {
                    ((TextView) view).setText("隐藏重算轨迹");
                } else {
                    ((TextView) view).setText("重算原始轨迹");
                }
                updatePaceOverlays();
            }
        });

        // Each press flips the flag, swaps the button text, and then builds or toggles the blue
        // raw lines.
        testGpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isShowNoGps = !isShowNoGps;
                if (isShowNoGps) {
                    testGpsButton.setText("隐藏原始轨迹");
                } else {
                    testGpsButton.setText("显示原始轨迹");
                }
                updateRawOverlays();
            }
        });
    }

    /**
     * On first use it turns every point into a GPSJNIUtil fixture and joins each pair of
     * neighbours with a black line, so n points give n-1 lines; afterwards it only applies the
     * visibility flag to those lines.
     */
    private void updatePaceOverlays() {
        // segments is only filled inside renderTrack after gpsDetails is set, so a non-empty
        // segments list means gpsDetails is not null here.
        if (segments.isEmpty() || gpsDetails.isEmpty()) {
            return;
        }
        // 创建轨迹
        if (gpsOverlyas.size() > 0) {
            for (int i = 0; i < gpsOverlyas.size(); i++) {
                if (gpsOverlyas.get(i) != null)
                    gpsOverlyas.get(i).setVisible(isShowReCalcGps);
            }
        } else {
            // A zero old latitude on the first point is taken to mean no old coordinates were
            // stored, and nothing is drawn.
            if (gpsDetails.get(0).getOldLatitude() == 0) {
                return;
            }

            List<GpsData> gpsDatas = new ArrayList<>();
            for (int i = 0; i < gpsDetails.size(); i++) {

                GpsSignal signal = GpsSignal.GPS_ON;
                GPSDetail data = gpsDetails.get(i);

                // The first point is flagged GPS_START, the last GPS_STOP and all others GPS_ON;
                // with a single point the first check wins, so it is flagged GPS_START.
                if (i == 0) {
                    signal = GpsSignal.GPS_START;
                } else if (i == gpsDetails.size() - 1) {
                    signal = GpsSignal.GPS_STOP;
                }

                GpsData gpsData = GPSJNIUtil.getInstance().getGpsFixture(data.getOldLongitude(), data.getOldLatitude(),
                        data.getElevation().floatValue(), data.getTime(), data.getAccuracy(), data.getSpeed(), signal);

                gpsDatas.add(gpsData);
            }


            for (int j = 0; j < gpsDatas.size() - 1; j++) {
                GpsData startPoint = gpsDatas.get(j);
                GpsData endPoint = gpsDatas.get(j + 1);

                int color = Color.BLACK;

                ShapeOverlay shapeOverlay = createLiveOverlay(startPoint, endPoint, color);

                gpsOverlyas.add(shapeOverlay);
            }
        }

    }

    /**
     * Same lazy pattern as updatePaceOverlays, but it draws blue lines straight from the old
     * coordinates with no fixture step.
     */
    public void updateRawOverlays() {
        if (segments.isEmpty() || gpsDetails.isEmpty()) {
            return;
        }

        // createRawOverlay returns null for zero-distance steps, and those nulls are stored, which
        // is why each entry is checked before it is shown or hidden.
        if (drmOverlays.size() > 0) {
            for (int i = 0; i < drmOverlays.size(); i++) {
                if (drmOverlays.get(i) != null)
                    drmOverlays.get(i).setVisible(isShowNoGps);
            }

        } else {

            if (gpsDetails.get(0).getOldLatitude() == 0) {
                return;
            }
            for (int j = 0; j < gpsDetails.size() - 1; j++) {
                GPSDetail startPoint = gpsDetails.get(j);
                GPSDetail endPoint = gpsDetails.get(j + 1);
                int color = Color.BLUE;

                ShapeOverlay shapeOverlay = createRawOverlay(startPoint, endPoint, color);

                drmOverlays.add(shapeOverlay);
            }
        }

    }

    /**
     * 地图点击（包含拖动）的响应
     */
    public void onMapTouched(MotionEvent msg) {
        // Any touch on the map hides a shown share snapshot and brings back the switch controls.
        if (shareImage != null && shareImage.getVisibility() != View.GONE) {
            shareImage.setVisibility(View.GONE);
        }
        if (switchLayout != null && switchLayout.getVisibility() != View.VISIBLE) {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定运动数据并初始化地图相关视图
     */
    public void bindSportItem(SportItem item, Bundle savedInstanceState) {
        // The km switch is hidden before the mapEnabled check because it comes from initMapView
        // and exists either way; every view found below exists only when the map is enabled.
        sportItem = item;
        hideKmSwitchForShortTrack();
        if (!mapEnabled) {
            return;
        }

        mapView = (LSMapView) mapLayoutView.findViewById(R.id.lsMapView);
        // Forwards the host's saved state to the map view's own onCreate.
        mapView.onCreate(savedInstanceState);
        sportTypeImage = (ImageView) mapLayoutView.findViewById(R.id.ivMapSportType);
        distanceText = (TextView) mapLayoutView.findViewById(R.id.tvMapDistance);
        timeText = (TextView) mapLayoutView.findViewById(R.id.tvMapTime);
        calorieText = (TextView) mapLayoutView.findViewById(R.id.tvMapCalorie);
        dateText = (TextView) mapLayoutView.findViewById(R.id.tvMapDate);
        traceHintsText = (TextView) mapLayoutView.findViewById(R.id.tvTraceHints);
        traceHelpText = (TextView) mapLayoutView.findViewById(R.id.tvTraceHelp);
        noTrackView = (LinearLayout) mapLayoutView.findViewById(R.id.llTraceHelp);
        buildTrackView = mapLayoutView.findViewById(R.id.tvBuildTrack);
        traceHelpText.setOnClickListener(this);

        mapDetailLayout = (LinearLayout) mapLayoutView.findViewById(R.id.llMapDetail);
        // Consuming every touch on the detail panel keeps those touches from reaching the map
        // beneath it.
        mapDetailLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The stored distance is divided by 1000 and unit-converted before it is shown with two
        // decimals; zero or negative distance shows "--".
        if (sportItem.getDistance() > 0) {
            distanceText.setText(StringUtil.formatDecimalTwoPlaces(UnitUtil.convertDistance(sportItem.getDistance() / 1000F)));
        } else {
            distanceText.setText("--");
        }

        //回到定位
        locationImage = (ImageView) mapLayoutView.findViewById(R.id.img_location);
        locationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                enableMapGestures();
            }
        });

        // Exercise types 1 and 2 pick the running and walking icons and type 3 picks the riding
        // icon; any other type keeps the layout's own image.
        if (sportItem.getExerciseType() == 1) {
            sportTypeImage.setImageResource(R.mipmap.ic_running_s);
        } else if (sportItem.getExerciseType() == 2) {
            sportTypeImage.setImageResource(R.mipmap.ic_walking_s);
        } else if (sportItem.getExerciseType() == 1) {
            sportTypeImage.setImageResource(R.mipmap.ic_indoorrun);
        }
        if (sportItem.getExerciseType() == 3) {
            sportTypeImage.setImageResource(R.mipmap.ic_riding_s);
        }
        mapView.setVisibility(View.VISIBLE);
        bindMapTouch();
        // Must run after locationImage is found above, because it changes that view's visibility.
        updateUnitVisibility();
        // Whether a track may be shown is decided by the activity; without one the no-trace hint
        // replaces the build-track view.
        if (!isRecorded()) {
            showNoTrace();
        } else {
            buildTrackView.setVisibility(View.VISIBLE);
            noTrackView.setVisibility(View.GONE);
        }
        refreshSpeedTexts();
    }

    /**
     * Fills the slowest and fastest values on both pages from maxPace and minSpeed, using their
     * sentinels (0 and Integer.MAX_VALUE) to show "--"; in speed mode the map text gets the unit
     * appended and the speed page gets a smaller-sized unit through formatSpeedLabel.
     */
    private void refreshSpeedTexts() {
        // The slowest and fastest texts of the speed page are also left unset when the map is
        // disabled.
        if (!mapEnabled) {
            return;
        }
        if (maxPace != 0) {
            if (isMetricSpeed) {
                slowestSpeedText.setText(formatSpeed(maxPace));
                slowValueText.setText(String.format(activity.getString(R.string.track_slow_speed), formatSpeed(maxPace)));
            } else {
                slowestSpeedText.setText(formatSpeedLabel(formatSpeed(maxPace)));
                slowValueText.setText(String.format(activity.getString(R.string.track_slow_speed), formatSpeed(maxPace))
                        + " " + activity.getString(R.string.unit_km_hour, UnitUtil.getLengthUnit().getUnit(1)));
            }
        } else {
            slowValueText.setText(String.format(activity.getString(R.string.track_slow_speed), "--"));
            slowestSpeedText.setText("--");
        }
        if (minSpeed != Integer.MAX_VALUE) {
            if (isMetricSpeed) {
                fastestSpeedText.setText(formatSpeed(minSpeed));
                fastValueText.setText(String.format(activity.getString(R.string.track_fast_speed), formatSpeed(minSpeed)));
            } else {
                fastestSpeedText.setText(formatSpeedLabel(formatSpeed(minSpeed)));
                fastValueText.setText(String.format(activity.getString(R.string.track_fast_speed), formatSpeed(minSpeed))
                        + " " + activity.getString(R.string.unit_km_hour, UnitUtil.getLengthUnit().getUnit(1)));
            }
        } else {
            fastestSpeedText.setText("--");
            fastValueText.setText(String.format(activity.getString(R.string.track_fast_speed), "--"));
        }
    }

    /**
     * 刷新速度图表页，并切换地图上的km标记；无数据时显示空页面
     */
    public void refreshTrackView() {
        // With pace data it passes minSpeed to the activity's chart page and, if the map exists,
        // calls toggleKmMarkers, whose first call creates the markers and marks the switch as on.
        if (speedPoints != null && !speedPoints.isEmpty()) {
            activity.setChartPage(minSpeed);
            if (mapView != null) {
                toggleKmMarkers();
            }
            return;
        }
        // No pace points: the speed page shows its empty-state layout instead of the content.
        noDataLayout.setVisibility(View.VISIBLE);
        speedLayoutContentParent.setVisibility(View.GONE);
    }

    public boolean isRecorded() {
        return activity.canShowTrack();
    }

    /**
     * Hides the km switch when the unit-converted distance is 1000 or less, because a track that
     * short would get no km marker.
     */
    public void hideKmSwitchForShortTrack() {
        if (UnitUtil.convertDistance(sportItem.getDistance()) <= 1000) {
            kmSwitchTV.setVisibility(View.GONE);
        }
    }

    public void setDateTime(String dateStr, String timeStr) {
        if (!mapEnabled) return;
        dateText.setText(dateStr + " " + timeStr);
    }

    //平均速度
    public void setPace(int avgSpeed) {
        // In pace mode only the formatted value is shown; in speed mode the unit is added, in a
        // smaller size on the speed page and as plain text on the map page.
        if (isMetricSpeed) {
            avgSpeedText.setText(formatSpeed(avgSpeed));
            avgValueText.setText(String.format(activity.getString(R.string.track_avg_speed), formatSpeed(avgSpeed)));
        } else {
            avgSpeedText.setText(formatSpeedLabel(formatSpeed(avgSpeed)));
            avgValueText.setText(String.format(activity.getString(R.string.track_avg_speed), formatSpeed(avgSpeed))
                    + " " + activity.getString(R.string.unit_km_hour, UnitUtil.getLengthUnit().getUnit(1)));
        }
    }

    public void setExerciseTime(String timeStr) {
        if (!mapEnabled) return;
        timeText.setText(timeStr);
    }

    public void setCalories(String calorieStr) {
        if (!mapEnabled) return;
        calorieText.setText(calorieStr);
    }

    /**
     * Sorts the caller's list in place, gives the full sorted list to the chart, then appends only
     * points with non-zero latitude and longitude to the field list before copying it and building
     * latLngs from that copy.
     */
    public void onRunDataLoaded(@Nullable RunState runState, @Nullable List<GPSDetail> gpsDetails) {
        this.runState = runState;
        if (runState != null && gpsDetails != null && gpsDetails.size() > 0) {
            Collections.sort(gpsDetails, new GpsDetailComparator());

            sportSpeedLayout.showSpeedChart(sportItem, gpsDetails);
            for (GPSDetail detail : gpsDetails) {

                // The field list is created on the first loop pass even if no point passes the
                // filter, so all-zero input leaves an empty list rather than null.
                if (this.gpsDetails == null) {
                    this.gpsDetails = new ArrayList<>();
                }
                if (detail.getLatitude().doubleValue() != 0 && detail.getLongitude().doubleValue() != 0)
                    this.gpsDetails.add(detail);
            }
            gpsDetails = new ArrayList<>(this.gpsDetails);
            latLngs = new ArrayList<>();

            int gpsLength = gpsDetails.size();
            for (int i = 0; i < gpsLength; i++) {
                GPSDetail gpsDetail = gpsDetails.get(i);
                LatLng latLng = new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude());
                latLngs.add(latLng);
            }
            // renderTrack also builds the pace list, so it must run before refreshSpeedTexts,
            // which reads the extremes it computes.
            renderTrack();
        } else {
            // With no run state or no points, both pages switch to their empty states.
            showNoTrace();
            buildTrackView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            speedLayoutContentParent.setVisibility(View.GONE);
        }
        refreshSpeedTexts();
    }

    /**
     * First part (only with an enabled map and at least one coordinate) sets up the map, markers
     * and coloured segments; second part always builds the per-km pace list, its fastest and
     * slowest values and the split list.
     */
    private void renderTrack() {
        // 安全检查
        if (mapEnabled && mapView != null && !latLngs.isEmpty()) {
            // 初始化引擎
            mapView.initEngine(latLngs.get(0));
            //这里拿到时间
            long exerciseTime = sportItem.getExerciseTime() * 1000;//转换成ms
            String timeStr = activity.timeFormat.format(exerciseTime);
            if (exerciseTime > 0) {
                // Statistic slot 4 gets the exercise time formatted from milliseconds, or "--"
                // when the time is not positive.
                activity.setStatValue(4, timeStr);
            } else {
                activity.setStatValue(4, "--");
            }
            activity.notifyStatChanged();

            if (isRecorded()) {
                computeCenter();
                // Zoom 14 is applied only when no saved camera position exists; the later call
                // below then zooms to 16 whenever a center was found.
                if (mapCenter != null && TraceManager.sLastCameraPosition == null) {
                    mapView.animateCamera(mapCenter, 14);
                }
                // 起点
                mapView.addDraggableMarker(
                        latLngs.get(0),
                        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.img_start)
                );
                //终点
                mapView.addDraggableMarker(
                        latLngs.get(latLngs.size() - 1),
                        BitmapFactory.decodeResource(activity.getResources(), R.mipmap.img_end)
                );
                segments.clear();

                // 按开始/暂停时间把轨迹分段
                List<Long> startTimes = runState.getStartTimeLong();
                List<Long> stopTimes = runState.getStopTimeLong();
                // Start and stop times are paired by index, and any extra entries in the longer
                // list are ignored.
                int len = Math.min(startTimes.size(), stopTimes.size());
                for (int i = 0; i < len; i++) {
                    List<GPSDetail> detailList = new ArrayList<>();
                    long start = startTimes.get(i);
                    long stop = stopTimes.get(i);
                    for (int idx = 0; idx < gpsDetails.size(); idx++) {
                        GPSDetail item = gpsDetails.get(idx);
                        // Bounds are exclusive, so with start 1000 and stop 5000 a point at time
                        // 3000 goes into the segment, while points at exactly 1000 or 5000, or
                        // between a stop and the next start, are left out.
                        if (start < item.getTime() && item.getTime() < stop) {
                            detailList.add(item);
                        }
                    }
                    segments.add(detailList);
                }
                for (int i = 0; i < segments.size(); i++) {
                    // Passing null for the overlay list draws gradient lines that are not kept
                    // anywhere.
                    buildPaceOverlays(segments.get(i), null);
                }

            }
            if (mapCenter != null) {
                mapView.animateCamera(mapCenter, 16);
            }

            // Gestures are turned back on half a second later, after the camera moves above.
            CalroviaApplication.postToMainThreadDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            enableMapGestures();
                        }
                    },
                    500
            );
        }

        // Pace points are rebuilt from the filtered points, and a stored heart-rate filter is
        // applied to them again.
        speedPoints = TrackUtils.analyzePace(gpsDetails, sportItem);
        if (mMafHeartRate != null) {
            speedPoints = TrackUtils.fillAvgHeart(speedPoints, mMafHeartRate, mMafHeartRateRecal);
        }
        // km counts whole kilometres plus one, capped by the number of pace points; e.g. a
        // distance of 5300 gives 5 + 1 = 6.
        int km = (int) (sportItem.getDistance() / 1000) + 1;
        km = Math.min(km, speedPoints.size());
        int useTime = 0;
        //最后一段按剩余的时间和距离重新计算配速
        for (int i = 0; i < speedPoints.size(); i++) {
            GPSPacePoint point = speedPoints.get(i);
            // Because it is reassigned up to index km-2, useTime ends as the total time of the
            // last full kilometre before the final one.
            if (i < km - 1) {
                useTime = speedPoints.get(i).getGpsPace().getTotalTime();
            }

            if (i == speedPoints.size() - 1) {
                // The last point's pace is the remaining time over the remaining distance, scaled
                // to 1000: with exercise time 1800, useTime 1650, distance 5300 and km 6 it is
                // (150 / 300) * 1000 = 500.
                int lastPace = (int) (((sportItem.getExerciseTime() - useTime) / (sportItem.getDistance() - (km - 1) * 1000)) * 1000F);
                point.getGpsPace().setPace(lastPace);
                point.getGpsPace().setTotalTime(sportItem.getExerciseTime());
                // The point's own total time is stored in milliseconds so the split list can
                // format it like the other rows.
                point.setTotalTime(sportItem.getExerciseTime() * 1000);//转换成ms做后面的比较
            }
        }

        if (speedPoints != null && speedPoints.size() > 0) {
            GPSPacePoint lastPoint = speedPoints.get(speedPoints.size() - 1);
            // Keeps the first km-1 points and appends the last one; e.g. 8 points with km 6 leave
            // indices 0 to 4 plus index 7, six rows. With no points km was capped to 0 and this
            // block is skipped.
            speedPoints = speedPoints.subList(0, km - 1);
            speedPoints.add(lastPoint);
        }

        //拿到最快最慢的speed

        for (int i = 0; i < speedPoints.size(); i++) {
            GPSPacePoint point = speedPoints.get(i);
            if (point.getSpeed() > maxPace) {
                maxPace = point.getSpeed();
            }
            if (point.getSpeed() != 0) {
                if (point.getSpeed() < minSpeed) {
                    minSpeed = speedPoints.get(i).getSpeed();
                }
            }
        }
        activity.setPace(km);
        // Only the first point matching each extreme is marked: level 2 for the maxPace value and
        // level 1 for the minSpeed value.
        for (int i = 0; i < speedPoints.size(); i++) {
            GPSPacePoint point = speedPoints.get(i);
            if (point.getSpeed() == maxPace) {
                speedPoints.get(i).setSpeedLevel(2);
                break;
            }
        }
        for (int i = 0; i < speedPoints.size(); i++) {
            GPSPacePoint point = speedPoints.get(i);
            if (point.getSpeed() == minSpeed) {
                speedPoints.get(i).setSpeedLevel(1);
                break;
            }
        }

        // Null when the map is disabled, because it is only found in bindSportItem.
        if (buildTrackView != null) {
            buildTrackView.setVisibility(View.GONE);
        }
        adapter = new SpeedListAdapter(activity, sportItem);
        adapter.setPoints(speedPoints);
        listViewSpeed.setAdapter(adapter);
        ViewUtils.setListViewHeightBasedOnChildren(listViewSpeed);
        refreshTrackView();

    }

    // Show pace details on map surface
    private void buildPaceOverlays(List<GPSDetail> gpsDetails, List<ShapeOverlay> drmOverlays) {

        milePoints = TrackUtils.splitMilePoints(gpsDetails, 500);
        //当配速大于3'30''时,过渡色取3'30''到12'
        for (int i = 0; i < milePoints.size(); i++) {
            GPSMilePoint gpsMilePoint = milePoints.get(i);
            float colorH = 0;
            // Times up to 210000 get hue 0 and times of 720000 or more get 639; in between the hue
            // rises with time, e.g. 465000 gives 639 / (510000 / 255000) = 319.5.
            if (gpsMilePoint.useTimeKM > 210000) {
                if (gpsMilePoint.useTimeKM >= 720000) {
                    colorH = 639;
                } else {
                    colorH = 639F / (510000L / (gpsMilePoint.useTimeKM - 210000) * 1.0f);
                }
            }
            gpsMilePoint.colorH = colorH;
            gpsMilePoint.color = GradientColorUtils.getGradientColor((int) colorH);
        }

        //每段首尾的部分点做颜色过渡处理
        GPSDetail gd_before = null;
        // -1 marks the missing neighbour colour before the first and after the last mile point, so
        // no blending happens on those outer edges.
        final float fixedColor = -1;//固定颜色
        int fakeNumber = 0;
        float prevPointCor = fixedColor;
        float nextPointCor = fixedColor;
        for (int mPI = 0; mPI < milePoints.size(); mPI++) {
            GPSMilePoint gpsMilePoint = milePoints.get(mPI);
            if (mPI + 1 < milePoints.size()) {
                nextPointCor = milePoints.get(mPI + 1).colorH;
            } else {
                nextPointCor = fixedColor;
            }
            int fakeSize = gpsMilePoint.mGPSDetails.size();
            // About 30% of the mile point's points (truncated) are blended at each end, e.g. 10
            // points give 3.
            int fakeIndex = (int) (fakeSize * 0.3);//虚化点个数
            // The blend width used for a mile point is the previous one's fakeIndex; only the
            // first mile point uses its own.
            if (fakeNumber == 0) {
                fakeNumber = fakeIndex;
            }

            for (int gm = 0; gm < fakeSize; gm++) {
                GPSDetail gd = gpsMilePoint.mGPSDetails.get(gm);
                float color = gpsMilePoint.colorH;
                // gd_before carries over across mile points, so consecutive points are joined
                // across boundaries, and only the very first point of the segment starts no line.
                if (gd_before != null) {
                    if (gm < fakeNumber) {
                        // Head blend: starts at the midpoint of the previous and current hue and
                        // moves toward the current hue; with previous 0, current 100 and
                        // fakeNumber 3 the first three points get about 66.7, 83.3 and 100.
                        if ((prevPointCor >= 0) && (prevPointCor != gpsMilePoint.colorH)) {
                            if (gpsMilePoint.colorH > prevPointCor) {
                                float tempC = (gpsMilePoint.colorH - prevPointCor) / 2 + prevPointCor;
                                color = tempC + (gpsMilePoint.colorH - tempC) / fakeNumber * (gm + 1);
                            } else {
                                float tempC = (prevPointCor - gpsMilePoint.colorH) / 2 + gpsMilePoint.colorH;
                                color = tempC - (prevPointCor - tempC) / fakeNumber * (gm + 1);
                            }
                        }
                    } else if (((fakeSize - gm) < fakeNumber)) {
                        if ((nextPointCor >= 0) && (nextPointCor != gpsMilePoint.colorH)) {
                            if (gpsMilePoint.colorH > nextPointCor) {

                                float temp = (gpsMilePoint.colorH - nextPointCor) / 2 + nextPointCor;

                                temp = gpsMilePoint.colorH - (gpsMilePoint.colorH - temp) / fakeNumber * (fakeNumber - (fakeSize - (gm + 1)));

                                color = temp;
                            } else {
                                float temp = (nextPointCor - gpsMilePoint.colorH) / 2 + gpsMilePoint.colorH;

                                temp = (nextPointCor - temp) / fakeNumber * (fakeNumber - (fakeSize - (gm + 1))) + gpsMilePoint.colorH;
                                color = temp;
                            }
                        }

                    }
                    // A null list draws gradient lines that are not kept; a non-null list draws
                    // blue lines and collects them in it.
                    if (drmOverlays == null) {
                        Integer gradientColor = GradientColorUtils.getGradientColor((int) color);
                        createColoredOverlay(gd_before, gd, gradientColor);
                    } else {
                        ShapeOverlay shapeOverlay = createColoredOverlay(gd_before, gd, Color.BLUE);
                        drmOverlays.add(shapeOverlay);
                    }
                }
                gd_before = gd;

            }
            prevPointCor = gpsMilePoint.colorH;
            fakeNumber = fakeIndex;
        }
    }

    /**
     * Draws a 2-pixel line between the stored old coordinates and skips a step whose end point has
     * zero distance by returning null.
     */
    private ShapeOverlay createRawOverlay(GPSDetail startPoint, GPSDetail endPoint, Integer color) {
        if (endPoint.getDistance() == 0) {
            return null;
        }
        LatLng from = TrackUtils.toOldLatLng(startPoint);
        LatLng to = TrackUtils.toOldLatLng(endPoint);
        int width = 2;
        ShapeOverlay shapeOverlay = mapView.addPolyline(from, to, color, width);
        return shapeOverlay;
    }

    /**
     * Draws a 2-pixel line between two fixture coordinates; unlike the other builders it has no
     * zero-distance skip.
     */
    private ShapeOverlay createLiveOverlay(GpsData startPoint, GpsData endPoint, Integer color) {
        LatLng from = new LatLng(startPoint.getLat(), startPoint.getLon());
        LatLng to = new LatLng(endPoint.getLat(), endPoint.getLon());
        int width = 2;
        ShapeOverlay shapeOverlay = mapView.addPolyline(from, to, color, width);
        return shapeOverlay;
    }

    //创建地图上颜色渐变线条
    private ShapeOverlay createColoredOverlay(GPSDetail startPoint, GPSDetail endPoint, Integer color) {
        if (endPoint.getDistance() == 0) {
            return null;
        }
        LatLng from = TrackUtils.toLatLng(startPoint);
        LatLng to = TrackUtils.toLatLng(endPoint);
        int width = 5;
        ShapeOverlay shapeOverlay = mapView.addPolyline(from, to, color, width);
        return shapeOverlay;
    }

    //中心点
    private void computeCenter() {
        mapCenter = mapView.findCenter(latLngs);
    }

    public void showLoadError(String detail, int code) {
        ToastUtils.showTextToast(detail);
        buildTrackView.setVisibility(View.GONE);
        setValueVisibility(false);
    }

    private void setValueVisibility(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        slowValueText.setVisibility(visibility);
        fastValueText.setVisibility(visibility);
    }

    /**
     * First press lays a dark polygon over the map at mapCenter and disables the map; later
     * presses toggle the polygon and re-enable or disable the map with it. The button is hidden
     * when no track can be shown, so mapCenter has been computed before it can be pressed.
     */
    private void toggleMapStyle() {
        if (trackOverlay == null) {
            int backgroundColor = Color.parseColor("#31393F");
            trackOverlay = mapView.addPolygon(mapCenter, backgroundColor);
            mapToggleImage.setImageResource(R.mipmap.ic_map_initial);
            mapView.setMapEnabled(false);
        } else {
            //开关
            if (trackOverlay.isVisible()) {
                trackOverlay.setVisible(false);
                //开启地图的轨迹变化及事件处理
                mapView.setMapEnabled(true);
                mapToggleImage.setImageResource(R.mipmap.ic_map_enabled);

            } else {
                mapView.setMapEnabled(false);

                mapToggleImage.setImageResource(R.mipmap.ic_map_initial);
                trackOverlay.setVisible(true);
            }
        }
    }


    /**
     * Forwards onResume to the map and simulates a click on it half a second later, then hides any
     * snapshot and brings back the switch controls.
     */
    public void resetMapView() {
        if (mapView != null) {
            mapView.onResume();
            mapView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapView.performClick();
                }
            }, 500);
        }
        if (shareImage != null) {
            shareImage.setVisibility(View.GONE);
        }
        if (switchLayout != null && switchLayout.getVisibility() != View.VISIBLE) {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    public LSMapView getMapView() {
        return mapView;
    }

    // 根据单位调整显示信息
    private void updateUnitVisibility() {
        if (!mapEnabled) return;
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            kmSwitchTV.setText(R.string.unit_mile_en);
        } else {
            kmSwitchTV.setText(R.string.unit_km_en);
        }

        if (!isRecorded()) {
            kmSwitchTV.setVisibility(View.GONE);
            mapToggleImage.setVisibility(View.GONE);
            locationImage.setVisibility(View.GONE);
        } else {
            if (UnitUtil.convertDistance(sportItem.getDistance()) > 1000) {
                kmSwitchTV.setVisibility(View.VISIBLE);
            }
            mapToggleImage.setVisibility(View.VISIBLE);
            locationImage.setVisibility(View.VISIBLE);
        }

    }

    /*
        * 地图点击（包含拖动）的响应
        */
    private void bindMapTouch() {
        mapView.setOnMapTouchListener(new LSMapView.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE: {
                        viewPager.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        // Allow ViewPager to interept touch events.
                        viewPager.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Passes false to the map view's fitBounds; does nothing before the map view is found.
     */
    private void disableMapGestures() {
        if (mapView == null) return;
        mapView.fitBounds(false);
    }

    /**
     * Passes true to the map view's fitBounds; used by the location button, after rendering and by
     * onMapReady's counterpart.
     */
    private void enableMapGestures() {
        if (mapView == null) return;
        mapView.fitBounds(true);
    }

    /**
     * Depends on views found in bindSportItem, so it needs an enabled, bound map page.
     */
    private void showNoTrace() {
        buildTrackView.setVisibility(View.GONE);
        noTrackView.setVisibility(View.VISIBLE);
        traceHintsText.setText(activity.getString(R.string.no_trace_hints));
    }

    public View getMapLayoutView() {
        return mapLayoutView;
    }

    /** Records without a trace: the map page shows the no-trace hint. */
    public void showEmptyTrack() {
        if (!mapEnabled) return;
        showNoTrace();
    }

    /** tab: 0 chart, 1 detail, 2 speed, 3 map. The map is resumed each time its tab is shown. */
    public void setCurrentTab(int tab) {
        if (tab == 3 && mapEnabled) {
            resetMapView();
        }
    }

    public void hideShareImage() {
        if (shareImage != null) {
            shareImage.setVisibility(View.GONE);
        }
        if (switchLayout != null && switchLayout.getVisibility() != View.VISIBLE) {
            switchLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Captures the map as a bitmap, shows it in the share image over the map, and only then asks
     * the activity to share; touching the map or resetting it hides the image again.
     */
    public void requestSnapshot() {
        mapView.takeScreenShot(new LSMapView.OnMapScreenShotListener() {
            @Override
            public void onScreenShot(Bitmap bitmap) {
                shareImage.setImageBitmap(bitmap);
                shareImage.setVisibility(View.VISIBLE);
                activity.shareSportCard();
            }
        });
    }

    public void dismissShareImage() {
        hideShareImage();
    }

    /**
     * Clears everything drawn on the map view; the map view exists only after bindSportItem ran
     * with the map enabled.
     */
    public void releaseMap() {
        mapView.clearMap();
    }

    // 显示地图上的KM标识
    private void toggleKmMarkers() {
        if (speedPoints.size() < 2) {
            return;
        }
        if (kmMarkers == null) {

            kmMarkers = new ArrayList<>();
            int markSize = DisplayUtils.dpToPx(20F); // Mark Size

            for (int km = 0; km < speedPoints.size(); km++) {
                if (speedPoints.get(km).getGpsPace() == null) {
                    continue;
                } else {
                    // 总距离超过10km时只标记偶数km
                    if (UnitUtil.convertDistance(sportItem.getDistance().floatValue()) > 10000d && km % 2 == 0) {
                        continue;
                    }

                    // 不标记超出总距离的km
                    if ((km + 1) * 1000 >  UnitUtil.convertDistance(sportItem.getDistance().floatValue())) {
                        continue;
                    }

                }
                LatLng latLng = new LatLng(speedPoints.get(km).getGpsPace().getLat(), speedPoints.get(km).getGpsPace().getLon());
                TextView textView = new TextView(activity);
                textView.setText((km + 1) + "");
                float fontSize = 12f;
                textView.setTextSize(fontSize);
                TextPaint tp = textView.getPaint();
                if (tp != null) {
                    tp.setFakeBoldText(true);
                }
                textView.setTextColor(Color.parseColor("#414141"));
                textView.setBackgroundResource(R.drawable.shape_tarck_km_circle_bg);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth(markSize);
                textView.setHeight(markSize);
                MarkerOverlay markOverlay = mapView.addViewMarker(latLng, textView);
                if (markOverlay != null) {
                    kmMarkers.add(markOverlay);
                }
            }
            kmSwitchTV.setTextColor(ContextCompat.getColor(activity, R.color.default_main_text_color));
            kmSwitchTV.setBackgroundResource(R.drawable.map_switch_km_shape_enable);
        } else {
            if (kmMarkers.size() > 0 && kmMarkers.get(0).isVisible()) {
                for (MarkerOverlay overlay : kmMarkers) {
                    overlay.setVisible(false);
                }
                kmSwitchTV.setTextColor(ContextCompat.getColor(activity, R.color.white));
                kmSwitchTV.setBackgroundResource(R.drawable.map_switch_km_shape);

            } else if (kmMarkers != null && kmMarkers.size() == 0) {
                kmSwitchTV.setTextColor(ContextCompat.getColor(activity, R.color.white));
                kmSwitchTV.setBackgroundResource(R.drawable.map_switch_km_shape);
                kmMarkers = null;
            } else {
                for (MarkerOverlay overlay : kmMarkers) {
                    overlay.setVisible(true);
                }
                kmSwitchTV.setTextColor(ContextCompat.getColor(activity, R.color.default_main_text_color));
                kmSwitchTV.setBackgroundResource(R.drawable.map_switch_km_shape_enable);
            }
        }

    }

    /**
     * Handles the km switch, the map-style switch and the trace-help link, reporting an event for
     * the first two before toggling.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();

        switch (id) {

            case R.id.ivSwitchKMVisibility:
                EventReportUtils.reportEvent("kilometre_lable_click");
                toggleKmMarkers();
                break;

            case R.id.ivSwitchMapVisibility:
                EventReportUtils.reportEvent("map_background_click");
                toggleMapStyle();
                break;
            case R.id.tvTraceHelp:
                activity.showTraceHelp();
                break;
            default:
                break;

        }
    }


    /**
     * Like onRunDataLoaded, but the chart gets the filtered list, pace points, segments and
     * markers are not rebuilt, and the whole track is drawn as one coloured segment; empty input
     * returns without changing any view.
     */
    public void onRunDataRefreshed(RunState runState, List<GPSDetail> gpsDetails) {
        this.runState = runState;
        if (runState != null && gpsDetails != null && gpsDetails.size() > 0) {
            Collections.sort(gpsDetails, new GpsDetailComparator());

            for (GPSDetail gpsDetail : gpsDetails) {
                if (this.gpsDetails == null) {
                    this.gpsDetails = new ArrayList<>();
                }
                if (gpsDetail.getLatitude().doubleValue() != 0 && gpsDetail.getLongitude().doubleValue() != 0)
                    this.gpsDetails.add(gpsDetail);
            }
            gpsDetails = new ArrayList<>(this.gpsDetails);

            sportSpeedLayout.showSpeedChart(sportItem, gpsDetails);
            // Replaces the accumulated field list with its copy, so both hold the same points.
            this.gpsDetails = gpsDetails;
            latLngs = new ArrayList<>();
            int gpsLength = gpsDetails.size();
            for (int i = 0; i < gpsLength; i++) {
                GPSDetail gpsDetail = gpsDetails.get(i);
                LatLng latLng = new LatLng(gpsDetail.getLatitude(), gpsDetail.getLongitude());
                latLngs.add(latLng);
            }

        } else {
            return;
        }

        if (!mapEnabled || mapView == null) {
            buildTrackView.setVisibility(View.GONE);
            return;
        }

        // 初始化引擎
        mapView.initEngine(latLngs.get(0));
        //这里拿到时间
        long exerciseTime = sportItem.getExerciseTime() * 1000;//转换成ms
        String timeStr = activity.timeFormat.format(exerciseTime);
        if (exerciseTime > 0) {
            activity.setStatValue(4, timeStr);
        } else {
            activity.setStatValue(4, "--");
        }
        activity.notifyStatChanged();

        if (isRecorded()) {
            computeCenter();
            if (mapCenter != null && TraceManager.sLastCameraPosition == null) {
                mapView.animateCamera(mapCenter, 14);
            }
            buildPaceOverlays(gpsDetails, null);
        }

    }

    /**
     * In speed mode the four labels switch from pace wording to speed wording; in pace mode the
     * layout's own texts stay.
     */
    private void initSpeedLabels() {
        if (!isMetricSpeed) {
            ((TextView) speedLayout.findViewById(R.id.fastestSpeedName)).setText(R.string.fastest_speed);
            ((TextView) speedLayout.findViewById(R.id.avgSpeedName)).setText(R.string.avg_speed);
            ((TextView) speedLayout.findViewById(R.id.slowestSpeedName)).setText(R.string.slowest_speed);
            ((TextView) speedLayout.findViewById(R.id.perKmSpeed)).setText(R.string.avg_speed);
        }
    }

    /**
     * Appends the unit to the value and sets only the unit's last characters to 30 pixels, so
     * "12.5" shows the number at normal size and the unit smaller.
     */
    private Spanned formatSpeedLabel(String text) {
        String unit = activity.getString(R.string.unit_km_hour, UnitUtil.getLengthUnit().getUnit(1));
        text = text + " " + unit;
        SpannableString ss = new SpannableString(text);
        int unitSize = 30; // px
        ss.setSpan(
                new AbsoluteSizeSpan(unitSize),
                text.length() - unit.length(),
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return ss;
    }

    /**
     * Pace mode formats the value as a pace, and speed mode as a speed.
     */
    private String formatSpeed(int speed) {
        return isMetricSpeed ? TrackUtils.formatPace(speed) : TrackUtils.formatSpeed(speed);
    }

    /**
     * Rows of the per-km split list; it reads the outer class's isMetricSpeed and formatting, and
     * its point list is swapped through setPoints before notifyDataSetChanged.
     */
    private class SpeedListAdapter extends BaseAdapter {
        private Context context;
        private List<GPSPacePoint> speedPoints;
        private SportItem sportItem;

        public SpeedListAdapter setPoints(List<GPSPacePoint> points) {
            speedPoints = points;
            return this;
        }

        public SpeedListAdapter(Context context, SportItem sportItem) {
            this.sportItem = sportItem;
            this.context = context;
        }

        @Override
        public int getCount() {
            if (speedPoints == null) {
                return 0;
            } else {
                return speedPoints.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when given; rows alternate two background colours by even and odd
         * position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_listview_speed, parent, false);
            } else {
                view = convertView;
            }

            final GPSPacePoint t = speedPoints.get(position);
            View llBg = DisplayUtils.findView(view, R.id.llBg);
            TextView tvKm = (TextView) DisplayUtils.findView(view, R.id.tvKm);
            TextView tvSpeed = (TextView) DisplayUtils.findView(view, R.id.tvSpeed);
            TextView tvTime = (TextView) DisplayUtils.findView(view, R.id.tvTime);
            TextView heartRate = (TextView) DisplayUtils.findView(view, R.id.tvHeart);
            if (position % 2 == 0) {
                llBg.setBackgroundColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.speed_list_bg_color_2));
            } else {
                llBg.setBackgroundColor(ContextCompat.getColor(ApplicationHolder.getApplication(), R.color.speed_list_bg_color_1));
            }
            String positionStr = String.valueOf(position + 1);
            // Under 1000 converted units every row is labelled "< 1"; otherwise rows are numbered
            // from 1, and the last row gets a "<" prefix only when its pace type is 5 and the
            // distance has a fractional part (5300.0 stays "6", 5300.5 becomes "<6").
            if (UnitUtil.convertDistance(sportItem.getDistance()) < 1000) {
                tvKm.setText("< 1");
            } else if (position == speedPoints.size() - 1) {
                if (t.getGpsPace().getType() == 5) {
                    if (sportItem.getDistance() % 1 == 0) {
                        tvKm.setText(positionStr);
                    } else {
                        tvKm.setText("<" + positionStr);
                    }

                } else {
                    tvKm.setText(positionStr);
                }

            } else {
                tvKm.setText(positionStr);
            }

            // A zero-speed row shows the no-GPS text and dashes instead of time, speed and heart
            // rate.
            if (t.getSpeed() == 0) {
                tvTime.setText(context.getString(R.string.no_gps));
                tvSpeed.setText("- -");
                heartRate.setText("- -");
            } else {
                if (isMetricSpeed) {
                    tvSpeed.setText(formatSpeed(t.getSpeed()));
                } else {
                    tvSpeed.setText(formatSpeed(t.getSpeed())
                            + activity.getString(R.string.unit_km_hour, UnitUtil.getLengthUnit().getUnit(1)));
                }

                tvTime.setText(TrackUtils.getTimeFormat().format(t.getTotalTime()));
                // The average heart rate is inserted as white HTML text into the format string
                // before it is rendered.
                heartRate.setText(Html.fromHtml(context.getString(R.string.maf_heart_hints_format,
                        "<font color='#FFFFFF'>" + t.avgHeart + "</font>")));
            }
            return view;
        }
    }

}
