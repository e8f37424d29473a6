/*
 * Shows a heart-rate home screen: a list header holds the latest day's heart-rate chart, the
 * silent heart rate and an exercise-time view, and below it sits an expandable list of history
 * records grouped by week. onCreate asks the heart-rate manager for the latest analysis and for
 * the first page of 100 history records. Answers arrive either through the IGet… delegate methods
 * or through the newer callback methods, which forward into them. The history list grows page by
 * page: treeNodes is shared with the adapter, and dataStamp holds the paging cursor. When local
 * history runs out, a sync may start, and a successful sync re-queries. Share reads fields filled
 * by the callbacks, and one-time guide pops appear on window focus.
 */
package gz.calrovia.weidong.ui.activity.heartrate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.XAxisEntry;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.IGetHeartAnalysisDataDelegate;
import gz.calrovia.weidong.logic.heartrate.manager.IGetHeartAnalysisHistoryDataDelegate;
import gz.calrovia.weidong.logic.heartrate.manager.IHeartRateSyncDelegate;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateHistoryCallback;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;
import gz.calrovia.weidong.ui.activity.base.BaseModuleActivity;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartInfoViewPagerAdapter;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartMainListAdapter;
import gz.calrovia.weidong.ui.activity.share.ShareActivity;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter.TreeNode;
import gz.calrovia.weidong.ui.view.chart.HeartViewToday;
import gz.calrovia.weidong.ui.view.heartrate.HeartExetimeView;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.PropertyPresistanceUtil;
import gz.calrovia.weidong.utils.UiUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 心率首页
 * 显示日期 静息心率，实时心率图，运动心率统计，以及历史心率列表
 */
public class HeartRateMainActivity extends BaseModuleActivity<HeartRateAnalysis> implements View.OnClickListener, IGetHeartAnalysisDataDelegate, IGetHeartAnalysisHistoryDataDelegate, IHeartRateSyncDelegate,
        HeartRateAnalysisCallback, HeartRateHistoryCallback, HeartRateAnalysisSyncCallback {
    private static final String TAG = HeartRateMainActivity.class.getSimpleName();

    /**
     * Found in the header built by getListviewHeader, so it stays null until that method has run;
     * getChartLayoutView returns this same reference.
     */
    private HeartViewToday view_heart_chart;//绘制心率折线的图表

    private HeartExetimeView view_heart_exetime;

    private int exetimeWidth;

    private TextView tv_date;

    private TextView tv_silent_heartrate;

    private View view_heart_main_header;

    private HeartMainListAdapter mListAdapter;//历史心率列表的adapter

    /**
     * The same list object is handed to HeartMainListAdapter in getAdapter. Later pages are
     * appended to it in place, followed by notifyDataSetChanged, so the adapter must never get a
     * different list.
     */
    private ArrayList<TreeNode<HeartRateAnalysis>> treeNodes = new ArrayList<TreeNode<HeartRateAnalysis>>();//列表的分组集合

    /**
     * Null until the first non-empty history page arrives. After that it holds the measurement
     * date of the last record received, and it is passed unchanged to onLoadMore and to the
     * re-query after a sync.
     */
    private String dataStamp = null;//分页查询历史数据的时间截

    boolean isFirst = true;

    private PopupWindow morePopupWindow;

    /**
     * Holds either guide popup, the first-entry one or the first-receive one, so
     * dismissFirstEntryPop closes whichever is showing.
     */
    private PopupWindow firstEntryPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before expandableListView is used on the next line. The two queries that follow
        // answer through this activity's callbacks, which write into header views, so those views
        // must exist by the time the answers arrive.
        baseInit();
        // Loading more stays off until onGetHistoryDataNotFound turns it on.
        expandableListView.setLoadEnable(false);
        //从数据库获取最后一次的心率数据
        LogicServices.shareInstance().getHeartRateManagerInterface().getHeartRateAnalysisData(CalroviaApplication.getCurrentUserId(), null, this);
        //从数据库获取历史的心率数据
        LogicServices.shareInstance().getHeartRateManagerInterface().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getCurrentUserId(), dataStamp, 100, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs only when focus is gained, when the views have been laid out, so the getTop and
        // getLeft values the guide pops read are set. The first-entry guide wins. The silent-rate
        // guide shows only once the entry guide has been seen, the first-receive flag is set, and
        // it has not been shown yet.
        if (hasFocus) {
            if (PropertyPresistanceUtil.getIsFirstEntryHeart()) {
                showFirstEntryPop();
            } else if (PropertyPresistanceUtil.getIsFirstReceiveHeart() && !PropertyPresistanceUtil.getHasShaowSilentHeart()) {
                showFirstReceivePop();
            }
        }
    }

    @Override
    public boolean onChildClick(HeartRateAnalysis heartRateAnalysis) {
        // Opens the day detail for the tapped record, passing its user id and measurement date as
        // the "userId" and "dateStamp" extras.
        Intent intent = new Intent(HeartRateMainActivity.this, HeartRateTodayActivity.class);
        intent.putExtra("userId", heartRateAnalysis.getUserId());
        intent.putExtra("dateStamp", heartRateAnalysis.getMeasurementDate());
        startActivity(intent);
        return false;
    }



    @Override
    protected BaseModuleExpandableListViewAdapter<HeartRateAnalysis> getAdapter() {//获取历史心率列表适配器
        // The adapter is stored so that onGetHeartRateHistoryData can call notifyDataSetChanged
        // after changing treeNodes.
        mListAdapter = new HeartMainListAdapter(HeartRateMainActivity.this, treeNodes);
        return mListAdapter;
    }


    private View layout_main_header_root;//顶部主视图根布局
    private View layout_history_detail;//点击查看历史记录
    private ImageView iv_history_detail;

    @Override
    public View getListviewHeader() {
        // Each call inflates a new header and rebinds every header field, so the callbacks write
        // to whichever header was returned last.
        view_heart_main_header = getLayoutInflater().inflate(R.layout.heart_main_header_view_older, null);
        initListViewHeader();
        return view_heart_main_header;
    }//获取界面适配的顶部View

    @Override
    public View getChartLayoutView() {
        return view_heart_chart;
    }//获取首页表格View


    private void initListViewHeader() {
        layout_history_detail = view_heart_main_header.findViewById(R.id.layout_to_heart_history);
        layout_history_detail.setOnClickListener(this);

        layout_main_header_root = view_heart_main_header.findViewById(R.id.layout_main_header_root);

        view_heart_chart = (HeartViewToday)view_heart_main_header.findViewById(R.id.view_heart_chart);

        view_heart_exetime = (HeartExetimeView)view_heart_main_header.findViewById(R.id.view_heart_exetime);

        tv_date = (TextView)view_heart_main_header.findViewById(R.id.tv_date);

        tv_silent_heartrate = (TextView)view_heart_main_header.findViewById(R.id.tv_silent_heartrate);

        int screenHeight = ViewUtil.getScreenHeight(this);
        LSLog.e(TAG, "screenHeight: " + screenHeight);
        // The chart takes 40% of the screen height minus ViewUtil.dip2px(this, 50). For example, a
        // 1920 px screen where that call returns 150 gives 768 − 150 = 618 px. showFirstReceivePop
        // reuses chartHeight to place its pointer below the chart.
        chartHeight = (int) ((float) screenHeight * 0.40) - ViewUtil.dip2px(this,50);
        LSLog.e(TAG, "chartHeight: " + chartHeight);
        ViewGroup.LayoutParams params = view_heart_chart.getLayoutParams();
        params.height = chartHeight;
        view_heart_chart.setLayoutParams(params);
    }

    private void setChartData(int[] yVals,int min,int max) {
        // The day is split into 5-minute slots, so count is 24*60/5 = 288 slots.
        int step  = 5;
        int count = 24*60/step;
        ArrayList<XAxisEntry> xVals = new ArrayList<XAxisEntry>();
        // The loop runs from 0 to count inclusive, which builds 289 x labels.
        for (int i = 0; i <= count; i++) {
            boolean showLabel = false;
            // Only i = 0, 144 and 288 get a visible label, which i/12 formats as "00:00", "12:00"
            // and "24:00".
            if(i%144 == 0){
                showLabel = true;
            }
            // Hidden labels use the slot's last minute, i*5 + 4. For example, i = 1 gives 9,
            // formatted as "00:09", and i = 13 gives 69, formatted as "01:09".
            int time = i*5+step-1;
            if(showLabel){
                xVals.add(new XAxisEntry(String.format("%02d:00",i/12), showLabel));
            }else{
                xVals.add(new XAxisEntry(String.format("%02d:%02d",time/60,time%60), showLabel));
            }
        }

        // With no data, the chart is given an all-zero array of 288 values so that updateHeartData
        // still receives an array.
        if(yVals == null){
           yVals = new int[count];
        }
        view_heart_chart.updateHeartData(0, toPoints(xVals), yVals, min, 1f, max);
    }

    @Override
    protected void initHeader() {
        setHeader_LeftImage(R.mipmap.btn_back);

        setHeader_Title(getResources().getString(R.string.title_main_heart));
        setHeader_LeftClickListener(this);

        // layout_more, layout_header and the left and right header views are inherited fields.
        // Their clicks come back to onClick here.
        layout_more.setVisibility(View.VISIBLE);
        layout_more.setOnClickListener(this);

        layout_header.setBackgroundColor(Color.parseColor("#22B0CE"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Reached from the close icon inside the info dialog, because showDialog registers
            // this activity as that icon's listener.
            case R.id.iv_close: {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                    dialog = null;
                }
            }
            break;
            case R.id.layout_left: {
                finish();
            }
            break;
            case R.id.layout_more:{//more
                showPopupWindow(v);
            }
             break;
            case R.id.layout_right: {//分享
                // maxHeartRate is set only by onGetHeartRateAnalysisChartData. While it is still
                // 0, because no chart data has loaded or the not-found path ran, a toast is shown
                // instead of the share screen.
                if(maxHeartRate == 0){
                    Toast.makeText(this, getResources().getString(R.string.no_data_tips), Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("module", 4);
                    intent.putExtra("heart_maxHeartRate", maxHeartRate);
                    intent.putExtra("heart_exetimelf", exetimelf);
                    intent.putExtra("heart_exetimecpm", exetimecpm);
                    intent.putExtra("heart_exetimesup", exetimesup);
                    intent.putExtra("measurementDate", measurementStr);
                    startActivity(intent);
                }
            }
            break;
            case R.id.layout_to_heart_history: {//跳转到 历史心率页面
                Intent intent = new Intent(this, HeartRateHistoryActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.layout_know_more: {//显示心率说明
                // The info dialog is opened from inside the "more" popup, so that popup is closed
                // first to keep the two from stacking.
                if(morePopupWindow != null && morePopupWindow.isShowing()){
                    morePopupWindow.dismiss();
                    morePopupWindow = null;
                }
                showDialog();
            }
            break;
            default:
                break;
        }
    }

    private Dialog dialog;
    private void showDialog(){

        // Any earlier dialog is closed before a new one is built, so only one is ever held in
        // dialog.
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
            dialog = null;
        }
        dialog = new Dialog(this, R.style.Dialog_Fullscreen);
        dialog.setContentView(R.layout.dialog_heartrate_info);
        ImageView iv_blur_bg = (ImageView) dialog.findViewById(R.id.iv_blur_bg);
        ViewPager vp_info = (ViewPager)dialog.findViewById(R.id.vp_info);
        final ImageView iv_point_1 = (ImageView)dialog.findViewById(R.id.iv_point_1);
        final ImageView iv_point_2 = (ImageView)dialog.findViewById(R.id.iv_point_2);
        final ImageView iv_point_3 = (ImageView)dialog.findViewById(R.id.iv_point_3);
        final ImageView iv_point_4 = (ImageView)dialog.findViewById(R.id.iv_point_4);

        View view_info_1 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item,null);
        View view_info_2 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item,null);
        View view_info_3 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item,null);
        View view_info_4 = getLayoutInflater().inflate(R.layout.dialog_heartrate_info_item,null);
        // The four pages share one item layout. Pages 2 to 4 get their own images here, and page 1
        // keeps the image its layout sets.
        ImageView iv_info = (ImageView)view_info_2.findViewById(R.id.iv_heart_info);
        iv_info .setImageResource(R.mipmap.heart_img_info_2);
        ImageView iv_info2 = (ImageView)view_info_3.findViewById(R.id.iv_heart_info);
        iv_info2 .setImageResource(R.mipmap.heart_img_info_3);
        ImageView iv_info3 = (ImageView)view_info_4.findViewById(R.id.iv_heart_info);
        iv_info3 .setImageResource(R.mipmap.heart_img_info_4);
        List<View> viewList = new ArrayList<View>();
        viewList.add(view_info_1);
        viewList.add(view_info_2);
        viewList.add(view_info_3);
        viewList.add(view_info_4);
        vp_info.setAdapter(new HeartInfoViewPagerAdapter(viewList));
        vp_info.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // All four dots are reset and then the selected page's dot is marked active. A
                // position outside 0 to 3 would leave every dot inactive.
                iv_point_1.setImageResource(R.mipmap.page_control_inactive_point);
                iv_point_2.setImageResource(R.mipmap.page_control_inactive_point);
                iv_point_3.setImageResource(R.mipmap.page_control_inactive_point);
                iv_point_4.setImageResource(R.mipmap.page_control_inactive_point);
                if(position == 0){
                    iv_point_1.setImageResource(R.mipmap.page_control_active_point);
                }else if(position == 1){
                    iv_point_2.setImageResource(R.mipmap.page_control_active_point);
                }else if(position == 2){
                    iv_point_3.setImageResource(R.mipmap.page_control_active_point);
                }else if(position == 3){
                    iv_point_4.setImageResource(R.mipmap.page_control_active_point);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The activity's current screen is captured before dialog.show, so the blurred backdrop
        // shows this page and not the dialog. The Bitmap is taken from the drawing cache before
        // destroyDrawingCache releases the cache.
        getWindow().getDecorView().setDrawingCacheEnabled(true);
        // 创建绘图缓存
        getWindow().getDecorView().buildDrawingCache(true);
        // 保存成Bitmap对象
        Bitmap result = Bitmap.createBitmap(getWindow().getDecorView()
                .getDrawingCache(true));

        // 关闭Cache
        getWindow().getDecorView().destroyDrawingCache();

        iv_blur_bg.setImageBitmap(BitmapUtil.blurBitmap(result));

        ImageView  iv_close = (ImageView)dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);



        dialog.show();

    }

    private void showPopupWindow(View view) {

        // A popup still showing is closed before a new one is built, so only one "more" menu is
        // held at a time.
        if(morePopupWindow != null && morePopupWindow.isShowing()){
            morePopupWindow.dismiss();
            morePopupWindow = null;
        }

        View contentView = getLayoutInflater().inflate(R.layout.pop_heart_info, null);
        View layout_know_more = contentView.findViewById(R.id.layout_know_more);
        layout_know_more.setOnClickListener(this);

        // The final argument makes the popup focusable, and the background drawable set next lets
        // touches outside it dismiss it.
        morePopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        morePopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredWidth is valid before the popup
        // has been shown.
        contentView.measure(0, 0);
        iv_more.measure(0, 0);
        LSLog.d(TAG,"view.getWidth(): " + view.getWidth()+ " contentView: " + contentView.getMeasuredWidth()+ " iv_more: " + iv_more.getWidth());
        int xoff = view.getWidth() - contentView.getMeasuredWidth();
        LSLog.d(TAG,"xoff: " + xoff);

        int[] screenPos = new int[2]; // 浮动菜单放置的位置
        view.getLocationOnScreen(screenPos);
        LSLog.d(TAG,"screenPos[0]: " + screenPos[0]+" screenPos[1]: " + screenPos[1]+" screenWidth: " + ViewUtil.getScreenWidth(this));
        // x right-aligns the menu at the screen width minus ViewUtil.dip2px(this, 50), minus the
        // menu width, plus the icon width. For example, 1080 − 150 − 400 + 60 = 590. y places the
        // menu at the anchor's bottom edge on screen.
        morePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, ViewUtil.getScreenWidth(this)-ViewUtil.dip2px(this,50)-contentView.getMeasuredWidth()+iv_more.getMeasuredWidth(), screenPos[1] + view.getHeight());

    }

    /**
     * 将心率历史详情数据以星期分割
     *
     * @param list
     * @return
     */
    private List<TreeNode<HeartRateAnalysis>> weeklyGrouping(List<HeartRateAnalysis> list) {

        String units = getResources().getString(R.string.silent_heartrate_units);
        String avgStr = getResources().getString(R.string.avg_desc);

        // The input list is expected to keep each week's records next to each other. Grouping
        // stops a week at the first record outside it, so a week that appears again later would
        // become a second group.
        int size = list.size();
        List<TreeNode<HeartRateAnalysis>> treeNodes = new ArrayList<TreeNode<HeartRateAnalysis>>();
        int i = 0;
        int count = 0;
        // i advances by count, the number of records just placed in the current week, so each
        // record is visited once as a group member.
        for (; i < size; i = i + count) {
            HeartRateAnalysis heartRateAnalysis = list.get(i);
            String measurementDate = heartRateAnalysis.getMeasurementDate();
            // The week bounds come from the group's first record, and later records join only if
            // they fall between startDate and endDate.
            Date startDate = DateUtil.getDayStartWeekTime(measurementDate);
            Date endDate = DateUtil.getDayEndWeekTime(measurementDate);
            TreeNode<HeartRateAnalysis> treeNode = new TreeNode<HeartRateAnalysis>();
            treeNode.setStartandEndTime(startDate, endDate);
            treeNode.datalist = new ArrayList<HeartRateAnalysis>();
            treeNode.datalist.add(heartRateAnalysis);
            count = 1;
            int silentSum = 0;
            int silentZeroCount = 0;
            // A null or 0 silent rate is counted in silentZeroCount and left out of the sum, so
            // missing values do not pull the average down.
            if(heartRateAnalysis.getSilentHeartRate() != null && heartRateAnalysis.getSilentHeartRate() != 0){
                silentSum += heartRateAnalysis.getSilentHeartRate();
            }else{
                silentZeroCount++;
            }
            for (int j = i + 1; j < size; j++) {
                HeartRateAnalysis heartRateAnalysisDB = list.get(j);

                if (DateUtil.isBetweenDate(startDate, endDate, DateUtil.getDate(DateUtil.simpleDateFormat, heartRateAnalysisDB.getMeasurementDate()))) {
                    count++;
                } else {
                    break;
                }
                if(heartRateAnalysisDB.getSilentHeartRate() != null && heartRateAnalysisDB.getSilentHeartRate() != 0){
                    silentSum += heartRateAnalysisDB.getSilentHeartRate();
                }else{
                    silentZeroCount++;
                }
                treeNode.datalist.add(heartRateAnalysisDB);
            }

            LSLog.e(TAG, "silent sum " + silentSum + " len " + treeNode.datalist.size() + " zeroCount " + silentZeroCount);
            int silentAvg = 0;
            if(silentSum != 0){
                if(treeNode.datalist.size()-silentZeroCount != 0){
                    // Integer division truncates. For example, rates 60, 0 and 71 give a sum of
                    // 131 and a zero count of 1, so 131 / 2 = 65.
                    silentAvg = silentSum/(treeNode.datalist.size()-silentZeroCount);
                }
            }
            LSLog.e(TAG, "silent avg " + silentAvg);
            // A week with no valid silent rate gets an empty right-hand text instead of "0".
            if(silentAvg > 0){
                treeNode.rightString = avgStr + " " + silentAvg + units;
            }else{
                treeNode.rightString = "";
            }


            //去掉当前日期，处理集合第一个值即可
            if (i == 0) {
                Date theDate = DateUtil.getDate(DateUtil.simpleDateFormat, list.get(i).getMeasurementDate());
                int temp = DateUtil.daysBetween(new Date(), theDate);
                if (temp == 0) {
                    treeNode.datalist.remove(list.get(i));
                }
            }
            // A group emptied by removing today's record is dropped.
            if (treeNode.datalist.size() != 0) {
                treeNodes.add(treeNode);
            }
        }
        return treeNodes;
    }

    /**
     * maxHeartRate, the three exercise times and measurementStr are filled by the analysis
     * callbacks and read only when the share screen is opened.
     */
    int maxHeartRate;
    int exetimelf, exetimecpm, exetimesup;
    String measurementStr;
    private int chartHeight;

    /**
     * 获取首页心率分析图表数据
     *
     * @param heartRateDatas      :心率值数组
     * @param maxHeartRate        :最大心率
     * @param minHeartRate        :最小心率
     * @param measureDateStr
     */
    @Override
    public void onGetHeartRateAnalysisChartData(int[] heartRateDatas, int maxHeartRate, int minHeartRate, String measureDateStr) {
        this.maxHeartRate = maxHeartRate;
        // The manager's date string is parsed with DateUtil.simpleDateFormat and shown as
        // yyyy-MM-dd, and the same text is sent to the share screen.
        measurementStr = DateUtil.getDateString(DateUtil.getDate(DateUtil.simpleDateFormat, measureDateStr), "yyyy-MM-dd");
        tv_date.setText(measurementStr);
        // The y range is widened by 1 on each side, so values from 52 to 160 are drawn on a 51 to
        // 161 axis and the extremes do not sit on the chart edge.
        setChartData(heartRateDatas, minHeartRate - 1, maxHeartRate + 1);
    }

    /**
     * 获取首页心率詳細数据
     *
     * @param silentHeartRate
     * @param exetimeLf
     * @param exetimeCpm
     * @param exetimeSup
     */
    @Override
    public void onGetHeartRateAnalysisData(int silentHeartRate, int exetimeLf, int exetimeCpm, int exetimeSup) {
        // The three exercise times are kept for the share intent as well as drawn below.
        this.exetimelf = exetimeLf;
        this.exetimecpm = exetimeCpm;
        this.exetimesup = exetimeSup;

        // A silent rate of 0 or less means there is no reading, so "--" is shown.
        if (silentHeartRate <= 0) {
            tv_silent_heartrate.setText("--");
        } else {
            tv_silent_heartrate.setText(String.valueOf(silentHeartRate));
        }
        view_heart_exetime.setDatas(exetimeLf, exetimeCpm, exetimeSup);
    }

    /**
     * 未查询到首页心率分析图表数据
     */
    @Override
    public void onGetHeartRateAnalysisDataNotFound() {
        // Shows the "today" label with an empty chart on a fixed 45 to 100 range. maxHeartRate is
        // left as it was, so Share still reports no data if nothing had loaded before.
        tv_date.setText(getResources().getString(R.string.today_desc));
        this.setChartData(null, 45, 100);
        tv_silent_heartrate.setText("--");
        view_heart_exetime.setDatas(0, 0, 0);
    }

    /**
     * 获取首页心率分析詳細数据失败
     *
     * @param failCode
     * @param failMsg
     */
    @Deprecated
    @Override
    public void onGetAnalysisDataFail(int failCode, String failMsg) {

    }

    /**
     * 获取心率历史记录数据
     *
     * @param list
     */
    @Override
    public void onGetHeartRateHistoryData(List<HeartRateAnalysis> list) {

        // An empty page means the local history is used up. A sync is started only when the stored
        // first-sync timestamp is non-negative and earlier than the history-sync timestamp.
        // Otherwise load-more is stopped after 500 ms with the "no data" text.
        if (list == null || list.size() == 0) {//加载不到更多了，结束loadmore

            long firstTs = PropertyPresistanceUtil.getSyncHeartFirstTs();
            long historyTs = PropertyPresistanceUtil.getSyncHeartHistoryTs();
            LSLog.e(TAG, "firstTs: " + firstTs + " historyTs: " + historyTs);
            if(firstTs < historyTs && firstTs >= 0){
                // The sync result arrives at onSyncHeartRateAnalysisSuccess or
                // onSyncHeartRateAnalysisFail, and the success path repeats this query with the
                // same dataStamp.
                LogicServices.shareInstance().getHeartRateManagerInterface().syncHeartRateAnalysis(false,this);
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandableListView.stopLoadMore(getResources().getString(R.string.load_no_data), true);
                    }
                }, 500);
            }
            return;
        }

        String units = getResources().getString(R.string.silent_heartrate_units);
        String avgStr = getResources().getString(R.string.avg_desc);

        // The cursor moves to the last record of this page before grouping, because weeklyGrouping
        // may remove today's record but the cursor has to follow the raw page.
        dataStamp = list.get(list.size() - 1).getMeasurementDate();

        //以星期进行分组
        List<TreeNode<HeartRateAnalysis>> treeNodesList = weeklyGrouping(list);

        //将查询的数据分组，直接添加到数组中
        if (treeNodes.size() == 0) {
            // The first page fills the empty shared list directly.
            treeNodes.addAll(treeNodesList);
            mListAdapter.notifyDataSetChanged();
        } else {
            TreeNode<HeartRateAnalysis> lastTreeNote = treeNodes.get(treeNodes.size() - 1);
            TreeNode<HeartRateAnalysis> firstTreeNote = treeNodesList.get(0);
            // A week can be split across two pages. When the last stored group and the first new
            // group have equal leftString, the new records join the stored group and its average
            // is recomputed over all of them.
            if (lastTreeNote.leftString.equals(firstTreeNote.leftString)) {
                lastTreeNote.datalist.addAll(firstTreeNote.datalist);
                int silentAll = 0;
                int silentZeroCount = 0;
                for( int i = 0; i < lastTreeNote.datalist.size();i++){
                    HeartRateAnalysis heartRateAnalysis =   lastTreeNote.datalist.get(i);
                    if(heartRateAnalysis.getSilentHeartRate() != null && heartRateAnalysis.getSilentHeartRate() != 0){
                        silentAll += heartRateAnalysis.getSilentHeartRate();
                    }else{
                        silentZeroCount++;
                    }
                }
                int avg = 0;
                if(lastTreeNote.datalist.size()-silentZeroCount != 0){
                    // The recomputation uses the same rule as weeklyGrouping: null and 0 rates are
                    // skipped and the result is truncated. For example, the stored rates 60 and 62
                    // plus a new 65 give 187 / 3 = 62.
                    avg = silentAll/(lastTreeNote.datalist.size()-silentZeroCount);
                }
                if(avg != 0){
                    lastTreeNote.rightString = avgStr +" "+ avg + units;
                }else{
                    lastTreeNote.rightString = "";
                }
                // The merged group is taken out of the new list so that the addAll below does not
                // add that week twice.
                treeNodesList.remove(firstTreeNote);
            }
            treeNodes.addAll(treeNodesList);
            mListAdapter.notifyDataSetChanged();
        }
        // An empty message with true ends this load-more round so the next one can start.
        expandableListView.stopLoadMore("", true);

    }

    /**
     * 没有数据
     */
    @Override
    public void onGetHistoryDataNotFound() {
        // Turns load-more on for the list, the only place in this class that does so.
        expandableListView.setLoadEnable(true);
    }

    /**
     * 弃用的方法
     *
     * @param treeNodes
     * @param dataStamp
     */
    @Deprecated
    @Override
    public void onGetHistoryWeekGroupData(List<BaseModuleExpandableListViewAdapter.TreeNode<HeartRateAnalysis>> treeNodes, String dataStamp) {

    }


    /**
     * 点击加载更多时，加载更多
     * 根据dataStamp
     */
    @Override
    public void onLoadMore() {
        // Requests the next 100 records from the manager, keyed by dataStamp. The answer comes
        // back through onGetHeartRateHistoryData.
        LogicServices.shareInstance().getHeartRateManagerInterface().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getCurrentUserId(), dataStamp, 100, this);
    }


    /**
     * 同步心率分析成功，根据dataStamp进行数据库查询
     *
     * @param syncType
     * @param size
     */
    @Override
    public void onSyncHeartRateAnalysisSuccess(int syncType, int size) {
        // A sync that brought no records ends loading with "no data". Otherwise history is queried
        // again from the same dataStamp to pick up the newly synced rows.
        if(size == 0 ){
            expandableListView.stopLoadMore(getResources().getString(R.string.load_no_data), true);
        }else{
            LogicServices.shareInstance().getHeartRateManagerInterface().getHeartRateAnalysisHistoryDataByTsAndLimit(CalroviaApplication.getCurrentUserId(), dataStamp, 100, this);
        }
    }

    /**
     * 同步心率分析失败
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onSyncHeartRateAnalysisFail(int errorCode, String errorMsg) {
        // The sync's error message is shown in the load-more footer, and false is passed instead
        // of the true used elsewhere.
        expandableListView.stopLoadMore(errorMsg, false);
    }


    /**
     * 运动心率同步成功，此页面不处理
     *
     * @param syncType
     * @param size
     */
    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int syncType, int size) {

    }

    /**
     * 运动心率同步失败，此页面不处理
     *
     * @param errorCode
     * @param errorMsg
     */
    @Override
    public void onSyncSportHeartRateAnalysisFail(int errorCode, String errorMsg) {

    }



    private void showFirstEntryPop() {
        // Any guide already showing is closed first, because both guides share the firstEntryPop
        // field.
        dismissFirstEntryPop();
        View popView = getLayoutInflater().inflate(R.layout.pop_first_entry_heart, null);


        View topView = popView.findViewById(R.id.top);
        // The pointer in the guide is lined up vertically with the header's right-hand button,
        // using that button's top offset.
        int top = layout_right.getTop();
        // Despite its name, screenHeight holds the status-bar height here, and it is used as the
        // popup's y offset.
        int screenHeight = UiUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        params.topMargin = top;
        topView.setLayoutParams(params);

        View bt_know = popView.findViewById(R.id.bt_konw);
        bt_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFirstEntryPop();
                // Tapping the button chains straight into the silent-rate guide under the same
                // condition that onWindowFocusChanged checks.
                if (PropertyPresistanceUtil.getIsFirstReceiveHeart() && !PropertyPresistanceUtil.getHasShaowSilentHeart()) {
                    showFirstReceivePop();
                }
            }
        });
        firstEntryPop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        firstEntryPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, screenHeight);
        popFullScreen(true);
        // The flag is persisted, so the entry guide is shown only until this line has run once.
        PropertyPresistanceUtil.setIsFirstEntryHeart(false);
    }

    private void dismissFirstEntryPop() {
        if (firstEntryPop != null && firstEntryPop.isShowing()) {
            firstEntryPop.dismiss();
            // Full-screen mode is cleared only when a guide was actually showing, which matches
            // the popFullScreen(true) call made when it was shown.
            popFullScreen(false);
            firstEntryPop = null;
        }
    }

    private void showFirstReceivePop() {
        dismissFirstEntryPop();
        View popView = getLayoutInflater().inflate(R.layout.pop_first_receive_heart, null);

        View bt_know = popView.findViewById(R.id.bt_konw);
        View topView = popView.findViewById(R.id.top);
        int left = tv_silent_heartrate.getLeft();
        int top = tv_silent_heartrate.getTop();
        int screenHeight = UiUtils.getStatusBarHeight(this);
        LSLog.e(TAG,"showFirstReceivePop left:" +left);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topView.getLayoutParams();
        // The pointer goes below the header and the chart: ViewUtil.dip2px(this, 50) + chartHeight
        // + status-bar height. For example, 150 + 618 + 72 gives a top margin of 840 px. It is
        // aligned horizontally with the silent-rate text.
        params.topMargin = ViewUtil.dip2px(this,50) + chartHeight + screenHeight;
        params.leftMargin = left;
        topView.setLayoutParams(params);

        bt_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFirstEntryPop();
            }
        });
        firstEntryPop = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT, true);
        firstEntryPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        popFullScreen(true);
        // Persisting this flag stops the silent-rate guide from being shown again, both on focus
        // and through the entry guide's button.
        PropertyPresistanceUtil.setHasShowSilentHeart(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guide, the dialog and the menu are all dismissed, so no window that is still showing
        // outlives the activity.
        dismissFirstEntryPop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
        morePopupWindow = null;
    }

    private void popFullScreen(boolean popFullScreen) {
        // Only the FLAG_FULLSCREEN bit is changed. OR sets it and AND with the complement clears
        // it, and every other window flag is kept.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        if (popFullScreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().setAttributes(attrs);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // The heart-rate manager's answers, handed on to this page's callbacks.

    @Override
    public void onNoData() {
        // The no-data answer takes the same path as the older not-found callback.
        onGetHeartRateAnalysisDataNotFound();
    }

    @Override
    public void onHeartRateAnalysis(HeartRateAnalysis analysis, int silentHeartRate) {
        // The exercise times arrive as Integer, and value turns null into 0 before they reach the
        // int-based callback.
        onGetHeartRateAnalysisData(silentHeartRate, value(analysis.getExetimeLf()), value(analysis.getExetimeCpm()), value(analysis.getExetimeSup()));
    }

    @Override
    public void onHeartRateAnalysisDetail(HeartRateAnalysis analysis, int[] heartRates, int maxHeartRate, int minHeartRate, String averageLevel) {
        // The chart's date comes from the analysis's measurement time. It must match
        // DateUtil.simpleDateFormat, which onGetHeartRateAnalysisChartData uses to parse it.
        onGetHeartRateAnalysisChartData(heartRates, maxHeartRate, minHeartRate, analysis.getMeasurementTime());
    }

    @Override
    public void onHistoryEmpty() {
        // An empty history answer enables load-more through onGetHistoryDataNotFound.
        onGetHistoryDataNotFound();
    }

    @Override
    public void onHeartRateHistoryList(List<ExpandableTreeAdapter.TreeNode<HeartRateAnalysis>> weeks, String measurementTime) {
    }

    @Override
    public void onHeartRateAnalysisList(List<HeartRateAnalysis> analyses) {
        // Raw history records go through the same weekly grouping and cross-page merge as the
        // older callback.
        onGetHeartRateHistoryData(analyses);
    }

    private static int value(Integer minutes) {
        // Unboxing null would throw, so a missing number of minutes is read as 0.
        return minutes == null ? 0 : minutes;
    }
}
