/*
 * Lists the user's stored weight records and lets them be selected and removed in an edit mode.
 * The records list is shared with the adapter and is refreshed in place from the local store.
 * Pressing the delete icon gathers the ids of checked rows into deleteIds. When a delete response
 * with code 200 arrives, those ids are removed locally, the list is reloaded and data listeners
 * are notified. Both back actions start the detail screen again and finish this one.
 */
package gz.calrovia.pedometer.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.base.BaseActivity;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.WeightRecordDao;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.net.RequestManager;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.ui.adapter.WeightHistoryAdapter;
import gz.calrovia.weidong.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class WeightHistoryListActivity extends BaseActivity implements
		View.OnClickListener, RequestManager.ResponseListener {

	private ListView historyListView;
	private WeightHistoryAdapter adapter;
	private ArrayList<WeightRecord> records;

	private DataManager weightRepository;
	private WeightRecordDao weightRecordStore;
	DialogManager dialogHelper;

	private ImageView deleteIcon;
	boolean editMode = false;
	ArrayList<String> deleteIds;

	// 因为无记录时要有布局显示
	private LinearLayout emptyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_weight_history_list);
		initViews();
		setTitleBarStyle(300);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any dialog or progress dialog held by the shared DialogManager when this screen
		// pauses.
		dialogHelper.dismissDialog();
		dialogHelper.dismissProgressDialog();
	}

	private void initViews() {
		dialogHelper = DialogManager.getInstance();
		weightRepository = DataManager.getInstance(getApplication());
		weightRecordStore = weightRepository.getWeightRecordDao();
		records = new ArrayList<WeightRecord>();
		deleteIds = new ArrayList<String>();
		emptyLayout = (LinearLayout) findViewById(R.id.layout_not_message);
		TextView tipText1 = (TextView) findViewById(R.id.not_message_tip1);
		tipText1.setText(R.string.no_weight_data_one);
		TextView tipText2 = (TextView) findViewById(R.id.not_message_tip2);
		tipText2.setText(R.string.no_weight_data_two);
		deleteIcon = (ImageView) findViewById(R.id.weight_history_delete_iv);
		deleteIcon.setOnClickListener(this);
		deleteIcon.setVisibility(View.GONE);
		historyListView = (ListView) findViewById(R.id.weight_history_listview);
		// The adapter holds the records list itself, which is why refreshList clears and refills
		// it rather than assigning a new one.
		adapter = new WeightHistoryAdapter(records, this);
		historyListView.setAdapter(adapter);
		refreshList();

		// Registers for request results; onResponse handles only the delete action.
		RequestManager.getInstance().addResponseListener(this);
	}
	

	/**
	 * 设置编辑模式
	 * 
	 * @param isEditMode
	 */
	private void setEditMode(boolean isEditMode) {
		// Keeps editMode, the adapter's mode, the button text and the delete icon's visibility in
		// step.
		if (isEditMode) {
			editMode = true;
			adapter.setEditMode(editMode);
			setRightButtonText("完成");
			deleteIcon.setVisibility(View.VISIBLE);
		} else {
			editMode = false;
			adapter.setEditMode(editMode);
			setRightButtonText("编辑");
			deleteIcon.setVisibility(View.GONE);
		}
	}

	private void refreshList() {
		records.clear();
		String userId = CalroviaApplication.dataStore.getUserId();
		records.addAll(weightRecordStore.getWeightRecords(userId));
		adapter.notifyDataSetChanged();
		// With no records, the empty layout appears and the edit button is hidden, so edit mode
		// cannot be toggled from it.
		if (records.size() == 0) {
			emptyLayout.setVisibility(View.VISIBLE);
			setRightButtonVisibility(View.INVISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
			setRightButtonVisibility(View.VISIBLE);
		}
	}
	
	/*********************** listener function ************************/
	@Override
	public void onResponse(final String action, JSONObject result) {
		// The progress dialog is closed for every response, whatever its action.
		dialogHelper.dismissProgressDialog();
		if (action != null
				&& action.equals("personal/uploaddata/weight_record_service/delete")) {
			if (RequestManager.getInstance().getResultCode(result)
					.equals("200")) {
				// deleteIds still holds the ids gathered by the last press of the delete icon.
				int count = deleteIds.size();
				for (int i = 0; i < count; i++) {
					weightRecordStore.deleteRecord(deleteIds.get(i));
				}
				refreshList();
				weightRepository.notifyWeightDataChanged();
			}
			return;
		}
	}

	@Override
	protected void initTitleBar() {
		setTitleText("历史记录");
		setRightButtonText("编辑");
		setRightButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEditMode(!editMode);
			}
		});
		setLeftButtonListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeightHistoryListActivity.this,
						WeightDetailActivity.class);
				startActivity(intent);
				finish();
			}
		});
		setLeftButtonIcon(R.drawable.back3);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_history_delete_iv:
			ArrayList<Boolean> checkList = new ArrayList<Boolean>();
			checkList.addAll(adapter.getCheckedStates());
			deleteIds.clear();
			// Checked states are matched to records by position, so index i in the adapter's list
			// refers to records.get(i).
			for (int i = 0; i < checkList.size(); i++) {
				if (checkList.get(i)) {
					String weightId = records.get(i).getId();
					deleteIds.add(weightId);
				}
			}
			// The confirm dialog appears only when at least one row is checked.
			if (deleteIds.size() > 0) {
				dialogHelper.showConfirmDialog(this, R.string.delete_weight_history,
						0, R.string.dialog_confirm,
						R.string.dailog_exit_cancel, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						}, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
							}
						});
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts a new detail screen because the detail screen finished itself when it opened
		// this one.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键的事件
			Intent intent = new Intent(this, WeightDetailActivity.class);
			startActivity(intent);
			finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
