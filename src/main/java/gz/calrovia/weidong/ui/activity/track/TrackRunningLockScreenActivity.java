/*
 * Lock-screen view of a running track showing distance, elapsed or remaining time, and pace or
 * speed, kept current by listeners registered with the trace manager. onCreate sets window flags
 * to show over the keyguard, binds views, sets GMT formats and units, cancels a notification, then
 * reads the current run cache; listeners are registered only when a cache exists. Track type 2
 * swaps which text views hold distance and time and turns time into a 12 minute countdown. The
 * activity finishes on a tap, a finish broadcast, a timeout or a trace stop, and onDestroy removes
 * the receiver and all three listeners.
 */
package gz.calrovia.weidong.ui.activity.track;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;
import gz.calrovia.weidong.logic.track.manager.TraceManager;
import gz.calrovia.weidong.logic.track.manager.TrackUtils;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.UnitUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 轨迹跟踪 --锁屏界面
 */
public class TrackRunningLockScreenActivity extends Activity implements AMapLocationListener,
        TraceManager.TraceSpeedListener, TraceManager.TraceTimeListener  {
    private View layoutView;
    private TextView pauseTextView;
    private View closeView;
    private TextView distanceView;
    private TextView speedView;
    private TextView timeValueView;
    TextView unitView;
    TextView timeLabelView;
    /**
     * Both formats are set to GMT in onCreate so a duration in ms prints as elapsed time, not
     * local clock time; e.g. 3723000 ms gives 01:02:03.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat countdownFormat = new SimpleDateFormat("mm:ss");
    private TrackRunCache trackRunCache;
    private FinishReceiver finishReceiver;
    /**
     * Countdown left for track type 2, floored at 0.
     */
    private long remainingMillis;
    private int trackType;
    /**
     * Placeholder shown while speed is 0.
     */
    private String paceText = "--";
    /**
     * Speed unit built from the distance unit; appended only for run type 3.
     */
    String speedUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the activity appear over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_lock_screen);
        bindViews();
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        countdownFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        speedUnit = getString(R.string.speed_unit, UnitUtil.getInstance().getUnit(1).trim());

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(10001);

        // Must follow bindViews: it may rewire distanceView and timeValueView and relabel unitView
        // and timeLabelView.
        initTrackState();
    }

    private void initTrackState() {
        // Null when no run is active; then no listeners are registered and the views keep their
        // bound defaults.
        trackRunCache = LogicServices.getInstance().getTraceManager().getCurrentTrackRunCache();
        finishReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter();

        filter.addAction("finish_lock_screen_activity");
        // Registration errors are only printed; onDestroy also tolerates a receiver that was never
        // registered.
        try {
            registerReceiver(finishReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != trackRunCache) {

            trackType = trackRunCache.getTrackType();
            // Type 2 puts time in the first slot and distance in the second, and relabels the two
            // unit texts to match.
            if(trackType == 2){
                distanceView =  (TextView) findViewById(R.id.data_content_2);
                timeValueView = (TextView) findViewById(R.id.data_content_1);
                unitView.setText(getString(R.string.sport_time));
                timeLabelView.setText(UnitUtil.getInstance().getUnit(1));
            }
            LogicServices.getInstance().getTraceManager().setGpsStateListener(this);
            LogicServices.getInstance().getTraceManager().setTraceTimeListener(this);
            LogicServices.getInstance().getTraceManager().setTraceSpeedListener(this);

            String distanceStr;
            // Cache distance is divided by 1000 before formatting; e.g. 2500 becomes 2.5.
            distanceStr = UnitUtil.formatValue(1, trackRunCache.getDistance() / 1000.0f, false);
            distanceView.setText(distanceStr);
            updatePace(trackRunCache.lastSpeed);//首次存储配速
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {

        }
        // Mirrors the three registrations in initTrackState; removal runs even when they were
        // never made.
        LogicServices.getInstance().getTraceManager().removeGpsStateListener(this);
        LogicServices.getInstance().getTraceManager().removeTraceSpeedListener(this);
        LogicServices.getInstance().getTraceManager().removeTraceTimeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status 2 shows the pause text, otherwise a disabled GPS shows the closed text; when
        // neither holds the text is left as is. Only text is set here; visibility stays as
        // bindViews left it.
        if (LogicServices.getInstance().getTraceManager().getRun_status() == 2) {
            pauseTextView.setText(getString(R.string.gps_pause));
        } else if (!SystemUtil.isGpsEnabled(this)) {
            pauseTextView.setText(getString(R.string.gps_closed));
        }

    }

    private void bindViews() {
        // By default slot 1 holds distance and slot 2 holds time; initTrackState swaps them for
        // type 2.
        unitView = (TextView) findViewById(R.id.data_content_km);
        unitView.setText(UnitUtil.getInstance().getUnit(1));
        layoutView = findViewById(R.id.lock_screen_layout);
        timeLabelView = (TextView) findViewById(R.id.data_content_time);
        pauseTextView = (TextView) findViewById(R.id.screen_lock_pause);
        closeView = findViewById(R.id.screen_lock_close);
        distanceView = (TextView) findViewById(R.id.data_content_1);
        timeValueView = (TextView) findViewById(R.id.data_content_2);
        speedView = (TextView) findViewById(R.id.data_content_3);
        pauseTextView.setVisibility(View.GONE);

        // Tapping the close view or anywhere on the layout just finishes the activity.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 位置变化的回调
     *
     * @param location 当前的位置 {@link com.amap.api.location.AMapLocation}.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Error code 0 shows accuracy, provider and fix time; any other code shows the lost-signal
        // text.
        if (location.getErrorCode() == 0) {
            String dateStr = DateUtils2.formatDate(new Date(location.getTime()), DateFormats.getHourMinSecPattern());
            pauseTextView.setText(getString(R.string.gps_precision) + "：" + location.getAccuracy() + location.getProvider() +
                    "\n " + getString(R.string.measuring_time) + "：" + dateStr);
        } else {
            pauseTextView.setText(getString(R.string.gps_losed));
        }
    }

    /**
     * 运动时间改变的回调
     *
     * @param runTime 运动时长
     */
    @Override
    public void onTimeChanged(long runTime) {
        // runTime is ms; e.g. 125000 prints 00:02:05. For type 2 it is replaced by 12 minutes
        // minus runTime, so 125000 gives 09:55 and anything past 720000 stays 00:00.
        String time = timeFormat.format(runTime);
        if (trackType == 2) {
            remainingMillis = 12 * 60 * 1000 - runTime;
            remainingMillis = Math.max(0, remainingMillis);
            time = countdownFormat.format(remainingMillis);
        }
        if(timeValueView!=null) {
            timeValueView.setText(time);
        }
    }

    @Override
    public void onTimeout() {
        finish();
    }

    @Override
    public void onTraceStopped() {
        finish();
    }

    /**
     * 速度改变的回调
     *
     * @param speed 当前的速度
     */
    @Override
    public void onSpeedChanged(float speed) {
        updatePace(speed);
    }

    /**
     * Run type 3 formats speed * 60 as a speed; other types format speed * 60 as pace seconds,
     * e.g. speed 5.5 gives 330.
     */
    private void updatePace(float speed) {
        if (TraceManager.sCurSportRunType == 3) {
            paceText = TrackUtils.formatSpeed((int) (speed * 60));
        } else {
            int paceSeconds = (int) (60 * speed);

                paceText = TrackUtils.formatPace(paceSeconds);
        }
        // Zero speed replaces whatever was formatted with the placeholder.
        if (speed == 0) {
            paceText = "--";
        }
        // The unit is appended only for type 3, including after the placeholder.
        if (TraceManager.sCurSportRunType == 3) {
            speedView.setText(paceText + speedUnit);
        } else {
            speedView.setText(paceText);
        }
    }

    /**
     * 距离改变的回调
     *
     * @param distance 当前的距离 单位(m)
     */
    @Override
    public void onDistanceChanged(float distance) {
        // distance is in metres, divided by 1000, converted by UnitUtil and shown with two
        // decimals; e.g. 1234 becomes 1.234 before conversion.
        String distanceStr = StringUtil.formatDecimalTwoPlaces((float) UnitUtil.convertDistance(distance / 1000));
        distanceView.setText(distanceStr);
    }

    /**
     * Lets other components close this screen by sending the finish_lock_screen_activity action.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish_lock_screen_activity".equals(intent.getAction())) {
                finish();
            }
        }
    }
}
