/*
 * Detail screen for one sport record, passed in through the intent as a Serializable under the key
 * SportItem. onCreate reads the record, builds the exercise-type-to-icon and type-to-title maps,
 * inflates the layout and fills in duration, date and icon. It then registers for heart-rate
 * analysis and asks the managers for analysis data, calorie data and an analysis sync. Analysis
 * results count only when their serial number or measurement time matches this record; they fill
 * the heart-rate chart and the average and maximum values, while calorie results fill the calorie
 * layout. The share button opens a share dialog over the content view, and onDestroy removes the
 * observer added at start.
 */
package gz.calrovia.weidong.ui.activity.sportitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.callback.HeartRateAnalysisCallback;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;
import gz.calrovia.weidong.logic.heartrate.manager.HeartRateAnalysisSyncCallback;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.logic.sportitem.callback.RunCaloriesCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.RunCalories;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportCalorieLayout;
import gz.calrovia.weidong.ui.activity.sportitem.page.layout.SportHeartLayout;
import gz.calrovia.weidong.ui.activity.sportitem.sporttype.SportTypeNames;
import gz.calrovia.weidong.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SportItemCommonActivity extends BaseActivity implements View.OnClickListener, HeartRateAnalysisCallback, HeartRateAnalysisSyncCallback,
        RunCaloriesCallback {
    /**
     * Set once in readIntentData; the views and callbacks here read it.
     */
    private SportItem sportItem;// 运动单个信息
    private View contentView;
    private SportCalorieLayout calorieLayout;
    private SportHeartLayout heartLayout;
    private TextView tv_spend_time;
    private TextView tv_date;
    private ImageView iv_sport_type;
    private TextView tv_avg_heartrate;
    private TextView tv_max_heartrate;
    /**
     * Switched to UTC in readIntentData; bindViews formats the date with a separate local format
     * of the same name.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Becomes true once any analysis, even a null one, has been rendered, which stops the sync
     * callback from requesting the data again.
     */
    private boolean analysisLoaded = false;
    private TextView tvCalorie;
    /**
     * Both maps are keyed by exercise type code and hold resource ids; types with no entry fall
     * back in getSportTypeIcon and getSportTypeName.
     */
    private SparseIntArray sportTypesIcon;
    private SparseIntArray sportTypesName;

    /**
     * Launch helper; the extra key must stay equal to the one readIntentData reads.
     */
    public static void start(Context context, SportItem sportItem) {
        Intent intent = new Intent(context, SportItemCommonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SportItem", sportItem);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void setPageId() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is read before the layout is set and the views are bound, because bindViews
        // dereferences it and looks its type up in the maps built next.
        readIntentData();

        initSportTypeMaps();
        setCenterView(R.layout.activity_sport_common);
        bindViews();
        // Runs last so any callback the managers deliver finds the views already bound.
        registerObservers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer that registerObservers added.
        LogicServices.getInstance().getSportHeartRateManager().removeSportHeartRateAnalysisObserver(this);
    }

    private void initSportTypeMaps() {
        sportTypesIcon = new SparseIntArray();
        sportTypesName = new SparseIntArray();

        sportTypesIcon.put(8, R.mipmap.ic_badminton);
        sportTypesName.put(8, R.string.sporttype_badminton);
        sportTypesIcon.put(6, R.mipmap.ic_basketball);
        sportTypesName.put(6, R.string.sporttype_basketball);
        sportTypesIcon.put(5, R.mipmap.ic_fitness);
        // Type 5 takes its name id from SportTypeNames rather than a direct resource id.
        sportTypesName.put(5, SportTypeNames.getName(5));
        sportTypesIcon.put(7, R.mipmap.ic_football);
        sportTypesName.put(7, R.string.sporttype_football);
        sportTypesIcon.put(10, R.mipmap.ic_pingpong);
        sportTypesName.put(10, R.string.sporttype_ping_pong);
        sportTypesIcon.put(9, R.mipmap.ic_volleyball);
        sportTypesName.put(9, R.string.sporttype_volleyball);
        sportTypesIcon.put(11, R.mipmap.ic_yoga);
        sportTypesName.put(11, R.string.sporttype_yoga);
        // Types 12 and 17 share one icon, as do types 5 and 21.
        sportTypesIcon.put(12, R.mipmap.ic_game);
        sportTypesName.put(12, R.string.sporttype_game);
        sportTypesIcon.put(15, R.mipmap.ic_indoorrun);
        sportTypesName.put(15, R.string.device_screen_content_indoor_run);
        sportTypesIcon.put(16, R.mipmap.ic_ellipse);
        sportTypesName.put(16, R.string.device_screen_content_elliptical);
        sportTypesIcon.put(17, R.mipmap.ic_game);
        sportTypesName.put(17, R.string.device_screen_content_aerobic);
        sportTypesIcon.put(19, R.mipmap.ic_taichi_dance);
        sportTypesName.put(19, R.string.device_screen_content_fitness_dance);
        sportTypesIcon.put(20, R.mipmap.ic_taichi);
        sportTypesName.put(20, R.string.device_screen_content_taiji);
        sportTypesIcon.put(21, R.mipmap.ic_fitness);
        sportTypesName.put(21, R.string.device_screen_content_strength_training);

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.sport_title_color);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_RightImage(R.mipmap.ic_share_white);
        setHeader_Title_Color(getResources().getColor(R.color.white));
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
        // The title comes from the type map; a type with no entry, such as 3, falls back to
        // run_title.
        setHeader_Title(getSportTypeName(sportItem.getExerciseType().intValue()));
        setTitleLineVisibility(View.GONE);
        setStatusBarDarkIcon(false);
        setHeader_LeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void readIntentData() {
        mContext = this;
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        // getExtras returns null when the intent carries none, so launches should go through
        // start.
        sportItem = (SportItem) getIntent().getExtras().getSerializable("SportItem");

    }

    private void bindViews() {
        contentView = findViewById(R.id.llContent);
        calorieLayout = (SportCalorieLayout) findViewById(R.id.ly_calorie);
        heartLayout = (SportHeartLayout) findViewById(R.id.ly_heart);
        tv_spend_time = (TextView) findViewById(R.id.tv_spend_time);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_sport_type = (ImageView) findViewById(R.id.iv_sport_type);
        tv_avg_heartrate = (TextView) findViewById(R.id.tv_avg_heartrate);
        tv_max_heartrate = (TextView) findViewById(R.id.tv_max_heartrate);
        tvCalorie = (TextView) findViewById(R.id.tvCalorie);
        // set view
        tv_spend_time.setText(sportItem.getExerciseTime().intValue() / 60 + "");
        iv_sport_type.setImageResource(getSportTypeIcon(sportItem.getExerciseType().intValue()));

        Date date = DateUtils2.parseDate(sportItem.getStartTime());
        // This local format shadows the UTC field, so the time part uses whatever DateUtils2
        // returns.
        SimpleDateFormat timeFormat = DateUtils2.getTimeFormat();
        String strDate = DateUtils.formatSmartDate(date);
        String strTime = timeFormat.format(date);
        tv_date.setText(strDate + " " + strTime);
    }

    private void registerObservers() {
        LogicServices.getInstance().getSportHeartRateManager().addSportHeartRateAnalysisObserver(this);
        // Registration comes before the data request so an immediate result still reaches
        // onAnalysisSucceed or onAnalysisFailed.
        LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), sportItem);
        LogicServices.getInstance().getRunCaloriesManager().getRunCaloriesBySportItem(sportItem, this);
        // A sync is also started; onSyncSportHeartRateAnalysisSuccess requests the data again if
        // the sync brings entries before anything has been shown.
        LogicServices.getInstance().getSportHeartRateManager().syncSportHeartRateAnalysis(false, this);
    }

    private int getSportTypeName(int exerciseType) {
        // Example: type 8 maps to the badminton string, and a type absent from the map returns
        // run_title.
        if (sportTypesName == null || sportTypesName.indexOfKey(exerciseType) < 0) {
            return R.string.run_title;
        } else {
            return sportTypesName.get(exerciseType);
        }
    }

    private int getSportTypeIcon(int sportType) {
        if (sportTypesIcon == null || sportTypesIcon.indexOfKey(sportType) < 0) {
            // Unlisted types show ic_swimming.
            return R.mipmap.ic_swimming;
        } else {
            return sportTypesIcon.get(sportType);
        }
    }

    private void shareRecord() {
        // Sharing does nothing until the context, header and content view exist; it passes the
        // start time in milliseconds, two zeros and the exercise type.
        if (mContext != null && layout_header != null && contentView != null) {
            ShareManager.showShareDialog((Activity) mContext, contentView,
                    DateUtils2.parseDate(sportItem.getStartTime()).getTime(),
                    0, 0,
                    sportItem.getExerciseType().intValue(),
                    (BaseActivity) mContext);
        }

    }

    private void showAnalysis(SportHeartRateAnalysis anls) {
        renderAnalysis(anls);
    }

    /**
     * Shows the no-data state with the status code and sets both numbers to zero.
     */
    private void showHeartRateSync(int result) {
        heartLayout.showNoDataState(result);
        setHeartRateValues(0, 0);
    }

    private void renderAnalysis(SportHeartRateAnalysis anls) {
        analysisLoaded = true;
        heartLayout.showAnalysis(false, anls, sportItem);
        // set heartrate
        if (anls != null) {
            // The average comes from the record itself, the maximum from the analysis.
            setHeartRateValues(sportItem.getAvgHeartRate().intValue(), anls.getMaxHeartRate().intValue());
        } else {
            setHeartRateValues(0, 0);
        }
    }

    private void setHeartRateValues(int avgHeartRate, int maxHeartRate) {
        tv_avg_heartrate.setText(avgHeartRate + "");
        tv_max_heartrate.setText(maxHeartRate + "");
    }

    @Override
    public void onAnalysisSucceed(String serialNumber, String measurementTime, SportHeartRateAnalysis analysis) {
        if (sportItem == null) return;

        // The record's id is compared first; if the serial number is empty or differs, the
        // start-time string is tried, and results for any other record are ignored.
        if (!TextUtils.isEmpty(serialNumber) && sportItem.getId().equals(serialNumber)) {
            showAnalysis(analysis);
        } else if (!TextUtils.isEmpty(measurementTime) && sportItem.getStartTime().equals(measurementTime)) {
            showAnalysis(analysis);
        }

    }

    @Override
    public void onAnalysisFailed(int httpStatusCode, String serialNumber, String measurementTime) {

        if (sportItem == null) return;
        // Same matching as onAnalysisSucceed; a match shows the no-data state with the HTTP
        // status.
        if (!TextUtils.isEmpty(serialNumber) && sportItem.getId().equals(serialNumber)) {
            showHeartRateSync(httpStatusCode);
        } else if (!TextUtils.isEmpty(measurementTime) && sportItem.getStartTime().equals(measurementTime)) {
            showHeartRateSync(httpStatusCode);
        }

    }

    @Override
    public void onSyncSportHeartRateAnalysisSuccess(int result, int count) {

        // A count above zero means the sync brought entries, so the analysis is fetched again
        // unless one is already on screen.
        if (count > 0 && !analysisLoaded) {//已加载，不用重复加载
            LogicServices.getInstance().getSportHeartRateManager().getSportHeartRateAnalysisData(CalroviaApplication.getLoginUserId2(), sportItem);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the header's right button is handled here; it shares the record.
            case R.id.layout_right:// 分享
                shareRecord();
                break;

            default:
                break;
        }
    }

    /**
     * The remaining sync callbacks are not used here.
     */
    @Override
    public void onSyncHeartRateAnalysisSuccess(int result, int success) { }

    @Override
    public void onSyncHeartRateAnalysisFail(int result, String message) { }

    @Override
    public void onSyncSportHeartRateAnalysisFail(int result, String message) { }

    @Override
    public void onResult(@Nullable RunCalories calories) {
        // The layout receives the calorie result, which may be null.
        calorieLayout.updateCalories(calories, sportItem);
        RunCalories.getCaloriesSum(calories);
        // The number shown comes from the record, at one decimal place; a missing or zero value
        // shows 0.
        if(sportItem != null && sportItem.getCalories() != null && sportItem.getCalories().floatValue() != 0.0F){
          tvCalorie.setText(StringUtil.formatDecimalOnePlace(sportItem.getCalories()));
        }else{
            tvCalorie.setText("0");
        }
    }
}
