/*
 * Lists weight records stored locally for the current member and lets the user claim them or
 * ignore them in an edit mode. On start it loads the records and the member from the local DAOs
 * and builds the list. It also clears ids kept under the "Conflict_weight" session key and
 * requests conflicting weights from the server. Confirming a selection sends one POST per record
 * in turn through confirmNext and requestConfirm. applyConfirmResult then derives body metrics
 * from the member's profile, saves the record and may update the member's weight. Ignoring only
 * deletes records locally, and refreshList keeps the list view's adapter in step with editMode.
 */
package gz.calrovia.pedometer.ui.wifiweight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonUTF8Request;

import gz.calrovia.pedometer.CalroviaApplication;
import gz.calrovia.pedometer.data.UserSession;
import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.WeightDao;
import gz.calrovia.pedometer.model.Member;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.net.ApiPaths;
import gz.calrovia.pedometer.net.RequestManager2;
import gz.calrovia.pedometer.ui.adapter.WeightEditAdapter;
import gz.calrovia.pedometer.ui.adapter.WeightListAdapter;
import gz.calrovia.pedometer.ui.fragment.MainActivity;
import gz.calrovia.pedometer.util.BodyMetricsCalculator;
import gz.calrovia.pedometer.util.DateUtils;
import gz.calrovia.pedometer.util.DensityUtil;
import gz.calrovia.pedometer.util.DialogManager;
import gz.calrovia.pedometer.util.Logger;
import gz.calrovia.weidong.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体重记录
 */
public class WeightDataActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

	private final String tag = "WeightDataActivity";
	/**
	 * Backing list for both adapters; confirm and ignore remove entries from it directly before
	 * the list is refreshed.
	 */
	ArrayList<WeightRecord> records;
	/**
	 * Copy of the records selected for the current confirm batch, kept apart so that removals from
	 * records during the batch do not shift the indexes confirmNext walks.
	 */
	ArrayList<WeightRecord> pendingRecords = new ArrayList<WeightRecord>();
	WeightListAdapter normalAdapter;
	WeightEditAdapter editAdapter;
	private ListView listView;
	private TextView editTitle;
	WeightDao weightRecordDao;
	private View noDataLayout;
	private View normalLayout;
	private View editLayout;
	private View footerView;
	private View tipsLayout;
	private boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weightdata);
		fromMain = false;
		weightRecordDao = DataManager.getInstance(CalroviaApplication.getInstance())
		        .getWeightDao();
		memberId = CalroviaApplication.dataStore.getMemberId();
		// records is still null when passed here; from this point on, the list this call returns
		// is the one used.
		records = weightRecordDao.queryRecords(memberId, records);
		editMode = false;
		member = DataManager.getInstance(null).getMemberDao().getMember(memberId);
		initViews();
		initList();
		viewFlag = getIntent().getStringExtra("view_flag");
		weightRecordId = getIntent().getStringExtra("weigthRecordId");
		Logger.log(tag, "weigthRecordId:" + weightRecordId);
		// When opened with view_flag "main_flag_weight", both back paths relaunch MainActivity if
		// it is not running.
		if (viewFlag != null && viewFlag.equals("main_flag_weight")) {
			fromMain = true;
		}
		syncConflictWeights();
	}

	Member member;
	private boolean fromMain = false;
	private String viewFlag = null;
	String memberId = "";
	/**
	 * Gate for confirmRecord: it starts true and is cleared when a single confirm is sent.
	 */
	boolean submitting = true;
	String weightRecordId;

	/**
	 * Shows a loading dialog, then takes each non-empty, colon-separated id under the
	 * "Conflict_weight" session key that parses as an int and passes it to the call below; ids
	 * that fail to parse are skipped. The key is then reset to an empty string, and the conflict
	 * list is requested with listeners bound to this activity. Runs from onCreate and again from
	 * onNewIntent.
	 */
	private void syncConflictWeights() {
		DialogManager.getInstance().showLoading(WeightDataActivity.this, "正在加载中...");
		String confilctIds = UserSession.getInstance().getString("Conflict_weight");
		String[] ids = confilctIds.split(":");
		// An empty stored string splits into one empty element, which the isEmpty check skips. A
		// string made only of colons splits into no elements, so the reset below is skipped.
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				if (!TextUtils.isEmpty(id)) {
					try {
						int jpushId = Integer.parseInt(id);
						cn.jpush.android.b.f.b(getApplicationContext(), jpushId);
					} catch (Exception e) {
					}
				}
			}
			UserSession.getInstance().putString("Conflict_weight", "");
		}
		RequestManager2.getInstance(getApplicationContext()).getConflictWeights(
		        new ConflictWeightListener(this), new ConflictWeightErrorListener(this));
	}

	/**
	 * Sends a single confirm only while submitting is true, and clears it first so later calls do
	 * nothing while it stays false.
	 */
	private void confirmRecord(final WeightRecord record) {
		if (submitting) {
			submitting = false;
			DialogManager.getInstance().showLoading(WeightDataActivity.this, "正在提交中...");
			requestConfirm(record, new ConfirmResponseListener(this, record), new ConfirmErrorListener(this));

		}
	}

	/**
	 * Applies the server reply for one record and returns true only on resCode 200, which lets
	 * confirmNext move on. On 200 it derives BMI, weight state, body fat, water, bone and muscle
	 * from the record's weight and the member's age, sex, waist and height. It then saves the
	 * record and removes it from records. Codes 207 and 204 tell the user the record already has
	 * an owner, then delete and remove it. Those codes return false, as does a JSONException.
	 */
	final boolean applyConfirmResult(WeightRecord record, JSONObject json) {
		Logger.log(tag, "体重确认:" + json);
		boolean currentRes = false;
		try {
			int resCode = json.getInt("resCode");
			if (resCode == 200) {
				DensityUtil.showToast("认领体重成功");
				BodyMetricsCalculator calculator = BodyMetricsCalculator.getInstance();
				double weight = record.getWeight();
				int age = member.getAge();
				int sex = member.getSex();
				double waist = member.getWaist();
				double height = member.getHeight();
				boolean isMale = true;
				// Sex code 2 means female; any other value is treated as male.
				if (sex == 2) {
					isMale = false;
				}
				// 身高单位转换
				height = height / 100;
				// Height is in metres from here on, e.g. 170 cm becomes 1.7, and every calculator
				// call below receives it that way.
				double BMI;
				int wtstate;
				double PBF;
				double BMR;
				double waterPercent;
				double Bone;
				double MusclePercent;
				BMI = calculator.calculateBmi(weight, height);
				wtstate = calculator.calculateWeightState(weight, height);
				PBF = calculator.calculateBodyFat(isMale, weight, height, waist, age, 0, "");
				// BMR receives the muscle-mass result; Bone and MusclePercent are both derived
				// from it.
				BMR = calculator.calculateMuscleMass(isMale, weight, PBF, "");
				waterPercent = calculator.calculateBodyWater(isMale, height, weight, 0, "");
				Bone = calculator.calculateBone(isMale, BMR, "");
				MusclePercent = BMR;
				// Positive results are clamped into fixed ranges: water 25–90, bone 0.5–10 and,
				// further down, body fat 5–80. Zero or negative results pass through unchanged.
				if (waterPercent > 90) {
					waterPercent = 90;
				} else if (waterPercent < 25 && waterPercent > 0) {
					waterPercent = 25;
				}
				if (Bone > 10) {
					Bone = 10;
				} else if (Bone < 0.5 && Bone > 0) {
					Bone = 0.5;
				}
				double Muscle = 0;
				// Muscle is stored as a mass held to 25–90% of body weight. For 60 kg, a mass of
				// 57 (95%) becomes 54, a mass of 12 (20%) becomes 15, and a mass of 30 (50%) stays
				// 30.
				MusclePercent = (MusclePercent / weight) * 100;
				if (MusclePercent > 90) {
					Muscle = 0.9 * weight;
				} else if (MusclePercent < 25 && MusclePercent > 0) {
					Muscle = 0.25 * weight;
				} else {
					Muscle = BMR;
				}
				if (PBF > 80) {
					PBF = 80;
				} else if (PBF < 5 && PBF > 0) {
					PBF = 5;
				}
				record.setWtstate(wtstate);
				record.setPbf(PBF);
				record.setBmi(BMI);
				record.setBodyWater(waterPercent);
				record.setBone(Bone);
				record.setMuscle(Muscle);
				// The confirmed record is reassigned to the logged-in member and account before it
				// is saved.
				record.setMemberId(CalroviaApplication.dataStore.getMemberId());
				record.setRemark("");
				record.setAccountId(CalroviaApplication.dataStore.getAccountId());
				currentRes = true;
				DataManager.getInstance(CalroviaApplication.getInstance()).getWeightDao()
				        .saveRecord(record, true);

				// The member's weight is updated only when the newest local record has the weight
				// just confirmed and its measurement time is not earlier than the member's
				// timestamp. A date that fails to parse leaves the member unchanged.
				WeightRecord localRecord = DataManager.getInstance(null).getWeightDao()
				        .getLatestRecord(this.member.getId());
				// 如果这是最新的一条又是当前用户，更新用户数据
				if (localRecord.getWeight() == weight) {
					try {
						Date date = DateUtils.DATE_TIME_FORMAT.parse(localRecord.getMeasurementDate());
						if (date.getTime() >= this.member.getTs()) {
							member.setTs(date.getTime());
							member.setWeight(weight);
							DataManager.getInstance(null).getMemberDao().updateMember(member);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				// List removal matches by equals; pendingRecords still holds the record, so
				// confirmNext's index is unaffected.
				records.remove(record);
			} else if (resCode == 207
			        || resCode == 204) {
				if (!json.isNull("recordMember")) {
					json.getString("recordMember");
				}
				showMessageDialog("体重数据已被她的主人认领啦~");
				records.remove(record);
				DataManager.getInstance(CalroviaApplication.getInstance()).getWeightDao()
				        .deleteRecord(record.getId());
			} else {
				// The record is deleted locally and removed from records, and the batch stops.
				DensityUtil.showToast("确定失败:" + json.toString());
				DataManager.getInstance(CalroviaApplication.getInstance()).getWeightDao()
				        .deleteRecord(record.getId());
				records.remove(record);
				refreshList();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return currentRes;
	}

	private void showMessageDialog(String message) {
		DialogManager.getInstance().showTipDialog(this, message, new MessageDialogListener(this));
	}

	/**
	 * Looks up the views and routes clicks on title back, edit, ignore, ok and the tips close
	 * button to onClick. The footer holds the tips and is made non-clickable.
	 */
	private void initViews() {
		noDataLayout = findViewById(R.id.weight_no_data_layout);
		normalLayout = findViewById(R.id.weight_normal_layout);
		editLayout = findViewById(R.id.weught_edit_layout);
		listView = (ListView) findViewById(R.id.weight_listview);
		editTitle = (TextView) findViewById(R.id.title_edit);
		editTitle.setOnClickListener(this);
		findViewById(R.id.title_back).setOnClickListener(this);
		findViewById(R.id.weight_ignore).setOnClickListener(this);
		findViewById(R.id.weight_ok).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		footerView = LayoutInflater.from(this).inflate(
		        R.layout.item_weight_data_footer, null);
		tipsLayout = footerView.findViewById(R.id.tips_layout);
		View tipsClose = footerView.findViewById(R.id.tips_close);
		tipsClose.setOnClickListener(this);
		footerView.setClickable(false);
	}

	/**
	 * Shows the tips footer only when the data store has not marked it shown, and marks it at
	 * once, so a later visit skips it even if the user never closed it. With no records, the
	 * no-data layout replaces the list and the edit button is hidden.
	 */
	private void initList() {
		boolean tipsShown = CalroviaApplication.dataStore.isWeightTipsShown();
		if (tipsShown) {
			tipsLayout.setVisibility(View.GONE);
		} else {
			tipsLayout.setVisibility(View.VISIBLE);
			CalroviaApplication.dataStore.setWeightTipsShown();
		}
		// 没有数据时隐藏编辑按钮
		if (records == null || records.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
			editTitle.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			editTitle.setVisibility(View.VISIBLE);
		}
		// 初始化 adapter
		normalAdapter = new WeightListAdapter(WeightDataActivity.this, records);
		listView.setAdapter(normalAdapter);
		if (!tipsShown) {
			// The footer sits at position records.size(), which onItemClick filters out.
			listView.addFooterView(footerView);
		}
		listView.setFocusable(false);
		normalAdapter.setItemListener(new WeightItemListener(this));
	}

	private void updateEditButton() {
		if (editMode) {
			editLayout.setVisibility(View.VISIBLE);
			editTitle.setText("取消");
		} else {
			editLayout.setVisibility(View.GONE);
			editTitle.setText("编辑");
		}
	}

	@Override
	public void onClick(View v) {
		// This local shadows the field: this.records is the shown list, and the local holds the
		// current selection.
		ArrayList<WeightRecord> records = null;
		switch (v.getId()) {
		case R.id.title_back:
			// There is no break after this block, so back falls through into the tips_close case
			// and leaving also marks the tips shown. If the screen was opened from the main page
			// and MainActivity is not running, it is started again on its weight view.
			finish();
			if (fromMain && !CalroviaApplication.getInstance().isMainRunning()) {
				Intent intent = new Intent();
				intent.setClass(WeightDataActivity.this, MainActivity.class);
				intent.putExtra("view_flag", "main_flag_weight");
				startActivity(intent);
			}
			// 返回时同时关闭提示
		case R.id.tips_close:
			CalroviaApplication.dataStore.setWeightTipsShown();
			tipsLayout.setVisibility(View.GONE);
			break;
		case R.id.title_edit:
			// 编辑 / 取消 编辑
			editMode = !editMode;
			if (editMode) {
				// The edit adapter is created once over the shared records list, and its selection
				// is cleared on every entry into edit mode.
				if (editAdapter == null) {
					editAdapter = new WeightEditAdapter(
					        WeightDataActivity.this, this.records);
				}
				editAdapter.clearSelection();
				listView.setAdapter(editAdapter);
			} else {
				listView.setAdapter(normalAdapter);
			}
			updateEditButton();
			break;
		case R.id.weight_ignore:
			// 忽略选中的数据
			records = editAdapter.getSelectedRecords();
			if (records.size() == 0) {
				showMessageDialog("请选中要操作的数据。");
				return;
			}
			// Ignoring is local only: each record gets the member id in its remark and an empty
			// member id, then is deleted from the DAO and removed from the shown list. No request
			// is sent.
			for (WeightRecord record : records) {
				record.setRemark(memberId);
				record.setMemberId("");
				weightRecordDao.deleteRecord(record.getId());
				this.records.remove(record);
			}
			editMode = false;
			updateEditButton();
			refreshList();
			break;
		case R.id.weight_ok:
			// 确认
			records = editAdapter.getSelectedRecords();
			if (records.size() == 0) {
				showMessageDialog("请选中要操作的数据。");
				return;
			}
			DialogManager.getInstance().showLoading(WeightDataActivity.this, "正在提交中...");
			// Copies the selection so the batch keeps its own order while records shrinks;
			// confirmNext then sends one request at a time, starting from index 0.
			pendingRecords.clear();
			for (WeightRecord record : records) {
				pendingRecords.add(record);
			}
			confirmIndex = 0;
			confirmNext();
			break;
		default:
			break;
		}
	}

	int confirmIndex;

	/**
	 * Sends the record at confirmIndex and recurses from the success callback, so the requests go
	 * strictly one after another. When the index reaches the batch size, it leaves edit mode,
	 * refreshes the list, closes the dialog and notifies the DataManager. A false result or a
	 * network error dismisses the dialog and stops the batch, leaving confirmIndex at that record.
	 * E.g. with three records where the second returns 207, only the first is confirmed.
	 */
	final void confirmNext() {
		if (confirmIndex >= pendingRecords.size()) {
			editMode = false;
			updateEditButton();
			refreshList();
			DialogManager.getInstance().dismiss();
			DataManager.getInstance(null).notifyWeightChanged();
		} else {
			WeightRecord record = pendingRecords.get(confirmIndex);
			Response.Listener<JSONObject> l = new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					// Reading by confirmIndex returns the record just sent, because the index only
					// advances inside this callback.
					if (applyConfirmResult(pendingRecords.get(confirmIndex),
					        response)) {
						confirmIndex++;
						confirmNext();
					} else {
						DialogManager.getInstance().dismiss();
					}
				}
			};
			requestConfirm(record, l, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					DialogManager.getInstance().dismiss();
				}
			});
		}
	}

	/**
	 * Makes the list view show the adapter for the current mode and gives it the current records;
	 * in edit mode the selection is also cleared. It then switches the no-data layout and the edit
	 * button the same way initList does.
	 */
	final void refreshList() {
		if (editMode) {
			if (editAdapter == null) {
				editAdapter = new WeightEditAdapter(WeightDataActivity.this,
				        records);
			} else {
				editAdapter.setRecords(records);
			}
			editAdapter.clearSelection();
			if (listView.getAdapter() == null
			        || !(listView.getAdapter() instanceof WeightEditAdapter)) {
				listView.setAdapter(editAdapter);
			} else {
				editAdapter.setRecords(records);
			}
		} else {
			if (listView.getAdapter() == null
			        || !(listView.getAdapter() instanceof WeightListAdapter)) {
				listView.setAdapter(normalAdapter);
			} else {
				normalAdapter.setRecords(records);
			}
		}
		if (records == null || records.size() == 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			normalLayout.setVisibility(View.GONE);
			editTitle.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
			normalLayout.setVisibility(View.VISIBLE);
			editTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		// Positions at or past records.size() are the tips footer; e.g. with 3 records the footer
		// is position 3 and is ignored.
		if (position >= records.size()) {
			return;
		}
		if (editMode) {
			// Only edit mode reacts: the record's selection is toggled in the adapter and the
			// row's checkbox is set to match.
			CheckBox checkBox = (CheckBox) DensityUtil.findView(
			        view, R.id.weight_edit_cb);
			boolean check = editAdapter.toggleSelection(records.get(position));
			checkBox.setChecked(check);
		}
	}

	/**
	 * Builds a POST to the confirm path with the member id and the token parameters in the query,
	 * plus a JSON body with the record id, account id, weight and member id. A JSONException is
	 * only printed, and the request is still queued. The callers supply the listeners, and
	 * confirmNext chains the batch on them.
	 */
	public void requestConfirm(WeightRecord record,
	        Response.Listener<JSONObject> listener,
	        Response.ErrorListener errorListener) {
		RequestManager2 manager = RequestManager2
		        .getInstance(CalroviaApplication.getInstance());
		String accessToken = manager.getTokenParams(false);
		StringBuilder builder = new StringBuilder(String.valueOf(ApiPaths.BASE_URL));
		builder.append(ApiPaths.CONFIRM_WEIGHT_PATH);
		builder.append("?memberId=").append(CalroviaApplication.dataStore.getMemberId());
		// The token string is appended as returned, with no separator added here.
		builder.append(accessToken);
		String url = builder.toString();
		JSONObject jsonBody = new JSONObject();
		try {
			jsonBody.put("weightRecordId", record.getId());
			jsonBody.put("accountId", CalroviaApplication.dataStore.getAccountId());
			jsonBody.put("weight", record.getWeight());
			jsonBody.put("memberId",
			        CalroviaApplication.dataStore.getMemberId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JsonUTF8Request request;
		request = new JsonUTF8Request(Request.Method.POST, url, jsonBody, listener,
		        errorListener);
		RequestQueue queue = (RequestQueue) manager.getRequestQueue();
		queue.add(request);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to this running activity re-runs the conflict sync.
		syncConflictWeights();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back event is consumed. Only the first ACTION_DOWN without repeat acts, finishing
		// and possibly relaunching MainActivity as the title back button does.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
			        && event.getRepeatCount() == 0) {
				finish();
				if (fromMain && !CalroviaApplication.getInstance().isMainRunning()) {
					Intent intent = new Intent();
					intent.setClass(WeightDataActivity.this, MainActivity.class);
					intent.putExtra("view_flag", "main_flag_weight");
					startActivity(intent);
				}
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
