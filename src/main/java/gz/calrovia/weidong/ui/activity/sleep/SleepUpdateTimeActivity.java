/*
 * Lets the user change the start and end time of one stored sleep record and send the change to
 * the server. loadIntentData reads the record and both times from the intent, keeps them in
 * calendars shifted by one second, and fills the labels. The time picker edits hour, minute and a
 * today/yesterday offset, and refreshSaveButton rebuilds both calendars from those fields and
 * warns about bad ranges. Saving formats the calendars, repeats the duration and overlap checks,
 * and calls the sleep manager, whose callback closes the screen with the result.
 */
package gz.calrovia.weidong.ui.activity.sleep;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.PreferenceUtil;
import com.calrovia.common.StringUtil;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;
import com.calrovia.component.sleep.manager.SleepAnalysisListener;
import com.calrovia.component.sleep.manager.SleepManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DateUtils;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SleepUpdateTimeActivity extends BaseActivity implements View.OnClickListener, SleepAnalysisListener
{
    /**
     * The caller passes the analysis time string under this key; submitTimeChange parses it into
     * the measurement time sent with the request.
     */
    public static String analysisTimeExtra = "analysistime";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_sleep_update_time);
        context = this;
        // initViews must run first, because loadIntentData writes into the text views it looks up.
        initViews();
        loadIntentData();
    }

    @Override
    protected void setPageId()
    {

    }

    private void loadIntentData()
    {
        Serializable serializable = getIntent().getSerializableExtra("analysis_result");
        // Without a record there is nothing to edit, so the screen closes at once with
        // RESULT_CANCELED.
        if (serializable == null)
        {
            finishWithResult(false);
            return;
        }

        analysisResult = (SleepAnalysisResult) serializable;
        String sleepTime = getIntent().getStringExtra("sleeptime");
        String wakeTime = getIntent().getStringExtra("awakeningtime");
        analysisTime = getIntent().getStringExtra(analysisTimeExtra);

        sleepCalendar = Calendar.getInstance();
        sleepCalendar.setTime(DateUtils.parseDateTime(sleepTime));
        // One second is added to both times here. submitTimeChange subtracts 1000 ms again before
        // sending. refreshSaveButton resets only hour, minute, year and day, so the extra second
        // stays in the calendars throughout.
        sleepCalendar.add(Calendar.SECOND, 1);
        sleepMillis = sleepCalendar.getTimeInMillis();
        sleepHour = sleepCalendar.get(Calendar.HOUR_OF_DAY);
        sleepMinute = sleepCalendar.get(Calendar.MINUTE);
        sleepDayOfYear = sleepCalendar.get(Calendar.DAY_OF_YEAR);

        wakeCalendar = Calendar.getInstance();
        wakeCalendar.setTime(DateUtils.parseDateTime(wakeTime));
        wakeCalendar.add(Calendar.SECOND, 1);
        wakeMillis = wakeCalendar.getTimeInMillis();
        wakeHour = wakeCalendar.get(Calendar.HOUR_OF_DAY);
        wakeMinute = wakeCalendar.get(Calendar.MINUTE);
        wakeDayOfYear = wakeCalendar.get(Calendar.DAY_OF_YEAR);

        // Only the day of year is compared. A sleep start on a different day from the wake time is
        // labelled yesterday with offset 1, and the wake time always starts at offset 0.
        if (sleepDayOfYear == wakeDayOfYear)
        {
            sleepDayOffset = 0;
            tvGotosleepTime.setText(formatTime(getString(R.string.sleep_today_text), sleepHour, sleepMinute));
        }
        else
        {
            sleepDayOffset = 1;
            tvGotosleepTime.setText(formatTime(getString(R.string.sleep_yesterday), sleepHour, sleepMinute));
        }

        wakeDayOffset = 0;
        tvGetupTime.setText(formatTime(getString(R.string.sleep_today_text), wakeHour, wakeMinute));

        //设定睡眠时间范围
        tvSleepTime.setText(buildTimeRangeText());

        if (DateUtils2.formatDateTime(analysisResult.getMeasurementTime()) == null)
        {
            return;
        }
    }

    /**
     * Builds "<wake date> <start>-<end>". The date uses the same-day format when start and end
     * fall on one day, and the other-day format otherwise. Both clock times use the locale's
     * hour-minute pattern. It reads sleepMillis and wakeMillis, so it shows the loaded times.
     */
    private String buildTimeRangeText()
    {
        StringBuffer buffer = new StringBuffer();

        Date start = new Date(sleepMillis);
        Date end = new Date(wakeMillis);

        if (DateUtils.isSameDay(start.getTime(), end.getTime()))
        {
            buffer.append(DateUtils2.formatDate(DateFormats.sameDayFormat(), end));
        }
        else
        {
            buffer.append(DateUtils2.formatDate(DateFormats.otherDayFormat(), end));
        }

        // 睡眠时间范围
        buffer.append(" ");
        buffer.append(DateUtils2.formatDate(new SimpleDateFormat(DateFormats.getHourMinPattern(), LocaleHelper.getDefaultLocale()), start));
        buffer.append("-");
        buffer.append(DateUtils2.formatDate(new SimpleDateFormat(DateFormats.getHourMinPattern(), LocaleHelper.getDefaultLocale()), end));

        return buffer.toString();
    }


    /**
     * Both layouts route their clicks to onClick, which opens the picker for the matching time.
     */
    public void initViews()
    {
        layoutGetup = findViewById(R.id.layout_getup);
        layoutGotosleep = findViewById(R.id.layout_gotosleep);
        tvGetupTime = (TextView) findViewById(R.id.tv_getuptime);
        tvGotosleepTime = (TextView) findViewById(R.id.tv_gotosleep_time);
        layoutGetup.setOnClickListener(this);
        layoutGotosleep.setOnClickListener(this);
        tvSleepTime = (TextView) findViewById(R.id.tvSleepTime);
    }


    @Override
    protected void initHeader()
    {
        // The right header button is wired to this activity's onClick, and the left one to
        // backClickListener.
        setHeader_Title(getString(R.string.sleep_updatetime_title));
        setHeader_LeftClickListener(backClickListener);
        setHeader_RightText(R.string.save);
        setHeader_RightClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The right header button reaches this switch through initHeader and asks for confirmation
        // before anything is saved.
        switch (v.getId())
        {
            case R.id.layout_getup:
                //起床时间设置(1)
                showTimePicker(1);
                break;
            case R.id.layout_gotosleep:
                //入睡时间设置(0)
                showTimePicker(0);
                break;
            case R.id.layout_left:
                finishWithResult(false);
                break;
            case R.id.layout_right:
                showSaveConfirmDialog();
                break;
            case R.id.tv_cancle:
                confirmPopup.dismiss();
                break;
        }
    }

    /**
     * Leaving through the header back button reports RESULT_CANCELED, so the caller keeps its
     * record unchanged.
     */
    View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            finishWithResult(false);
        }
    };

    private Context context;
    private View layoutGetup;
    private View layoutGotosleep;
    private TextView tvGetupTime;
    private TextView tvGotosleepTime;
    private PopupWindow confirmPopup;
    /**
     * These hold the loaded times plus one second. They never change after loading, and each
     * picker edit starts again from them.
     */
    private long sleepMillis;
    private long wakeMillis;
    private SleepAnalysisResult analysisResult;
    private String analysisTime;
    private TextView tvSleepTime;

    /**
     * 显示时间确认
     *
     *
     */
    private void showSaveConfirmDialog()
    {
        // Only the save button has a listener; it records the click and runs saveModifiedTime.
        DialogHelper.getInstance().showLegacyTwoButtonDialog(this,
                null,
                getStringById(R.string.sleep_update_time_confirm),
                getStringById(R.string.save),
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        addEventReport("sleep_modify_save_click");
                        saveModifiedTime();
                    }
                },
                getStringById(R.string.no_save),
                null,
                true);
    }

    /**
     * 保存修改的睡眠时间
     */
    private void saveModifiedTime()
    {
        addEventReport("sleep_save_click");


        // refreshSaveButton has already rebuilt the calendars from the last pick. They are
        // formatted as date-time strings, which submitTimeChange parses back to milliseconds.
        String sleepTime = DateUtils2.formatDateTime(sleepCalendar.getTime());
        String wakeTime = DateUtils2.formatDateTime(wakeCalendar.getTime());

        saveIfValid(sleepTime, wakeTime, analysisTime);
    }

    /**
     * Empty strings or a missing record end the save silently.
     */
    public void saveIfValid(String startTime, String endTime, String analysisTime)
    {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(analysisTime)
                || analysisResult == null)
        {
            return;
        }
        // Nothing is sent unless sleep results are computed on the server; otherwise the save does
        // nothing.
        if (SleepManager.isSleepServerCalculate())
        {
            submitTimeChange(startTime, endTime, analysisTime);
        }
    }

    /**
     * Repeats the range checks of refreshSaveButton on the exact values to be sent, because the
     * confirm dialog can be accepted even after a warning toast.
     */
    private void submitTimeChange(String startTime, String endTime, String analysisTime)
    {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || TextUtils.isEmpty(analysisTime)
                || analysisResult == null)
        {
            return;
        }
        long measureTime = DateUtils2.parseMillis(analysisTime);
        long startSecond = DateUtils2.parseMillis(startTime);
        long endSecond = DateUtils2.parseMillis(endTime);
        // Subtracting 1000 ms takes back the second added in loadIntentData, so the sent times
        // carry the seconds they were loaded with.
        long startMillis = (startSecond - 1000);
        long endMillis = (endSecond - 1000);

        // Example: 23:00 yesterday to 07:00 today gives 8.0 and passes all three checks. A wake
        // time before the sleep start gives a negative value, which skips the first two checks and
        // is caught by the third.
        float durationHours = ((float) endMillis - startMillis) / (60.0f * 60.0f * 1000.0f);


        if (durationHours == 0)
        {
            // Each rejection shows its reason and resets dialogs, leaving the screen open for
            // another edit.
            ToastUtils.showRateLimitedToast(SleepUpdateTimeActivity.this, getStringById(R.string.sleep_updatetime_notexceed1));
            DialogHelper.getInstance().resetDialogs();
            return;
        }
        else if (durationHours >= 24)
        {
            ToastUtils.showRateLimitedToast(SleepUpdateTimeActivity.this, getStringById(R.string.sleep_updatetime_exceed24));
            DialogHelper.getInstance().resetDialogs();
            return;
        }
        else if (startMillis >= endMillis)
        {
            ToastUtils.showRateLimitedToast(SleepUpdateTimeActivity.this, getStringById(R.string.sleep_updatetime_exceed));
            DialogHelper.getInstance().resetDialogs();
            return;
        }
        else
        {
            List<SleepAnalysisResult> list = LogicServices.getInstance().getSleepManager().getSleepResultBetweenTime(
                    CalroviaApplication.getCurrentUserId(), startTime, endTime);
            if (list != null)
            {
                boolean hasRepeat = false;
                for (int i = 0; i < list.size(); i++)
                {
                    // Any stored record in the new range with a different id counts as a repeat.
                    // The record being edited may lie in the range without blocking the save.
                    if (!this.analysisResult.getId().equalsIgnoreCase(list.get(i).getId()))
                    {
                        hasRepeat = true;
                        break;
                    }
                }
                if (hasRepeat)
                {
                    ToastUtils.showRateLimitedToast(SleepUpdateTimeActivity.this, getStringById(R.string.sleep_updatetime_exceed_repeat));
                    DialogHelper.getInstance().resetDialogs();
                    return;
                }
            }
        }
        // The loading dialog stays until onAnalysisResult or onAnalysisError dismisses it; this
        // activity is passed as the listener for both.
        DialogHelper.getInstance().showLoading(SleepUpdateTimeActivity.this);
        LogicServices.getInstance().getSleepManager().resetSleepTimeRequest(CalroviaApplication.getLoginUserId2(), measureTime,
                startMillis, endMillis, this.analysisResult.getId(), this.analysisResult, this);
    }

    private Calendar sleepCalendar;
    private Calendar wakeCalendar;

    /**
     * Working values set by the picker, which refreshSaveButton turns back into calendars.
     */
    int sleepHour;
    int sleepMinute;
    int sleepDayOfYear;
    int sleepDayOffset; //0 input data is in today, 1 input data is in yesterday

    int wakeHour;
    int wakeMinute;
    int wakeDayOfYear;
    int wakeDayOffset; //0 input data is in today, 1 input data is in yesterday

    /**
     * Rebuilds both calendars from the working fields and toasts when the range is empty, 24 hours
     * or longer, reversed, or overlapping another record. The caller resets the calendars to the
     * loaded times first, so each day offset is applied to the loaded date only once.
     */
    public void refreshSaveButton()
    {
        sleepCalendar.set(Calendar.HOUR_OF_DAY, sleepHour);
        sleepCalendar.set(Calendar.MINUTE, sleepMinute);
        // Sleep takes the wake calendar's year and day before the wake's own offset is applied.
        // Example: wake on day 100 with sleep offset 1 puts sleep on day 99. If the wake offset is
        // also 1, wake moves to day 99 and sleep stays on 99. With Calendar's default lenient
        // mode, day 0 rolls back to the previous year's last day.
        sleepCalendar.set(Calendar.YEAR, wakeCalendar.get(Calendar.YEAR));
        if (sleepDayOffset == 1)
        {
            sleepCalendar.set(Calendar.DAY_OF_YEAR, wakeCalendar.get(Calendar.DAY_OF_YEAR) - 1);
        }
        else
        {
            sleepCalendar.set(Calendar.DAY_OF_YEAR, wakeCalendar.get(Calendar.DAY_OF_YEAR));
        }

        wakeCalendar.set(Calendar.HOUR_OF_DAY, wakeHour);
        wakeCalendar.set(Calendar.MINUTE, wakeMinute);
        if (wakeDayOffset == 1)
        {
            wakeCalendar.set(Calendar.DAY_OF_YEAR, wakeCalendar.get(Calendar.DAY_OF_YEAR) - 1);
        }

        // 计算选择时间
        long sleepTime = sleepCalendar.getTimeInMillis();
        long wakeTime = wakeCalendar.getTimeInMillis();

        float durationHours = ((float) wakeTime - sleepTime) / (60.0f * 60.0f * 1000.0f);

        if (durationHours == 0)
        {
            showSaveState(View.VISIBLE, getStringById(R.string.sleep_updatetime_notexceed1), false, R.drawable.shape_sleep_updatebt_disable);
        }
        else if (durationHours >= 24)
        {
            showSaveState(View.VISIBLE, getStringById(R.string.sleep_updatetime_exceed24), false, R.drawable.shape_sleep_updatebt_disable);
        }
        else if (sleepTime >= wakeTime)
        {
            showSaveState(View.VISIBLE, getStringById(R.string.sleep_updatetime_exceed), false, R.drawable.shape_sleep_updatebt_disable);
        }
        else
        {
            showSaveState(View.INVISIBLE, "", true, R.drawable.selector_btn_updatetime);
            // Both ends are formatted with the date-time pattern for the stored-record range
            // query.
            String startTime = TimeUtils.formatDate(new Date(sleepTime), DateUtils2.getDateTimePattern());
            String endTime = TimeUtils.formatDate(new Date(wakeTime), DateUtils2.getDateTimePattern());
            List<SleepAnalysisResult> list = LogicServices.getInstance().getSleepManager().getSleepResultBetweenTime(
                    CalroviaApplication.getCurrentUserId(), startTime, endTime);
            if (list != null)
            {
                boolean hasRepeat = false;
                for (int i = 0; i < list.size(); i++)
                {
                    if (!this.analysisResult.getId().equalsIgnoreCase(list.get(i).getId()))
                    {
                        hasRepeat = true;
                        break;
                    }
                }
                if (hasRepeat)
                {
                    showSaveState(View.VISIBLE, getStringById(R.string.sleep_updatetime_exceed_repeat), false, R.drawable.shape_sleep_updatebt_disable);
                }

            }
        }
    }

    public void showSaveState(int visibility, String tip, Boolean save, int resId)
    {
        // A tip is shown as a rate-limited toast only when the state is visible and the tip is not
        // empty.
        if (visibility == View.VISIBLE && !TextUtils.isEmpty(tip))
        {
            ToastUtils.showRateLimitedToast(SleepUpdateTimeActivity.this, tip);
        }
    }


    @Override
    public void onAnalysisResult(SleepAnalysisResult result)
    {
        // This callback comes from resetSleepTimeRequest. A null result means failure and keeps
        // the screen open. Otherwise the returned record replaces the old one and is marked
        // uploaded, the current time is stored under the sleep-update key, and the screen closes
        // returning it.
        DialogHelper.getInstance().dismissCurrentDialog();
        if (result == null)
        {
            ToastUtils.showContextToast(context, getStringById(R.string.modify_failed));
            return;
        }
        this.analysisResult = result;
        this.analysisResult.setUploaded(1);
        ToastUtils.showContextToast(context, getStringById(R.string.sleep_updatetime_success));
        PreferenceUtil.putLong(mContext, LSConstant.getSleepUpdateTimeKey(), System.currentTimeMillis());
        finishWithResult(true);
    }

    /**
     * On success the record goes back under the same "analysis_result" key it was read from, with
     * RESULT_OK; otherwise only RESULT_CANCELED is set.
     */
    private void finishWithResult(boolean modified)
    {
        if (modified)
        {
            Intent data = new Intent();
            data.putExtra("analysis_result", analysisResult);
            setResult(RESULT_OK, data);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    public void onAnalysisError(String msg, int httpcode)
    {
        // The manager's error message is shown as given, and the screen stays open for another
        // try.
        DialogHelper.getInstance().dismissCurrentDialog();
        ToastUtils.showRateLimitedToast(this, msg);
    }

    /**
     * 显示时间选择器
     *
     * @param type 0=入睡时间 1=起床时间
     */
    private void showTimePicker(final int type)
    {
        // The picker always opens at the loaded time, not the last pick, since sleepMillis and
        // wakeMillis never change.
        ShowPickViewDialog createTimePickerDialog = type == 0 ? ShowPickViewDialog.newInstance(sleepMillis) : ShowPickViewDialog
                .newInstance(wakeMillis);
        createTimePickerDialog.setDatePickListener(new ShowPickViewDialog.DatePickListener()
        {
            @Override
            public void onDateSelected(Date timerDate, String hour, String minute)
            {
                // 不需要
            }

            @Override
            public void onTimeSelected(String dayDes, String hour, String minute)
            {
                // An incomplete selection is ignored and keeps the previous values.
                if (StringUtil.isEmpty(dayDes) || StringUtil.isEmpty(hour) || StringUtil.isEmpty(minute))
                {
                    return;
                }

                if (type == 0)
                {
                    // Any day label other than the localized yesterday string counts as today.
                    sleepDayOffset = dayDes.equals(getStringById(R.string.yesterday)) ? 1 : 0;
                }
                else
                {
                    wakeDayOffset = dayDes.equals(getStringById(R.string.yesterday)) ? 1 : 0;
                }

                // Resetting both calendars to the loaded times first keeps refreshSaveButton's day
                // shifts from piling up over repeated picks.
                sleepCalendar.setTimeInMillis(sleepMillis);
                wakeCalendar.setTimeInMillis(wakeMillis);

                if (type == 0)
                {
                    sleepHour = Integer.parseInt(hour);
                    sleepMinute = Integer.parseInt(minute);

                    if (sleepDayOffset == 1)
                    {
                        tvGotosleepTime.setText(formatTime(getString(R.string.sleep_yesterday), sleepHour, sleepMinute));
                    }
                    else
                    {
                        tvGotosleepTime.setText(formatTime(getString(R.string.sleep_today_text), sleepHour, sleepMinute));
                    }
                }
                else if (type == 1)
                {
                    wakeHour = Integer.parseInt(hour);
                    wakeMinute = Integer.parseInt(minute);

                    if (wakeDayOffset == 1)
                    {
                        tvGetupTime.setText(formatTime(getString(R.string.sleep_yesterday), wakeHour, wakeMinute));
                    }
                    else
                    {
                        tvGetupTime.setText(formatTime(getString(R.string.sleep_today_text), wakeHour, wakeMinute));
                    }
                }
                refreshSaveButton();
                // Both times equal the loaded millis only when hour, minute and day all match the
                // original.
                if (sleepCalendar.getTimeInMillis() == sleepMillis && wakeCalendar.getTimeInMillis() == wakeMillis)
                {
                    //如果时间没有变化,显示保存按钮
                    showSaveState(View.INVISIBLE, "", true, R.drawable.selector_btn_updatetime);
                }
            }
        });
        createTimePickerDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Example: day label d, hour 7 and minute 5 give "d 07:05", since %02d pads each number to two
     * digits.
     */
    public String formatTime(String day, int hour, int minute)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(day);
        sb.append(" ");
        sb.append(String.format("%02d", hour));
        sb.append(":");
        sb.append(String.format("%02d", minute));
        String timeText = sb.toString();
        return timeText;
    }

}
