/*
 * Shows the result page after an exercise session and collects feedback when the target was
 * missed. Soon after creation, a delayed task reads the current prescription and the user's latest
 * sport item. It asks the prescription manager for that session's heart-rate data, fills the
 * activity-time and valid-time labels, the per-segment rows and the heart-rate chart, then uploads
 * day, week, phase and phase-info data. The question link opens a dialog backed by ReasonAdapter,
 * which enables submit only while a reason is ticked. prescriptionId is set by the delayed task
 * and read on submit, so feedback sent before the load finishes is dropped.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;

import com.calrovia.utils.DateUtils;
import com.calrovia.utils.DeviceUtils;
import com.calrovia.utils.TimeFormatUtils;
import com.calrovia.utils.view.ViewUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicManager;
import gz.calrovia.weidong.logic.file.manager.FileManager;
import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.manager.PrescriptionManager;
import gz.calrovia.weidong.logic.prescription.protocol.HeartRateDataListener;
import gz.calrovia.weidong.logic.prescription.protocol.PrescriptionErrorCallback;
import gz.calrovia.weidong.logic.prescription.protocol.UploadHeartRateCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.PrescriptionHeartViewChart;
import gz.calrovia.weidong.utils.DensityUtils;
import gz.calrovia.weidong.utils.DialogManager;
import gz.calrovia.weidong.utils.ResourceUtils;
import gz.calrovia.weidong.utils.ToastUtils;
import gz.calrovia.weidong.utils.ViewMarginUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 活动有效时间统计结果页面
 *
 */
public class ValidTimeActivity extends BaseActivity implements View.OnClickListener, UploadHeartRateCallback {
    //做拉伸
    private Button stretchingButton;

    //跳过
    private Button skipButton;

    //活动时间
    private TextView exeTimeText;

    //有效时间
    private TextView validTimeText;

    //问题反馈
    private TextView questionText;

    //心率图表
    private PrescriptionHeartViewChart heartRateChart;

    /**
     * Top header view; its height and margin are reset once, after its first layout pass.
     */
    private View headerView;

    /**
     * Filled by the delayed task in scheduleDataLoad and null until then; submitFeedback returns
     * early while it is null or 0.
     */
    private Long  prescriptionId;

    //任务反馈的原因adapter
    private ReasonAdapter reasonAdapter;

    /**
     * Bound to the main looper, so the delayed task in scheduleDataLoad starts on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //处方处置管理类
    private PrescriptionManager prescriptionManager;
    /**有效时间的展示布局*/
    private LinearLayout timeItemLayout;
    /**
     * Set each time the feedback dialog opens, from the current day's standard result or 20 when
     * there is no current day, and used as the third value in the dialog title.
     */
    int standardResult = 0;



    /**
     * 文件管理类
     */
    private FileManager fileManager = LogicManager.getInstance().getFileManager();

    /**
     * Plain explicit intent with no extras; the page reads all it shows from the prescription
     * manager.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ValidTimeActivity.class);
    }

    /**
     * Sets the title but hides the base layout_header; this page shows its own top_header view
     * instead.
     */
    @Override
    protected void initHeader() {
        setHeader_Title(getString(R.string.valid_time_title));
        layout_header.setVisibility(View.GONE);
    }

    /**
     * The manager must be fetched before scheduleDataLoad, because the delayed task reads it, and
     * the views must exist before the data callback writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_prescription_valid);

        prescriptionManager = LogicManager.getInstance().getPrescriptionManager();
        initViews();
        scheduleDataLoad();
    }

    /**
     * 子控件的初始化
     */
    private void initViews() {
        headerView = findViewById(R.id.top_header);
        // An alpha of 255 makes the header background fully opaque.
        headerView.getBackground().setAlpha(255);

        exeTimeText = (TextView) findViewById(R.id.tv_exeTime);
        validTimeText = (TextView) findViewById(R.id.tv_validTime);
        questionText = (TextView) findViewById(R.id.tv_question);
        stretchingButton = (Button) findViewById(R.id.btn_goto_stretching_commit);
        skipButton = (Button) findViewById(R.id.btn_skip_commit);
        heartRateChart = (PrescriptionHeartViewChart) findViewById(R.id.heartrate_chart);
        timeItemLayout = (LinearLayout) findViewById(R.id.valid_time_item_layout);

        questionText.setOnClickListener(this);
        stretchingButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the size change below runs once and its
                // own relayout does not run it again.
                ViewUtils.removeOnGlobalLayoutListener(headerView, this);
                // On KitKat and later the header is 75dp tall with a 15 top margin; on older
                // versions it is 50dp with no extra margin.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 75.0F)));

                    ViewMarginUtils.setMargins(mContext, headerView, 0, 15, 0, 0);
                } else {
                    headerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mContext, 50.0F)));
                }
            }
        });
    }

    /**
     * @Description 显示问题填写对话框
     * @Param []
     * @return void
     */
    private void showFeedbackDialog() {
        // The dialog is shown before the checks below, so with no manager, no prescription name or
        // a phase index of 0 it stays open with its layout defaults: no adapter and no submit
        // listener.
        DialogManager.getInstance().showCustomDialog(this, R.layout.dialog_feedback_prescription_reason);
        View dialogView = DialogManager.getInstance().getDialogView();
        if (prescriptionManager == null)
            return;
        String prescriptionName = prescriptionManager.getCurrentPrescriptionName();
        int phaseIndex = prescriptionManager.getCurrentPhaseIndex();
        if (prescriptionName == null || phaseIndex == 0) {
            return;
        }
        TextView submitText = (TextView) dialogView.findViewById(R.id.submit);
        TextView headerTextView = (TextView) dialogView.findViewById(R.id.tv_feedback_reason_tips);
        ImageView imgBg = (ImageView) dialogView.findViewById(R.id.img_bg);
        imgBg.setImageDrawable(getResources().getDrawable(R.mipmap.img_background_pop_time));

        submitText.setTextColor(getResources().getColor(R.color.gray));
        // Falls back to 20 when the manager has no current day.
        PrescriptionListDay listDay = LogicManager.getInstance().getPrescriptionManager().getCurrentDay();
        if (listDay != null) {
            standardResult = listDay.getStandartResult();
        } else {
            standardResult = 20;
        }
        // Title values in order: prescription name, phase index passed through
        // TimeFormatUtils.formatNumber, and the standard result.
        headerTextView.setText(String.format(ResourceUtils.getInstance().getString(R.string.feedback_reason_title), prescriptionName, TimeFormatUtils.formatNumber(phaseIndex), standardResult));
        // Submit starts disabled; ReasonAdapter enables it and turns it blue once the first reason
        // is ticked.
        submitText.setEnabled(false);

        ListView workListView = (ListView) dialogView.findViewById(R.id.list_view);
        // The adapter gets the submit view so it can switch its enabled state and colour on each
        // tick.
        reasonAdapter = new ReasonAdapter(submitText);
        workListView.setAdapter(reasonAdapter);

        //提交反馈的数据
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing ticked the joined string is empty, and a tip is shown instead of
                // sending.
                if (reasonAdapter != null) {
                    if (TextUtils.isEmpty(reasonAdapter.getSelectedReasons())) {
                        ToastUtils.showTip("请选择可能因素");
                    } else {
                        submitFeedback();
                    }
                }
            }
        });
    }

    /*
    展示有效时间
     */
    private void showValidTimes(List<AvailableData> availableData){
        // Old rows are cleared first so repeated calls do not stack; a null or empty list leaves
        // the section empty.
        timeItemLayout.removeAllViews();
        if(availableData!=null&&availableData.size()>0){
            int size = availableData.size();
            for (int i = 0;i<size;i++){
                View validTimeView = LayoutInflater.from(this).inflate(R.layout.prescription_valid_time_item,null);
                TextView setionName = (TextView) validTimeView.findViewById(R.id.tv_time_section);
                TextView setionTime = (TextView) validTimeView.findViewById(R.id.tv_time_section_value);
                // Segments are numbered from 1, so the third AvailableData is labelled "第3段有效时长"
                // and shows its available time followed by "分钟".
                setionName.setText(String.format("第%s段有效时长",i+1));
                setionTime.setText(String.format("%s分钟",availableData.get(i).getAvailableTime()));
                timeItemLayout.addView(validTimeView,new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

        }
    }

    /**
     * @Description 提交反馈的数据
     * @Param []
     * @return void
     */
    private void submitFeedback() {
        // The device id is read before the checks. The call returns without sending if the
        // prescription is not loaded yet (null or 0) or the dialog never built its adapter.
        String deviceId = DeviceUtils.getDeviceId();
        if (prescriptionId == null || prescriptionId == 0 || reasonAdapter == null) {
            return;
        }
        // The loading dialog is closed in onSuccess or onError, both called
        // through this listener.
        DialogManager.getInstance().showLoadingDialog(mContext);
        // Passes this activity as the callback, so the result arrives in onSuccess or onError
        // below.
        prescriptionManager.feedbackPrescriptionReason(deviceId, prescriptionId, reasonAdapter.getSelectedReasons(), this);
    }

    @Override
    public void onSuccess() {
        // On success, closes the loading dialog and then the feedback dialog.
        DialogManager.getInstance().dismissLoadingDialog();
        DialogManager.getInstance().dismissCustomDialog();
    }

    @Override
    public void onError(String msg, int statusCode) {
        // On error, shows the message and closes only the loading dialog, leaving the feedback
        // dialog open so the user can submit again.
        ToastUtils.showToast(msg);
        DialogManager.getInstance().dismissLoadingDialog();
    }

    /**
     * @return void
     * @Description 计算数据并提交到服务器和map界面显示数据
     * @Param []
     */
    private void scheduleDataLoad() {

        // Runs 30 * 60 = 1800 ms after onCreate. With no current prescription id the task ends,
        // and nothing is shown or uploaded.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long userId = CalroviaApplication.getLoginUserId2();
                prescriptionId = prescriptionManager.getCurrentPrescriptionId();
                if (prescriptionId == null) {
                    return;
                }
                // With no sport item for this user the labels, rows and chart stay unset and no
                // upload runs.
                SportItem mCurrentSportItem = DataService.getInstance().getSportItemDBManager().getLatestSportItem(String.valueOf(userId));
                if (mCurrentSportItem != null) {
                    String currTime = mCurrentSportItem.getCreated();
                    // Takes the first ten characters of the created string as the day key for the
                    // daily upload, so created must be at least ten characters long.
                    String decideTime = currTime.substring(0, 10);
                    // The valid time this call returns is the one the daily upload sends; the
                    // listener's own validTime only feeds the label.
                    int validTime = prescriptionManager.getCurrentDayExeData(userId, mCurrentSportItem.getStartTime(), mCurrentSportItem.getEndTime(), new HeartRateDataListener() {
                        @Override
                        public void onHeartRateData(final int[] heartRates, final int strength, final int validTime, final int maxHeartRate, final int minHeartRate,
                                                    final int maxStrength, final int minStrength, final String beginTime, final String endTime, final int exeTime, int[] featureStart, int[] featureEnd, List<AvailableData> availableData, boolean isHeartRateNormal) {
                            // The listener fills both labels, shows the chart, builds the segment
                            // rows and draws the chart with five-minute labels
                            // (isFiveMinuteInterval true).
                            exeTimeText.setText(exeTime + "分钟");
                            validTimeText.setText(validTime + "分钟");
                            prescriptionManager.getCurrentUserInfo();
                            System.out.println("===beginTime==" + beginTime);
                            System.out.println("===endTime==" + endTime);
                            System.out.println("===beginTime==" + beginTime);
                            System.out.println("===endTime==" + endTime);
                            System.out.println("===heartRateDatas==" + heartRates.toString());
                            System.out.println("===strength==" + strength);
                            System.out.println("===maxStrength==" + maxStrength);
                            System.out.println("===minStrength==" + minStrength);
                            System.out.println("===minHeartRate==" + minHeartRate);
                            System.out.println("===maxHeartRate==" + maxHeartRate);
                            heartRateChart.setVisibility(View.VISIBLE);

                            heartRateChart.setVisibility(View.VISIBLE);
                            showValidTimes(availableData);
                            setChartData(beginTime, endTime, heartRates, strength, minHeartRate, maxHeartRate, maxStrength, minStrength, featureStart, featureEnd, true);
                        }
                    });
                    //上传当前
                    prescriptionManager.uploadCurrentDayExeData(userId, prescriptionId, decideTime, validTime);
                    //上传当前周的数据
                    prescriptionManager.uploadCurrentWeekExeData();
                    //上传当前阶段记录数据
                    prescriptionManager.uploadCurrentPhaseExeData(prescriptionId);
                    //上传阶段信息
                    prescriptionManager.uploadPrescriptionPhaseInfoToServer(prescriptionId, new PrescriptionErrorCallback() {
                        // Failures of the phase-info upload are ignored; nothing is shown to the
                        // user.
                        @Override
                        public void onError(String msg, int statusCode) {
                        }
                    });
                }
            }
        }, 30 * 60);
    }

    @Override
    public void onClick(View v) {
        // Both buttons record a click event and finish the page. The stretching button then starts
        // StretchingExercisingActivity through mContext.
        switch (v.getId()) {
            case R.id.btn_goto_stretching_commit:
                LogicManager.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "do_stretching_click", null, null, null, null);
                finish();
                mContext.startActivity(StretchingExercisingActivity.newIntent(mContext));
                break;
            case R.id.btn_skip_commit:
                LogicManager.getInstance().getEventReportManager().addCommonEventReport(mContext, true, true, "neglect_stretching_click", null, null, null, null);
                finish();
                break;
            case R.id.tv_question:
                showFeedbackDialog();
                break;
        }
    }

    /**
     * @Description 装载图表数据
     * @Param [beginTime, endTime, heartRates, strength, minHeartRate, maxHeartRate, maxStrength, minStrength, featureStart, featureEnd, isFiveMinuteInterval]
     * @return void
     */
    private void setChartData(final String beginTime, final String endTime, final int[] heartRates, final int strength, final int minHeartRate,
                              final int maxHeartRate, final int maxStrength, final int minStrength, final int[] featureStart, final int[] featureEnd, final boolean isFiveMinuteInterval) {
        Log.i(TAG, "setChartData: "+maxHeartRate+"      "+minHeartRate);
        Date beginDate;
        Date endDate;
        int beginHour;
        int beginMinute;
        int endHour;
        int endMinute;
        int minutes;

        Calendar calendar = Calendar.getInstance();
        beginDate = DateUtils.parseDate(DateUtils.getDateTimePattern(), beginTime);
        calendar.setTime(beginDate);
        // Seconds are cleared so that begin and end are whole minutes before they are converted to
        // milliseconds.
        calendar.set(Calendar.SECOND, 0);
        beginHour = calendar.get(Calendar.HOUR_OF_DAY);
        beginMinute = calendar.get(Calendar.MINUTE);
        long beginTimeMill = calendar.getTime().getTime();

        endDate = DateUtils.parseDate(DateUtils.getDateTimePattern(), endTime);
        calendar.setTime(endDate);
        calendar.set(Calendar.SECOND, 0);
        endHour = calendar.get(Calendar.HOUR_OF_DAY);
        endMinute = calendar.get(Calendar.MINUTE);
        long endTimeMill = calendar.getTime().getTime();

        minutes = (int) ((endTimeMill - beginTimeMill) / 60000);
        // Minutes since midnight: a begin time of 08:03 gives 8 * 60 + 3 = 483.
        int beginMinuteTime = beginHour * 60 + beginMinute;
        int endMinuteTime = endHour * 60 + endMinute;

        if (isFiveMinuteInterval) {
            minutes = minutes / 5;
        }

        final ArrayList<p> timeXY = new ArrayList<>();
        String startTime;
        // One x label per heart-rate sample. The first and last use the real begin and end times
        // in the time pattern, flagged true; inner labels are computed and flagged false. For
        // example, begin 483 and i = 2 in five-minute mode give 493, shown as "08:13".
        for (int i = 0; i < heartRates.length; i++) {
            if (i == 0) {
                startTime = DateUtils.formatDate(DateUtils.getTimePattern(), beginTime);
                timeXY.add(new p(startTime, true));
            } else if (i == heartRates.length - 1) {
                startTime = DateUtils.formatDate(DateUtils.getTimePattern(), endTime);
                timeXY.add(new p(startTime, true));
            } else {
                int hour;
                int minute;
                if (isFiveMinuteInterval) {
                    hour = (beginMinuteTime + i * 5) / 60;
                    minute = (beginMinuteTime + i * 5) % 60;
                } else {
                    hour = (beginMinuteTime + i) / 60;
                    minute = (beginMinuteTime + i) % 60;
                }
                // Wraps past midnight: begin 23:55 (1435) with i = 1 gives 1440, so hour 24
                // becomes 0 and the label is "00:00".
                if (hour >= 24) {
                    hour = hour - 24;
                }
                timeXY.add(new p(String.format("%02d:%02d", hour, minute), false));
            }
        }

        // The labels and samples are held until the chart's next global layout pass. The listener
        // removes itself, so the data is applied and the chart refreshed once.
        final int algorithm = LogicManager.getInstance().getPrescriptionManager().getCurrentPrescriptionAlgorithm();
        heartRateChart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeOnGlobalLayoutListener(heartRateChart, this);
                heartRateChart.setChartData(timeXY, heartRates, strength, minHeartRate, maxHeartRate, maxStrength, minStrength, algorithm, featureStart, featureEnd, true, false);
                heartRateChart.refreshChart();
            }
        });
    }

    /**
     * Adapter for the reasons which may be disagree with the prescription(phase)'s.
     */
    private class ReasonAdapter extends BaseAdapter {
        private TextView submitButton;
        private List<String> reasons;
        /**
         * One flag per reason, by position; the five entries match the five reasons added in the
         * constructor.
         */
        private boolean[] selectedFlags = new boolean[5];
        private int selectedIndex;

        public ReasonAdapter(TextView submitButton) {
            this.submitButton = submitButton;
            reasons = new ArrayList<>();
            reasons.add("处方太难，根本达不到");
            reasons.add("今天运动状态不好");
            reasons.add("一定是手环出错了");
            reasons.add("运动受阻（下雨、来电话等）");
            reasons.add("其他原因");
            selectedIndex = -1;
        }

        /**
         * Joins the ticked reasons in list order with "*". Ticking positions 1 and 3 gives
         * "今天运动状态不好*运动受阻（下雨、来电话等）"; with nothing ticked the result is an empty string.
         */
        public String getSelectedReasons() {
            StringBuffer reasonBuffer = new StringBuffer();
            int size = selectedFlags.length;
            for (int i = 0; i < size; i++) {
                if (selectedFlags[i]) {
                    if (reasonBuffer.length() > 0)
                        reasonBuffer.append("*");
                    reasonBuffer.append(reasons.get(i));
                }
            }
            return reasonBuffer.toString();
        }

        @Override
        public int getCount() {
            // Always five rows here, since the constructor fills the list with five reasons.
            return reasons == null ? 0 : reasons.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are never looked up through getItem or getItemId; selection is held by position
            // in selectedFlags.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ReasonViewHolder viewHolder;
            // Inflates a new row and caches its views in a holder the first time; recycled rows
            // reuse the holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.prescription_delete_reason_item, null);
                viewHolder = new ReasonViewHolder();
                viewHolder.container = convertView.findViewById(R.id.content_layout);
                viewHolder.reasonText = (TextView) convertView.findViewById(R.id.tv_reason);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ReasonViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind so that a recycled row captures its current
            // position rather than the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < 0 || position > 4)
                        return;
                    // Flips this reason's flag and redraws the list, so its background matches the
                    // new state at once.
                    selectedFlags[position] = !selectedFlags[position];
                    notifyDataSetChanged();

                    boolean selected = false;
                    int size = selectedFlags.length;
                    for (int i = 0; i < size; i++) {
                        if (selectedFlags[i]) {
                            selected = true;
                            break;
                        }
                    }
                    // Submit is enabled and blue while any reason is ticked, and gray and disabled
                    // once the last one is cleared.
                    if (selected) {
                        submitButton.setTextColor(0xFF1EABE1);
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setTextColor(getResources().getColor(R.color.gray));
                        submitButton.setEnabled(false);
                    }
                }
            });
            viewHolder.reasonText.setText(reasons.get(position));
            boolean selected = false;
            // Positions outside 0 to 4 read as not selected rather than indexing past the flag
            // array.
            if (position >= 0 && position < 5) {
                selected = selectedFlags[position];
            }
            if (selected) {
                // A ticked row gets the item_text_weak colour; an unticked one is white.
                viewHolder.container.setBackgroundColor(getResources().getColor(R.color.item_text_weak));
            } else {
                viewHolder.container.setBackgroundColor(0xFFFFFFFF);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's container and text views so recycled rows skip findViewById.
     */
    private class ReasonViewHolder {
        View container;
        TextView reasonText;
    }
}
