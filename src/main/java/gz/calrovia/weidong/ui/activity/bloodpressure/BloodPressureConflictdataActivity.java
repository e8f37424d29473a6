/*
 * Lists the records that the blood pressure manager returns from getErrorRecords and lets the user
 * edit one of them or delete them all. onCreate inflates the layout and wires the views.
 * loadRecords then picks the member id from the "type" extra and asks for the records; its
 * callback builds one item model per record and hands them to a new adapter. Tapping a row opens
 * LogBloodPressureActivity with request 100, and a RESULT_OK return clears the adapter's groups
 * and loads again. The activity finishes with RESULT_OK when the list comes back null or empty,
 * and after the delete-all confirm.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.adapter.BloodPressureAdapter;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordListener;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BloodPressureConflictdataActivity extends BaseActivity {


    private TextView deleteView;
    private TextView tipView;
    protected SwipeMenuPinnedHeaderListView recordListView;
    private BloodPressureAdapter adapter;
    private List<BpRecord> records;
    /**
     * Set by loadRecords and read again by the delete confirm, so the delete targets the same
     * member whose records were listed.
     */
    long memberId;
    /**
     * 0 selects the logged-in user and any other value the member manager's current member; it is
     * also passed on to LogBloodPressureActivity.
     */
    private int type = 0;

    /**
     * loadRecords reads this extra back, defaulting to 0 when it is missing.
     */
    public static Intent createIntent(Context context, int type) {
        return new Intent(context, BloodPressureConflictdataActivity.class).putExtra("type", type);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.bloodsugar_conflict);
        setHeaderBackground(R.color.bp_blue);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE shrinks the window above the soft keyboard instead of panning it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The layout must be set before initViews, because its findViewById calls would return
        // null without it.
        setCenterView(R.layout.activity_bloodsugar_conflict);
        initViews();
        loadRecords();
    }


    private void initViews() {
        tipView = (TextView) findViewById(R.id.tv_label);
        tipView.setText(R.string.blood_pressure_conflict_tip);
        recordListView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        recordListView.setPullRefreshEnable(false);
        recordListView.setDivider(null);
        recordListView.setDividerHeight(0);
        recordListView.setBackgroundResource(R.color.common_bg_gray);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        // The underline flag on the paint draws the delete label underlined, and anti-aliasing
        // smooths the underlined text.
        deleteView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        deleteView.getPaint().setAntiAlias(true);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().showBuiltDialog(
                        new CommonDialog.Builder(mContext)
                                .setTitle(getStringById(R.string.attention))
                                .setMessage(getString(R.string.blood_sugar_delete_tip))
                                .setConfirmText(getString(R.string.common_submit))
                                .setCancelText(getStringById(R.string.cancel))
                                .setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // No callback is passed, so the toast, the event and
                                        // finish follow without waiting for the delete to
                                        // complete.
                                        LogicServices.getInstance().getBloodPressureManager().deleteErrorRecords(memberId);
                                        DialogHelper.getInstance().resetDialogs();
                                        ToastUtils.showGlobalTipsToast(getStringById(R.string.del_success));
                                        Map<String, Object> map = new HashMap<>();
                                        // count is the size of the list last loaded, e.g. 3 when
                                        // three rows were shown.
                                        map.put("count", records.size());
                                        addEventReport("list_measuredtime_delete_click", map);
                                        // Set before finish so the starting activity receives
                                        // RESULT_OK in its onActivityResult.
                                        setResult(RESULT_OK);
                                        finish();
                                    }
                                })
                                .setCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.getInstance().resetDialogs();
                                    }
                                })
                                .build());
            }
        });
        recordListView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onHeaderItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onSectionItemClick(AdapterView<?> adapterView, View view, int group, int position, long id) {
                if (adapter == null) {
                    return;
                }
                // A click at position 0 is ignored unless the clicked view is a SwipeMenuLayout
                // row.
                if (position == 0 && !(view instanceof SwipeMenuLayout)) {
                    return;
                }
                if (position >= 0) {
                    Object obj = adapter.getSectionItem(group, position);
                    // Only BloodPressureItemModel rows carry an index back into records, e.g. the
                    // third model built has index 2 and opens records.get(2); other section items
                    // are ignored.
                    if (obj != null && obj instanceof BloodPressureItemModel) {
                        int index = ((BloodPressureItemModel) obj).getIndex();
                        // Request code 100 is the one onActivityResult checks before reloading.
                        startActivityForResult(LogBloodPressureActivity.createIntentWithRecord(mContext, type, records.get(index)), 100);
                    }
                }
            }
        });
    }

    private void loadRecords() {
        // Re-read on every load, including the reload after an edit, with 0 as the default.
        type = IntentArgs.getInt("type", getIntent(), 0);
        if (type == 0) {
            memberId = CalroviaApplication.getLoginUserId2();
        } else {
            memberId = LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
        }
        LogicServices.getInstance().getBloodPressureManager().getErrorRecords(memberId, new BpRecordListener() {
            @Override
            public void onRecordsReceived(List<BpRecord> newrecords) {
                // A null or empty result closes the screen with RESULT_OK instead of showing an
                // empty list; after an edit, this is also how the screen exits once no records
                // come back.
                if (newrecords == null || newrecords.isEmpty()) {
                    setResult(RESULT_OK);
                    finish();
                    return;
                }
                // Kept so that item clicks and the delete count can map back to the BpRecord
                // objects.
                records = newrecords;
                ArrayList<PinnedListAdapter.TreeNode<BloodPressureItemModel>> groups = new ArrayList<>();
                // A new adapter is built on each load, starting from an empty group list that
                // setItems then fills.
                adapter = new BloodPressureAdapter(mContext, groups, 1);
                adapter.setItems(buildItemModels(newrecords));
                recordListView.setAdapter(adapter);
            }
        });
    }

    /**
     * Copies each record's fields into a display model and stamps it with its list position, so a
     * model can be mapped back to its record; null or empty input gives an empty list.
     */
    private List<BloodPressureItemModel> buildItemModels(List<BpRecord> records) {
        List<BloodPressureItemModel> result = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return result;
        }
        for (int i = 0; i < records.size(); i++) {
            BloodPressureItemModel itemModel = new BloodPressureItemModel();
            BpRecord bpRecord = records.get(i);
            itemModel.setId(bpRecord.getId());
            itemModel.setUserId(bpRecord.getUserId());
            itemModel.setDeviceId(bpRecord.getDeviceId());
            itemModel.setMeasurementDate(bpRecord.getMeasurementDate_Date());
            itemModel.setSystolicPressure(bpRecord.getSystolicPressure());
            itemModel.setDiastolicPressure(bpRecord.getDiastolicPressure());
            itemModel.setHeartRate(bpRecord.getHeartRate());
            itemModel.setSource(bpRecord.getSource());
            itemModel.setRemark(bpRecord.getRemark());
            itemModel.setLevel(bpRecord.getLevel());
            itemModel.setLocalId(bpRecord.getLocalId());
            itemModel.setIndex(i);
            result.add(itemModel);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // adapter is non-null here because request 100 is started only from an item click,
                // which returns early without an adapter. The old groups are cleared before
                // loadRecords builds a fresh adapter, or finishes if nothing is left.
                adapter.groups.clear();
                loadRecords();
            }
        }

    }
}
