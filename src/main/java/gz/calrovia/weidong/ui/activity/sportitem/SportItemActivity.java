/*
 * Shows a user's sport records: a header with one tile per sport type, a session count, calories
 * and two banners, above a swipe-to-delete list split into month sections. Records load from the
 * sport item manager into sportItems. That list feeds the month grouping in refreshList, the
 * latest-record stamp on the tiles, the inactivity banner and the swim step length. Picking a tile
 * sets selectedType, which filters the list and decides the footer. Deletes and load-more go
 * through the manager with this activity as callback, and the presenter pushes totals back through
 * recordSportData. The header views and list adapter come from getHeaderView and must exist before
 * onCreate hands the adapter to the list.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.common.display.DisplayUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.scheduler.BackgroundTask;
import com.calrovia.scheduler.TaskScheduler;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.healthlife.SportRecordPresenter;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.sportitem.observer.SportItemObserver;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.ResultCallback;
import gz.calrovia.weidong.logic.sportitem.manager.RunRecordQueryCallback;
import gz.calrovia.weidong.logic.sportitem.manager.Refreshable;
import gz.calrovia.weidong.ui.adapter.DurationLevel;
import gz.calrovia.weidong.ui.adapter.RecordListAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseModuleActivity;
import gz.calrovia.weidong.ui.activity.healthlife.SportEntryView;
import gz.calrovia.weidong.ui.activity.healthlife.UnconfirmedRecordActivity;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportPinnedAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportViewAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.listitem.SportListItem;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.ui.view.GuideView;
import gz.calrovia.weidong.ui.view.divider.DividerDecoration;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderListView;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenu;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuCreator;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuItem;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuLayout;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuListView;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.dialog.DialogConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SportItemActivity extends BaseModuleActivity<SportItem> implements HeartRateAnalysisSyncCallback, SportItemObserver, ResultCallback, RunRecordQueryCallback, Refreshable, SportEntryView {

    private LinearLayout noDataLayout;
    private FrameLayout noUploadTipsLayout;
    private TextView sportRecordTipsText;

    private View headerContainLayout;
    /**
     * Full, unfiltered record list. It is replaced by onSportItemsLoaded, appended to by load-more
     * and shrunk by deletes. The header banner and the tile stamp treat its first element as the
     * latest record.
     */
    private List<SportItem> sportItems = new ArrayList<>();
    private View headerView;
    private View footerView;

    private View passiveEncourageLayout;
    private TextView passiveText;

    private long userId;
    private boolean hasMid = false;

    private SportPinnedAdapter adapter;
    /**
     * Record picked for deletion from the swipe menu; onSuccess reads it again after the server
     * confirms the delete.
     */
    private SportItem selectedItem;
    private int selectedPosition = 0;
    /**
     * Swim record opened for a result, so onActivityResult can write the returned distance back
     * into it.
     */
    private SportItem selectedSwimItem;
    /**
     * Sport type filter chosen from the header tiles; 0 shows every type with simple section
     * headers and no footer.
     */
    private int selectedType = 0;

    private TextView totalTimeText;
    private TextView totalCalorieText;
    /**
     * Header tiles, built once in buildStatItems and then relabelled and reordered in place;
     * updateFooter also looks up the selected type's badge here.
     */
    private List<SportListItem> statItems;
    private SportViewAdapter sportViewAdapter;

    /**
     * Loads the totals and reports them back through recordSportData; resumeLoad runs on every
     * onResume.
     */
    private SportRecordPresenter presenter;

    /**
     * Kept so onDestroy can release it; null when no guide was shown or after release.
     */
    private GuideView guideView;

    @Override
    protected void initHeader() {
        setHeader_Title("我的运动记录");
        setHeaderBackgroundDrawable(R.drawable.bg_track_run);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setTitleLineVisibility(View.GONE);
        setHeader_LeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTitleBarStateDrawable(R.drawable.bg_track_run);
        setStatusBarDarkIcon(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once and reused; updateFooter attaches it only under an empty filtered list.
        footerView = LayoutInflater.from(this).inflate(R.layout.sportitem_main_footer, null);
        statItems = new ArrayList<>();
        presenter = new SportRecordPresenter(this);
        setupListView();
        loadHasMid();
        // adapter is created in initListView, which runs from getHeaderView, and must already
        // exist when it is handed to the list here.
        listView.setAdapter(adapter);
        listView.setBackgroundColor(getResources().getColor(R.color.mine_header_bg_color));
        // Sets the section spacing from the current banner visibility; recordSportData calls it
        // again when the unsynced tip changes.
        updateAdapterEnabled();
        loadData();
        // Server records are synced with argument 1 and this activity as callback after the local
        // load has been requested.
        LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
        presenter.loadTotalSportRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resumeLoad();
    }

    @Override
    protected void onDestroy() {
        // The guide is released before the activity goes away and the field cleared so no later
        // call reaches it.
        if (guideView != null) {
            guideView.release();
            guideView = null;
        }
        // Undoes the observer registration made in initListView so the manager stops calling into
        // this destroyed activity.
        LogicServices.getInstance().getSportItemManager().removeSportItemObserver(this);
        super.onDestroy();
    }

    /**
     * Returns null; the list uses the SportPinnedAdapter that onCreate sets directly.
     */
    @Override
    protected RecordListAdapter getAdapter() {
        return null;
    }

    private void initListView() {
        // Registered here and removed in onDestroy.
        LogicServices.getInstance().getSportItemManager().addSportItemObserver(this);
        // Starts a sport heart-rate analysis sync with flag true; onLoadMore repeats it with
        // false. The analysis result callbacks in this class do nothing.
        LogicServices.getInstance().getSportHeartRateManager().syncSportHeartRateAnalysis(true, this);

        // Every swipe row gets a single red delete action 75dp wide with a 15-size white title;
        // onMenuItemClick handles its taps.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(0xFFDF4E4E));
                deleteItem.setWidth(DisplayUtils.dp2px(SportItemActivity.this, 75));
                deleteItem.setTitle(getString(R.string.delete));
                deleteItem.setTitleColor(getResources().getColor(R.color.white));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        // loadData passes this id, as a string, to getSportRecordDesc; before this line runs it is
        // 0.
        userId = UserManager.getInstance().getLoginUserId();
        adapter = new SportPinnedAdapter(this);
        // Swim rows show only when the stored total swim distance is not the text "0", the same
        // test isTypeVisible uses for the swim tile.
        adapter.setSwimVisible(!PreferenceUtils.getSwimTotalDistance().equals("0"));
        listView.setPullLoadEnable(true);
        listView.setMenuCreator(creator);
        listView.setOnScrollListener(this);
        listView.setShouldPin(false);

        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, final int sectionIndex, SwipeMenu menu, int index) {
                // Each delete waits for this confirm dialog; cancelling does nothing.
                DialogConfig builder = new DialogConfig.Builder(mContext)
                        .setMessage(getStringById(R.string.delete_confirm))
                        .setCancelText(getStringById(R.string.cancel))
                        .setConfirmText(getStringById(R.string.device_delete))
                        .setConfirmListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is looked up again when the user confirms, because the
                                // list may have changed while the dialog was open. The list passes the
                                // section first, so "position" holds the section here.
                                SportItem item = (SportItem) adapter.getSectionItem(position, sectionIndex);
                                if (item == null) {
                                    return;
                                }
                                selectedItem = item;
                                // A record never uploaded (flag 0) is only removed locally, and
                                // the list reloads through loadData. An uploaded one also needs a
                                // server delete: a loading dialog shows and the request goes out
                                // with this activity as callback, so onSuccess or onError closes
                                // the dialog later.
                                if (item.getIsUpload().intValue() == 0) {
                                    DataService.getInstance().getSportItemDBManager().deleteById(selectedItem.getId());
                                    sportItems.remove(selectedItem);
                                    loadData();
                                } else {
                                    DialogHelper.getInstance().showLoading(mContext);
                                    LogicServices.getInstance().getSportItemManager().deleteRunRecord(item.getId(), SportItemActivity.this);
                                    // The local row and the in-memory entry go at once, so
                                    // refreshList redraws without waiting for the server reply.
                                    DataService.getInstance().getSportItemDBManager().deleteById(selectedItem.getId());
                                    sportItems.remove(selectedItem);
                                    refreshList();
                                }
                            }
                        }).build();
                DialogHelper.getInstance().showConfirmDialog(builder);
            }
        });
        listView.setOnItemClickListener(new PinnedHeaderListView.OnPinnedItemClickListener() {
            @Override
            public void onSectionItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                // A position of 0 on a view that is not a swipe row is ignored; every other click
                // goes on to the lookup below.
                if (position == 0 && !(view instanceof SwipeMenuLayout)) {
                    return;
                }
                // The position within the section is stored. onActivityResult uses the record opened
                // in onRecordSelected.
                selectedPosition = position;
                // A negative position skips the lookup, and only rows that hold a SportItem open a
                // detail screen.
                if (position >= 0) {
                    Object obj = adapter.getSectionItem(section, position);
                    if (obj != null && obj instanceof SportItem) {
                        onRecordSelected((SportItem) obj);
                    }
                }
            }

            @Override
            public void onHeaderItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Flushes pending device data in the sport item, run calorie and sport heart-rate managers,
     * then requests the records for userId with this activity as callback.
     */
    public void loadData() {
        LogicServices.getInstance().getSportItemManager().flushDeviceData();
        LogicServices.getInstance().getRunCaloriesManager().flushDeviceData();
        LogicServices.getInstance().getSportHeartRateManager().flushDeviceData();
        LogicServices.getInstance().getSportItemManager().getSportRecordDesc(String.valueOf(userId), this);
    }

    @Override
    public void refresh() {
        loadData();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onSuccess() {
        DataService.getInstance().getSportItemDBManager().deleteById(selectedItem.getId());
        sportItems.remove(selectedItem);
        refreshList();
        DialogHelper.getInstance().dismissCurrentDialog();
        LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
    }

    @Override
    public void onError(int error, String description) {
        DialogHelper.getInstance().dismissCurrentDialog();
        // Concatenating with an empty string turns a null description into the text "null" instead
        // of failing.
        ToastUtils.showGlobalTipsToast("" + description);
    }

    @Override
    public void onLoadMore() {
        LogicServices.getInstance().getSportItemManager().syncRunRecord(0, this);
        LogicServices.getInstance().getSportHeartRateManager().syncSportHeartRateAnalysis(false, this);
    }

    @Override
    public boolean onRecordSelected(SportItem object) {
        // Records without an exercise time are ignored. Type 4 opens the swim detail screen for a
        // result with request code 1, the types listed in isCommonSportType open
        // SportItemCommonActivity, and any other type opens SportItemDetailActivity.
        if (null != object && null != object.getExerciseTime()) {
            addEventReport("exercise_history_list_click");
            if (object.getExerciseType().intValue() == 4) {
                selectedSwimItem = object;
                Intent intent = new Intent(SportItemActivity.this, SwimDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SportItem", object);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            } else if (isCommonSportType(object.getExerciseType().intValue())) {
                SportItemCommonActivity.start(this, object);
            } else {
                Intent intent = new Intent(SportItemActivity.this, SportItemDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SportItem", object);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // Returns false whichever screen was opened.
        return false;
    }

    @Override
    public void openWalkTrack() {
    }

    @Override
    public void openRunTrack() {

    }

    @Override
    public void openRideTrack() {
    }

    @Override
    public void openSportItem() {
    }

    @Override
    public void onQuerySportItemRecordsHourlySuccess(List<SportItem> items) {
        if (items.size() > 0) {
            Log.i(TAG, "onQuerySportItemRecordsHourlySuccess: " + items);
            int count = 0;
            for (int i = 0; i < items.size(); i++) {
                SportItem item = items.get(i);
                if (item.getDeleted().intValue() == 0) {
                    sportItems.add(item);
                    count++;
                }
            }
            listView.stopLoadMore(String.format(getString(R.string.weight_sync_count), "" + count), true);
            loadData();
        } else {
            // An empty result ends the load with the no-data text, passing true as the success
            // branch does.
            listView.stopLoadMore(getString(R.string.weight_no_data), true);
        }
        updateStatItems();
        updateStepLength();
    }

    @Override
    public void onSyncHeartRateAnalysisSuccess(int analysisType, int result) {

    }

    @Override
    public void onSyncHeartRateAnalysisFail(int analysisType, String description) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int analysisType, int result) {

    }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int analysisType, String description) {

    }

    @Override
    public void onQuerySportItemRecordsHourlyFailed(String error, int errorCode) {
        // A failed sync ends the load with the error text and a false flag.
        listView.stopLoadMore(error, false);
    }

    @Override
    public int[] getGradientColors() {
        // Two fixed ARGB colours for the base class gradient.
        return new int[]{0xFF741D7B, 0xFFB5207A};
    }

    @Override
    public View getHeaderView() {
        // The header comes first because initHeaderView creates sportViewAdapter; initListView
        // then creates the list adapter. Later calls skip the header build but run initListView
        // again.
        initHeaderView();
        initListView();
        return headerView;
    }

    private void loadHasMid() {
        // Read from the sport device manager once, in onCreate.
        hasMid = LogicServices.getInstance().getSportDeviceManager().isHasMid();
    }

    /**
     * Appends tiles in a fixed order: walk, run, indoor run when its stored distance is above 0,
     * ride, swim when isTypeVisible allows, then each duration-based type with a non-zero total.
     * Distance tiles show formatted stored distances with the length unit as summary. Called only
     * from the first initHeaderView.
     */
    private void buildStatItems() {
        SportListItem walkItem = new SportListItem(2);
        walkItem.setTitle(getString(R.string.total_walk_text));
        walkItem.setIconRes(R.mipmap.ic_walking);
        walkItem.setSummary(UnitUtil.getLengthUnit().getUnit(1));
        walkItem.setBadgeRes(R.mipmap.ic_gray_walking);
        walkItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getWalkTotalDistance()), false));
        statItems.add(walkItem);
        SportListItem runItem = new SportListItem(1);
        runItem.setTitle(getString(R.string.total_run_text));
        runItem.setSummary(UnitUtil.getLengthUnit().getUnit(1));
        runItem.setIconRes(R.mipmap.ic_running);
        runItem.setBadgeRes(R.mipmap.ic_gray_running);
        runItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getRunTotalDistance()), false));
        statItems.add(runItem);

        if (Double.parseDouble(PreferenceUtils.getTotalDistanceByType(15)) > 0) {
            SportListItem runItemIndoor = new SportListItem(15);
            runItemIndoor.setTitle(getString(R.string.device_screen_content_indoor_run));
            runItemIndoor.setSummary(UnitUtil.getLengthUnit().getUnit(1));
            runItemIndoor.setIconRes(R.mipmap.ic_indoorrun);
            runItemIndoor.setBadgeRes(R.mipmap.ic_gray_running);
            runItemIndoor.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getTotalDistanceByType(15)), false));
            statItems.add(runItemIndoor);
        }

        SportListItem rideItem = new SportListItem(3);
        rideItem.setTitle(getString(R.string.total_bike_text));
        rideItem.setIconRes(R.mipmap.ic_riding);
        rideItem.setBadgeRes(R.mipmap.ic_gray_riding);
        rideItem.setSummary(UnitUtil.getLengthUnit().getUnit(1));
        rideItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getRideTotalDistance()), false));
        statItems.add(rideItem);
        if (isTypeVisible(4)) {
            SportListItem swimItem = new SportListItem(4);
            swimItem.setTitle(getString(R.string.total_swim_text));
            swimItem.setIconRes(R.mipmap.ic_swimming);
            swimItem.setBadgeRes(R.mipmap.ic_gray_swimming);
            // The swim tile shows the stored swim total string unformatted, with feet or metres as
            // its summary depending on the length unit.
            if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
                swimItem.setSummary(getString(R.string.ft));
            } else {
                swimItem.setSummary(getString(R.string.metre));
            }
            swimItem.setSubtitle(PreferenceUtils.getSwimTotalDistance());
            statItems.add(swimItem);
        }

        // Duration-based tiles share one builder, and each appears only when its total duration is
        // non-zero.
        addStatItem(8, R.string.total_badminton_text);
        addStatItem(6, R.string.total_basketball_text);
        addStatItem(5, SportTypeNames.getName(5));
        addStatItem(7, R.string.total_football_text);
        addStatItem(10, R.string.total_ping_pong_text);
        addStatItem(9, R.string.total_volleyball_text);
        addStatItem(11, R.string.total_yoga_text);
        addStatItem(12, R.string.total_gaming_text);
        addStatItem(16, R.string.device_screen_content_elliptical);
        addStatItem(17, R.string.device_screen_content_aerobic);
        addStatItem(19, R.string.device_screen_content_fitness_dance);
        addStatItem(20, R.string.device_screen_content_taiji);
        addStatItem(21, R.string.device_screen_content_strength_training);
    }

    private SportListItem addStatItem(int type, @StringRes int titleRes) {
        // Builds the tile from SportTypeNames: icon, gray badge and the total duration formatted
        // by formatDuration.
        if (isTypeVisible(type)) {
            SportListItem item = new SportListItem(type);
            item.setTitle(getString(titleRes));
            item.setIconRes(SportTypeNames.getIconRes(type));
            item.setBadgeRes(SportTypeNames.getGrayIconRes(type));
            item.setSubtitle(formatDuration(SportTypeNames.getTotalDuration(type)));
            statItems.add(item);
        }
        return null;
    }

    private String formatDuration(int duration) {
        // Splits a minute count into hours and remainder: 135 gives hour 2 and 15 for
        // total_spend_time, while 45 gives hour 0 and the total_spend_min text with 45.
        int hour = duration / 60;
        if (hour == 0) {
            return getString(R.string.total_spend_min, duration);
        } else {
            return getString(R.string.total_spend_time, hour, duration % 60);
        }
    }

    private boolean isTypeVisible(int type) {
        boolean visible = false;
        // Walk, run and ride (types 2, 1, 3) are always shown. Indoor run needs a stored distance
        // above 0 and swim needs a stored distance other than "0". Every other type needs a
        // non-zero total duration.
        switch (type) {
            case 2:
            case 1:
            case 3:
                visible = true;
                break;
            case 15:
                visible = Double.parseDouble(PreferenceUtils.getTotalDistanceByType(15)) > 0;
                break;
            case 4:
                visible = !PreferenceUtils.getSwimTotalDistance().equals("0");
                break;
            default:
                visible = SportTypeNames.getTotalDuration(type) != 0;
                break;
        }
        return visible;
    }

    private void updateStatItems() {
        // Re-reads each tile's total with the same formatting as buildStatItems. Tiles are never
        // added or removed here, so a type whose total becomes non-zero gets no tile from this
        // method.
        for (SportListItem statItem : statItems) {
            switch (statItem.type) {
                case 2:
                    statItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getWalkTotalDistance()), false));
                    break;
                case 1:
                    statItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getRunTotalDistance()), false));
                    break;
                case 15:
                    statItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getTotalDistanceByType(15)), false));
                    break;
                case 3:
                    statItem.setSubtitle(UnitUtil.formatDistance(1, Double.parseDouble(PreferenceUtils.getRideTotalDistance()), false));
                    break;
                case 4:
                    statItem.setSubtitle(PreferenceUtils.getSwimTotalDistance());
                    break;
                default:
                    statItem.setSubtitle(formatDuration(SportTypeNames.getTotalDuration(statItem.type)));
                    break;
            }
        }
        // Stamps and reorders the tiles and redraws them; sportViewAdapter must already exist from
        // initHeaderView.
        refreshLatestRecord();
    }

    private void refreshLatestRecord() {
        // With records present, the first counts as latest: its start time is stamped on the first
        // tile of the same type and the tiles are sorted by SportListItem's own ordering. With
        // none, the order stays and only the redraw runs.
        if (!sportItems.isEmpty()) {
            SportItem latest = sportItems.get(0);
            for (SportListItem statItem : statItems) {
                if (statItem.type == latest.getExerciseType()) {
                    statItem.updateTime(DateUtils2.getTimeMillis(latest.getStartTime()));
                    break;
                }
            }
            Collections.sort(statItems);
        }
        sportViewAdapter.notifyDataSetChanged();
    }

    private void initHeaderView() {
        // Tiles and header views are built on the first call only; later calls go straight to the
        // banner and visibility updates below.
        if (headerView == null) {
            buildStatItems();
            headerView = LayoutInflater.from(this).inflate(R.layout.sportitem_main_header, null);
            headerContainLayout = headerView.findViewById(R.id.sport_main_header_contain_layout);
            totalTimeText = (TextView) headerView.findViewById(R.id.tv_total_time);
            totalTimeText.setTypeface(CalroviaApplication.getNumberTypeface());
            totalCalorieText = (TextView) headerView.findViewById(R.id.tv_total_calorie);
            totalCalorieText.setTypeface(CalroviaApplication.getNumberTypeface());
            passiveEncourageLayout = headerView.findViewById(R.id.passive_encourage_layout);
            noUploadTipsLayout = (FrameLayout) headerView.findViewById(R.id.no_upload_sport_record_tips);
            // Tapping the unsynced-records tip asks the presenter to show loading.
            noUploadTipsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter != null) {
                        presenter.showLoading();
                    }
                }
            });
            sportRecordTipsText = (TextView) headerView.findViewById(R.id.tv_sport_record_tips);
            passiveText = (TextView) headerView.findViewById(R.id.passive_text);
            noDataLayout = (LinearLayout) headerView.findViewById(R.id.ly_no_any_data);
            RecyclerView sportListView = (RecyclerView) headerView.findViewById(R.id.list);
            // Tiles scroll horizontally in one row, split by a 2-pixel divider drawable.
            sportListView.setLayoutManager(new LinearLayoutManager(SportItemActivity.this, LinearLayoutManager.HORIZONTAL, false));
            sportViewAdapter = new SportViewAdapter(statItems);
            sportListView.setAdapter(sportViewAdapter);
            sportListView.addItemDecoration(new DividerDecoration.Builder(this).drawable(R.drawable.sport_divider).size(2).build());
            // A tap only passes the position to the adapter; type changes come back through the
            // select listener below.
            sportViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    sportViewAdapter.setSelectedPosition(position);
                }
            });
            sportViewAdapter.setOnSelectListener(new SportViewAdapter.OnSportSelectListener() {
                @Override
                public void onSportSelected(int type) {
                    // Stores the filter and, for the walk, run, ride and swim types only, reports
                    // an analytics event before redrawing the filtered list.
                    selectedType = type;
                    String eventId = null;
                    switch (type) {
                        case 2:
                            eventId = "exercise_walking_click";
                            break;
                        case 1:
                            eventId = "exercise_run_click";
                            break;
                        case 3:
                            eventId = "exercise_riding_click";
                            break;
                        case 4:
                            eventId = "exercise_swimming_click";
                            break;
                    }
                    if (!TextUtils.isEmpty(eventId)) {
                        addEventReport(eventId);
                    }
                    refreshList();
                }
            });
        }

        // Show the encouragement banner when the latest record is at least 10 days old
        Date startTime;
        // The day count is clamped at 0, so a start time in the future counts as today. Example: a
        // latest record 14 days old gives days 14 and shows the banner. DurationLevel decides the
        // level, and only levels 2 and 3 set the text, so any other level leaves the previous text
        // in place.
        if (sportItems != null && sportItems.size() > 0 && (startTime = DateUtils2.parseDate(sportItems.get(0).getStartTime())) != null) {
            int days = DateUtils2.getDaysBetween(startTime, new Date());
            days = Math.max(0, days);
            if (days >= 10) {
                passiveEncourageLayout.setVisibility(View.VISIBLE);
                DurationLevel durationLevel = new DurationLevel();
                durationLevel.setDaysWithMinimum10(days);
                if (durationLevel.level == 2) {
                    passiveText.setText(String.format(mContext.getResources().getString(R.string.sport_pe2), durationLevel.getDays()));
                } else if (durationLevel.level == 3) {
                    passiveText.setText(String.format(mContext.getResources().getString(R.string.sport_pe3), durationLevel.getDays()));
                }
            } else {
                passiveEncourageLayout.setVisibility(View.GONE);
            }
        } else {
            passiveEncourageLayout.setVisibility(View.GONE);
        }
        // The totals block is shown only while sportItems holds records.
        if (sportItems.size() > 0) {
            headerContainLayout.setVisibility(View.VISIBLE);
        } else {
            headerContainLayout.setVisibility(View.GONE);
        }
        // Runs on every call, so the tile stamp and order follow the newest first record.
        refreshLatestRecord();
    }

    @Override
    public View getBackgroundView() {
        return headerView;
    }

    @Override
    public View getInterceptView() {
        return headerView;
    }

    @Override
    public void onSportItemsLoaded(List<SportItem> items) {
        // Keeps the passed list itself, not a copy. An empty or null result shows the no-data view
        // and turns off pull-up loading; otherwise the header banners refresh. Both paths redraw
        // the list and recompute the swim step length.
        this.sportItems = items;

        if (sportItems == null || sportItems.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listView.setPullLoadEnable(false);
            setHeaderBackgroundDrawable(R.drawable.bg_track_run);
        } else {
            noDataLayout.setVisibility(View.GONE);
            setHeaderBackgroundDrawable(R.drawable.bg_track_run);
            initHeaderView();
        }
        refreshList();
        updateStepLength();
    }

    // Groups the records into sections by month, newest month first
    private List<SportPinnedAdapter.SectionData> groupByDate(final List<SportItem> sportItems) {
        // A null list gives null, which refreshList turns into an empty section list.
        if (sportItems == null) {
            return null;
        }
        // Works on a copy so the caller's list is left untouched.
        List<SportItem> list = new ArrayList<>();
        list.addAll(sportItems);

        List<SportPinnedAdapter.SectionData> dataSource = new ArrayList<>();
        Map<String, List<SportItem>> map = new HashMap<>();
        Date date;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            final SportItem item = list.get(i);
            // Records whose start time does not parse are left out of every section; each section
            // keeps its records in input order.
            if ((date = DateUtils2.parseDate(item.getStartTime())) != null) {
                // The key is the start date formatted with the year-month pattern, so records of
                // one month share a section and its title.
                String key = DateUtils2.formatDate(TimeUtils.getYearMonthText1(), date);
                List<SportItem> mapList = map.get(key);
                if (mapList == null) {
                    mapList = new ArrayList<SportItem>();
                    map.put(key, mapList);
                }
                mapList.add(item);
            }
        }

        // HashMap order is arbitrary, so the sections are sorted afterwards.
        Set<Map.Entry<String, List<SportItem>>> entrySet = map.entrySet();
        Iterator<Map.Entry<String, List<SportItem>>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<SportItem>> entry = iterator.next();
            String key = entry.getKey();
            List<SportItem> value = entry.getValue();
            SportPinnedAdapter.SectionData data = new SportPinnedAdapter.SectionData();
            data.setTitle(key);
            data.setItems(value);
            dataSource.add(data);
        }

        // Parses the titles back with the same pattern and puts the later month first: a May title
        // sorts before a March title of the same year. A title that fails to parse compares as
        // equal.
        Collections.sort(dataSource, new Comparator<SportPinnedAdapter.SectionData>() {
            @Override
            public int compare(SportPinnedAdapter.SectionData o1, SportPinnedAdapter.SectionData o2) {
                if (o1 != null && o2 != null) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeUtils.getYearMonthText1());
                    Date date1 = DateUtils2.parseWithFormat(simpleDateFormat, o1.getTitle());
                    Date date2 = DateUtils2.parseWithFormat(simpleDateFormat, o2.getTitle());
                    if (date1 != null && date2 != null) {
                        if (date1.before(date2)) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
                return 0;
            }
        });
        return dataSource;
    }

    @Override
    public void onEmptyClick() {

    }

    private void refreshList() {
        // Copies sportItems on the calling thread, so the background grouping works on a snapshot
        // that later adds and removes do not change. selectedType is read inside the task, so its
        // value when the task runs decides the filter.
        final List<SportItem> items = sportItems == null ? null : new ArrayList<SportItem>(sportItems);
        TaskScheduler.execute(new BackgroundTask() {
            @Override
            public Object doInBackground() throws InterruptedException {
                List<SportPinnedAdapter.SectionData> sectionData;
                if (selectedType != 0) {
                    List<SportItem> filtered = new ArrayList<>();
                    for (SportItem sportItem : items) {
                        if (sportItem.getExerciseType() == selectedType) {
                            filtered.add(sportItem);
                        }
                    }
                    sectionData = groupByDate(filtered);
                } else {
                    sectionData = groupByDate(items);
                }
                // An absent result becomes an empty section list, so onPostExecute can always
                // check isEmpty.
                return sectionData == null ? new ArrayList<SportPinnedAdapter.SectionData>() : sectionData;
            }

            @Override
            public void onPostExecute(Object o) {
                List<SportPinnedAdapter.SectionData> data = (List<SportPinnedAdapter.SectionData>) o;
                // The footer and header style follow the filter: showing all types gets simple
                // section headers and no footer.
                updateFooter(selectedType == 0, data.isEmpty());
                adapter.setSimpleHeader(selectedType == 0);
                adapter.setSections(data);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateFooter(boolean isAll, boolean isEmpty) {
        // With all types shown, the no-data view tracks whether any section exists and the footer
        // is always removed.
        if (isAll) {
            if (isEmpty) {
                noDataLayout.setVisibility(View.VISIBLE);
                setHeaderBackgroundDrawable(R.drawable.bg_track_run);
            } else {
                noDataLayout.setVisibility(View.GONE);
                setHeaderBackgroundDrawable(R.drawable.bg_track_run);
            }
            listView.removeFooterView(footerView);
        } else {
            if (isEmpty) {
                // An empty filtered list shows the footer with the badge of the selected type's
                // tile. If no tile has that type, the footer is left as it was. Removing before
                // adding keeps it attached only once.
                for (SportListItem item : statItems) {
                    if (item.type == selectedType) {
                        ImageView iconView = (ImageView) footerView.findViewById(R.id.iv_icon);
                        iconView.setImageResource(item.getBadgeRes());
                        listView.removeFooterView(footerView);
                        listView.addFooterView(footerView);
                        break;
                    }
                }
            } else {
                listView.removeFooterView(footerView);
            }
        }
    }

    @Override
    protected void setPageId() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes only from the swim detail screen opened in onRecordSelected. A
        // missing distance extra is read as 0.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            int distance = data.getIntExtra("distance", 0);
            if (selectedSwimItem != null) {
                // The returned distance is written as a float into the kept swim record, the list
                // redraws and a sync with argument 1 follows.
                selectedSwimItem.setDistance((float) distance);
            }
            adapter.notifyDataSetChanged();
            LogicServices.getInstance().getSportItemManager().syncRunRecord(1, this);
        }
    }

    // Stores the distance per step of the most recently updated swim record
    private void updateStepLength() {
        // Stops when the stored total swim distance is 0 or less; that stored string must parse as
        // a number.
        if (Double.valueOf(PreferenceUtils.getSwimTotalDistance()) <= 0) {
            return;
        }
        int index = -1;
        long updateTime = 0;
        // Finds the type 4 record with the largest updated value; ties keep the earlier index, and
        // a record whose updated value is not above 0 never counts.
        for (int i = 0; i < sportItems.size(); i++) {
            if (sportItems.get(i).getExerciseType() == 4 && sportItems.get(i).getUpdated() > updateTime) {
                updateTime = sportItems.get(i).getUpdated();
                index = i;
            }
        }
        if (index != -1 && sportItems.get(index).getStep() != 0) {
            // Distance divided by step, truncated: distance 500 over 400 steps gives 1.25, stored
            // as 1. A record with step 0 stores nothing.
            PreferenceUtils.setSwimStepLength((int) (sportItems.get(index).getDistance() / sportItems.get(index).getStep()));
        }
    }

    protected void showGuide(View guideAnchor) {
        // Shows the guide only while the preference allows it and marks it shown right after
        // showing, so later calls skip it.
        if (PreferenceUtils.isShowSportItemGuide()) {
            View guideTipsView = LayoutInflater.from(this).inflate(R.layout.sportitem_main_guide, null);
            guideView = GuideView.GuideViewBuilder
                    .newInstance(this)
                    .setTargetView(guideAnchor)
                    .setCustomGuideView(guideTipsView)
                    .setDirection(GuideView.Direction.BOTTOM)
                    .setShape(GuideView.MyShape.RECTANGULAR)
                    .setBgColor(getResources().getColor(R.color.shadow))
                    .setOnGuideDismissListener(new GuideView.OnGuideDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Dismissing hides the view, but the reference stays until onDestroy
                            // releases it.
                            if (guideView != null) {
                                guideView.hide();
                            }
                        }
                    })
                    .build();
            guideView.show();
            PreferenceUtils.setSportItemGuideShown();
        }
    }

    @Override
    public void recordSportData(int todayCount, double calorie, int noSyncCount) {
        // These text views exist only after the header is built, so each is checked before use.
        if (totalTimeText != null) {
            totalTimeText.setText(String.valueOf(todayCount));
        }
        if (totalCalorieText != null) {
            totalCalorieText.setText(StringUtil.formatDecimalOnePlace(calorie));
        }
        // A positive unsynced count shows the tip with that count; zero or less hides it. Section
        // spacing is recomputed afterwards because it depends on this tip.
        if (noSyncCount > 0) {
            noUploadTipsLayout.setVisibility(View.VISIBLE);
            sportRecordTipsText.setText("有 " + noSyncCount + " 条待同步的运动记录");
        } else {
            noUploadTipsLayout.setVisibility(View.GONE);
        }
        updateAdapterEnabled();
    }

    @Override
    public void initViews() {
        // Opens the unconfirmed-record screen.
        startActivity(UnconfirmedRecordActivity.createIntent(this));
    }

    private void updateAdapterEnabled() {
        // Returns until the banners and adapter exist. Section spacing is dropped while either the
        // encouragement banner or the unsynced tip is visible.
        if (passiveEncourageLayout == null || noUploadTipsLayout == null || adapter == null) {
            return;
        }
        if (passiveEncourageLayout.getVisibility() == View.VISIBLE || noUploadTipsLayout.getVisibility() == View.VISIBLE) {
            adapter.setShowSectionSpace(false);
        } else {
            adapter.setShowSectionSpace(true);
        }
    }

    private boolean isCommonSportType(int sportType) {
        // The same duration-based types that buildStatItems can add as tiles; records of these
        // types open SportItemCommonActivity.
        boolean needOpenNewPage = false;
        switch (sportType) {
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21:
                needOpenNewPage = true;
                break;
            default:
                needOpenNewPage = false;
                break;
        }
        return needOpenNewPage;
    }
}
