/*
 * A LinearLayout panel that shows a session's total calories and a calorie chart with one point
 * per minute label. updateCalories writes the total from the SportItem. It then either shows a
 * no-data view or gets y limits and an end time from the run-calories manager and passes them to
 * drawCalorieChart. drawCalorieChart builds a time label for each data point, hands values and
 * labels to the chart, and writes a summary naming the peak label and value. Every constructor
 * runs the same inflation.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.chart.sport.SportCalorieChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportCalorieLayout extends LinearLayout {
    private LinearLayout contentLayout;
    private TextView calorieText;
    private TextView calorieDetailText;
    private SportCalorieChart calorieChart;
    private TextView startTimeText;
    private TextView endTimeText;
    private View noDataView;

    public SportCalorieLayout(Context context) {
        super(context);
        initViews();
    }

    public SportCalorieLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SportCalorieLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the children to this view, which is why the
        // findViewById calls below resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sport_calorie, this);
        contentLayout = (LinearLayout) findViewById(R.id.ll_calorie);
        calorieText = (TextView) findViewById(R.id.textivew_calorie);
        calorieDetailText = (TextView) findViewById(R.id.textivew_calorie_details);
        startTimeText = (TextView) findViewById(R.id.tvCalorieStartTime);
        endTimeText = (TextView) findViewById(R.id.tvCalorieEndTime);
        calorieChart = (SportCalorieChart) findViewById(R.id.view_calorie_chart);
        noDataView = findViewById(R.id.rlNoSportCalorie);
    }

    public void setChartOnTouchListener(OnTouchListener onTouchListener) {
        calorieChart.setOnTouchListener(onTouchListener);
    }

    public void updateCalories(RunCalories calories, SportItem sportItem) {
        // A missing item, a null total or a total of exactly 0 shows "--"; any other total goes
        // through the one-decimal formatter.
        if (sportItem == null || sportItem.getCalories() == null || sportItem.getCalories().floatValue() == 0) {
            calorieText.setText("--");
        } else {
            calorieText.setText(StringUtil.formatDecimalOnePlace(sportItem.getCalories().floatValue()));
        }

        // The chart needs both a calorie record and a nonzero total; otherwise the content is
        // hidden, the no-data view shown, and the text forced to "--" even when the total is valid
        // but the record is null.
        if (calories == null || sportItem == null || sportItem.getCalories() == null || sportItem.getCalories().floatValue() == 0) {
            contentLayout.setVisibility(GONE);
            noDataView.setVisibility(VISIBLE);
            calorieText.setText("--");
            return;
        }
        contentLayout.setVisibility(VISIBLE);
        noDataView.setVisibility(GONE);
        // limits[0] is passed as the chart's minimum y and limits[1] as its maximum.
        float[] limits = LogicServices.getInstance().getRunCaloriesManager().getMaxCalories(calories);
        drawCalorieChart(calories.getStartTime(), LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesEndTime(calories), calories.getCaloriesList(), limits[0], limits[1]);
    }

    /**
     * Parses both times, zeroes their seconds, and measures whole minutes between them. For
     * example, 10:00:40 to 10:30:10 becomes 10:00 to 10:30, so size is 30.
     */
    private void drawCalorieChart(String startTime, String endTime, float[] data, float minY, float maxY) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), startTime));
        calendar.set(Calendar.SECOND, 0);
        int startH = calendar.get(Calendar.HOUR_OF_DAY);
        int startM = calendar.get(Calendar.MINUTE);
        long startMillis = calendar.getTime().getTime();
        calendar.setTime(DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), endTime));
        calendar.set(Calendar.SECOND, 0);
        calendar.get(Calendar.HOUR_OF_DAY);
        calendar.get(Calendar.MINUTE);
        long endMillis = calendar.getTime().getTime();
        int size = (int) ((endMillis - startMillis) / 60000);
        int startTimes = startH * 60 + startM;

        // A null series becomes size + 1 zero points, one for each minute with both ends included,
        // e.g. 31 points for 10:00 to 10:30.
        if (data == null) {
            data = new float[size + 1];
        }
        // Every zero, including every point of a generated array, becomes 0.1 before drawing and
        // before the peak search, so an all-zero series reports a peak of 0.1 at the first label.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                data[i] = 0.1f;
            }
        }
        List<String> axes = new ArrayList<>();
        for (int i = 0; i < data.length; i++) {
            // The end labels come from the formatted start and end strings and are also shown in
            // their own text views; a one-point series only sets the start label and leaves
            // endTimeText unchanged.
            if (i == 0) {
                startTimeText.setText(DateUtils2.formatDateString(DateUtils2.getTimeFormat(), startTime));
                axes.add(startTimeText.getText().toString());
            } else if (i == data.length - 1) {
                endTimeText.setText(DateUtils2.formatDateString(DateUtils2.getTimeFormat(), endTime));
                axes.add(endTimeText.getText().toString());
            } else {
                // Middle labels add i minutes to the start minute, wrapping at midnight. A
                // start of 23:50 with i = 15 gives "00:05".
                axes.add(String.format("%02d:%02d", ((startTimes + i) / 60) % 24, (startTimes + i) % 60));
            }
        }

        calorieChart.setCalorieValues(minY, maxY, data, axes);

        // Strict > keeps the earliest index among equal maxima.
        int maxIndex = 0;
        float maxValue = Float.MIN_VALUE;
        for (int i = 0; i < data.length; i++) {
            if (data[i] > maxValue) {
                maxValue = data[i];
                maxIndex = i;
            }
        }
        // The peak's label and raw float value are wrapped in colored font tags around the
        // localized text, with locale-dependent spacing from LocaleHelper; a peak of 0.1 prints as
        // "0.1".
        Spanned spanned = Html.fromHtml("<font color='#E7EAF1'>" + axes.get(maxIndex) + LocaleHelper.getSpaceBefore() + "</font>"
                + getContext().getString(R.string.sport_calorie_gettop)
                + "<font color='#E7EAF1'>" + LocaleHelper.getSpaceBefore() + maxValue + LocaleHelper.getSpaceBefore() + "</font>"
                + getContext().getString(R.string.sport_calorie_gettop_unit));
        calorieDetailText.setText(spanned);
    }
}
