/*
 * Lets the user record one blood glucose reading, or correct an existing record passed in the
 * intent, by choosing a meal period on a scroll picker, a value on a ruler, a measurement time in
 * a dialog and an optional memo. onCreate reads the intent into fields, then initViews wires the
 * widgets; their listeners update mealIndex, glucose and dateText and redraw the readout through
 * refreshGlucoseViews. Tapping add validates the input and asks the blood sugar manager about
 * conflicting records. When no conflict is reported, the record is saved and the screen finishes;
 * problems appear in a full-screen popup that points at the time row.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrovia.jumpaction.utils.IntentArgs;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.application.LocaleHelper;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.access.BloodSugarSyncListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;
import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.callback.AddRecordListener;
import gz.calrovia.weidong.ui.activity.bloodsugar.horizontalwheel.ScrollPickerView;
import gz.calrovia.weidong.ui.activity.bloodsugar.horizontalwheel.StringScrollPicker;
import gz.calrovia.weidong.ui.activity.bloodsugar.rulerview.RulerView;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLevels;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.login.ShowPickViewDialog;
import gz.calrovia.weidong.ui.activity.mine.WebViewActivity;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.LoginPrompt;
import gz.calrovia.weidong.utils.TimeUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.WebUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LogBloodGlucoseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created on first use in showTimePicker and reused afterwards.
     */
    ShowPickViewDialog dateDialog;
    /**
     * Index into BloodSugarLevels.periodLabels and periodCodes, kept equal to the picker's
     * selected position; 0 and 1 use the fasting ruler ranges, all others the post-meal ones.
     */
    private int mealIndex;
    /**
     * Picker labels, copied from periodLabels and adjusted in loadIntentData.
     */
    private ArrayList<CharSequence> mealNames;
    /**
     * Hour of the edited record, or of now, used only to choose the initial meal period.
     */
    private int hourOfDay;
    private LinearLayout timeLayout;
    private StringScrollPicker mealPicker;
    private RulerView rulerView;
    private TextView timeView;
    private TextView addButton;
    private TextView targetView;
    private TextView glucoseView;
    private TextView glucoseTabView;
    private TextView memoCounterView;

    /**
     * 可能是补录，可能是新增血糖数据
     */
    private BloodSugarRecord editRecord = null;

    /**
     * 0 records for the logged-in user; 1 records for a family member and also reports a click
     * event; 2 comes from a lswearable link and may carry its own user id (see getLoginUserId).
     */
    private int recordType = 0;

    public static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, LogBloodGlucoseActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Passing a record opens the screen in edit mode: its time, value and memo are prefilled, and
     * the saved record keeps its id.
     */
    public static Intent newIntentWithRecord(Context context, int type, BloodSugarRecord record) {
        Intent intent = new Intent(context, LogBloodGlucoseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("bloodSuagrRecord", record);
        return intent;
    }

    @Override
    protected void setPageId() {

    }

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.bs_blue);
        setHeader_LeftImage(R.drawable.btn_back);
        setHeader_Title(getString(R.string.bloodsugar_record));
        setHeader_Title_Color(Color.WHITE);
        // The right header button opens the explanation page, handled in onClick.
        layout_right.setOnClickListener(this);

        setHeader_RightImage(R.mipmap.icon_explain);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_blood_glucose);
        // loadIntentData must run first: it sets mealIndex, glucose, dateText and mealNames and
        // looks up mealPicker, which initViews then fills.
        loadIntentData();
        initViews();

    }

    private void loadIntentData() {
        int type = IntentArgs.getInt("type", getIntent(), 0);
        this.recordType = type;
        // A data string starting with lswearable overrides the type extra with 2.
        if (!TextUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().startsWith("lswearable")) {
            recordType = 2;
        }
        mealPicker = (StringScrollPicker) findViewById(R.id.picker_mealperoid);
        editRecord = (BloodSugarRecord) getIntent().getSerializableExtra("bloodSuagrRecord");

        // In edit mode the record's time is formatted into dateText, which getMeasureDate later
        // parses back, so the record keeps its time unless a new one is picked.
        if (editRecord != null) {
            dateText = dateTimeFormat.format(editRecord.getMeasurementDate_Data());
            glucose = editRecord.getGlucoseConcentration();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(editRecord.getMeasurementDate_Data());
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            mealIndex = BloodSugarLevels.getPeriodForHour(hourOfDay);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            mealIndex = BloodSugarLevels.getPeriodForHour(hourOfDay);
            // A new reading starts at 7.0, which the ruler shows as 70 tenths.
            glucose = 7F;
        }
        mealNames = new ArrayList<CharSequence>(Arrays.asList(BloodSugarLevels.periodLabels));

        SpannableString secondString = new SpannableString(getString(R.string.bloodsugar_aftermeal));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) (getResources().getDisplayMetrics().density * 16), false);

        // While the app is running, the after-meal label gets a 16 dp size on characters 2 to 5
        // (end index 6 is exclusive). Otherwise spaces in each label become line breaks and the
        // picker shows only three items at once.
        if (CalroviaApplication.isAppRunning()) {
            secondString.setSpan(sizeSpan, 2, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            mealPicker.setVisibleItemCount(3);
            List<String> tems = new ArrayList<>();
            for (int i = 0; i < mealNames.size(); i++) {
                String item = mealNames.get(i).toString();
                item = item.replace(" ", "\n");
                tems.add(item);
            }
            mealNames.clear();
            mealNames.addAll(tems);
        }

        // Slot 2 is replaced by the spanned after-meal label in both cases, so line breaks added
        // above never reach that label.
        mealNames.remove(2);
        mealNames.add(2, secondString);

    }

    private void refreshGlucoseViews() {
        // Needs the views set in initViews. Colour and label come from the period code at
        // mealIndex and the current value, and the target line shows both ends of getTargetRange
        // for that code.
        int txtColor = BloodSugarLevels.getLevelColor(this, BloodSugarLevels.periodCodes[mealIndex], glucose);
        glucoseView.setText("" + glucose);
        glucoseView.setTextColor(txtColor);
        glucoseTabView.setText(BloodSugarLevels.getLevelLabel(BloodSugarLevels.periodCodes[mealIndex], glucose));
        glucoseTabView.setTextColor(txtColor);
        targetView.setText(String.format(getString(R.string.bloodglucose_target), BloodSugarLevels.getTargetRange(BloodSugarLevels.periodCodes[mealIndex])[0], BloodSugarLevels.getTargetRange(BloodSugarLevels
                .periodCodes[mealIndex])[1]));
        if (mealIndex == 0 || mealIndex == 1) {
            rulerView.setRanges(BloodSugarLevels.fastingThresholds, BloodSugarLevels.getLevelColors(this));
        } else {
            rulerView.setRanges(BloodSugarLevels.postMealThresholds, BloodSugarLevels.getLevelColors(this));
        }
    }

    private void initViews() {
        mealPicker.setData(mealNames);
        mealPicker.setSelectedPosition(mealIndex);
        mealPicker.setOnSelectedListener(new ScrollPickerView.OnItemSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView view, int position) {
                mealIndex = position;
                // Picking a period clears the red time text and the dimmed button style that a
                // refused submit may have set.
                timeView.setTextColor(0xff414141);
                addButton.setBackgroundResource(R.drawable.shape_rect_with_arc);
                refreshGlucoseViews();
            }
        });
        timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        rulerView = (RulerView) findViewById(R.id.ruler_bloodsugar);
        // The ruler works in tenths, e.g. 7.0 becomes 70; it starts on the fasting ranges, and the
        // refreshGlucoseViews call at the end of initViews switches them to match mealIndex.
        rulerView.setRangesWithValue(BloodSugarLevels.fastingThresholds, BloodSugarLevels.getLevelColors(this), (int) (glucose * 10));
        rulerView.setScrollingListener(new RulerView.ScrollingListener<String>() {
            @Override
            public void onValueChanged(RulerView wv, String oldValue, String newValue) {
                // The ruler reports values as strings; each change is parsed into glucose and the
                // readout is redrawn.
                glucose = Double.valueOf(newValue);
                refreshGlucoseViews();
            }

            @Override
            public void onScrollStarted(RulerView wv) {

            }

            @Override
            public void onScrollFinished(RulerView wv) {

            }
        });

        addButton = (TextView) findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        timeLayout.setOnClickListener(this);

        timeView = (TextView) findViewById(R.id.tv_time);
        targetView = (TextView) findViewById(R.id.tv_glucose_target);
        glucoseView = (TextView) findViewById(R.id.tv_bloodsugar);
        glucoseTabView = (TextView) findViewById(R.id.tv_bloodsugar_tab);
        memoCounterView = (TextView) findViewById(R.id.tv_textsize);
        memoEdit = (EditText) findViewById(R.id.edit_mood_desc);

        memoEdit.addTextChangedListener(memoWatcher);
        // lengthFilter runs first, then input is capped at 100 characters, the same limit the
        // counter shows.
        memoEdit.setFilters(new InputFilter[]{lengthFilter, new InputFilter.LengthFilter(100)});
        // Edit mode shows the record's time in red with the dimmed button style, the same look
        // used when a submit is refused.
        if (editRecord != null) {
            timeView.setText(dateText);
            timeView.setTextColor(Color.RED);
            memoEdit.setText(editRecord.getMemo());
            addButton.setBackgroundResource(R.drawable.shape_rect_with_arc_blued_alpha_solid);
        } else {
            // A new reading shows now in the month-day format, while dateText already holds now in
            // dateTimeFormat from its initializer.
            timeView.setText(dateFormat.format(new Date()));
            memoEdit.setText("");
        }
        refreshGlucoseViews();
    }

    /**
     * Field initializers run in source order, and dateText's initializer uses dateTimeFormat, so
     * this field must stay declared before it. Any text put into dateText must match this pattern
     * to be parsed back.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(DateFormats.getYearMonthDayHourMinPattern(), LocaleHelper.getDefaultLocale());
    private SimpleDateFormat dateFormat = new SimpleDateFormat(TimeUtils.getMonthDayTimeText(), LocaleHelper.getDefaultLocale());

    // Drops spaces and line breaks from the memo input
    private InputFilter lengthFilter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Only an insertion that is exactly one space or one line break is dropped, so longer
            // pasted text keeps its spaces. Returning null accepts the input unchanged.
            String checkStr = source.subSequence(start, end).toString();
            if (checkStr.equals(" ") || checkStr.contentEquals("\n")) {
                return "";
            }
            return null;
        }

    };

    private TextWatcher memoWatcher = new TextWatcher() {

        private int memoLength;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The counter shows the trimmed length, so leading and trailing spaces are not
            // counted, e.g. " ab " shows 2/100.
            String txt = memoEdit.getText().toString().trim();
            memoLength = txt == null ? 0 : txt.length();
            if (memoCounterView != null) {
                memoCounterView.setText(memoLength + "/100");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    private EditText memoEdit;

    /**
     * Current value from the ruler; submitRecord refuses zero or below.
     */
    private double glucose = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:// 添加
                // Only the family type reports the confirm click; every type then submits.
                if (recordType == 1) {//家人中心，添加血糖事件上报
                    addEventReport("familyaccount_members_addbloodsugar_confirm_click");
                }
                submitRecord();
                break;
            case R.id.ll_time:// 获取时间
                showTimePicker();
                break;
            case R.id.layout_right:
                startActivity(WebViewActivity.createIntent(mContext, getString(R.string.lean_more), WebUrls.bloodSugarExplainUrl));
                break;
        }
    }

    private void submitRecord() {
        // A value of zero or less shows a toast and stops here.
        if (glucose <= 0) {
            ToastUtils.showTextToast(getString(R.string.confirm_info2));
            return;
        }

        // The period at index 6 is accepted only when BloodSugarLevels.isWeeHours accepts the
        // measure time. Otherwise the time row turns red and a warning popup points at it.
        if (mealIndex == 6 && !BloodSugarLevels.isWeeHours(getMeasureDate())) {
            timeView.setTextColor(Color.RED);
            addButton.setBackgroundResource(R.drawable.shape_rect_with_arc_blued_alpha_solid);
            showWarningPopup(getStringById(R.string.confirm_info4));
            return;
        }

        // The loading dialog stays up until the conflict query answers through one of the two
        // callbacks below.
        DialogHelper.getInstance().showLoading(mContext);
        BloodSugarRecord record = buildRecord();
        // onSyncFinished goes on to save. onSyncResult with any records shows the time warning
        // instead, and with a null or empty list it only closes the loading dialog.
        LogicServices.getInstance().getBloodSugarManager().queryRecordError(record, new BloodSugarSyncListener() {
            @Override
            public void onSyncFinished() {
                DialogHelper.getInstance().dismissCurrentDialog();
                saveRecord();
            }

            @Override
            public void onSyncResult(int syncResultCode, String syncResult, List<BloodSugarRecord> temps) {
                DialogHelper.getInstance().dismissCurrentDialog();
                if (temps != null && !temps.isEmpty()) {
                    // post runs the view changes on the UI thread.
                    timeView.post(new Runnable() {
                        @Override
                        public void run() {
                            timeView.setTextColor(Color.RED);
                            addButton.setBackgroundResource(R.drawable.shape_rect_with_arc_blued_alpha_solid);
                            String warning = getStringById(R.string.blood_sugar_confirm_time);
                            showWarningPopup(warning);
                        }
                    });
                }
            }
        });
    }

    private BloodSugarRecord buildRecord() {
        BloodSugarRecord record = new BloodSugarRecord();
        // The time is stored as epoch milliseconds in a string, taken from dateText through
        // getMeasureDate.
        String time = getMeasureDate().getTime() + "";
        record.setMeasurementDate(time);
        record.setGlucoseConcentration(glucose);
        record.setUpdatedState(1);
        record.setDeleted(0);
        record.setMealPeroidName(BloodSugarLevels.periodLabels[mealIndex]);
        record.setMealPeroid(BloodSugarLevels.periodCodes[mealIndex]);
        record.setUserId(getLoginUserId());
        record.setMemo(memoEdit.getText().toString());

        // A new reading gets a fresh local id; an edit reuses the original id so the saved data
        // refers to the same record.
        if (editRecord == null) {
            record.setId(record.creatLocalID());
        } else {
            record.setId(editRecord.getId());
        }
        return record;
    }

    private long getLoginUserId() {
        // For type 2 the user id comes from the action_data JSON extra. A missing, unparsable or
        // non-positive id falls through to the member id below.
        if (recordType == 2) {
            try {
                String data = this.getIntent().getStringExtra("action_data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = new JSONObject(data);
                    String userId = jsonObject.getString("userId");
                    if (!TextUtils.isEmpty(userId)) {
                        long id = Long.parseLong(userId);
                        if (id > 0) {
                            return id;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Type 0 uses the logged-in user's id; types 1 and 2 use the current member id.
        if (recordType == 0) {
            return LoginPrompt.getUserId2();
        } else {
            return LoginPrompt.getCurrentMemberId();
        }
    }

    private void saveRecord() {
        if (editRecord != null) {
            // Saving an edited record reports the measured-time error event.
            LogicServices.getInstance().getEventReportManager().addCommonEventReport("list_measuredtime_error_fix_acount");
        }

        BloodSugarRecord record = buildRecord();
        // The last argument marks an edit. Success and error both return RESULT_OK and close the
        // screen, so the caller reacts the same way either way.
        LogicServices.getInstance().getBloodSugarManager().add(record, new AddRecordListener() {
            @Override
            public void onSuccess(BloodSugarRecord record) {
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, editRecord != null);
    }

    private String dateText = dateTimeFormat.format(new Date());

    /**
     * Parses dateText back into a Date; text that does not match dateTimeFormat is printed as an
     * error and replaced by the current time.
     */
    private Date getMeasureDate() {
        Date date = null;
        try {
            date = dateTimeFormat.parse(dateText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    private void showTimePicker() {
        // The dialog and its listener are created once, then reused on every call.
        if (dateDialog == null) {
            Calendar.getInstance().get(Calendar.YEAR);
            dateDialog = ShowPickViewDialog.newInstance(6);
            dateDialog.setDatePickListener(new ShowPickViewDialog.DatePickListener() {
                @Override
                public void onDateSelected(Date date, String day, String time) {
                    // Date.getYear counts from 1900, but only the comparison with the current year
                    // matters: the same year uses the month-day pattern, any other year adds the
                    // year.
                    int year = date.getYear();
                    int thisYear = (new Date()).getYear();
                    String showText;
                    if (year == thisYear) {
                        String pattern = TimeUtils.getMonthDayLocalText();
                        showText = new SimpleDateFormat(pattern, LocaleHelper.getDefaultLocale()).format(date);
                    } else {
                        String pattern = TimeUtils.getYearMonthDayAltText();
                        showText = new SimpleDateFormat(pattern, LocaleHelper.getDefaultLocale()).format(date);
                    }
                    // dateText joins the year-month-day pattern with the picker's two strings
                    // separated by a colon, and getMeasureDate later parses it with
                    // dateTimeFormat.
                    dateText = new SimpleDateFormat(TimeUtils.getYearMonthDayAltText(), LocaleHelper.getDefaultLocale()).format(date) + " " + day + ":" + time;
                    timeView.setText(showText + " " + day + ":" + time);
                    timeView.setTextColor(0xff414141);
                }

                @Override
                public void onTimeSelected(String first, String second, String third) {

                }
            });
        }
        try {
            // Removing the fragment first keeps show from failing when the dialog is already
            // added; any error is only logged.
            getSupportFragmentManager().beginTransaction().remove(dateDialog).commit();
            dateDialog.show(getSupportFragmentManager(), null);
        } catch (Exception e) {
            BloodSugarLogger.logMessage("showDialog error!!");
        }

    }

    private PopupWindow warningPopup;
    private TextView warningView;
    private View warningTopView;
    private View popupTimeView;

    private void showWarningPopup(String warningStr) {
        // Does nothing once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // The popup is built once and reused: tapping its time strip dismisses it and opens the
        // time picker, and tapping anywhere else just dismisses it.
        if (warningPopup == null) {
            View popView = getLayoutInflater().inflate(R.layout.layout_logbloodsugar_popuwin, null);
            warningTopView = popView.findViewById(R.id.view_top);
            popupTimeView = popView.findViewById(R.id.ll_time);
            warningView = (TextView) popView.findViewById(R.id.tv_warning);
            popupTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogBloodGlucoseActivity.this.isFinishing() || LogBloodGlucoseActivity.this.isDestroyed() || warningPopup == null) {
                        return;
                    }
                    try {
                        warningPopup.dismiss();
                        showTimePicker();
                    } catch (Exception e) {
                    }
                }
            });
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogBloodGlucoseActivity.this.isFinishing() || LogBloodGlucoseActivity.this.isDestroyed() || warningPopup == null) {
                        return;
                    }
                    try {
                        warningPopup.dismiss();
                    } catch (Exception e) {
                    }
                }
            });
            warningPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            warningPopup.setAnimationStyle(R.style.popupwindow_anim);
            warningPopup.setFocusable(true);
            warningPopup.setOutsideTouchable(true);
            warningPopup.setBackgroundDrawable(new BitmapDrawable());
            warningPopup.update();
        }

        if (warningView != null) {
            warningView.setText(warningStr);

            // The top spacer is as tall as the gap from the visible frame's top to timeLayout, and
            // the strip is as tall as timeLayout, so the strip lies over the real time row. For
            // example, a row at y 400 with the frame starting at 60 gives a 340 pixel spacer.
            Rect rect = new Rect();
            View decorView = getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            int[] location = new int[2];
            timeLayout.getLocationOnScreen(location);

            LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) warningTopView.getLayoutParams();
            topParams.height = location[1] - rect.top;
            warningTopView.setLayoutParams(topParams);

            LinearLayout.LayoutParams timeParams = (LinearLayout.LayoutParams) popupTimeView.getLayoutParams();
            timeParams.height = timeLayout.getHeight();
            popupTimeView.setLayoutParams(timeParams);
        }
        try {
            if (warningPopup != null) {
                // Shown full screen, anchored to the first child of the content view; any error
                // while showing is ignored.
                warningPopup.showAtLocation(((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
        }
    }
}
