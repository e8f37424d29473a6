/*
 * Builds the chart page of a sport detail screen by inflating a layout and stacking a heart-rate
 * panel and a calorie panel in a wrapper. It then forwards data into those panels. Call
 * setSportItem before updateHeartRate or updateCalorie, because both pass the stored item to the
 * panels, and it is null until set. updateHeartRate also copies the heart analysis into the
 * activity's stat slots 5 and 6 and marks the page as analysis-ready. Touch listeners on both
 * charts stop the view pager from stealing drags, and the heart chart also blocks the scroll view.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page;

import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.ui.activity.sportitem.SportItemDetailActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportCalorieLayout;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportHeartLayout;

import java.util.List;

public class SportChartPage {
    private View rootView;
    private SportHeartLayout heartLayout;
    private SportCalorieLayout calorieLayout;
    private LinearLayout chartWrapper;
    private SportItemDetailActivity activity;
    /**
     * Set to true by the first updateHeartRate call and never reset, so isAnalysisReady reports
     * whether any heart analysis has arrived.
     */
    private boolean analysisReady = false;
    private SportItem sportItem;
    private ScrollView scrollView;
    private ViewPager viewPager;

    private int sportType;

    public SportChartPage(SportItemDetailActivity activity, ViewPager viewPager) {
        this.activity = activity;
        // Inflated with no parent, so the root's layout params are not applied here; the host
        // attaches the view it gets from getRootView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_sport_detail_chart, null);

        this.viewPager = viewPager;
        initViews();
    }


    private void initViews() {
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        heartLayout = new SportHeartLayout(activity);
        calorieLayout = new SportCalorieLayout(activity);
        // Blocks both the scroll view and the pager from intercepting, so a drag on the heart
        // chart stays with the chart; returning false still lets the chart handle the event
        // itself.
        heartLayout.setChartOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
           scrollView.requestDisallowInterceptTouchEvent(true);
                viewPager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Only the pager is blocked here, so the vertical scroll view can still take over a drag
        // that starts on the calorie chart.
        calorieLayout.setChartOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                viewPager.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        chartWrapper = (LinearLayout) rootView.findViewById(R.id.llChartWarpper);
        chartWrapper.addView(heartLayout);
        chartWrapper.addView(calorieLayout);
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public LinearLayout getChartWrapper() {
        return chartWrapper;
    }

    public void setSportItem(SportItem sportItem) {
        this.sportItem = sportItem;
    }

    public void updateHeartRate(boolean hasAnalysis, SportHeartRateAnalysis analysis) {
        analysisReady = true;
        // The panel works out its analysis from these arguments and the stored item, and every
        // stat value below is read back from it, so this call must come first.
        heartLayout.showAnalysis(hasAnalysis, analysis, sportItem);
        // Slot 5 gets the notes icon and the activity's note listener only when the panel reports
        // no interval data; otherwise the icon is cleared with 0 and the listener removed, so a
        // previous state does not linger.
        if (heartLayout.isNoIntervalData()) {
            activity.setStatIcon(5, R.mipmap.ic_sport_notes_s);
            activity.setStatClickListener(5, activity.noteClickListener);
        } else {
            activity.setStatIcon(5, 0);
            activity.setStatClickListener(5, (View.OnClickListener) null);
        }
        activity.setStatTitle(5, heartLayout.getAnalysisName());
        activity.setStatTitle(6, heartLayout.getAnalysisName() + activity.getString(R.string.percent));
        activity.setStatValue(5, String.valueOf(heartLayout.getAnalysisHeartSize()));
        // The int cast truncates the percentage, so 42.9 shows as "42%".
        activity.setStatValue(6, (int) heartLayout.getAnalysisHeartPercent() + "%");

        // Runs once after all four slot updates so the activity refreshes a single time.
        activity.notifyStatChanged();
    }

    public void updateCalorie(RunCalories calories) {
        calorieLayout.updateCalories(calories, sportItem);
        // With no calorie record the panel shows its no-data view, and 0 (SHOW_DIVIDER_NONE)
        // removes the wrapper's dividers.
        if (calories == null) {
            chartWrapper.setShowDividers(0);
        }
    }

    public void setHeartType(int heartType) {

        // The heart type goes straight to the panel's no-data state; nothing is stored on this
        // page.
        heartLayout.showNoDataState(heartType);
    }

    public boolean isAnalysisReady() {
        return analysisReady;
    }

    public View getRootView() {
        return rootView;
    }

    public void onRunDataChanged(@Nullable RunState runState, @Nullable List<GPSDetail> gpsList) {

    }
}
