/*
 * Shows the body-composition figures of one weight record as a panel of labelled rows, each with a
 * value, a unit and a coloured status bubble. The XML constructor caches the status colours,
 * onFinishInflate binds every row and sets its title and unit, and setWeightRecord stores a record
 * and redraws through refreshAll. refreshAll either shows the full panel and runs one updater per
 * metric, or hides the panel and puts a BMI-only summary into the body-type and body-score views.
 * Each updater reads the stored record and the current user, formats the value, and maps a level
 * from BodyIndexCalculator to a colour and a background. Row clicks and whole-layout clicks are
 * reported as analytics events.
 */
package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.display.DisplayUtils;
import com.calrovia.common.NumberUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.NumberUtils;
import gz.calrovia.weidong.utils.BodyStandard;
import gz.calrovia.weidong.utils.BodyIndexCalculator;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.WeightUtil;

/**
 * 体重参数布局
 */
public class WeightParamLayout extends LinearLayout implements View.OnClickListener {


    /**
     * Set by initColors from the constructor argument. When it is null, initColors and initViews
     * both return at once, so no colours are cached and no child view fields are bound.
     */
    private Context context;


    /**
     * This is the two-argument form Android calls when inflating the view from XML. It caches the
     * context and colours before onFinishInflate runs, because initViews depends on the context
     * stored here.
     */
    public WeightParamLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initColors(context);
    }

    // 为 false 且记录没有阻抗数据时，只显示语句描述
    private boolean nonResistanceRecord;


    /**
     * 体型（参数内容区域，阻抗体重秤并且有阻抗数据时展示该布局，否则不展示）
     */
    private LinearLayout paramContentLayout;
    //体型view
    private TextView bodyTypeView;
    private TextView bodyTypeTitle;
    /**
     * In summary mode (no resistance data) this holds the stature label and is made visible.
     * updateBodyType hides it again once a full body-type description is shown.
     */
    private TextView bodyTypeUnit;
    //身体评分view
    private TextView bodyScoreView;
    /**
     * Given the body-score label by updateBodyScore. The BMI-only summary path does not change it.
     */
    private TextView bodyScoreTitle;
    /**
     * Holds the BMI label in summary mode and the score unit after updateBodyScore. Either way,
     * the same view serves as the unit slot under the score.
     */
    private TextView bodyScoreUnit;
    //BMI指标view
    private View bmiLayout;
    private TextView bmiTitle;
    private TextView bmiValue;
    /**
     * Hidden in initViews and never shown again in this class, so the BMI row shows only a number
     * and a status.
     */
    private TextView bmiUnit;      //BMI暂时不用单位
    /**
     * Its colour and background come from the BMI level in updateBmi. It is hidden whenever no
     * positive BMI is available.
     */
    private TextView bmiStatus;
    //脂肪指标view
    private LinearLayout pbfLayout;
    private TextView pbfTitle;
    private TextView pbfValue;
    private TextView pbfUnit;
    private TextView pbfStatus;
    //肌肉指标view
    private View muscleLayout;
    private TextView muscleTitle;
    private TextView muscleValue;
    private TextView muscleUnit;
    private TextView muscleStatus;
    //基础代谢指标view
    private View basalMetabolismLayout;
    private TextView basalMetabolismTitle;
    private TextView basalMetabolismValue;
    private TextView basalMetabolismUnit;
    private TextView basalMetabolismStatus;
    //身体年龄指标view
    private View bodyAgeLayout;
    private TextView bodyAgeTitle;
    private TextView bodyAgeValue;
    private TextView bodyAgeUnit;
    private TextView bodyAgeStatus;
    //内脂view
    private View visceralFatLayout;
    private TextView visceralFatTitle;
    private TextView visceralFatValue;
    private TextView visceralFatUnit;
    private TextView visceralFatStatus;
    //水分view
    private View waterLayout;
    private TextView waterTitle;
    private TextView waterValue;
    private TextView waterUnit;
    private TextView waterStatus;
    //骨量view
    private View boneLayout;
    private TextView boneTitle;
    private TextView boneValue;
    private TextView boneUnit;
    private TextView boneStatus;
    //蛋白质view
    private View proteinLayout;
    private TextView proteinTitle;
    private TextView proteinValue;
    private TextView proteinUnit;
    private TextView proteinStatus;
    //身体脂肪view
    private View bfmLayout;
    private TextView bfmTitle;
    private TextView bfmValue;
    private TextView bfmUnit;
    private TextView bfmStatus;
    //去脂体重view
    private View ffmLayout;
    private TextView ffmTitle;
    private TextView ffmValue;
    private TextView ffmUnit;
    private TextView ffmStatus;

    //肌肉率view  -- 高级肌肉参数
    private View rateOfMuscleLayout;
    private TextView rateOfMuscleTitle;
    private TextView rateOfMuscleValue;
    private TextView rateOfMuscleUnit;
    private TextView rateOfMuscleStatus;

    //骨骼肌view  -- 高级肌肉参数
    private View skeletonMuscleLayout;
    private TextView skeletonMuscleTitle;
    private TextView skeletonMuscleValue;
    private TextView skeletonMuscleUnit;
    private TextView skeletonMuscleStatus;

    //肌肉控制 -- 高级肌肉参数
    private View muscleControlLayout;
    private TextView muscleControlTitle;
    private TextView muscleControlValue;
    private TextView muscleControlUnit;
    private TextView muscleControlStatus;

    //脂肪控制 -- 高级肌肉参数
    private View fatControlLayout;
    private TextView fatControlTitle;
    private TextView fatControlValue;
    private TextView fatControlUnit;
    private TextView fatControlStatus;


    /**
     * Used only by the lean-body-weight row, for its level 1. Like the other colour fields, it
     * stays 0 if initColors returned early on a null context.
     */
    private int colorVeryLow;

    private int colorLow;

    /**
     * The middle shade of three-level scales. The muscle, water, protein, skeletal-muscle and
     * muscle-rate rows use it for their middle level, and keep the ideal colour for the top level.
     */
    private int colorNormal;

    private int colorIdeal;

    private int colorHigh;

    /**
     * Used for the worst band of BMI, fat rate, visceral fat and body fat mass.
     */
    private int colorVeryHigh;

    /**
     * Resolves the six status colours once, so the updaters reuse plain ints instead of looking
     * them up on every refresh. It must run before initViews, which reads the context this method
     * stores.
     */
    private void initColors(Context context) {
        this.context = context;
        if (this.context == null) {
            return;
        }
        this.colorVeryLow = this.context.getResources().getColor(R.color.weight_param_very_low_color);
        this.colorLow = this.context.getResources().getColor(R.color.weight_param_low_color);
        this.colorNormal = this.context.getResources().getColor(R.color.weight_param_normal_color);
        this.colorIdeal = this.context.getResources().getColor(R.color.weight_param_ideal_color);
        this.colorHigh = this.context.getResources().getColor(R.color.weight_param_high_color);
        this.colorVeryHigh = this.context.getResources().getColor(R.color.weight_param_very_high_color);
    }

    /**
     * Loads the background from resources again on every call instead of caching it. Like the five
     * methods after it, it dereferences the context directly, so it needs a non-null context.
     */
    public Drawable drawableVeryLow() {
        return context.getResources().getDrawable(R.drawable.weight_params_very_low_bg);
    }

    public Drawable drawableLow() {
        return context.getResources().getDrawable(R.drawable.weight_params_low_bg);
    }

    public Drawable drawableNormal() {
        return context.getResources().getDrawable(R.drawable.weight_params_normal_bg);
    }

    public Drawable drawableIdeal() {
        return context.getResources().getDrawable(R.drawable.weight_params_ideal_bg);
    }

    public Drawable drawableHigh() {
        return context.getResources().getDrawable(R.drawable.weight_params_high_bg);
    }

    public Drawable drawableVeryHigh() {
        return context.getResources().getDrawable(R.drawable.weight_params_very_high_bg);
    }

    /**
     * Child views exist only after inflation finishes. Binding them here, rather than in the
     * constructor, is what lets the findViewById lookups in initViews succeed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();

    }

    /**
     * Binds every row, sets its fixed title and unit, and registers this view as the click
     * listener for each row and for the root. It then draws any record already stored. It returns
     * at once if there is no context, leaving all view fields null.
     */
    private void initViews() {
        if (this.context == null) {
            return;
        }
        final String perUnit = context.getResources().getString(R.string.unit_percent);
        // Mass rows take their unit label from the user's weight-unit setting.
        String weightUnit = UnitUtil.getWeightUnit().getUnit();   //根据用户的单位设置获取对应单位
        // For stone, the mass rows are labelled in pounds instead. For example, with ST selected,
        // the muscle, bone, body-fat, lean-body, skeletal-muscle and control rows all show the LB
        // unit string.
        if (UnitUtil.getWeightUnit() == UnitUtil.WeightUnit.ST) {
            weightUnit = UnitUtil.WeightUnit.LB.getUnit();
        }
        // The detail arrow appears only when parameter detail is enabled. INVISIBLE, unlike GONE,
        // keeps the arrow's space, so the layout does not shift between the two modes.
        if (CalroviaApplication.isParamDetailEnabled()) {
            findViewById(R.id.iv_next).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.iv_next).setVisibility(View.INVISIBLE);
        }

        //参数内容层
        paramContentLayout = (LinearLayout) findViewById(R.id.llParamContent);

        //体型指标
        bodyTypeView = (TextView) findViewById(R.id.tvBodyType);
        bodyTypeTitle = (TextView) findViewById(R.id.tvBodyTypeTitle);
        bodyTypeUnit = (TextView) findViewById(R.id.tvBodyTypeUnit);
        //身体评分指标
        bodyScoreView = (TextView) findViewById(R.id.tvBodyScore);
        bodyScoreTitle = (TextView) findViewById(R.id.tvBodyScoreTitle);
        bodyScoreUnit = (TextView) findViewById(R.id.tvBodyScoreUnit);

        //BMI指标
        bmiLayout = findViewById(R.id.llBmi);
        // Every row shares this class's onClick, which tells rows apart by their layout id.
        bmiLayout.setOnClickListener(this);
        // Every row is an included layout that reuses the same child ids (tvParamTitle, tvParam,
        // tvParamUnit, tvParamStatus). So each lookup must search inside its own row, not from
        // this view, or every row would resolve to the first match.
        bmiTitle = (TextView) bmiLayout.findViewById(R.id.tvParamTitle);
        bmiValue = (TextView) bmiLayout.findViewById(R.id.tvParam);
        bmiUnit = (TextView) bmiLayout.findViewById(R.id.tvParamUnit);
        bmiStatus = (TextView) bmiLayout.findViewById(R.id.tvParamStatus);
        // BMI has no unit, so the unit slot is removed from layout rather than left blank.
        bmiUnit.setVisibility(View.GONE);
        bmiTitle.setText(R.string.bmi_en);
        //脂肪指标
        pbfLayout = (LinearLayout) findViewById(R.id.llPbf);
        pbfLayout.setOnClickListener(this);
        pbfTitle = (TextView) pbfLayout.findViewById(R.id.tvParamTitle);
        pbfValue = (TextView) pbfLayout.findViewById(R.id.tvParam);
        pbfUnit = (TextView) pbfLayout.findViewById(R.id.tvParamUnit);
        pbfStatus = (TextView) pbfLayout.findViewById(R.id.tvParamStatus);
        // Percentage rows share the percent string resolved at the top of this method.
        pbfUnit.setText(perUnit);
        pbfTitle.setText(R.string.weight_fat);
        //肌肉指标
        muscleLayout = findViewById(R.id.llMuscle);
        muscleLayout.setOnClickListener(this);
        muscleTitle = (TextView) muscleLayout.findViewById(R.id.tvParamTitle);
        muscleValue = (TextView) muscleLayout.findViewById(R.id.tvParam);
        muscleUnit = (TextView) muscleLayout.findViewById(R.id.tvParamUnit);
        muscleStatus = (TextView) muscleLayout.findViewById(R.id.tvParamStatus);
        muscleUnit.setText(weightUnit);
        muscleTitle.setText(R.string.weight_muscle);
        //基础代谢指标
        basalMetabolismLayout = findViewById(R.id.llBasalMetabolism);
        basalMetabolismLayout.setOnClickListener(this);
        basalMetabolismTitle = (TextView) basalMetabolismLayout.findViewById(R.id.tvParamTitle);
        basalMetabolismValue = (TextView) basalMetabolismLayout.findViewById(R.id.tvParam);
        basalMetabolismUnit = (TextView) basalMetabolismLayout.findViewById(R.id.tvParamUnit);
        basalMetabolismStatus = (TextView) basalMetabolismLayout.findViewById(R.id.tvParamStatus);
        // The basal-metabolism unit comes from a string resource, not from the weight-unit
        // setting.
        basalMetabolismUnit.setText(this.context.getResources().getString(R.string.unit_thousand_calories));
        basalMetabolismTitle.setText(R.string.basal_metabolism);
        //身体年龄指标
        bodyAgeLayout = findViewById(R.id.llBodyAge);
        bodyAgeLayout.setOnClickListener(this);
        bodyAgeTitle = (TextView) bodyAgeLayout.findViewById(R.id.tvParamTitle);
        bodyAgeValue = (TextView) bodyAgeLayout.findViewById(R.id.tvParam);
        bodyAgeUnit = (TextView) bodyAgeLayout.findViewById(R.id.tvParamUnit);
        bodyAgeStatus = (TextView) bodyAgeLayout.findViewById(R.id.tvParamStatus);
        bodyAgeUnit.setText(this.context.getResources().getString(R.string.unit_age));
        bodyAgeTitle.setText(R.string.body_age);
        //内脂指标
        visceralFatLayout = findViewById(R.id.llVisceralFat);
        visceralFatLayout.setOnClickListener(this);
        visceralFatTitle = (TextView) visceralFatLayout.findViewById(R.id.tvParamTitle);
        visceralFatValue = (TextView) visceralFatLayout.findViewById(R.id.tvParam);
        visceralFatUnit = (TextView) visceralFatLayout.findViewById(R.id.tvParamUnit);
        visceralFatStatus = (TextView) visceralFatLayout.findViewById(R.id.tvParamStatus);
        // Visceral fat is shown as a bare rounded number, so its unit slot is removed like the BMI
        // one.
        visceralFatUnit.setVisibility(View.GONE);
        visceralFatTitle.setText(R.string.visceral_fat);
        //水分指标
        waterLayout = findViewById(R.id.llWater);
        waterLayout.setOnClickListener(this);
        waterTitle = (TextView) waterLayout.findViewById(R.id.tvParamTitle);
        waterValue = (TextView) waterLayout.findViewById(R.id.tvParam);
        waterUnit = (TextView) waterLayout.findViewById(R.id.tvParamUnit);
        waterStatus = (TextView) waterLayout.findViewById(R.id.tvParamStatus);
        waterUnit.setText(perUnit);
        waterTitle.setText(R.string.weight_moisture);
        //骨量指标
        boneLayout = findViewById(R.id.llBone);
        boneLayout.setOnClickListener(this);
        boneTitle = (TextView) boneLayout.findViewById(R.id.tvParamTitle);
        boneValue = (TextView) boneLayout.findViewById(R.id.tvParam);
        boneUnit = (TextView) boneLayout.findViewById(R.id.tvParamUnit);
        boneStatus = (TextView) boneLayout.findViewById(R.id.tvParamStatus);
        boneUnit.setText(weightUnit);
        boneTitle.setText(R.string.weight_bone);
        //蛋白质指标
        proteinLayout = findViewById(R.id.llProtein);
        proteinLayout.setOnClickListener(this);
        proteinTitle = (TextView) proteinLayout.findViewById(R.id.tvParamTitle);
        proteinValue = (TextView) proteinLayout.findViewById(R.id.tvParam);
        proteinUnit = (TextView) proteinLayout.findViewById(R.id.tvParamUnit);
        proteinStatus = (TextView) proteinLayout.findViewById(R.id.tvParamStatus);
        proteinUnit.setText(perUnit);
        proteinTitle.setText(R.string.protein);
        //身体脂肪指标
        bfmLayout = findViewById(R.id.llBfm);
        bfmLayout.setOnClickListener(this);
        bfmTitle = (TextView) bfmLayout.findViewById(R.id.tvParamTitle);
        bfmValue = (TextView) bfmLayout.findViewById(R.id.tvParam);
        bfmUnit = (TextView) bfmLayout.findViewById(R.id.tvParamUnit);
        bfmStatus = (TextView) bfmLayout.findViewById(R.id.tvParamStatus);
        bfmUnit.setText(weightUnit);
        bfmTitle.setText(R.string.bfm);
        //去脂体重
        ffmLayout = findViewById(R.id.llFfm);
        ffmLayout.setOnClickListener(this);
        ffmTitle = (TextView) ffmLayout.findViewById(R.id.tvParamTitle);
        ffmValue = (TextView) ffmLayout.findViewById(R.id.tvParam);
        ffmUnit = (TextView) ffmLayout.findViewById(R.id.tvParamUnit);
        ffmStatus = (TextView) ffmLayout.findViewById(R.id.tvParamStatus);
        ffmUnit.setText(weightUnit);
        ffmTitle.setText(R.string.ffm);


        //骨骼肌
        skeletonMuscleLayout = findViewById(R.id.llSkeletonMuscle);
        skeletonMuscleLayout.setOnClickListener(this);
        skeletonMuscleTitle = (TextView) skeletonMuscleLayout.findViewById(R.id.tvParamTitle);
        skeletonMuscleValue = (TextView) skeletonMuscleLayout.findViewById(R.id.tvParam);
        skeletonMuscleUnit = (TextView) skeletonMuscleLayout.findViewById(R.id.tvParamUnit);
        skeletonMuscleStatus = (TextView) skeletonMuscleLayout.findViewById(R.id.tvParamStatus);
        skeletonMuscleUnit.setText(weightUnit);
        skeletonMuscleTitle.setText(R.string.skeleton_muscle);


        //肌肉控制
        muscleControlLayout = findViewById(R.id.llMuscleControl);
        muscleControlLayout.setOnClickListener(this);
        muscleControlTitle = (TextView) muscleControlLayout.findViewById(R.id.tvParamTitle);
        muscleControlValue = (TextView) muscleControlLayout.findViewById(R.id.tvParam);
        muscleControlUnit = (TextView) muscleControlLayout.findViewById(R.id.tvParamUnit);
        muscleControlStatus = (TextView) muscleControlLayout.findViewById(R.id.tvParamStatus);
        muscleControlUnit.setText(weightUnit);
        muscleControlTitle.setText(R.string.muscle_control);


        //脂肪控制
        fatControlLayout = findViewById(R.id.llFatControl);
        fatControlLayout.setOnClickListener(this);
        fatControlTitle = (TextView) fatControlLayout.findViewById(R.id.tvParamTitle);
        fatControlValue = (TextView) fatControlLayout.findViewById(R.id.tvParam);
        fatControlUnit = (TextView) fatControlLayout.findViewById(R.id.tvParamUnit);
        fatControlStatus = (TextView) fatControlLayout.findViewById(R.id.tvParamStatus);
        fatControlUnit.setText(weightUnit);
        fatControlTitle.setText(R.string.fat_control);


        //肌肉率
        rateOfMuscleLayout = findViewById(R.id.llRateOfMuscle);
        rateOfMuscleLayout.setOnClickListener(this);
        rateOfMuscleTitle = (TextView) rateOfMuscleLayout.findViewById(R.id.tvParamTitle);
        rateOfMuscleValue = (TextView) rateOfMuscleLayout.findViewById(R.id.tvParam);
        rateOfMuscleUnit = (TextView) rateOfMuscleLayout.findViewById(R.id.tvParamUnit);
        rateOfMuscleStatus = (TextView) rateOfMuscleLayout.findViewById(R.id.tvParamStatus);
        rateOfMuscleUnit.setText(perUnit);
        rateOfMuscleTitle.setText(R.string.rate_of_muscle);

        //整体点击事件
        findViewById(R.id.llWeightParamLayout).setOnClickListener(this);
        // Draws a record that was set before inflation finished. It does nothing while
        // weightRecord is still null.
        refreshAll();
    }

    /**
     * 设置内容view的点击事件
     */
    public void setOnContentClickListener(final View.OnClickListener listener) {
        // A null listener is ignored, so this method cannot clear a listener set earlier.
        // paramContentLayout is bound in initViews, so this needs inflation to have finished.
        if (listener == null) {
            return;
        }
        paramContentLayout.setOnClickListener(listener);
    }

    /**
     * 体重记录
     */
    private WeightRecord weightRecord;

    /**
     * Stores the record and redraws at once. The nonResistanceRecord flag changes only for a
     * non-null record. Passing null keeps the old flag, and refreshAll then returns without
     * clearing the views, so the previous figures stay on screen.
     */
    public void setWeightRecord(WeightRecord weightRecord) {

        this.weightRecord = weightRecord;
        if (this.weightRecord != null) {
            // The flag comes from WeightUtil.isFatScale on the new record. refreshAll and onClick
            // both branch on it.
            nonResistanceRecord = WeightUtil.isFatScale(this.weightRecord);
        }
        refreshAll();
    }

    /**
     * Chooses between the full panel and a BMI-only summary. The panel is shown when the flag is
     * set or when the record has 50K resistance data; otherwise only the top two views are filled.
     * Nothing happens while no record is stored.
     */
    private void refreshAll() {
        if (weightRecord == null) {
            return;
        }
        // When the flag is set but the record has no resistance data, the panel is still shown.
        // Each resistance-gated updater then writes "--", while updateBmi, which does not check
        // resistance, still fills in the BMI row.
        if (nonResistanceRecord || weightRecord.hasResistance50K()) {
            paramContentLayout.setVisibility(VISIBLE);
        } else {
            // Summary mode. Hiding the whole content layout hides every metric row at once, so
            // their stale values are not visible.
            paramContentLayout.setVisibility(GONE);
            // Example: a record with BMI 22.4, no resistance data and the flag false. bodyTypeView
            // gets the BMI description, the unit shows the stature label, bodyScoreView shows 22.4
            // formatted to one decimal, and its unit shows the BMI label.
            if (NumberUtil.isPositive(weightRecord.getBmi())) {
                bodyTypeView.setText(BodyIndexCalculator.getBmiDescription(context, weightRecord.getBmi()));//获取对应等级的描述语句
                bodyTypeUnit.setText(R.string.weight_stature);
                bodyTypeUnit.setVisibility(VISIBLE);
                bodyScoreView.setText(StringUtil.formatDecimalOnePlace(weightRecord.getBmi()));
                bodyScoreUnit.setText(R.string.bmi_en);
            } else {
                // Without a positive BMI, both top values show "--". Their unit labels keep
                // whatever text they held before.
                bodyTypeView.setText("--");
                bodyScoreView.setText("--");
            }
            // Stops here so that none of the per-metric updaters run against the hidden panel.
            return;
        }

        // Each updater writes only its own row's views and reads only the stored record and the
        // current user. Each one falls back to "--", and hides its status, when its own inputs are
        // missing.
        this.updateBodyType();
        this.updateBodyScore();
        this.updateBmi();
        this.updatePbf();
        this.updateMuscle();
        this.updateBasalMetabolism();
        this.updateBodyAge();
        this.updateVisceralFat();
        this.updateWater();
        this.updateBone();
        this.updateProtein();
        this.updateBfm();
        this.updateFfm();
        this.updateRateOfMuscle();
        this.updateSkeletonMuscle();
        this.updateMuscleControl();
        this.updateFatControl();
    }

    /**
     * 更新体型  lowFatLevel + muscleLevel
     */
    private void updateBodyType() {
        /**
         * 有阻抗记录并且有体脂率和肌肉数据才是更新体型
         */
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getPbf()) && NumberUtil.isPositive(weightRecord.getMuscle())) {
            // With no current user, this returns without touching bodyTypeView, which keeps its
            // previous text. The same early return appears in the other per-metric updaters.
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            // Sex comes from the user profile here, not from the record as in updateBodyScore.
            boolean isMale = !currentUser.isFemale();
            //体脂
            int lowFatLevel = BodyIndexCalculator.getBodyFatLevel(isMale, currentUser.getAge(), weightRecord.getPbf());
            // Height is scaled by 0.01, so a stored 170 becomes 1.70, matching the metre argument
            // noted in updateMuscle.
            int muscleLevel = BodyIndexCalculator.getMuscleLevel(isMale, weightRecord.getMuscle(), currentUser.getHeight() * 0.01);   //使用肌肉来评分身体等级
            bodyTypeView.setText(BodyIndexCalculator.getBodyTypeDescription(this.context, lowFatLevel, muscleLevel)); //获取对应等级的描述语句
            // Hides the stature label that summary mode may have shown earlier.
            bodyTypeUnit.setVisibility(GONE);
        } else {
            // Missing resistance, fat rate or muscle data leaves a placeholder. The unit label
            // keeps its previous visibility.
            bodyTypeView.setText("--");
        }
    }

    /**
     * 更新身体评分  BMI + pbf
     */
    private void updateBodyScore() {
        /**
         * 有阻抗记录并且有BMI和体脂率数据才更新身体评分
         */
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getBmi()) && NumberUtil.isPositive(weightRecord.getPbf())) {
            // The score needs both a positive BMI and a positive fat rate, plus resistance data.
            // Otherwise the score shows "--".
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            int sex = currentUser.getSex();
            // A positive sex stored on the record overrides the profile sex. For example, profile
            // sex 1 with record sex 2 scores as female.
            if (weightRecord.getSex() != null && weightRecord.getSex() > 0) {
                sex = weightRecord.getSex();
            }
            // Only the value 1 counts as male; any other value, including the profile value when
            // the record has none, scores as female.
            boolean isMale = (sex == 1);
            int bodyScore = BodyIndexCalculator.getBodyScore(isMale, weightRecord.getPbf(), weightRecord.getBmi());
            bodyScoreView.setText(String.valueOf(bodyScore));
            // Sets the title and unit each time, replacing the BMI label that summary mode put in
            // the unit slot.
            bodyScoreTitle.setText(R.string.body_score);
            bodyScoreUnit.setVisibility(VISIBLE);
            bodyScoreUnit.setText(R.string.weight_health_score_unit);  //分
        } else {
            bodyScoreView.setText("--");
        }
    }

    /**
     * 更新BMI
     */
    private void updateBmi() {
        // bmi
        if (weightRecord != null && NumberUtil.isPositive(weightRecord.getBmi())) {
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            // The BMI value is shown to one decimal place.
            bmiValue.setText(NumberUtils.formatDecimal(weightRecord.getBmi(), 1));
            boolean isMale = !currentUser.isFemale();
            int age = currentUser.getAge();
            //等级1-偏瘦；2-标准；3-超重；4-肥胖
            int level = BodyIndexCalculator.getBmiLevel(weightRecord.getBmi());
            // A level outside 1..4 falls to default, so the bubble keeps the colour and background
            // from the previous record while its text is still replaced.
            switch (level) {
                case 1://偏瘦
                    bmiStatus.setTextColor(this.colorLow);
                    bmiStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2: //标准
                    bmiStatus.setTextColor(this.colorIdeal);
                    bmiStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                case 3://超重
                    bmiStatus.setTextColor(this.colorHigh);
                    bmiStatus.setBackgroundDrawable(this.drawableHigh());
                    break;
                case 4://肥胖
                    bmiStatus.setTextColor(this.colorVeryHigh);
                    bmiStatus.setBackgroundDrawable(this.drawableVeryHigh());
                    break;
                default:
                    break;
            }
            // The bubble is made visible before its text is set because the else branch below
            // hides it whenever BMI is missing.
            bmiStatus.setVisibility(VISIBLE);
            bmiStatus.setText(BodyIndexCalculator.getBmiDescription(this.context, weightRecord.getBmi())); //获取对应等级的描述语句
        } else {
            bmiValue.setText("--");
            bmiStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新脂肪
     */
    private void updatePbf() {

        // Fat rate is shown only with resistance data and a positive value.
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getPbf())) {
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            pbfValue.setText(StringUtil.formatDecimalOnePlace(weightRecord.getPbf()));
            boolean isMale = !currentUser.isFemale();
            int age = currentUser.getAge();
            // The level depends on sex, age and fat rate. The same inputs give the description
            // text below, so the bubble colour and wording stay in step.
            int level = BodyIndexCalculator.getBodyFatLevel(isMale, age, weightRecord.getPbf());
            // Four bands, from low up to the very-high colour. Any other level keeps the previous
            // style.
            switch (level) {
                case 1://偏低
                    pbfStatus.setTextColor(this.colorLow);
                    pbfStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2://正常
                    pbfStatus.setTextColor(this.colorIdeal);
                    pbfStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                case 3://偏高
                    pbfStatus.setTextColor(this.colorHigh);
                    pbfStatus.setBackgroundDrawable(this.drawableHigh());
                    break;
                case 4://非常高
                    pbfStatus.setTextColor(this.colorVeryHigh);
                    pbfStatus.setBackgroundDrawable(this.drawableVeryHigh());
                    break;
                default:
                    break;
            }
            pbfStatus.setVisibility(VISIBLE);
            pbfStatus.setText(BodyIndexCalculator.getBodyFatDescription(this.context, isMale, age, weightRecord.getPbf())); //获取对应等级的描述语句
        } else {
            pbfValue.setText("--");
            pbfStatus.setVisibility(GONE);
        }

    }

    /**
     * 更新肌肉
     */
    private void updateMuscle() {

        // 肌肉
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getMuscle())) {
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            // Muscle mass goes through UnitUtil.formatWeight, the same formatter used for the
            // other mass rows.
            muscleValue.setText(UnitUtil.formatWeight(weightRecord.getMuscle(), false));
            boolean isMale = !currentUser.isFemale();
            int age = currentUser.getAge();
            //参数：性别，肌肉量，身高（米）
            int level = BodyIndexCalculator.getMuscleLevel(isMale, weightRecord.getMuscle(), 0.01 * currentUser.getHeight());
            // A three-level scale: 1 low, 2 the normal shade, 3 the ideal colour. Higher is better
            // here, so no level uses the high colours.
            switch (level) {
                case 1://偏低
                    muscleStatus.setTextColor(this.colorLow);
                    muscleStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2://正常
                    muscleStatus.setTextColor(this.colorNormal);
                    muscleStatus.setBackgroundDrawable(this.drawableNormal());
                    break;
                case 3://标准
                    muscleStatus.setTextColor(this.colorIdeal);
                    muscleStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            muscleStatus.setVisibility(VISIBLE);
            // The description uses the same sex, mass and height-in-metres inputs as the level
            // above.
            muscleStatus.setText(BodyIndexCalculator.getMuscleDescription(this.context, isMale, weightRecord.getMuscle(), 0.01 * currentUser.getHeight())); //获取对应等级的描述语句
        } else {
            muscleValue.setText("--");
            muscleStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新基础代谢
     */
    private void updateBasalMetabolism() {
        // 代谢BMR
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getBasalMetabolism())) {
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            //基础代谢：返回值，四舍五入
            long bmr = Math.round(weightRecord.getBasalMetabolism());
            this.basalMetabolismValue.setText(String.valueOf(bmr));
            boolean isMale = !currentUser.isFemale();
            int age = currentUser.getAge();
            int level = BodyIndexCalculator.getBasalMetabolismLevel(isMale, age, weightRecord.getBasalMetabolism());
            // Only two bands are handled here, low and ideal. Any other level keeps the previous
            // bubble style.
            switch (level) {
                case 1://偏低
                    basalMetabolismStatus.setTextColor(this.colorLow);
                    basalMetabolismStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2://理想
                    basalMetabolismStatus.setTextColor(this.colorIdeal);
                    basalMetabolismStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            basalMetabolismStatus.setVisibility(VISIBLE);
            basalMetabolismStatus.setText(BodyIndexCalculator.getBasalMetabolismDescription(this.context, isMale, age, weightRecord.getBasalMetabolism())); //获取对应等级的描述语句
        } else {
            this.basalMetabolismValue.setText("--");
            basalMetabolismStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新年龄
     */
    private void updateBodyAge() {
        // 年龄
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getPbf())) {
            User currentUser = CalroviaApplication.getCurrentUser();
            if (currentUser == null) {
                return;
            }
            boolean isMale = !currentUser.isFemale();
            int age = currentUser.getAge();
            // The shown body age is computed from sex, fat rate and the profile age.
            int realAge = BodyIndexCalculator.getAdjustedIndex(isMale, weightRecord.getPbf(), age);
            bodyAgeValue.setText(String.valueOf(realAge));
            // Only a body age strictly below the real age gets the ideal style. An equal age is
            // styled high, so at age 30 a body age of 30 shows the high colour.
            if (realAge < age) { //如果身体年龄小于真实年龄
                bodyAgeStatus.setTextColor(this.colorIdeal);
                bodyAgeStatus.setBackgroundDrawable(this.drawableIdeal());
            } else {
                bodyAgeStatus.setTextColor(this.colorHigh);
                bodyAgeStatus.setBackgroundDrawable(this.drawableHigh());
            }

            bodyAgeStatus.setVisibility(VISIBLE);
            bodyAgeStatus.setText(BodyIndexCalculator.getBodyAgeDescription(this.context, isMale, weightRecord.getPbf(), age)); //获取对应等级的描述语句
        } else {
            bodyAgeValue.setText("--");
            bodyAgeStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新内脂
     */
    private void updateVisceralFat() {
        // 内脂
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getVisceralFat())) {

            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }

            // Shown rounded to a whole number, for example 8.5 becomes 9, while the level uses the
            // unrounded value.
            long vfLong = Math.round(weightRecord.getVisceralFat());
            visceralFatValue.setText(String.valueOf(vfLong));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            // The level depends on the visceral-fat value alone. Level 1 is ideal, and 2 and 3
            // step up through the high colours.
            int level = BodyIndexCalculator.getVisceralFatLevel(weightRecord.getVisceralFat());
            switch (level) {
                case 1:
                    visceralFatStatus.setTextColor(this.colorIdeal);
                    visceralFatStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                case 2:
                    visceralFatStatus.setTextColor(this.colorHigh);
                    visceralFatStatus.setBackgroundDrawable(this.drawableHigh());
                    break;
                case 3:
                    visceralFatStatus.setTextColor(this.colorVeryHigh);
                    visceralFatStatus.setBackgroundDrawable(this.drawableVeryHigh());
                    break;
                default:
                    break;
            }
            visceralFatStatus.setVisibility(VISIBLE);
            visceralFatStatus.setText(BodyIndexCalculator.getVisceralFatDescription(this.context, weightRecord.getVisceralFat())); //获取对应等级的描述语句
        } else {
            visceralFatValue.setText("--");
            visceralFatStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新水分
     * 体重水分
     */
    private void updateWater() {

        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getWater())) {
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            // The water percentage is shown to one decimal place.
            waterValue.setText(StringUtil.formatDecimalOnePlace(weightRecord.getWater()));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            // The level depends on sex and water percentage, on the same three-step scale as
            // muscle: low, the normal shade, then ideal.
            int level = BodyIndexCalculator.getBodyWaterLevel(isMale, weightRecord.getWater());
            switch (level) {
                case 1://偏低
                    waterStatus.setTextColor(this.colorLow);
                    waterStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2://正常
                    waterStatus.setTextColor(this.colorNormal);
                    waterStatus.setBackgroundDrawable(this.drawableNormal());
                    break;
                case 3://标准
                    waterStatus.setTextColor(this.colorIdeal);
                    waterStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            waterStatus.setVisibility(VISIBLE);
            waterStatus.setText(BodyIndexCalculator.getBodyWaterDescription(this.context, isMale, weightRecord.getWater())); //获取对应等级的描述语句
        } else {
            waterValue.setText("--");
            waterStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新骨量
     * 跟体重有关
     */
    private void updateBone() {

        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getBone())) {
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            // Bone mass goes through the same weight formatter as the other mass rows.
            boneValue.setText(UnitUtil.formatWeight(weightRecord.getBone(), false));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            // The bone level compares bone mass against total body weight and sex, so the same
            // bone mass can rate differently at different body weights.
            int level = BodyIndexCalculator.getBoneMassLevel(isMale, weightRecord.getWeight(), weightRecord.getBone());
            // Two bands only: below standard and standard.
            switch (level) {
                case 1://低于标准
                    boneStatus.setTextColor(this.colorLow);
                    boneStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2://标准
                    boneStatus.setTextColor(this.colorIdeal);
                    boneStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            boneStatus.setVisibility(VISIBLE);
            boneStatus.setText(BodyIndexCalculator.getBoneMassDescription(this.context, isMale, weightRecord.getWeight(), weightRecord.getBone())); //获取对应等级的描述语句
        } else {
            boneValue.setText("--");
            boneStatus.setVisibility(GONE);
        }
    }

    /**
     * 体重蛋白质
     */
    private void updateProtein() {
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getProtein())) {
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            // Protein is shown as a percentage to one decimal place.
            proteinValue.setText(StringUtil.formatDecimalOnePlace(weightRecord.getProtein()));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            // The level depends on the protein value alone: 1 low, 2 the normal shade, 3 ideal.
            int level = BodyIndexCalculator.getProteinLevel(weightRecord.getProtein());
            switch (level) {
                case 1://偏低
                    proteinStatus.setTextColor(this.colorLow);
                    proteinStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 2://标准
                    proteinStatus.setTextColor(this.colorNormal);
                    proteinStatus.setBackgroundDrawable(this.drawableNormal());
                    break;
                case 3://理想
                    proteinStatus.setTextColor(this.colorIdeal);
                    proteinStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            proteinStatus.setVisibility(VISIBLE);

            proteinStatus.setText(BodyIndexCalculator.getProteinDescription(this.context, weightRecord.getProtein())); //获取对应等级的描述语句
        } else {
            proteinValue.setText("--");
            proteinStatus.setVisibility(GONE);
        }
    }

    /**
     * 身体脂肪
     */
    private void updateBfm() {
        // The body-fat-mass row reads the record's fat field, gated like the other resistance
        // rows.
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getFat())) {
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            bfmValue.setText(UnitUtil.formatWeight(weightRecord.getFat(), false));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            //体脂肪：BFM------------------------------------------------------------------
            int level = BodyIndexCalculator.getBodyFatRateLevel(isMale, age, weightRecord.getWeight(), weightRecord.getFat());
            // Only levels 2, 4, 5 and 6 have styles. Levels 1 and 3, like any other value, fall to
            // default and keep whatever colour and background the bubble had.
            switch (level) {
                case 2://低
                    bfmStatus.setTextColor(this.colorLow);
                    bfmStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 4://理想
                    bfmStatus.setTextColor(this.colorIdeal);
                    bfmStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                case 5://高
                    bfmStatus.setTextColor(this.colorHigh);
                    bfmStatus.setBackgroundDrawable(this.drawableHigh());
                    break;
                case 6://非常高
                    bfmStatus.setTextColor(this.colorVeryHigh);
                    bfmStatus.setBackgroundDrawable(this.drawableVeryHigh());
                    break;
                default:
                    break;
            }
            bfmStatus.setVisibility(VISIBLE);
            bfmStatus.setText(BodyIndexCalculator.getBodyFatRateDescription(this.context, isMale, age, weightRecord.getWeight(), weightRecord.getFat())); //获取对应等级的描述语句
        } else {
            bfmValue.setText("--");
            bfmStatus.setVisibility(GONE);
        }
    }

    /**
     * 去脂体重
     */
    private void updateFfm() {
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getLeanBodyWeight())) { //去脂体重
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            // Total weight is needed for the level. A null weight returns before any view changes,
            // leaving the previous value and bubble.
            Double weight = weightRecord.getWeight();
            if (weight == null) {
                return;
            }
            ffmValue.setText(UnitUtil.formatWeight(weightRecord.getLeanBodyWeight(), false));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            //去脂体重：FFM------------------------------------------------------------------
            int level = BodyIndexCalculator.getFatMassLevel(isMale, age, weight, weightRecord.getLeanBodyWeight());
            // Levels 1, 2, 4 and 5 are styled, with level 1 the only use of the very-low colour.
            // Level 3 and other values keep the previous style.
            switch (level) {

                case 1:
                    ffmStatus.setTextColor(this.colorVeryLow);
                    ffmStatus.setBackgroundDrawable(this.drawableVeryLow());
                    break;
                case 2:
                    ffmStatus.setTextColor(this.colorLow);
                    ffmStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 4:
                    ffmStatus.setTextColor(this.colorIdeal);
                    ffmStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                case 5:
                    ffmStatus.setTextColor(this.colorHigh);
                    ffmStatus.setBackgroundDrawable(this.drawableHigh());
                    break;
                default:
                    break;
            }
            ffmStatus.setVisibility(VISIBLE);
            ffmStatus.setText(BodyIndexCalculator.getFatMassDescription(this.context, isMale, age, weight, weightRecord.getLeanBodyWeight())); //获取对应等级的描述语句
        } else {
            ffmValue.setText("--");
            ffmStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新骨骼肌
     */
    private void updateSkeletonMuscle() {
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getSkeletonMuscle())) { //骨骼肌
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            skeletonMuscleValue.setText(UnitUtil.formatWeight(weightRecord.getSkeletonMuscle(), false));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            //骨骼肌指标------------------------------------------------------------------
            int level = BodyIndexCalculator.getIdealWeightLevel(isMale, user.getHeight(), weightRecord.getSkeletonMuscle());

            // Levels 2, 3 and 4 map to low, normal and ideal. Other levels keep the previous
            // style.
            switch (level) {
                case 2://低于标准骨骼肌
                    skeletonMuscleStatus.setTextColor(this.colorLow);
                    skeletonMuscleStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 3://正常
                    skeletonMuscleStatus.setTextColor(this.colorNormal);
                    skeletonMuscleStatus.setBackgroundDrawable(this.drawableNormal());
                    break;
                case 4://高于标准骨骼肌
                    skeletonMuscleStatus.setTextColor(this.colorIdeal);
                    skeletonMuscleStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            skeletonMuscleStatus.setVisibility(VISIBLE);
            skeletonMuscleStatus.setText(BodyIndexCalculator.getIdealWeightDescription(this.context, isMale, user.getHeight(), weightRecord.getSkeletonMuscle())); //获取对应等级的描述语句
        } else {
            skeletonMuscleValue.setText("--");
            skeletonMuscleStatus.setVisibility(GONE);
        }
    }

    /**
     * 更新肌肉率
     */
    private void updateRateOfMuscle() {
        if (weightRecord != null && weightRecord.hasResistance50K() && NumberUtil.isPositive(weightRecord.getRateOfMuscle())) { //肌肉率
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }
            // The muscle rate is shown to one decimal place as a percentage.
            rateOfMuscleValue.setText(StringUtil.formatDecimalOnePlace(weightRecord.getRateOfMuscle()));
            boolean isMale = !user.isFemale();
            int age = user.getAge();
            // The level depends on sex and the muscle rate. Levels 2 to 4 map to low, normal and
            // ideal.
            int level = BodyIndexCalculator.getSkeletalMuscleLevel(isMale, weightRecord.getRateOfMuscle());
            switch (level) {
                case 2://偏低
                    rateOfMuscleStatus.setTextColor(this.colorLow);
                    rateOfMuscleStatus.setBackgroundDrawable(this.drawableLow());
                    break;
                case 3://标准
                    rateOfMuscleStatus.setTextColor(this.colorNormal);
                    rateOfMuscleStatus.setBackgroundDrawable(this.drawableNormal());
                    break;
                case 4://理想
                    rateOfMuscleStatus.setTextColor(this.colorIdeal);
                    rateOfMuscleStatus.setBackgroundDrawable(this.drawableIdeal());
                    break;
                default:
                    break;
            }
            rateOfMuscleStatus.setVisibility(VISIBLE);
            rateOfMuscleStatus.setText(BodyIndexCalculator.getSkeletalMuscleDescription(this.context, isMale, weightRecord.getRateOfMuscle())); //获取对应等级的描述语句
        } else {
            rateOfMuscleValue.setText("--");
            rateOfMuscleStatus.setVisibility(GONE);
        }
    }


    /**
     * 更新肌肉控制
     */
    public void updateMuscleControl() {
        // The value is tested only against null, not for positivity, because zero and negative
        // values have their own meanings below.
        if (weightRecord != null && weightRecord.hasResistance50K() && weightRecord.getMuscleControl() != null) {//肌肉控制

            // The bubble is made visible before branching, because every path below sets its text.
            muscleControlStatus.setVisibility(VISIBLE);
            double muscleControl = weightRecord.getMuscleControl().doubleValue();
            // 0 或无效值 -65536 时显示为达标
            if (muscleControl == 0 || muscleControl == -65536.0) {
                // Zero and the value -65536 both show zero with the keep status and the ideal
                // style. This path returns before the user check and before the width adjustment.
                muscleControlValue.setText(context.getResources().getString(R.string.zero));
                muscleControlStatus.setText(R.string.weight_keep);
                muscleControlStatus.setTextColor(this.colorIdeal);
                muscleControlStatus.setBackgroundDrawable(this.drawableIdeal());
                return;
            }
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }

            // A positive value needs gaining. For example, 1.2 shows the positive-sign string
            // followed by 1.2 run through the weight formatter, with the need-add text and the low
            // style.
            if (weightRecord.getMuscleControl() > 0) { //需要增加
                muscleControlValue.setText(context.getResources().getString(R.string.unit_positive) + UnitUtil.formatWeight(weightRecord.getMuscleControl(), false));
                muscleControlStatus.setText(R.string.need_add);
                muscleControlStatus.setTextColor(this.colorLow);
                muscleControlStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.weight_params_low_bg));
            } else {
                // A negative value is shown as zero with the keep status, just like the zero case,
                // but it also gets the width adjustment.
                muscleControlValue.setText(context.getResources().getString(R.string.zero));
                muscleControlStatus.setText(R.string.weight_keep);
                muscleControlStatus.setTextColor(this.colorIdeal);
                muscleControlStatus.setBackgroundDrawable(this.drawableIdeal());
            }
            // Resizes the bubble to fit the status text chosen above.
            adjustStatusWidth(muscleControlStatus);
        } else {
            muscleControlValue.setText("--");
            muscleControlStatus.setVisibility(GONE);
        }
    }


    /**
     * 更新脂肪控制
     */
    public void updateFatControl() {
        if (weightRecord != null && weightRecord.hasResistance50K() && weightRecord.getFatControl() != null) {//脂肪控制

            fatControlStatus.setVisibility(VISIBLE);

            // Zero and -65536 take the keep path below and return before the user check and the
            // width adjustment.
            double fatControl = weightRecord.getFatControl().doubleValue();
            // 0 或无效值 -65536 时显示为达标
            if (fatControl == 0 || fatControl == -65536.0) {
                fatControlValue.setText(context.getResources().getString(R.string.zero));
                fatControlStatus.setText(R.string.weight_keep);
                fatControlStatus.setTextColor(this.colorIdeal);
                fatControlStatus.setBackgroundDrawable(this.drawableIdeal());
                return;
            }
            User user = CalroviaApplication.getCurrentUser();
            if (user == null) {
                return;
            }

            // A positive value needs gaining. It is shown with the positive-sign prefix, the
            // need-add text and the low style.
            if (weightRecord.getFatControl() > 0) { //需要增加
                fatControlValue.setText(context.getResources().getString(R.string.unit_positive) + UnitUtil.formatWeight(weightRecord.getFatControl(), false));
                fatControlStatus.setText(R.string.need_add);
                fatControlStatus.setTextColor(this.colorLow);
                fatControlStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.weight_params_low_bg));
            } else { //需要减少
                // A negative value needs reducing. The shown amount comes from
                // BodyStandard.getFatControlValue for the whole record, not from the raw
                // fat-control field, and it gets the high style.
                fatControlValue.setText(UnitUtil.formatWeight(BodyStandard.getFatControlValue(weightRecord), false));
                fatControlStatus.setText(R.string.need_reduce);
                fatControlStatus.setTextColor(this.colorHigh);
                fatControlStatus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.weight_params_high_bg));
            }

            // Width is adjusted after the text is set, because the chosen width depends on the
            // text length.
            adjustStatusWidth(fatControlStatus);
        } else {
            fatControlValue.setText("--");
            fatControlStatus.setVisibility(GONE);
        }
    }


    /**
     * Works only when parameter detail is enabled, and sets the bubble width from its text length.
     * For example, a three-character status gets 42dp and a two-character one 33dp. It changes the
     * existing LayoutParams object and passes it back through setLayoutParams so the new width
     * takes effect.
     */
    private void adjustStatusWidth(TextView bubble) {
        if (!CalroviaApplication.isParamDetailEnabled()) {
            return;
        }
        CharSequence s = bubble.getText();
        if (s != null) {
            ViewGroup.LayoutParams lp = bubble.getLayoutParams();
            if (s.length() >= 3) {
                lp.width = DisplayUtils.dpToPx(42.0F);
            } else {
                lp.width = DisplayUtils.dpToPx(33.0F);
            }
            bubble.setLayoutParams(lp);
        }
    }


    /**
     * Each row reports its own event first. Then every click, including one on the root, which
     * matches no case, goes on to the whole-layout report below.
     */
    @Override
    public void onClick(View v) {
        // An id outside the listed rows matches no case and simply falls through to the
        // whole-layout report.
        switch (v.getId()) {
            case R.id.llBmi:
                trackEvent("weight_impdata_bmi_click");
                break;
            case R.id.llPbf:
                trackEvent("weight_impdata_fatrate_click");
                break;
            case R.id.llMuscle:
                trackEvent("weight_impdata_musclemass_click");
                break;
            case R.id.llBasalMetabolism:
                trackEvent("weight_impdata_basicmetabolism_click");
                break;
            case R.id.llBodyAge:
                trackEvent("weight_impdata_age_click");
                break;
            case R.id.llVisceralFat:
                trackEvent("weight_impdata_viscerafat_click");
                break;
            case R.id.llWater:
                trackEvent("weight_impdata_moisture_click");
                break;
            case R.id.llBone:
                trackEvent("weight_impdata_bonemass_click");
                break;
            case R.id.llProtein:
                trackEvent("weight_impdata_protein_click");
                break;
            case R.id.llBfm:
                trackEvent("weight_impdata_fatmass_click");
                break;
            case R.id.llFfm:
                trackEvent("weight_impdata_leanbody_click");
                break;
            case R.id.llRateOfMuscle:
                trackEvent("weight_impdata_musclerate_click");
                break;
            case R.id.llSkeletonMuscle:
                trackEvent("weight_impdata_skeletalmuscle_click");
                break;
            case R.id.llMuscleControl:
                trackEvent("weight_impdata_musclecontrol_click");
                break;
            case R.id.llFatControl:
                trackEvent("weight_impdata_fatcontrol_click");
                break;
        }

        //有记录时上报整体点击事件
        if (weightRecord == null || context == null) {
            // Without a record or a context, only the per-row event above is sent.
            return;
        }
        // For records with resistance data, the whole-layout event is sent only when parameter
        // detail is enabled.
        if (weightRecord.hasResistance50K()) {
            if (!CalroviaApplication.isParamDetailEnabled()) {
                return;
            }
            trackEvent("weighthomepage_lmpdata_click");
        } else {
            // For records without resistance data, the other whole-layout event is sent only when
            // the nonResistanceRecord flag is false. That is the case where refreshAll showed the
            // BMI-only summary.
            if (nonResistanceRecord) {
                return;
            }
            trackEvent("weighthomepage_nonlmpdata_click");
        }
    }


    /**
     * All analytics in this view go through this one method, which passes the event name straight
     * to EventReportUtils.reportEvent.
     */
    private void trackEvent(String eventName) {

        EventReportUtils.reportEvent(eventName);
    }

}
