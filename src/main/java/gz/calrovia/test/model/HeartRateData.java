/*
 * Holds one heart-rate measurement on top of the fields it inherits from MeasureData: a heartRates
 * string, a time offset and an upload count, each with a plain getter and setter, plus a one-line
 * text dump for logging.
 */
package gz.calrovia.test.model;

import com.calrovia.utils.DateUtil;

import java.util.Date;

/**
 * 功    能：比称设备心率数据
 */

public class HeartRateData extends MeasureData {
    private int timeOffset;
    private String heartRates;
    private int uploadNum;

    public int getTimeOffset(){return this.timeOffset; }

    public void setTimeOffset(int timeOffset) {this.timeOffset = timeOffset; }

    public String getHeartRates() {return this.heartRates; }

    public void setHeartRates(String heartRates) {this.heartRates = heartRates; }

    public int getUploadNum(){return this.uploadNum; }

    public void setUploadNum(int uploadNum) {this.uploadNum = uploadNum; }

    /**
     * Passes getMeasurementTime() to new Date, so it is read as milliseconds since the epoch, and
     * prints it with a two-digit year; a null heartRates prints as "null".
     */
    @Override
    public String toString() {
            return "HeartRateData{" +
                    " heartRates = " + heartRates +
                    " , uploadNum = " + uploadNum +
                    " , timeOffset = " + timeOffset +
                    " ,userId = " + getUserId() +
                    " ,deviceId = " + getDeviceId() +
                    " ,measurementTime = " + DateUtil.getDateString(new Date(getMeasurementTime()), "yy-MM-dd HH:mm:ss") +
                    " }";
    }
}
