/*
 * Lets the logged-in user enter six body girths (chest, waist, hip, arm, thigh, calf) on picker
 * rows, have them analysed, and return the record to the calling screen. onCreate builds each row
 * with a fixed range and a starting value estimated from the user's height. fillValues then either
 * preselects the values of a record passed in the intent under "bodyRound", or shows the latest
 * stored record's values as defaults. Saving converts the values back to metric and writes them
 * into the shared bodyRound field. It then calls analyzeBodyRound with this activity as the
 * callback, and a successful analysis leads to finishWithResult.
 */
package gz.calrovia.weidong.ui.activity.weight.bodyround;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.StringUtil;
import com.calrovia.component.usermanager.database.entity.User;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.protocol.BodyRoundAnalyzeCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.weight.bodyround.view.BodyRoundSelectItemLayout;
import gz.calrovia.weidong.ui.activity.weight.bodyround.view.BodyRoundSelectView;
import gz.calrovia.weidong.ui.activity.weight.html.HtmlColorUtils;
import gz.calrovia.weidong.utils.UnitUtil;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.DialogHelper;

import java.io.Serializable;

/**
 * Acts as the click listener for the header back button and the save button, as the analysis
 * callback, and as the select listener for the three required rows.
 */
public class BodyRoundSelectActivity extends BaseActivity implements View.OnClickListener,BodyRoundAnalyzeCallback,BodyRoundSelectView.SelectListener {

    private BodyRoundSelectItemLayout waistLayout;
    private BodyRoundSelectItemLayout chestLayout;
    private BodyRoundSelectItemLayout hipLayout;
    private BodyRoundSelectItemLayout armLayout;
    private BodyRoundSelectItemLayout thighLayout;
    private BodyRoundSelectItemLayout calfLayout;
    private TextView saveView;
    /**
     * Holds the record received through the intent, or the one created on first save;
     * saveBodyRound fills it and finishWithResult hands it back to the caller.
     */
    private BodyRound bodyRound;
    /**
     * Label of the current length unit, set in initViews and passed as the format argument of
     * every measuring guide summary.
     */
    private String unit="";

    @Override
    protected void setPageId() {
        pageId = "BodyRoundSelectPageShow";
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.body_girth_add);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_body_round_select);
        initViews();
        fillValues();
    }

    /**
     * Converts a metric length to imperial only when the user's unit setting is imperial; the int
     * cast drops any fraction, so a converted 5.9 becomes 5.
     */
    public int toDisplayLength(int length) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            return (int) UnitUtil.toImperial(length);
        }
        return length;
    }

    /**
     * Same conversion as the int overload but keeps the fraction; used for stored values that may
     * not be whole numbers.
     */
    public double toDisplayLength(double length) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            return UnitUtil.toImperial(length);
        }
        return length;
    }

    /**
     * Binds the six rows and the save button, giving each row its icons, title, range,
     * height-based estimate and guide dialog; ends the activity if there is no logged-in user.
     */
    private void initViews() {
        unit=UnitUtil.getLengthUnit().getUnit(0);
        User user = CalroviaApplication.getLoginUser2();
        if(user == null) {
            finish();
            return;
        }
        //虚拟评估数据
        boolean isMale = !user.isFemale();
        double height = user.getHeight();


        chestLayout = (BodyRoundSelectItemLayout) findViewById(R.id.selectChestCircumferenceLayout);
        chestLayout.setNeedStar(true);
        chestLayout.setTypeInfo(R.mipmap.ic_chest_green,R.mipmap.ic_chest_grey,getStringById(R.string.bust));

        // The estimate is a fixed share of the user's height, rounded to the nearest whole number:
        // for a height of 170, a male gets round(91.8) = 92 and a female gets round(86.7) = 87.
        int chestAssume = isMale ? (int) Math.round(height * 0.54) : (int) Math.round(height * 0.51);
        // Minimum, maximum and estimate are given in metric and converted together, so the row's
        // range and starting point always share one unit.
        chestLayout.setRange(toDisplayLength(51),toDisplayLength(218), toDisplayLength(chestAssume));
        // Only chest, waist and hip register this activity as the select callback, so only changes
        // on those rows can enable or disable saving.
        chestLayout.setSelectCallBack(this);
        chestLayout.setBodyRoundTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMeasureGuide(R.mipmap.img_cheat,getStringById(R.string.chest_circumference_measure),getString(R.string.chest_circumference_measure_summary, unit));
            }
        });

        waistLayout = (BodyRoundSelectItemLayout) findViewById(R.id.selectWaistCircumferenceLayout);
        waistLayout.setNeedStar(true);
        waistLayout.setTypeInfo(R.mipmap.ic_waistline_green,R.mipmap.ic_waistline_grey,getStringById(R.string.waistline));

        // For a height of 170, this gives round(68.0) = 68 for males and round(64.6) = 65 for
        // females.
        int wasitAssume = isMale ? (int) Math.round(0.4 * height) : (int) Math.round(0.38 * height);
        waistLayout.setRange(toDisplayLength(42),toDisplayLength(184), toDisplayLength(wasitAssume));
        waistLayout.setSelectCallBack(this);
        waistLayout.setBodyRoundTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMeasureGuide(R.mipmap.img_waist,getStringById(R.string.waist_circumference_measure),getString(R.string.waist_circumference_measure_summary, unit));
            }
        });

        hipLayout = (BodyRoundSelectItemLayout) findViewById(R.id.selectHipCircumferenceLayout);
        hipLayout.setNeedStar(true);
        hipLayout.setTypeInfo(R.mipmap.ic_hipline_green,R.mipmap.ic_hipline_grey,getStringById(R.string.hipline));
        int hipAssume = isMale ? (int) Math.round(0.54 * height) : (int) Math.round(0.51 * height);
        hipLayout.setRange(toDisplayLength(54),toDisplayLength(230), toDisplayLength(hipAssume));
        hipLayout.setSelectCallBack(this);
        hipLayout.setBodyRoundTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMeasureGuide(R.mipmap.img_hip,getStringById(R.string.hip_circumference_measure),getString(R.string.hip_circumference_measure_summary, unit));
            }
        });

        armLayout = (BodyRoundSelectItemLayout) findViewById(R.id.selectArmCircumferenceLayout);
        // Arm, thigh and calf are optional rows without the star; they have no select callback, so
        // selecting them never changes the save button.
        armLayout.setNeedStar(false);
        armLayout.setTypeInfo(R.mipmap.ic_arm_green,R.mipmap.ic_arm_grey,getStringById(R.string.biceps_girth));
        //布局中的arm是大臂围
        int armAssume = isMale ? (int) Math.round(0.19 * height) : (int) Math.round(0.15 * height);
        armLayout.setRange(toDisplayLength(15),toDisplayLength(64), toDisplayLength(armAssume));
        armLayout.setBodyRoundTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMeasureGuide(R.mipmap.img_arm,getStringById(R.string.arm_circumference_measure),getString(R.string.arm_circumference_measure_summary, unit));
            }
        });

        thighLayout = (BodyRoundSelectItemLayout) findViewById(R.id.selectThighCircumferenceLayout);
        thighLayout.setNeedStar(false);
        thighLayout.setTypeInfo(R.mipmap.ic_thigh_green,R.mipmap.ic_thigh_grey,getStringById(R.string.thigh_girth));
        // Both branches use the same 0.31 factor, so the estimate does not depend on sex: 170
        // gives round(52.7) = 53.
        int thighAssume = isMale ? (int) Math.round(0.31 * height) : (int) Math.round(0.31 * height);
        thighLayout.setRange(toDisplayLength(31),toDisplayLength(133), toDisplayLength(thighAssume));
        thighLayout.setBodyRoundTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMeasureGuide(R.mipmap.img_thigh,getStringById(R.string.thigh_circumference_measure),getString(R.string.thigh_circumference_measure_summary, unit));
            }
        });

        calfLayout = (BodyRoundSelectItemLayout) findViewById(R.id.selectCalfCircumferenceLayout);
        calfLayout.setNeedStar(false);
        calfLayout.setTypeInfo(R.mipmap.ic_calf_green,R.mipmap.ic_calf_grey,getStringById(R.string.calf_girth));
        // For a height of 170, this gives round(37.4) = 37 for males and 34 for females.
        int calfAssume = isMale ? (int) Math.round(height * 0.22) : (int) Math.round(height * 0.2);
        calfLayout.setRange(toDisplayLength(18),toDisplayLength(87), toDisplayLength(calfAssume));
        calfLayout.setBodyRoundTypeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMeasureGuide(R.mipmap.img_calf,getStringById(R.string.calf_circumference_measure),getString(R.string.calf_circumference_measure_summary, unit));
            }
        });


        saveView = (TextView) findViewById(R.id.tvSave);
        // Starts disabled; onSelectChanged enables it once waist, chest and hip all have a
        // selected value.
        saveView.setEnabled(false);
        saveView.setOnClickListener(this);

    }


    /**
     * A record passed in the intent is shown through setSelectValue. Otherwise the latest stored
     * record is shown through setDefaultShowValue and bodyRound stays null, so the first save
     * creates a new record. A value of 0.0 counts as not measured and is skipped, which leaves
     * that row at its height-based estimate.
     */
    private void fillValues() {
        Serializable data = IntentArgs.getSerializable("bodyRound", getIntent());
        if (data != null && data instanceof BodyRound) {
            bodyRound = (BodyRound) data;
        }

        if (bodyRound == null) {
            //查找最近的一个记录
            BodyRound lastData = LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(CalroviaApplication.getLoginUserId2());
            if (lastData != null) {

                if (lastData.getWaistCircumference() != 0.0) {
                    waistLayout.setDefaultShowValue((float) toDisplayLength(lastData.getWaistCircumference()));
                }
                if (lastData.getChestCircumference() != 0.0) {
                    chestLayout.setDefaultShowValue((float) toDisplayLength(lastData.getChestCircumference()));
                }

                if (lastData.getHipCircumference() != 0.0) {
                    hipLayout.setDefaultShowValue((float) toDisplayLength(lastData.getHipCircumference()));
                }
                if (lastData.getArmCircumference() != 0.0) {
                    armLayout.setDefaultShowValue((float) toDisplayLength(lastData.getArmCircumference()));
                }
                if (lastData.getThighCircumference() != 0.0) {
                    thighLayout.setDefaultShowValue((float) toDisplayLength(lastData.getThighCircumference()));
                }
                if (lastData.getCalfCircumference() != 0.0) {
                    calfLayout.setDefaultShowValue((float) toDisplayLength(lastData.getCalfCircumference()));
                }

            }
            // Returning here means the preselect code below runs only for a record received
            // through the intent.
            return;
        }

        if (bodyRound.getWaistCircumference() != 0.0) {
            waistLayout.setSelectValue(toDisplayLength(bodyRound.getWaistCircumference()));
        }
        if (bodyRound.getChestCircumference() != 0.0) {
            chestLayout.setSelectValue(toDisplayLength(bodyRound.getChestCircumference()));
        }

        if (bodyRound.getHipCircumference() != 0.0) {
            hipLayout.setSelectValue(toDisplayLength(bodyRound.getHipCircumference()));
        }
        if (bodyRound.getArmCircumference() != 0.0) {
            armLayout.setSelectValue(toDisplayLength(bodyRound.getArmCircumference()));
        }
        if (bodyRound.getThighCircumference() != 0.0) {
            thighLayout.setSelectValue(toDisplayLength(bodyRound.getThighCircumference()));
        }
        if (bodyRound.getCalfCircumference() != 0.0) {
            calfLayout.setSelectValue(toDisplayLength(bodyRound.getCalfCircumference()));
        }

    }


    /**
     * Builds a guide dialog showing the row's picture, title and unit-specific summary; its only
     * button just closes it.
     */
    private void showMeasureGuide(int iconRes,String measure, String measureSummary) {
        final Dialog dialog = DialogHelper.getInstance().createDialog(R.layout.dialog_body_round_select_guide, this);
        //显示测量指南
        ((ImageView) dialog.findViewById(R.id.ivType)).setImageResource(iconRes);
        ((TextView) dialog.findViewById(R.id.tvMeasure)).setText(measure);
        ((TextView) dialog.findViewById(R.id.tvMeasureSummary)).setText(measureSummary);
        dialog.findViewById(R.id.tvAllRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.dismissDialog(dialog);
            }
        });
        DialogHelper.showDialog(dialog);
    }

    /**
     * Shows the result of an analysis. The null check uses the parameter, but the waist-hip rate
     * and score are read from the bodyRound field, which saveBodyRound filled before the analysis
     * call.
     */
    private void showAnalysisDialog(BodyRound bodyRound) {
        if (bodyRound == null) {
            return;
        }
        final Dialog analysisDialog = DialogHelper.getInstance().createDialog(R.layout.dialog_body_round_select_analysis, this);
        final TextView tvOk = (TextView) analysisDialog.findViewById(R.id.tv_confirm);
        final TextView tvCancel = (TextView) analysisDialog.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.dismissDialog(analysisDialog);
                finishWithResult();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.dismissDialog(analysisDialog);
            }
        });


        TextView tvAnalysisSummary = (TextView) analysisDialog.findViewById(R.id.tvAnalysisSummary);
        // Checks all six rows, the optional ones included, because the dialog's wording and
        // buttons depend on whether every girth was entered.
        boolean allFilled = waistLayout.isValueSelected() && chestLayout.isValueSelected() && hipLayout.isValueSelected() && armLayout.isValueSelected() && thighLayout.isValueSelected() && calfLayout.isValueSelected();
        final String format = StringUtil.formatNumber(2, this.bodyRound.getWaistHipRate());
        // Wraps the text in a colour tag so that Html.fromHtml below renders the number in that
        // colour.
        final String realFormat = HtmlColorUtils.wrapFontColor(format, 0xFF39BDC0);
        // The score is rounded to a whole number before display, so 78.6 shows as 79.
        final String score = HtmlColorUtils.wrapFontColor(String.valueOf(Math.round(this.bodyRound.getScore())), 0xFF39BDC0);

        // With every row filled, only one button remains, and it finishes the activity with the
        // record.
        if (allFilled) {
            //所有维度都填写满了
            tvOk.setVisibility(View.GONE);
            analysisDialog.findViewById(R.id.dividerView).setVisibility(View.GONE);
            tvCancel.setText(R.string.has_know);
            tvAnalysisSummary.setText(Html.fromHtml(String.format(getStringById(R.string.body_round_analysis_full_summary), realFormat, score)));
        } else {
            //没有全部填写完整
            tvCancel.setText(R.string.do_it_first);
            tvOk.setText(R.string.continue_input);
            tvAnalysisSummary.setText(Html.fromHtml(String.format(getStringById(R.string.body_round_analysis_summary), realFormat, score)));
        }

        DialogHelper.showDialog(analysisDialog);

    }

    /**
     * Reverses toDisplayLength so the record is always stored in metric, whatever unit is being
     * shown.
     */
    public double toStorageLength(double length) {
        if (UnitUtil.getLengthUnit() == UnitUtil.LengthUnit.IMPERIAL) {
            return UnitUtil.toMetric(length);
        }
        return length;
    }

    /**
     * Reuses the existing record so an edit updates the same object. If a required row is
     * unselected it returns without analysing, but any required values set before that point stay
     * written on the record.
     */
    private void saveBodyRound() {
        if (bodyRound == null) {
            bodyRound = new BodyRound();
        }
        // waist, chest and hip are required
        boolean allRequiredSelected = true;
        if (waistLayout.isValueSelected()) {
            bodyRound.setWaistCircumference(toStorageLength(waistLayout.getSelectValue()));
        } else {
            allRequiredSelected = false;
        }
        if (chestLayout.isValueSelected()) {
            bodyRound.setChestCircumference(toStorageLength(chestLayout.getSelectValue()));
        } else {
            allRequiredSelected = false;
        }
        if (hipLayout.isValueSelected()) {
            bodyRound.setHipCircumference(toStorageLength(hipLayout.getSelectValue()));
        } else {
            allRequiredSelected = false;
        }
        if (!allRequiredSelected) {
            return;
        }
        if (armLayout.isValueSelected()) {
            bodyRound.setArmCircumference(toStorageLength(armLayout.getSelectValue()));
        }
        if (thighLayout.isValueSelected()) {
            bodyRound.setThighCircumference(toStorageLength(thighLayout.getSelectValue()));
        }
        if (calfLayout.isValueSelected()) {
            bodyRound.setCalfCircumference(toStorageLength(calfLayout.getSelectValue()));
        }

        // The loading indicator stays up until onSuccess or onFailure clears it with resetDialogs.
        DialogHelper.getInstance().showLoading((Context) this);
        LogicServices.getInstance().getBodyRoundManager().analyzeBodyRound(CalroviaApplication.getLoginUserId2(), bodyRound, this);
    }

    /**
     * Returns the record to the caller as the "bodyRound" extra with RESULT_OK, the same key
     * fillValues reads on the way in.
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("bodyRound", bodyRound);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back asks for confirmation only when at least one row holds a selected value;
            // otherwise it closes straight away and nothing is saved.
            case R.id.layout_left:
                boolean hasItem = waistLayout.isValueSelected()||chestLayout.isValueSelected()||hipLayout.isValueSelected()||armLayout.isValueSelected()||thighLayout.isValueSelected()||calfLayout.isValueSelected();
                if (hasItem) {
                    showExitConfirm();
                    return;
                }
                finish();
                break;
            case R.id.tvSave:
                saveBodyRound();
                break;
        }
    }
    /**
     * The first listener drops the edits and closes the activity; the second only clears the
     * dialog so editing can continue.
     */
    private void showExitConfirm() {
        DialogHelper.getInstance().showDualButtonDialogSwapped(BodyRoundSelectActivity.this, getStringById(R.string.confirm_exit_body_round_select), getStringById(R.string.cancel_edit), getStringById(R.string.continue_input), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.getInstance().resetDialogs();
            }
        });

    }


    /**
     * Ignores its arguments and recomputes from the three required rows, so the button state stays
     * correct whichever row changed.
     */
    @Override
    public void onSelectChanged(View v, boolean hasSelected) {

        boolean enable = waistLayout.isValueSelected() && chestLayout.isValueSelected() && hipLayout.isValueSelected();
        saveView.setEnabled(enable);
    }

    /**
     * Value changes need no handling here; only the selected or unselected state matters for the
     * save button.
     */
    @Override
    public void onValueChanged(View v, float value) {
    }

    /**
     * Clears the loading indicator before opening the analysis dialog, so the two are never shown
     * together.
     */
    @Override
    public void onSuccess(BodyRound data) {
        DialogHelper.getInstance().resetDialogs();
        showAnalysisDialog(data);
    }

    /**
     * Clears the loading indicator and shows the error text; the record keeps the values written
     * by saveBodyRound, so the user can save again.
     */
    @Override
    public void onFailure(int statusCode, String error) {
        DialogHelper.getInstance().resetDialogs();
        ToastUtils.showRateLimitedToast(mContext, error);
    }
}
