/*
 * Shows a member's blood-sugar history as a chart plus a summary panel, filtered by one meal
 * period and by a day, week or month tab. initData picks the member, sizes the views and calls
 * selectPeriod, which loads the list for the current tab through the blood-sugar manager. Each
 * load callback stores its list and redraws only if its tab is still selected; refreshChart then
 * feeds the chart and shows the summary for one entry. The fields dateTag, periodIndex and
 * currentList are shared by the loaders, the tab and period handlers and the chart selection
 * callback.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access.BSHistoryListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.mamager.BSHistoryBean;
import gz.calrovia.weidong.ui.activity.bloodsugar.chart.BloodSugarHistoryChart;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.chart.listener.ChartDataListener;
import gz.calrovia.weidong.ui.chart.listener.ChartValueListener;
import gz.calrovia.weidong.ui.view.common.CommonDateSelectViewForHeartRate;
import gz.calrovia.weidong.utils.DialogHelper;

import java.util.ArrayList;
import java.util.Collections;

public class BloodSugarHistoryActivity extends BaseActivity implements
        View.OnClickListener, ChartValueListener, CommonDateSelectViewForHeartRate.DateTagListener {

    private CommonDateSelectViewForHeartRate dateSelectView;

    private BloodSugarHistoryChart historyChart;

    private TextView noDataText;

    private TextView mealPeriodView;

    private TextView labelView; // 统计图标签

    private TextView glucoseView;

    private TextView levelView;

    private TextView measureCountView;

    private TextView highCountView;

    private TextView normalCountView;

    private TextView lowCountView;

    private PopupWindow periodPopup;

    /**
     * The "type" extra is read back in initData: 0 shows the logged-in user's history, and any
     * other value shows the member manager's current member.
     */
    public static Intent newIntent(Context context, int type) {
        return new Intent(context, BloodSugarHistoryActivity.class).putExtra("type", type);
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.bs_blue);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title(R.string.bloodSugar_history);
        setHeader_Title_Color(Color.WHITE);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setTitleBarStateDrawable(R.color.bs_blue);
    }

    @Override
    protected void setPageId() {
    }

    /**
     * Copied from the "type" extra; decides only which member id is loaded.
     */
    private int dataType = 0;

    /**
     * 1 is day, 2 is week and 3 is month. Each load callback compares its own number against this,
     * so a result that arrives after the user has switched tabs is stored but not drawn.
     */
    private int dateTag = 1; // 时间分段选择条目记录

    /**
     * 当前时间段
     */
    private int periodIndex;

    /**
     * Last list loaded for each tab, for the period that was selected at that time; each callback
     * replaces it whole.
     */
    private ArrayList<BSHistoryBean> dayList = new ArrayList<BSHistoryBean>();

    private ArrayList<BSHistoryBean> weekList = new ArrayList<BSHistoryBean>();

    private ArrayList<BSHistoryBean> monthList = new ArrayList<BSHistoryBean>();

    /**
     * Points at the same list object as dayList, weekList or monthList, so the in-place reverse in
     * refreshChart also reorders that cached list.
     */
    private ArrayList<BSHistoryBean> currentList = new ArrayList<BSHistoryBean>(); // 当前数据

    long memberId;

    /**
     * Appended to the high, normal and low counts, and to their "--" placeholders.
     */
    String unitSuffix;

    private TextView measureTimesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_bloodsugar_history);
        initData();
    }

    private void initData() {
        dataType = IntentArgs.getInt("type", getIntent(), 0);
        if (dataType == 0)
            memberId = CalroviaApplication.getLoginUserId2();
        else
            memberId = LogicServices.getInstance().getMemberManager().getmCurrentMemberId();
        unitSuffix = getString(R.string.counttime);
        // The suffix gets a leading space only while isAppRunning reports false.
        if (!CalroviaApplication.isAppRunning()) {
            unitSuffix = " " + unitSuffix;
        }
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        mealPeriodView = (TextView) findViewById(R.id.tv_mealperoid);
        labelView = (TextView) findViewById(R.id.tv_label);
        glucoseView = (TextView) findViewById(R.id.tvGlucoseConcentration);
        levelView = (TextView) findViewById(R.id.tvLevel);
        measureCountView = (TextView) findViewById(R.id.tv_measure_times);
        highCountView = (TextView) findViewById(R.id.tvHighCount);
        normalCountView = (TextView) findViewById(R.id.tvNormalCount);
        lowCountView = (TextView) findViewById(R.id.tvLowCount);

        mealPeriodView.setOnClickListener(this);

        dateSelectView = (CommonDateSelectViewForHeartRate) findViewById(R.id.view_date_select);
        historyChart = (BloodSugarHistoryChart) findViewById(R.id.historyChart);

        // The chart takes 45% of the screen height; for example, a 1920 px screen gives 864 px.
        // The no-data text gets the same height below, so swapping the two views keeps the layout
        // in place.
        int height = DisplayUtils.getScreenHeight(this);
        int h = (int) (0.45 * height);
        ViewGroup.LayoutParams historyChartParams = historyChart.getLayoutParams();
        historyChartParams.height = h;
        historyChart.setLayoutParams(historyChartParams);

        // The day tab is marked as selected before the listener is set, matching the starting
        // dateTag of 1.
        dateSelectView.setSelection(dateTag);
        dateSelectView.setOnDateTagClickListener(this);
        historyChart.setOnChartValueSelectedListener(this);
        ViewGroup.LayoutParams layoutParams = noDataText.getLayoutParams();
        layoutParams.height = h;
        noDataText.setLayoutParams(layoutParams);

        // 设置当前时间段
        periodIndex = BloodSugarLevels.getCurrentPeriod();
        // selectPeriod on the next line assigns this again, and it also triggers the first load,
        // for the day tab.
        periodName = BloodSugarLevels.periodLabels[periodIndex];
        selectPeriod(periodIndex);
    }

    /**
     * Requests the daily list for the period code at periodIndex. The listener's results are moved
     * onto the UI thread before any field or view is touched.
     */
    private void loadDayData() {
        LogicServices.getInstance().getBloodSugarManager()
                .getDailyHistroyList(memberId, BloodSugarLevels.periodCodes[periodIndex], new BSHistoryListener() {
                    @Override
                    public void onHistoryLoaded(final ArrayList<BSHistoryBean> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dayList = list;
                                // The list is kept even when the day tab is not showing, but it is
                                // charted only while dateTag is still 1.
                                if (dateTag != 1) return;
                                currentList = dayList;
                                refreshChart();
                            }
                        });

                    }

                    // On failure nothing on screen changes, and the previous list stays in place.
                    @Override
                    public void onLoadFailed() {

                    }
                });
    }

    /**
     * Same flow as loadDayData, for weekly data and dateTag 2.
     */
    private void loadWeekData() {
        LogicServices.getInstance().getBloodSugarManager()
                .getWeeklyHistroyList(memberId, BloodSugarLevels.periodCodes[periodIndex], new BSHistoryListener() {
                    @Override
                    public void onHistoryLoaded(final ArrayList<BSHistoryBean> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                weekList = list;
                                if (dateTag != 2) return;
                                currentList = weekList;
                                refreshChart();
                            }
                        });

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
    }


    /**
     * Same flow as loadDayData, for monthly data and dateTag 3.
     */
    private void loadMonthData() {
        LogicServices.getInstance().getBloodSugarManager()
                .getMonthlyHistroyList(memberId, BloodSugarLevels.periodCodes[periodIndex], new BSHistoryListener() {
                    @Override
                    public void onHistoryLoaded(final ArrayList<BSHistoryBean> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                monthList = list;
                                if (dateTag != 3) return;
                                currentList = monthList;
                                refreshChart();
                            }
                        });

                    }

                    @Override
                    public void onLoadFailed() {

                    }
                });
    }

    /**
     * Callers already run on the UI thread, and runOnUiThread runs the task at once when called
     * from that thread.
     */
    private void refreshChart() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty list hides the chart and shows the no-data text, which
                // selectPeriod filled in with the period name, and it also resets the summary to
                // placeholders.
                if (currentList == null || currentList.isEmpty()) {
                    historyChart.setVisibility(View.GONE);
                    noDataText.setVisibility(View.VISIBLE);
                    showNoData();
                    return;
                }

                historyChart.setVisibility(View.VISIBLE);
                noDataText.setVisibility(View.GONE);
                historyChart.resetScroll();
                // These are the minimum and maximum of each entry's average, totalValue /
                // measureCount. A minValue of 0 means "not set yet": for totals 30 over 5 and 14
                // over 2, the averages are 6.0 and 7.0, so min is 6.0 and max is 7.0.
                double maxValue = 0;
                double minValue = 0;
                // The size is taken before the reverse. It is passed to the chart and used below
                // to read the final element of the reversed list.
                int lastIndex = currentList.size();

                for (int i = 0; i < currentList.size(); i++) {
                    BSHistoryBean data = currentList.get(i);
                    double totalV = data.getTotalValue();
                    double measureCount = data.getMeasureCount();
                    double averageValue = totalV / measureCount;
                    if (averageValue > maxValue)
                        maxValue = averageValue;
                    if (minValue == 0 || averageValue < minValue)
                        minValue = averageValue;
                }

                // Reverses the list in place. For a loaded list [A, B, C], the chart receives [C,
                // B, A].
                Collections.reverse(currentList);

                // The chart gets the reversed list, the min and max averages, and lastIndex. When
                // its data is loaded, the shared dialogs are reset.
                historyChart.setBeans(currentList, (float) minValue,
                        maxValue, 7, new ChartDataListener() {

                            @Override
                            public void onDataLoaded() {
                                DialogHelper.getInstance().resetDialogs();
                            }
                        }, lastIndex);
                // This reads the last element after the reverse, which is the first element as
                // loaded: with [C, B, A] and lastIndex 3, get(2) returns A.
                BSHistoryBean data = currentList.get(lastIndex - 1);
                showSummary(data);
            }
        });
    }

    /**
     * 显示记录详情
     *
     * @param summaryData
     */
    private void showSummary(BSHistoryBean summaryData) {
        // Fills the summary panel from one entry. The level label and its color both come from
        // BloodSugarLevels, using the entry's meal period and its average value.
        glucoseView.setText("" + summaryData.getAverageValue());
        levelView.setVisibility(View.VISIBLE);
        levelView.setText(BloodSugarLevels.getLevelLabel(summaryData.getMealPeroid(), summaryData.getAverageValue()));
        int color = BloodSugarLevels.getLevelColor(this, summaryData.getMealPeroid(), summaryData.getAverageValue());
        levelView.setTextColor(color);
        measureCountView.setText("" + summaryData.getMeasureCount());
        highCountView.setText(summaryData.getHighCount() + unitSuffix);
        normalCountView.setText(summaryData.getNormalCount() + unitSuffix);
        lowCountView.setText(summaryData.getLowCount() + unitSuffix);
    }

    /**
     * Puts placeholders into every summary field and hides the level view. The suffix stays, so
     * the count rows keep their layout.
     */
    private void showNoData() {
        glucoseView.setText("--");
        levelView.setText("--");
        levelView.setVisibility(View.GONE);
        measureCountView.setText("--");
        highCountView.setText("--" + unitSuffix);
        normalCountView.setText("--" + unitSuffix);
        lowCountView.setText("--" + unitSuffix);
    }

    @Override
    public void onDayTagClick(View view) {
        // dateTag is set before the load starts, so the callback's tab check sees the new tab.
        addEventReport("bloodglucose_statistics_day_click");
        dateTag = 1;
        loadDayData();
    }

    @Override
    public void onWeekTagClick(View view) {
        addEventReport("bloodglucose_statistics_week_click");
        dateTag = 2;
        loadWeekData();
    }

    @Override
    public void onMonthTagClick(View view) {
        addEventReport("bloodglucose_statistics_month_click");
        dateTag = 3;
        loadMonthData();
    }

    /**
     * The index is taken into currentList after its reverse, which is the same list object handed
     * to the chart in setBeans.
     */
    @Override
    public void onItemSelected(int index) {
        BSHistoryBean data = currentList.get(index);
        showSummary(data);

    }

    @Override
    public void onDragged() {
    }

    @Override
    public void onDragToStart() {
        switch (dateTag) {
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected() {
    }

    /**
     * Only the meal-period text opens the popup.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_mealperoid) {
            showPeriodPopup();
        }
    }

    /**
     * Maps the seven popup rows to period indexes 0 to 6. Each row logs its own event and then
     * reloads data through selectPeriod.
     */
    View.OnClickListener periodClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_peroid0:
                    addEventReport("bloodglucose_statistics_fasting_click");
                    selectPeriod(0);
                    break;
                case R.id.tv_peroid1:
                    addEventReport("bloodglucose_statistics_beforemeal_click");
                    selectPeriod(1);
                    break;
                case R.id.tv_peroid2:
                    addEventReport("bloodglucose_statistics_aftermeal_click");
                    selectPeriod(2);
                    break;
                case R.id.tv_peroid3:
                    addEventReport("bloodglucose_statistics_beforeexercise_click");
                    selectPeriod(3);
                    break;
                case R.id.tv_peroid4:
                    addEventReport("bloodglucose_statistics_afterexercise_click");
                    selectPeriod(4);
                    break;
                case R.id.tv_peroid5:
                    addEventReport("bloodglucose_statistics_beforesleep_click");
                    selectPeriod(5);
                    break;
                case R.id.tv_peroid6:
                    addEventReport("bloodglucose_statistics_wee_click");
                    selectPeriod(6);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Builds the popup only on the first call and reuses it afterwards. Its height is therefore
     * measured once, from where mealPeriodView sat on that first open.
     */
    private void showPeriodPopup() {
        if (periodPopup == null) {
            View layout = getLayoutInflater().inflate(R.layout.layout_bloodsugar_popuwindow, null);
            TextView period_0 = (TextView) layout.findViewById(R.id.tv_peroid0);
            period_0.setText(BloodSugarLevels.periodLabels[0]);
            period_0.setOnClickListener(periodClickListener);

            TextView period_1 = (TextView) layout.findViewById(R.id.tv_peroid1);
            period_1.setText(BloodSugarLevels.periodLabels[1]);
            period_1.setOnClickListener(periodClickListener);

            TextView period_2 = (TextView) layout.findViewById(R.id.tv_peroid2);
            period_2.setText(BloodSugarLevels.periodLabels[2]);
            period_2.setOnClickListener(periodClickListener);

            TextView period_3 = (TextView) layout.findViewById(R.id.tv_peroid3);
            period_3.setText(BloodSugarLevels.periodLabels[3]);
            period_3.setOnClickListener(periodClickListener);

            TextView period_4 = (TextView) layout.findViewById(R.id.tv_peroid4);
            period_4.setText(BloodSugarLevels.periodLabels[4]);
            period_4.setOnClickListener(periodClickListener);

            TextView period_5 = (TextView) layout.findViewById(R.id.tv_peroid5);
            period_5.setText(BloodSugarLevels.periodLabels[5]);
            period_5.setOnClickListener(periodClickListener);

            TextView period_6 = (TextView) layout.findViewById(R.id.tv_peroid6);
            period_6.setText(BloodSugarLevels.periodLabels[6]);
            period_6.setOnClickListener(periodClickListener);

            // Taps on the popup's own background, outside any row, close it.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    periodPopup.dismiss();
                }
            });

            // 底部距离
            int[] location = new int[2];
            mealPeriodView.getLocationOnScreen(location);
            // The popup height is the gap from the bottom of mealPeriodView to the bottom of the
            // screen: 1920 - 400 - 100 = 1420 for a view at y 400 that is 100 px tall.
            int bottom = DisplayUtils.getScreenHeight(this) - location[1] - mealPeriodView.getHeight();

            periodPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, bottom);
            periodPopup.setAnimationStyle(R.style.popupwindow_anim);
            // Closing the popup by any route puts the down arrow back on the meal-period text.
            periodPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    Drawable drawableRight2 = getResources().getDrawable(R.mipmap.icon_down);
                    mealPeriodView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight2,
                            null);
                    mealPeriodView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
                }
            });
            // Focusable, outside-touchable and a non-null background together let a touch outside
            // the popup close it.
            periodPopup.setFocusable(true);
            periodPopup.setOutsideTouchable(true);
            periodPopup.setBackgroundDrawable(new BitmapDrawable());
            periodPopup.update();
        }

        // Shown just under the meal-period text, 20 px lower. The arrow switches to up until the
        // dismiss listener restores it.
        periodPopup.showAsDropDown(mealPeriodView, 0, 20);
        Drawable drawableRight1 = getResources().getDrawable(R.mipmap.icon_up);
        mealPeriodView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight1, null);
        mealPeriodView.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
    }

    /**
     * 当前选中时间段
     */
    private String periodName = "";

    /**
     * Updates the period labels and the no-data message, then reloads only the current tab. Other
     * tabs fetch the new period when they are next clicked, because each tab click starts its own
     * load.
     */
    private void selectPeriod(int periodIndex) {
        this.periodIndex = periodIndex;
        periodName = BloodSugarLevels.periodLabels[this.periodIndex];
        mealPeriodView.setText(periodName);
        labelView.setText(periodName);
        noDataText.setText(String.format(getStringById(R.string.blood_sugar_history_nodata), periodName));
        // The popup is null until it is first opened, for example during the call from initData.
        if (periodPopup != null) periodPopup.dismiss();

        // 重新加载当前的数据
        switch (dateTag) {
            case 1:
                loadDayData();
                break;
            case 2:
                loadWeekData();
                break;
            case 3:
                loadMonthData();
                break;
            default:

                break;
        }
    }
}
