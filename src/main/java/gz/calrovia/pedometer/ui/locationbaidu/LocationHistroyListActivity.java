/*
 * Lists recorded runs, showing the locally stored tracks first and then syncing with the server
 * through RequestManager2, whose replies arrive in onResponse keyed by API path. A count reply
 * triggers a full list fetch only when the server has more tracks than the list now holds. A list
 * reply replaces the list and saves the tracks locally. Deleting is a long press, then confirm:
 * the row is removed from the screen at once and its id is queued. The matching delete reply then
 * removes the stored track and reloads the list. Item clicks open LocationHistroyActivity with the
 * track's fields as extras.
 */
package gz.calrovia.pedometer.ui.locationbaidu;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.analytics.agent.AnalyticsAgent;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.json.util.JsonUtil;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.data.TrackManager;
import gz.calrovia.pedometer.model.GetTrackList;
import gz.calrovia.pedometer.model.UserRunData;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.net.RequestManager.ResponseListener;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.adapter.TrackListAdapter;
import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动轨迹 列表
 */
public class LocationHistroyListActivity extends BaseActivity implements
OnClickListener, OnItemClickListener, OnItemLongClickListener,OnRefreshListener<ListView>,ResponseListener{

	private LinearLayout headerRightLayout;
	private RelativeLayout headerLeftLayout;

	private PullToRefreshListView pullListView;// 轨迹列表view
	private ListView lvLocationHistroy;// 轨迹列表
	private TrackListAdapter adapter;

	/**
	 * Id of the track picked by the last long press; it is sent when the delete is confirmed.
	 */
	private String F_id;
	/**
	 * FIFO queue: each delete reply is paired with the oldest id still waiting, so replies are
	 * matched in the order the requests were sent.
	 */
	private List<String> pendingDeleteIds = new ArrayList<String>();// 已发送、等待服务器回复的删除id
	/**
	 * Raw ListView position of the long-pressed row; the matching listTrack index is index-1.
	 */
	private int index;
	private PopupWindow deleteWindow;// 删除窗口

	private ArrayList<UserRunData> listTrack;
	private TrackManager trackManager;
	private DataManager dataManager;
	private RequestManager requestManager;
	private RequestManager2 trackReq;//轨迹请求


	private void initView() {

		index = 0;
		headerRightLayout = (LinearLayout) findViewById(R.id.header_layout_right);
		headerLeftLayout = (RelativeLayout) findViewById(R.id.header_layout_left);
		headerLeftLayout.setOnClickListener(this);
		headerRightLayout.setOnClickListener(this);
		requestManager = RequestManager.getInstance();
		// Registered here and removed in onDestroy, so responses stop reaching this activity once
		// it is destroyed.
		requestManager.addListener(this);//添加请求监听
		dataManager= DataManager.getInstance(this.getApplication());
		trackManager=dataManager.getTrackManager();

		listTrack=new ArrayList<UserRunData>();
		List<UserRunData> temp=trackManager.queryTracks();
		listTrack.addAll(temp);

		pullListView=(PullToRefreshListView) findViewById(R.id.layout_pullToRefresh);
		pullListView.setMode(Mode.PULL_FROM_START);
		pullListView.setOnRefreshListener(this);

		lvLocationHistroy=pullListView.getRefreshableView();
		// 列表添加listener
		lvLocationHistroy.setOnItemClickListener(this);
		lvLocationHistroy.setLongClickable(true);
		lvLocationHistroy.setOnItemLongClickListener(this);

		adapter= new TrackListAdapter(listTrack, this);
		lvLocationHistroy.setAdapter(adapter);

		trackReq= RequestManager2.getInstance(this.getApplication());
		//开始刷新
		trackReq.requestTrackCount();

	}

	/**
	 * pull to refresh
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatDateTime(this,
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

		// Without a network the spinner is stopped at once. Otherwise it stops when the count
		// reply arrives in onResponse.
		if(CalroviaApplication.checkNetwork(this)){
			trackReq.requestTrackCount();
		}else{
			pullListView.onRefreshComplete();
		}

	}



	/**
	 *删除确认对话框
	 */
	private void showDeleteDialog() {
		// Any delete dialog already showing is dismissed first, so that only one is ever open.
		if (deleteWindow != null && deleteWindow.isShowing()) {

			deleteWindow.dismiss();
			deleteWindow = null;
		}

		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_delete_track, null);
		// The variable names are swapped against the view ids; onClick goes by the ids, where
		// dialog_deltet_yes confirms and dialog_deltet_cancel cancels.
		Button btnDelete = (Button) view.findViewById(R.id.dialog_deltet_cancel);
		Button btnCancel = (Button) view.findViewById(R.id.dialog_deltet_yes);

		btnDelete.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		if (null != view) {
			deleteWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			deleteWindow.setTouchable(true);
			deleteWindow.showAtLocation(lvLocationHistroy, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * 网络请求 回调设置
	 */
	@SuppressWarnings("unused")
	@Override
	public void onResponse(String apikey, JSONObject jsonObj) {

		// 获取轨迹数量成功，开始刷新列表
		if (apikey.equals("personal/track_service/get_moving_track_count")) {

			pullListView.onRefreshComplete();

			// If parsing throws, these stay at 0 and "", so the condition below fails and no list
			// is requested.
			int resultCode = 0,trackNum=0;
			String msg = "";
			try {
				resultCode = jsonObj.getInt("resCode");
				trackNum=jsonObj.getInt("count");
				msg = jsonObj.getString("resMsg");

			} catch (JSONException e) {
				e.printStackTrace();
			}
			//如果轨迹Num小于 list size 不请求
			if (resultCode == 200 && msg.equals("成功")&&trackNum>listTrack.size()) {				
				trackReq.requestTrackList();
			}

			// 获取轨迹列表成功，设置网络请求 回调数据
		} else if(apikey.equals("personal/track_service/get_moving_track_list")){

	        // The whole list is replaced, not merged, and the saveTracks flag is passed as true.
	        GetTrackList trackList=JsonUtil.parse(jsonObj.toString(), GetTrackList.class);
	        listTrack.clear();
	        listTrack.addAll(trackList.getTracks());
	        trackManager.saveTracks(trackList.getTracks(), true);
	        adapter.notifyDataSetChanged();

			//删除轨迹成功，刷新列表，ui
		}else if(apikey.equals("personal/track_service/delete_moving_track")){

			Log.i("LocationHistroyListActivity", "??"+jsonObj.toString());
			int resCode=0;String resMsg="";
			try {
				resCode=jsonObj.getInt("resCode");
				resMsg=jsonObj.getString("resMsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Log.i("LocationHistroyListActivity", "resultCode"+resCode+"---"+resMsg);
			// The head of the queue is dequeued whatever the result, so a failed reply still uses
			// up its id.
			String deletedId = pendingDeleteIds.isEmpty() ? null : pendingDeleteIds.remove(0);

			// After the server confirms, the row is deleted locally by the id sent in the request
			// and the list is reloaded from the store.
			if(resCode==200&&resMsg.equals("成功")&&deletedId!=null){//服务器删除轨迹成功，数据库，ui删除，refresh
				trackManager.deleteTrack(deletedId);
				listTrack.clear();
				listTrack.addAll(trackManager.queryAllTracks());
				adapter.notifyDataSetChanged();


			}

		}
	}

	@Override
	protected void initHeader() {
		// 标题栏设置
		setLeftImage(R.drawable.back_orange);
		setTitle("轨迹历史");
		setHeaderStyle(100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.header_layout_left:
			finish();
			break;

		case R.id.dialog_deltet_cancel:// 取消删除

			deleteWindow.dismiss();
			break;

		case R.id.dialog_deltet_yes:
			//服务器删除轨迹
			trackReq.requestDeleteTrack(F_id);
			pendingDeleteIds.add(F_id);
			listTrack.remove(index-1);
			adapter.notifyDataSetChanged();
			deleteWindow.dismiss();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_location_histroy_list);
		initView();
	}

	/**
	 * ListView，ItemClick，打开轨迹详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intentMoving = new Intent(this, LocationHistroyActivity.class);
		// Rows are offset by one: ListView position p maps to listTrack index p-1.
		UserRunData track=listTrack.get(position-1);

		intentMoving.putExtra("start", track.getStartTime());
		intentMoving.putExtra("end", track.getEndTime());
		intentMoving.putExtra("time", track.getTime());

		intentMoving.putExtra("latitude", track.getLatitude());
		intentMoving.putExtra("longitude",track.getLongitude() );
		intentMoving.putExtra("speed", track.getSpeed());
		intentMoving.putExtra("distance", track.getDistance());

		intentMoving.putExtra("calorie", track.getCalorie());
		startActivity(intentMoving);

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Stores the id and the raw position for the confirm step in onClick, and returns true so
		// the long press does not also fire a normal click.
		F_id=listTrack.get(position-1).getId();
		index=position;
		showDeleteDialog();
		return true;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bReturn = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			bReturn = super.onKeyDown(keyCode, event);
		}
		return bReturn;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(LocationHistroyListActivity.class.getSimpleName());	//"LocationHistroyListActivity"
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(LocationHistroyListActivity.class.getSimpleName());	//"LocationHistroyListActivity"
	}

	@Override
	protected void onDestroy() {
		requestManager.removeResponseListener(this);
		super.onDestroy();
	}
}
