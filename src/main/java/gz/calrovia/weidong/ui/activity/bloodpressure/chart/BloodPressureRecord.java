/*
 * Holds one blood pressure measurement: systolic and diastolic readings, a measurement time, a
 * display colour and a note. All are set once in the constructor and only read through getters.
 * The chart uses the readings as line values and the colour for its points and connectors.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.chart;

import java.util.Date;

public class BloodPressureRecord {
    public int getSystolic() {
        return systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    private int systolic;
    private int diastolic;
    private Date measureTime;
    private int color;
    private  String note;
    /**
     * Stores the given Date reference as is.
     */
    public BloodPressureRecord(int systolic, int diastolic, Date measureTime, int color, String note){
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.measureTime = measureTime;
        this.color = color;
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public int getColor() {
        return color;
    }
}
