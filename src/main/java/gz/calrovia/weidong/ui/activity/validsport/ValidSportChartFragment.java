/*
 * Shows one page of the sport-time statistics as a bar chart of weekly sums against goals, with
 * summary numbers above it. The page index comes in through the arguments, and initViews2 uses it
 * to take a ValidSportStatistics from the hosting ValidSportStatisticsActivity. It then fills the
 * titles and totals and hands the per-week data to the chart. initViews2 relies on bindViews
 * having already filled the view fields. Tapping a bar reaches chartValueListener, which records
 * selectedIndex and calls showPopup and updateDayLabels. Both of those read weekStatistics, so
 * they only work after initViews2 has found a page.
 */
package gz.calrovia.weidong.ui.activity.validsport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.validsport.bean.ValidSportStatistics;
import gz.calrovia.weidong.ui.fragment.base.BaseFragment;
import gz.calrovia.weidong.utils.BitmapUtil;
import gz.calrovia.weidong.utils.DisplayUtils;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class ValidSportChartFragment extends BaseFragment {
    ChartLinearLayout chartLayout;
    private View rootView;
    private TextView weekTitle, weekLeftTitle, weekRightTitle, subTitle, avgTimeText, targetWeekText, weekSumText;
    private TextView day1Label, day2Label, day3Label, day4Label, day5Label, day6Label;
    private TextView[] dayLabels;
    private ValidSportStaticsChart chart;
    private LinearLayout chartContainer;
    ValidSportStatistics weekStatistics;
    /**
     * Today's date as an int from TimeUtils.parseDateToInt. It is compared with each week's
     * getStartTime() to tell future weeks from past ones.
     */
    int todayIndex;
    /**
     * index is the page position read from the arguments. selectedIndex is the tapped week, or -1
     * when no bar is selected; the listener and the popup's dismiss handler both reset it to -1.
     */
    private int index, selectedIndex = -1;
    /**
     * These popup views are inflated on the first showPopup call and reused while the popup stays
     * open.
     */
    View popupView, upView, arrowView, notNullView, nullView;
    TextView[] popupTextViews;
    PopupWindow popupWindow;

    /**
     * The page index is stored under the key "Index", which createContentView reads back to pick
     * this page from the activity's list.
     */
    public static ValidSportChartFragment newInstance(int index) {
        ValidSportChartFragment fragment = new ValidSportChartFragment();
        //Bundle存储参数
        Bundle bundle = new Bundle();
        bundle.putInt("Index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.page_validsport_statiscs, container, false);
        // With no arguments, index keeps its default of 0, so the first page is shown.
        if (getArguments() != null) {
            index = getArguments().getInt("Index");
        }
        return rootView;
    }

    @Override
    public void bindViews(View view) {
        chartLayout = (ChartLinearLayout) rootView.findViewById(R.id.chartLL);
        weekTitle = (TextView) rootView.findViewById(R.id.tv_week);
        weekLeftTitle = (TextView) rootView.findViewById(R.id.tv_week_left);
        weekRightTitle = (TextView) rootView.findViewById(R.id.tv_week_right);
        weekSumText = (TextView) view.findViewById(R.id.tvWeekSum);
        subTitle = (TextView) rootView.findViewById(R.id.tv_subTitle);
        avgTimeText = (TextView) rootView.findViewById(R.id.tv_avg_time);
        targetWeekText = (TextView) view.findViewById(R.id.tvTargetWeek);
        chartContainer = (LinearLayout) rootView.findViewById(R.id.ll_chart);
        day1Label = (TextView) rootView.findViewById(R.id.tv_day1);
        day2Label = (TextView) rootView.findViewById(R.id.tv_day2);
        day3Label = (TextView) rootView.findViewById(R.id.tv_day3);
        day4Label = (TextView) rootView.findViewById(R.id.tv_day4);
        day5Label = (TextView) rootView.findViewById(R.id.tv_day5);
        day6Label = (TextView) rootView.findViewById(R.id.tv_day6);
        dayLabels = new TextView[]{day1Label, day2Label, day3Label, day4Label, day5Label, day6Label};
        chart = ((ValidSportStaticsChart) rootView.findViewById(R.id.chart));
        chartLayout.setCheckView(chart);
    }

    /**
     * Resets all six day labels to gray at 14sp. It then colours and enlarges, at 16sp, every
     * label whose text equals one of the selected week's range strings. It reads the week at
     * selectedIndex, so that field must already hold a valid entry index. The log call reads the
     * first two range strings.
     */
    private void updateDayLabels() {
        ValidSportWeek week = weekStatistics.getEntries().get(selectedIndex);
        String[] labels = week.getRangeStrings();
        BloodSugarLogger.logMessage(labels[0]+"   "+labels[1]);
        for (TextView tv : dayLabels) {
            tv.setTextColor(getColor2(R.color.text_gray_color));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            for (String label : labels) {
                if (label.equals(tv.getText().toString())) {
                    tv.setTextColor(getColor2(R.color.validsport_bg));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }
        }
    }

    @Override
    public void initViews2() {
        // The fragment must be hosted by ValidSportStatisticsActivity. If the page list is null or
        // shorter than index + 1, nothing below is filled and the chart gets no data.
        List<ValidSportStatistics> pages = ((ValidSportStatisticsActivity) getActivity()).getPages();
        if (null != pages && pages.size() > index) {
            weekStatistics = pages.get(index);
            todayIndex = TimeUtils.parseDateToInt(DateUtils2.formatDate(new Date()));

            List<String> monthLabels = weekStatistics.getMonthLabels();
            int count = monthLabels.size();
            // Only the first count labels are made visible and given text. Labels past count keep
            // whatever visibility the layout gives them.
            for (int i = 0; i < count; i++) {
                dayLabels[i].setVisibility(View.VISIBLE);
                dayLabels[i].setText(monthLabels.get(i));
            }
            subTitle.setText(weekStatistics.getRangeLabel());
            weekTitle.setText(weekStatistics.getRangeLabel());
            int screenWidth = DisplayUtils.getScreenWidth((Context) activity);
            int[] textColors = {ContextCompat.getColor(activity, R.color.valid_text_start), ContextCompat.getColor(activity, R.color.valid_text_mid), ContextCompat.getColor(activity, R.color.valid_text_end)};
            // One horizontal gradient across the full screen width, through three colours and
            // clamped at the ends. The same shader is shared by the centre, left and right titles.
            LinearGradient linearGradient = new LinearGradient(0, 0, screenWidth, 0, textColors, null, Shader.TileMode.CLAMP);
            weekTitle.getPaint().setShader(linearGradient);
            // A neighbouring page's label is shown only when that neighbour exists, so the first
            // page has no left title and the last page has no right title.
            if (index > 0) {
                String leftRangeLabel = pages.get(index - 1).getRangeLabel();
                // The left neighbour keeps only its last six characters and the right neighbour
                // its first seven. For a ten-character label "ABCDEFGHIJ", the left side shows
                // "EFGHIJ" and the right side shows "ABCDEFG".
                if (leftRangeLabel.length() > 6) {
                    weekLeftTitle.setText(leftRangeLabel.substring(leftRangeLabel.length() - 6));
                } else {
                    weekLeftTitle.setText(leftRangeLabel);
                }
                weekLeftTitle.getPaint().setShader(linearGradient);
            }
            if (index < pages.size() - 1) {
                String rightRangeLabel = pages.get(index + 1).getRangeLabel();
                if (rightRangeLabel.length() > 7) {
                    weekRightTitle.setText(rightRangeLabel.substring(0, 7));
                } else {
                    weekRightTitle.setText(rightRangeLabel);
                }
                weekRightTitle.getPaint().setShader(linearGradient);
            }
            avgTimeText.setText(String.valueOf(weekStatistics.getAvgTime()));
            // Shown next to the succeeded-week count. For example, 3 succeeded weeks out of 5
            // entries reads "3" and "/5".
            weekSumText.setText(String.format("/%d", weekStatistics.getEntries().size()));
            targetWeekText.setText(String.valueOf(weekStatistics.getSucceededWeeks()));
            // Zero values are detected by comparing the rendered text with "0", and are drawn in
            // the weaker gray.
            if (avgTimeText.getText().toString().equals("0")) {
                avgTimeText.setTextColor(getColor2(R.color.text_nomal_gray_color));
            }
            if (targetWeekText.getText().toString().equals("0")) {
                targetWeekText.setTextColor(getColor2(R.color.text_nomal_gray_color));
            }
            // The no-data hint is only ever made visible here, never hidden again.
            if (weekStatistics.getTotalTime() <= 0) {
                rootView.findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
            }
            updateChart();
        }
    }

    /**
     * Builds one sum and one goal per week, in entry order, for the chart. The indicator flags are
     * passed as all false, the array default. Attaching chartValueListener here is what makes bar
     * taps open the popup.
     */
    public void updateChart() {
        List<ValidSportWeek> weeks = weekStatistics.getEntries();
        int[] valuesSum = new int[weeks.size()];
        int[] goals = new int[weeks.size()];
        boolean[] drawIndicators = new boolean[weeks.size()];
        float maxValue = -1f;
        for (int i = 0; i < valuesSum.length; i++) {
            valuesSum[i] = weeks.get(i).getSum();
            if (valuesSum[i] > maxValue || maxValue == -1f) {
                maxValue = valuesSum[i];
            }
            goals[i] = weeks.get(i).getGoal();
        }
        chart.setChartData(valuesSum, goals, drawIndicators);
        chart.setOnChartValueSelectedListener(chartValueListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }


    /**
     * i indexes weekStatistics.getEntries() and x is the horizontal pixel position of the tapped
     * bar. If the popup is already showing, only the arrow position and texts are refreshed and a
     * popup-click event is reported. Otherwise the popup is built, sized, given blurred
     * backgrounds and shown.
     */
    private void showPopup(int i, float x) {

        if (popupWindow != null && popupWindow.isShowing()) {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("aerobicduration_statistic_chartofmonth_popup_click");
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(arrowView.getLayoutParams());
            // Centres the arrow on x. For x = 300 and an arrow 40 px wide, the left margin is 280.
            // The measured width comes from the measure call made when the popup was first built.
            layoutParams.setMargins((int) x - arrowView.getMeasuredWidth() / 2, 0, 0, 0);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(layoutParams);
            arrowView.setLayoutParams(arrowParams);
            ValidSportWeek week = weekStatistics.getEntries().get(i);
            popupTextViews[0].setText(week.getStartDateText());
            // A week starting after today shows the empty view instead of figures. Otherwise it
            // shows "sum/goal", for example "90/150".
            if (week.getStartTime() > todayIndex) {
                notNullView.setVisibility(View.GONE);
                nullView.setVisibility(View.VISIBLE);
            } else {
                notNullView.setVisibility(View.VISIBLE);
                nullView.setVisibility(View.GONE);
                String daySumText = week.getSum() + "/" + week.getGoal();
                popupTextViews[1].setText(daySumText);
            }
            return;
        }
        popupView = getActivity().getLayoutInflater().inflate(R.layout.layout_validsport_weekly_popuwin, null);
        upView = popupView.findViewById(R.id.view_up);
        View midView = popupView.findViewById(R.id.view_mid);
        View bottomView = popupView.findViewById(R.id.view_bottom);
        arrowView = popupView.findViewById(R.id.iv_arrow);
        notNullView = popupView.findViewById(R.id.ll_notnull);
        nullView = popupView.findViewById(R.id.tv_null);
        popupTextViews = new TextView[]{(TextView) popupView.findViewById(R.id.tv_date), (TextView) popupView.findViewById(R.id.tv_time)};
        // Touches on the middle band, which lies over the chart, are passed to the chart so
        // another bar can be picked while the popup is open. Returning true keeps them from
        // reaching the popup's click listener.
        midView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chart.onTouchEvent(event);
                return true;
            }
        });
        popupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.popupwindow_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dismissing clears the chart highlight and indicator, sets selectedIndex to -1 and
        // restores every day label to gray at 14sp. This is the same reset the listener performs
        // when a bar is tapped twice.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                chart.highlightValues(null);
                chart.setDrawIndicatorIndex(null);
                selectedIndex = -1;
                for (TextView tv : dayLabels) {
                    tv.setTextColor(getColor2(R.color.text_gray_color));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            }
        });
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Measures the arrow with an AT_MOST spec at the largest size a MeasureSpec can carry, so
        // that its measured width and height are known before the margins and band heights below
        // use them.
        int spec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
        arrowView.measure(spec, spec);
        Rect outRect1 = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
        int[] point = new int[2];
        chartContainer.getLocationOnScreen(point);
        LinearLayout.LayoutParams upParams = (LinearLayout.LayoutParams) upView.getLayoutParams();
        // The top band ends half an arrow above the chart container. For a container at screen y
        // 600, a visible frame top of 60 and an arrow 20 px high, the height is 600 - 60 - 10 =
        // 530.
        upParams.height = point[1] - outRect1.top - arrowView.getMeasuredHeight() / 2;
        upView.setLayoutParams(upParams);
        LinearLayout.LayoutParams midParams = (LinearLayout.LayoutParams) midView.getLayoutParams();
        // The middle band covers the chart plus half the arrow height, which completes the arrow
        // overlap started above.
        midParams.height = chartContainer.getHeight() + arrowView.getMeasuredHeight() / 2;
        midView.setLayoutParams(midParams);
        // screenHeight is taken from the screenshot before blurring. The band heights are in
        // screen pixels, so each slice below is scaled by bitmapHeight / screenHeight.
        Bitmap bitmap = DisplayUtils.captureScreen(getActivity());
        int screenHeight = bitmap.getHeight();
        bitmap = BitmapUtil.downsampleAndBlur(bitmap, 5, 4);
        // Multiplying before dividing keeps integer precision. With a blurred bitmap 384 px high,
        // a screenshot 1920 px high and a top band of 530 px, the top slice is 384 * 530 / 1920 =
        // 106 rows.
        upView.setBackground(new BitmapDrawable(getResources(), Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() * upParams.height / screenHeight, null, false)));
        // The bottom slice starts where the middle band ends and runs to the bottom of the bitmap,
        // scaled the same way.
        bottomView.setBackground(new BitmapDrawable(getResources(), Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() * (upParams.height + midParams.height) / screenHeight, bitmap.getWidth(), bitmap.getHeight() * (screenHeight - upParams.height - midParams.height) / screenHeight, null, false)));

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(arrowView.getLayoutParams());
        layoutParams.setMargins((int) x - arrowView.getMeasuredWidth() / 2, 0, 0, 0);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(layoutParams);
        arrowView.setLayoutParams(arrowParams);
        ValidSportWeek week = weekStatistics.getEntries().get(i);
        popupTextViews[0].setText(week.getStartDateText());
        if (week.getStartTime() > todayIndex) {
            notNullView.setVisibility(View.GONE);
            nullView.setVisibility(View.VISIBLE);
        } else {
            notNullView.setVisibility(View.VISIBLE);
            nullView.setVisibility(View.GONE);
            String daySumText = week.getSum() + "/" + week.getGoal();
            popupTextViews[1].setText(daySumText);
        }
        // The popup is shown centred over the activity's content view only after its bands and
        // texts are set. The first-open event is reported afterwards.
        popupWindow.showAtLocation((View) getActivity().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

        LogicServices.getInstance().getEventReportManager().addCommonEventReport("aerobicduration_statistic_chartofmonth_click");
    }

    /**
     * A tap counts only when the entry's data is an Integer of 0 or more. A tap on the bar that is
     * already selected closes the popup and clears the selection. Any other bar becomes selected:
     * selectedIndex is set before showPopup and updateDayLabels because both read it.
     */
    OnChartValueSelectedListener chartValueListener = new OnChartValueSelectedListener() {

        @Override
        public void onValueSelected(Entry e, Highlight h) {
            Object tag = e.getData();
            if (null != tag && tag instanceof Integer) {
                int i = (Integer) tag;
                if (i < 0) {
                    return;
                }
                // The horizontal position handed to showPopup comes from h.c().
                float x = h.c();
                if (i == selectedIndex) {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                    chart.highlightValues(null);
                    chart.setDrawIndicatorIndex(null);
                    selectedIndex = -1;
                    return;
                }
                chart.setDrawIndicatorIndex((BarEntry) e);
                selectedIndex = i;
                showPopup(selectedIndex, x);
                updateDayLabels();
            }
        }

        @Override
        public void onNothingSelected() {
        }
    };
}
