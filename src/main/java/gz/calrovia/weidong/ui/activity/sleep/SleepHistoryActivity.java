/*
 * Shows sleep history as a chart with day, week and month tabs, plus a summary panel. findbyway
 * loads per-period records from SleepAnalysisResultDbManager, caching each period's list, then
 * draws the chart, copies the same list into datalist and fills the panel from its last entry.
 * Tapping a chart point calls onValueSelected, which reads the same position in datalist, so
 * datalist must always mirror the list last handed to the chart. The screen opens on the day tab.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.c.d;
import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.utils.DateUtil;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.ViewUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.sleep.database.daomanager.SleepAnalysisResultDbManager;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.HistoryValueSelectedListener;
import gz.calrovia.weidong.ui.view.chart.SleepViewHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepHistoryActivity extends BaseActivity implements View.OnClickListener, HistoryValueSelectedListener {
    private TextView tv_day;
    private TextView tv_week;
    private TextView tv_month;
    private TextView tv_avg_sleep; //平均睡眠
    private TextView tv_deep_sleep;
    private TextView tv_shallow_sleep;
    private TextView tv_awakening;
    private SleepViewHistory pedometerViewHistory;
    /**
     * Chart height in pixels, computed once in initview from the screen height.
     */
    int chartHeight;
    private SleepAnalysisResultDbManager resultmgr;
    private String userId;
    private String TAG = getClass().getSimpleName();
    private TextView tv_hour_value;
    private TextView tv_mine_value;
    private TextView tv_deep_sleep_value;
    private TextView tv_shallow_sleep_value;
    private TextView tv_awakening_value;
    /**
     * Per-period caches, filled from the database on first use in findbyway.
     */
    private List<SleepAnalysisResult> daylist =new ArrayList<>();
    private List<SleepAnalysisResult> weeklist =new ArrayList<>();
    private List<SleepAnalysisResult> monthlist =new ArrayList<>();
    /**
     * Copy of the list currently drawn. Chart x positions index into it.
     */
    private List<SleepAnalysisResult> datalist =new ArrayList<>();
    /**
     * Ordered day, week, month, so a tab's index equals type minus 1.
     */
    private TextView [] tvarr;
    /**
     * 0 until a tab is tapped, then 1 (day), 2 (week) or 3 (month).
     */
    int type = 0;
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.sleep_history_title));
        setHeaderBackground(R.color.sleep_title_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_LeftClickListener(leftlister);
    }


    View.OnClickListener leftlister =new  View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_history);
        // Concatenation turns the sleep user id into the String key the database queries take.
        userId = CalroviaApplication.getSleepUserid()+"";
        resultmgr = DataService.getInstance().getsleepAnalysisManager();
        initview();
        // Marks the day tab directly, matching findbyway(1), without going through setSelect.
        tv_day.setSelected(true);
        findbyway(1);
    }
    public void initview(){
        tv_day = (TextView)findViewById(R.id.tv_day);
        tv_week = (TextView)findViewById(R.id.tv_week);
        tv_month = (TextView)findViewById(R.id.tv_month);
        pedometerViewHistory = (SleepViewHistory)findViewById(R.id.layout_chart);
        tv_avg_sleep = (TextView)findViewById(R.id.tv_avg_sleep);
        tv_deep_sleep = (TextView)findViewById(R.id.tv_deep_sleep);
        tv_shallow_sleep = (TextView)findViewById(R.id.tv_shallow_sleep);
        tv_awakening = (TextView)findViewById(R.id.tv_awakening);
        tv_hour_value = (TextView)findViewById(R.id.tv_hour_value);
        tv_mine_value = (TextView)findViewById(R.id.tv_mine_value);
        tv_deep_sleep_value = (TextView)findViewById(R.id.tv_deep_sleep_value);
        tv_shallow_sleep_value = (TextView)findViewById(R.id.tv_shallow_sleep_value);
        tv_awakening_value = (TextView)findViewById(R.id.tv_awakening_value);

        tvarr = new TextView[]{tv_day,tv_week,tv_month};

        tv_day.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);

        int screenHeight = ViewUtil.getScreenHeight(this);
        // Chart takes 55% of the screen minus 50dp. For example, a 1920 px screen with 50dp
        // converting to 150 px gives 1056 - 150 = 906 px.
        chartHeight =(int)(screenHeight*0.55) -ViewUtil.dip2px(this,50);
        ViewGroup.LayoutParams pamrams = pedometerViewHistory.getLayoutParams();
        pamrams.height = chartHeight;
        pedometerViewHistory.setLayoutParams(pamrams);
    }
    /**
     * way 1, 2 and 3 pick day, week and month. Any other value clears datalist and draws nothing.
     */
    public void findbyway(int way){
        datalist.clear();
        if(way==1){
            // An empty cached list counts as not loaded, so a period with no records is queried
            // again on every tap.
            if(daylist.size()==0){
                daylist = resultmgr.getSleepAvgByDay(userId);
                logSleep(daylist);
            }
            setChartHistoryDay(daylist);
            datalist.addAll(daylist);
            setTextValue(daylist);
        }else if(way ==2){
            if(weeklist.size()==0){
                weeklist = resultmgr.getSleepAvgByWeek(userId);
                logSleep(weeklist);
            }
            datalist.addAll(weeklist);
            setChartHistoryWeek(weeklist);
            setTextValue(weeklist);
        }else if(way ==3){
            if(monthlist.size()==0){
                monthlist = resultmgr.getSleepAvgByMonth(userId);
                logSleep(monthlist);
            }

            datalist.addAll(monthlist);
            setChartHistoryMonth(monthlist);
            setTextValue(monthlist);

        }

    }

    /**
     * Fills the summary from the list's last entry. Total sleep is deep plus shallow, excluding
     * awakening: 200 + 190 = 390 min shows as 6 and 30. For an empty list nothing is updated, so
     * the previous tab's values stay.
     */
    public void setTextValue(List<SleepAnalysisResult> list){
        if(list.size()>0){
            for (int i1 = 0; i1 < list.size(); i1++) {
                logSleep(list.get(i1));
            }
            int end = list.size()-1;
            SleepAnalysisResult result = list.get(end) ;
            int countsleep = result.getDeepSleep()+result.getShallowSleep();
            tv_hour_value.setText((countsleep/60)+"");
            tv_mine_value.setText((countsleep%60)+"");
            tv_deep_sleep_value.setText(getHourAndMinStr(result.getDeepSleep()));
            tv_shallow_sleep_value.setText(getHourAndMinStr(result.getShallowSleep()));
            tv_awakening_value.setText(getHourAndMinStr(result.getAwakening()));
        }
    }
    /**
     * Logs one record's deep, shallow and awake minutes and its analysis time.
     */
    public void logSleep(SleepAnalysisResult result){
        int deepsleep = result.getDeepSleep();
        int shallowdeep = result.getShallowSleep();
        int awakening =  result.getAwakening();
        String analysistime = result.getAnalysisTime();
        String strdata =""+result.getDeepSleep();
        strdata +=",浅睡时长: "+ result.getShallowSleep();
        strdata +=",醒来时长: "+ awakening;
        strdata +=",分析时间: "+ analysistime;
        Log.i(TAG, "strData: "+strdata);
    }
    /**
     * Splits minutes into hours and remainder with unit strings. For example, 135 gives 2, the
     * hour text, 15, then the minute text.
     */
    public String getHourAndMinStr(int min){
        return (min/60)+getString(R.string.sleep_hour_text)+(min%60)+getString(R.string.sleep_minute_text);
    }

    @Override
    public void onClick(View v) {
        // Each tab runs the same steps: highlight the tab, load and draw its data, then switch the
        // labels between total and average wording.
        switch (v.getId()) {
            case R.id.tv_day:
                type = 1;
                setSelect(type-1);
                findbyway(type);
                setSleepText(type-1);
                break;
            case R.id.tv_week:
                type = 2;
                setSelect(type-1);
                findbyway(type);
                setSleepText(type-1);
                break;
            case R.id.tv_month:
                type = 3;
                setSelect(type-1);
                findbyway(type);
                setSleepText(type-1);
                break;
            // Closes the screen if this listener is attached to a view with the header's left id.
            case R.id.layout_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * flag 0 (day) shows plain total labels. Week and month prefix each label with the average
     * text.
     */
    public void setSleepText(int flag){
        if(flag==0){
            //平均睡眠  深睡  浅睡  清醒
            tv_avg_sleep.setText(getString(R.string.sleep_count));
            tv_deep_sleep.setText(getString(R.string.sleep_deepcount));
            tv_shallow_sleep.setText(getString(R.string.sleep_lightcount));
            tv_awakening.setText(getString(R.string.sleep_awakeningcount));
        }else{
            tv_avg_sleep.setText(getString(R.string.sleep_avg_text)+getString(R.string.sleep_count));
            tv_deep_sleep.setText(getString(R.string.sleep_avg_text)+getString(R.string.sleep_deepcount));
            tv_shallow_sleep.setText(getString(R.string.sleep_avg_text)+getString(R.string.sleep_lightcount));
            tv_awakening.setText(getString(R.string.sleep_avg_text)+getString(R.string.sleep_awakeningcount));
        }
    }
    /**
     * Selects exactly one tab in tvarr and clears the other two.
     */
    public void setSelect(int select){
        for (int i = 0; i < tvarr.length; i++) {
            if(i==select){
                tvarr[i].setSelected(true);;
            }else{
                tvarr[i].setSelected(false);
            }
        }
    }
    @Override
    public void onValueSelected(int xIndex, int dataSetIndex, d h) {
        // xIndex is the entry's position in the data given to setChartData, which matches datalist
        // because both are filled from the same list in findbyway.
        int index = xIndex;
        // Relies on xIndex being within datalist. Both sizes come from the same list in findbyway.
        int deepsleep = datalist.get(index).getDeepSleep();
        int shallowdeep = datalist.get(index).getShallowSleep();
        int awakening =  datalist.get(index).getAwakening();
        int countsleep = deepsleep+shallowdeep;
        tv_hour_value.setText((countsleep/60)+"");
        tv_mine_value.setText((countsleep%60)+"");
        // Same hour and minute split as getHourAndMinStr, done inline for each value.
        tv_deep_sleep_value.setText((deepsleep/60)+getString(R.string.sleep_hour_text)+(deepsleep%60)+getString(R.string.sleep_minute_text));
        tv_shallow_sleep_value.setText((shallowdeep/60)+getString(R.string.sleep_hour_text)+(shallowdeep%60)+getString(R.string.sleep_minute_text));
        tv_awakening_value.setText((awakening/60)+getString(R.string.sleep_hour_text)+(awakening%60)+getString(R.string.sleep_minute_text));

        Log.i(TAG, "dataSetIndex: "+index);
        Log.i(TAG, "countsleep: "+countsleep);
    }
    @Override
    public void onNothingSelected() {

    }
    String datastrX;
    String datastrY;
    /**
     * Builds day labels and y values from the list. Each y is hours of deep plus shallow sleep:
     * 270 + 180 = 450 min gives 7.5. The axis runs 0 to 10 with a goal line at 8.
     */
    private void setChartHistoryDay(List<SleepAnalysisResult>daylist) {
        datastrX ="";
        datastrY ="";
        String[] xVals = new String[daylist.size()];
        float minY = 0;
        float maxY = 10f;
        float[] yVals = new float[daylist.size()];
        ArrayList<p> xEntryVals = new ArrayList<p>();
        String nowDay = DateUtil.getMonthDay2(new Date());
        for (int i = 0; i < daylist.size(); i++) {
            String analysisTime = daylist.get(i).getAnalysisTime();
            String dayDate = DateUtil.getMonthDay2(analysisTime);
             // Only the last entry is checked. If its day equals today's, the label becomes the
             // today text.
             if (i == daylist.size() - 1 && dayDate.equals(nowDay)) {
                 dayDate = getString(R.string.sleep_today_text);
             }
            xVals[i] = dayDate;
            datastrX +=dayDate+",";
        }

        for (int i = 0; i < xVals.length; i++) {
            xEntryVals.add(new p(xVals[i], true));
        }

        for (int i = 0; i < xVals.length; i++) {
            float  deepSleep = daylist.get(i).getDeepSleep();
            float  shallowSleep = daylist.get(i).getShallowSleep();
            // Dividing by 60f keeps fractions. Integer division would turn 450 minutes into 7
            // rather than 7.5.
            float countsleep = (deepSleep+shallowSleep)/60f;
            Log.i(TAG, "countsleep: "+countsleep);
            yVals[i] = countsleep;
            datastrY +=countsleep+",";
        }
        LSLog.e(TAG,datastrX);
        LSLog.e(TAG,datastrY);
        // Seven day labels fit on one screen. The week chart uses 5 and the month chart 7.
        pedometerViewHistory.setmOneScreenXValCount(7);
        pedometerViewHistory.setChartData(xEntryVals, yVals, minY, maxY);
        pedometerViewHistory.setGoalLine(8f);
        // Reattached on every redraw so taps reach onValueSelected for the current period.
        pedometerViewHistory.setOnChartValueSelectedListener(this);
    }

    /**
     * Same as the day chart, but labels come from DateUtil.getWeek and a last entry in the current
     * week shows the this-week text.
     */
    private void setChartHistoryWeek(List<SleepAnalysisResult>weeklist) {
        datastrX ="";
        datastrY ="";
        String[] xVals = new String[weeklist.size()];
        float minY = 0;
        float maxY = 10f;
        float[] yVals = new float[weeklist.size()];
        ArrayList<p> xEntryVals = new ArrayList<p>();
        String nowWeek = DateUtil.getWeek(new Date());
        for (int i = 0; i < weeklist.size(); i++) {
            String analysisTime = weeklist.get(i).getAnalysisTime();
            String dayDate = DateUtil.getWeek(analysisTime);
            if (i == weeklist.size() - 1 && dayDate.equals(nowWeek)) {
                dayDate = getString(R.string.sleep_nowweek);
            }
            xVals[i] = dayDate;
            datastrX +=dayDate+",";
        }

        for (int i = 0; i < xVals.length; i++) {
            xEntryVals.add(new p(xVals[i], true));
        }

        for (int i = 0; i < xVals.length; i++) {
            float  deepSleep = weeklist.get(i).getDeepSleep();
            float  shallowSleep = weeklist.get(i).getShallowSleep();
            float countsleep = (deepSleep+shallowSleep)/60f;
            Log.i(TAG, "countsleep: "+countsleep);
            yVals[i] = countsleep;
            datastrY +=countsleep+",";
        }
        LSLog.e(TAG,datastrX);
        LSLog.e(TAG,datastrY);
        pedometerViewHistory.setmOneScreenXValCount(5);
        pedometerViewHistory.setChartData(xEntryVals, yVals, minY, maxY);
        pedometerViewHistory.setGoalLine(8f);
        pedometerViewHistory.setOnChartValueSelectedListener(this);
    }


    /**
     * Same as the day chart, but labels come from DateUtil.getMonth and a last entry in the
     * current month shows the this-month text.
     */
    private void setChartHistoryMonth(List<SleepAnalysisResult>monthlist) {
        datastrX ="";
        datastrY ="";
        String[] xVals = new String[monthlist.size()];
        float minY = 0;
        float maxY = 10f;
        float[] yVals = new float[monthlist.size()];
        ArrayList<p> xEntryVals = new ArrayList<p>();
        String nowMonth = DateUtil.getMonth(new Date());
        for (int i = 0; i < monthlist.size(); i++) {
            String analysisTime = monthlist.get(i).getAnalysisTime();
            String dayDate = DateUtil.getMonth(analysisTime);
            if (i == monthlist.size() - 1 && dayDate.equals(nowMonth)) {
                dayDate = getString(R.string.sleep_nowmonth);
            }
            xVals[i] = dayDate;
            datastrX +=dayDate+",";
        }

        for (int i = 0; i < xVals.length; i++) {
            xEntryVals.add(new p(xVals[i], true));
        }

        for (int i = 0; i < xVals.length; i++) {
            float  deepSleep = monthlist.get(i).getDeepSleep();
            float  shallowSleep = monthlist.get(i).getShallowSleep();
            float countsleep = (deepSleep+shallowSleep)/60f;
            Log.i(TAG, "countsleep: "+countsleep);
            yVals[i] = countsleep;
            datastrY +=countsleep+",";
        }
        LSLog.e(TAG,datastrX);
        LSLog.e(TAG,datastrY);
        pedometerViewHistory.setmOneScreenXValCount(7);
        pedometerViewHistory.setChartData(xEntryVals, yVals, minY, maxY);
        pedometerViewHistory.setGoalLine(8f);
        pedometerViewHistory.setOnChartValueSelectedListener(this);
    }
    /**
     * Logs the list size, then each record with its position, for checking what a database query
     * returned.
     */
    public void logSleep(List<SleepAnalysisResult> list){
        String Tag = this.getClass().getSimpleName();
        Log.i(Tag, "list.size: "+list.size());
        for (int i1 = 0; i1 < list.size(); i1++) {
            SleepAnalysisResult result = list.get(i1) ;
            int deepsleep = result.getDeepSleep();
            int shallowdeep = result.getShallowSleep();
            int awakening =  result.getAwakening();
            String analysistime = result.getAnalysisTime();
            String strdata =""+result.getDeepSleep();
            strdata +=",浅睡时长: "+ result.getShallowSleep();
            strdata +=",醒来时长: "+ awakening;
            strdata +=",分析时间: "+ analysistime;
            Log.i(Tag, "第"+i1+"条数据:"+strdata);
        }
    }


}
