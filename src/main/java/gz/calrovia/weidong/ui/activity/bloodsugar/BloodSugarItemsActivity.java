/*
 * Shows one person's blood sugar records as a sectioned, swipe-to-delete list, with a header that
 * holds a line chart of today's readings and header buttons for statistics and adding a reading.
 * onCreate builds the views, then loadRecords works out whose records to show from the type extra
 * or a wearable deep link. It reads those records locally from the blood sugar manager and passes
 * them to showRecords, which fills both the adapter and the shared chartEntries list. Server syncs
 * from onLoadMore or syncFromServer go through the same showRecords path. The detail, add and
 * conflict screens are started with request code 100, and a successful result clears the adapter
 * groups and chart points and reloads everything.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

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
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.RecordChangeObserver;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.RecordListCallback;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.DeleteRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.SyncRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.chart.BloodSugarItem;
import gz.calrovia.weidong.ui.activity.bloodsugar.chart.BloodSugarLineChart;
import gz.calrovia.weidong.ui.activity.bloodsugar.chart.BloodSugarRecord2;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.pinned.BaseInternationModuleActivity;
import gz.calrovia.weidong.ui.activity.pinned.PinnedListAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.CommonDialog;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.display.ScreenUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class BloodSugarItemsActivity extends BaseInternationModuleActivity<BloodSugarItem> implements View.OnClickListener {

    /**
     * Created lazily in createAdapter around the items list; the list click and menu handlers
     * return early while it is still null.
     */
    private BloodGlucoseAdapter adapter;
    /**
     * Header view inflated once in createHeaderView; it holds the chart, the empty layout and the
     * conflict prompt, and is also returned as the background and intercept view.
     */
    private View emptyView;

    private RelativeLayout emptyLayout;
    private BloodSugarLineChart chartView;
    private RelativeLayout headerLayout3;
    private FrameLayout noDataLayout;
    private ImageView noDataImage;
    private TextView conflictText;//数据冲突提示语
    private int type = 0;//0是自己，1是家庭成员，2是某个用户
    /**
     * Whose records are loaded, synced and checked for conflicts. For type 2 it comes only from
     * the deep-link payload; without one it keeps its previous value (0 at first) and no records
     * load.
     */
    long userId;
    /**
     * Backing list handed to the adapter when it is created.
     */
    private ArrayList<PinnedListAdapter.TreeNode<BloodSugarItem>> items = new ArrayList<>();
    /**
     * Chart points for today's readings: buildChartItems appends to it, the swipe delete removes
     * from it, and only onActivityResult clears it.
     */
    private List<BloodSugarRecord2> chartEntries = new ArrayList<>();

    /**
     * Callers choose the mode with the type extra (see the field); loadRecords reads it back with
     * a default of 0.
     */
    public static Intent createIntent(Context context, int type) {
        return new Intent(context, BloodSugarItemsActivity.class).putExtra("type", type);
    }

    @Override
    protected void setPageId() {

    }

    /**
     * The statistics and right-hand buttons both route to onClick, which tells them apart by view
     * id.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(R.string.main_bloodSugar);
        setHeader_Title_Color(Color.WHITE);
        layout_statistics.setVisibility(View.VISIBLE);
        layout_statistics.setOnClickListener(this);
        layout_right.setOnClickListener(this);
        setHeader_RightImage(R.mipmap.weight_icon_add_edit);
        setTitleLineVisibility(View.GONE);
        setHeaderBackground(R.color.bs_blue);
        setHeader_LeftImage(R.mipmap.btn_back);
    }

    /**
     * loadRecords dereferences adapter, chartView and conflictText, so createAdapter and
     * createHeaderView must have run before it is called here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupListView();
        initViews();
        loadRecords();
        initSwipeMenu();
    }


    @Override
    protected void onDestroy() {
        // Unregisters the observer added in loadRecords, so the manager stops calling back into
        // this activity once it is destroyed.
        LogicServices.getInstance().getBloodSugarManager().removeBsRecordChangeObserver(recordObserver);
        super.onDestroy();
    }

    // ==================== 初始化方法 ====================

    /**
     * 初始化视图
     */
    private void initViews() {
        // Enables pull-to-load, whose trigger is handled in onLoadMore as a server sync.
        listView.setPullLoadEnable(true);
        listView.setBackgroundResource(R.color.white);
        headerLayout.setBackgroundResource(R.color.common_bg_gray);

    }


    // ==================== 数据加载 ====================

    /**
     * 加载血糖记录数据
     */
    private void loadRecords() {
        Intent intent = getIntent();
        // A default of 0 means the signed-in user's own records when the extra is absent.
        type = IntentArgs.getInt("type", intent, 0);
        List<BloodSugarRecord> bloodSugarRecords = new ArrayList<>();
        // A data URI starting with the lswearable prefix marks entry from a watch. Its action_data
        // extra is JSON whose userId string selects the user, and that id also becomes the current
        // member. Any parse failure is swallowed, leaving type and userId unchanged.
        if(!TextUtils.isEmpty(getIntent().getDataString())&&getIntent().getDataString().startsWith("lswearable")){
            try {
                String serStr = getIntent().getStringExtra("action_data");
                JSONObject jsobject = new JSONObject(serStr);
                userId = Long.parseLong(jsobject.getString("userId"));
                LoginPrompt.setCurrentMemberId(userId);
                type = 2;//显示手表进来的数据
            }catch (Exception e){

            }
        }
        if(type == 0){//查看我的数据
            //本人的record
            userId=CalroviaApplication.getLoginUserId();
            bloodSugarRecords = LogicServices.getInstance().getBloodSugarManager().getBloodSugarRecords();
        }else if(type == 2){//为了从手表进来
            // Without a positive id nothing is loaded, so chartEntries stays empty and the no-data
            // placeholder shows.
            if(userId>0){
                bloodSugarRecords = LogicServices.getInstance().getBloodSugarManager().getUserRecords(userId);
                // A local miss triggers a forced sync; its results arrive later through the same
                // showRecords path.
                if(bloodSugarRecords == null||bloodSugarRecords.size()<=0){//没数据，去同步
                    syncFromServer();
                }
            }
        }else{
            // Type 1, and any other value, uses the member currently selected in the member
            // manager.
            userId=LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
            bloodSugarRecords = LogicServices.getInstance().
                    getBloodSugarManager().getUserRecords(userId);
        }
        // The conflict lookup is asynchronous and this code does not fix which thread it calls
        // back on, so the visibility change is posted to the UI thread. Any non-empty list shows
        // the conflict prompt.
        LogicServices.getInstance().getBloodSugarManager().getErrorRecords(userId, new RecordListCallback() {
            @Override
            public void onRecordsLoaded(final List<BloodSugarRecord> errorRecords) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (errorRecords != null && !errorRecords.isEmpty()) {
                            conflictText.setVisibility(View.VISIBLE);
                        } else {
                            conflictText.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });


        // showRecords also appends today's readings to chartEntries, so the empty-state and chart
        // calls below must come after it.
        if (bloodSugarRecords != null && !bloodSugarRecords.isEmpty()) {
            showRecords(bloodSugarRecords);

        }
        updateEmptyState(chartEntries);
        chartView.setData(chartEntries);
        LogicServices.getInstance().getBloodSugarManager().addBsRecordChangeObserver(recordObserver);
    }


    /**
     * Gives every row a single red Delete action 75dp wide, and wires row clicks to the detail
     * screen.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(BloodSugarItemsActivity.this);
                deleteItem.setBackground(new ColorDrawable(0xffdf4e4e));
                deleteItem.setWidth(ScreenUtils.dp2px(mContext, 75f));
                deleteItem.setTitle(getStringById(R.string.delete));
                deleteItem.setTitleColor(getColorById(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);

            }
        };

        listView.setMenuCreator(creator);
        // set SwipeListener
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(final int groupPosition, final int childPos, SwipeMenu menu, int index) {
                BloodSugarLogger.logMessage("groupPosition = " + groupPosition + "   childPos = " + childPos + "  index = " + index);
                if (adapter == null) return;

                // Only non-negative child positions are looked up; other values are ignored.
                if (childPos >= 0) {
                    final Object item = adapter.getSectionItem(groupPosition, childPos);
                    if (item != null && item instanceof BloodSugarItem) {

                        final CommonDialog confirmConfig = new CommonDialog.Builder(mContext)
                                .setMessage((CharSequence) getStringById(R.string.delete_confirm))
                                .setCancelText(getStringById(R.string.cancel))
                                .setConfirmText(getStringById(R.string.device_delete))
                                .setConfirmListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        DialogHelper.getInstance().resetDialogs();
                                        LogicServices.getInstance().getEventReportManager().addCommonEventReport("bloodglucose_deletedata_acount");
                                        // The delete listener does nothing, so the row is removed
                                        // from the adapter right away, whatever the outcome of the
                                        // deletion.
                                        LogicServices.getInstance().getBloodSugarManager().delete(((BloodSugarRecord) ((BloodSugarItem) item).getRecord()), new DeleteRecordListener() {
                                            @Override
                                            public void onSuccess() {

                                            }

                                            @Override
                                            public void onError(int error_code, String message) {

                                            }
                                        });
                                        adapter.removeChild(groupPosition, childPos);
                                        // Deleting the last row closes the screen; execution still
                                        // continues into the chart update below.
                                        if (adapter.getCount() == 0) {
                                            finish();
                                        }
                                        // Chart points change only for group 0, and childPos is
                                        // used as the chart index. For example, deleting child 1
                                        // of group 0 with three chart points removes index 1 and
                                        // redraws two points, while childPos 3 with three points
                                        // leaves the chart unchanged.
                                        if (groupPosition == 0) {
                                            BloodSugarLogger.logMessage("chartData.size() = " + chartEntries.size());
                                            if (chartEntries.isEmpty())
                                                return;
                                            if (chartEntries.size() <= childPos)
                                                return;
                                            chartEntries.remove(childPos);
                                            updateEmptyState(chartEntries);
                                            chartView.setData(chartEntries);

                                        }

                                    }
                                }).build();
                        DialogHelper.getInstance().showConfirmDialog(confirmConfig);
                    }

                }

            }
        });
        // set OnItemClickListener
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {

            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int groupPosition, int childPosition, long id) {
                if (adapter == null) return;
                // At child 0, only a SwipeMenuLayout view counts as a record row; any other view
                // at that position is ignored.
                if (childPosition == 0 && !(view instanceof SwipeMenuLayout)) {
                    return;
                }
                if (childPosition >= 0 && groupPosition >= 0) {
                    Object item = adapter.getSectionItem(groupPosition, childPosition);
                    if (item != null && item instanceof BloodSugarItem) {
                        onItemClick2((BloodSugarItem) item);
                    }

                }

            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int groupPosition, long id) {
            }
        });
    }


    /**
     * Converts records to list items and, through buildChartItems, appends today's readings to
     * chartEntries; callers refresh the empty state and the chart afterwards.
     */
    private void showRecords(List<BloodSugarRecord> bloodSugarRecords) {
        List<BloodSugarItem> bloodSugarItems = buildChartItems(bloodSugarRecords);




        adapter.setItems(bloodSugarItems);

        listView.setPullLoadEnable(true);
        // Records exist, so the full-screen empty layout is hidden.
        emptyLayout.setVisibility(View.GONE);

    }


    /**
     * Opens the detail screen by record id with request code 100, so a RESULT_OK return reloads
     * the list in onActivityResult. It always reports the click as handled.
     */
    @Override
    public boolean onItemClick2(BloodSugarItem item) {
        if (item!=null){
            Intent intent=new Intent(mContext,BloodSugarDetailActivity.class);
            intent.putExtra("BLOODSUGAR_RECORD_ID",item.getId());
            startActivityForResult(intent,100);
        }
        return true;
    }

    /**
     * 数据观察者
     */
    RecordChangeObserver recordObserver = new RecordChangeObserver() {
        @Override
        public void onRecordChanged(String entityId, BloodSugarRecord record) {
            adapter.updateRemark(entityId, record.getId());
        }

        @Override
        public void onRecordsReset() {

        }
    };


    /**
     * The chart header and the no-data placeholder never show together: a null or empty list hides
     * the chart and shows the placeholder.
     */
    private void updateEmptyState(List<BloodSugarRecord2> chartEntries) {

        boolean hasChartData = chartEntries != null && !chartEntries.isEmpty();

        headerLayout3.setVisibility(hasChartData ? View.VISIBLE : View.GONE);

        noDataLayout.setVisibility(hasChartData ? View.GONE : View.VISIBLE);

    }

    //======================adapter================================


    @Override
    protected PinnedListAdapter<BloodSugarItem> createAdapter() {
        // Built once and reused, so the same adapter and items list survive later reloads.
        if (adapter == null) {

            adapter = new BloodGlucoseAdapter(this, items);

        }
        return adapter;
    }

    @Override
    public View createHeaderView() {
        // Inflated and bound once; later calls return the same view.
        if (emptyView == null) {
            emptyView = LayoutInflater.from(this).inflate(R.layout.blood_glucose_adapter_item_empty, null);
            bindEmptyViews();
        }
        return emptyView;
    }


    private void bindEmptyViews() {
        emptyLayout = (RelativeLayout) emptyView.findViewById(R.id.lyEmpty);
        headerLayout3 = (RelativeLayout) emptyView.findViewById(R.id.bsHeader);
        chartView = (BloodSugarLineChart) emptyView.findViewById(R.id.chart);
        noDataLayout = (FrameLayout) emptyView.findViewById(R.id.lyNoData);
        noDataImage = (ImageView) emptyView.findViewById(R.id.ivNoData);
        conflictText = (TextView) emptyView.findViewById(R.id.tv_conflict);
        conflictText.setOnClickListener(this);
        conflictText.setVisibility(View.GONE);
        // All heights derive from the screen height, minus the status bar on KitKat and later.
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            screenHeight = screenHeight - DisplayUtils.getStatusBarHeight((Context) this);
        }
        // The empty layout fills the remaining height less 50dp.
        int emptty_rec_layout_height = screenHeight - ScreenUtils.dp2px(this, 50f);
        ViewGroup.LayoutParams layoutParams = emptyLayout.getLayoutParams();
        layoutParams.height = emptty_rec_layout_height;
        emptyLayout.setLayoutParams(layoutParams);

        // The chart, no-data area and its image each get 40% of the height less 50dp. For example,
        // a 1920px screen with a 72px status bar at density 3 gives 1848px, an empty layout of
        // 1848 - 150 = 1698, and a chart height of (int)739.2 - 150 = 589.
        int height = (int) (screenHeight * 0.4) - ScreenUtils.dp2px(this, 50f);
        ViewGroup.LayoutParams chartLayoutParams = headerLayout3.getLayoutParams();
        chartLayoutParams.height = height;
        headerLayout3.setLayoutParams(chartLayoutParams);

        ViewGroup.LayoutParams noDataLayoutParams = noDataLayout.getLayoutParams();
        noDataLayoutParams.height = height;
        noDataLayout.setLayoutParams(noDataLayoutParams);
        ViewGroup.LayoutParams noDataImageParams = noDataImage.getLayoutParams();
        noDataImageParams.height = height;
        noDataImage.setLayoutParams(noDataImageParams);

    }


    @Override
    public int[] getGradientColors() {
        // No gradient colors are supplied.
        return new int[0];
    }

    /**
     * The header view doubles as both the background view and the intercept view.
     */
    @Override
    public View getBackgroundView() {
        return emptyView;
    }

    @Override
    public View getInterceptView() {
        return emptyView;
    }


    /**
     * Add and conflict screens use request code 100, so a successful return reloads the data;
     * statistics is started without a result. Each screen receives the current type, and the first
     * two also report a click event.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.layout_statistics:// 统计
                addEventReport("bloodglucose_statistics_click");
                startActivity(BloodSugarHistoryActivity.newIntent(this, type));
                break;
            case R.id.layout_right:// 添加
                addEventReport("bloodglucose_add_click");
                startActivityForResult(LogBloodGlucoseActivity.newIntent(this, type), 100);
                break;
            case R.id.tv_conflict://数据冲突
                startActivityForResult(BloodSugarConflictdataActivity.newIntent(this, type), 100);
                break;
            default:
                break;
        }
    }


    /**
     * Pull-to-load syncs with the flag false. A non-empty result is shown and appended to the
     * chart, an empty one ends the refresh with the no-more message, and an error ends it with the
     * load-failure message.
     */
    @Override
    public void onLoadMore() {
        LogicServices.getInstance().getBloodSugarManager().sync(userId, false, new SyncRecordListener() {
            @Override
            public void onSuccess(List<BloodSugarRecord> records) {
                if (records != null && !records.isEmpty()) {
                    showRecords(records);

                    updateEmptyState(chartEntries);

                    chartView.setData(chartEntries);
                    finishRefresh("", true);
                } else {
                    finishRefresh(getString(R.string.nomore_loading), true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                finishRefresh(BloodSugarItemsActivity.this.getString(R.string.bloodSugar_load_fail), true);
            }
        });
    }

    /**
     * Same handling as onLoadMore but passes true to sync; loadRecords calls it when a watch user
     * has no local records.
     */
    public void syncFromServer() {
        LogicServices.getInstance().getBloodSugarManager().sync(userId, true, new SyncRecordListener() {
            @Override
            public void onSuccess(List<BloodSugarRecord> records) {
                if (records != null && !records.isEmpty()) {
                    showRecords(records);

                    updateEmptyState(chartEntries);

                    chartView.setData(chartEntries);
                    finishRefresh("", true);
                } else {
                    finishRefresh(getString(R.string.nomore_loading), true);
                }
            }

            @Override
            public void onError(int code, String msg) {
                finishRefresh(BloodSugarItemsActivity.this.getString(R.string.bloodSugar_load_fail), true);
            }
        });
    }

    /**
     * Maps every record to a list item, keeping the source record for deletion, and adds chart
     * points only for today's records. Null or empty input returns an empty list and leaves
     * chartEntries untouched.
     */
    private List<BloodSugarItem> buildChartItems(List<BloodSugarRecord> records) {
        List<BloodSugarItem> bloodSugarItems = new ArrayList<BloodSugarItem>();
        if (records==null||records.isEmpty())
            return bloodSugarItems;

        for (int i = 0; i < records.size(); i++) {
            BloodSugarItem bloodSugarItem = new BloodSugarItem();
            BloodSugarRecord bloodSugarRecord = records.get(i);
            bloodSugarItem.setId(bloodSugarRecord.getId());
            bloodSugarItem.setMeasureDate(bloodSugarRecord.getMeasurementDate_Data());
            bloodSugarItem.setGlucose(bloodSugarRecord.getGlucoseConcentration());
            bloodSugarItem.setMealPeroid(bloodSugarRecord.getMealPeroid());
            bloodSugarItem.setLevel(bloodSugarRecord.getLevel());
            bloodSugarItem.setRecord(bloodSugarRecord);
            bloodSugarItems.add(bloodSugarItem);

            // only records measured today go into the chart
            String format = DateUtils2.getDateFormat().format(bloodSugarRecord.getMeasurementDate_Data());
            // Today is decided by comparing both dates formatted with the same DateUtils2 format,
            // so the match is only as fine as that format's pattern.
            if (!format.equals(DateUtils2.getDateFormat().format(new Date()))) continue;
            double concentration = bloodSugarRecord.getGlucoseConcentration();
            int recordLevelColor = BloodSugarLevels.getRecordLevelColor(this, bloodSugarRecord);
            String periodLabel = BloodSugarLevels.getPeriodLabel(bloodSugarRecord.getMealPeroid());
            String recordLevelLabel = BloodSugarLevels.getRecordLevelLabel(bloodSugarRecord);
            Date measurementDate = bloodSugarRecord.getMeasurementDate_Data();
            // Each chart point carries the concentration, level label and color, meal-period label
            // and measurement time.
            BloodSugarRecord2 sugarRecord2 = new BloodSugarRecord2(concentration, recordLevelLabel, recordLevelColor, periodLabel, measurementDate);
            chartEntries.add(sugarRecord2);

        }
        return bloodSugarItems;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 matches Activity.RESULT_OK.
        int RESULT_OK = -1 ;
        if(resultCode==RESULT_OK&&requestCode==100){
            // chartEntries is only ever appended to by buildChartItems, so it and the adapter
            // groups are emptied before the reload.
            adapter.groups.clear();
            chartEntries.clear();
            //数据发生了改变则重新获取本地数据表
            loadRecords();
        }
    }
}
