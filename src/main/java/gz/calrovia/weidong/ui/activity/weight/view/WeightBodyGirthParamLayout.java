/*
 * Shows one body-girth measurement as a card. After inflation it finds six girth rows (waist,
 * chest, hip, arm, thigh, calf) plus a waist-hip rate and a score, gives each row its title and
 * the same length unit, and attaches a click handler to the whole layout. setBodyRound stores the
 * record and redraws the card, and a null record hides it. A click reports an event and opens
 * BodyRoundReportActivity with the stored record as the "bodyRound" extra, so the report always
 * shows what was last passed to setBodyRound.
 */
package gz.calrovia.weidong.ui.activity.weight.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundReportActivity;
import gz.calrovia.weidong.utils.EventReportUtils;
import gz.calrovia.weidong.utils.UnitUtil;

/**
 * 围度以及个性化指数布局
 */

public class WeightBodyGirthParamLayout extends LinearLayout {
    //体围
    private View chestLayout;
    private View thighLayout;
    private View calfLayout;
    private View armLayout;
    private View waistLayout;
    private View hipLayout;
    private TextView chestValue;
    private TextView thighValue;
    private TextView calfValue;
    private TextView armValue;
    private TextView waistValue;
    private TextView hipValue;
    private TextView chestUnit;
    private TextView thighUnit;
    private TextView calfUnit;
    private TextView armUnit;
    private TextView waistUnit;
    private TextView hipUnit;
    private TextView chestTitle;
    private TextView thighTitle;
    private TextView calfTitle;
    private TextView armTitle;
    private TextView waistTitle;
    private TextView hipTitle;
    //个性化指数
    private View waistHipRateLayout;
    private TextView waistHipRateValue;
    private TextView waistHipRateTitle;
    //体形评分
    private View bodyGirthScoreLayout;
    private TextView bodyGirthScoreValue;
    /**
     * Kept from the constructor and used only as the launch context for the report screen.
     */
    private Context context;
    /**
     * Last record given to setBodyRound: null until then and after a null call. It is both drawn
     * here and handed to the report screen.
     */
    private BodyRound bodyRound;

    public WeightBodyGirthParamLayout(Context context,
                                      @Nullable AttributeSet attrs) {
        // Child views are not looked up here. That waits for onFinishInflate, when the inflated
        // children exist.
        super(context, attrs);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initViews must run here and not in the constructor, because the child rows exist only
        // once inflation has finished. updateViews dereferences the fields set there, so calling
        // setBodyRound before this point throws a NullPointerException.
        initViews();
    }

    /**
     * Does nothing without a context or when CalroviaApplication reports the app as not running.
     * Otherwise the click event is reported before the jump starts.
     */
    private void openBodyRoundReport() {
        if (context == null) {
            return;
        }
        if (!CalroviaApplication.isAppRunning()) {
            return;
        }
        EventReportUtils.reportEvent("bodygirth_datas_click");
        JumpAction action = new JumpAction(BodyRoundReportActivity.class, context);
        action.putExtra("bodyRound", bodyRound);
        JumpActionManager.getInstance().startAction(action);
    }

    /**
     * Every girth row holds children with the same ids (tvParam, tvParamTitle, tvParamUnit), so
     * each lookup is scoped to its own row. A lookup on this layout would return the first match
     * for every row.
     */
    private void initViews() {
        waistHipRateLayout = findViewById(R.id.llWaistHipRate);
        waistHipRateValue = (TextView) waistHipRateLayout.findViewById(R.id.tvWaistHipRate);
        waistHipRateTitle = (TextView) waistHipRateLayout.findViewById(R.id.tvWaistHipRateTitle);

        bodyGirthScoreLayout = findViewById(R.id.llBodyGirthScore);
        bodyGirthScoreValue = (TextView) bodyGirthScoreLayout.findViewById(R.id.tvBodyGirthScore);

        waistLayout = findViewById(R.id.llWaistCircumference);
        waistValue = (TextView) waistLayout.findViewById(R.id.tvParam);
        waistTitle = (TextView) waistLayout.findViewById(R.id.tvParamTitle);
        waistUnit = (TextView) waistLayout.findViewById(R.id.tvParamUnit);
        waistTitle.setText(R.string.waistline);

        chestLayout = findViewById(R.id.llChestCircumference);
        chestValue = (TextView) chestLayout.findViewById(R.id.tvParam);
        chestTitle = (TextView) chestLayout.findViewById(R.id.tvParamTitle);
        chestUnit = (TextView) chestLayout.findViewById(R.id.tvParamUnit);
        chestTitle.setText(R.string.bust);

        hipLayout = findViewById(R.id.llHipCircumference);
        hipValue = (TextView) hipLayout.findViewById(R.id.tvParam);
        hipTitle = (TextView) hipLayout.findViewById(R.id.tvParamTitle);
        hipUnit = (TextView) hipLayout.findViewById(R.id.tvParamUnit);
        hipTitle.setText(R.string.hipline);

        armLayout = findViewById(R.id.llArmCircumference);
        armValue = (TextView) armLayout.findViewById(R.id.tvParam);
        armTitle = (TextView) armLayout.findViewById(R.id.tvParamTitle);
        armUnit = (TextView) armLayout.findViewById(R.id.tvParamUnit);
        armTitle.setText(R.string.biceps_girth);

        thighLayout = findViewById(R.id.llThighCircumference);
        thighValue = (TextView) thighLayout.findViewById(R.id.tvParam);
        thighTitle = (TextView) thighLayout.findViewById(R.id.tvParamTitle);
        thighUnit = (TextView) thighLayout.findViewById(R.id.tvParamUnit);
        thighTitle.setText(R.string.thigh_girth);

        calfLayout = findViewById(R.id.llCalfCircumference);
        calfValue = (TextView) calfLayout.findViewById(R.id.tvParam);
        calfTitle = (TextView) calfLayout.findViewById(R.id.tvParamTitle);
        calfUnit = (TextView) calfLayout.findViewById(R.id.tvParamUnit);
        calfTitle.setText(R.string.calf_girth);
        // Units are written once, here. updateViews only sets values, so a unit change shows only
        // after the layout is inflated again.
        refreshUnits();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBodyRoundReport();
            }
        });
    }

    /**
     * Reads one unit string and applies it to all six girth rows. The waist-hip rate and score
     * rows get no unit.
     */
    private void refreshUnits() {
        String unit = UnitUtil.getInstance().getUnit(0);
        calfUnit.setText(unit);
        thighUnit.setText(unit);
        armUnit.setText(unit);
        hipUnit.setText(unit);
        chestUnit.setText(unit);
        chestUnit.setText(unit);
        waistUnit.setText(unit);
    }

    public BodyRound getBodyRound() {
        return bodyRound;
    }

    /**
     * 设置围度指数
     */
    public void setBodyRound(@Nullable BodyRound bodyRound) {
        this.bodyRound = bodyRound;
        updateViews();
    }

    /**
     * A null record hides the whole card and returns early, leaving the old texts in place but
     * unseen. The waist-hip rate is formatted to two decimals and the score is rounded to a whole
     * number, e.g. 78.5 shows as 79.
     */
    private void updateViews() {
        if (bodyRound == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        waistHipRateValue.setText(StringUtil.formatNumber(2, bodyRound.getWaistHipRate()));
        bodyGirthScoreValue.setText(String.valueOf(Math.round(bodyRound.getScore())));
        waistValue.setText(formatValue(bodyRound.getWaistCircumference()));
        chestValue.setText(formatValue(bodyRound.getChestCircumference()));
        hipValue.setText(formatValue(bodyRound.getHipCircumference()));

        // Arm, calf and thigh treat 0 as not measured and show "--". Waist, chest and hip have no
        // such check, so a 0 there is formatted like any other value.
        if (bodyRound.getArmCircumference() == 0) {
            armValue.setText("--");
        } else {
            armValue.setText(formatValue(bodyRound.getArmCircumference()));
        }
        if (bodyRound.getCalfCircumference() == 0) {
            calfValue.setText("--");
        } else {
            calfValue.setText(formatValue(bodyRound.getCalfCircumference()));
        }
        if (bodyRound.getThighCircumference() == 0) {
            thighValue.setText("--");
        } else {
            thighValue.setText(formatValue(bodyRound.getThighCircumference()));
        }
    }

    /**
     * Every girth value goes through UnitUtil.formatUnitValue with the same 0 that refreshUnits
     * passes to getUnit.
     */
    public String formatValue(double value) {
        return UnitUtil.formatUnitValue(0, value, false);
    }

}
