/*
 * Debug screen that runs a typed hex heart-rate string and a strength value through the
 * prescription analysis, then shows, stores and charts the result. onBtnAnalysisChart does all of
 * this in one pass. It converts the string to values, asks PrescriptionManager for a
 * HeartRateCalculate and lists the valid segments. It then saves a PrescriptionHeartRate with its
 * AvailableData rows, requests an upload for the current day's prescription and draws the chart.
 * startTime and endTime are recomputed on every run from the current time and the value count.
 */
package gz.calrovia.weidong.ui.activity.mine.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting_v1_0.data.p;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.HeartRateCalculate;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.manager.PrescriptionManager;
import gz.calrovia.weidong.ui.activity.base.BaseActivity;
import gz.calrovia.weidong.ui.view.chart.PrescriptionHeartViewChart;
import gz.calrovia.weidong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DebugHeartRateChartActivity extends BaseActivity {
    PrescriptionHeartViewChart chartView;

    private Button btn_check_commit;
    private EditText et_hearrate, et_strength;

    private LinearLayout valid_time_item_layout;

    /**
     * Total value of the most recent analysis.
     */
    int totalValue = 0;

    /**
     * Set in the field initializer, so it is resolved when the activity object is constructed,
     * before onCreate.
     */
    PrescriptionManager prescriptionManager = LogicServices.getInstance().getPrescriptionManager();

    @Override
    protected void initHeader() {
        setHeaderBackground(R.color.blue_title);
        setHeader_LeftImage(R.mipmap.btn_back);
        setHeader_Title("图表心率测试模式");
        setHeader_Title_Color(Color.WHITE);
        setHeader_RightText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterView(R.layout.activity_debug_heartrate);
        et_hearrate = (EditText) findViewById(R.id.et_hearrate);
        et_strength = (EditText) findViewById(R.id.et_strength);
        btn_check_commit = (Button) findViewById(R.id.btn_check_commit);
        chartView = (PrescriptionHeartViewChart) findViewById(R.id.heartrate_chart);
        valid_time_item_layout = (LinearLayout) findViewById(R.id.valid_time_item_layout);
    }

    /**
     * Date-time strings of the latest run, made with DateUtils2.formatDateTime and parsed back
     * both when saving and when drawing.
     */
    String startTime = null;
    String endTime = null;

    /**
     * Runs only when both inputs are non-empty; otherwise it only toasts. Any exception in the
     * run, such as a non-numeric strength or a null current day, is caught and its message shown
     * as a global tip.
     */
    public void onBtnAnalysisChart(View view) {
        try {

            if (et_hearrate.getText().toString().length() > 0 && et_strength.getText().toString().length() > 0) {
                // Two hex characters per value, and count is added as minutes: "324650" gives 3
                // values and an end time 3 minutes after now.
                int count = et_hearrate.getText().toString().length() / 2;
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.MINUTE, count);
                startTime = DateUtils2.formatDateTime(new Date());
                endTime = DateUtils2.formatDateTime(calendar.getTime());

                int strength = Integer.parseInt(et_strength.getText().toString());
                int[] ivalue = LogicServices.getInstance().getHeartRateNewManager().getHeartRateAnalyser().hexToIntArray(et_hearrate.getText().toString().trim());//转成十进制
                int algorithm = prescriptionManager.getCurrentPrescriptionAlgorithm();
                HeartRateCalculate hc = prescriptionManager.getCompletedSportHeartRateTime(ivalue, strength, algorithm, true, true);
                totalValue = hc.getTotalValue();
                // Stays null when the analysis returns no list. A null or empty list selects the
                // single-colour drawing branch below.
                List<AvailableData> availList = null;
                if (hc.getAvailableDataList() != null) {
                    availList = hc.getAvailableDataList();
                    showValidTimes(availList);
                }

                //保存子计划运动的心率数据到数据库
                PrescriptionListDay currentDay = prescriptionManager.getCurrentDay();
                // The stored record uses the analysis total and extremes, a fixed interval of 60
                // and a fixed strength of 20 whatever strength was entered. Its standartResult is
                // 0 when the day has none.
                PrescriptionHeartRate heartRate = new PrescriptionHeartRate();
                heartRate.setAppId(StringUtil.randomUuid());
                heartRate.setDayId(currentDay.getAppId());
                heartRate.setPrescriptionId(currentDay.getPrescriptionId());
                heartRate.setLength(hc.getTotalValue());
                heartRate.setInterval(60);
                heartRate.setMaxHeartRate(hc.getMaxValue());
                heartRate.setMinHeartRate(hc.getMinValue());
                heartRate.setMaxStrengthValue(hc.getMaxStrength());
                heartRate.setMinStrengthValue(hc.getMinStrength());
                heartRate.setStrength(20);
                heartRate.setStartDate(DateUtils2.parseDateTime(startTime).getTime());
                heartRate.setEndDate(DateUtils2.parseDateTime(endTime).getTime());
                heartRate.setStandartResult(currentDay.getStandartResult() == null ? 0 : currentDay.getStandartResult());
                heartRate.setUserId(CalroviaApplication.getLoginUserId2());
                heartRate.setHeartrate(et_hearrate.getText().toString().trim());
                heartRate.setIsTrackHeart(true);
                heartRate.setCreated(System.currentTimeMillis());
                heartRate.setIsUpload(0);
                // Each AvailableData is stamped with the new record's appId before saving, which
                // links the segments to the heart-rate row inserted next.
                if (hc.getAvailableDataList() != null) {
                    for (AvailableData available : hc.getAvailableDataList()) {
                        available.setAppId(heartRate.getAppId());
                    }
                    DataService.getInstance().getPrescriptionDbManage().saveAvailableData(hc.getAvailableDataList());
                    heartRate.setAvailableList(hc.getAvailableDataList());
                }
                DataService.getInstance().getPrescriptionDbManage().insertHeartRate(heartRate);

                // Requested after the insert, using the current day's prescription id.
                prescriptionManager.uploadPrescriptionHeartRateToServer(currentDay.getPrescriptionId());

                // With segments, calculatePoint recomputes per-point colours and points; otherwise
                // one normal colour and null points are passed.
                if (availList != null && availList.size() > 0) {
                    // 重新计算点的颜色和符号
                    hc = prescriptionManager.calculatePoint(hc, ivalue, availList);
                    drawHeartRateChart(startTime, endTime, ivalue, strength, hc.getMinValue(), hc.getMaxValue(),
                            hc.getMaxStrength(), hc.getMinStrength(), hc.getColors(), hc.getPoints(), true);
                } else {
                    int[] colors = {getResources().getColor(R.color.prescription_heart_normal_color)};
                    drawHeartRateChart(startTime, endTime, ivalue, strength, hc.getMinValue(), hc.getMaxValue(),
                            hc.getMaxStrength(), hc.getMinStrength(), colors, null, true);
                }

            } else {
                ToastUtils.showTextToast("");
            }

        } catch (Exception e) {
            ToastUtils.showGlobalTipsToast("" + e.getMessage());
        }
    }

    /**
     * Clears earlier rows first so repeated runs do not stack, then inflates one row per segment,
     * labelled with its 1-based index.
     */
    private void showValidTimes(List<AvailableData> availList) {
        valid_time_item_layout.removeAllViews();
        if (availList != null && availList.size() > 0) {
            int size = availList.size();
            for (int i = 0; i < size; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.prescription_valid_time_item, null);
                TextView tv_time_section = (TextView) view.findViewById(R.id.tv_time_section);
                TextView tv_time_section_value = (TextView) view.findViewById(R.id.tv_time_section_value);
                tv_time_section.setText(String.format("第%s段有效时长", i + 1));
                tv_time_section_value.setText(String.format("", availList.get(i).getAvailableTime()));
                valid_time_item_layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * Builds one label entry per heart value and hands all of it to chartView. Seconds are zeroed
     * on both times so totalElapse is a whole number of minutes.
     */
    private void drawHeartRateChart(String startTime, String endTime, int[] points, int strength, int minHeart,
                                    int maxHeart, int maxStrength, int minStrength, int[] colors, int[] pointsNew, boolean IS_5_MINUTE) {
        Log.i(TAG, "setChartData: " + maxHeart + "      " + minHeart);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), startTime));
        calendar.set(Calendar.SECOND, 0);
        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
        int startMinutes = calendar.get(Calendar.MINUTE);
        long timestamp1 = calendar.getTime().getTime();

        calendar.setTime(DateUtils2.parse(DateUtils2.getDateTimeFormat(), endTime));
        calendar.set(Calendar.SECOND, 0);
        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
        int endMinutes = calendar.get(Calendar.MINUTE);
        long timestamp2 = calendar.getTime().getTime();
        int totalElapse = (int) ((timestamp2 - timestamp1) / 60 / 1000);


        // Start time in minutes since midnight, the base for the middle labels.
        int xAxisMinWithoutInterval = startHour * 60 + startMinutes;

        int xAxisMax = 0;
        if (IS_5_MINUTE == true) {
            xAxisMax = totalElapse / 5;
        }


        ArrayList<p> xAxixLabels = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            // The first and last entries take the reformatted start and end times with flag true;
            // middle entries take a computed hour and minute with flag false.
            if (i == 0) {

                xAxixLabels.add(new p(DateUtils2.reformat(DateUtils2.getTimeFormat(), startTime), true));
            } else if (i == points.length - 1) {
                xAxixLabels.add(new p(DateUtils2.reformat(DateUtils2.getTimeFormat(), endTime), true));
            } else {
                int h = 0;
                int m = 0;
                // Middle labels step 5 minutes per index when IS_5_MINUTE is set, which the only
                // caller passes as true; otherwise they step 1 minute.
                if (IS_5_MINUTE) {
                    m = (xAxisMinWithoutInterval + 5 * i) % 60;
                    h = (xAxisMinWithoutInterval + 5 * i) / 60;
                } else {
                    m = (xAxisMinWithoutInterval + i) % 60;
                    h = (xAxisMinWithoutInterval + i) / 60;
                }
                // Wraps labels past midnight. A start of 23:58 with step 5 gives 1438 + 5 = 1443
                // at index 1, so h is 24 and m is 3, and h becomes 0.
                if (h >= 24) {
                    h = h - 24;
                }
                xAxixLabels.add(new p(String.format("", h, m), false));
            }
        }
        int algorithm = LogicServices.getInstance().getPrescriptionManager().getCurrentPrescriptionAlgorithm();
        // The algorithm is read again here rather than passed in from the analysis run.
        chartView.setChartData(xAxixLabels, points, strength, minHeart, maxHeart, maxStrength, minStrength, algorithm, colors, pointsNew, true, false);
        chartView.clear();
    }

    @Override
    protected void setPageId() {
    }
}
