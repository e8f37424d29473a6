/*
 * Shows one recorded run on a Baidu map, using the timestamps, stats and comma-separated
 * coordinate strings passed in the launching Intent. onCreate sets up the map first and then
 * initView, because initView reads the extras and calls drawTrack, which draws on the map object.
 * drawTrack parses the coordinates into listTrackPoints, draws the line and the start and end
 * markers, then zooms to fit them. Marker taps toggle an info window for start or end, tracked by
 * two flags. Clicks toggle the detail panel, open the speed dialog, or pass the same extras on to
 * the share screen.
 */
package gz.calrovia.pedometer.ui.locationbaidu;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.ui.fragment.DateFormatUtil;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 运动轨迹 地图界面
 * 
 */
public class LocationHistroyActivity extends BaseActivity implements
		OnClickListener, OnMarkerClickListener {


	/**
	 * Filled once by drawTrack from the parallel latitude and longitude strings; index 0 is the
	 * start and the last index is the end.
	 */
	private ArrayList<LatLng> listTrackPoints;// 轨迹坐标点集合

	private ImageView ivBack, ivShow;// 轨迹地图 返回Button
	private Button btnInfo;// 速度说明Button
	private LinearLayout layoutTitle;// 轨迹地图 顶部信息组件


	/**
	 * Set when the start info window is showing; showing the end window clears it, because only
	 * one info window is shown at a time.
	 */
	private boolean bStartInfo;// 出发点info
	private boolean bEndInfo;// 终点info

	private TextView txtRadius;// 定位半径
	private TextView txtTime;// 用时
	private TextView txtCal;// 卡路里
	private TextView txtDistance;// 距离
	private TextView txtSpeed;// 速度
	private TextView txtDate;// 日期
	private TextView txtTime1;// 开始时间

	private String startDate;// 轨迹开始时间
	private String endDate;// 轨迹结束时间
	private String spanTime;// 用时
	private String speed;// 平均速度
	/**
	 * Kept as the raw comma-separated string so it can be passed unchanged to the share screen.
	 */
	private String latitude;// 轨迹 纬度点集合
	private String longitude;// 轨迹 经度点集合
	private String titleSource;// 运动结束跳转时用来判断是否为运动结束
	/**
	 * Holds " HH:mm" (with the leading space) cut from startDate, and is shown in the start
	 * marker's info window.
	 */
	private String strStartTime1;
	private String strEndTime1;
	private double calorie, distance;// 卡路里，距离
	PopupWindow speedDialog;

	private LinearLayout linMovingShow;
	private LinearLayout linMovingTrackActivity;
	private RelativeLayout relMovingDetailCsdLayout;

	/**
	 * Mirrors whether the detail panel is visible; drawTrack starts it as false and the
	 * moving_layout_show click flips it.
	 */
	private boolean VALUE_LAYOUT_SHOW;// 轨迹地图上部详细信息显示false: 隐藏 ，true:显示

	private LinearLayout headerRightLayout;// 运动结束轨迹地图时右上角分享按钮
	private RelativeLayout headerLeftLayout;// 运动结束轨迹地图时左上角 标题
	// 地图基本设置
	private MapView aMapView;// 地图View
	private BaiduMap aMap;// 地图对象
	private InfoWindow infoWindow;
	private LinearLayout linMovingDetailLayout;
	private Button btnStart;// 开始运动
	private Button btnStop;// 运动结束
	private Button btnPause;// 运动暂停
	private ImageView imgLogo;// LOGO
	/**
	 * When true, the map was opened after a run ended rather than from the history list; onClick
	 * and onKeyDown both finish in either case.
	 */
	boolean challengeMode = false;// 是否由运动结束跳转而来


	@Override
	protected void onDestroy() {
		// Location display is switched off before the MapView is destroyed, and the view reference
		// is then dropped.
		aMap.setMyLocationEnabled(false);
		aMapView.onDestroy();
		aMapView = null;
		super.onDestroy();

	}

	private Intent intent;


	/**
	 * Needs initMap to have run first, since drawTrack uses aMap. startDate and endDate must be
	 * non-null and contain a space, or the substring calls throw.
	 */
	private void initView() {
		intent = getIntent();
		linMovingDetailLayout = (LinearLayout) findViewById(R.id.moving_detail_layout);
		headerRightLayout = (LinearLayout) findViewById(R.id.header_layout_right);
		headerLeftLayout = (RelativeLayout) findViewById(R.id.header_layout_left);
		layoutTitle = (LinearLayout) findViewById(R.id.track_title_layout);
		linMovingShow = (LinearLayout) findViewById(R.id.moving_layout_show);
		linMovingTrackActivity = (LinearLayout) findViewById(R.id.moving_track_activity);
		relMovingDetailCsdLayout=(RelativeLayout) findViewById(R.id.moving_detail_csd_layout);

		headerLeftLayout.setOnClickListener(this);
		headerRightLayout.setOnClickListener(this);
		linMovingShow.setOnClickListener(this);

		btnStart = (Button) findViewById(R.id.moving_bt_start);
		btnStop = (Button) findViewById(R.id.moving_bt_stop);
		btnPause = (Button) findViewById(R.id.moving_bt_pause);
		btnInfo = (Button) findViewById(R.id.moving_bt_info);

		txtRadius = (TextView) findViewById(R.id.moving_tv_radius);
		txtTime = (TextView) findViewById(R.id.moving_tv_time);
		txtCal = (TextView) findViewById(R.id.moving_tv_cal);
		txtSpeed=(TextView) findViewById(R.id.moving_tv_speed);
		txtDistance = (TextView) findViewById(R.id.moving_tv_distance);

		txtDate = (TextView) findViewById(R.id.track_title_date);
		txtTime1 = (TextView) findViewById(R.id.track_title_time);

		ivShow= (ImageView) findViewById(R.id.moving_iv_show);
		ivBack = (ImageView) findViewById(R.id.track_bt_back);
		ivBack.setOnClickListener(this);
		btnInfo.setOnClickListener(this);

		// 隐藏不相关组件
		txtRadius.setVisibility(View.GONE);
		btnStart.setVisibility(View.GONE);
		btnStop.setVisibility(View.GONE);
		btnPause.setVisibility(View.GONE);
		// 增加位置点到list 绘制轨迹
		listTrackPoints = new ArrayList<LatLng>();

		startDate = intent.getStringExtra("start");
		endDate = intent.getStringExtra("end");
		spanTime = intent.getStringExtra("time");
		speed = intent.getStringExtra("speed");
		longitude = intent.getStringExtra("longitude");
		latitude = intent.getStringExtra("latitude");
		calorie = intent.getDoubleExtra("calorie", 0);
		distance = intent.getDoubleExtra("distance", 0);
		titleSource = intent.getStringExtra("title");

		// Takes the text from the first space onward and keeps six characters, so a "date
		// HH:mm:ss" value becomes " HH:mm".
		strStartTime1=startDate.substring(startDate.indexOf(" "));
		strStartTime1=strStartTime1.substring(0,6);
		strEndTime1=endDate.substring(endDate.indexOf(" "));
		strEndTime1=strEndTime1.substring(0,6);

		// 运动结束跳转时设置title按钮 并隐藏top组件
		if (null != titleSource && titleSource.equals("运动结束")) {
			challengeMode = true;
			setRightImage(R.drawable.icon_challenge_share);
			setRightText("完成");
			setRightListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			setTitle(titleSource);
			setBarColorPure(0);
			layoutTitle.setVisibility(View.GONE);
		}

		txtTime.setText(DateFormatUtil.formatTime(spanTime));

		txtCal.setText("" + calorie);
		txtSpeed.setText(speed);
		txtDistance.setText("" + distance);

		// The fixed offsets expect a yyyy-MM-dd HH:mm... layout: characters 5–9 are "MM-dd", which
		// becomes "MM月dd日", and characters 11–15 are "HH:mm".
		txtDate.setText(startDate.substring(5, 10).replace("-", "月") + "日");
		txtTime1.setText(startDate.substring(11, 16));

		// 绘制运动轨迹
		drawTrack(latitude, longitude);

		//LOGO
		imgLogo = (ImageView) findViewById(R.id.iv_icon_logo);
		imgLogo.setVisibility(View.VISIBLE);

	}

	/**
	 * The saved state is accepted but not used; rotate and overlook gestures are turned off so the
	 * track stays flat and north-up.
	 */
	private void initMap(Bundle savedInstanceState) {
		// 获取地图控件引用
		aMapView = (MapView)  findViewById(R.id.moving_mapView);
		aMapView.showZoomControls(false);
		aMap = aMapView.getMap();
		aMap.setMyLocationEnabled(true);
		aMap.setOnMarkerClickListener(LocationHistroyActivity.this);
		UiSettings uiSettings = aMap.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);

	}

	/**
	 * isMarker true builds the start window, whose title keeps the layout's own text and hides the
	 * distance line. false builds the end window with the end time and the distance. Each call
	 * replaces the info window field and shows it.
	 */
	private void showInfowind(LatLng target, boolean isMarker) {
		View infoWindow = LayoutInflater.from(this).inflate(
				R.layout.track_marker_infowindow, null);
		TextView text = (TextView) infoWindow
				.findViewById(R.id.mark_info_tv_title);
		TextView tv_time = (TextView) infoWindow
				.findViewById(R.id.mark_info_tv_time);
		TextView tv_dis = (TextView) infoWindow
				.findViewById(R.id.mark_info_tv_dis);
		this.infoWindow = new InfoWindow(infoWindow, target, 250);

		if (isMarker) {
			String str = "时间：" + strStartTime1;
			tv_time.setText(str);
			tv_dis.setVisibility(View.GONE);

		} else {
			String str = "时间：" + strEndTime1;
			String strDis = "距离：" + distance + "公里";
			text.setText("终点");
			tv_time.setText(str);
			tv_dis.setText(strDis);
			tv_dis.setVisibility(View.VISIBLE);

		}
		aMap.showInfoWindow(this.infoWindow);// 显示信息窗口

	}

	/*地图上绘制轨迹及起点、终点marker
	 */
	private void drawTrack(String lat, String lng) {

		// Both strings are split on commas, and the loop runs once for each latitude, so the
		// longitude list must have at least as many entries. There must be at least one parsable
		// pair, or the marker code's get(0) throws.
		String[] splitLat = lat.split(",");
		List<String> listLat = new ArrayList<String>();
		Collections.addAll(listLat, splitLat);
		String[] splitLon = lng.split(",");
		List<String> listLon = new ArrayList<String>();
		Collections.addAll(listLon, splitLon);

		for (int i = 0; i < listLat.size(); i++) {
			listTrackPoints.add(new LatLng(Double.parseDouble(listLat.get(i)),
					Double.parseDouble(listLon.get(i))));
		}

		aMap.addOverlay(new PolylineOptions().color(Color.rgb(0x00, 0x89, 0xd8))
				.width(10).points(listTrackPoints));

		//添加起点
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_track_start);
		// The titles "start" and "end" are how onMarkerClick tells the two markers apart.
		MarkerOptions markerOption = new MarkerOptions()
		.position(listTrackPoints.get(0)).icon(bitmap).title("start");

		aMap.addOverlay(markerOption);

		// 添加终点
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_track_end);
		markerOption = new MarkerOptions()
		.position(listTrackPoints.get(listTrackPoints.size() - 1))
		.icon(bitmap).title("end");
		aMap.addOverlay(markerOption);


		// 缩放地图到轨迹范围
		zoomToTrack(listTrackPoints);

		// 折叠详细信息
		relMovingDetailCsdLayout.setVisibility(View.GONE);
		ivShow.setImageResource(R.drawable.icon_track_spread);
		VALUE_LAYOUT_SHOW=false;

	}

	/*速度说明对话框
	 */
	private void showSpeedDialog() {

		// Any dialog already showing is dismissed first, so that two overlapping popups never
		// stack up.
		if (speedDialog != null && speedDialog.isShowing()) {

			speedDialog.dismiss();
			speedDialog = null;
		}

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_moving_speed, null);
		Button btnSpeed = (Button) view.findViewById(R.id.speed_info);
		LinearLayout linSpeed=(LinearLayout) view.findViewById(R.id.dialog_speed_lin);

		//点击关闭对话框
		btnSpeed.setOnClickListener(this);
		linSpeed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				speedDialog.dismiss();
			}
		});

		if (null != view) {
			// A full-screen, focusable popup centred on the activity root; the transparent
			// background lets the layout beneath show through.
			speedDialog = new PopupWindow(view,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
			speedDialog.setTouchable(true);
			speedDialog.setBackgroundDrawable(new ColorDrawable(0x00000000));
			speedDialog.showAtLocation(linMovingTrackActivity, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * Builds a bounding box from the track as [maxLat, minLat, maxLng, minLng], centres the map on
	 * its midpoint, and picks a zoom from the NE–SW diagonal. Needs a non-empty list.
	 */
	public void zoomToTrack(ArrayList<LatLng> track) {

		// 起点
		LatLng start = track.get(0);
		// Seeded from the first point, so a single-point track gives a zero diagonal and zoom 18.
		double[] range = new double[] { start.latitude, start.latitude,
				start.longitude, start.longitude };

		// traverse all points of track
		for (int i = 1; i < track.size(); i++) {
			LatLng point = track.get(i);
			// 纬度，最大值
			if (range[0] < point.latitude) {
				range[0] = point.latitude;
			}
			// 纬度，最小值
			if (range[1] > point.latitude) {
				range[1] = point.latitude;
			}
			// 经度，最大值
			if (range[2] < point.longitude) {
				range[2] = point.longitude;
			}
			// 经度，最小值
			if (range[3] > point.longitude) {
				range[3] = point.longitude;
			}
		}


		// 东北点
		LatLng latlng_NE = new LatLng(range[0], range[2]);
		// 西南点
		LatLng latlng_SW = new LatLng(range[1], range[3]);

		//中心点
		LatLng latlng_Center = new LatLng((range[0] + range[1]) / 2,
				(range[2] + range[3]) / 2);

		//计算距离，根据距离判断显示比例
		double dis= DistanceUtil.getDistance(latlng_NE, latlng_SW);

		Log.i("LocationHistroyActivity", "dis=" + dis);
		// 固定zoom
		MapStatusUpdate cameraUpdate = MapStatusUpdateFactory
				.newLatLngZoom(
						latlng_Center,
						dis<50?18:(dis<200?17:(dis<500?16:(dis<3000?15:14)))
						);

		aMap.animateMapStatus(cameraUpdate);//移动地图


	}

	@Override
	protected void initHeader() {
		setBarColorPure(8);
	}

	@Override
	public void onClick(View v) {

		// Handles the views registered in initView plus the speed dialog's speed_info button.
		switch (v.getId()) {

		case R.id.track_bt_back:
			if (challengeMode) {
			finish();
			} else {
				finish();
			}
			break;

		case R.id.moving_layout_show:
			// Collapses or expands the detail panel and swaps the arrow icon to match, keeping
			// VALUE_LAYOUT_SHOW in step with the visibility.
			if(VALUE_LAYOUT_SHOW){
				relMovingDetailCsdLayout.setVisibility(View.GONE);
				ivShow.setImageResource(R.drawable.icon_track_spread);
				VALUE_LAYOUT_SHOW=false;

			}else{
				relMovingDetailCsdLayout.setVisibility(View.VISIBLE);
				ivShow.setImageResource(R.drawable.icon_track_shrink);
				VALUE_LAYOUT_SHOW=true;
			}

			break;

		case R.id.moving_bt_info:
			showSpeedDialog();

			break;

		case R.id.header_layout_right:
			// Forwards the same extras this screen received, except "title", so the share screen
			// can redraw the track.
			Intent share = new Intent(this, TrackShareActivity.class);

			share.putExtra("start", startDate);
			share.putExtra("end", endDate);
			share.putExtra("time", spanTime);

			share.putExtra("latitude",latitude);
			share.putExtra("longitude", longitude);
			share.putExtra("speed",speed);
			share.putExtra("distance", distance);

			share.putExtra("calorie", calorie);
			startActivity(share);
			break;

			//取消
		case R.id.speed_info:
			speedDialog.dismiss();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_moving_track_baidu);
		initMap(savedInstanceState);
		initView();

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and reports the key as consumed; every other key goes to the
		// base class.
		boolean bReturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (challengeMode) {
				finish();
			} else {
				finish();
			}
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}


	/*弹出info对话框
	 */
	@Override
	public boolean onMarkerClick(Marker mk) {
		Marker marker = mk;
		String title = marker.getTitle();

		// Tapping a marker whose window is open hides it. Tapping the other marker switches the
		// window and clears the other flag, so the next tap on the first marker reopens it.
		if (title.equals("start")) {
			if (!bStartInfo) {
				bStartInfo = true;
				bEndInfo = false;
				showInfowind(marker.getPosition(), true);// true:出发点；false:终点

			} else {
				aMap.hideInfoWindow();
				bStartInfo = false;
			}
		}
		if (title.equals("end")) {
			if (!bEndInfo) {
				bEndInfo = true;
				bStartInfo = false;
				showInfowind(marker.getPosition(), false);// true:出发点；false:终点

			} else {
				aMap.hideInfoWindow();
				bEndInfo = false;
			}
		}

		return false;
	}

	@Override
	protected void onPause() {
		// MapView needs its pause and resume calls forwarded to it from the activity's lifecycle.
		aMapView.onPause();
		super.onPause();
		AnalyticsAgent.onPageEnd(LocationHistroyActivity.class.getSimpleName());//"LocationHistroyActivity"
	}

	@Override
	protected void onResume() {
		aMapView.onResume();
		super.onResume();
		AnalyticsAgent.onPageStart(LocationHistroyActivity.class.getSimpleName());//"LocationHistroyActivity"
	}
}
