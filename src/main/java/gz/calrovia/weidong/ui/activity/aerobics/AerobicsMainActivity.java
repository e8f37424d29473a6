/*
 * Shows the stored aerobic test records of one type in a chart and a detail layout, where type 1
 * goes with the 12-minute title and type 2 with the 6-minute title. onCreate sets type 1 and calls
 * loadAerobicsRecords, which asks the aerobics manager for local records. The answer comes back in
 * onRecordsLoaded, and refreshChart hands it to the chart and selects the newest entry. Chart
 * selections then go through selectRecord, which fills the layout and looks up the sport item
 * asynchronously. Deleting, syncing history and state changes report back through the listener
 * callbacks, which clear the loading dialog and usually reload, so records, selectedIndex,
 * selectedRecord and sportItem are rebuilt each time.
 */
package gz.calrovia.weidong.ui.activity.aerobics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicRecordsListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicStateListener;
import gz.calrovia.weidong.logic.aerobic.callback.AerobicSyncListener;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;
import gz.calrovia.weidong.logic.aerobic.dictionary.AerobicPreferences;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.callback.SportItemQueryCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChart;
import gz.calrovia.weidong.ui.activity.aerobics.chart.AerobicsChartModel;
import gz.calrovia.weidong.ui.activity.aerobics.view.AerobicsLayout;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.List;

/**
 * 有氧运动测试
 * 
 */
public class AerobicsMainActivity extends BaseActivity implements View.OnClickListener, AerobicStateListener,
		AerobicRecordsListener, AerobicSyncListener, ChartValueListener {

	/** 有氧数据展示表格 */
	private AerobicsChart chart;

	/** 没有数据的提示 */
	private TextView noDataView;

	/** 展示区域 */
	private AerobicsLayout aerobicsLayout;

	/**
	 * Models returned by chart.setRecords for the current records. A null or empty list means
	 * nothing is plotted, and onResume then skips reselecting.
	 */
	private List<AerobicsChartModel> chartModels;

	/** 当前展示的有氧数据 */
	private AerobicsRecord selectedRecord;

	/** 当前有氧测试的类型 */
	private int aerobicsType;

	/**
	 * Popups are created on first show and reused afterwards. optionPopup drops below the header's
	 * right icon, and recordPopup is placed beside the position the layout reports.
	 */
	private PopupWindow aerobicsTypePopup;
	private PopupWindow optionPopup;
	private PopupWindow recordPopup;

	/**
	 * Records of the current type as last delivered to onRecordsLoaded. A chart index is used
	 * directly as an index into this list, and the entry before it serves as the comparison
	 * record.
	 */
	private List<AerobicsRecord> records;
	/**
	 * Index last passed to selectRecord, or -1 when nothing is shown; onResume restores the chart
	 * highlight from it.
	 */
	private int selectedIndex;
	/**
	 * Model count from the last refresh that plotted data; a refresh that plots nothing leaves the
	 * earlier value in place.
	 */
	private int chartSize;
	/**
	 * Sport item found for the selected record's sport id. It is null until the lookup answers,
	 * and a detail click does nothing while it is null.
	 */
	private SportItem sportItem;

	/** 切换12分钟/6分钟测试类型 */
	View.OnClickListener aerobicsTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v)
		{
			// The popup is dismissed first so it closes even when the chosen type is already
			// active and the method returns early. Choosing the current type again skips the
			// reload, and any other view id only dismisses.
			aerobicsTypePopup.dismiss();
			int id = v.getId();
			if(id != R.id.tv_12mins){
				if(id == R.id.tv_6mins){
					if(aerobicsType == 2)
						return;
					aerobicsType = 2;
					setTitleText(R.string.aerobics_6mins, false);
					// The reload replaces the chart contents once the manager answers in
					// onRecordsLoaded.
					loadAerobicsRecords();
				}
			}else{
				if(aerobicsType == 1)
					return;
				setTitleText(R.string.aerobics_12mins, false);
				aerobicsType = 1;
				loadAerobicsRecords();
			}
		}
	};

	@Override
	protected void setPageId() {
	}

	@Override
	protected void initHeader() {
		this.setHeaderBackground(R.color.aerobics_blue);
		this.setHeader_LeftImage(R.mipmap.btn_back);
		// The header starts on the 12-minute title, matching aerobicsType = 1 set in onCreate.
		setTitleText(R.string.aerobics_12mins, false);
		this.setHeader_Title_Color(0xFFFFFFFF);
		setTitleLineVisibility(View.GONE);
		layout_statistics.setVisibility(View.VISIBLE);
		layout_statistics.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_statistics_click");
				JumpAction jumpAction = new JumpAction(AerobicsStatisticsActivity.class,
						AerobicsMainActivity.this.mContext);
				// The statistics screen reads this extra under the same key and defaults to 2 when
				// it is absent.
				jumpAction.putExtra("mCurrentAerobicsType", aerobicsType);
				JumpActionManager.getInstance().execute(jumpAction);
			}
		});

		tv_title.setOnClickListener(this);
		layout_right.setOnClickListener(this);
		this.setHeader_RightImage(R.mipmap.icon_aerobic_right);
	}

	protected void setTitleText(int resId, boolean isShowRightIcon) {
		tv_title.setText(resId);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setCenterView(R.layout.activity_aerobics_main);
		// The type must be set before the first load, because loadAerobicsRecords queries by it.
		// Views must exist before records arrive, because onRecordsLoaded writes to the chart and
		// the layout.
		aerobicsType = 1;
		initViews();
		loadAerobicsRecords();
	}

	private void loadAerobicsRecords() {
		// Every load clears the new-aerobics preference flag, including the reloads after a sync
		// or a state change. The loading dialog is cleared in onRecordsLoaded.
		DialogHelper.getInstance().showLoading(mContext);
		AerobicPreferences.setNewAerobics(false);
		// This activity is passed as the records listener, so the result arrives in
		// onRecordsLoaded.
		LogicServices.getInstance().getAerobicsManager().getLocalAerobicsListByType(aerobicsType, this);
	}

	@Override
	public void onRecordsLoaded(List<AerobicsRecord> records) {
		DialogHelper.getInstance().resetDialogs();
		if(records!=null)
			records.size();
		// A null list is stored as it is. chart.setRecords decides what is plotted, and
		// refreshChart falls back to the no-data view when it returns null or empty.
		this.records = records;
		refreshChart();
	}

	private void initViews()
	{
		noDataView = (TextView) findViewById(R.id.tv_nodata);
		noDataView.setOnClickListener(this);
		chart = (AerobicsChart) findViewById(R.id.chart);
		aerobicsLayout = (AerobicsLayout) findViewById(R.id.layout_aerobics);
		// The option-menu callback passes the anchor position and height for the record popup. The
		// detail callback opens the selected record's sport item.
		aerobicsLayout.setDeleteShareListener(new AerobicsLayout.OptionListener() {

			@Override
			public void showOptionMenu(int x, int y, int height)
			{
				showRecordPopup(x, y, height);
			}

			@Override
			public void onSportDetailClick()
			{
				// sportItem stays null until the lookup started in selectRecord finds a match, so
				// taps made before then are ignored.
				if(sportItem != null){

					LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_exercisedata_click");
					Intent detailIntent = new Intent(AerobicsMainActivity.this, SportItemDetailActivity.class);
					Bundle bundle = new Bundle();
					// The item is passed as a Serializable extra under the key SportItem.
					bundle.putSerializable("SportItem", sportItem);
					detailIntent.putExtras(bundle);
					startActivity(detailIntent);

				}

			}
		});
	}

	private void refreshChart() {
		// The listener is set on every refresh, so chart selections reach onItemSelected and drags
		// reach onDragToStart.
		chart.setOnChartValueSelectedListener(this);
		chartModels = chart.setRecords(records);
		if(chartModels != null && chartModels.size()!=0){
			noDataView.setVisibility(View.GONE);
			// The newest entry is selected by default. With three records, index 2 is shown and
			// index 1 is its comparison record. The index is counted from records, not from
			// chartModels, so the two lists are expected to line up.
			selectRecord(records.size() - 1);
			chartSize = chartModels.size();
		}else{
			noDataView.setVisibility(View.VISIBLE);
			// -1 clears the selection, the sport item and the layout.
			selectRecord(-1);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// On return to the screen the chart highlight is restored for selectedIndex. A failure is
		// only logged, so it does not stop onResume.
		if(chart != null && selectedIndex >= 0 && chartModels != null && !chartModels.isEmpty()){
			try
			{
				chart.selectValue(selectedIndex);
			} catch (Exception e)
			{
				BloodSugarLogger.logMessage(e.getMessage());
			}
		}
	}

	/**
	 * A negative index or null records clear selectedRecord and sportItem and reset the layout. An
	 * index past the end only resets the layout and keeps the earlier selection. A valid index
	 * shows the record with its predecessor and starts the sport item lookup by the record's sport
	 * id.
	 */
	private void selectRecord(int index) {
		this.selectedIndex = index;
		AerobicsRecord prevRecord = null;
		if(index < 0){
			selectedRecord = null;
			sportItem = null;
			aerobicsLayout.reset();
			return;
		}
		if(records==null){
			selectedRecord = null;
			sportItem = null;
			aerobicsLayout.reset();
		}else if(index >= records.size()){			
			aerobicsLayout.reset();
		}else{
			aerobicsLayout.showOption();
			// Index 0 has no predecessor, so prevRecord stays null; index 3, for example, is
			// compared with records.get(2).
			if(records.size() >= 2 && index >= 1)
				prevRecord = records.get(index - 1);
			// The record is kept in a final local so the callback can check that it is still the
			// selection.
			final AerobicsRecord queriedRecord = records.get(index);
			selectedRecord = queriedRecord;
			// sportItem is cleared before the query so the detail click cannot open the previous
			// record's item while the lookup is pending.
			sportItem = null;
			aerobicsLayout.setRecordData(prevRecord, records.get(index));
			LogicServices.getInstance().getSportItemManager().getSportItemByid(records.get(index).getSportId(), new SportItemQueryCallback() {
				
				@Override
				public void onSportItemsLoaded(final List<SportItem> sportItems)
				{
					// View.post runs the update on the UI thread of aerobicsLayout, whatever
					// thread delivers the lookup. Only the first item is used. An empty result
					// shows no sport data and clears sportItem. A result for a record that is no
					// longer selected is ignored.
					aerobicsLayout.post(new Runnable() {
						
						@Override
						public void run()
						{
							if(selectedRecord != queriedRecord)
								return;
							if(sportItems != null && !sportItems.isEmpty()){

								sportItem = sportItems.get(0);
								aerobicsLayout.setSportData(sportItem);
							}else{

								sportItem = null;
								aerobicsLayout.setSportData(null);
							}

						}
					});

				}
			});
		}
	}

	@Override
	public void onItemSelected(int index) {
		selectRecord(index);
	}

	@Override
	public void onDragged()
	{

	}

	@Override
	public void onDragToStart()
	{
		// More history is requested only when the manager reports further data. This activity
		// receives the sync callbacks, and onSyncStart reloads the local list.
		if(LogicServices.getInstance().getAerobicsManager().isMoreHistoryData()){
			DialogHelper.getInstance().showLoading(mContext);
			LogicServices.getInstance().getAerobicsManager().syncHistoryAerobicsListForService(this);
		}
	}

	@Override
	public void onNothingSelected()
	{

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch(id){
			case R.id.layout_right:
				showOptionPopup();
				break;
			case R.id.tv_nodata:
				// Tapping the no-data hint opens the help page. When the logged-in user has an
				// active device, its model, software version and hardware version are appended as
				// query parameters; otherwise the bare URL is used.
				Device device = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());

				if(device != null){
					String model = device.getModel();
					String softVersion = device.getSoftwareVersion();
					String hardVersion = device.getHardwareVersion();

					String url = WebUrls.AEROBICS_NO_DATA_URL+"?model="+model+"&softwareVersion="+softVersion+"&hardWareVersion="+hardVersion;
					this.startActivity(WebViewActivity.createIntent(mContext, "", url));
				}else{
					this.startActivity(WebViewActivity.createIntent(mContext, "", WebUrls.AEROBICS_NO_DATA_URL));
				}
			default:
				break;
		}
	}

	/**
	 * Each sync and state callback first clears the loading dialog that was shown before the
	 * request.
	 */
	@Override
	public void onSyncStart() {
		DialogHelper.getInstance().resetDialogs();
		loadAerobicsRecords();
	}

	@Override
	public void onSyncDone() {
		DialogHelper.getInstance().resetDialogs();
	}

	@Override
	public void onSyncFailed(int code, String desc) {
		DialogHelper.getInstance().resetDialogs();
		// The manager's failure description is shown as a toast, and the chart is left as it was.
		ToastUtils.showTextToast(desc);
	}

	/**
	 * After a state change the list is reloaded, so the chart and the selection are rebuilt from
	 * local data.
	 */
	@Override
	public void onStateChanged() {
		DialogHelper.getInstance().resetDialogs();
		loadAerobicsRecords();
	}

	@Override
	public void onStateFailed(int code, String desc) {
		DialogHelper.getInstance().resetDialogs();
		ToastUtils.showTextToast(desc);
	}

	private void showOptionPopup()
	{
		// The popup is built on the first tap and reused after that; its start-sport entry only
		// dismisses it.
		if(optionPopup==null){

			View optionView=getLayoutInflater().inflate(R.layout.layout_aerobics_option_popuwin2, null);
			optionView.findViewById(R.id.tv_startsport).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					optionPopup.dismiss();
				}
			});

			optionView.findViewById(R.id.tv_info).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
					optionPopup.dismiss();
					LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_introduction_click");
					startActivity(WebViewActivity.createIntent(mContext, getString(R.string.aerobics_introduce), WebUrls.aerobicIntroduceUrl));
				}
			});

			optionPopup = new PopupWindow(optionView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			optionPopup.setAnimationStyle(R.style.popupwindow_anim);
			optionPopup.setOutsideTouchable(true);
			// A background drawable is set so that, together with setOutsideTouchable, a touch
			// outside the popup dismisses it.
			optionPopup.setBackgroundDrawable(new BitmapDrawable());
			optionPopup.update();
		}
		
		// The popup is shown below the header's right icon, raised by 12 dp.
		optionPopup.showAsDropDown(iv_right, 0, -DisplayUtils.dp2px(12.0F));
	}

	private void showRecordPopup(int x, int y, int height) {
		if(recordPopup==null){
			View deleteView=LayoutInflater.from(this).inflate(R.layout.layout_aerobics_popuwindow_option, null);

			((ImageView) deleteView.findViewById(R.id.iv_delete)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					recordPopup.dismiss();
					// Deletion targets selectedRecord's sport id; with no selection the tap only
					// closes the popup. The loading dialog is cleared by the listener callbacks.
					if(selectedRecord != null){
						DialogHelper.getInstance().showLoading(mContext);
						LogicServices.getInstance().getEventReportManager().addCommonEventReport("vo2max_delete_click");
						LogicServices.getInstance().getAerobicsManager().delAerobicsRequest(selectedRecord.getSportId(), AerobicsMainActivity.this);

					}
				}
			});
			
			((ImageView) deleteView.findViewById(R.id.iv_share)).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					recordPopup.dismiss();
					shareRecord();
				}
			});
			
			recordPopup = new PopupWindow(deleteView,WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			recordPopup.setAnimationStyle(R.style.popupwindow_anim);
			recordPopup.setOutsideTouchable(true);
			recordPopup.setBackgroundDrawable(new BitmapDrawable());
			recordPopup.update();
			// measure(0, 0) measures with unspecified specs, so the content size is known for
			// positioning before the first show.
			recordPopup.getContentView().measure(0, 0);
		}
		
		// The popup sits left of the anchor with a 3 dp gap and is centred on it vertically. With
		// y 500, height 40 and popup height 100, top = 500 - (50 - 20) = 470, so both centres sit
		// at 520. Gravity 0 makes x and y offsets from the decor view's top-left.
		recordPopup.showAtLocation(getWindow().getDecorView(), 0,x-recordPopup.getContentView().getMeasuredWidth()-DisplayUtils.dp2px(3.0F), y-(recordPopup.getContentView().getMeasuredHeight()/2-height/2));
	}
	
	/**
	 * Nothing happens without a selection or before the layout has a size. The action buttons are
	 * hidden, and the capture runs 100 ms later so the layout is drawn without them. They are
	 * shown again after drawing.
	 */
	private void shareRecord()
	{
		if(selectedRecord==null)
			return;
		final View view =aerobicsLayout;
		if(view==null||view.getWidth()==0||view.getHeight()==0)
			return;
		if(view instanceof AerobicsLayout){
			((AerobicsLayout) view).hideActions();
		}
			
		view.postDelayed(new Runnable() {

			@Override
			public void run()
			{			Bitmap bitmap=null;
						try {
			                 // The width comes from the header and the height from the layout. Any
			                 // Throwable, including running out of memory, is logged and leaves
			                 // bitmap null if creation failed.
			                 bitmap = Bitmap.createBitmap(layout_header.getWidth(), view.getHeight(),
			                         Bitmap.Config.ARGB_8888);
			                 Canvas canvas = new Canvas(bitmap);
			                 view.draw(canvas);

			                 if(view instanceof AerobicsLayout){
			                	 ((AerobicsLayout) view).showActions();
			                 }

			             }
			             catch (Throwable e) {
			                 LogicServices.getInstance().getFileOperations().logToQuaternary("分享失败："+e.getMessage());
			             }
						 // A null bitmap means creation failed, so a rate-limited toast and a log
						 // entry report it and no dialog opens.
						 if(bitmap==null){
			 				ToastUtils.showRateLimitedToast(mContext,getString(R.string.share_failed));
			 				LogicServices.getInstance().getFileOperations().logToQuaternary("分享失败：bitmap==null");
			 				return;
			 			}

			 			// The record's measurement time string is parsed to milliseconds for the
			 			// share dialog. selectedRecord is read when the runnable runs, 100 ms
			 			// after the tap.
			 			ShareManager.showShareDialog((Activity)mContext,bitmap, DateUtils2.parseDate(selectedRecord.getMeasurementTime()).getTime(),(BaseActivity)mContext);
				
			}
		}, 100);
		
	}

}
