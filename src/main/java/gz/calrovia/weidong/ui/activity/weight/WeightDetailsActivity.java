/*
 * Shows one stored weight measurement. loadData looks up the weight record and its mood record by
 * the intent's "WEIGHT_RECORD_ID" extra, then fills the weight, BMI, body-composition and mood
 * views and plots recent records against the user's target weight. onCreate binds every view in
 * initViews before loadData runs, because loadData writes straight into those fields. Taps go
 * through onClick, which can share a bitmap of the page, open a report screen, open the mood
 * editor or ask before deleting. The editor's reply arrives in onActivityResult, which rewrites
 * moodImages and mood and re-runs updateMoodViews; sharing reads the same two fields.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.utils.DateCompareUtils;
import com.calrovia.utils.StringUtils;
import com.calrovia.utils.display.DensityUtils;
import com.calrovia.component.weightmanager.WeightSyncStore;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.AppLogic;
import gz.calrovia.weidong.logic.share.manager.ShareManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.fragment.dialog.ConfirmDialog;
import gz.calrovia.weidong.ui.view.NumberTextView;
import gz.calrovia.weidong.ui.view.SectionSeekbarLayout;
import gz.calrovia.weidong.ui.view.WeightParamLayout;
import gz.calrovia.weidong.ui.view.chart.WeightViewToday;
import gz.calrovia.weidong.utils.DateFormatUtils;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.ImageLoaderUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.AppSession;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WeightRecordUtil;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 查看详情（ 体重记录情感）
 */
public class WeightDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The measurement shown on this screen; loadData finishes the activity when it is null, so
     * later handlers can rely on it.
     */
    private WeightRecord weightRecord;
    /**
     * Mood record stored under the same id as the weight record; it may be null, and deleteRecord
     * removes it together with the weight record.
     */
    private WeightMoodRecord moodRecord;

    /**
     * chartLayout is resized in initViews, chartLayout1 opens a report when tapped, and loadData
     * hides chartLayout2 and chartLayout3 depending on the record.
     */
    private View chartLayout, chartLayout1, chartLayout2, chartLayout3;
    /**
     * Captured as the shared image when a mood image or mood text exists.
     */
    private LinearLayout summaryLayout;
    private TextView weightText, figureTipsText, unitText;
    /**
     * Captured as the shared image when there is neither mood image nor mood text.
     */
    private View contentView;
    private SectionSeekbarLayout seekbarLayout;

    private TextView muscleText, boneText, moistureText;
    private NumberTextView fatText;

    private View physiqueBmiLayout;
    private TextView physiqueFigureText, physiqueBmiText;

    private LinearLayout addLayout, editEmoLayout, addEmoLayout;
    private ImageView moodCover, nextImage;
    private TextView moodDesc, moodDescReal, editEmoText;
    /**
     * moodImages is passed to the image loader as one string and mood is the mood text; when both
     * are empty the add-mood state is shown.
     */
    private String moodImages, mood;

    WeightViewToday todayChart;
    private WeightParamLayout paramLayout;
    /**
     * Records around the shown one, reversed in place by loadChart before plotting.
     */
    private List<WeightRecord> recentRecords;
    /**
     * Hidden only while the share bitmap is drawn.
     */
    private View deleteLayout;

    /**
     * Intent key for the weight record id sent to WeightEditMoodActivity; incoming ids are read
     * under "WEIGHT_RECORD_ID" instead.
     */
    public static String WEIGHT_ID_EXTRA = "WeightId";
    /**
     * Request code for both the add-mood and edit-mood launches, matched in onActivityResult.
     */
    public static int EDIT_MOOD_REQUEST_CODE = 111;

    @Override
    protected void initHeader() {
        // The right header button is the share button; its tap reaches onClick under the
        // R.id.layout_right case.
        setHeader_RightImage(R.mipmap.ic_share);
        setHeader_RightClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks views up, and views must be bound before
        // loadData fills them.
        setCenterView(R.layout.activity_weight_details);
        initViews();
        loadData();
    }

    private void initViews() {
        // The chart container height is set further down, after the other lookups.
        chartLayout = findViewById(R.id.chart_relative_layout);

        chartLayout3 = findViewById(R.id.weight_main_chart_layout3);

        weightText = (TextView)findViewById(R.id.tv_weight_main_weight);

        unitText = (TextView)findViewById(R.id.tvWeightUnit);
        unitText.setText(UnitUtil.getWeightUnit().getUnit());

        muscleText = (TextView)findViewById(R.id.tv_weight_muscle);
        fatText = (NumberTextView)findViewById(R.id.tv_weight_fat);
        moistureText = (TextView)findViewById(R.id.tv_weight_moisture);
        boneText = (TextView)findViewById(R.id.tv_weight_bone);

        summaryLayout = (LinearLayout)findViewById(R.id.weight_sum_layout);
        chartLayout1 = findViewById(R.id.weight_main_chart_layout1);
        chartLayout1.setOnClickListener(this);

        contentView = findViewById(R.id.llWeightContent);

        figureTipsText = (TextView)findViewById(R.id.tv_weight_figure_tips);
        seekbarLayout = (SectionSeekbarLayout)findViewById(R.id.weight_section_seekbar_layout);

        todayChart = (WeightViewToday)findViewById(R.id.weightcharttoday);
        int screenHeight = DensityUtils.getScreenHeight(this);
        ViewGroup.LayoutParams layoutParams = chartLayout.getLayoutParams();
        // Chart height is 40% of the screen height minus 50dp, e.g. 2000px screen at 3x density:
        // 800 - 150 = 650px.
        layoutParams.height = (int) ((float) screenHeight * 0.4) - DensityUtils.dip2px(this, 50f);
        chartLayout.setLayoutParams(layoutParams);

        chartLayout2 = findViewById(R.id.weight_main_chart_layout2);

        physiqueBmiLayout = findViewById(R.id.weight_physique_bmi_layout);
        physiqueFigureText = (TextView)findViewById(R.id.tv_weight_physique_figure);
        physiqueBmiText = (TextView)findViewById(R.id.tv_weight_physique_bmi);

        // 情绪
        moodCover = (ImageView)findViewById(R.id.iv_mood_cover);
        moodDesc = (TextView)findViewById(R.id.tv_mood_desc);
        moodDescReal = (TextView)findViewById(R.id.tv_mood_desc_real);

        editEmoLayout = (LinearLayout)findViewById(R.id.lv_edit_emo);
        editEmoText = (TextView)findViewById(R.id.tv_edit_emo);
        // Both the edit text and the add-mood row open the same editor from onClick.
        editEmoText.setOnClickListener(this);

        addLayout = (LinearLayout)findViewById(R.id.ly_add);
        addEmoLayout = (LinearLayout)findViewById(R.id.lv_add_emo);
        addEmoLayout.setOnClickListener(this);

        paramLayout = (WeightParamLayout)findViewById(R.id.weightParamLayout);

        deleteLayout = findViewById(R.id.llDelete);
        // Only the delete text takes clicks; deleteLayout is just its container, hidden during
        // sharing.
        findViewById(R.id.tvDelete).setOnClickListener(this);

        nextImage = (ImageView)findViewById(R.id.ivWeightNext);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Callers must pass the record id under this key; a missing or unknown id leaves
        // weightRecord null.
        String recordId = getIntent().getStringExtra("WEIGHT_RECORD_ID");
        weightRecord = AppLogic.getInstance().getWeightManager().getWeightRecordFormDbById(recordId);

        // The mood lookup runs before the null check, so it happens even when the activity is
        // about to finish.
        moodRecord = AppLogic.getInstance().getWeightManager().getWeightMoodRecordFormDbById(getIntent().getStringExtra("WEIGHT_RECORD_ID"));
        // Without a record, nothing below runs and the screen closes at once.
        if (weightRecord == null) {
            finish();
            return;
        }

        Date date = weightRecord.getMeasurementDate_Date();
        // Title is the smart date plus the time in the app's time pattern, joined by a space.
        String completeDate = DateUtils.formatSmartDate(date) + " " + DateCompareUtils.formatByPattern(DateFormatUtils.getTimePattern(), date);
        setHeader_Title(completeDate);

        // In stones the styled text carries its own unit, so the separate unit label is hidden;
        // other units keep the label set in initViews.
        if (UnitUtil.WeightUnit.ST == UnitUtil.getWeightUnit()) {
            unitText.setVisibility(View.GONE);
            weightText.setText(UnitUtil.formatWeightStyled(weightRecord.getWeight().doubleValue(),
                    R.style.weight_size_value, R.style.weight_size_unit, false));
        } else {
            weightText.setText(UnitUtil.formatWeight(weightRecord.getWeight().doubleValue(), false));
        }

        // 判断体形描述
        figureTipsText.setText(getString(R.string.weight_stature) +
                WeightRecordUtil.getInstance().getFigureDescription(weightRecord.getBmi().doubleValue()));
        // The section label is the BMI caption followed by the formatted BMI, which also positions
        // the seekbar on the next statement.
        seekbarLayout.setSectionText(getResources().getText(R.string.weight_bmi)
                + StringUtils.formatDecimal(weightRecord.getBmi().doubleValue()));
        WeightRecordUtil.updateBmiSeekbar(this, weightRecord.getBmi().doubleValue(), seekbarLayout.getSectionSeekbar());

        paramLayout.setWeightRecord(weightRecord);

        // A non-null, nonzero getResistance50k value fills muscle and bone in kg, fat without a
        // suffix and water in percent; null or zero shows only the physique text and BMI and hides
        // chartLayout2. chartLayout3 is hidden in both branches.
        if (weightRecord.getResistance50k() != null && weightRecord.getResistance50k().doubleValue() != 0) {
            chartLayout3.setVisibility(View.GONE);

            muscleText.setText(StringUtils.formatDecimal(weightRecord.getMuscle().doubleValue()) + "kg");
            boneText.setText(StringUtils.formatDecimal(weightRecord.getBone().doubleValue()) + "kg");

            fatText.setText(StringUtils.formatDecimal(weightRecord.getPbf().doubleValue()));
            moistureText.setText(StringUtils.formatDecimal(weightRecord.getWater().doubleValue()) + "%");
        } else {
            chartLayout3.setVisibility(View.GONE);
            chartLayout2.setVisibility(View.GONE);

            physiqueFigureText.setText(WeightRecordUtil.getInstance().getFigureDescription(weightRecord.getBmi().doubleValue()));
            physiqueBmiText.setText(StringUtils.formatDecimal(weightRecord.getBmi().doubleValue()));
            chartLayout2.setVisibility(View.GONE);
        }

        // The arrow next to the report row is shown or hidden as WeightRecordUtil decides for this
        // record.
        if(WeightRecordUtil.shouldHideNextArrow(weightRecord)){
            nextImage.setVisibility(View.GONE);
        } else {
            nextImage.setVisibility(View.VISIBLE);
        }

        // With no mood record, moodImages and mood keep their current values, null on first load,
        // so the add state is shown.
        if (moodRecord != null) {
            moodImages = moodRecord.getImages();
            mood = moodRecord.getMood();
        }
        updateMoodViews();
        loadChart();
    }

    /**
     * 更新情绪描述显示
     */
    private void updateMoodViews() {
        // Four cases follow: nothing (add row and gray placeholder), text only (moodDescReal),
        // image and text (black moodDesc), and image only, where both text views are hidden. The
        // edit row shows whenever either value exists.
        if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(mood)) { // 没有照片 没有文字
            editEmoLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.VISIBLE);
        } else {
            editEmoLayout.setVisibility(View.VISIBLE);
            addLayout.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(moodImages)) { // 照片不为空
            moodCover.setVisibility(View.VISIBLE);
            // The mood shape drawable is passed along with the image string and the target
            // ImageView.
            ImageLoaderUtils.displayImage(moodImages, moodCover, R.drawable.shape_weight_mood);
        } else {
            moodCover.setVisibility(View.GONE);
        }

        if (StringUtils.isEmpty(moodImages) && StringUtils.isEmpty(mood)) {
            moodDesc.setTextColor(getResources().getColor(R.color.weight_text_gray));
            ViewGroup.LayoutParams layoutParams = moodDesc.getLayoutParams();
            // New LinearLayout params are built from the current ones so margins can be set;
            // margins are 20, 15, 15 and 15dp (left, top, right, bottom).
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(layoutParams);
            llp.setMargins(DensityUtils.dip2px(this, 20f), DensityUtils.dip2px(this, 15f),
                    DensityUtils.dip2px(this, 15f), DensityUtils.dip2px(this, 15f));
            moodDesc.setLayoutParams(llp);
            moodDesc.setVisibility(View.VISIBLE);
            moodDescReal.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(mood)) {
            // 只有一段文字描述
            moodDescReal.setText(mood);
            ViewGroup.LayoutParams layoutParams = moodDescReal.getLayoutParams();
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(layoutParams);
            // Text-only mood uses a 20dp bottom margin instead of 15dp.
            llp.setMargins(DensityUtils.dip2px(this, 20f), DensityUtils.dip2px(this, 15f),
                    DensityUtils.dip2px(this, 15f), DensityUtils.dip2px(this, 20f));
            moodDescReal.setLayoutParams(llp);
            moodDesc.setVisibility(View.GONE);
            moodDescReal.setVisibility(View.VISIBLE);
        } else if (!StringUtils.isEmpty(moodImages) && !StringUtils.isEmpty(mood)) {
            moodDesc.setTextColor(getResources().getColor(R.color.weight_text_black));
            moodDesc.setText(mood);
            moodDesc.setVisibility(View.VISIBLE);
            moodDescReal.setVisibility(View.GONE);
        } else {
            moodDesc.setVisibility(View.GONE);
            moodDescReal.setVisibility(View.GONE);
        }
    }

    /**
     * 加载近期曲线数据
     */
    private void loadChart() {
        // Asks the weight manager for records around weightRecord with a limit of 7 - 1 = 6, then
        // reverses that list in place.
        recentRecords = AppLogic.getInstance().getWeightManager().byWeightGetLastLimitWeight(weightRecord, 7 - 1);
        Collections.reverse(recentRecords);

        LinkedList<p> xVals = new LinkedList<>();
        float[] weightValues;
        float[] bmiValues;

        // The arrays get one slot per returned record with a cap of 7, e.g. 4 records give arrays
        // of length 4.
        if (recentRecords.size() <= 7) {
            weightValues = new float[recentRecords.size()];
            bmiValues= new float[recentRecords.size()];
        } else {
            weightValues = new float[7];
            bmiValues = new float[7];
        }

        // Index i fills the date label, weight and BMI together, so the three series stay aligned.
        for (int i = 0; i < recentRecords.size(); i++) {
            xVals.add(new p(DateCompareUtils.formatShortDate(recentRecords.get(i).getMeasurementDate_Date()), true));
            weightValues[i] = recentRecords.get(i).getWeight().floatValue();
            bmiValues[i] = recentRecords.get(i).getBmi().floatValue();
        }
        todayChart.setChartData(xVals, weightValues, bmiValues);
        // The goal line uses the stored target weight of the logged-in user.
        double goalWeight = WeightSyncStore.getTargetWeight(CalroviaApplication.getLoginUserId2());
        todayChart.setGoalLine((float) goalWeight);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_right: // 分享
                AppLogic.getInstance().getEventReportManager()
                        .addCommonEventReport(mContext, true, true, "weightview_share_click", null, null, null, null);
                // The share event is reported even when no share follows.
                if (weightRecord != null && weightRecord.getMeasurementDate_Date() != null) {
                    shareRecord();
                }
                break;
            case R.id.weight_main_chart_layout1: // 查看报告
                openReport();
                break;
            case R.id.lv_add_emo: // 添加情绪
                AppLogic.getInstance().getEventReportManager()
                        .addCommonEventReport("weight_addmood_click", null);
                // weightRecord is non-null here because loadData finishes the screen otherwise;
                // the result comes back with EDIT_MOOD_REQUEST_CODE.
                Intent intent = new Intent(this, WeightEditMoodActivity.class);
                intent.putExtra(WEIGHT_ID_EXTRA, weightRecord.getId());
                startActivityForResult(intent, EDIT_MOOD_REQUEST_CODE);
                break;
            case R.id.tv_edit_emo: // 编辑情绪
                AppLogic.getInstance().getEventReportManager()
                        .addCommonEventReport(mContext, true, true, "weight_edit_click",null, null, null, null);
                Intent editMoodIntent = new Intent(this, WeightEditMoodActivity.class);
                editMoodIntent.putExtra(WEIGHT_ID_EXTRA, weightRecord.getId());
                startActivityForResult(editMoodIntent, EDIT_MOOD_REQUEST_CODE);
                break;
            case R.id.tvDelete: // 删除
                AppLogic.getInstance().getEventReportManager()
                        .addCommonEventReport(mContext, true, true, "weighthistory_delete_click", null, null, null, null);
                confirmDelete();
                break;

        }
    }

    /**
     * 查看报告，进入BMI或健康报告界面
     */
    private void openReport() {
        // openReport: records with hasResistance50K open the health report. Others open the BMI
        // screen unless WeightRecordUtil marks the report unavailable, in which case nothing
        // happens and no event is reported.
        if (weightRecord == null || mContext == null) {
            return;
        }

        if (weightRecord.hasResistance50K()) {
            AppLogic.getInstance().getEventReportManager()
                    .addCommonEventReport(mContext, true, true, "weighthomepage_lmpdata_click", null, null, null, null);
            mContext.startActivity(WeightHealthReportActivity.createIntent(mContext, weightRecord));
        } else {
            if (WeightRecordUtil.isReportUnavailable(weightRecord)) {
                return;
            }
            AppLogic.getInstance().getEventReportManager()
                    .addCommonEventReport(mContext, true, true, "weighthomepage_nonlmpdata_click", null, null, null, null);
            mContext.startActivity(WeightBMIActivity.createIntent(mContext, weightRecord));
        }
    }

    /**
     * 删除
     */
    private void confirmDelete() {
        // deleteRecord runs only from the dialog's confirm callback; cancelling leaves everything
        // as is.
        ConfirmDialog dialogFragment = ConfirmDialog.newInstance(getStringById(R.string.weight_delete_confirm));
        dialogFragment.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Any loading dialog of the session is closed before the records are deleted.
                AppSession.getInstance().dismissLoadingDialog();
                deleteRecord();
            }
        });
        // Any exception while showing the dialog is ignored, so then no dialog appears and nothing
        // is deleted.
        try {
            dialogFragment.show(getSupportFragmentManager(), "");
        } catch (Exception ex) {
        }
    }

    /**
     * 删除
     */
    private void deleteRecord() {
        // deleteRecord: removes the weight record, then its target record, then its mood record,
        // reports RESULT_OK and closes.
        if (weightRecord == null) {
            return;
        }

        // 只有一条则不能删除
        if (AppLogic.getInstance().getWeightManager().getUserWeightRecordCount() <= 1) {
            // With one or fewer records for the user, only a toast is shown and nothing is
            // deleted.
            ToastUtils.show(getString(R.string.weight_delete_tips));
            return;
        }

        //删除体重
        AppLogic.getInstance().getWeightManager().deleteWeightRecordInDatabase(weightRecord);

        // 如果有更新目标，需要一并删除
        WeightTargetRecord targetRecord = AppLogic.getInstance().getWeightManager().getWeightTargetRecord(CalroviaApplication.getLoginUserId2(), weightRecord.getId());
        // The target lookup uses the id of the already deleted weight record, which weightRecord
        // still holds in memory.
        if (targetRecord != null) {
            AppLogic.getInstance().getWeightManager().deleteWeightTargetRecord(targetRecord);
        }

        // 删除情绪记录
        if (moodRecord != null) {
            AppLogic.getInstance().getWeightManager().deleteWeightMoodRecord(moodRecord);
        }

        // RESULT_OK is set only on this path; the single-record refusal returns without a result.
        setResult(RESULT_OK);
        finish();
    }

    private void shareRecord() {
        // shareRecord: picks a view, draws it into a bitmap and hands the bitmap to the share
        // dialog.
        if (weightRecord == null) {
            return;
        }

        View shareView = null;
        if (weightRecord != null && weightRecord.getMeasurementDate_Date() != null) {
            if (StringUtils.isEmpty(mood) && StringUtils.isEmpty(moodImages)) { // 没有情绪记录，下面可能没内容，也不显示了
                shareView = contentView;
            } else {
                shareView = summaryLayout;
            }
        }

        // A view with zero width or height has not been laid out, and Bitmap.createBitmap rejects
        // zero sizes, so sharing stops silently.
        if (shareView == null || shareView.getWidth() == 0 || shareView.getHeight() == 0) {
            return;
        }

        Bitmap bitmap = null;

        try {
            // The bitmap takes its width from the header and its height from the captured view.
            // The delete row and next arrow are hidden only while drawing, so they never appear in
            // the shared image; afterwards the row is shown again and the arrow gets back its
            // earlier visibility. If createBitmap throws, for
            // example when out of memory, bitmap stays null and the failure toast is shown.
            bitmap = Bitmap.createBitmap(layout_header.getWidth(), shareView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int nextVisibility = nextImage.getVisibility();
            deleteLayout.setVisibility(View.GONE);
            nextImage.setVisibility(View.GONE);
            shareView.draw(canvas);
            nextImage.setVisibility(nextVisibility);
            deleteLayout.setVisibility(View.VISIBLE);
        } catch (Throwable localThrowable) {
        }

        if (bitmap == null) {
            ToastUtils.showError(mContext, getString(R.string.share_failed));
        } else {
            // The share dialog gets the bitmap and the measurement time in milliseconds; mContext
            // is cast to both Activity and BaseActivity.
            ShareManager.showShareDialog((Activity) mContext, bitmap, weightRecord.getMeasurementDate_Date().getTime(), (BaseActivity) mContext);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the mood editor changes state. The returned image and text
        // replace moodImages and mood, while moodRecord is not reloaded.
        if (requestCode == EDIT_MOOD_REQUEST_CODE && resultCode == RESULT_OK) {
            moodImages = data.getStringExtra(WeightEditMoodActivity.EXTRA_IMAGE_URL);
            mood = data.getStringExtra(WeightEditMoodActivity.EXTRA_CONTENT);
            updateMoodViews();
        }
    }
}
