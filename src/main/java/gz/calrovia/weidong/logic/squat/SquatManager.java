/*
 * Counts squats from accelerometer and gravity sensor events through one shared instance. start
 * resets the count and timing state and registers for both sensors, and stop unregisters them.
 * Gravity events update per-axis tilt angles, which weight the accelerometer axes used to skip
 * near-rest readings. A squat is counted when the acceleration magnitude goes above 12, then, more
 * than 480 ms after the last high reading, drops to 8 or less, and then more than 220 ms passes.
 */
package gz.calrovia.weidong.logic.squat;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.math.BigDecimal;

public class SquatManager implements SensorEventListener {

    private SensorManager sensorManager;
    private SquatCountListener listener;

    private int highThreshold;
    private int lowThreshold;
    private long minDelayMs;
    private long maxDelayMs;

    /**
     * The enum holder creates the single instance once, when the enum is first initialized.
     */
    private enum Singleton {
        INSTANCE;
        private SquatManager instance;

        private Singleton() {
            instance = new SquatManager();
        }

        public SquatManager getInstance() {
            return instance;
        }
    }

    private SquatManager() {
    }

    public static SquatManager getInstance2() {
        return Singleton.INSTANCE.getInstance();
    }

    /**
     * Cleared only by start, so it keeps its value after stop.
     */
    int count = 0;


    /**
     * Calling start again during a session resets the count and replaces the listener.
     */
    public void start(Activity activity, SquatCountListener listener) {
        // start resets count, thresholds, lastHighTime and lastLowTime.
        count = 0;
        lastHighTime = 0;
        lastLowTime = 0;
        this.highThreshold = 12;
        this.lowThreshold = 8;
        this.maxDelayMs = 480;
        this.minDelayMs = 220;
        this.listener = listener;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Unregisters both sensors but keeps the listener and count.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
    }

    private long lastHighTime;
    private long lastLowTime;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        processSensorEvent(sensorEvent);
    }


    private float[] gravityValues;
    private int angleX, angleY, angleZ;

    private void processSensorEvent(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_GRAVITY) {
            gravityValues = sensorEvent.values;
            // Dividing by standard gravity gives direction cosines. For an upright phone, y is
            // 9.80665, so y_g is 1 and angleY is 0, while x is 0 and angleX is 90. A component
            // above 9.80665 makes acos return NaN, which casts to an angle of 0.
            double x_g = gravityValues[0] / 9.80665f;
            double y_g = gravityValues[1] / 9.80665f;
            double z_g = gravityValues[2] / 9.80665f;

            angleX = (int) Math.ceil(Math.toDegrees(Math.acos(x_g)));
            angleY = (int) Math.ceil(Math.toDegrees(Math.acos(y_g)));
            angleZ = (int) Math.ceil(Math.toDegrees(Math.acos(z_g)));

        }
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Magnitude of the raw acceleration, gravity included, compared with the thresholds
            // below.
            float gravityNew = (float) Math.abs(Math.sqrt(sensorEvent.values[0] * sensorEvent.values[0] +
                    sensorEvent.values[1] * sensorEvent.values[1] +
                    sensorEvent.values[2] * sensorEvent.values[2]));

            // Each axis is weighted by the cosine of its tilt angle. Before the first gravity
            // event, all angles are 0, so the raw values are summed.
            BigDecimal bdX = new BigDecimal(sensorEvent.values[0] * Math.cos(Math.toRadians(angleX)));
            BigDecimal bdY = new BigDecimal(sensorEvent.values[1] * Math.cos(Math.toRadians(angleY)));
            BigDecimal bdZ = new BigDecimal(sensorEvent.values[2] * Math.cos(Math.toRadians(angleZ)));

            double dx = bdX.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double dy = bdY.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double dz = bdZ.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            double totalV = dx + dy + dz;
            totalV = Math.abs(totalV);
            //计算结果打印一下
            Log.d("sinyi", "startSquat: " + Math.abs(dx) + " " + Math.abs(dy)
                    + " " + Math.abs(dz));
            Log.i("SquatManager", "TYPE_ACCELEROMETER ==》totalV=" + totalV + " ;gravityNew=" + gravityNew);
            // Readings near rest are ignored. For a still, upright phone, dy is about 9.81 and dx
            // is 0, so totalV is 9.81 and the event returns here, before any timing check.
            if (totalV >= 8 && totalV <= 11) {
                return;
            }

            // Each high sample refreshes lastHighTime, so the 480 ms wait runs from the last high
            // reading.
            if (gravityNew > highThreshold) {
                lastHighTime = System.currentTimeMillis();
            }

            Log.i("SquatManager", "mMaxDTime ==>" + (System.currentTimeMillis() - lastHighTime));
            // A low reading counts only after the high phase has been over for more than
            // maxDelayMs. It keeps refreshing while low samples continue.
            if (lastHighTime != 0 && System.currentTimeMillis() - lastHighTime > maxDelayMs) {
                if (gravityNew <= lowThreshold) {
                    lastLowTime = System.currentTimeMillis();
                }
            }

            Log.i("SquatManager", "mMinDTime ==>" + (System.currentTimeMillis() - lastLowTime));
            // Counts on the first event outside the rest band more than minDelayMs after the last
            // low. For example, a high at 0 ms, a low at 500 ms and an event at 730 ms counts one
            // squat. Both times are then cleared, so the next squat needs a new high.
            if (lastLowTime != 0 && System.currentTimeMillis() - lastLowTime > minDelayMs) {
                count++;
                notifySquatCount(count);
                lastLowTime = 0;
                lastHighTime = 0;
            }
        }
    }

    private void notifySquatCount(int count) {
        if (listener != null) {
            listener.onSquatCount(count);
        }
    }


    /**
     * Accuracy changes do not affect counting.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

}
