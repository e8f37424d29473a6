/*
 * Shows one week of sleep statistics from a SleepItemSectionInfo that arrives as an intent extra.
 * onCreate looks up the views and then binds data; bindData stops after showing the week's date
 * range unless the average total is non-zero and the longest, shortest, earliest and latest
 * results are all present. bindWeekCharts lines up seven days from the week's start date with the
 * night-sleep results. It feeds stage durations to the bar chart and bedtime minutes, with a
 * rounded range from computeYRange, to the line chart. The share button renders the title bar and
 * content into one tall bitmap and hands it to ShareManager.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovia.common.DateCompareUtils;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.jumpaction.builder.JumpActionBuilder;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.AppUnitStrings;
import gz.calrovia.weidong.common.UnitConstants;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepMainSectionAdapter;
import gz.calrovia.weidong.ui.activity.sleep.adapter.SleepMainSectionAdapter.SleepItemSectionInfo;
import gz.calrovia.weidong.ui.comparator.SleepPointComparator;
import gz.calrovia.weidong.ui.comparator.SleepResultComparator;
import gz.calrovia.weidong.ui.chart.sleep.SleepBarData;
import gz.calrovia.weidong.ui.chart.sleep.SleepTimePoint;
import gz.calrovia.weidong.ui.chart.sleep.SleepWeekBarChart;
import gz.calrovia.weidong.ui.chart.sleep.SleepWeekLineChart;
import gz.calrovia.weidong.ui.view.wheel.TitleBarPadding;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DurationTextFormatter;
import gz.calrovia.weidong.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class SleepWeekActivity extends BaseActivity{
    /**
     * Extra key shared by buildIntent, which writes the section info, and loadSectionInfo, which
     * reads it back.
     */
    private static final String SLEEP_ITEM_SECTION_INFO = "sectionInfo";
    /**
     * Number of day slots in the charts; bindWeekCharts builds exactly this many dates and this
     * many bars and points.
     */
    private static final int DAYS_ONE_WEEK = 7;

    /**
     * 请使用此方法跳转到该界面
     */
    public static JumpActionBuilder buildIntent(Context context, SleepItemSectionInfo info){
        // The info is stored under SLEEP_ITEM_SECTION_INFO, the same key loadSectionInfo reads, so
        // both sides must keep using that constant.
        return new JumpActionBuilder(SleepWeekActivity.class, context)
                .putExtra(SLEEP_ITEM_SECTION_INFO, info);
    }

    @Override
    protected void initHeader() {
        // The default header is hidden because the layout carries its own title bar
        // (rlTitleLayout) with back and share icons.
        setHeaderVisibility(View.GONE);
        // The status bar takes the sleep theme color, and dark icons are turned off so light icons
        // show against it.
        this.setTitleBarStateColor(R.color.sleep_main_color);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNeedTranslucentStatus(false);
        super.onCreate(savedInstanceState);
        this.setCenterView(R.layout.activity_sleep_week);
        // initViews must run before bindData, because every bind step writes into the view fields
        // that initViews fills.
        initViews();
        bindData();
    }

    private void loadSectionInfo() {
        Intent intent = getIntent();
        // The cast expects the object buildIntent stored. If the extra is absent, sectionInfo
        // stays null and bindData returns before touching any view.
        sectionInfo = (SleepMainSectionAdapter.SleepItemSectionInfo)IntentArgs.getExtra(SLEEP_ITEM_SECTION_INFO,intent);
    }

    private void initViews() {
        sleepHourText = (TextView)findViewById(R.id.tvSleepHour);
        sleepMinuteText = (TextView)findViewById(R.id.tvSleepMinute);
        sleepHourUnitText = (TextView)findViewById(R.id.tvSleepTopHourUnit);
        sleepMinuteUnitText = (TextView)findViewById(R.id.tvSleepTopMinuteUnit);
        longestSleepDateText = (TextView)findViewById(R.id.tvLongestSleepDate);
        longestSleepWeekText = (TextView)findViewById(R.id.tvLongestSleepWeek);
        longestSleepTimeText = (TextView)findViewById(R.id.tvLongestSleepTime);
        shortestDateText = (TextView)findViewById(R.id.tvShortestDate);
        shortestWeekText = (TextView)findViewById(R.id.tvShortestWeek);
        shortestTimeText = (TextView)findViewById(R.id.tvShortestTime);
        deepSleepHourText = (TextView)findViewById(R.id.tvDeepSleepHour);
        avgDeepHourUnitText = (TextView)findViewById(R.id.tvAvgDeepHourUnit);
        deepSleepMinuteText = (TextView)findViewById(R.id.tvDeepSleepMinute);
        avgDeepMinuteUnitText = (TextView)findViewById(R.id.tvAvgDeepMinuteUnit);
        shallowSleepHourText = (TextView)findViewById(R.id.tvShallowSleepHour);
        avgShallowHourUnitText = (TextView)findViewById(R.id.tvAvgShallowHourUnit);
        shallowSleepMinuteText = (TextView)findViewById(R.id.tvShallowSleepMinute);
        avgShallowMinuteUnitText = (TextView)findViewById(R.id.tvAvgShallowMinuteUnit);
        soberSleepHourText = (TextView)findViewById(R.id.tvSoberSleepHour);
        avgSoberHourUnitText = (TextView)findViewById(R.id.tvAvgSoberHourUnit);
        soberSleepMinuteText = (TextView)findViewById(R.id.tvSoberSleepMinute);
        avgSoberMinuteUnitText = (TextView)findViewById(R.id.tvAvgSoberMinuteUnit);
        earlyAsleepDateText = (TextView)findViewById(R.id.tvEarlyAsleepDate);
        earlyAsleepWeekText = (TextView)findViewById(R.id.tvEarlyAsleepWeek);
        earlyAsleepTimeText = (TextView)findViewById(R.id.tvEarlyAsleepTime);
        lateAsleepDateText = (TextView)findViewById(R.id.tvLateAsleepDate);
        lateAsleepWeekText = (TextView)findViewById(R.id.tvLateAsleepWeek);
        lateAsleepTimeText = (TextView)findViewById(R.id.tvLateAsleepTime);
        weekDateText = (TextView)findViewById(R.id.tvWeekDate);
        contentLayout = (LinearLayout)findViewById(R.id.llContentLayout);
        avgFallAsleepHourText = (TextView)findViewById(R.id.tvAverageFallAsleepHour);
        avgFallAsleepMinuteText = (TextView)findViewById(R.id.tvAverageFallAsleepMinute);
        sleepWeekBarChart = (SleepWeekBarChart)findViewById(R.id.sleepWeekBarChart);
        sleepWeekLineChart = (SleepWeekLineChart)findViewById(R.id.sleepWeekLineChart);

        titleLayout = (RelativeLayout)findViewById(R.id.rlTitleLayout);
        // Applies TitleBarPadding to the custom title layout, since the base header that would
        // otherwise hold the title is hidden.
        TitleBarPadding.apply(this, titleLayout);
        shareImage = (ImageView)findViewById(R.id.ivSleepWeekShare);
        goBackImage = (ImageView)findViewById(R.id.ivGoBack);

        // Share captures the current screen content through captureBitmap, so it works only after
        // the layouts have been measured.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });

        goBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void bindData() {
        loadSectionInfo();
        if(sectionInfo == null){
            return;
        }
        // The date range is set before the completeness check below, so a week without full
        // summary data still shows which week it is.
        String showDate = sectionInfo.getShowDate();
        if(showDate != null){
            weekDateText.setText(showDate);
        }

        // The bind steps that follow read these four results and the average total. A zero average
        // is treated like missing data, so all statistics keep their layout defaults.
        if(sectionInfo.getAvgTotalTime() == 0 || sectionInfo.getLongestSleepResult() == null
                || sectionInfo.getShortestSleepResult() == null
                || sectionInfo.getEarliestResult() == null
                || sectionInfo.getLatestResult() == null){
            return;
        }
        // Each bind step writes to its own views, so the order below only matters for the shared
        // sectionInfo, which none of them modify.
        bindWeekCharts();
        bindAvgTotal();
        bindLongest();
        bindShortest();
        bindDurations();
        bindAvgSleep();
        bindEarliest();
        bindLatest();
    }

    private void bindWeekCharts() {
        if (sectionInfo == null) {
            return;
        }
        // datesByWeek, timePoints and deepSleepBars are filled in step so that index i in each
        // refers to the same day.
        List<Date> datesByWeek = new ArrayList<>();
        List<SleepTimePoint> timePoints = new ArrayList<>();
        List<SleepBarData> deepSleepBars = new ArrayList<>();
        Date startDate = sectionInfo.getStartWeekDate();
        if(startDate == null){
            return;
        }
        //生成本周7天的日期
        Date previousDate = null;
        // Each date after the first is derived from the one before through
        // DateCompareUtils.nextDay. With a start date on a Monday, this gives Monday through
        // Sunday.
        for (int i = 0; i <DAYS_ONE_WEEK; i++) {
            if(i == 0){
                previousDate = startDate;
            }else{
                // A null date would break every later day, so the chart binding is abandoned
                // instead of producing a shorter week.
                if(previousDate == null) {
                    return;
                }
                previousDate = DateCompareUtils.nextDay(previousDate);
            }
            datesByWeek.add(previousDate);
        }
        List<SleepAnalysisResult> results = sectionInfo.getAnalysisResultList();
        if(results == null || results.size() == 0){
            return;
        }
        // Sorting with SleepResultComparator fixes which result wins when several night results
        // fall on the same day, because the inner loop takes the first match.
        Collections.sort(results, new SleepResultComparator());
        boolean hasData;
        int resultIndex = 0;
        // For each day, the inner loop scans the results for the first night-sleep entry whose
        // measurement time lands on that calendar day. resultIndex remembers it once hasData is
        // set.
        for (int i = 0; i < datesByWeek.size(); i++) {
            hasData = false;
            for (int j = 0; j < results.size(); j++) {
                // Only night-sleep results feed the charts; other entries are skipped and never
                // count as a match.
                if(results.get(j).getNightSleep()){
                    String measureTime = results.get(j).getMeasurementTime();
                    if(measureTime == null){
                        // One result without a measurement time aborts the whole chart binding,
                        // leaving both charts without data.
                        return;
                    }
                    // The measurement time string is turned into milliseconds and then into a Date
                    // so isSameDay can compare it with the generated day.
                    Date measureDate = DateCompareUtils.toDate(DateCompareUtils.toMillis(measureTime));
                    if(datesByWeek.get(i) == null || measureDate == null){
                        return;
                    }
                    if(DateCompareUtils.isSameDay(datesByWeek.get(i), measureDate)){
                        hasData = true;
                        resultIndex = j;
                        break;
                    }
                }
            }
            // A day without a matching result still gets an empty bar and point, which keeps all
            // seven slots aligned with their weekdays.
            if(!hasData){
                deepSleepBars.add(new SleepBarData());
                timePoints.add(new SleepTimePoint());
                continue;
            }
            SleepAnalysisResult result  = results.get(resultIndex);
            if(result == null) return;
            SleepBarData bar = new SleepBarData();
            // The bar holds the three stage durations of the matched result: deep, shallow and
            // awake.
            bar.setDeepSleep(result.getDeepSleep());
            bar.setShallowSleep(result.getShallowSleep());
            bar.setAwakening(result.getAwakening());
            deepSleepBars.add(bar);

            // The point's value is the bedtime as minutes on an extended clock from
            // getSleepMinutes. For example, 23:15 becomes 1395 and 00:30 after midnight becomes
            // 1470. A -1 here abandons the charts.
            int sleepTime = getSleepMinutes(result);
            if(sleepTime == -1){
                return;
            }
            SleepTimePoint timePoint = new SleepTimePoint();
            timePoint.setMinutes(sleepTime);
            timePoints.add(timePoint);
        }
        // The range is computed from the collected points. If no point has non-zero minutes,
        // computeYRange returns -1 and nothing is drawn.
        int[] maxAndMin = computeYRange(timePoints);
        if(maxAndMin == null || maxAndMin[0] == -1 || maxAndMin[1] == -1){
            return;
        }
        // The line chart receives the lower and upper bounds in minutes together with the points;
        // the bar chart needs only the bars.
        sleepWeekLineChart.setSleepTimeData(timePoints,maxAndMin[0],maxAndMin[1]);
        sleepWeekBarChart.setSleepData(deepSleepBars);
    }

    private void share() {
        if(titleLayout == null || contentLayout == null){
            return;
        }
        // Capture needs both layouts laid out; a null bitmap, for example from zero size before
        // layout, is reported with the share-failed toast.
        Bitmap bitmap = captureBitmap(this, titleLayout, contentLayout);
        if(bitmap == null){
            ToastUtils.showToast(this, getResources().getString(R.string.share_failed));
            return ;
        }

        // The rendered bitmap and this activity are passed on, and ShareManager shows its share
        // dialog from there.
        ShareManager.showShareDialog(this,bitmap,0L,this);

    }

    /**
     * 长截图
     * @param context 上下文
     * @param headView 标题布局
     * @param contentView 内容布局
     * @return 截图,失败时返回null
     */
    public Bitmap captureBitmap(Context context,View headView,View contentView) {

        // Returns null when any argument is missing, and callers treat that as a failed capture.
        if(context == null || headView == null || contentView == null){
            return null;
        }
        // The image is as wide as the content and as tall as content plus header. For example,
        // content of 1080x3000 with a 200 high header gives a 1080x3200 bitmap.
        int width = contentView.getWidth();
        int tHeight = contentView.getHeight();
        tHeight += headView.getHeight();
        // A zero width or height means the views have not been measured yet. Bitmap.createBitmap
        // does not accept zero sizes, so null is returned first.
        if(width == 0 || tHeight == 0){
            return null;
        }
        // Height is content plus header. The content is drawn shifted down by headView's measured
        // height, and the header is then drawn at the top.
        Bitmap bitmap = Bitmap
                .createBitmap(width, tHeight, Bitmap.Config.ARGB_8888);
        // ARGB_8888 uses four bytes per pixel, so a 1080x3200 capture takes about 13.8 MB.
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(0, headView.getHeight());
        // The content is drawn first, while the canvas is still shifted down, so it sits below the
        // space kept for the header.
        contentView.draw(canvas);
        if(shareImage != null){
            // The share and back icons are hidden just before the header is drawn, so they do not
            // appear in the shared image. They sit in the title bar, so the content drawn above is
            // not affected.
            shareImage.setVisibility(View.GONE);
        }
        if(goBackImage != null){
            goBackImage.setVisibility(View.GONE);
        }
        //先将translate的距离还原,再绘制title
        canvas.translate(0, -headView.getHeight());
        // Once the shift is undone, the header fills the top band that was left free above the
        // content.
        headView.draw(canvas);

        if(shareImage != null){
            // The icons are made visible again right after drawing, so the screen on show looks
            // unchanged.
            shareImage.setVisibility(View.VISIBLE);
        }
        if(goBackImage != null){
            goBackImage.setVisibility(View.VISIBLE);
        }
        return bitmap;
    }

    /**
     * Returns {lower, upper} in minutes on the same extended clock as getSleepMinutes, or {-1, -1}
     * when there is nothing to plot.
     */
    private int[] computeYRange(List<SleepTimePoint> timePoints){
        int[] result = new int[2];
        if(timePoints == null || timePoints.size() == 0){
            result[0] = -1;
            result[1] = -1;
            return result;
        }
        //只取非0的数据点
        List<SleepTimePoint> availablePoints = new ArrayList<>();
        for (int i = 0; i < timePoints.size(); i++) {
            // Points with zero minutes are ignored, so they never pull the range down to midnight.
            if(timePoints.get(i).getMinutes() != 0){
                availablePoints.add(timePoints.get(i));
            }
        }
        if(availablePoints.isEmpty()) {
            result[0] = -1;
            result[1] = -1;
            return result;
        }
        // After sorting with SleepPointComparator, the first and last entries are taken as the
        // earliest and latest bedtimes. This assumes the comparator orders by minutes in ascending
        // order.
        Collections.sort(availablePoints, new SleepPointComparator());
        int earlyTime = availablePoints.get(0).getMinutes();
        int earlyHour = earlyTime / 60;
        int earlyMinute = earlyTime % 60;
        //最小值按半小时向下取整,且不晚于21:00(1260分钟)
        if(earlyTime >= 1260){
            earlyHour = 1260;
        }else{
            if(earlyMinute < 30){
                earlyHour *= 60;
            }else{
                earlyHour = earlyHour * 60 + 30;
            }
        }
        int lateTime = availablePoints.get(availablePoints.size() - 1).getMinutes();
        int lateHour = lateTime / 60;
        int lateMinute = lateTime % 60;
        //最大值取其后的下一个半点,且不早于次日1:00(1500分钟)
        if(lateTime < 1500){
            lateHour = 1500;
        }else{
            if(lateMinute < 30){
                lateHour *= 60;
                lateHour += 30;
            }else{
                lateHour = (lateHour + 1) * 60;
            }
        }
        result[0] = earlyHour;
        result[1] = lateHour;
        Log.d("SleepWeek","getYValueMaxAndMin: maxAndMin[0]=" + result[0]);
        Log.d("SleepWeek","getYValueMaxAndMin: maxAndMin[1]=" + result[1]);
        return result;
    }

    /**
     * Returns -1 when the result or either of its time strings is missing; bindWeekCharts treats
     * that as fatal for the charts.
     */
    private int getSleepMinutes(SleepAnalysisResult result){
        if(result == null){
            return -1;
        }
        String sleepTime = result.getSleepTime();
        String measurementTime = result.getAnalysisTime();
        if(TextUtils.isEmpty(sleepTime) || TextUtils.isEmpty(measurementTime)){
            return -1;
        }
        long sleepLong = DateCompareUtils.toMillis(sleepTime);
        long measurementLong = DateCompareUtils.toMillis(measurementTime);
        Date sleepDate = DateCompareUtils.toDate(sleepLong);
        Date measurementDate = DateCompareUtils.toDate(measurementLong);
        long sleepLong2 = DateCompareUtils.toMillis(sleepTime);
        // The hour and minute are read in the device's default time zone from the sleep time's
        // milliseconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sleepLong2);
        int sleepHour = calendar.get(Calendar.HOUR_OF_DAY);
        int sleepMinute = calendar.get(Calendar.MINUTE);
        int sleepTimeInt;
        // When sleep starts on the same calendar day as the analysis, times before noon (720) get
        // 1440 added. For example, 01:10 becomes 1510, which keeps after-midnight bedtimes above
        // the evening ones on the line chart.
        if(DateCompareUtils.isSameDay(sleepDate, measurementDate)){
            sleepTimeInt = sleepHour * 60 + sleepMinute;
            //12点之前的都放到次日进行分析统计
            if(sleepTimeInt < 720){
                sleepTimeInt = 24 * 60 + sleepTimeInt;
            }
        }else{
            // When sleep starts on an earlier day than the analysis, the plain time of day is
            // kept. For example, 22:40 gives 1360.
            sleepTimeInt = sleepHour * 60 + sleepMinute;
        }
        return sleepTimeInt;
    }

    private void bindLatest() {
        // Date, weekday and time all come from the result's sleep start. The views are left alone
        // unless both formatted date and weekday are non-empty.
        SleepAnalysisResult latestResult = sectionInfo.getLatestResult();
        if(latestResult == null){
            return;
        }
        String sleepTime = latestResult.getSleepTime();
        String date = formatDate(sleepTime);
        String weekDay = getWeekdayName(sleepTime);
        if(TextUtils.isEmpty(sleepTime) || TextUtils.isEmpty(date) || TextUtils.isEmpty(weekDay)){
            return;
        }
        lateAsleepDateText.setText(date);
        lateAsleepWeekText.setText(weekDay);
        String time = formatTime(sleepTime);
        lateAsleepTimeText.setText(time);
    }

    private void bindEarliest() {
        // Works like bindLatest, but for the week's earliest bedtime and its three views.
        SleepAnalysisResult earliestResult = sectionInfo.getEarliestResult();
        if(earliestResult == null){
            return;
        }
        String sleepTime = earliestResult.getSleepTime();
        String date = formatDate(sleepTime);
        String weekDay = getWeekdayName(sleepTime);
        if(TextUtils.isEmpty(sleepTime) || TextUtils.isEmpty(date) || TextUtils.isEmpty(weekDay)){
            return;
        }
        earlyAsleepDateText.setText(date);
        earlyAsleepWeekText.setText(weekDay);
        String time = formatTime(sleepTime);
        earlyAsleepTimeText.setText(time);
    }

    private void bindAvgSleep() {
        if(sectionInfo == null){
            return;
        }
        int hour = sectionInfo.getAvgSleepHour();
        int minute = sectionInfo.getAvgSleepMinutes();
        // Hour and minute are zero-padded to two digits, so 7 and 5 show as "07" and "05", while
        // 23 and 45 stay as they are.
        if(hour > 9){
            avgFallAsleepHourText.setText(String.valueOf(hour));
        }else{
            avgFallAsleepHourText.setText("0" + hour);
        }
        if(minute > 9){
            avgFallAsleepMinuteText.setText(String.valueOf(minute));
        }else{
            avgFallAsleepMinuteText.setText("0" + minute);
        }
    }

    private void bindDurations() {
        if(sectionInfo == null){
            return;
        }
        // Each average is split into hours and minutes before formatting. For example, 135 becomes
        // 2 and 15, which go with the value and unit views for that stage.
        int avgDeepTime = sectionInfo.getAvgDeepTime();
        DurationTextFormatter.setDurationText(avgDeepTime / 60, avgDeepTime % 60, deepSleepHourText, deepSleepMinuteText, avgDeepHourUnitText ,avgDeepMinuteUnitText);

        int avgShallowTime = sectionInfo.getAvgShallowTime();
        DurationTextFormatter.setDurationText(avgShallowTime / 60, avgShallowTime % 60, shallowSleepHourText, shallowSleepMinuteText, avgShallowHourUnitText,avgShallowMinuteUnitText);

        int avgAwakeningTime = sectionInfo.getAvgAwakeningTime();
        DurationTextFormatter.setDurationText(avgAwakeningTime / 60, avgAwakeningTime % 60, soberSleepHourText, soberSleepMinuteText, avgSoberHourUnitText, avgSoberMinuteUnitText);
    }

    private void bindAvgTotal() {
        if(sectionInfo == null){
            return;
        }
        int avgTotalTime = sectionInfo.getAvgTotalTime();
        int hour = avgTotalTime / 60;
        int minute = avgTotalTime % 60;
        // Under one hour, the hour number and its unit are hidden. For example, 45 shows only
        // "45", while 480 shows hour 8 and minute 0.
        if(hour == 0){
            sleepHourText.setVisibility(View.GONE);
            sleepHourUnitText.setVisibility(View.GONE);
        }else{
            sleepHourText.setVisibility(View.VISIBLE);
            sleepHourUnitText.setVisibility(View.VISIBLE);
            sleepHourText.setText(String.valueOf(hour));
        }
        sleepMinuteText.setText(String.valueOf(minute));
    }

    private void bindLongest() {
        if(sectionInfo == null){
            return;
        }
        SleepAnalysisResult longestSleepResult = sectionInfo.getLongestSleepResult();
        if(longestSleepResult == null){
            return;
        }
        // The date and weekday come from the analysis time here, not the sleep start, so they name
        // the day the result was analysed.
        String longestResultTime = longestSleepResult.getAnalysisTime();
        String date = formatDate(longestResultTime);
        String weekDay = getWeekdayName(longestResultTime);
        if(TextUtils.isEmpty(longestResultTime) || TextUtils.isEmpty(date) || TextUtils.isEmpty(weekDay)){
            return;
        }
        longestSleepDateText.setText(date);
        longestSleepWeekText.setText(weekDay);

        // The total is the sum of the three stages. If any stage is missing, the date and weekday
        // have already been set but the duration text is left unchanged.
        int totalTime = getTotalMinutes(longestSleepResult);
        if(totalTime == -1){
            return;
        }
        int hour = totalTime / 60;
        int minute = totalTime % 60;
        // 45 gives minutes only, 480 gives "8" plus the hour unit, and 495 gives hours and
        // minutes, with AppUnitStrings' separator between each part. A total of 0 falls through to
        // the last branch and shows zero hours and zero minutes.
        if(hour == 0 && minute > 0){
            longestSleepTimeText.setText(minute + AppUnitStrings.getUnitSeparator() + UnitConstants.MINUTE_UNIT);
        }else if(hour > 0 && minute == 0){
            longestSleepTimeText.setText(hour + AppUnitStrings.getUnitSeparator() + UnitConstants.HOUR_UNIT);
        }else{
            longestSleepTimeText.setText(hour + AppUnitStrings.getUnitSeparator() + UnitConstants.HOUR_UNIT + AppUnitStrings.getUnitSeparator() + minute + AppUnitStrings.getUnitSeparator() + UnitConstants.MINUTE_UNIT);
        }
    }

    /**
     * The result must not be null; every caller checks it first. The -1 return is kept apart from
     * a real total of zero.
     */
    private int getTotalMinutes(SleepAnalysisResult result) {
        Integer deepSleepMinutes= result.getDeepSleep();
        Integer shallowSleepMinutes = result.getShallowSleep();
        Integer awakeningMinutes = result.getAwakening();
        if(deepSleepMinutes == null || shallowSleepMinutes == null || awakeningMinutes == null){
            return -1;
        }
        return deepSleepMinutes + shallowSleepMinutes + awakeningMinutes;
    }

    private void bindShortest() {
        if(sectionInfo == null){
            return;
        }
        SleepAnalysisResult shortestSleepResult = sectionInfo.getShortestSleepResult();
        if(shortestSleepResult == null){
            return;
        }
        // The same steps as bindLongest, applied to the shortest result and its three views.
        String shortestResultTime = shortestSleepResult.getAnalysisTime();
        String date = formatDate(shortestResultTime);
        String weekDay = getWeekdayName(shortestResultTime);
        if(TextUtils.isEmpty(shortestResultTime) || TextUtils.isEmpty(date) || TextUtils.isEmpty(weekDay)){
            return;
        }
        shortestDateText.setText(date);
        shortestWeekText.setText(weekDay);

        int totalTime = getTotalMinutes(shortestSleepResult);
        if(totalTime == -1){
            return;
        }
        int hour = totalTime / 60;
        int minute = totalTime % 60;
        if(hour == 0 && minute > 0){
            shortestTimeText.setText(minute + AppUnitStrings.getUnitSeparator() + UnitConstants.MINUTE_UNIT);
        }else if(hour > 0 && minute == 0){
            shortestTimeText.setText(hour + AppUnitStrings.getUnitSeparator() + UnitConstants.HOUR_UNIT );
        }else{
            shortestTimeText.setText(hour + AppUnitStrings.getUnitSeparator() +UnitConstants.HOUR_UNIT +AppUnitStrings.getUnitSeparator() + minute + AppUnitStrings.getUnitSeparator() + UnitConstants.MINUTE_UNIT);
        }

    }
    /**
     * Reparses a full date-time string with DateCompareUtils' date-time format and outputs month
     * and day in DateFormats' local pattern. Null input or a failed parse gives "", which the bind
     * methods take as a reason to skip.
     */
    public static String formatDate(String tmDate){
        if(tmDate == null) return "";
        SimpleDateFormat format1 = DateCompareUtils.getDateTimeFormat();
        Date date = DateCompareUtils.parse(format1,tmDate);
        if(date == null){
            return "";
        }
        SimpleDateFormat dateFormat = DateFormats.getMonthDayLocalFormat();
        String dateTime = DateCompareUtils.format(dateFormat,date);
        return dateTime;
    }

    private String getWeekdayName(String time) {
        String weekdayName = "";
        if(time == null) return weekdayName;
        // DateFormat.parse(String) reads only as much of the text as it needs, so a full date-time
        // string still yields its date part here.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(format.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK has exactly one value, so only one of these checks adds a name to the empty
        // string.
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            weekdayName = weekdayName + getString(R.string.time_week_sun);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            weekdayName =  weekdayName + getString(R.string.time_week_mon);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            weekdayName =  weekdayName + getString(R.string.time_week_tues);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            weekdayName =  weekdayName + getString(R.string.time_week_wed);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            weekdayName =   weekdayName + getString(R.string.time_week_thu);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            weekdayName =  weekdayName +  getString(R.string.time_week_fri);
        }
        if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            weekdayName = weekdayName +   getString(R.string.time_week_sat);
        }

        return weekdayName;
    }


    /**
     * Gives the time-of-day text for a date-time string, using DateCompareUtils' date-time format
     * to parse and its time format to output.
     */
    private String formatTime(String tmDate){
        if(tmDate == null) return "";
        SimpleDateFormat format1 = DateCompareUtils.getDateTimeFormat();
        Date date = DateCompareUtils.parse(format1,tmDate);
        SimpleDateFormat dateFormat = DateCompareUtils.getTimeFormat();
        String dateTime = dateFormat.format(date);
        return dateTime;
    }


    //日期
    private TextView weekDateText;
    //头部sleep time
    private TextView sleepHourText;
    private TextView sleepMinuteText;
    private TextView sleepHourUnitText;
    private TextView sleepMinuteUnitText;
    //longest sleep
    private TextView longestSleepDateText;
    private TextView longestSleepWeekText;
    private TextView longestSleepTimeText;
    //shortest sleep
    private TextView shortestDateText;
    private TextView shortestWeekText;
    private TextView shortestTimeText;
    //deep sleep
    private TextView deepSleepHourText;
    private TextView deepSleepMinuteText;
    private TextView avgDeepHourUnitText;
    private TextView avgDeepMinuteUnitText;
    //shallow sleep
    private TextView shallowSleepHourText;
    private TextView shallowSleepMinuteText;
    private TextView avgShallowHourUnitText;
    private TextView avgShallowMinuteUnitText;
    //sober
    private TextView soberSleepHourText;
    private TextView soberSleepMinuteText;
    private TextView avgSoberHourUnitText;
    private TextView avgSoberMinuteUnitText;
    //早睡
    private TextView earlyAsleepDateText;
    private TextView earlyAsleepWeekText;
    private TextView earlyAsleepTimeText;
    //晚睡
    private TextView lateAsleepDateText;
    private TextView lateAsleepWeekText;
    private TextView lateAsleepTimeText;
    //平均入睡
    private TextView avgFallAsleepHourText;
    private TextView avgFallAsleepMinuteText;
    //本周sleepTime
    private SleepWeekBarChart sleepWeekBarChart;
    private SleepWeekLineChart sleepWeekLineChart;
    /**
     * contentLayout and titleLayout are the two views captureBitmap stacks into the shared image.
     */
    private LinearLayout contentLayout;
    private RelativeLayout titleLayout;
    /**
     * Both icons are hidden for the moment captureBitmap draws the title bar, then shown again.
     */
    private ImageView shareImage;
    private ImageView goBackImage;
    /**
     * Set once by loadSectionInfo from the intent. Every bind method reads this object and none of
     * them changes it.
     */
    private SleepItemSectionInfo sectionInfo;
}
