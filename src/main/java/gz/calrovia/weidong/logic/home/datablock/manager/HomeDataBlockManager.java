/*
 * Drives the home screen's health section. It fetches the data block list and the step summary
 * through DataBlockService, turns the beans into adapter rows with DataBlockBuilder, and pushes
 * those rows into the attached HomeRefreshLayout. loadCachedData fills the view from locally
 * cached beans or defaults using CacheUtils tasks, and loadData refreshes from the network; both
 * paths end in the same showDataBlocks and showStepData methods. A process-wide singleton holds
 * the layout reference, the two loading flags and the converter. Callers attach a layout with
 * setRefreshLayout and release it with detachRefreshLayout. Click and shown handlers route
 * navigation through the jump manager and report events through DataBlockStatistics.
 */
package gz.calrovia.weidong.logic.home.datablock.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calrovia.logger.Logger;
import com.calrovia.scheduler.ScheduleTask;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.home.SchemeUrls;
import gz.calrovia.weidong.logic.home.datablock.callback.BlocksDataCallback;
import gz.calrovia.weidong.logic.home.datablock.callback.StepDataCallback;
import gz.calrovia.weidong.logic.home.datablock.protocol.DataBlockService;
import gz.calrovia.weidong.logic.home.datablock.protocol.bean.DataBlockStepBean;
import gz.calrovia.weidong.logic.home.datablock.protocol.bean.HealthDataBlocksBean;
import gz.calrovia.weidong.logic.jump.JumpActionManage;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeAdapterData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeDataBlockSortData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeHealthData;
import gz.calrovia.weidong.ui.fragment.main.bean.HomeStepData;
import gz.calrovia.weidong.ui.view.home.HomeRefreshLayout;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.CacheUtils;

import java.util.List;

/**
 * <p>首页健康数据块管理类</p>
 */

public class HomeDataBlockManager {

    private static HomeDataBlockManager instance;

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static synchronized HomeDataBlockManager getInstance() {
        if (instance == null) {
            instance = new HomeDataBlockManager();
        }
        return instance;
    }

    private HomeDataBlockManager() {

    }

    /**
     * Resolved once when the singleton is constructed; every fetch goes through this service.
     */
    private DataBlockService dataBlockService = LogicServices.getInstance().getHomeDataBlocksManager();

    private DataBlockBuilder converter = new DataBlockBuilder();
    private DataBlockStatistics statistics = new DataBlockStatistics();

    /**
     * 首页刷新布局
     */
    private HomeRefreshLayout refreshLayout;

    /**
     * Only the most recently set layout receives data. A null layout turns every show call into a
     * no-op.
     */
    public void setRefreshLayout(HomeRefreshLayout layout) {
        refreshLayout = layout;
    }



    /**
     * Starts both network loads. Each load is skipped while its own earlier request has not yet
     * answered.
     */
    public void loadData(){
        loadDataBlocks();
        loadDataBlockStep();
    }
    /**
     * 是否正在加载数据块，避免重复请求
     */
    private boolean blocksLoading;

    public void loadDataBlocks() {
        // The flag is cleared only in onBlocksData or onEmpty. Until one of those runs, further
        // calls return without sending a request.
        if (!blocksLoading) {
            blocksLoading = true;
            dataBlockService.getDataBlocks(new BlocksDataCallback() {
                @Override
                public void onBlocksData(HealthDataBlocksBean bean) {

                    // The bean is null when response parsing failed, and it is handed to the
                    // builder as is.
                    showDataBlocks(converter.buildBlockList(bean));

                    blocksLoading = false;
                }

                @Override
                public void onEmpty() {
                    blocksLoading = false;
                }
            });
        }
    }

    /**
     * 是否正在加载步数，避免重复请求
     */
    private boolean stepLoading;

    public void loadDataBlockStep() {
        if (!stepLoading) {
            stepLoading = true;
            // The current time in milliseconds is passed as the service's preHour argument, which
            // the request sends as measurementDate.
            dataBlockService.getDataBlockStep(System.currentTimeMillis(), new StepDataCallback() {
                @Override
                public void onStepData(DataBlockStepBean bean) {
                    showStepData(converter.buildStepData(bean));

                    stepLoading = false;

                     // When the server target differs from the stored one, the stored target
                     // becomes the integer part of the server value (8000.0 becomes 8000). The
                     // target type is then saved, the changed flag is set to false, and
                     // setDeviceTarget is called with true.
                     if(PreferenceUtils.getStepTarget(CalroviaApplication.getAppContext()) != bean.getTargetValue()){
                         PreferenceUtils.setStepTarget(CalroviaApplication.getAppContext(),((Double)bean.getTargetValue()).intValue());
                         PreferenceUtils.setStepTargetType(CalroviaApplication.getAppContext(),bean.getTargetType());
                         PreferenceUtils.setTargetChanged(false);
                         LogicServices.getInstance().getSportDeviceManager().setDeviceTarget(true);
                     }


                }

                @Override
                public void onEmpty() {
                    stepLoading = false;
                }
            });
        }
    }

    /**
     * 加载缓存数据
     */
    public void loadCachedData() {
        // The health and sort placeholders are set directly. The step and block rows are produced
        // by scheduled cache tasks.
        showHealthPlaceholder();
        loadCachedStep();
        loadCachedBlocks();
        showSortPlaceholder();
    }

    /**
     * 显示数据块排序占位数据
     */
    private void showSortPlaceholder() {
        showAdapterData(new HomeDataBlockSortData());
    }

    /**
     * 显示健康列表占位
     */
    private void showHealthPlaceholder() {
        showAdapterData(new HomeHealthData());
    }

    /**
     * 加载缓存步数数据并展示
     */
    private void loadCachedStep() {

        // doWork reads the cached bean, and its return value goes to onResult, which casts it back
        // and shows it. A missing cache yields a no-data step row rather than no row.
        ScheduleTask task = new ScheduleTask() {
            @Override
            public Object doWork() throws InterruptedException {
                return readCachedStep();
            }

            @Override
            public void onResult(Object o) {
                showCachedStep((DataBlockStepBean) o);
            }

            /**
             * 读取缓存数据
             */
            public DataBlockStepBean readCachedStep() {
                return new DataBlockStepBean().loadCache();
            }

            /**
             * 展示缓存，无缓存时展示无数据步数
             */
            public void showCachedStep(DataBlockStepBean stepBean) {
                if (stepBean != null) {
                    showStepData(converter.buildStepData(stepBean));
                } else {
                    showStepData(converter.buildNoDataStep());
                }
            }
        };

        CacheUtils.schedule(task);
    }

    /**
     * 加载本地数据块数据并展示
     */
    private void loadCachedBlocks() {
        // Works the same way as the step task. With no cached bean, the builder's default block
        // list is shown so the section still has rows.
        ScheduleTask task = new ScheduleTask() {
            @Override
            public Object doWork() throws InterruptedException {
                return readCachedBlocks();
            }

            @Override
            public void onResult(Object o) {
                showCachedBlocks((HealthDataBlocksBean) o);
            }

            /**
             * 读取缓存数据
             */
            public HealthDataBlocksBean readCachedBlocks() {
                return new HealthDataBlocksBean().loadCache();
            }

            /**
             * 展示缓存，无缓存时展示默认数据块列表
             */
            public void showCachedBlocks(HealthDataBlocksBean blocksBean) {
                if (blocksBean != null) {
                    showDataBlocks(converter.buildBlockList(blocksBean));
                } else {
                    showDataBlocks(converter.buildDefaultBlockList());
                }
            }
        };

        CacheUtils.schedule(task);
    }

    /**
     * 显示数据块信息
     */
    private void showDataBlocks(List<HomeDataBlockData> blockDataList) {
        if (refreshLayout != null) {
            // 1005 为数据块的条目类型
            refreshLayout.replaceItemsByType(blockDataList, 1005);
        }
    }

    /**
     * 显示步数
     */
    private void showStepData(HomeStepData stepData) {
       showAdapterData(stepData);
    }

    /**
     * 显示适配器数据
     */
    private void showAdapterData(HomeAdapterData data) {
        // Results that arrive after detachRefreshLayout are dropped here.
        if (refreshLayout != null) {
            refreshLayout.setData(data);
        }
    }

    /**
     * 分离视图，释放资源
     */
    public void detachRefreshLayout() {
        // This is the only view reference the singleton holds. Pending cache tasks and network
        // callbacks still run, but their show calls find no layout.
        refreshLayout = null;
    }

    /**
     * 跳转至家庭成员界面
     */
    public void openRelationship(Context context) {
        if (context != null) {
            // Opens the relationship web page, titled from a string resource, and then reports the
            // family click. A null context does nothing.
            context.startActivity(WebViewActivity.createIntent(context,
                    context.getResources().getString(R.string.relationship), WebViewActivity.RELATIONSHIP_URL));
            statistics.trackFamilyHealthyClick();
        }
    }

    /**
     * 步数点击事件，跳转至步数对应页面
     */
    public void onStepClick(Context context, HomeStepData stepData) {
        if (context != null && stepData != null) {
            // The step row's own URI decides the destination. The call goes straight to the jump
            // manager rather than through jumpToUri.
            LogicServices.getInstance().getJumpActionManager().parseLsUri(context,
                    stepData.getUri());
            statistics.trackStepEntryClick();
        }
    }

    /**
     * 数据块点击事件，跳转至对应页面
     */
    public void onDataBlockClick(Context context, HomeDataBlockData dataBlockData) {
        if (context != null && dataBlockData != null) {
            // 跳转至详情页
            String dataBlockType = dataBlockData.getDataBlockType();
            // Navigation runs before the event is reported. The reported type is the same string
            // that chose the jump branch.
            jumpToUri(context, dataBlockType, dataBlockData.getUri());
            statistics.trackEntryClick(dataBlockType);
        }
    }

    /**
     * 排序点击
     */
    public void onSortClick(Context context) {
        if (context != null) {
            // sort falls to the default branch of jumpToUri, and trackEntryClick maps it to the
            // cardsroting click event.
            jumpToUri(context, "sort", SchemeUrls.editDataBlockViewUrl);
            statistics.trackEntryClick("sort");
        }
    }

    /**
     * 根据类型跳转至指定页面
     */
    private void jumpToUri(Context context, String dataBlockType, String uri) {
        if (context != null && dataBlockType != null && uri != null) {

            // Only bloodpressure customizes the intent. Every other type, sort included, uses the
            // plain URI jump.
            switch (dataBlockType) {
                // 特殊处理血压类型
                case "bloodpressure":
                    LogicServices.getInstance().getJumpActionManager().parseLsUri(context, uri,
                            new JumpActionManage.IntentCustomizer() {
                                @Override
                                public void customize(Uri uri, Intent intent) {
                                    // For a URI carrying type=2, the intent gets the integer extra
                                    // type with value 2. A non-numeric value is logged and the
                                    // intent goes out without the extra. An empty or absent value
                                    // adds nothing.
                                    String typeStr = uri.getQueryParameter("type");
                                    if (!TextUtils.isEmpty(typeStr)) {
                                        try {
                                            intent.putExtra("type", Integer.parseInt(typeStr));
                                        } catch (NumberFormatException e) {
                                            Logger.error("血压类型跳转类型解析错误");
                                        }
                                    }
                                }
                            });
                    break;
                default:
                    LogicServices.getInstance().getJumpActionManager().parseLsUri(context, uri);
                    break;
            }
        }
    }

    // ********** 打点相关

    /**
     * 打点，展示健康栏目
     */
    public void onHealthColumnShown() {
        // These shown handlers only forward to DataBlockStatistics and touch no view state.
        statistics.trackHealthColumnShow();
    }

    /**
     * 打点，展示步数
     */
    public void onStepEntryShown() {
        statistics.trackStepEntryShow();
    }

    /**
     * 打点，展示某个数据块
     */
    public void onDataBlockEntryShown(String type) {
        // A type missing from the statistics mapping is still reported, with an empty event name.
        statistics.trackEntryShow(type);
    }

    /**
     * 打点，展示排序入口
     */
    public void onSortEntryShown() {
        statistics.trackSortEntryShow();
    }

}
