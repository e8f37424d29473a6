/*
 * Screen for adding one body-girth measurement. Chest, waist and hip values come back as a
 * BodyRound from BodyRoundSelectActivity under request 101; until one arrives, the empty prompt
 * shows and the save button stays hidden. The measurement time is kept as yearless text in
 * dateText plus the picked year. saveBodyRound joins the two, parses the result and hands the
 * record to BodyRoundManager.addBodyRound with this activity as callback. The loading dialog shown
 * during the save is dismissed in onSuccess or onFailure.
 */
package gz.calrovia.weidong.ui.activity.weight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;
import gz.calrovia.weidong.logic.bodyround.protocol.AddBodyRoundCallback;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.weight.bodyround.BodyRoundSelectActivity;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.UnitUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 体围
 *
 */
public class WeightBodyGirthAddActivity extends BaseActivity implements View.OnClickListener, AddBodyRoundCallback {
    /**
     * Null until the selector returns a record; its presence decides which layout shows, whether
     * back asks for confirmation and whether save does anything.
     */
    private BodyRound bodyRound;
    /**
     * Latest stored record for the user, used only for the last-measured label.
     */
    private BodyRound lastBodyRound;
    private View unInputLayout;
    private View hasInputLayout;
    private TextView chestView;
    private TextView waistView;
    private TextView hipView;
    private TextView dateView;
    private TextView lastTimeView;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Year of the measurement, kept apart from dateText; it starts as the current year and is
     * replaced by the picked date's year.
     */
    private int year = calendar.get(Calendar.YEAR);
    /**
     * Expects the year, a dash, then text in the form dateText holds. Both the initial
     * displayFormat text and the picker's text must fit this pattern, or the save falls back to
     * the current time.
     */
    private SimpleDateFormat parseFormat = new SimpleDateFormat(DateFormats.getYearMonthDayHourMinPattern(), LocaleHelper.getDefaultLocale());
    private SimpleDateFormat displayFormat = new SimpleDateFormat(TimeUtils.getMonthDayTimeText(), LocaleHelper.getDefaultLocale());
    /**
     * Starts as the current time in displayFormat. saveBodyRound parses it with parseFormat, the
     * picked year (the current year until a date is picked) put before it, and uses the current
     * time if parsing fails.
     */
    private String dateText = displayFormat.format(new Date());

    @Override
    protected void setPageId() {
        this.pageId = "WeightBodyGirthAddShow";
    }

    @Override
    protected void initHeader() {
        setHeader_Title(R.string.body_girth_add);
        setHeader_RightText(R.string.save);
        setHeader_RightClickListener(this);
        setHeader_LeftClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_weight_body_girth_add);
        bindViews();
        loadData();
    }

    private void bindViews() {
        dateView = (TextView) findViewById(R.id.tvDate);
        dateView.setText(dateText);
        TextView tvWaistline = (TextView) findViewById(R.id.tvWaistline);
        tvWaistline.setText(LocaleHelper.getSpaceBefore() + LocaleHelper.getSpaceBefore() + getStringById(R.string.waistline));
        lastTimeView = (TextView) findViewById(R.id.tvLastBodyGirthTime);
        findViewById(R.id.rlUnInputItem).setOnClickListener(this);
        findViewById(R.id.rlDate).setOnClickListener(this);
        hasInputLayout = findViewById(R.id.rlHasInput);
        hasInputLayout.setOnClickListener(this);
        unInputLayout = findViewById(R.id.llUnInput);
        chestView = (TextView) findViewById(R.id.tvChestCircumference);
        waistView = (TextView) findViewById(R.id.tvWaistCircumference);
        hipView = (TextView) findViewById(R.id.tvHipCircumference);
        // Save is hidden from the start because no record is selected yet.
        layout_right.setVisibility(View.GONE);
    }

    private void loadData() {
        loadLastBodyRound();
        refreshViews();
    }

    private void loadLastBodyRound() {
        lastBodyRound = LogicServices.getInstance().getBodyRoundManager().getLatestBodyRound(CalroviaApplication.getLoginUserId2());
        // With no earlier record, the label is hidden instead of showing an empty date.
        if (lastBodyRound == null) {
            lastTimeView.setVisibility(View.GONE);
            return;
        }
        lastTimeView.setVisibility(View.VISIBLE);
        String lastTime = DateUtils2.formatDate(DateFormats.getYearMonthDayLocalFormat(), new Date(lastBodyRound.getMeasurementDate()));
        String lastTimeText = String.format(getStringById(R.string.last_body_girth_time), lastTime);
        lastTimeView.setText(lastTimeText);
    }

    /**
     * Shows either the prompt to pick values or the three formatted lengths, and shows save only
     * in the latter case.
     */
    private void refreshViews() {
        if (bodyRound == null) {
            unInputLayout.setVisibility(View.VISIBLE);
            hasInputLayout.setVisibility(View.GONE);
            layout_right.setVisibility(View.GONE);
            return;
        }
        unInputLayout.setVisibility(View.GONE);
        hasInputLayout.setVisibility(View.VISIBLE);
        layout_right.setVisibility(View.VISIBLE);
        waistView.setText(UnitUtil.formatLength(0, bodyRound.getWaistCircumference()));
        chestView.setText(UnitUtil.formatLength(0, bodyRound.getChestCircumference()));
        hipView.setText(UnitUtil.formatLength(0, bodyRound.getHipCircumference()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_left:
                // Leaving with nothing selected needs no confirmation; with a record selected, the
                // user must confirm discarding it.
                if (bodyRound == null) {
                    finish();
                } else {
                    confirmGiveUp();
                }
                break;
            case R.id.layout_right:
                saveBodyRound();
                break;
            case R.id.rlDate:
                showDatePicker();
                break;
            case R.id.rlUnInputItem:
                openBodyRoundSelector();
                break;
            case R.id.rlHasInput:
                openBodyRoundSelector();
                break;
            default:
                break;
        }
    }

    /**
     * 放弃保存确认.
     */
    private void confirmGiveUp() {
        // The first listener only dismisses the dialog and keeps the user here; the second also
        // finishes, dropping the unsaved record.
        DialogHelper.getInstance().showDualButtonDialogSwapped(this, getStringById(R.string.confirm_give_up_save),
                getStringById(R.string.common_continue), getStringById(R.string.sure),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.getInstance().resetDialogs();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.getInstance().resetDialogs();
                        finish();
                    }
                });
    }

    /**
     * 日期选择
     */
    private void showDatePicker(){
        ShowPickViewDialog pickerView = ShowPickViewDialog.newInstance(6);
        pickerView.setDatePickListener(new ShowPickViewDialog.DatePickListener() {
            @Override
            public void onTimeSelected(String pickDate, String pickTime, String weightHeightUnit) {

            }

            @Override
            public void onDateSelected(Date pickTime, String weightHeightUnit, String pickDate) {
                String date123;
                // The label shows the year only when the picked date falls in a different year
                // from today; Date.getYear counts from 1900 on both sides, so the comparison still
                // holds.
                if(pickTime.getYear() != new Date().getYear()){
                    SimpleDateFormat displayFormat = new SimpleDateFormat(TimeUtils.getYearMonthDayAltText(), LocaleHelper.getDefaultLocale());
                    date123 = displayFormat.format(pickTime);
                }else{
                    SimpleDateFormat displayFormat = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale());
                    date123 = displayFormat.format(pickTime);
                }

                // dateText always leaves the year out, because saveBodyRound puts year in front of
                // it; the two picker strings follow a space and are joined with a colon.
                dateText = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getDefaultLocale()).format(pickTime)+" "+weightHeightUnit+":"+pickDate;
                calendar.setTime(pickTime);
                year = calendar.get(Calendar.YEAR);
                dateView.setText(date123+" "+weightHeightUnit+":"+pickDate);
            }
        });
        pickerView.show(getSupportFragmentManager(), null);
    }

    /**
     * Does nothing without a selected record. The parsed date becomes the measurement time,
     * created and updated are both set to now, and deleted is set to 0. Loading stays visible
     * until the manager calls onSuccess or onFailure.
     */
    private void saveBodyRound() {
        if (bodyRound == null) {
            return;
        }
        Date pickDate = null;
        try {
            pickDate = parseFormat.parse(year + "-" + dateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // An unparsable dateText falls back to the current time, so the date never blocks a save.
        if (pickDate == null) {
            pickDate = new Date();
        }
        bodyRound.setDeleted(0);
        bodyRound.setCreated(System.currentTimeMillis());
        bodyRound.setUpdated(System.currentTimeMillis());
        bodyRound.setMeasurementDate(pickDate.getTime());
        bodyRound.setUserId(CalroviaApplication.getLoginUserId2());
        DialogHelper.getInstance().showLoading((Context) this);
        LogicServices.getInstance().getBodyRoundManager().addBodyRound(bodyRound, this);
    }

    private void openBodyRoundSelector() {
        // Request code 101 is the one onActivityResult checks; the current record, possibly null,
        // goes along under the key bodyRound.
        JumpAction action = new JumpAction(BodyRoundSelectActivity.class, this, 101);
        action.putExtra("bodyRound", bodyRound);
        JumpActionManager.getInstance().jump(action);
    }

    @Override
    public void onSuccess(BodyRound bodyRound) {
        DialogHelper.getInstance().resetDialogs();
        // A null result only dismisses loading; the screen stays open with no message.
        if (bodyRound == null) {
            return;
        }
        ToastUtils.showResId(mContext, R.string.body_girth_add_success);
        finish();
    }

    @Override
    public void onFailure(int code, String message) {
        // The screen stays open with the record intact, so saving can be retried.
        DialogHelper.getInstance().resetDialogs();
        ToastUtils.showError(mContext, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is handled alike: the record is replaced only when the extra holds a
        // BodyRound, otherwise the previous one is kept, and the views are refreshed either way.
        if (requestCode == 101) {
            Serializable serializable = IntentArgs.getSerializable("bodyRound", data);
            if (serializable != null && serializable instanceof BodyRound) {
                this.bodyRound = (BodyRound) serializable;
            }
            refreshViews();
        }
    }

}
