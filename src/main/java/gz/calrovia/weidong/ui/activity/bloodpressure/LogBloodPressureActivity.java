/*
 * Screen for entering or editing one blood pressure reading. Two rulers set the systolic and
 * diastolic values, a dialog picks the pulse, a picker sets the measurement time, and a text field
 * holds a remark. onCreate reads the intent before building the views, so the rulers start at the
 * record's values or at the defaults, and every ruler change recolors and renames the level labels
 * through BloodPressureLevels. Submitting validates the values and asks the blood pressure manager
 * whether the built record conflicts with stored records, showing a time warning popup when
 * records come back. The save runs from the query's finish callback. The record owner comes from
 * the login state or, for link launches, from a JSON intent extra.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.common.CommonFormatter;
import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodpressure.dialog.PulsePickerDialog;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.store.BpRecordCallback;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;
import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.callback.RecordCallback;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.bloodsugar.rulerview.RulerView;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;
import gz.calrovia.weidong.utils.CommonDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogBloodPressureActivity extends BaseActivity implements View.OnClickListener
{
    private static final String EXTRA_ENTER_TYPE = "type";
    /**
     * Key for a serialized BpRecord; when it is present, the screen preloads that record and saves
     * as an update.
     */
    private static final String EXTRA_BLOOD_RECORD = "bloodPressureRecord";

    private int type = 0; // 0 本人; 1 成员; 2 lswearable 链接打开

    private TextView addText;
    private TextView diastolicText;
    private TextView systolicText;
    private TextView tv_bp;
    private TextView tv_sys;
    private TextView tv_pulse;
    private RulerView systolicRuler;
    private RulerView diastolicRuler;

    private LinearLayout timeLayout;
    private TextView timeText;

    private EditText remarkEdit;
    private TextView tvSize;

    private View topView;
    private View popupTimeLayout;
    private TextView warningText;
    private PopupWindow popupWindow;

    /**
     * Zero means no pulse has been picked yet; submit refuses to save until it is positive.
     */
    private int heartRate;//脉率
    private int systolic;//收缩压
    private int diastolic;//舒张压

    private BpRecord bpRecord;
    /**
     * Must be declared before timeString, because timeString's initializer formats the current
     * time with it; getMeasureDate parses timeString back with the same pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat(DateFormats.getYearMonthDayHourMinPattern(), LocaleHelper.getCurrentLocale());
    /**
     * Used only for the initial time label of a new reading.
     */
    private SimpleDateFormat dayTimeFormat = new SimpleDateFormat(TimeUtils.getMonthDayTimeText(), LocaleHelper.getCurrentLocale());

    /**
     * Measurement time as text; loadIntentData and the date picker overwrite it, and buildRecord
     * turns it back into a date.
     */
    private String timeString = sdf.format(new Date());
    /**
     * Created lazily by showDatePicker and reused afterwards.
     */
    ShowPickViewDialog pickViewDialog;

    public static Intent createIntent(Context context, int type)
    {
        return new Intent(context, LogBloodPressureActivity.class).putExtra(EXTRA_ENTER_TYPE, type);
    }

    /**
     * The record travels as a Serializable extra; passing one switches the screen into edit mode.
     */
    public static Intent createIntentWithRecord(Context context, int type, BpRecord record)
    {
        return new Intent(context, LogBloodPressureActivity.class).putExtra(EXTRA_ENTER_TYPE, type).putExtra
                (EXTRA_BLOOD_RECORD, record);
    }

    @Override
    protected void initHeader()
    {
        setHeaderBackground(R.color.bp_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.bloodpressure_record));
        setHeader_Title_Color(Color.WHITE);
        // The right header button opens the explanation page, which is handled in onClick.
        layout_right.setOnClickListener(this);
        setHeader_RightImage(R.mipmap.icon_explain);
        setTitleLineVisibility(View.GONE);
    }

    @Override
    protected void setPageId()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_log_blood_pressure);
        // Intent data must be loaded before initViews, because the rulers are initialized with the
        // systolic and diastolic values it sets.
        loadIntentData();
        initViews();
    }

    private void loadIntentData()
    {
        type = IntentArgs.getInt(EXTRA_ENTER_TYPE, getIntent(), 0);
        // A data URI starting with lswearable marks a link launch and overrides the type extra,
        // which later makes resolveUserId read the user from action_data.
        if (!TextUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().startsWith("lswearable"))
        {
            type = 2;
        }

        bpRecord = (BpRecord) getIntent().getSerializableExtra(EXTRA_BLOOD_RECORD);
        if (bpRecord != null)
        {
            heartRate = bpRecord.getHeartRate();
            systolic = bpRecord.getSystolicPressure();
            diastolic = bpRecord.getDiastolicPressure();
            timeString = sdf.format(bpRecord.getMeasurementDate_Date());
        } else
        {
            heartRate = 0;
            systolic = 90;
            // Defaults for a new reading: systolic 90 and diastolic 79 - 19 = 60. The heart rate
            // stays 0, so the user has to pick a pulse.
            diastolic = BloodPressureLevels.diastolicThresholds[0] - 19;
        }
    }

    private void initViews()
    {
        // 测试时间绑定
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        LinearLayout ll_pulse = (LinearLayout) findViewById(R.id.ll_pulse);

        timeText = (TextView) findViewById(R.id.tv_time);
        tv_pulse = (TextView) findViewById(R.id.tv_pulse);
        addText = (TextView) findViewById(R.id.tv_add);
        remarkEdit = (EditText) findViewById(R.id.edtRemark);
        // remarkFilter strips newlines and the length filter caps the remark at 100 characters,
        // which matches the n/100 counter.
        remarkEdit.setFilters(new InputFilter[]{remarkFilter, new InputFilter.LengthFilter(100)});
        remarkEdit.addTextChangedListener(remarkWatcher);
        tvSize = (TextView) findViewById(R.id.tvSize);

        timeLayout.setOnClickListener(this);
        ll_pulse.setOnClickListener(this);
        addText.setOnClickListener(this);

        tv_bp = (TextView) findViewById(R.id.tv_tab_sys);
        systolicText = (TextView) findViewById(R.id.tv_bloodpressure_sys);
        tv_sys = (TextView) findViewById(R.id.tv_tab_dia);
        diastolicText = (TextView) findViewById(R.id.tv_bloodpressure_dia);
        systolicRuler = (RulerView) findViewById(R.id.ruler_bloodpressure_sys);
        // Each ruler gets its threshold bands, the resolved level colors and its starting value.
        systolicRuler.setRangesWithValue(BloodPressureLevels.systolicThresholds, BloodPressureLevels.getLevelColors
                (this), systolic);
        systolicRuler.setScrollingListener(new RulerView.ScrollingListener<String>()
        {//value 为String 的滑尺监听
            @Override
            public void onValueChanged(RulerView view, String oldValue, String newValue)
            {//监听滑尺数字变化
                // Ruler values arrive as strings and are parsed; the labels update on every value
                // change, not only when scrolling stops.
                systolic = Integer.valueOf(newValue);
                refreshSystolic();
            }

            @Override
            public void onScrollStarted(RulerView view)
            {//滑尺滚动事件
            }

            @Override
            public void onScrollFinished(RulerView view)
            {//滑尺滚动结束事件
            }
        });

        diastolicRuler = (RulerView) findViewById(R.id.ruler_bloodpressure_dia);
        diastolicRuler.setRangesWithValue(BloodPressureLevels.diastolicThresholds, BloodPressureLevels.getLevelColors
                (this), diastolic);
        diastolicRuler.setScrollingListener(new RulerView.ScrollingListener<String>()
        {
            @Override
            public void onValueChanged(RulerView view, String oldValue, String newValue)
            {//监听滑尺数字变化
                diastolic = Integer.valueOf(newValue);
                refreshDiastolic();
            }

            @Override
            public void onScrollStarted(RulerView view)
            {//滑尺滚动事件
            }

            @Override
            public void onScrollFinished(RulerView view)
            {//滑尺滚动结束事件
            }
        });
        // Initial refresh, so the labels match the starting values before any scroll happens.
        refreshSystolic();
        refreshDiastolic();

        // A new reading shows the current time in the short month-day format; an edited one shows
        // its stored time in red, plus its remark and its pulse with the unit.
        if (bpRecord == null)
        {
            timeText.setText(dayTimeFormat.format(new Date()));
        } else
        {
            timeText.setText(timeString);
            timeText.setTextColor(Color.RED);
            remarkEdit.setText(bpRecord.getRemark());
            tv_pulse.setText(CommonFormatter.format( getStringById(R.string.bpm_unit), heartRate));
        }
    }

    /**
     * Colors the value and the level name by the systolic-only grade; for example, 150 shows the
     * hypertension grade 1 color.
     */
    private void refreshSystolic()
    {
        int color = BloodPressureLevels.getSystolicLevelColor(this, systolic);
        systolicText.setText(String.valueOf(systolic));
        systolicText.setTextColor(color);
        tv_bp.setText(BloodPressureLevels.getSystolicLevelName(systolic));
        tv_bp.setTextColor(color);
    }

    private void refreshDiastolic()
    {
        int color = BloodPressureLevels.getDiastolicLevelColor(this, diastolic);
        diastolicText.setText(String.valueOf(diastolic));
        diastolicText.setTextColor(color);
        tv_sys.setText(BloodPressureLevels.getDiastolicLevelName(diastolic));
        tv_sys.setTextColor(color);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_right:
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.lean_more), WebUrls.bloodPressureExplainUrl));
                break;
            case R.id.ll_time:
                showDatePicker();
                break;
            case R.id.ll_pulse:
                showPulseDialog();
                break;
            case R.id.tv_add:
                // In member mode, the confirm tap is reported as an event before the usual submit
                // path.
                if (type == 1)
                    addEventReport("familyaccount_members_addbloodpressure_confirm_click");
                submit();
                break;
        }
    }

    /**
     * The checks run in order and each failure returns early. Non-positive pressures show a toast.
     * A missing pulse shows a dialog whose confirm only reports an event and clears dialogs. A
     * systolic value not above the diastolic value, such as 80/80, shows an error dialog.
     */
    private void submit()
    {
        if (systolic <= 0 || diastolic <= 0)
        {
            ToastUtils.showTextToast(getString(R.string.blood_pressure_valueswrong2));
            return;
        }

        if (heartRate <= 0)
        {
            DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(mContext)
                    .setMessage((CharSequence) getString(R.string.blood_pressure_pulse_toast))
                    .setConfirmText(getString(R.string.common_submit))
                    .setConfirmListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            LogicServices.getInstance().getEventReportManager().addCommonEventReport("addbloodpressure_pulse_popup");
                            DialogHelper.getInstance().resetDialogs();
                        }
                    })
                    .build());
            return;
        }

        if (systolic <= diastolic)
        {
            DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(mContext)
                    .setMessage((CharSequence) getString(R.string.blood_pressure_valueswrong))
                    .setConfirmText(getString(R.string.common_submit))
                    .build());
            return;
        }

        // Both query callbacks dismiss this loading dialog.
        DialogHelper.getInstance().showLoading(mContext);
        // The conflict query receives a freshly built record, and saveRecord later builds another
        // one from the same fields.
        LogicServices.getInstance().getBloodPressureManager().queryRecordError(buildRecord(), new BpRecordCallback()
        {
            @Override
            public void onRecordsLoaded(List<BpRecord> records)
            {
                DialogHelper.getInstance().dismissCurrentDialog();
                if (records != null && !records.isEmpty())
                {
                    // Posting to timeText queues the red time color and the warning popup on the
                    // view's message queue.
                    timeText.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            timeText.setTextColor(Color.RED);
                            showWarningPopup(getString(R.string.blood_pressure_confirm_time));
                        }
                    });
                }
            }

            @Override
            public void onFinished()
            {
                DialogHelper.getInstance().dismissCurrentDialog();
                // The save is triggered from here, once the conflict query reports that it has
                // finished.
                saveRecord();
            }
        });
    }

    /**
     * Times are stored as epoch milliseconds in strings: the measurement time comes from
     * timeString and the created time is the current time.
     */
    private BpRecord buildRecord()
    {
        BpRecord record = new BpRecord();
        record.setDiastolicPressure(diastolic);
        record.setSystolicPressure(systolic);
        record.setMeasurementDate(getMeasureDate().getTime() + "");
        record.setCreated(System.currentTimeMillis() + "");
        record.setHeartRate(heartRate);
        record.setUserId(resolveUserId());
        record.setRemark(remarkText);
        // An edit keeps the original id, so the save targets that record; a new reading gets a
        // local id from BpRecord.
        if (bpRecord == null)
        {
            record.setId(record.creatLocalID());
        } else
        {
            record.setId(bpRecord.getId());
        }
        record.setUpdatedState(1);
        record.setDeleted(0);
        return record;
    }

    /**
     * For link launches, reads action_data as JSON and parses its userId string, so a userId of
     * "123" gives 123. A missing extra, bad JSON, or a non-numeric or non-positive id falls
     * through to the fallback.
     */
    private long resolveUserId()
    {
        if (type == 2)
        {
            try
            {
                String actionData = getIntent().getStringExtra("action_data");
                JSONObject json = new JSONObject(actionData);
                long uid = Long.parseLong(json.getString("userId"));
                if (uid > 0)
                {
                    return uid;
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        // The fallback uses the logged-in user for type 0 and the current member id for every
        // other type, including a link launch whose parse failed.
        return type == 0 ? LoginPrompt.getUserId2() : LoginPrompt.getCurrentMemberId();
    }

    private void saveRecord()
    {
        if (heartRate <= 0) return;
        // The pulse is remembered first, so the picker for the next new reading starts from it.
        BloodPressureLevels.saveLastPulse(heartRate);

        final BpRecord record = buildRecord();
        boolean isUpdate = false;
        // Only editing a passed-in record counts as an update; that case is also reported as an
        // event.
        if(bpRecord!=null)
        {
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("list_measuredtime_error_fix_acount");
            isUpdate = true;
        }

        // Both success and failure set RESULT_OK and close the screen.
        LogicServices.getInstance().getBloodPressureManager().add(record, new RecordCallback()
        {
            @Override
            public void onSuccess(BpRecord bloodPressureRecord)
            {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int code, String error)
            {
                setResult(RESULT_OK);
                finish();
            }
        },isUpdate);
    }

    private void showPulseDialog()
    {
        PulsePickerDialog pickerDialog = PulsePickerDialog.newInstance();
        // With no pulse chosen yet, the picker starts at the last saved pulse, or at 65 if none
        // was saved.
        if (heartRate <= 0)
        {
            pickerDialog.setSelected(String.valueOf(BloodPressureLevels.loadLastPulse()));
        } else
        {
            pickerDialog.setSelected(String.valueOf(heartRate));
        }
        pickerDialog.setOnPulseSelectedListener(new PulsePickerDialog.OnPulseSelectedListener()
        {
            @Override
            public void onPulseSelected(String value)
            {
                // The picked value is shown with the bpm unit; an empty formatted result leaves
                // both heartRate and the label unchanged.
                String pulse = CommonFormatter.format( getStringById(R.string.bpm_unit), Integer.parseInt(value));
                if (TextUtils.isEmpty(pulse))
                {
                    return;
                }
                heartRate = Integer.parseInt(value);
                tv_pulse.setText(pulse);
            }
        });
        pickerDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Parses timeString with sdf. If the text does not match that pattern, the exception is logged
     * and the current time is used, so the built record always gets a date.
     */
    private Date getMeasureDate()
    {
        Date measureDate = null;
        try
        {
            measureDate = sdf.parse(timeString);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (measureDate == null)
        {
            measureDate = new Date();
        }
        return measureDate;
    }

    //备注输入过滤器，屏蔽换行
    private InputFilter remarkFilter = new InputFilter()
    {
        // Returning null keeps the typed text as it is. Otherwise the replacement drops every
        // newline, so pasting a, newline, b inserts ab.
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            return onFilter(source.toString(), start, end);
        }

        private String onFilter(String source, int start, int end)
        {
            String text = source.substring(start, end);
            if (text.contains("\n"))
            {
                return text.replace("\n", "");
            }
            return null;
        }
    };

    /**
     * Trimmed remark, kept in sync by remarkWatcher and copied into every built record.
     */
    private String remarkText = "";
    //备注输入监听
    private TextWatcher remarkWatcher = new TextWatcher()
    {
        private int count;

        @Override
        public void afterTextChanged(Editable s)
        {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Reads the whole field rather than s, trims it and shows its length, so " hi "
            // displays 2/100.
            remarkText = remarkEdit.getText().toString().trim();
            this.count = remarkText == null ? 0 : remarkText.length();
            tvSize.setText(this.count + "/100");
        }
    };

    /**
     * The picker is built once with its listener and then reused. Removing it from the fragment
     * manager before show keeps an already added fragment from being added again, and any failure
     * is only logged.
     */
    private void showDatePicker()
    {

        if (pickViewDialog == null)
        {
            Calendar.getInstance().get(Calendar.YEAR);
            pickViewDialog = ShowPickViewDialog.newInstance(6);
            pickViewDialog.setDatePickListener(new ShowPickViewDialog.DatePickListener()
            {
                @Override
                public void onDateSelected(Date date, String hour, String minute)
                {
                    String time;
                    // The label omits the year for dates in the current year, while timeString
                    // always keeps the full date plus hour:minute.
                    if (date.getYear() == new Date().getYear())
                    {
                        time = new SimpleDateFormat(TimeUtils.getMonthDayLocalText(), LocaleHelper.getCurrentLocale()).format(date);
                    } else
                    {
                        time = new SimpleDateFormat(TimeUtils.getYearMonthDayAltText(), LocaleHelper.getCurrentLocale()).format(date);
                    }

                    timeString = new SimpleDateFormat(TimeUtils.getYearMonthDayAltText(), LocaleHelper.getCurrentLocale()).format
                            (date) + " " + hour + ":" + minute;

                    timeText.setText(time + " " + hour + ":" + minute);
                    // This grey replaces the red color set after a conflict warning or for an
                    // edited record.
                    timeText.setTextColor(0xff414141);
                }

                @Override
                public void onTimeSelected(String type, String oldStartTime, String oldEndTime)
                {

                }
            });
        }
        try
        {
            getSupportFragmentManager().beginTransaction().remove(pickViewDialog).commit();
            pickViewDialog.show(getSupportFragmentManager(), null);

        } catch (Exception e)
        {
            BloodSugarLogger.logMessage("showDialog error!!");
        }


    }

    /**
     * Builds the full-screen popup once and reuses it, updating only its message and layout on
     * each call.
     */
    private void showWarningPopup(String msg)
    {
        if (popupWindow == null)
        {
            View contentView = getLayoutInflater().inflate(R.layout.layout_logbloodsugar_popuwin, null);
            topView = contentView.findViewById(R.id.view_top);
            popupTimeLayout = contentView.findViewById(R.id.ll_time);
            warningText = (TextView) contentView.findViewById(R.id.tv_warning);

            popupTimeLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicks that arrive while the activity is closing are ignored.
                    if (isFinishing() || isDestroyed())
                    {
                        return;
                    }

                    if (popupWindow != null)
                    {
                        try
                        {
                            popupWindow.dismiss();
                            // Tapping the popup's time row closes the popup and reopens the date
                            // picker, so the user can correct the time.
                            showDatePicker();
                        } catch (Exception e)
                        {

                        }
                    }
                }
            });

            // Tapping anywhere else in the popup just closes it.
            contentView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (isFinishing() || isDestroyed())
                    {
                        return;
                    }

                    if (popupWindow != null)
                    {
                        try
                        {
                            popupWindow.dismiss();
                        } catch (Exception e)
                        {

                        }
                    }
                }
            });
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            // 设置动画
            popupWindow.setAnimationStyle(R.style.popupwindow_anim);
            // 设置可以获取焦点
            popupWindow.setFocusable(true);
            // 设置可以触摸弹出框以外的区域
            popupWindow.setOutsideTouchable(true);
            // 设置弹出窗体的背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.update();
        }
        if (warningText != null)
        {
            warningText.setText(msg);

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int[] location = new int[2];
            timeLayout.getLocationOnScreen(location);
            LinearLayout.LayoutParams topViewLayoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
            // The spacer height is timeLayout's screen Y minus the top of the visible frame; for
            // example, 400 - 60 = 340 px puts the popup's time row directly over the real one.
            topViewLayoutParams.height = location[1] - rect.top;
            topView.setLayoutParams(topViewLayoutParams);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupTimeLayout.getLayoutParams();
            // Matching the heights keeps the overlaid row the same size as timeLayout.
            layoutParams.height = timeLayout.getHeight();
            popupTimeLayout.setLayoutParams(layoutParams);
        }

        // Anchored centered on the content root; at full width and height, the popup covers the
        // whole screen.
        popupWindow.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0,
                0);
    }
}
