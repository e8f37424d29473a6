/*
 * Shows one swim record, passed in the intent as a serializable SportItem, with its step count,
 * distance in metres or feet, exercise time, calories and start date. onCreate builds the header,
 * reads the record, binds the views and then calls refreshViews. refreshViews fills in the values
 * and asks the run-calories manager for calorie data. That data comes back through onResult and is
 * drawn by drawCalorieChart. The per-step distance dialog asks the sport item manager to store a
 * new total distance; onDistanceSaved then saves it locally and sets distanceChanged, so leaving
 * through the header or back key returns the new distance as the activity result.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.callback.RunCaloriesCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.sportitem.manager.RunRecordDistanceCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.chart.sport.SportCalorieChart;
import gz.calrovia.weidong.ui.view.wheel.DateWheelAdapter;
import gz.calrovia.weidong.ui.view.wheel.RecycleWheelView;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SwimDetailActivity extends BaseActivity implements View.OnClickListener, RunCaloriesCallback, RunRecordDistanceCallback {

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData must set sportItem and initViews must bind the views before
        // refreshViews reads either of them.
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_swim_detail);
        initHeader();
        initData();
        initViews();
        refreshViews();
    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.sport_title_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightImage(R.mipmap.ic_share_white);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
        setHeader_Title(R.string.run_title);
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
    }


    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    private List<String> wheelValues = new ArrayList<>();
    private SportItem sportItem;

    /**
     * Fills the wheel options "20", "25" … "100", which is 17 entries, so a wheel position p
     * stands for 20 + 5·p metres.
     */
    private void initData() {
        mContext = this;
        // Lap distance options: 20 to 100 in steps of 5
        for (int i = 20; i <= 100; i += 5) {
            wheelValues.add("" + i);
        }
        // Formatting in GMT makes a millisecond duration read as a clock time with no local
        // offset, so 3725 seconds shows as 01:02:05.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // The launching intent must carry extras with a "SportItem" entry; otherwise getExtras()
        // or the cast fails before any view is filled.
        sportItem = (SportItem) getIntent().getExtras().getSerializable("SportItem");
    }

    private TextView stepText, dateText, distanceText, timeText, calorieText, setSingleDistanceText, dataDescText;

    private View contentView;

    //卡路里图表
    private TextView calorieValueText, calorieDetailsText, calorieStartTimeText, calorieEndTimeText;

    private LinearLayout calorieTotalLayout;
    private SportCalorieChart calorieChart;

    private TextView distanceUnitText;

    private void initViews() {
        distanceUnitText = (TextView) findViewById(R.id.tvDistanceUnit);
        calorieStartTimeText = (TextView) findViewById(R.id.tvCalorieStartTime);
        calorieEndTimeText = (TextView) findViewById(R.id.tvCalorieEndTime);
        calorieTotalLayout = (LinearLayout) findViewById(R.id.llCalorieTotal);
        calorieValueText = (TextView) findViewById(R.id.textivew_calorie);
        calorieDetailsText = (TextView) findViewById(R.id.textivew_calorie_details);
        calorieChart = (SportCalorieChart) findViewById(R.id.view_calorie_chart);

        stepText = (TextView) findViewById(R.id.tvStep);
        dateText = (TextView) findViewById(R.id.tvDetailDate);
        distanceText = (TextView) findViewById(R.id.tvDistance);
        timeText = (TextView) findViewById(R.id.tvTime);
        calorieText = (TextView) findViewById(R.id.tvCalorie);
        setSingleDistanceText = (TextView) findViewById(R.id.tvSetSingleDistance);
        setSingleDistanceText.setOnClickListener(this);
        dataDescText = (TextView) findViewById(R.id.tvDataDesc);

        contentView = findViewById(R.id.llContent);
    }

    /**
     * Per-step distance in metres: taken from distance / step in refreshViews, replaced by the
     * wheel choice on save, and persisted in onDistanceSaved.
     */
    private int selectedDistance;
    /**
     * Set only after a successful save; the left header button reads it to decide whether to
     * return a result.
     */
    private boolean distanceChanged;

    private void refreshViews() {

        stepText.setText(StringUtil.formatDecimalTwoPlaces(sportItem.getStep()));
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            distanceUnitText.setText(R.string.ft);
            // The distance is truncated to whole metres and multiplied by 100 to get centimetres
            // for the feet conversion, so 50.7 m is converted as 5000 cm.
            double temDistance = UnitUtil.cmToFeet(sportItem.getDistance().intValue() * 100);
            distanceText.setText(StringUtil.toPlainDoubleString(1, temDistance));
        } else {
            distanceText.setText("" + sportItem.getDistance().intValue());
        }
        // Guards against division by zero; with no steps, selectedDistance keeps its previous
        // value, which is 0 on first display.
        if (sportItem.getStep() != 0) {
            // For example, 500 m over 20 steps gives 25.
            selectedDistance = (int) (sportItem.getDistance() / sportItem.getStep());
        }
        // Exercise time is stored in seconds and converted to milliseconds for timeFormat.
        long exercisetime = sportItem.getExerciseTime().intValue() * 1000;
        timeText.setText(timeFormat.format(exercisetime));
        calorieText.setText(StringUtil.formatDecimalOnePlace(sportItem.getCalories()));

        Date startDate = DateUtils2.parseDateTime(sportItem.getStartTime());
        SimpleDateFormat sdf = DateUtils2.getTimeFormat();
        String dd = DateUtils.formatSmartDate(startDate);
        String tt = sdf.format(startDate);
        dateText.setText(dd + " " + tt);

        // A null or zero calorie value shows as "--" both in the summary and above the chart.
        if (hasCalorieData()) {
            calorieText.setText(StringUtil.formatDecimalOnePlace(sportItem.getCalories()));
            calorieValueText.setText(StringUtil.formatDecimalOnePlace(sportItem.getCalories()));
        } else {
            calorieText.setText("--");
            calorieValueText.setText("--");
        }
        // Loads the chart data asynchronously; the result arrives in onResult.
        LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesBySportItem(sportItem, this);
    }


    private void showShareDialog() {

        // layout_header comes from BaseActivity; the share dialog is skipped until the header and
        // the content view both exist.
        if (null == mContext || null == layout_header || null == contentView) {
            return;
        }
        ShareManager.showShareDialog((Activity) mContext, contentView, DateUtils2.parseDateTime(sportItem.getStartTime()).getTime(), 0, 0, 4, (BaseActivity) mContext);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layout_left:
                // RESULT_OK with the new whole-metre distance is set only after a save has
                // succeeded; otherwise the activity just finishes.
                if (distanceChanged) {
                    Intent data = new Intent();
                    data.putExtra("distance", sportItem.getDistance().intValue());
                    setResult(Activity.RESULT_OK, data);
                }
                finish();
                break;
            case R.id.layout_right:
                showShareDialog();
                break;
            case R.id.tvSetSingleDistance:
                showSingleDistanceDialog();
                addEventReport("exercise_eachpass_entrance_click");
                break;
        }

    }

    @Override
    public void onResult(@Nullable RunCalories result) {
        // The chart is shown only when the manager returned data and the record has non-zero
        // calories.
        if (result != null && hasCalorieData()) {

            calorieTotalLayout.setVisibility(View.VISIBLE);
            calorieChart.setVisibility(View.VISIBLE);
            // Index 0 of the returned pair is passed as the minimum and index 1 as the maximum of
            // drawCalorieChart.
            float maxCalories[] = LogicServices.getInstance().getRunCaloriesManager().getMaxCalories(result);
            drawCalorieChart(result.getStartTime(), LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesEndTime(result),
                    result.getCaloriesList(), maxCalories[0], maxCalories[1]);
        } else {
            if (calorieChart != null) {
                calorieChart.setVisibility(View.GONE);
            }
            calorieTotalLayout.setVisibility(View.GONE);
            calorieChart.setVisibility(View.GONE);
            dataDescText.setVisibility(View.GONE);
            calorieValueText.setText("--");
        }
    }

    /**
     * Builds one time label per array entry, one minute apart, and reports the first entry holding
     * the highest value.
     */
    private void drawCalorieChart(String runStartTime, String runEndTime, float drawCaloriesList[], float minCalories, float maxCalories) {

        Log.i(TAG, "setChartData: " + maxCalories + "      " + minCalories);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), runStartTime));
        // Seconds are cleared on both ends, so the count below is in whole minutes: 10:05:40 to
        // 10:12:10 becomes 10:05 to 10:12, which is 7 minutes.
        calendar.set(Calendar.SECOND, 0);
        int hh = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        long runStartTimeTemp = calendar.getTime().getTime();

        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), runEndTime));
        calendar.set(Calendar.SECOND, 0);
        int hhEnd = calendar.get(Calendar.HOUR_OF_DAY);
        int minEnd = calendar.get(Calendar.MINUTE);
        long endh = calendar.getTime().getTime();

        long numberSize = (endh - runStartTimeTemp) / (1000 * 60);
        // Start time in minutes since midnight, used for the middle labels: 10:05 gives 605, so
        // entry 3 is labelled "10:08".
        int temt = hh * 60 + min;
        // Without data, an array of zeros covering each minute from start to end is made, 8
        // entries in the example above; the loop below then turns them all into 0.01.
        if (drawCaloriesList == null) {
            drawCaloriesList = new float[(int) numberSize + 1];
        }

        // Zero values are replaced by a small value
        for (int i = 0; i < drawCaloriesList.length; i++) {
            if (drawCaloriesList[i] == 0) {
                drawCaloriesList[i] = (float) 0.01;
            }
        }

        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < drawCaloriesList.length; i++) {
            // The first and last labels come from the real start and end times and are also
            // written to the axis text views; a one-entry array gets only the start label.
            if (i == 0) {
                calorieStartTimeText.setText(DateUtils2.formatTime(DateUtils2.getShortTimeFormat(), runStartTime));
                timeList.add(calorieStartTimeText.getText().toString());
            } else if (i == drawCaloriesList.length - 1) {
                calorieEndTimeText.setText(DateUtils2.formatTime(DateUtils2.getShortTimeFormat(), runEndTime));
                timeList.add(calorieEndTimeText.getText().toString());
            } else {

                timeList.add(String.format("%02d:%02d", (i + temt) / 60, (i + temt) % 60));
            }
        }

        calorieChart.setCalorieValues(minCalories, maxCalories, drawCaloriesList, timeList);
        // Float.MIN_VALUE is the smallest positive float, and every former zero is now 0.01, so
        // any list of non-negative values has an entry above it. Because the test is strict, the
        // earliest peak wins on ties.
        float maxCalculateCalorie = Float.MIN_VALUE;
        int position = 0;

        for (int i = 0; i < drawCaloriesList.length; i++) {
            if (drawCaloriesList[i] > maxCalculateCalorie) {
                maxCalculateCalorie = drawCaloriesList[i];
                position = i;
            }
        }

        String timeText = timeList.get(position);
        // The text reads as the peak's time label, the peak phrase, the value and its unit.
        calorieDetailsText.setText(timeText + getString(R.string.sport_calorie_gettop) + maxCalculateCalorie + LocaleHelper.getSpaceBefore() + getString(R.string.sport_calorie_gettop_unit));


    }

    /**
     * True only when a record is loaded and its calories are neither null nor zero.
     */
    private boolean hasCalorieData() {
        return sportItem != null && sportItem.getCalories() != null && sportItem.getCalories() != 0;
    }

    private Dialog dialog;
    private RecycleWheelView wheelView;

    private void showSingleDistanceDialog() {
        if (isFinishing()) {
            return;
        }
        // True when the step count is zero; the wheel then starts at 20, and Save only closes the
        // dialog because no total can be derived.
        boolean hasOnceStep = sportItem.getStep() == 0;
        int distance = hasOnceStep ? 20 : (int) (sportItem.getDistance() / sportItem.getStep());
        dialog = DialogHelper.getInstance().createDialog(R.layout.layout_sport_swim_setting_singledistance, this);
        dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        wheelView = (RecycleWheelView) dialog.findViewById(R.id.recycleWheelView1);
        DateWheelAdapter wheelAdapter = new DateWheelAdapter(this);
        wheelAdapter.setItems(wheelValues);
        wheelView.setAdapter(wheelAdapter);
        wheelView.setLabel(getString(R.string.metre));
        wheelView.setLabelTextSize(13);
        // Turns metres into a wheel position: 25 gives (25-20)/5 = 1, and integer division rounds
        // values between steps down, so 22 gives 0.
        wheelView.setSelectedItem((distance - 20) / 5);
        ((TextView) dialog.findViewById(R.id.tvSave)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasOnceStep) {
                    dialog.dismiss();
                    return;
                }
                // The loading dialog stays up until onDistanceSaved or onRequestError dismisses
                // it.
                DialogHelper.getInstance().showLoading(mContext);
                if (!hasOnceStep) {
                    // Reverses the position mapping: position 3 gives 3·5+20 = 35 metres.
                    selectedDistance = wheelView.getSelectPosition() * 5 + 20;
                    // The new total is the per-step distance times the step count, for example 35
                    // × 20 = 700.
                    LogicServices.getInstance().getSportItemManager().changeRunRecordDistance(sportItem.getId(), selectedDistance * sportItem.getStep(), SwimDetailActivity.this);
                }
                dialog.dismiss();
                addEventReport("exercise_eachpass_save_click");
            }
        });
        dialog.show();
    }

    @Override
    public void onDistanceSaved() {
        DialogHelper.getInstance().dismissCurrentDialog();
        PreferenceUtils.setSwimSingleDistance(selectedDistance);
        sportItem.setDistance((float) (selectedDistance * sportItem.getStep()));
        DataService.getInstance().getSportItemDBManager().updateSportItem(sportItem);
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            double temDistance = UnitUtil.cmToFeet(sportItem.getDistance().intValue() * 100);
            distanceText.setText(StringUtil.toPlainDoubleString(1, temDistance));
        } else {
            distanceText.setText("" + sportItem.getDistance().intValue());
        }
        distanceChanged = true;
    }

    @Override
    public void onRequestError(int errorCode, String errorMessage) {
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showTextToast(errorMessage);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key takes the same path as the header's left button, so a changed distance is
        // returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            layout_left.performClick();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

}
