/*
 * Shows one user's blood pressure records as a pinned swipe list with a line chart in its header,
 * picking whose records to load from the launching intent. loadData sets type and currentUserId,
 * then showRecords fills the adapter through appendItems and the chart through updateChart. When
 * there is no data it shows a single sample reading under a cover view. Both updateChart and the
 * adapter add to shared state (chartItems and adapter.groups), so every full reload clears both
 * first: after request 100 returns, after a delete, after a full sync and when the record service
 * reports a reload. The record-change observer is added in loadData and removed in onDestroy.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.jumpaction.bean.LsBundle;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.bloodpressure.adapter.BloodPressureAdapter;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordListener;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.manager.RecordChangeObserver;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.ActionCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordListCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.chart.BloodPressureLineChart;
import gz.calrovia.weidong.ui.activity.bloodpressure.chart.BloodPressureRecord;
import gz.calrovia.weidong.ui.activity.device.connect.DeviceConnectMenuActivity;
import gz.calrovia.weidong.ui.activity.pinned.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DeviceBindUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Displays a list of blood pressure records and a chart.
 */
public class BloodPressureItemsActivity extends BaseInternationModuleActivity<BloodPressureItemModel> implements View.OnClickListener {

    /**
     * Selects the record source: 0 loads the main records, 1 the current member's records, 2 is
     * set when launched by a measurement message and 3 when launched by a link whose data string
     * starts with "lswearable". Other types load nothing.
     */
    private int type = 0;
    private BloodPressureAdapter adapter;
    private View emptyView;
    private LinearLayout headerLayout2;
    RelativeLayout emptyLayout;

    private BloodPressureLineChart chart;
    private TextView dateText;
    private TextView conflictText;

    /**
     * Backing list handed to the adapter when createAdapter first builds it.
     */
    private ArrayList<PinnedListAdapter.TreeNode<BloodPressureItemModel>> items = new ArrayList<>();
    /**
     * Chart entries built by updateChart, which only appends to this list, so callers clear it
     * before a full redraw.
     */
    private List<BloodPressureRecord> chartItems = new ArrayList<>();
    /**
     * Set in loadData according to type and used for syncing, for the conflict lookup and for
     * clearBpNum.
     */
    long currentUserId; // 族员ID
    private LinearLayout sampleDataLayout;
    private ImageView sampleImage;
    private FrameLayout coverLayout;

    /**
     * loadData reads the "type" extra back through IntentArgs.getInt, with 0 when it is missing.
     */
    public static Intent newIntent(Context context, int type) {
        return new Intent(context, BloodPressureItemsActivity.class).putExtra("type", type);
    }

    /**
     * The statistics and right header buttons are handled by onClick, which opens the history
     * screen and the add-record screen.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.main_bloodPressure);
        setHeaderBackground(R.color.bp_blue);
        setHeader_Title_Color(Color.WHITE);
        layout_statistics.setVisibility(View.VISIBLE);
        layout_statistics.setOnClickListener(this);
        layout_right.setOnClickListener(this);
        setHeader_RightImage(R.mipmap.weight_icon_add_edit);
        setTitleLineVisibility(View.GONE);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    /**
     * Uses request code 100 so that onActivityResult clears and reloads the list when the detail
     * screen closes. Returns true even when item is null.
     */
    @Override
    public boolean onItemClick2(BloodPressureItemModel item) {
        if (item != null) {
            // go detail activity
            Intent intent = new Intent(mContext, BloodPressureDetailActivity.class);
            intent.putExtra("BLOODPRESSURE_RECORD_ID", item.getId());
            intent.putExtra("index", item.getIndex());
            startActivityForResult(intent, 100);
        }

        return true;
    }

    @Override
    public int[] getGradientColors() {
        return new int[0];
    }

    @Override
    protected void setPageId() {
    }

    /**
     * initViews has to run before loadData, because showRecords toggles sampleDataLayout,
     * sampleImage and coverLayout, which it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setupListView();
        initViews();
        initListView();
        loadData();
        initSwipeMenu();
    }

    private void initViews() {
        sampleDataLayout = findViewById(R.id.ll_bp_sample_data);
        findViewById(R.id.tv_relate_device).setOnClickListener(this);

        findViewById(R.id.tv_buy_device).setVisibility(View.GONE);
        findViewById(R.id.tv_buy_device).setOnClickListener(this);
        sampleImage = findViewById(R.id.iv_bp_sample_data);
        coverLayout = findViewById(R.id.fl_cover);
    }

    /**
     * Undoes the addRecordChangeObserver call made in loadData, so the service stops calling back
     * into this activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        LogicServices.getInstance().bloodPressureRecordService().removeRecordChangeObserver(recordChangeObserver);
        super.onDestroy();
    }

    /**
     * Each row gets one red delete button, 75dp wide, shown when the row is swiped.
     */
    private void initSwipeMenu() {
        // 滑动删除
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(BloodPressureItemsActivity.this);
                deleteItem.setBackground(new ColorDrawable(0xffdf4e4e));
                deleteItem.setWidth(DisplayUtils.dp2px(mContext, 75.0F));
                deleteItem.setTitle(getStringById(R.string.delete));
                deleteItem.setTitleColor(getColorById(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int group, final int child, SwipeMenu menu, int index) {
                if (adapter == null) return;
                // A negative child index does nothing here; only child rows of a group can be
                // deleted.
                if (child >= 0) {
                    final Object item = adapter.getSectionItem(group, child);
                    if (item != null && item instanceof BloodPressureItemModel) {
                        DialogConfig config = new DialogConfig.Builder(mContext)
                                .setMessage((CharSequence) getStringById(R.string.delete_confirm))
                                .setCancelText(getStringById(R.string.cancel))
                                .setConfirmText(getStringById(R.string.device_delete))
                                .setConfirmListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.getInstance().resetDialogs();
                                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("bloodpressure_deletedata_acount");
                                        // The delete runs asynchronously and both callbacks are
                                        // empty, so the row below is removed at once, whatever the
                                        // service later reports.
                                        LogicServices.getInstance().bloodPressureRecordService().delete((BpRecord) ((BloodPressureItemModel) item).getObj(), new ActionCallback() {
                                            @Override
                                            public void onFailure(int code, String message) {

                                            }

                                            @Override
                                            public void onSuccess() {

                                            }
                                        });
                                        adapter.removeChildItem(group, child);
                                        // When the last row has been removed, the screen closes
                                        // instead of showing an empty list.
                                        if (adapter.getCount() == 0) {
                                            finish();
                                        }
                                        // updateChart appends, so chartItems is cleared first. The
                                        // chart is then rebuilt from the service's current records
                                        // for this type.
                                        chartItems.clear();
                                        List<BpRecord> records = type == 0 ? LogicServices.getInstance().bloodPressureRecordService().getMainRecords() : LogicServices.getInstance().bloodPressureRecordService().getUserRecords(currentUserId);
                                        updateChart(records);
                                    }
                                })
                                .build();

                        DialogHelper.getInstance().showConfirmDialog(config);
                    }
                }
            }
        });

    }

    /**
     * Enables pull-to-load, which reaches onLoadMore and so loadMoreRecords.
     */
    private void initListView() {
        listView.setPullLoadEnable(true);
        listView.setBackgroundResource(R.color.white);
        headerLayout.setBackgroundResource(R.color.common_bg_gray);
    }

    /**
     * Works out type in three steps, where each later step can override the earlier ones: the
     * "type" extra, then the measurement action (type 2), then an "lswearable" data string (type
     * 3). For every type except 2 it shows records at once. It always adds the record-change
     * observer at the end.
     */
    private void loadData() {
        List<BpRecord> records = new ArrayList<>();

        Intent intent = getIntent();
        type = IntentArgs.getInt("type", intent, 0);

        // 收到测量数据插入，直接显示本次记录
        String action = intent.getAction();
        // A new measurement arrived: the BpRecord is parsed from the "bloodpressure" field of the
        // bundle's JSON, its user becomes the current member, and a full sync runs behind a
        // loading dialog. The list is filled only from the sync callback, and a failed sync shows
        // the message and closes the screen. type is already 2 before parsing, so if parsing
        // throws, this call fills no list.
        if ("bloodpressure_measurement_msg".equals(action)) {
            try {
                type = 2;
                final LsBundle parcelable = intent.getExtras().getParcelable("action_data");
                JSONObject bpGson = parcelable.getDataJson();
                BpRecord record = new Gson().fromJson(bpGson.optString("bloodpressure"), BpRecord.class);
                currentUserId = record.getUserId();
                LogicServices.getInstance().getMemberManager().setmCurrentMemberId(currentUserId);
                DialogHelper.getInstance().showLoading(mContext);
                LogicServices.getInstance().bloodPressureRecordService().sync(record.getUserId(), true, new RecordListCallback() {
                    @Override
                    public void onSuccess(List<BpRecord> list) {
                        DialogHelper.getInstance().resetDialogs();
                        showRecords(LogicServices.getInstance().bloodPressureRecordService().getUserRecords(currentUserId));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        DialogHelper.getInstance().resetDialogs();
                        ToastUtils.show(message);
                        finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The link's "action_data" extra is JSON whose "userId" string is parsed into a long. If
        // parsing fails, type and currentUserId keep the values they already had.
        if (!TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().startsWith("lswearable")) {
            try {
                String msg = intent.getStringExtra("action_data");
                final JSONObject jsonObject = new JSONObject(msg);
                final String userId = jsonObject.getString("userId");
                currentUserId = Long.parseLong(userId);
                LoginPrompt.setCurrentMemberId(currentUserId);
                type = 3;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // type 2 shows its records once the sync above finishes
        if (type != 2) {
            // For type 3 with currentUserId not above 0, records stays the empty list, so
            // showRecords shows the sample placeholder. For type 3 with no local records, a full
            // sync is also started, and when it returns data syncRecords replaces the placeholder.
            switch (type) {
                case 0:
                    currentUserId = CalroviaApplication.getLoginUserId2();
                    records = LogicServices.getInstance().bloodPressureRecordService().getMainRecords();
                    break;
                case 1:
                    currentUserId = LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
                    records = LogicServices.getInstance().bloodPressureRecordService().getUserRecords(currentUserId);
                    break;
                case 3:
                    if (currentUserId > 0) {
                        records = LogicServices.getInstance().bloodPressureRecordService().getUserRecords(currentUserId);
                        if (records == null || records.size() <= 0)
                            syncRecords();//获取所有血压数据
                    }
                    break;
            }

            showRecords(records);
        }

        LogicServices.getInstance().bloodPressureRecordService().addRecordChangeObserver(recordChangeObserver);
    }

    /**
     * Fills the list and chart with the given records. The records that go into the list are not
     * checked, so callers clear adapter.groups and chartItems first when they want a replacement
     * rather than an addition. Afterwards clearBpNum is called for currentUserId.
     */
    private void showRecords(List<BpRecord> records) {
        // Null or empty input is replaced by one sample record of 110/70 with heart rate 65,
        // timestamped now. The chart then spans 70 to 110 and the cover view hides it. The "sample
        // data" layout is shown only when the logged-in user has no blood pressure device bound.
        if (records == null || records.isEmpty()) {
            records = new ArrayList<>();
            BpRecord record = new BpRecord();
            record.setDiastolicPressure(70);
            record.setSystolicPressure(110);
            record.setHeartRate(65);
            record.setMeasurementDate(String.valueOf(System.currentTimeMillis()));
            records.add(record);

            if (!DeviceBindUtils.hasBloodPressureDevice(CalroviaApplication.getLoginUserId2())) {
                sampleDataLayout.setVisibility(View.VISIBLE);
            }
            sampleImage.setVisibility(View.VISIBLE);
            coverLayout.setVisibility(View.VISIBLE);
        } else {
            sampleImage.setVisibility(View.GONE);
            sampleDataLayout.setVisibility(View.GONE);
            coverLayout.setVisibility(View.GONE);
        }
        // Conflicting records arrive through a listener, so the visibility change is posted to the
        // UI thread. It is skipped if the activity is finishing or destroyed, or if the header
        // view has not been built.
        LogicServices.getInstance().bloodPressureRecordService().getErrorRecords(currentUserId, new BpRecordListener() {
            @Override
            public void onRecordsReceived(final List<BpRecord> records) {
                if (isDestroyed() || isFinishing())
                    return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (conflictText == null) {
                            return;
                        }
                        if (records == null || records.isEmpty()) {
                            conflictText.setVisibility(View.GONE);
                            findViewById(R.id.line_conflict).setVisibility(View.GONE);
                        } else {
                            conflictText.setVisibility(View.VISIBLE);
                            findViewById(R.id.line_conflict).setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });

        appendItems(records);
        updateChart(records);

        LogicServices.getInstance().getMemberManager().clearBpNum(currentUserId);
    }

    @Override
    protected PinnedListAdapter<BloodPressureItemModel> createAdapter() {
        // Created once and reused, so adapter.groups and removeChildItem always refer to the list the
        // view shows.
        if (adapter == null) {
            adapter = new BloodPressureAdapter(this, items);
        }
        return adapter;
    }

    /**
     * The header view is inflated once and cached, so initEmptyView wires its children exactly
     * once, however often this is called.
     */
    @Override
    public View createHeaderView() {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.blood_pressure_adapter_item_empty, null);
            initEmptyView();
        }
        return emptyView;
    }

    /**
     * Looks up the header's views, wires the chart listener and sizes the layouts from the screen
     * height. The status bar height is subtracted from the screen height on KitKat and later.
     */
    private void initEmptyView() {
        emptyView.findViewById(R.id.tvLog).setOnClickListener(this);
        emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.lyEmpty);
        headerLayout2 = (LinearLayout) emptyView.findViewById(R.id.bpHeader);
        dateText = (TextView) emptyView.findViewById(R.id.tvDate);
        conflictText = (TextView) emptyView.findViewById(R.id.tv_conflict);
        conflictText.setVisibility(View.GONE);
        conflictText.setOnClickListener(this);
        chart = (BloodPressureLineChart) emptyView.findViewById(R.id.chart);
        chart.setOnChartValueSelectedListener(new ChartValueListener() {
            @Override
            public void onItemSelected(int position) {
                // position can lie beyond the chart's list, so it is checked before the selected
                // entry's date and time are shown.
                if (chart.getmBPList() != null && chart.getmBPList().size() > position) {
                    final Date measureDate = chart.getmBPList().get(position).getMeasureTime();
                    final String netDate = DateUtils2.formatDate(measureDate) + " " + DateUtils2.format(DateFormats.getHourMinPattern(), measureDate);
                    dateText.setText(netDate);
                }

            }

            @Override
            public void onDragToStart() {
                loadMoreRecords();
            }

            @Override
            public void onNothingSelected() {
            }

            @Override
            public void onDragged() {

            }
        });

        ImageView ivNoData = (ImageView) emptyView.findViewById(R.id.ivNoData);
        int screenHeight = DisplayUtils.getScreenHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            screenHeight -= gz.calrovia.weidong.utils.DisplayUtils.getStatusBarHeight((Context) this);
        }
        ViewGroup.LayoutParams lyParam = emptyLayout.getLayoutParams();
        // The empty layout fills the screen minus 50dp. With a 2000px usable height and 50dp equal
        // to 150px, it becomes 1850px.
        lyParam.height = screenHeight - DisplayUtils.dp2px(this, 50.0F);
        emptyLayout.setLayoutParams(lyParam);

        // The chart header and the no-data image both get 40% of the screen minus 50dp. With the
        // same numbers that is 800 - 150 = 650px.
        int hHeight = (int) (screenHeight * 0.4) - DisplayUtils.dp2px(this, 50.0F);
        ViewGroup.LayoutParams paramsHeader = headerLayout2.getLayoutParams();
        paramsHeader.height = hHeight;
        headerLayout2.setLayoutParams(paramsHeader);

        ViewGroup.LayoutParams paramsNoData = ivNoData.getLayoutParams();
        paramsNoData.height = hHeight;
        ivNoData.setLayoutParams(paramsNoData);
    }

    @Override
    public View getBackgroundView() {
        return emptyView;
    }

    @Override
    public View getInterceptView() {
        return emptyView;
    }

    /**
     * The add-record and conflict screens use request code 100, so the list is reloaded when they
     * return. The history screen is not started for a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_statistics:
                // history activity
                startActivity(BloodPressureHistoryActivity.createIntent(this, type));
                break;
            case R.id.layout_right:
                addEventReport("bloodpressure_add_click");
                Intent addIntent = LogBloodPressureActivity.createIntent(BloodPressureItemsActivity.this, type);
                startActivityForResult(addIntent, 100);
                break;
            case R.id.tv_relate_device: {
                // Opens the device-connect menu and closes this screen.
                Intent intent = DeviceConnectMenuActivity.createIntent(this);
                startActivity(intent);
                finish();
            }
            break;
            case R.id.tv_conflict:
                startActivityForResult(BloodPressureConflictdataActivity.createIntent(this, type), 100);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        loadMoreRecords();
    }

    /**
     * Asks the service for more records and appends them to the list and the chart without
     * clearing either. An empty or null result shows the "no more" message.
     */
    private void loadMoreRecords() {
        LogicServices.getInstance().bloodPressureRecordService().sync(currentUserId, false, new RecordListCallback() {
            @Override
            public void onSuccess(List<BpRecord> list) {
                if (list == null || list.isEmpty()) {
                    finishRefresh(getString(R.string.nomore_loading), true);
                } else {
                    appendItems(list);
                    updateChart(list);
                    finishRefresh("", true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                finishRefresh(getString(R.string.bloodSugar_load_fail), true);
            }
        });
    }

    /**
     * Used when a type 3 member has no local records. On a non-empty result, it clears the list
     * and chart state and shows exactly the returned records. An empty result leaves the sample
     * placeholder in place.
     */
    private void syncRecords() {
        LogicServices.getInstance().bloodPressureRecordService().sync(currentUserId, true, new RecordListCallback() {
            @Override
            public void onSuccess(List<BpRecord> list) {
                if (list == null || list.isEmpty()) {
                    finishRefresh(getString(R.string.nomore_loading), true);
                } else {
                    adapter.groups.clear();
                    chartItems.clear();
                    showRecords(list);
                    finishRefresh("", true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                finishRefresh(getString(R.string.bloodSugar_load_fail), true);
            }
        });
    }

    /**
     * An empty conversion returns before any view changes, so the empty layout stays as it was.
     * Otherwise the empty layout is hidden and the chart header is shown.
     */
    private void appendItems(List<BpRecord> records) {
        List<BloodPressureItemModel> list = toItemModels(records);
        if (list.isEmpty()) {
            return;
        }

        adapter.setItems(list);
        emptyLayout.setVisibility(View.GONE);
        headerLayout2.setVisibility(View.VISIBLE);
        listView.setPullLoadEnable(true);
    }

    /**
     * Walks the records from last to first, so chartItems receives them in reverse list order. The
     * lowest and highest of the systolic and diastolic values set the chart's range. A reading is
     * counted only if both values are above 0, and 0 stands for "not yet set". For [(120,80),
     * (135,85)], index 1 gives max 135 and min 85, then index 0 lowers min to 80, so the range is
     * 80 to 135.
     */
    private void updateChart(List<BpRecord> records) {
        if (records == null || records.isEmpty()) {
            return;
        }

        int maxValue = 0;
        int minValue = 0;
        for (int i = records.size() - 1; i >= 0; i--) {
            BpRecord record = records.get(i);
            int sbp = record.getSystolicPressure();
            int dbp = record.getDiastolicPressure();
            Date measureDate = record.getMeasurementDate_Date();

            int level = BloodPressureLevels.getLevelColor(this, sbp, dbp);
            String content = BloodPressureLevels.getLevelName(sbp, dbp);
            BloodPressureRecord bloodPressureRecord = new BloodPressureRecord(sbp, dbp, measureDate, level, content);
            chartItems.add(bloodPressureRecord);

            if (sbp > 0 && dbp > 0) {
                int max = sbp > dbp ? sbp : dbp;
                int min = sbp < dbp ? sbp : dbp;
                if (maxValue == 0 || maxValue < max) {
                    maxValue = max;
                }
                if (minValue == 0 || minValue > min) {
                    minValue = min;
                }
            }
        }

        chart.setRecords(chartItems, minValue, maxValue);
        // The last entry in chartItems is the one built from records.get(0).
        final Date measureDate = chartItems.get(chartItems.size() - 1).getMeasureTime();
        // The date label shows that entry's date followed by its hour and minute, using
        // DateUtils2.
        final String netDate = DateUtils2.formatDate(measureDate) + " " + DateUtils2.format(DateFormats.getHourMinPattern(), measureDate);
        dateText.setText(netDate);
    }

    /**
     * Copies each BpRecord into an item model that keeps the source record as obj. The
     * swipe-delete cast relies on that obj. index is the record's position in this list, and
     * onItemClick2 passes it to the detail screen as "index".
     */
    private List<BloodPressureItemModel> toItemModels(List<BpRecord> records) {
        List<BloodPressureItemModel> list = new ArrayList<>();
        if (records == null || records.isEmpty()) {
            return list;
        }

        for (int i = 0; i < records.size(); i++) {
            BloodPressureItemModel item = new BloodPressureItemModel();
            BpRecord r = records.get(i);
            item.setId(r.getId());
            item.setUserId(r.getUserId());
            item.setDeviceId(r.getDeviceId());
            item.setMeasurementDate(r.getMeasurementDate_Date());
            item.setSystolicPressure(r.getSystolicPressure());
            item.setDiastolicPressure(r.getDiastolicPressure());
            item.setHeartRate(r.getHeartRate());
            item.setSource(r.getSource());
            item.setRemark(r.getRemark());
            item.setLevel(r.getLevel());
            item.setLocalId(r.getLocalId());
            item.setIndex(i);
            item.setObj(r);
            list.add(item);
        }

        return list;
    }

    /**
     * Every result for request 100 reloads the list, whatever resultCode is. The adapter groups
     * and the chart entries are cleared first because loadData only adds to them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            adapter.groups.clear();
            chartItems.clear();
            loadData();
        }
    }

    /**
     * Receives record changes from the blood pressure service while this activity is registered
     * with it.
     */
    RecordChangeObserver recordChangeObserver = new RecordChangeObserver() {
        @Override
        public void onRecordsReloaded() {
            adapter.groups.clear();
            chartItems.clear();
            // Reloads the main records for type 0 and this member's records for every other type.
            List<BpRecord> records = type == 0 ? LogicServices.getInstance().bloodPressureRecordService().getMainRecords() : LogicServices.getInstance().bloodPressureRecordService().getUserRecords(currentUserId);
            showRecords(records);
        }

        @Override
        public void onRecordChanged(String oldId, BpRecord record) {
            // Swaps a single item's id in the adapter without rebuilding the list or the chart.
            adapter.replaceId(oldId, record.getId());
        }
    };
}
