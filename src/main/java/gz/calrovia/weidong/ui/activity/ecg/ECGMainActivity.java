/*
 * ECG record list that groups the user's records by day in a pinned-header list with swipe menus,
 * pull-to-refresh and load-more. onCreate clears the red dot and sets up the list. loadData then
 * prepares the algorithm data, starts a refresh, asks the service for new records, loads the first
 * 20 records and registers for analysis updates. Records from onRecordsSynced, onRecordsLoaded,
 * onRecordUpdated and deletions returned by ECGDetailsActivity all pass through updateList, which
 * keeps the records unique and sorted and rebuilds the adapter's day groups. Pull-to-refresh runs
 * the BLE sync, and its callbacks close the refresh header.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calrovia.component.devicemanager.constant.SaleType;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.ecgalgorithmlib.EcgAlgorithmJni;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsLoadCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgRecordsSyncCallback;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;
import gz.calrovia.weidong.logic.ecg.listener.EcgRecordListener;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;
import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.status.ViewUtils;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 心电首页
 */
public class ECGMainActivity extends BaseActivity implements EcgSyncCallback, EcgRecordsSyncCallback, EcgRecordsLoadCallback, EcgRecordListener {
    protected SwipeMenuPinnedHeaderListView listView;

    private EcgRecordAdapter adapter;
    /**
     * The master copy of the shown records, kept sorted after each addition. Its size is the
     * offset for load-more.
     */
    private List<EcgRecord> records = new ArrayList<>();
    private View emptyView;

    public static Intent newIntent(Context context) {
        return new Intent(context, ECGMainActivity.class);
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.ecg_title);
        setHeaderBackground(R.color.white);
        setHeader_Title_Color(getColorById(R.color.normal_text_color));
        Device bleDevice = BleDeviceManager.getInstance().getActiveDevice(CalroviaApplication.getLoginUserId2());
        // The add icon is tinted #414141 and shown only when the active device's sale type is
        // LSWatch. The click listener below is set in every case.
        if (bleDevice != null && bleDevice.getSaleType() == SaleType.LSWatch) {
            Drawable drawable = getResources().getDrawable(R.mipmap.weight_icon_add_edit);
            setHeader_RightImage( ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(Color.parseColor("#414141"))));
        }
        setHeader_RightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ECGRealTimeActivity.newIntent(ECGMainActivity.this));
            }
        });
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.ic_backarrow_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_ecg_main);
        // The red dot is cleared on entry and again in onDestroy.
        LogicServices.getInstance().getEcgManager().clearReddot();
        initListView();
        loadData();
    }

    private void initListView() {
        emptyView = findViewById(R.id.ll_null);
        listView = (SwipeMenuPinnedHeaderListView) findViewById(R.id.swipeMenuXListView);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.white);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(new PinnedHeaderListView.RefreshListener() {

            @Override
            public void onRefresh() {
                LogicServices.getInstance().getEcgManager().syncForBleEcg(ECGMainActivity.this);
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page of 20 starting at the current count. With 40
                // records loaded, for example, the request starts at offset 40.
                LogicServices.getInstance().getEcgManager().loadMore(records.size(), 20, ECGMainActivity.this);
            }
        });

        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                if (adapter == null) {
                    return;
                }

                // Position 0 of a section is its header unless the clicked view is a
                // SwipeMenuLayout record row.
                if (position == 0 && !(view instanceof SwipeMenuLayout)) { //分区标题
                    return;
                }

                if (position >= 0) {//数据
                    Object object = adapter.getSectionItem(section, position);
                    if (object == null) {
                        return;
                    }

                    if (object instanceof EcgRecord) { //记录
                        // Request code 100 is the code onActivityResult checks for a returned
                        // deletion.
                        startActivityForResult(ECGDetailsActivity.newIntent(ECGMainActivity.this.mContext, (EcgRecord) object), 100);
                    }
                }
            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The adapter starts empty and is filled only by groupRecordsByDay in updateList.
        List<PinnedListAdapter.TreeNode<EcgRecord>> treeNextdata = new ArrayList<PinnedListAdapter.TreeNode<EcgRecord>>();
        adapter = new EcgRecordAdapter(mContext, treeNextdata);
        listView.setAdapter(adapter);
    }

    private void loadData() {
        EcgAlgorithmJni.prepareUiData();
        EcgAlgorithmJni.prepareRWaveIndex();

        // The refresh state is shown first, then the service sync and the first page load of 20
        // records from offset 0 are started.
        listView.triggerRefresh();
        LogicServices.getInstance().getEcgManager().syncEcgRecordNewByService(this);
        LogicServices.getInstance().getEcgManager().loadMore(0,
                20, ECGMainActivity.this);

        // Updates then arrive in onRecordUpdated. The observer is removed in onDestroy.
        LogicServices.getInstance().getEcgManager().addEcgAnalyzeCompleteObserver(this);


    }

    @Override
    public void onRecordsSynced(List<EcgRecord> details) {
        BloodSugarLogger.logList(details);
        // An empty or null sync result shows the "no more" text and leaves the list unchanged.
        if (details == null || details.isEmpty()) {
            listView.showLoadMoreResult(getString(R.string.nomore_loading), true);
        } else {
            updateList(details);

            listView.showLoadMoreResult("", true);
        }

    }

    @Override
    public void onError(int code, String error) {
        // The error text replaces the load-more footer.
        listView.showLoadMoreResult(error, true);
    }

    @Override
    public void onRecordsLoaded(List<EcgRecord> details) {
        BloodSugarLogger.logList(details);
        updateList(details);
    }

    /**
     * Wraps a single record so that updates and returned deletions go through the same merge as
     * list results.
     */
    private synchronized void addRecord(EcgRecord record) {
        List<EcgRecord> list = new ArrayList<>();
        list.add(record);
        updateList(list);
    }

    /**
     * Merges by EcgRecord equality. For example, with records [A, B] and an input of [B, C, A
     * marked deleted], A is removed from the list and the adapter, B is skipped as already
     * present, and C is added. A list that only deletes never rebuilds the adapter; removeRecord
     * updates it directly.
     */
    private void updateList(List<EcgRecord> list) {
        if (list != null && !list.isEmpty()) {
            List<EcgRecord> temps = new ArrayList<>();

            for (EcgRecord ecgRecord : list) {
                if (ecgRecord.isDeleted()) { //删除
                    records.remove(ecgRecord);
                    adapter.removeRecord(ecgRecord);
                } else {
                    if (!records.contains(ecgRecord)) {
                        temps.add(ecgRecord);
                    }
                }
            }

            if (!temps.isEmpty()) {
                records.addAll(temps);
                adapter.clear();
                // The adapter is cleared and refilled from the whole sorted list, using
                // EcgRecord's natural ordering, so its day groups match records.
                Collections.sort(records);
                adapter.groupRecordsByDay(records);
            }
        }

        // The empty view is updated on every call, including a null or empty input, so it follows
        // deletions too.
        if (records == null || records.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinish() {
        // A finished sync closes the refresh header with the success text.
        listView.stopRefresh(getStringById(R.string.ecg_sync_success), true);
    }

    @Override
    public void onProgress(int progress, int total) {
        String hint = getString(R.string.ecg_sync, progress, total);
        listView.setHintText(hint);
    }

    @Override
    public void onSyncStateChanged(EcgSyncState ecgSyncState) {
        BloodSugarLogger.logMessage("syncState = " + ecgSyncState.getErrorCode());
        // A sync state change also closes the refresh header, using the state's error message as
        // the text.
        listView.stopRefresh(ecgSyncState.getErrorMsg(), true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // ECGDetailsActivity returns the deleted record as "RECORD" with RESULT_OK. Any other
        // result leaves the list as it is.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            EcgRecord record = (EcgRecord) data.getSerializableExtra("RECORD");
            if (record != null) {
                adapter.removeRecord(record);
                // The record is flagged deleted and passed through addRecord, so updateList drops
                // it from records and shows the empty view if no records remain.
                record.setDeleted(true);
                addRecord(record);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogicServices.getInstance().getEcgManager().clearReddot();
        LogicServices.getInstance().getEcgManager().removeEcgAnalyzeCompleteObserver(this);
    }

    @Override
    public void onRecordUpdated(EcgRecord record) {
        if (record != null) {
            BloodSugarLogger.logMessage("onSyncEcgRecordSucceed  ecgRecords.S = " + record.toString());
            this.addRecord(record);
        }
    }

    @Override
    public void onFailure(int code, String error) {

    }
}
