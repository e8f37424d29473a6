/*
 * Shows the detail screen for one recorded workout, passed in the launching intent as a serialized
 * SportItem. The screen is a ViewPager of up to four prebuilt pages: a statistics grid, a
 * heart-rate chart, and, when checkSupportsHeartRate allows, a speed page and a track-map page.
 * onCreate builds the pages and fills the grid from the item's own fields, then asks the
 * heart-rate, trace and calorie managers for more data; their callbacks into this activity push
 * results to SportChartPage, SportDetailPage and the grid, whose rows are keyed by small numeric
 * stat ids. Page positions and tab indices are ordered differently, so pageToTab and
 * tabToPageIndex translate between them for tab colors, timing statistics and sharing. Sharing
 * captures the current page as a bitmap, places it in an off-screen card with user, device and QR
 * details, captures that card and hands it to ShareManager.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DensityUtil;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.component.usermanager.database.entity.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.SportItemListener;
import gz.calrovia.weidong.logic.heartrate.callback.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.MAFCustomInterval;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.preference.MafIntervalStore;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.callback.RunCaloriesCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.SportItemManager;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.manager.TraceController;
import gz.calrovia.weidong.logic.track.manager.TraceDataCallback;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.logic.webview.handler.entity.JsUrlContent;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.SportChartPage;
import gz.calrovia.weidong.ui.activity.sportitem.page.SportDetailPage;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.ui.view.FullyGridLayoutManager;
import gz.calrovia.weidong.ui.view.ObservableScrollView;
import gz.calrovia.weidong.ui.view.ScllorTabView;
import gz.calrovia.weidong.ui.view.decoration.GridItemDecoration;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.TextFormatUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Registered as a sport heart-rate analysis observer in loadHeartRateData and, for some data
 * types, as the device manager's track-mode observer; onDestroy removes both registrations. Data
 * requests pass this activity as their callback too, so most results arrive through the interface
 * methods below.
 */
public class SportItemDetailActivity extends BaseActivity implements View.OnClickListener, SportItemListener, HeartRateAnalysisCallback, HeartRateAnalysisSyncCallback, RunCaloriesCallback, TraceDataCallback, ObservableScrollView.ScrollViewListener {
	private TextView sportTypeText;
	private ScllorTabView tabView;
	private LinearLayout mamboLayout;
	/**
	 * Set once in initViews from checkSupportsHeartRate and never changed afterwards. It decides
	 * whether the speed and map pages exist, whether trace data is requested, and which mapping
	 * pageToTab, tabToPageIndex and updateTabColors use, so all of them stay consistent with
	 * pageViews.
	 */
	private boolean supportsHeartRate;
	private ImageView headImage;
	/**
	 * Written by share() and read later by the delayed runnable in generateShareImage. Inside that
	 * runnable, a local variable of the same name hides this field from the point where the local
	 * is declared.
	 */
	private View shareView;
	private String shareTitle;
	/**
	 * 240 dp converted to pixels at the end of initViews.
	 */
	int chartHeightPx;
	private SportChartPage chartPage;
	private SportDetailPage detailPage;
	/**
	 * Non-null once onCreate has passed its null check; the activity finishes before doing
	 * anything else when the extra is missing.
	 */
	private SportItem sportItem;
	private TextView mapTab;
	private TextView detailTab;
	private TextView speedTab;
	private TextView chartTab;
	private TextView distanceText;
	private TextView dateText;
	private TextView distanceUnitText;
	/**
	 * Either given through setPace or recomputed by updateSportDetails when the distance is over
	 * 10. Otherwise it keeps its earlier value, 0 by default, and a value of 0 or less makes stat
	 * 1 show "--".
	 */
	private int pace;
	/**
	 * Both filled by loadDevice from the login user's active device. A null device makes the share
	 * card take its phone branch and use "none" in the QR link.
	 */
	private SaleType saleType;
	private TraceController trackManager;
	private ViewPager viewPager;
	private View detailPageView;
	private View detailContentLayout;
	private RecyclerView recyclerView;
	/**
	 * The rows of the three-column grid, in display order. Each id appears once, and the setStat*
	 * helpers and findStatItem look rows up by it.
	 */
	private List<StatItem> statItems;
	private SportItemAdapter statAdapter;
	private Device device;
	private ImageView sportTypeIcon;
	private boolean loaded = false;
	/**
	 * Formats a duration given in milliseconds as a clock reading. onCreate sets its zone to GMT,
	 * so for example 65,000 ms prints as 00:01:05 instead of being shifted by the local offset.
	 */
	public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	/** An exercise time in seconds as the page shows it, HH:mm:ss. */
	public static String exerciseTime2String(int seconds) {
		// Locale.US keeps the digits ASCII in any locale. Example: 3725 s gives 3725/3600 = 1
		// hour, 3725/60 % 60 = 2 minutes and 3725 % 60 = 5 seconds, which prints as "01:02:05".
		return String.format(java.util.Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}
	/**
	 * Built once in initViews in ViewPager position order: detail grid, chart, then speed and map
	 * only when supportsHeartRate is set. pagerAdapter serves these same view objects.
	 */
	private List<View> pageViews = new ArrayList<>();
	/**
	 * Holds the ViewPager position last selected, not a tab index. Every use passes it through
	 * pageToTab first.
	 */
	private int currentTab = 0; // 当前Tab
	/**
	 * Overwritten in onCreate before initViews reads it. Exercise type 3 counts as cycling.
	 */
	private boolean isCycling = true;

	/**
	 * Returns this so calls can be chained. A value set here survives into updateSportDetails only
	 * when the distance is 10 or less, because larger distances recompute pace.
	 */
	public SportItemDetailActivity setPace(int pace) {
		this.pace = pace;
		return this;
	}

	@Override
	protected void initHeader() {
		this.setHeaderBackground(R.color.transparent);
		this.setHeader_LeftImage(R.drawable.btn_back);
		this.setHeader_RightImage(R.mipmap.ic_share_white);
		this.setHeader_RightClickListener(this);
		this.setHeader_LeftClickListener(this);
		// Replaces the transparent background set at the start of this method; the later call
		// wins.
		this.setHeaderBackground(R.color.sport_title_color);
		this.setHeader_Title(R.string.run_title);
		this.setStatusBarDarkIcon(false);
		this.setTitleBarStateDrawable(R.color.sport_title_color);
		this.setTitleLineVisibility(View.GONE);
		this.setHeader_Title_Color(this.getResources().getColor(R.color.white));
		// Replaces the listener registered above, so the back arrow finishes directly and onClick
		// never receives it.
		this.setHeader_LeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any duration is formatted; updateSportDetails uses this formatter.
		timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		setCenterView(R.layout.sportitem_detail);
		trackManager = LogicServices.getInstance().getTraceManager();
		Bundle b = getIntent().getExtras();
		// The extra is accepted only when it is a SportItem. Anything else leaves sportItem null,
		// and the next check finishes the activity.
		Serializable serializableObject = b.getSerializable("SportItem");
		if (serializableObject != null && serializableObject instanceof SportItem)
			sportItem = (SportItem) b.getSerializable("SportItem");
		if (sportItem == null) {
			finish();
			return;
		}
		// Must be set before initViews, because the SportDetailPage constructor and the speed tab
		// label both read it.
		isCycling = sportItem.getExerciseType() == 3;
		// Order matters here. initViews creates detailPage before it is bound, and initStatItems
		// creates the grid rows and dateText before loadHeartRateData calls updateSportDetails,
		// which writes into both.
		initViews();
		detailPage.bindSportItem(sportItem, savedInstanceState);
		initStatItems();
		loadHeartRateData();
		loadDevice();
	}

	/**
	 * 初始化页面视图
	 */
	private void initViews() {
		headImage = (ImageView) findViewById(R.id.tvPreImage);
		User mUser = UserManager.getInstance().getLoginUser();
		if (mUser != null && !TextUtils.isEmpty(mUser.getHeadImg())) {
			ImageUtils.displayWithPlaceholder2(TextFormatUtils.appendDefaultImageSize(mUser.getHeadImg()), headImage, R.mipmap.img_head);
		}
		// The avatar request above still runs, but the view stays hidden on this screen.
		headImage.setVisibility(View.INVISIBLE);

		// Must be computed before the tab visibility below and before pageViews is filled, since
		// both depend on it.
		supportsHeartRate = checkSupportsHeartRate();
		tabView = (ScllorTabView) this.findViewById(R.id.mScllorTabView);
		mapTab = (TextView) this.findViewById(R.id.tvTabMap);
		detailTab = (TextView) this.findViewById(R.id.tvTabDetail);
		speedTab = (TextView) this.findViewById(R.id.tvTabSpeed);
		chartTab = (TextView) this.findViewById(R.id.tvTabChart);
		mapTab.setOnClickListener(this);
		detailTab.setOnClickListener(this);
		speedTab.setOnClickListener(this);
		chartTab.setOnClickListener(this);
		// Without heart-rate support only the detail and chart tabs remain, and the indicator is
		// told there are two of them.
		if (!supportsHeartRate) {
			mapTab.setVisibility(View.GONE);
			speedTab.setVisibility(View.GONE);
			tabView.setCounts(2);
		}
		if (isCycling) {
			speedTab.setText(R.string.speed);
		}
		viewPager = (ViewPager) this.findViewById(R.id.viewPager1);
		// Inflated without a parent because pagerAdapter adds it to the ViewPager container
		// itself.
		detailPageView = LayoutInflater.from(this).inflate(R.layout.layout_sport_detail_detail, null);
		detailContentLayout = detailPageView.findViewById(R.id.sport_detail_content_layout);
		chartPage = new SportChartPage(this, viewPager);
		detailPage = new SportDetailPage(this, viewPager, !isCycling);
		pageViews.add(detailPageView); // 运动详情
		pageViews.add(this.chartPage.getRootView()); // 运动心率
		if (supportsHeartRate)
			pageViews.add(this.detailPage.getSpeedView()); // 速度页
		if (supportsHeartRate)
			pageViews.add(this.detailPage.getMapLayoutView()); // 轨迹
		// With the map disabled, no map page is in pageViews.
		detailPage.setMapEnabled(supportsHeartRate);
		viewPager.addOnPageChangeListener(pageChangeListener);
		viewPager.setAdapter(pagerAdapter);
		// A limit of 5 exceeds the four possible pages, so the ViewPager never destroys a page
		// once it has been created.
		viewPager.setOffscreenPageLimit(5);
		// Selecting the page already shown does not fire onPageSelected, so the tab colors for
		// page 0 are set directly.
		viewPager.setCurrentItem(0);
		updateTabColors(0);
		this.chartHeightPx = DensityUtil.dpToPx(this, 240.0F);
	}

	private void loadHeartRateData() {
		// Registered before any request is made, so analysis results reach onAnalysisSucceed and
		// onAnalysisFailed.
		LogicServices.getInstance().getHeartRateManager().addSportHeartRateAnalysisObserver(this);
		// Data types -1 and 3, phone-recorded items (data types 1 and 7) and items whose device
		// model maps to SaleType.MamboWatch skip trace loading and take the else branch, which
		// shows an empty track.
		if (!isPhoneSport() && sportItem.getDataType() != -1 && !isMamboWatch() && sportItem.getDataType() != 3) {
			if (supportsHeartRate) {
				// 获取轨迹数据
				if (sportItem.getDataType() == 8 || sportItem.getDataType() == 20) {
					// Data types 8 and 20 load through getLsa6TraceData, and the track-mode
					// observer lets onSportItemSelected reload the trace as GPS data arrives.
					registerTrackModeObserver();
					trackManager.getLsa6TraceData(sportItem, this);
				} else {
					trackManager.getTraceDataBySportId(sportItem.getId(), this);
				}
			}
			// Chooses between the phone and device variants of the analysis request. Either way
			// the result comes back through the observer registered above.
			if (SportItemManager.isStartFromPhone(sportItem.getDataType())) {
				LogicServices.getInstance().getHeartRateManager().getPhoneSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), sportItem);
			} else {
				LogicServices.getInstance().getHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), sportItem);
			}
		} else {
			LogicServices.getInstance().getHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), sportItem);
			detailPage.showEmptyTrack();
		}
		// Fills the header, chart item and grid from fields already on sportItem, without waiting
		// for any manager.
		updateSportDetails(sportItem);
		// Calories are fetched asynchronously into onResult. For phone-started items,
		// onResult(null) is called at once so the chart page still receives an update.
		if (!SportItemManager.isStartFromPhone(sportItem.getDataType())) {
			LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesBySportItem(sportItem, this);
		} else {
			onResult(null);
		}
		// Starts an analysis sync. onSyncSportHeartRateAnalysisSuccess may then request this
		// item's analysis again.
		LogicServices.getInstance().getHeartRateManager().syncSportHeartRateAnalysis(false, this);
	}

	private void registerTrackModeObserver() {
		LogicServices.getInstance().getDeviceManager().setTrackModeObserver(this);
	}

	private void unregisterTrackModeObserver() {
		LogicServices.getInstance().getDeviceManager().removeTrackModeObserver(this);
	}

	private void loadDevice() {
		// With no active device, saleType stays at its previous value (null on first call) and
		// device becomes null.
		final Device dev = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
		if (dev != null) {
			this.saleType = DeviceUtils.getSaleType(dev.getModel(), "");
		}
		this.device = dev;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detail page sees every touch first, before the normal dispatch runs.
		detailPage.onMapTouched(ev);
		// An IllegalArgumentException thrown during dispatch is swallowed, and the event is
		// reported as not handled.
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException ex) {
		}
		return false;
	}

	/**
	 * 初始化运动详情统计数据
	 */
	private void initStatItems() {
		distanceText = (TextView) detailPageView.findViewById(R.id.tvDetailDistance);
		distanceUnitText = (TextView) detailPageView.findViewById(R.id.tvDetailDistanceUnit);
		dateText = (TextView) detailPageView.findViewById(R.id.tvDetailDate);
		sportTypeText = (TextView) detailPageView.findViewById(R.id.ivDetailSportTypeText);
		sportTypeIcon = (ImageView) detailPageView.findViewById(R.id.ivDetailSportType);
		// The headline figure falls back in this order: distance, then minutes when there are no
		// steps, then the step count.
		if (sportItem.getDistance() > 0) {
			this.distanceUnitText.setText(UnitUtil.getInstance().getUnit(1));
			// The distance is divided by 1000 before UnitUtil formats it, for example 5230 becomes
			// 5.23 in unit 1.
			this.distanceText.setText(UnitUtil.formatValue(1, sportItem.getDistance() / 1000, false));
		} else if (sportItem.getStep() <= 0) {
			// Whole minutes by integer division, for example 150 s shows "2".
			this.distanceText.setText("" + (sportItem.getExerciseTime() / 60));
			this.distanceUnitText.setText(getString(R.string.minute));
		} else {
			this.distanceText.setText("" + sportItem.getStep());
			this.distanceUnitText.setText(getString(R.string.step));
		}

		recyclerView = (RecyclerView) detailPageView.findViewById(R.id.recyclerView1);
		mamboLayout = (LinearLayout) detailPageView.findViewById(R.id.llGotoMambo);
		mamboLayout.setVisibility(View.GONE);
		detailPageView.findViewById(R.id.goto_mambo).setVisibility(View.GONE);
		detailPageView.findViewById(R.id.goto_mambo).setOnClickListener(null);
		// Three columns; the row ids below are what setStatValue and findStatItem match on.
		FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3);
		recyclerView.setLayoutManager(manager);
		statItems = new ArrayList<StatItem>();
		statAdapter = new SportItemAdapter(statItems);
		recyclerView.setAdapter(statAdapter);
		// The ids are 1 average pace, 2 average speed, 3 average heart rate, 4 total time, 5
		// interval time, 6 interval percentage, 7 steps, 8 step rate and 9 calories. Ids 1, 7 and
		// 8 are left out when cycling.
		if (!isCycling) {
			statItems.add(new StatItem(1, getString(R.string.avg_pace), "--", getString(R.string.unit_minute_km, UnitUtil.getInstance().getUnit(1).trim()))); //平均配速
		}
		statItems.add(new StatItem(2, getString(R.string.avg_speed), "--", getString(R.string.unit_km_hour, UnitUtil.getInstance().getUnit(1).trim()))); //平均速度
		statItems.add(new StatItem(3, getString(R.string.avg_heart), "--", getString(R.string.heartrate_unit)));
		statItems.add(new StatItem(4, getString(R.string.sum_sport_time), "--", getString(R.string.hour_minute_second)));
		// The saved interval decides the title of rows 5 and 6, and whether row 5 carries the note
		// icon and the tips dialog.
		MAFCustomInterval interval = MafIntervalStore.getInstance().loadInterval(mContext);
		String intervalTitle = getString(R.string.interval_sum_time);
		StatItem item = new StatItem(5, intervalTitle, "--", getString(R.string.register_mim));
		item.setIconRes(R.mipmap.ic_sport_notes_s);
		item.setClickListener(noteClickListener);
		// Interval types 2 and 1 each get their own title, and the icon and click listener are
		// removed. Any other type, or no saved interval, keeps the defaults set above.
		if (interval != null) {
			if (2 == interval.getType()) {
				intervalTitle = getString(R.string.custom_heart_time);
				item.setIconRes(0);
				item.setClickListener(null);
			} else if (1 == interval.getType()) {
				intervalTitle = getString(R.string.aerobic_time);
				item.setIconRes(0);
				item.setClickListener(null);
			}
		}
		item.setTitle(intervalTitle);
		statItems.add(item);
		// Built from intervalTitle after the branch above, so row 6's title always matches row
		// 5's.
		statItems.add(new StatItem(6, intervalTitle + getString(R.string.percent), "--", getString(R.string.sport_percentage)));
		if (!isCycling) {
			statItems.add(new StatItem(7, getString(R.string.step_item), "--", getString(R.string.step))); //步数
			statItems.add(new StatItem(8, getString(R.string.main_sport_small_unit), "--", getString(R.string.steprate_unit))); //平均步频
		}
		statItems.add(new StatItem(9, getString(R.string.calories_item), "--", getString(R.string.calories_unit)));
		// Types 1, 2, 3 and 15 have icons. Any other type hides the icon and shows the name from
		// SportTypeNames instead.
		if (sportItem.getExerciseType() == 1) {
			sportTypeIcon.setImageResource(R.mipmap.ic_running_s);
		} else if (sportItem.getExerciseType() == 2) {
			sportTypeIcon.setImageResource(R.mipmap.ic_walking_s);
		} else if (sportItem.getExerciseType() == 3) {
			sportTypeIcon.setImageResource(R.mipmap.ic_riding_s);
		} else if (sportItem.getExerciseType() == 15) {
			sportTypeIcon.setImageResource(R.mipmap.ic_indoorrun);
		} else {
			sportTypeIcon.setVisibility(View.GONE);
			sportTypeText.setVisibility(View.VISIBLE);
			sportTypeText.setText(getSportTypeName(sportItem.getExerciseType()));
		}
		// Has no effect when cycling, because row 7 is not in the list then.
		if (sportItem.getStep() > 0) {
			setStatValue(7, "" + sportItem.getStep());
		}
		// Example: if convertDistance returns 5000 and the time is 1500 s, then 5000 × 3.6 / 1500
		// gives about 12.0. Adding 0.005 and truncating to two places gives 12.00, which prints as
		// "12.0", and setStatValue trims that to "12".
		if (sportItem.getDistance() > 10 && sportItem.getExerciseTime() > 0) {
			// 速度=距离/时间
			final double avgSpeedKM = UnitUtil.convertDistance(sportItem.getDistance()) * (double) 3.6f;
			final double speedKMS = avgSpeedKM / sportItem.getExerciseTime();
			// Adding 0.005 before rounding DOWN approximates rounding half up to two decimal
			// places.
			BigDecimal decimal = new BigDecimal(speedKMS + 0.005f).setScale(2, RoundingMode.DOWN);
			double d = decimal.doubleValue();
			setStatValue(2, "" + d);
		}
		statAdapter.notifyDataSetChanged();
	}

	/**
	 * Used for the header title, the type label on the grid and the share card.
	 */
	public String getSportTypeName(int exerciseType) {
		return SportTypeNames.getName(mContext, exerciseType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.detailPage.resetMapView();
        // Starts the page timer and the timer for the current tab. onPause pauses them and
        // onDestroy ends them, and both use the same event names.
        LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_detailtpage_time", System.currentTimeMillis());
        switch (pageToTab(currentTab)) {
            case 0:
                LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                break;
            case 1:
                LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                break;
            case 2:
                LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                break;
            case 3:
                LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
                break;
            default:
                break;
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		if (detailPage != null && detailPage.getMapView() != null) {
			detailPage.getMapView().onSaveState(outState);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (detailPage != null && detailPage.getMapView() != null) {
			detailPage.getMapView().onSaveState(outState);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the map view, then pauses the page timer and the current tab's timer.
		if (detailPage.getMapView() != null) {
			detailPage.getMapView().onPause();
		}
        LogicServices.getInstance().getStatisticsManager().addPauseTime("exercise_detailtpage_time", System.currentTimeMillis());
        switch (pageToTab(currentTab)) {
            case 0:
                LogicServices.getInstance().getStatisticsManager().addPauseTime("exercise_chart_tab_time", System.currentTimeMillis());
                break;
            case 1:
                LogicServices.getInstance().getStatisticsManager().addPauseTime("exercise_detail_tab_time", System.currentTimeMillis());
                break;
            case 2:
                LogicServices.getInstance().getStatisticsManager().addPauseTime("exercise_pace_tab_time", System.currentTimeMillis());
                break;
            case 3:
                LogicServices.getInstance().getStatisticsManager().addPauseTime("exercise_trail_tab_time", System.currentTimeMillis());
                break;
            default:
                break;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the observers added in loadHeartRateData. The track-mode removal runs even when
		// none was registered.
		LogicServices.getInstance().getHeartRateManager().removeSportHeartRateAnalysisObserver(this);
		unregisterTrackModeObserver();
		if (detailPage != null && detailPage.getMapView() != null) {
			detailPage.getMapView().onDestroy();
		}
        // The page event ends here without a timestamp, while each tab event passes the current
        // time.
        LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_detailtpage_time");
        switch (pageToTab(currentTab)) {
            case 0:
                LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
                break;
            case 1:
                LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
                break;
            case 2:
                LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
                break;
            case 3:
                LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
                break;
            default:
                break;
        }
	}
	/**
	 * 根据运动详情更新图表数据
	 *
	 * @param sportDetail
	 */
	private void updateSportDetails(SportItem sportDetail) {
		if (sportDetail == null)
			return;
		// updateSportDetails fills the header, chart and grid from the item. Distance, pace and
		// calories are read from the sportItem field rather than the parameter, which is the same
		// object in the only call shown.
		setHeader_Title(getSportTypeName(sportDetail.getExerciseType()));
		this.chartPage.setSportItem(sportDetail);
		// The start time is shown as a smart date plus a time, both on the grid and on the detail
		// page.
		Date date = DateUtils2.parseDate(sportDetail.getStartTime());
		SimpleDateFormat format = DateUtils2.getTimeFormat();
		String strDate = DateUtils.formatSmartDate(date);
		String strTime = format.format(date);
		dateText.setText(strDate + " " + strTime);
		detailPage.setDateTime(strDate, strTime);
		// 平均配速
		if (sportItem.getDistance() > 10) {
			// Example: 1500 s over a converted distance of 5000 gives pace = 1,500,000 / 5000 =
			// 300. Cycling formats this as a speed, and other types format it as a pace.
			double paceMs = (sportItem.getExerciseTime()) * 1000;
			pace = (int) (paceMs / (UnitUtil.convertDistance(sportItem.getDistance()))); //id 1
		}
		if (pace > 0) {
            if (isCycling) {
                setStatValue(1, TrackUtils.formatSpeed(pace));
            } else {
                setStatValue(1, TrackUtils.formatPace(pace));
            }
			detailPage.setPace(pace);
		} else {
			setStatValue(1, "--");
		}
		// 运动时间 id 4
		long exerciseTime = sportDetail.getExerciseTime() * 1000;
		String runTime = timeFormat.format(exerciseTime);
		if (exerciseTime > 0) {
			detailPage.setExerciseTime(runTime);
			setStatValue(4, runTime);
		} else {
			detailPage.setExerciseTime("--");
			setStatValue(4, "--");
		}
		// 平均心率 心率
		if (sportDetail.getAvgHeartRate() != null && sportDetail.getAvgHeartRate() > 0) {
			setStatValue(3, sportDetail.getAvgHeartRate() + "");
		} else {
			setStatValue(3, "--");
		}
		// 平均步频
		int avgStepRate = SportItemManager.formatAvgStepRate(sportDetail.getExerciseTime(), sportDetail.getStep());
		// A computed rate of 0 shows "--"; row 8 does not exist when cycling.
		if (avgStepRate == 0) {
			setStatValue(8, "--");
		} else {
			setStatValue(8, avgStepRate + "");
		}
		// 消耗卡路里
		if (hasCalories()) {
			detailPage.setCalories(StringUtil.formatDecimalOnePlace(sportDetail.getCalories()));
			setStatValue(9, StringUtil.formatDecimalOnePlace(sportDetail.getCalories()));
		} else {
			detailPage.setCalories("--");
			setStatValue(9, "--");
		}
		if (sportDetail.getStep() != 0 && sportDetail.getCalories() != null && sportDetail.getCalories() != 0) {
			int avgHeart = NumberUtils.unboxInteger(sportDetail.getAvgHeartRate());

		}
		// The grid is refreshed once after all the values are set.
		statAdapter.notifyDataSetChanged();
	}

	private boolean hasCalories() {
		// True only when sportItem is present and its calories are neither null nor exactly 0.
		return sportItem != null && sportItem.getCalories() != null && sportItem.getCalories() != 0.0F;
	}

	public void setChartPage(int scrollY) {
		// Passes the value straight to chartPage.setSportType.
		this.chartPage.setSportType(scrollY);
	}

	/**
	 * Attached only to row 5, and only when no interval of type 1 or 2 is saved. It logs the tap
	 * and shows the heart-rate tips dialog.
	 */
	public View.OnClickListener noteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			addEventReport("exercise_detailtap_zones_entrance_click");
			DialogConfig dialogConfig = new DialogConfig.Builder(mContext)
					.setTitle(getStringById(R.string.interval_sum_time)).setMessage((CharSequence) getString(R.string.heart_tips)).setConfirmText(getStringById(R.string.common_submit)).build();
			DialogHelper.getInstance().showDialog(dialogConfig);
		}
	};

	@Override
	public void onResult(RunCalories calories) {
		this.chartPage.updateCalorie(calories);
	}

	private boolean initialized = true;
	/**
	 * Serves the prebuilt pageViews instead of creating views, so position N always maps to the
	 * same object.
	 */
	private PagerAdapter pagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view itself is returned as the page key, which is why isViewFromObject compares
			// by identity.
			container.addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			if (arg0 == arg1) {
				return true;
			} else {
				return false;
			}
		}


	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int page) {
			// Colors are indexed by page position, the same order as pageViews.
			updateTabColors(page);

			// The timer of the tab being left is ended before currentTab changes, then the timer
			// of the new tab begins.
			switch (pageToTab(currentTab)) {
				case 0:
					LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
					break;
				case 1:
					LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
					break;
				case 2:
					LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
					break;
				case 3:
					LogicServices.getInstance().getStatisticsManager().addEndTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
					break;
				default:
					break;
			}

			currentTab = page;
			// The detail page receives the tab index, not the page position.
			detailPage.setCurrentTab(pageToTab(currentTab));
			switch (pageToTab(currentTab)) {
				case 0:
					LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_chart_tab_time", System.currentTimeMillis());
					break;
				case 1:
					LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_detail_tab_time", System.currentTimeMillis());
					break;
				case 2:
					LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_pace_tab_time", System.currentTimeMillis());
					break;
				case 3:
					LogicServices.getInstance().getStatisticsManager().addBeginTimeEvent("exercise_trail_tab_time", System.currentTimeMillis());
					break;
				default:
					break;
			}
		}

		@Override
		public void onPageScrolled(int page, float percent, int arg2) {
			// Moves the tab indicator smoothly as the pages are swiped.
			tabView.setScrollPosition(page, percent);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	public void selectTab(int tabIndex) {
		// Takes a tab index, for example tab 0 (chart) moves to page 1.
		int pageIndex = tabToPageIndex(tabIndex);
		viewPager.setCurrentItem(pageIndex);
	}

	@Override
	public void onClick(View v) {
		// layout_right is the header's share button. The tab views map to tab indices 0 chart, 1
		// detail, 2 speed and 3 map.
		switch (v.getId()) {
			case R.id.layout_right:
				this.share();
				break;
			case R.id.tvTabChart:
				addEventReport("exercise_chart_tab_click");
				selectTab(0);
				break;
			case R.id.tvTabDetail:
				addEventReport("exercise_detail_tab_click");
				selectTab(1);
				break;
			case R.id.tvTabMap:
				addEventReport("exercise_trail_tab_click");
				selectTab(3);
				break;
			case R.id.tvTabSpeed:
                addEventReport("exercise_pace_tab_click");
				selectTab(2);
				break;
		}
	}

	public void showTraceHelp() {
		// Shows the help dialog using the saleType found by loadDevice, which may be null.
		LogicServices.getInstance().getHomeNotificationManager().showTraceHelpDialog(this, saleType);
	}

	@Override
	public void onCancel() {
		super.onCancel();
		// Hides the share image when the share is canceled.
		this.detailPage.hideShareImage();
	}

	/**
	 * 分享
	 */
	private void share() {
		addEventReport("exercise_share_entrance_click");
		// Chooses the title and the view to capture from the current tab. A page that pageToTab
		// does not map matches no case, so shareView keeps its previous value, and if it was never
		// set the method returns.
		switch (pageToTab(viewPager.getCurrentItem())) {
			case 0:
				shareTitle = getString(R.string.sport_heartRate);
				shareView = chartPage.getChartWrapper();
				break;
			case 1:
				shareTitle = getString(R.string.sport_detais);
				shareView = this.detailContentLayout;
				break;
			case 2:
				shareTitle = getString(R.string.sport_speed);
				shareView = this.detailPage.getSpeedDetailView();
				break;
			case 3:
				shareTitle = getString(R.string.sport_track);
				shareView = this.detailPage.getMapLayoutView();
				break;
		}
		if (shareView == null)
			return;
		// Tags the share transaction as EXERCISE before the sharing flow starts.
		ShareManager.setTransaction("EXERCISE");
		// The map tab asks the detail page for a snapshot, and the other tabs build the card
		// directly.
		if (pageToTab(viewPager.getCurrentItem()) == 3) {
			this.detailPage.requestSnapshot();
		} else {
			this.shareSportCard();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Dismisses the share image after the normal back handling has run.
		this.detailPage.dismissShareImage();
	}

	/**
	 * Makes the in-progress GPS callback in onSportItemSelected release the map only on its first
	 * update.
	 */
	private boolean firstTrackPending = true;

	@Override
	public void onRunDataChanged(@Nullable RunState stat, @Nullable List<GPSDetail> points) {
		// A full reload: the map is released, then the detail page and the chart both get the new
		// state and points.
		detailPage.releaseMap();
		detailPage.onRunDataLoaded(stat, points);
		chartPage.onRunDataChanged(stat, points);
	}

	public boolean canShowTrack() {
		// Needs the speed and map pages, a data type other than 3, and a distance that is not
		// negative.
		return supportsHeartRate && sportItem.getDataType() != 3 && sportItem.getDistance() >= 0;
	}

	@Override
	public void onLoadError(String errorCode, int msgCode) {
		this.detailPage.showLoadError(errorCode, msgCode);
	}

	@Override
	public void onSyncSportHeartRateAnalysisSuccess(int cached, int taskCount) {
		// Requests this item's analysis again only when the sync ran at least one task, the chart
		// has no analysis yet, and the track cannot be shown.
		if (taskCount <= 0)
			return;
		if (chartPage.isAnalysisReady() || canShowTrack())
			return;
		LogicServices.getInstance().getHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), sportItem);
	}

	@Override
	public void onSyncSportHeartRateAnalysisFail(int cached, String errorCode) {

	}

	@Override
	public void onSyncHeartRateAnalysisSuccess(int cached, int taskCount) {

	}

	@Override
	public void onSyncHeartRateAnalysisFail(int cached, String errorCode) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onAnalysisSucceed(String sportId, String startTime, SportHeartRateAnalysis data) {
		// Results are for any workout, so they are matched to this item by id first, then by start
		// time.
		if (sportItem == null)
			return;
		if (!TextUtils.isEmpty(sportId) && sportItem.getId().equals(sportId)) {
			applyHeartRateAnalysis(false, data);
			return;
		}
		if (!TextUtils.isEmpty(startTime) && sportItem.getStartTime().equals(startTime)) {
			applyHeartRateAnalysis(false, data);
		}
	}

	private void applyHeartRateAnalysis(boolean isLoadHeartRate, SportHeartRateAnalysis data) {
		// The same data goes to the detail page filter and to the chart, with the load flag passed
		// through.
		detailPage.applyFilter(isLoadHeartRate, data.getHeartRateArray());
		this.chartPage.updateHeartRate(isLoadHeartRate, data);
		// Only when the item has no average of its own. Example: samples [0, 120, 130, 0] give
		// count 2 and total 250, so row 3 shows 125; zero samples are skipped and the division is
		// integer.
		if (NumberUtils.unboxInteger(sportItem.getAvgHeartRate()) == 0) {
			int[] array = data.getHeartRateArray();
			int count = 0;
			int total = 0;
			for (int i = 0; i < array.length; i++) {
				if (array[i] > 0) {
					count++;
					total += array[i];
				}
			}
			if (count > 0 && total > 0) {
				setStatValue(3, String.valueOf(total / count));
			}
		}
		this.notifyStatChanged();
	}

	private void updateChartPage(int heartType) {
		chartPage.setHeartType(heartType);
	}


	@Override
	public void onAnalysisFailed(int heartType, String sportId, String startTime) {
		if (sportItem == null)
			return;
		if (!TextUtils.isEmpty(sportId) && sportItem.getId().equals(sportId)) {
			updateChartPage(heartType);
			return;
		}
		if (!TextUtils.isEmpty(startTime) && sportItem.getStartTime().equals(startTime)) {
			updateChartPage(heartType);
		}
	}

	@Override
	public void onSportItemSelected(int dataType, int status, SportItem sportDetail) {
		// GPS数据接收完成或接收中时重新加载轨迹
		if (dataType == 8) {
			if (status == 2) {
				PLogUtil.f("运动数据", "接受到GPS数据完成");

				trackManager.getLsa6TraceData(sportItem, this);
			} else if (status == 1) {
				PLogUtil.f("运动数据", "接受到GPS数据中...");
				// The partial-data callback releases the map once and then refreshes it on each
				// update; its load errors are ignored.
				trackManager.getLsa6TraceData(sportItem, new TraceDataCallback() {
					@Override
					public void onRunDataChanged(@Nullable RunState stat, @Nullable List<GPSDetail> points) {
						if (firstTrackPending) {
							firstTrackPending = false;
							detailPage.releaseMap();
						}
						detailPage.onRunDataRefreshed(stat, points);
					}

					@Override
					public void onLoadError(String errorCode, int msgCode) {

					}
				});
			}
		}
	}

	public void notifyStatChanged() {
		statAdapter.notifyDataSetChanged();
	}

	/**
	 * Only the first row with a matching id is changed. Ids that are not in the list are ignored,
	 * such as 1, 7 and 8 when cycling, and so is a null value. The caller must call
	 * notifyStatChanged or notifyDataSetChanged to redraw.
	 */
	public void setStatValue(int id, String value) {
		if (statItems == null || value == null)
			return;
		// A trailing ".0" is trimmed, so "12.0" becomes "12", while ".0" on its own is kept
		// because its length is only 2.
		if (value.endsWith(".0") && value.length() > 2) {
			value = value.substring(0, value.length() - 2);
		}
		for (int i = 0; i < statItems.size(); i++) {
			if (statItems.get(i).getId() == id) {
				statItems.get(i).setValue(value);
				break;
			}
		}
	}

	/**
	 * Same lookup as setStatValue, applied to the title; a null title is ignored.
	 */
	public void setStatTitle(int id, String title) {
		if (statItems == null || title == null)
			return;
		for (int i = 0; i < statItems.size(); i++) {
			if (statItems.get(i).getId() == id) {
				statItems.get(i).setTitle(title);
				break;
			}
		}
	}

	/**
	 * Same lookup; a null listener clears the click handling when the row is bound.
	 */
	public void setStatClickListener(int id, View.OnClickListener listener) {
		if (statItems == null)
			return;
		for (int i = 0; i < statItems.size(); i++) {
			if (statItems.get(i).getId() == id) {
				statItems.get(i).setClickListener(listener);
				break;
			}
		}
	}

	/**
	 * Same lookup; an icon of 0 or less makes the adapter remove the title drawable.
	 */
	public void setStatIcon(int id, int iconRes) {
		if (statItems == null)
			return;
		for (int i = 0; i < statItems.size(); i++) {
			if (statItems.get(i).getId() == id) {
				statItems.get(i).setIconRes(iconRes);
				break;
			}
		}
	}

	/**
	 * 控制标签颜色改变
	 *
	 * @param page
	 */
	private void updateTabColors(int page) {
		// The array is in page order (detail, chart, speed, map), so index i is colored white
		// exactly when i equals the selected page.
		TextView[] tabs;

		if (supportsHeartRate)
			tabs = new TextView[]{detailTab, chartTab, speedTab, mapTab}; // 改变颜色
		else
			tabs = new TextView[]{detailTab, chartTab};

		for (int i = 0; i < tabs.length; i++) {
			if (i == page) {
				tabs[i].setTextColor(getResources().getColor(R.color.white));
			} else {
				tabs[i].setTextColor(getResources().getColor(
						R.color.sport_tab_normal_color));
			}
		}
	}

	/**
	 * Tab页计算对应的ViewPage页索引
	 */
	private int tabToPageIndex(int tab) {
		if (supportsHeartRate) {
			switch (tab) {
				case 0:
					return 1;//chartTab
				case 1:
					return 0;//detailTab
				case 2:
					return 2;//speedtab
				case 3:
					return 3;//maptab
			}
		} else {
			switch (tab) {
				case 0:
					return 1;//chartTab
				case 1:
					return 0;//detailTab
			}
		}
		return 0;
	}

	/**
	 * 页索引转成Tab页
	 */
	private int pageToTab(int page) {
		if (supportsHeartRate) {
			switch (page) {
				case 0:// detail
					return 1; // detail
				case 1:// chat
					return 0;
				case 2: // speed
					return 2;
				case 3: // map
					return 3;
			}
		} else {
			switch (page) {
				case 0:// detail
					return 1;
				case 1:// chat
					return 0;
			}
		}
		return -1;
	}

	@Override
	public void onComplete(Object response) {
		// Logs the share event before the base class handles the completed share.
		addEventReport("exercise_share_qq_click");
		super.onComplete(response);
	}

	private boolean isPhoneSport() {
		// Data types 1 and 7 count as phone-recorded.
		return sportItem.getDataType() == 1 || sportItem.getDataType() == 7;
	}

	private boolean checkSupportsHeartRate() {
		// Phone-recorded items and exercise type 15 get no speed or map pages. An empty device
		// model allows them, and otherwise they are allowed unless the model maps to
		// SaleType.MamboWatch.
		if (sportItem == null)
			return true;
		if (isPhoneSport())
			return false;
		if (sportItem.getExerciseType() == 15) {
			return false;
		}
		if (TextUtils.isEmpty(sportItem.getDeviceModel()))
			return true;
		SaleType saleType = DeviceUtils.getSaleType(sportItem.getDeviceModel(), "");
		return saleType != SaleType.MamboWatch;
	}

	private boolean isMamboWatch() {
		// Returns false for a null item or an empty model; otherwise it checks the model's sale
		// type.
		if (sportItem == null)
			return false;
		if (TextUtils.isEmpty(sportItem.getDeviceModel()))
			return false;
		SaleType saleType = DeviceUtils.getSaleType(sportItem.getDeviceModel(), "");
		return saleType == SaleType.MamboWatch;
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

	}

	/**
	 * 分享运动卡
	 */
	public void shareSportCard() {
		// Non-Chinese locales pass share type 2, and others pass 0. The non-Chinese branch in
		// generateShareImage shares through shareIntlBitmap and does not use the type.
		if (!CalroviaApplication.isChinese()) {
			generateShareImage(2);
			return;
		}
		generateShareImage(0);
	}

	public StatItem findStatItem(int id) {
		// Returns the grid's own StatItem object, so the share card shows the same values as the
		// grid. It returns null for an id that is not present.
		if (statItems != null) {
			for (int i = 0; i < statItems.size(); i++) {
				if (statItems.get(i).getId() == id) {
					return statItems.get(i);
				}
			}
		}
		return null;
	}

	public void generateShareImage(final int shareType) {
		DialogHelper.getInstance().showLoading(mContext);
		// The 100 ms delay lets the view to capture finish drawing; the runnable runs on the UI
		// thread through the ViewPager.
		viewPager.postDelayed(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				// Reads the shareView field chosen by share(). The local variable declared below
				// hides that field from then on.
				bitmap = BitmapUtil.captureViewCropped(shareView, 0, 0);
				Context context = shareView.getContext();
				View view = LayoutInflater.from(mContext).inflate(R.layout.share_content_sport, null);
				View sportView = view.findViewById(R.id.llSportDataItem);

				View shareContentView = view.findViewById(R.id.ll_share_content);
				// From here on, shareView means the card's ll_share container, which will show the
				// captured bitmap.
				View shareView = view.findViewById(R.id.ll_share);
				ImageView shareAvatarView = (ImageView) view.findViewById(R.id.fm_avatar_riv);
				TextView shareUserName = (TextView) view.findViewById(R.id.tvName);
				TextView shareSportType = (TextView) view.findViewById(R.id.tvSportType);
				TextView shareDeviceName = (TextView) view.findViewById(R.id.tvDeviceName);
				TextView shareDate = (TextView) view.findViewById(R.id.tvDate);
				TextView tvShareType = (TextView) view.findViewById(R.id.tvShareType);
				TextView tv_qrcode = (TextView) view.findViewById(R.id.tv_qrcode);
                ImageView iv_qrcode = (ImageView) view.findViewById(R.id.iv_qrcode);


				LinearLayout llShareSportContent = (LinearLayout) view.findViewById(R.id.llShareSportContent);

				// The detail tab hides the card's stat grid. On the map tab the grid is moved to
				// the end of its parent with a 20 dp top margin.
				if (pageToTab(viewPager.getCurrentItem()) == 1) {
					sportView.setVisibility(View.GONE);
				} else {
					if (pageToTab(viewPager.getCurrentItem()) == 3) {
						llShareSportContent.removeView(sportView);
						llShareSportContent.addView(sportView);
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sportView.getLayoutParams();
						params.setMargins(0, DensityUtil.dpToPxDefault(20.0F), 0, 0);
					}

					RecyclerView shareRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
					shareRecyclerView.addItemDecoration(new GridItemDecoration(ContextCompat.getColor(mContext, R.color.circle_fill_gray), DensityUtil.dpToPxDefault(1.0F)));
					FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 3);
					shareRecyclerView.setLayoutManager(manager);

					// A separate list made of the grid's own rows plus a new distance row with id
					// 10, in the order: distance, time, interval, pace or speed, heart rate,
					// calories.
					List<StatItem> statItems = new ArrayList<>();

					// Distance divided by 1000 before formatting, for example 5230 becomes 5.23.
					float share_distance = sportItem.getDistance() / 1000;
					statItems.add(new StatItem(10, getStringById(R.string.distance), UnitUtil.formatValue(1, share_distance, false), UnitUtil.getInstance().getUnit(1).trim()));

					addIfNotNull(statItems, findStatItem(4));
					addIfNotNull(statItems, findStatItem(5));
					// Speed (row 2) replaces pace on the speed tab or when cycling, where row 1
					// does not exist.
					if (pageToTab(viewPager.getCurrentItem()) != 2 && !isCycling) {
						addIfNotNull(statItems, findStatItem(1));
					} else {
						addIfNotNull(statItems, findStatItem(2));
					}
					addIfNotNull(statItems, findStatItem(3));
					addIfNotNull(statItems, findStatItem(9));
					SportItemAdapter shareAdapter = new SportItemAdapter(statItems, R.layout.layout_sport_share);

					shareAdapter.setHighlighted(true);
					shareRecyclerView.setAdapter(shareAdapter);
					// The card is never attached to a window, so the grid is measured and laid out
					// by hand before it is captured.
					shareRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
					shareRecyclerView.layout(0, 0, shareRecyclerView.getMeasuredWidth(), shareRecyclerView.getMeasuredHeight());
				}
				tvShareType.setText(shareTitle);
				User user = UserManager.getInstance().getUser(CalroviaApplication.getLoginUserId2());
				// Without an active device, the card links the shop URL with "none" and labels the
				// source as mobile. Otherwise it uses the device model and name.
				if (device == null) {
					int width = DisplayUtils.dpToPx(mContext, 100);
					int height = DisplayUtils.dpToPx(mContext, 100);
					iv_qrcode.setImageBitmap(DeviceBindUtils.createQrCodeWithoutMargin(WebUrls.mafSkipToShopUrl + "none", width, height));
					tv_qrcode.setText(getString(R.string.mambo_2_n, getStringById(R.string.calrovia_bracelet)));
					DisplayUtils.setCompoundDrawable(mContext, shareDeviceName, R.mipmap.icon_phone_gary);
					shareDeviceName.setText(R.string.mobile);
				} else {
					int width = DisplayUtils.dpToPx(mContext, 100);
					int height = DisplayUtils.dpToPx(mContext, 100);
					iv_qrcode.setImageBitmap(DeviceBindUtils.createQrCodeWithoutMargin(WebUrls.mafSkipToShopUrl + device.getModel(), width, height));
					tv_qrcode.setText(getString(R.string.mambo_2_n, device.getName()));
					DisplayUtils.setCompoundDrawable(mContext, shareDeviceName, R.mipmap.icon_wristbands_gary);
					shareDeviceName.setText(device.getName());
				}
				// The start time is shown on the card with a fixed yyyy/MM/dd HH:mm pattern.
				shareDate.setText(DateUtils2.formatDate(new SimpleDateFormat("yyyy/MM/dd HH:mm"), DateUtils2.parseDate(sportItem.getStartTime())));
				if (user  != null) {
					if (TextUtils.isEmpty(user.getHeadImg()))
						shareAvatarView.setImageResource(R.mipmap.img_head);
					else {
						String avatarUrl = TextFormatUtils.appendDefaultImageSize(user.getHeadImg());
						// The avatar loads synchronously so it is in place before the capture; a
						// null result falls back to the default head image.
						Bitmap headBitmap = ImageLoader.getInstance().loadImageSync(avatarUrl);
						if (headBitmap != null)
							shareAvatarView.setImageBitmap(headBitmap);
						else
							shareAvatarView.setImageResource(R.mipmap.img_head);
					}

					shareUserName.setText(user.getName());
				}
				// Types 1, 2 and 3 get fixed labels and backgrounds; any other type uses its name
				// with the run background.
				if (sportItem.getExerciseType() == 1) {
					shareSportType.setText(R.string.sporttype_run);
					shareSportType.setBackground(getResources().getDrawable(R.drawable.sport_type_run_bg));
				} else if (sportItem.getExerciseType() == 2) {
					shareSportType.setText(R.string.sporttype_walk);
					shareSportType.setBackground(getResources().getDrawable(R.drawable.sport_type_walk_bg));
				} else if (sportItem.getExerciseType() == 3) {
					shareSportType.setText(R.string.sporttype_bike);
					shareSportType.setBackground(getResources().getDrawable(R.drawable.sport_type_riding_bg));
				} else {
					shareSportType.setText(SportTypeNames.getName(mContext, sportItem.getExerciseType()));
					shareSportType.setBackground(getResources().getDrawable(R.drawable.sport_type_run_bg));
				}
				// The container takes the captured bitmap's height, with 10 dp side margins, and
				// shows the bitmap as its background.
				LinearLayout.LayoutParams shareVParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bitmap.getHeight());
				shareVParams.setMargins(DensityUtil.dpToPxDefault(10.0F), 0, DensityUtil.dpToPxDefault(10.0F), 0);
				shareView.setLayoutParams(shareVParams);
				shareView.setBackground(new BitmapDrawable(shareView.getContext().getResources(), bitmap));

				int screenWidth = DensityUtil.getScreenWidth(context);
				int screenHeight = DensityUtil.getScreenHeight(context);
				// The detached card is measured and laid out at the exact screen size, so
				// captureView has real bounds to draw.
				view.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.EXACTLY));
				view.layout(0, 0, screenWidth, screenHeight);

				try {
					// A null capture or any Throwable shows a share-failed toast. Every path
					// dismisses the loading dialog opened at the start.
					Bitmap shareBitmap = BitmapUtil.captureView(shareContentView);

					if (shareBitmap == null) {
						ToastUtils.showMessage(context, context.getResources().getString(R.string.share_failed));
						DialogHelper.getInstance().dismissLoading();
						return;
					}

					// Non-Chinese locales use the international share path; others wrap the bitmap
					// in JsUrlContent with this activity as listener.
					if (!CalroviaApplication.isChinese()) {
						ShareManager.shareIntlBitmap((Activity) mContext, shareBitmap);
					} else {
						JsUrlContent content = new JsUrlContent();
						content.setBitmap(shareBitmap);
						ShareManager.shareBitmap((Activity) mContext, shareType, content, SportItemDetailActivity.this);
					}
					DialogHelper.getInstance().dismissLoading();
				} catch (Throwable e) {
					DialogHelper.getInstance().dismissLoading();
					ToastUtils.showMessage(context, context.getResources().getString(R.string.share_failed));
				}
			}
		}, 100);
	}

	/**
	 * Skips rows findStatItem could not find, such as pace when cycling.
	 */
	private void addIfNotNull(List<StatItem> statItems, StatItem item) {
		if (item != null) {
			statItems.add(item);
		}
	}

	/**
	 * Binds StatItem rows for both the page grid and the share card; the layout and the highlight
	 * flag are the only differences.
	 */
	public class SportItemAdapter extends RecyclerView.Adapter {
		private List<StatItem> items;
		private int layoutRes;
		private boolean highlighted;

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindStatItem((StatViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createStatViewHolder(parent, viewType);
		}

		/**
		 * Uses the page grid's row layout; the two-argument constructor takes any row layout, as
		 * the share card does.
		 */
		public SportItemAdapter(List<StatItem> items) {
			this.items = items;

			this.layoutRes = R.layout.layout_sport_detail_item;
		}

		public void setHighlighted(boolean highlighted) {
			this.highlighted = highlighted;
		}

		public SportItemAdapter(List<StatItem> items, int layoutRes) {
			this.items = items;
			this.layoutRes = layoutRes;
		}

		public StatViewHolder createStatViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
			StatViewHolder dataViewHolder = new StatViewHolder(view);
			return dataViewHolder;
		}

		/**
		 * A null entry leaves the recycled holder unchanged.
		 */
		public void bindStatItem(StatViewHolder holder, int position) {
			if (items.get(position) == null)
				return;

			holder.titleText.setText(items.get(position).getTitle());
			holder.valueText.setText(items.get(position).getValue());
			holder.unitText.setText(items.get(position).getUnit());
			// A highlighted adapter shows unit text in white, and otherwise uses a fixed color
			// value.
			if (highlighted) {
				holder.unitText.setTextColor(getColorById(R.color.white));
			} else {
				holder.unitText.setTextColor(-7894373);
			}
			// Set on every bind so a recycled holder never keeps another row's listener; null
			// clears it.
			holder.itemView.setOnClickListener(items.get(position).getClickListener());
			// The else branch clears the drawable because holders are reused, and a row without an
			// icon could otherwise show a previous row's icon.
			if (items.get(position).getIconRes() > 0) {
				holder.titleText.setCompoundDrawablePadding(DensityUtil.dpToPxDefault(3.0F));
				DisplayUtils.setCompoundDrawableSized(mContext, holder.titleText, items.get(position).getIconRes(), DensityUtil.dpToPxDefault(13.0F));
			} else {
				holder.titleText.setCompoundDrawables(null, null, null, null);
			}
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		/**
		 * Holds the title, value and unit views of one row; its itemView field keeps the same view
		 * passed to the base class.
		 */
		class StatViewHolder extends RecyclerView.ViewHolder {
			private View itemView;
			public TextView titleText;
			public TextView valueText;
			public TextView unitText;

			public StatViewHolder(View itemView) {
				super(itemView);
				this.itemView = itemView;
				titleText = (TextView) itemView.findViewById(R.id.tvDetailItemTitle);
				valueText = (TextView) itemView.findViewById(R.id.tvDetailItemValue);
				unitText = (TextView) itemView.findViewById(R.id.tvDetailItemUnit);
			}
		}
	}

	@Override
	protected void setPageId() {
	}
}
