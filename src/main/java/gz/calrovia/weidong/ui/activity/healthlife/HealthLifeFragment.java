/*
 * Health home screen that gathers rows from three presenters into one RecyclerView sorted by item
 * type, and routes taps back to those presenters or to other screens. SportRecordPresenter,
 * AerobicPlanManager and LsClassPresenter call the view methods here, which copy data into row
 * objects and pass them to insertOrReplaceItem or addItems. Those two methods keep the adapter
 * rows in ascending item-type order and replace rows of the same type where they exist. bindViews
 * must run before initViews2 and onResume, because it creates the presenters and the adapter.
 * Track starts check GPS, Bluetooth and the bound band before launching TrackRunActivity.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calrovia.ble.RequestParsedCallback;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.business.sync.DeviceSendCentre;
import com.calrovia.ble.tools.PLogUtil;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.component.devicemanager.manager.convert.DeviceUtils;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.logger.Logger;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.widget.refresh.NestedRefreshLayout;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.ProgramHeartRecord;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.logic.healthlife.AerobicPlanManager;
import gz.calrovia.weidong.logic.healthlife.LsClassPresenter;
import gz.calrovia.weidong.logic.healthlife.SportRecordPresenter;
import gz.calrovia.weidong.logic.lsclass.manager.CurriculumDto;
import gz.calrovia.weidong.logic.lsclass.manager.OperationsDto;
import gz.calrovia.weidong.logic.lsclass.manager.SubjectDto;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.ui.activity.aerobicplan.JoinPlanActivity;
import gz.calrovia.weidong.ui.activity.aerobicplan.bean.ProgramWeek;
import gz.calrovia.weidong.ui.activity.lsclass.LSClassWebActivity;
import gz.calrovia.weidong.ui.activity.lsclass.MyLSClassActivity;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemActivity;
import gz.calrovia.weidong.ui.activity.track.TrackMainActivity;
import gz.calrovia.weidong.ui.activity.track.TrackRunActivity;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.ui.view.common.PullRefreshLayout;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.WebUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 健康 Fragment
 */

public class HealthLifeFragment extends BaseFragment implements NestedRefreshLayout.OnRefreshListener,
        HealthLifeAdapter.OnSportItemClickListener, AerobicPlanView, LsClassView, SportEntryView, PullRefreshLayout.RefreshListener {

    /**
     * Inflated once and reused when the view is created again; see createContentView.
     */
    private View rootView;
    /**
     * The three presenters are created in bindViews with this fragment as their view, and every
     * lifecycle and click method assumes they exist.
     */
    private SportRecordPresenter healthLifePresenter;
    private AerobicPlanManager aerobicPlanManager;
    private LsClassPresenter recordPresenter;
    private RecyclerView recyclerView;
    /**
     * Its data list is the row list that insertOrReplaceItem, addItems and removeItemsByType edit
     * directly, so the list order is the screen order.
     */
    private HealthLifeAdapter adapter;
    private PullRefreshLayout refreshLayout;
    /**
     * Set as a side effect of isDeviceMissing and read by syncSportData right after that call.
     */
    protected Device device;

    /**
     * Each single-row type keeps one long-lived instance, so later pushes change it and replace
     * the row of the same type in place. openCurriculum and openSubject read their lists back from
     * these objects.
     */
    SportDataItem sportData = new SportDataItem();
    CurriculumItem curriculumData = new CurriculumItem();
    StageItem stageData = new StageItem();
    SubjectItem subjectData = new SubjectItem();
    List<OperationItem> operationItems = new ArrayList<>();

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static HealthLifeFragment createInstance() {
        Bundle bundle = new Bundle();
        HealthLifeFragment page = new HealthLifeFragment();
        page.setArguments(bundle);
        return page;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // 将布局文件转换成View对象
            rootView = inflater.inflate(R.layout.fragment_health_life, container, false);
        } else {
            // The cached view is reused on later calls, and a view that still has a parent would
            // make the container's addView throw IllegalStateException, so it is detached from the
            // old parent first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Looks up the active device for the logged-in user and caches it in device, so callers should
     * read device only after this returns false.
     */
    public boolean isDeviceMissing() {
        this.device = BleDeviceManager.getInstance().getActiveDevice(UserManager.getInstance().getLoginUserId());
        return this.device == null;
    }

    @Override
    protected void bindViews(View view) {
        // Each presenter gets this fragment as its view interface, so results come back through
        // the show and record methods below.
        healthLifePresenter = new SportRecordPresenter(this);
        aerobicPlanManager = new AerobicPlanManager(this);
        recordPresenter = new LsClassPresenter(this);
        refreshLayout = (PullRefreshLayout) view.findViewById(R.id.pullToRefreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_sport);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new HealthLifeAdapter();
        adapter.bindToRecyclerView(recyclerView);
        // Child taps in any row come back through onItemChildClick.
        adapter.setItemClickListener(this);
    }

    @Override
    protected void initViews2() {
        // Clears the state of both presenters before loading, then requests the sport totals, the
        // aerobic plan and the class data; results come back through the view callbacks.
        healthLifePresenter.resetSportView();
        recordPresenter.clearData();
        healthLifePresenter.loadTotalSportRecord();
        aerobicPlanManager.getAerobicPlan();
        this.recordPresenter.loadMainClassInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each presenter is asked to reload when the screen returns to the foreground.
        healthLifePresenter.resumeLoad();
        aerobicPlanManager.onResume();
        recordPresenter.resumeLoad();

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onEmptyClick() {

    }

    @Override
    public void onRefresh() {
        // Reloads the sport totals and the class data and asks the band for its sport data; the
        // aerobic plan is not requested here.
        healthLifePresenter.loadTotalSportRecord();
        recordPresenter.loadMainClassInfo();
        syncSportData();
        // The spinner is stopped right away, not when the loads finish.
        refreshLayout.setRefreshing(false);
    }

    public void syncSportData() {
        // Does nothing when the logged-in user has no active device.
        if (isDeviceMissing()) {
            return;
        }
        LsDeviceInfo data = DeviceUtils.getDeviceInfo(device.getId());
        // Only failures are handled, by logging the error code; the success callback is empty.
        DeviceSendCentre.getInstance().getAllSportData(data, new RequestParsedCallback() {
            @Override
            public void onSuccess(Object o, LsDeviceInfo deviceInfo) {

            }

            @Override
            public void onFail(int errorCode) {
                PLogUtil.e("getAllSportData 发送错误，状态码 ========>" + errorCode);

            }
        });
    }

    //region SportEntryView

    @Override
    public void recordSportData(int totalItems, double totalConsume, int totalMinutes) {
        // The arguments map as totalItems to intensity, totalConsume to distance and totalMinutes
        // to duration.
        sportData.setIntensity(totalItems);
        sportData.setDistance(totalConsume);
        sportData.setDuration(totalMinutes);

        // The same sportData instance either replaces the existing type-1000 row or is inserted in
        // type order.
        insertOrReplaceItem(sportData);
    }

    //endregion

    //region CurriculumView
    @Override
    public void showCurriculums(List<UserCurriculumDto> data) {
        // 插入或替换 不用删除
        curriculumData.setCurriculums(data);
        // curriculumData keeps the list that openCurriculum later indexes into.
        insertOrReplaceItem(curriculumData);
    }


    @Override
    public void showAerobicPlan(StageRecord stage, List<ProgramHeartRecord> heart) {
        // When both the stage and the heart records are null, the stage row still stays in the
        // list, but with null info.
        if (stage == null && heart == null) {
            stageData.setStageInfo(null);
        } else {
            StageItem.StageInfo stageInfo = new StageItem.StageInfo();
            // The stage name comes from the clamped index; for example, getStage() 2 picks entry
            // 1.
            stageInfo.setStageName(ProgramWeek.getStageName()[getStageIndex(stage)]);
            stageInfo.setStage(stage.getExerciseCurrentWeek());
            // Effective time is the sum over the heart records: records of 30 and 45 give 75, and
            // a null or empty list gives 0.
            int time = 0;
            if (heart != null && heart.size() > 0) {
                for (int i = 0; i < heart.size(); i++) {
                    time += heart.get(i).sumEffectiveTime();
                }
            }
            stageInfo.setEffectiveTime(time);
            stageData.setStageInfo(stageInfo);

        }
        insertOrReplaceItem(stageData);
    }

    /**
     * Converts the one-based stage to a zero-based index clamped to 0 to 3: stage 1 gives 0, stage
     * 6 gives 3, stage 0 or below gives 0, and a null record gives 0.
     */
    private int getStageIndex(StageRecord stageRecord) {
        if (null == stageRecord) {
            return 0;
        }

        int stageIndex = stageRecord.getStage() - 1;
        if (stageIndex > 3) {
            stageIndex = 3;
        } else if (stageIndex < 0) {
            stageIndex = 0;
        }
        return stageIndex;
    }

    @Override
    public void showSubjects(List<SubjectDto> data) {
        // subjectData keeps the list that openSubject indexes into.
        subjectData.setSubjects(data);
        insertOrReplaceItem(subjectData);
    }

    @Override
    public void showOperations(List<OperationsDto> data) {
        operationItems.clear();
        // Null or empty data reaches addItems as null, which returns at once, so the adapter is
        // left as it was.
        if (data == null || data.size() == 0) {
            addItems(null, OperationItem.class);
            return;
        }

        // Builds one OperationItem per operation, in input order; addItems puts them where the old
        // type-1004 rows began or sorts them in.
        List<OperationItem> items = new ArrayList<>();
        for (OperationsDto item : data) {
            OperationItem operationItem = new OperationItem();
            operationItem.setOperation(item);
            items.add(operationItem);
        }
        addItems(items, OperationItem.class);
    }

    //endregion

    //region 列表回调

    /**
     * 列表中子 view 的点击回调，按 item 类型分发
     */
    @Override
    public void onItemChildClick(View view, int code, int position, int operate) {
        // position indexes the adapter's data list directly, and the item type of that row chooses
        // which presenter gets the tap.
        int itemType = adapter.getData().get(position).getItemType();
        // While isDebugBuild() returns true, every tap only shows the login prompt.
        if (isDebugBuild()) {
            LoginPrompt.showLoginPrompt(activity);
            return;
        }
        switch (itemType) {
            // Sport totals row: code 0 and 1 hide or show loading, and with code 2, operate picks
            // empty, retry or hide retry.
            case 1000:
                switch (code) {
                    case 0:
                        healthLifePresenter.hideLoading();
                        break;
                    case 1://显示load
                        healthLifePresenter.showLoading();
                        break;
                    case 2:
                        switch (operate) {
                            case 0://显示空
                                healthLifePresenter.showEmpty();
                                break;
                            case 1://显示重试
                                healthLifePresenter.showRetry();
                                break;
                            case 2: //隐藏重试
                                healthLifePresenter.hideRetry();
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            // Curriculum row: code 1 passes operate on as the selected record.
            case 1001:
                switch (code) {
                    case 0:
                        recordPresenter.onNoRecordClick();
                        break;
                    case 1:
                        recordPresenter.onRecordSelected(operate);
                        break;
                    case 2:
                        recordPresenter.onHaveRecordClick();
                        break;
                    default:
                        break;
                }
                break;
            // Aerobic plan row: code 0 and code 1 go to the no-record and have-record handlers.
            case 1002:
                switch (code) {
                    case 0:
                        aerobicPlanManager.onNoRecordClick();
                        break;
                    case 1:
                        aerobicPlanManager.onHaveRecordClick();
                        break;
                    default:
                        break;
                }
                break;
            // Subject and operation rows pass operate on without checking code; any other item
            // type is ignored.
            case 1003:
                recordPresenter.showDetail(operate);
                break;
            case 1004:
                recordPresenter.showProgress(position, operate);
                break;
        }
    }

    //endregion

    @Override
    public void openSportItem() {
        Intent intent = new Intent(activity, SportItemActivity.class);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        // Starts UnconfirmedRecordActivity; it builds no views.
        startActivity(UnconfirmedRecordActivity.createIntent(getContext()));
    }

    //region SportEntryView

    @Override
    public void openWalkTrack() {
        Logger.debug((Object) "打开开始健走activity");
        // Walk passes sport type 2, run passes 1 and ride passes 3, all through the same check.
        startTrackWithCheck(2);

    }

    @Override
    public void openRunTrack() {
        Logger.debug((Object) "打开开始跑步activity");
        startTrackWithCheck(1);
    }

    @Override
    public void openRideTrack() {
        Logger.debug((Object) "打开开始骑行activity");
        startTrackWithCheck(3);
    }

    /**
     * GPS 和Blue 检测
     */
    private void startTrackWithCheck(int curSportType) {
        // The checks run in order: GPS off shows the GPS-off dialog and Bluetooth off shows the
        // dialog named for GPS permission; either one stops the start.
        if (!SystemUtil.isGpsOpen(activity)) {
            TrackMainActivity.showGpsOffDialog(activity);
            return;
        }
        if (!SystemUtil.isBluetoothOpen()) {
            TrackMainActivity.showGpsPermissionDialog(activity);
            return;
        }

        // With no bound device, run type 2 starts; with a connected device, run type 1 starts; a
        // device that is bound but not connected asks first through showBluetoothDialog.
        long userId = CalroviaApplication.getLoginUserId2();
        Device bindDevice = BleDeviceManager.getInstance().getActiveDevice(userId);
        if (bindDevice == null) { //不存在绑定手环直接弹出去
            startTrackRun(2, curSportType);
        } else {
            if (BleDeviceManager.getInstance().hasConnectedDevice()) { //如果绑定了手环 判断下当前的连接状态
                startTrackRun(1, curSportType);
            } else {
                showBluetoothDialog(curSportType);
            }
        }
    }

    /**
     * 显示蓝牙未连接对话框
     */
    private void showBluetoothDialog(final int curSportType) {
        // The event is reported only when the host activity implements EventReporter.
        if (activity != null && activity instanceof EventReporter) {
            ((EventReporter) activity).addEventReport("bluetooth_start_fail");
        }
        String title = getString(R.string.ble_not_connect);
        String msg = getString(R.string.ble_content_tips);
        String cancel = getString(R.string.check_bluetooth);
        // The check-Bluetooth button closes the dialog and opens the system Bluetooth settings
        // with request code 0.
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissCurrentDialog();
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(intent, 0);
            }
        };
        String ok = getAppString(R.string.common_continue);
        // The continue button closes the dialog and starts run type 1 anyway.
        View.OnClickListener okListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().dismissCurrentDialog();
                startTrackRun(1, curSportType);
            }
        };
        DialogHelper.getInstance().showLegacyTwoButtonDialog(activity, title, msg, cancel, cancelListener, ok, okListener, true);
    }

    private void startTrackRun(@TraceManager.RunType int runType, int curSportType) {
        // Stores the sport type in a static field on TraceManager before launching; this is global
        // state shared beyond this fragment.
        TraceManager.sCurSportRunType = curSportType;
        if (activity != null && activity instanceof EventReporter) {
            EventReporter eventReporter = (EventReporter) activity;
            // Run type 2 reports nowatchrun_click, and any other run type reports watchrun_click.
            if (runType == 2) {
                eventReporter.addEventReport("nowatchrun_click");
            } else {
                eventReporter.addEventReport("watchrun_click");
            }
        }
        getActivity().startActivity(TrackRunActivity.createIntentHidden(activity, runType, 1, true));
        // Called right after startActivity so the custom enter and exit animations apply to this
        // transition.
        getActivity().overridePendingTransition(R.anim.track_activity_in, R.anim.track_activity_out);
    }

    //endregion


    //region LsClassView

    @Override
    public void openMyLsClass() {
        startActivity(MyLSClassActivity.newIntent(getContext()));
    }

    @Override
    public void openCurriculum(int position) {
        List<UserCurriculumDto> data = curriculumData.getCurriculums();
        // Ignores a missing list or a position outside 0 to size minus 1; the URL is the detail
        // base followed by the curriculum id.
        if (null == data || position <= -1 || position >= data.size()) return;
        startActivity(LSClassWebActivity.newIntent(getActivity(), "", WebUrls.fittimeCourseDetailUrl + data.get(position).getCurriculumId()));
    }

    @Override
    public void openLsClassList() {
        startActivity(LSClassWebActivity.newIntent(getActivity(), "", WebUrls.fittimeCourseListUrl));
    }

    @Override
    public void openSubject(int position) {
        List<SubjectDto> data = subjectData.getSubjects();
        // Uses the same bounds rule as openCurriculum, with the special-topic base and the subject
        // id.
        if (null == data || position <= -1 || position >= data.size()) return;
        startActivity(LSClassWebActivity.newIntent(getActivity(), "", WebUrls.fittimeCourseSpecialUrl + data.get(position).getId()));
    }

    @Override
    public void openOperationCurriculum(int operationPos, int curriculumPos) {
        // operationPos is a position in the whole adapter list, not among the operations: with
        // rows typed 1000, 1001, 1004, 1004, position 3 is the second operation. Each check
        // returns silently on a bad index, a wrong row type, or a missing operation or curriculum
        // list.
        if (adapter.getData() == null) {
            return;
        }
        if (operationPos <= -1 || operationPos >= adapter.getData().size()) {
            return;
        }

        if (!(adapter.getData().get(operationPos) instanceof OperationItem)) {
            return;
        }
        OperationItem item = (OperationItem) adapter.getData().get(operationPos);
        if (item.getOperation() == null) {
            return;
        }
        List<CurriculumDto> operationDtos = item.getOperation().getCurriculumDtos();
        if (operationDtos == null || curriculumPos <= -1 || curriculumPos >= operationDtos.size()) {
            return;
        }
        getActivity().startActivity(LSClassWebActivity.newIntent(getActivity(), "", WebUrls.fittimeCourseDetailUrl + operationDtos.get(curriculumPos).getId()));
    }

    @Override
    public void openJoinPlan() {
        startActivity(JoinPlanActivity.newIntent(getActivity()));
    }

    @Override
    public void openJumpAction() {
        // Reports a common event, then builds a JumpAction bound to the host activity and hands it
        // to JumpActionManager.
        LogicServices.getInstance().getEventReportManager().addCommonEventReport("");
        JumpAction jumpAction = new JumpAction("", getActivity());
        JumpActionManager.getInstance().execute(jumpAction);
    }

    //endregion

    /**
     * 移除同类型的旧数据后在原位置插入，没有旧数据则追加后按类型排序
     */
    private void addItems(List<? extends HealthLifeItem> list, Class<? extends HealthLifeItem> clazz) {
        // A null list leaves the adapter untouched.
        if (list == null) {
            return;
        }
        try {
            // A throwaway instance is created only to read the item type, so clazz needs an
            // accessible no-argument constructor; otherwise the exceptions below are printed and
            // nothing changes.
            int firstItemType = clazz.newInstance().getItemType();
            // If rows of that type existed, the new rows go where the first old row was: old
            // operation rows at 2 and 3 are removed and the new ones are inserted from 2.
            int firstItemPosition = removeItemsByType(firstItemType);
            if (firstItemPosition != -1)
                adapter.addData(firstItemPosition, list);//说明去除过 插入
            else {
                // With no old rows, the new ones are appended and the list is sorted again by
                // type; Collections.sort is stable, so rows of the same type keep their input
                // order.
                List<HealthLifeItem> adapterList = adapter.getData();
                if (adapterList != null) {
                    adapterList.addAll(list);
                    Collections.sort(adapterList);
                    adapter.setNewData(adapterList);
                } else {//adapterList 为 null
                    adapterList = new ArrayList<>(list);
                    adapter.setNewData(adapterList);
                }
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据itemType 移除相同的数据，返回第一个被移除的位置，没有则返回 -1
     */
    private int removeItemsByType(int itemType) {
        // Removes every row of the given type through the iterator, which keeps the loop valid,
        // and tracks the first and last original positions. For types 1000, 1004, 1004 and target
        // 1004, start is 1 and end is 2, a range of 2 is notified, and 1 is returned.
        List<HealthLifeItem> itemList = adapter.getData();
        if (itemList == null || itemList.size() == 0) {
            return -1;
        }
        int start = -1, currentPosition = -1, end = -1;
        Iterator<HealthLifeItem> iterator = itemList.iterator();
        while (iterator.hasNext()) {
            HealthLifeItem item = iterator.next();
            currentPosition++;
            if (item.getItemType() == itemType) {
                iterator.remove();
                if (start == -1) {
                    start = currentPosition;
                }
                if (currentPosition > end) {
                    end = currentPosition;
                }
            }
        }
        // Both stay -1 only when nothing matched, so no removal is notified.
        if (start == -1 || end == -1) {
            return start;
        }
        adapter.notifyItemRangeRemoved(start, end - start + 1);
        return start;
    }

    /**
     * 列表中已有相同类型的 item 则原位替换，
     * 否则根据类型判断在哪里插入
     */
    private void insertOrReplaceItem(HealthLifeItem healthLifeItem) {
        // A null item is ignored.
        if (healthLifeItem == null) {
            return;
        }

        List<HealthLifeItem> itemList = adapter.getData();
        boolean isInList = false;
        if (itemList != null && itemList.size() > 0) {
            // Only the first row of the same type is replaced, and the change notice adds the
            // adapter's header count to the data position.
            for (HealthLifeItem tempItem : itemList) { //说明list中存在 获取在那个位置
                if (tempItem.getItemType() == healthLifeItem.getItemType()) {
                    HealthLifeItem isInItem = tempItem;
                    isInList = true;
                    int position = itemList.indexOf(isInItem);
                    if (position >= 0) {
                        itemList.set(position, healthLifeItem);
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + position);
                        break;
                    }
                }
            }
        }
        if (isInList) {
            return; //如果在list中替换过了直接返回
        }

        // An empty list simply takes the item.
        if (itemList == null || itemList.size() == 0) {
            adapter.addData(healthLifeItem);
        } else {
            //走到这里  list中不存在该 itemType 1,在list开头插入 2，在list结尾插入，3 在list中间插入
            int itemType = healthLifeItem.getItemType();

            // The list is kept in ascending type order, so a new type goes first, last, or between
            // the first pair of neighbours that brackets it. Rows 1000 and 1002 with a new 1001
            // fail both end checks and insert at index 1.
            if (itemType < itemList.get(0).getItemType()) {//list开头插入
                adapter.addData(0, healthLifeItem);
                return;
            }
            if (itemType > itemList.get(itemList.size() - 1).getItemType()) {//list结尾插入
                adapter.addData(healthLifeItem);
                return;
            }
            for (int i = 0; i < itemList.size() - 1; i++) {//list中间插入
                if ((itemType > itemList.get(i).getItemType() && itemType < itemList.get(i + 1).getItemType())) {//插入
                    adapter.addData(i + 1, healthLifeItem);
                    return;
                }
            }

            //保证不会出现数据少的问题
            itemList.add(healthLifeItem);
            // Reached only when the rows are not in ascending order, since a sorted list always
            // has a bracketing pair here; sorting puts the order back.
            Collections.sort(itemList);
            adapter.setNewData(itemList);
        }
    }


}
