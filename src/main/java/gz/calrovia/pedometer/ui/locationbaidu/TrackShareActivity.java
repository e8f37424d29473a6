/*
 * Shows a finished walk on a Baidu map for sharing. onCreate runs initMap first to get the map,
 * then initView reads the route and totals from the launching Intent, draws the polyline with
 * start and end markers, and fills in the user's name and avatar. The route arrives as two
 * comma-separated strings, latitude and longitude, which drawTrack pairs by index into latLngs.
 * Tapping a marker toggles an info window with the start or end time, and the end window also
 * shows the distance. A click on any view that has this activity as its listener takes a map
 * snapshot and hands it to SnapshotListener with the clicked view, while MapView gets the resume,
 * pause and destroy calls.
 */
package gz.calrovia.pedometer.ui.locationbaidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.util.BitmapCache;
import gz.calrovia.pedometer.util.BitmapUtils;
import gz.calrovia.pedometer.net.ImageDownloader;
import gz.calrovia.pedometer.model.ImageData;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.ui.fragment.DateFormatUtil;
import gz.calrovia.pedometer.ui.view.RoundImageView;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 分享运动详情界面
 */
public class TrackShareActivity extends BaseActivity implements
		View.OnClickListener, BaiduMap.OnMarkerClickListener, ImageDownloader.ImageDownloadCallback {
	private MapView mapView;
	private com.baidu.mapapi.map.BaiduMap mapBaidu;
	/**
	 * Track points in recorded order; index 0 gets the start marker and the last entry the end
	 * marker, and initView centres the camera on index 0.
	 */
	private ArrayList<LatLng> latLngs;
	private TextView tvDistance, tvTime, tvSpeed, tvCalorie;// 距离，时间，速度，卡路里
	private TextView tvUserName;
	private RoundImageView userImage;

	private String startPlace, endPlace, times, speed;// 起始时间，结束时间，时间，速度
	private String longitude, latitude;// 经纬度
	private double calorie, distance;// 卡路里，距离
	DataManager dataManager;
	private Member user;
	private String headImageUrl;

	private ImageView ivShareWechat, ivShareWechatMoment, ivShareQQ,
			ivShareWeibo, ivShareQZone, ivShareClose;
	private LinearLayout linShareView, logoLinLayout, llDetailsShow;
	LinearLayout llShareDetail;
	RelativeLayout rlTrackDetail;

	private InfoWindow mInfoWindow;
	/**
	 * Whether the start or the end info window is open; onMarkerClick keeps at most one of them
	 * true.
	 */
	private boolean showEnd, showStart;
	ImageView ivMovingShow;
	/**
	 * Clock parts cut from the start and end strings in initView and shown in the info windows.
	 */
	private String showTime, endTime;
	boolean isShared;
	private boolean flag = true;


	/**
	 * 初始化布局
	 */
	private void initView() {
		// Resets both toggles so the first tap on either marker opens its window.
		showEnd = false;
		showStart = false;

		String userId = CalroviaApplication.dataStore.getUserId();
		this.dataManager = DataManager.getInstance(getApplication());
		// Reads the logged-in member from the local database; a member must exist for the current
		// user id, because its name is read below.
		this.user = this.dataManager.getMemberDao().getMember(userId);

		latLngs = new ArrayList<LatLng>();
		tvDistance = (TextView) findViewById(R.id.track_share_distance);// 距离
		tvTime = (TextView) findViewById(R.id.share_tv_time);// 时间
		tvSpeed = (TextView) findViewById(R.id.share_tv_speed);// 速度
		tvCalorie = (TextView) findViewById(R.id.share_tv_calorie);// 卡路里
		tvUserName = (TextView) findViewById(R.id.track_share_username);// 用户名
		userImage = (RoundImageView) findViewById(R.id.track_share_userimage);// 用户头像

		ivShareClose = (ImageView) findViewById(R.id.share_close);
		ivMovingShow = (ImageView) findViewById(R.id.moving_iv_show);
		llDetailsShow = (LinearLayout) findViewById(R.id.moving_layout_show);
		// 分享按钮父布局
		linShareView = (LinearLayout) findViewById(R.id.track_share_lin);
		llShareDetail = (LinearLayout) findViewById(R.id.track_share_detail_lin);
		// logo按钮父布局
		logoLinLayout = (LinearLayout) findViewById(R.id.track_share_logo_lin);
		rlTrackDetail = (RelativeLayout) findViewById(R.id.moving_detail_csd_layout);
		ivShareClose.setOnClickListener(this);
		llDetailsShow.setOnClickListener(this);

		llDetailsShow.setVisibility(View.GONE);// 一开始就默认不可见
		Intent intent = getIntent();
		startPlace = intent.getStringExtra("start");// 起始时间
		endPlace = intent.getStringExtra("end");// 结束时间
		times = intent.getStringExtra("time");// 时间
		speed = intent.getStringExtra("speed");// 速度
		longitude = intent.getStringExtra("longitude");// 经度
		latitude = intent.getStringExtra("latitude");// 纬度
		calorie = intent.getDoubleExtra("calorie", 0); // 卡路里
		if (calorie == 0) {
			calorie = 0;
		}
		distance = intent.getDoubleExtra("distance", 0); // 距离
		// The double is turned into text by concatenation, so 3.5 shows as "3.5" and 2.0 as "2.0".
		tvDistance.setText(distance + "");// 设置距离
		tvTime.setText(DateFormatUtil.formatTime(times)); // 时间格式

		tvSpeed.setText(speed); // 设置速度
		tvCalorie.setText(calorie + ""); // 设置卡路里

		// Must run before the camera move at the end of this method, which reads latLngs.get(0).
		drawTrack(latitude, longitude);// 绘制轨迹

		String desc = "走了" + tvDistance.getText() + "公里，消耗" + tvCalorie.getText()
				+ "大卡，你呢？";

		// For a value shaped like "yyyy-MM-dd HH:mm:ss", the text from the space on is "
		// HH:mm:ss", and its first 6 characters give " HH:mm" with the leading space kept; the
		// string needs a space and at least five characters after it, or substring throws.
		showTime = startPlace.substring(startPlace.indexOf(" ")).substring(0, 6);
		endTime = endPlace.substring(endPlace.indexOf(" ")).substring(0, 6);

		/**
		 * 分享相关的按钮
		 */
		ivShareQZone = (ImageView) findViewById(R.id.share_ssw_qzone);
		ivShareWeibo = (ImageView) findViewById(R.id.share_ssw_weibo);
		ivShareQQ = (ImageView) findViewById(R.id.share_ssw_qq);
		ivShareWechatMoment = (ImageView) findViewById(R.id.share_ssw_wechatmonent);
		ivShareWechat = (ImageView) findViewById(R.id.share_ssw_wechat);

		ivShareWechat.setOnClickListener(this);
		ivShareWechatMoment.setOnClickListener(this);
		ivShareQQ.setOnClickListener(this);
		ivShareWeibo.setOnClickListener(this);
		ivShareQZone.setOnClickListener(this);

		String userName = user.getName();
		userName = userName == null || userName.equals("")
				|| userName.equals("null") ? "示例用户" : userName;

		tvUserName.setText(userName);// 设置用户名
		headImageUrl = user.getHeadimgurl(); // 用户头像
		// The avatar loads only when the URL is non-empty and not the literal text "null". The
		// bitmap cache is tried first; otherwise a download starts with this activity as callback,
		// so the image arrives later in onImageDownloaded.
		if (!TextUtils.isEmpty(headImageUrl) && !headImageUrl.equalsIgnoreCase("null")) {
			Bitmap bitmap = BitmapCache.getInstance(this).getBitmap(headImageUrl);
			if (null != bitmap) {
				// 获取缓存中的图片
				userImage.setImageBitmap(bitmap);

			} else {
				ImageDownloader.getInstance(this).setCallback(this);
				ImageDownloader.getInstance(getApplication()).download(headImageUrl,
						"download_portrait_pic");
			}
		}
		// Zooms to level 17 centred on the first track point; this needs mapBaidu from initMap and
		// at least one point from drawTrack.
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(latLngs.get(0),17);
		mapBaidu.animateMapStatus(msu);
	}

	/**
	 * 初始化地图
	 * @param savedInstanceState
     */
	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.moving_mapView);
		// 一开始就默认不可见
		mapView.showZoomControls(false);

		// Turns on the my-location layer and sends marker taps to onMarkerClick; rotate and
		// overlook gestures are off, so the user cannot rotate or tilt the track view.
		mapBaidu = mapView.getMap();
		mapBaidu.setMyLocationEnabled(true);
		mapBaidu.setOnMarkerClickListener(this);
		UiSettings uiSettings = mapBaidu.getUiSettings();
		uiSettings.setRotateGesturesEnabled(false);
		uiSettings.setOverlookingGesturesEnabled(false);

	}
	/**
	 * 测量view
	 * 
	 * @param v
	 */
	private void measureView(View v) {
		final WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int widthPixels = wm.getDefaultDisplay().getWidth();
		int heightPixels = wm.getDefaultDisplay().getHeight();

		v.layout(0, 0, widthPixels, heightPixels);
		v.measure(View.MeasureSpec.makeMeasureSpec(widthPixels,
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
				heightPixels, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	/**
	 * For the start marker only the time is set and the distance line is hidden, so the title
	 * keeps the layout's text; for the end marker the title, end time and total distance are all
	 * set.
	 */
	private void showInfoWindow(LatLng latLang, boolean start) {
		TextView textView1, textView2, textView3;
		View view = LayoutInflater.from(TrackShareActivity.this).inflate(
				R.layout.track_marker_infowindow, null);
		textView1 = (TextView) view.findViewById(R.id.mark_info_tv_title);
		textView2 = (TextView) view.findViewById(R.id.mark_info_tv_time);
		textView3 = (TextView) view.findViewById(R.id.mark_info_tv_dis);

		// The third argument is the window's vertical offset from the marker point.
		mInfoWindow = new InfoWindow(view, latLang, 250);
		if (start) {
			textView2.setText("时间：" + showTime);
			textView3.setVisibility(View.GONE);
		} else {
			textView1.setText("终点");
			textView2.setText("时间：" + endTime);
			textView3.setText("距离：" + distance + "公里");
			textView3.setVisibility(View.VISIBLE);
		}
		mapBaidu.showInfoWindow(mInfoWindow);

	}
	/**
	 * 绘制轨迹
	 * 
	 * @param latitude
	 *            纬度
	 * @param longitude
	 *            经度
	 */
	private void drawTrack(String latitude, String longitude) {

		// The two strings are parallel lists: latitude "23.1,23.2" with longitude "113.3,113.4"
		// gives the points (23.1,113.3) and (23.2,113.4).
		String[] lat = latitude.split(",");// 纬度
		List<String> latList = new ArrayList<String>();
		Collections.addAll(latList, lat);

		String[] lang = longitude.split(",");// 经度
		List<String> langList = new ArrayList<String>();
		Collections.addAll(langList, lang);
		// 保存轨迹点
		for (int i = 0; i < latList.size(); i++) {
			LatLng latLng = new LatLng(Double.parseDouble(latList.get(i)),
					Double.parseDouble(langList.get(i)));
			latLngs.add(latLng);
		}
		OverlayOptions ooPolyline = new PolylineOptions().color(Color.rgb(0, 137, 216)).width(10).points(latLngs);
		mapBaidu.addOverlay(ooPolyline);

		BitmapDescriptor startBD = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_track_start);
		// onMarkerClick compares the titles "start" and "end" to tell the markers apart; with a
		// single point both markers sit on the same spot.
		OverlayOptions option = new MarkerOptions().position(latLngs.get(0))
				.icon(startBD).title("start");
		mapBaidu.addOverlay(option);

		BitmapDescriptor endBD = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_track_end);
		OverlayOptions endOption = new MarkerOptions()
				.position(latLngs.get(latLngs.size() - 1)).icon(endBD)
				.title("end");
		mapBaidu.addOverlay(endOption);

	}

	/**
	 * 设置标题栏
	 */
	@Override
	protected void hideRightButton() {
		setRightButtonVisibility(View.GONE);

	}

	/**
	 * 下载用户头像
	 */
	@Override
	public void onImageDownloaded(boolean success, String portraitUrl,
			Bitmap portrait) {
		// On success the bitmap is shown and saved to the image table, with both its id and url
		// set to headImageUrl; on failure only a toast appears and the image view keeps what it
		// had.
		if (success) {
			userImage.setImageBitmap(portrait);
			ImageData idb = new ImageData();
			idb.setObjId(headImageUrl);
			idb.setUrl(headImageUrl);
			idb.setData(BitmapUtils.bitmapToBytes(portrait));
			this.dataManager.getImageDataDao().save(idb);
		} else {
			Toast.makeText(this, " 获取图片失败 ", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// The close button, the details layout and all five share icons land here. The snapshot is
		// delivered through a callback, and SnapshotListener gets this activity and the clicked
		// view.
		mapView.getMap().snapshot(new SnapshotListener(this,v));

	}


	/**
	 * initMap must come before initView, because initView draws on mapBaidu and moves its camera.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_track_share_baidu);
		initMap(savedInstanceState);
		initView();

	}


	/**
	 * Turns off the my-location layer before MapView.onDestroy releases the map, then drops the
	 * view reference.
	 */
	@Override
	protected void onDestroy() {
		mapBaidu.setMyLocationEnabled(false);
		mapView.onDestroy();
		mapView = null;
		super.onDestroy();
	}

	/**
	 * Back only finishes this screen and reports the key as handled; other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Any marker whose title is not "start" is treated as the end marker.
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Each flag tracks its own marker. The map shows one InfoWindow at a time, so opening
		// one replaces the other and resets that other flag.
		if (marker.getTitle().equals("start")) {
			if (!showStart) {
				showStart = true;
				showEnd = false;
				showInfoWindow(marker.getPosition(), true);
			} else {
				mapBaidu.hideInfoWindow();
				showStart = false;
			}
		} else {
			if (!showEnd) {
				showEnd = true;
				showStart = false;
				showInfoWindow(marker.getPosition(), false);
			} else {
				mapBaidu.hideInfoWindow();
				showEnd = false;
			}
		}
		return false;
	}

	/**
	 * MapView has to follow the activity's pause and resume; the analytics page span is named
	 * after this class.
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		AnalyticsAgent.onPageEnd("TrackShareActivity");
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		AnalyticsAgent.onPageStart("TrackShareActivity");
	}
}
