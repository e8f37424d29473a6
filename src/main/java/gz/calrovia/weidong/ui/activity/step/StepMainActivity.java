/*
 * Shows today's steps, distance, calories and an hourly step chart in a list header, above an
 * expandable list of daily step history grouped by week. History loads one month at a time, going
 * backwards: onCreate asks for the month ending now, and each onLoadMore asks for the month before
 * the last one. Every page comes back through onQueryStepRecordsDaySuccess, which merges it into
 * weekNodes and rebuilds the adapter's nodes. The PedometerRecordsListener callbacks forward to
 * the same success and failure handlers. While the activity lives between onCreate and onDestroy,
 * it observes step record changes and redraws the chart and totals from the database each time.
 */
package gz.calrovia.weidong.ui.activity.step;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.data.XAxisEntry;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.manager.IStepGetHistoryListDelegate;
import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.manager.PedometerRecordsListener;
import gz.calrovia.weidong.logic.step.manager.StepRecordObserver;
import gz.calrovia.weidong.logic.step.manager.StepManager;
import gz.calrovia.weidong.ui.activity.base.BaseModuleActivity;
import gz.calrovia.weidong.ui.activity.share.ShareActivity;
import gz.calrovia.weidong.ui.activity.step.adapter.StepMainListAdapter;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.ui.adapter.BaseModuleExpandableListViewAdapter;
import gz.calrovia.weidong.ui.adapter.ExpandableTreeAdapter;
import gz.calrovia.weidong.ui.view.chart.PedometerViewToday;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 计步Activity
 */
public class StepMainActivity extends BaseModuleActivity<StepRecord> implements
        View.OnClickListener, StepRecordObserver,
        IStepGetHistoryListDelegate, PedometerRecordsListener
{

    /**
     * The chart container is also returned by getChartLayoutView, and its height is set to match
     * the chart.
     */
    private RelativeLayout relative_layout_step_chart;

    private StepMainListAdapter stepMainListAdapter;

    private View view_step_main_header;

    private LinearLayout layout_step;
    private ImageButton imageBtn_history;
    private PedometerViewToday view_heart_chart;
    private TextView tv_step_value, tv_distance, tv_calories;

    private StepManager stepManager;
    private String userId;

    /**
     * The groups of the list adapter are replaced as a whole on each successful page.
     */
    private ArrayList<BaseModuleExpandableListViewAdapter.TreeNode<StepRecord>> treeNodes = new ArrayList<BaseModuleExpandableListViewAdapter.TreeNode<StepRecord>>();

    /**
     * beginDate is the later bound of the current page and endDate the earlier one, because paging
     * moves back in time.
     */
    private Date beginDate, endDate;

    private String TAG = "StepMainActivity";

    /**
     * Holds steps, distance and calories from todayTotals, which the share click also reads.
     */
    private float[] latestDeviceInfo;

    /**
     * Holds one slot for each hour of the day, from 0 to 23.
     */
    private float[] stepListY;

    /** The week nodes as the step manager appends them; treeNodes mirrors them for the list. */
    private ArrayList<ExpandableTreeAdapter.TreeNode<StepRecord>> weekNodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        stepManager = LogicServices.shareInstance().getStepManager();
        beginDate = new Date();

        baseInit();
        // The observer is registered here and removed in onDestroy.
        stepManager.addStepRecordObserver(this);

        userId = CalroviaApplication.getCurrentUserId() + "";
        // The adapter starts with an empty list until the first page arrives.
        treeNodes = new ArrayList<BaseModuleExpandableListViewAdapter.TreeNode<StepRecord>>();
        stepMainListAdapter.setData(treeNodes);
        stepMainListAdapter.notifyDataSetChanged();
        expandableListView.setLoadEnable(false);
        initChartToday();
        initLatestData();

        // 历史记录，默认显示一个月
        endDate = DateUtil.getLastMonthDate(beginDate);
        // The result arrives through this activity as the delegate, at
        // onQueryStepRecordsDaySuccess or onQueryStepRecordsDayFailed.
        LogicServices.shareInstance().getStepManager().getHistoryDataGroupByDay(beginDate, endDate, this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        stepManager.removeStepRecordObserver(this);
    }

    /**
     * 每日实时更新的数据
     */
    private void initLatestData()
    {
        latestDeviceInfo = todayTotals();

        // The cast drops any fraction of the step count.
        tv_step_value.setText("" + (int) latestDeviceInfo[0]);
        // Zero is written as "0" because a float 0 would print as "0.0".
        if (latestDeviceInfo[1] == 0)
        {
            tv_distance.setText("0" + getString(R.string.distance_unit));
        }
        else
        {
            tv_distance.setText(latestDeviceInfo[1] + getString(R.string.distance_unit));
        }

        if (latestDeviceInfo[2] == 0)
        {
            tv_calories.setText("0" + getString(R.string.calories_unit));
        }
        else
        {
            tv_calories.setText(latestDeviceInfo[2] + getString(R.string.calories_unit));
        }

    }

    /**
     * 今日每小时步数图表
     */

    private void initChartToday()
    {
        userId = String.valueOf(CalroviaApplication.getCurrentUserId());
        //获取今日每小时步数
        List<StepRecord> list = DataService.getInstance().getStepRecordDBManager().queryDayRecords(new Date(), CalroviaApplication.getUserIdStr(), true);
        ArrayList<XAxisEntry> xVals = new ArrayList<>();
        // Rebuilt on each call so no values from an earlier day remain.
        stepListY = new float[24];

        //初始化步坐标
        for (int i = 0; i < 24; i++)
        {
            stepListY[i] = 0;
            xVals.add(new XAxisEntry(String.format("%02d:00", i), true));
        }

        float minStep = 0;
        int maxStep = 0;
        // step holds the previous record's running total, so each hour's value is the difference.
        // For example, totals of 300 at 08:00 and 1000 at 09:00 give 300 and 700. This needs the
        // records in ascending time order.
        int step = 0;
        //设置每小时步数
        for (int j = 0; j < list.size(); j++)
        {
            StepRecord stepRecord = list.get(j);
            String measureStr = stepRecord.getMeasurementTime();
            Date measureDate = DateUtil.getDate(DateUtil.simpleDateFormat, measureStr);
            String measureHourStr = DateUtil.getDateString(DateUtil.hourFormat, measureDate);
            int hour = Integer.parseInt(measureHourStr);
            int currentStep = stepRecord.getStep() - step;
            // If two records fall in the same hour, the later one overwrites the earlier.
            stepListY[hour] = currentStep;
            if (currentStep > maxStep)
                maxStep = currentStep;
            step = stepRecord.getStep();
            if (currentStep > 0)
                xVals.get(hour).setVisible(true);
        }

        //设置最大坐标，必须为100的倍数
        if (list.size() == 0)
        {
            // A day with no records gets a default ceiling of 1000.
            view_heart_chart.setChartData(toPoints(xVals), stepListY, minStep, 1000);
        }
        else
        {
            if (maxStep % 100 != 0)
            {
                // Rounds up to the next multiple of 100, so 1234 becomes 1300 while 1200 stays the
                // same.
                maxStep = (maxStep / 100) * 100 + 100;
            }
            view_heart_chart.setChartData(toPoints(xVals), stepListY, minStep, maxStep);
        }

    }

    @Override
    protected void initHeader()
    {
        setHeader_Title_Color(Color.WHITE);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.step_item);
        layout_header.setBackgroundColor(Color.parseColor("#08C0DF"));
        setHeader_LeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    public boolean onChildClick(StepRecord item)
    {
        // Opens the detail screen for the day, passing the measurement time string under
        // "MEASUREMENT_DATE".
        Intent intent = new Intent(this, StepItemActivity.class);
        intent.putExtra("MEASUREMENT_DATE", item.getMeasurementTime());
        startActivity(intent);
        return false;
    }

    @Override
    protected BaseModuleExpandableListViewAdapter<StepRecord> getAdapter()
    {
        // Created lazily, so repeated calls return the same instance.
        if (stepMainListAdapter == null)
            stepMainListAdapter = new StepMainListAdapter(this, treeNodes);

        return stepMainListAdapter;
    }

    @Override
    public View getListviewHeader()
    {
        // Inflated anew on each call, with every field bound to the new views.
        view_step_main_header = getLayoutInflater().inflate(R.layout.step_main_header_view, null);
        layout_step = (LinearLayout) view_step_main_header.findViewById(R.id.layout_step);
        imageBtn_history = (ImageButton) view_step_main_header.findViewById(R.id.imageBtn_history);
        relative_layout_step_chart = (RelativeLayout) view_step_main_header.findViewById(R.id.relative_layout_step_chart);

        imageBtn_history.setOnClickListener(this);
        layout_step.setOnClickListener(this);

        view_heart_chart = (PedometerViewToday) view_step_main_header.findViewById(R.id.view_step_chart);
        tv_step_value = (TextView) view_step_main_header.findViewById(R.id.tv_step_value);
        tv_distance = (TextView) view_step_main_header.findViewById(R.id.tv_distance);
        tv_calories = (TextView) view_step_main_header.findViewById(R.id.tv_calories);

        int screenHeight = ViewUtil.getScreenHeight(this);
        // The chart height is 40% of the screen height minus 50dp. On a 1920px screen where 50dp
        // is 150px, that gives 768 - 150 = 618px.
        int chartHeight = (int) ((float) screenHeight * 0.4) - ViewUtil.dip2px(this, 50f);

        ViewGroup.LayoutParams params = view_heart_chart.getLayoutParams();
        params.height = chartHeight;
        view_heart_chart.setLayoutParams(params);

        params = relative_layout_step_chart.getLayoutParams();
        params.height = chartHeight;
        relative_layout_step_chart.setLayoutParams(params);

        return view_step_main_header;
    }

    @Override
    public View getChartLayoutView()
    {
        return relative_layout_step_chart;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.layout_right:
                // Sharing needs a non-zero step count; initLatestData fills latestDeviceInfo
                // during onCreate.
                if (latestDeviceInfo[0] == 0)
                {
                    Toast.makeText(this, R.string.no_data_tips, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = new Intent(StepMainActivity.this, ShareActivity.class);
                    intent.putExtra("step_step", (int) latestDeviceInfo[0]);
                    intent.putExtra("step_distance", latestDeviceInfo[1]);
                    intent.putExtra("step_calories", latestDeviceInfo[2]);
                    intent.putExtra("measurementDate", DateUtil.getDateString(new Date()));
                    startActivity(intent);
                }

                break;
            // The step layout and the history button both open the history screen.
            case R.id.layout_step:
                startActivity(new Intent(this, StepHistoryActivity.class));
                break;
            case R.id.imageBtn_history:
                startActivity(new Intent(this, StepHistoryActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStepRecordChanged()
    {

        // Re-reads today's records and totals from the database on every change.
        initChartToday();
        initLatestData();
    }

    @Override
    public void onLoadMore()
    {
        beginDate = this.endDate;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(beginDate);
        // The next page starts at 23:59:59 on the day before the previous page's end, then spans
        // another month back. For example, an end on Mar 5 gives a begin of Mar 4 23:59:59.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        beginDate = calendar.getTime();
        endDate = DateUtil.getLastMonthDate(beginDate);
        // The result is delivered through the same delegate callbacks as the first page.
        LogicServices.shareInstance().getStepManager().getHistoryDataGroupByDay(beginDate, endDate, this);
    }

    @Override
    public void onQueryStepRecordsDaySuccess(Date begin, Date endDate, List<StepRecord> list)
    {

        if (list != null && list.size() > 0)
        {
            // The last record is treated as the newest. If its month and day match today, its
            // values are replaced with the live totals.
            StepRecord stepRecord = list.get(list.size() - 1);
            // 最后一条记录为今天时，用今日实时数据替换
            String dateString = DateUtil.getMonthDay(new Date());
            if (dateString.equals(DateUtil.getMonthDay(stepRecord.getMeasurementTime_Date())))
            {
                float[] latestDeviceInfo = todayTotals();
                stepRecord.setStep((int) latestDeviceInfo[0]);
                stepRecord.setDistance(latestDeviceInfo[1]);
                stepRecord.setCalories(latestDeviceInfo[2]);
            }
        }

        // The page bounds are stored even when the activity is finishing.
        this.beginDate = begin;
        this.endDate = endDate;
        if (this.isFinishing())
        {
            return;
        }
        if (list != null && list.size() > 0)
        {
            // The manager merges this page into the existing week nodes, and its result becomes
            // the new weekNodes.
            weekNodes = LogicServices.shareInstance().getStepManager().appendStepTreeNode(weekNodes, list);
            // Converted into the adapter's node type and handed to it whole.
            treeNodes = toListNodes(weekNodes);
            stepMainListAdapter.setData(treeNodes);
            initChartToday();
            initLatestData();
            expandableListView.stopLoadMore("", true);
        }
        else
        {
            // An empty page ends loading with the no-data message instead of an empty string.
            expandableListView.stopLoadMore(CalroviaApplication.getAppContext().getString(R.string.weight_no_data), true);

        }

    }

    @Override
    public void onQueryStepRecordsDayFailed(String errMsg, int errCode)
    {
        // A failure passes the error message with false.
        expandableListView.stopLoadMore(errMsg, false);
    }

    /** Today's steps, distance and calories from the stored day record. */
    private float[] todayTotals()
    {
        StepRecord today = stepManager.getTodayStepRecordFromDB();
        // Each of the three values falls back to 0 when null.
        return new float[]{today.getStep() == null ? 0 : today.getStep(),
                today.getDistance() == null ? 0 : today.getDistance(),
                today.getCalories() == null ? 0 : today.getCalories()};
    }

    /** The step manager's week nodes as the list adapter's nodes (same range, labels and days). */
    private ArrayList<BaseModuleExpandableListViewAdapter.TreeNode<StepRecord>> toListNodes(List<ExpandableTreeAdapter.TreeNode<StepRecord>> weeks)
    {
        ArrayList<BaseModuleExpandableListViewAdapter.TreeNode<StepRecord>> nodes = new ArrayList<>();
        for (ExpandableTreeAdapter.TreeNode<StepRecord> week : weeks)
        {
            BaseModuleExpandableListViewAdapter.TreeNode<StepRecord> node = new BaseModuleExpandableListViewAdapter.TreeNode<>();
            // Copies the fields one for one: duration maps to number, and the day list object is
            // shared rather than copied.
            node.startTime = week.startTime;
            node.endTime = week.endTime;
            node.leftString = week.leftString;
            node.rightString = week.rightString;
            node.number = week.duration;
            node.datalist = week.dataList;
            nodes.add(node);
        }
        return nodes;
    }

    @Override
    public void onPedometerRecordsQueried(Date date, Date endDate, NewStepRecode records)
    {
        // records.getList() may be null or empty, and the success handler checks both cases.
        onQueryStepRecordsDaySuccess(date, endDate, records.getList());
    }

    @Override
    public void onPedometerRecordsFailed(String reason, int code)
    {
        onQueryStepRecordsDayFailed(reason, code);
    }
}
