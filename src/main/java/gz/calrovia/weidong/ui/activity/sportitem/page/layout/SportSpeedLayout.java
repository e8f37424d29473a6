/*
 * Shows a pace or speed chart for a sport item's GPS points. The constructor's mode picks
 * SportPaceChart or SportSpeedChart, and the same mode picks the text formatter. The layout stays
 * hidden until showSpeedChart finds points with positive distance. It averages those points in
 * groups of five and passes the values to the chart inverted against a ceiling.
 */
package gz.calrovia.weidong.ui.activity.sportitem.page.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.ui.chart.sport.SportPaceChart;
import gz.calrovia.weidong.ui.chart.sport.SportSpeedChart;
import gz.calrovia.weidong.utils.UnitUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SportSpeedLayout extends LinearLayout {
    private TextView startTimeText;
    private TextView endTimeText;
    private SportPaceChart paceChart;
    /**
     * Read by initViews, so the boolean constructor assigns it before calling initViews.
     */
    private boolean paceMode = true;
    private TextView avgSpeedText;

    private TextView fastestSpeedText;

    public SportSpeedLayout(Context context) {
        super(context);
        this.initViews();
    }

    public SportSpeedLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SportSpeedLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    public SportSpeedLayout(Context context, boolean paceMode) {
        super(context);
        this.paceMode = paceMode;
        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_sport_speed, this);
        this.startTimeText = (TextView) this.findViewById(R.id.tvStartTime);
        this.endTimeText = (TextView) this.findViewById(R.id.tvEndTime);
        this.avgSpeedText = (TextView) this.findViewById(R.id.tvAvgSpeed);
        this.fastestSpeedText = (TextView) this.findViewById(R.id.tvFastestSpeed);
        TextView speedTitle = (TextView) this.findViewById(R.id.speed_chart_title);
        speedTitle.setText(this.getContext().getString(R.string.real_time_speed_title, UnitUtil.getInstance().getUnit(1)));

        if (this.paceMode) {
            this.paceChart = new SportPaceChart(this.getContext());
        } else {
            this.paceChart = new SportSpeedChart(this.getContext());
        }
        LinearLayout chartWrapper = (LinearLayout) this.findViewById(R.id.sportSpeedChart_layout);
        chartWrapper.addView(this.paceChart, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until showSpeedChart finds usable points.
        this.setVisibility(GONE);
    }

    public void setFastSpeed(int speed) {
        this.fastestSpeedText.setText(this.formatSpeed(speed));
    }

    public void showSpeedChart(SportItem sportItem, List<GPSDetail> detailList) {
        // A null list returns without changing visibility, while a list with no positive distances
        // hides the layout.
        if (detailList == null) {
            return;
        }
        List<GPSDetail> filterDetailList = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            GPSDetail detail = detailList.get(i);
            if (detail.getDistance() != null && detail.getDistance() > 0) {
                filterDetailList.add(detail);
            }
        }
        if (filterDetailList.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        this.startTimeText.setText(DateUtils2.formatDateString(DateUtils2.getTimePattern(), sportItem.getStartTime()));
        this.endTimeText.setText(DateUtils2.formatDateString(DateUtils2.getTimePattern(), sportItem.getEndTime()));
        // The average is shown only above 10 distance units. It is exercise time times 1000 over
        // the converted distance, e.g. 1800 and 5000 give 360. Otherwise the text keeps its
        // previous value.
        if (sportItem.getDistance() > 10) {
            double speed = sportItem.getExerciseTime().intValue() * 1000 / UnitUtil.convertDistance(sportItem.getDistance().floatValue());
            this.avgSpeedText.setText(this.formatSpeed((int) speed));
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtils2.parse(DateUtils2.getDateTimePattern(), sportItem.getStartTime()));
        cal.set(Calendar.SECOND, 0);
        int startHour = cal.get(Calendar.HOUR_OF_DAY);
        int startMinute = cal.get(Calendar.MINUTE);
        long strStartTime = cal.getTime().getTime();

        int count = filterDetailList.size();
        int countPer = 5;

        // Rounds up to whole groups of five, e.g. 12 points give 3 groups and 10 give 2.
        int size = filterDetailList.size() / countPer + 1;
        if (filterDetailList.size() % countPer == 0) {
            --size;
        }
        size = Math.max(size, 1);

        int[] speed = new int[size];
        long[] timeStamp = new long[size];

        int maxSpeed = 0;
        int minSpeed = 0;

        for (int i = 0; i < size; i++) {
            int start = i * countPer;
            GPSDetail lastDetail = null;

            float distance = 0.0f;
            long mtime = 0L;
            long lastTime = 0L;
            for (int j = start; j < start + countPer && j < count; j++) {
                GPSDetail detail = filterDetailList.get(j);
                lastDetail = detail;
                // Only gaps between consecutive timestamps are summed, so the first point just
                // seeds lastTime and a one-point group has mtime 0.
                if (lastTime == 0L) {
                    lastTime = lastDetail.getTime();
                } else {
                    mtime += detail.getTime() - lastTime;
                    lastTime = detail.getTime();
                }

                distance += UnitUtil.convertDistance(detail.getDistance().floatValue());
            }

            // A group yields a value only with elapsed time and more than 10 distance units;
            // otherwise its value and timestamp stay 0. Pace mode caps values at 5999.
            if (mtime > 0 && distance > 10) {
                timeStamp[i] = lastDetail.getTime();
                speed[i] = (int) (mtime / distance);
                if (this.paceMode && speed[i] >= 5999) {
                    speed[i] = 5999;
                }
            }

            // Zero-valued groups are left out of the extremes.
            if (speed[i] > 0) {
                if (minSpeed == 0 || speed[i] < minSpeed) {
                    minSpeed = speed[i];
                }

                if (maxSpeed == 0 || speed[i] > maxSpeed) {
                    maxSpeed = speed[i];
                }

            }
        }

        // The ceiling is the largest value plus 20, e.g. 300 gives 320.
        maxSpeed = maxSpeed + 10;
        // 设定最大值
        maxSpeed += 10;
        int max = maxSpeed;
        int[] pointArray = new int[speed.length];
        int min = 0;
        int maxPoint = 0;

        // 存储刻度，速度上限为 1500
        for (int i = 0; i < speed.length; i++) {
            if (speed[i] > 1500) {
                speed[i] = 1500;
            }
            if (speed[i] > 0) {
                // Values are inverted against the ceiling, e.g. 320 − 300 = 20, and groups without
                // a value stay at point 0.
                pointArray[i] = max - speed[i];
                if (min == 0 || pointArray[i] < min) {
                    min = pointArray[i];
                }

                if (maxPoint == 0 || pointArray[i] > maxPoint) {
                    maxPoint = pointArray[i];
                }
            }
        }

        // 设置最小值
        if (min != max - 1500) {
            min = min - 10;
        }
        maxPoint = maxPoint + 10;

        this.paceChart.setPaceValues(max, min, maxPoint, pointArray, timeStamp);
    }

    public void setChartOnTouchListener(View.OnTouchListener onTouchListener) {
        this.paceChart.setOnTouchListener(onTouchListener);
    }


    private String formatSpeed(int speed) {
        if (this.paceMode) {
            return TrackUtils.formatPace(speed);
        } else {
            return TrackUtils.formatSpeed(speed);
        }
    }

}
