/*
 * Holds a wristband heart-rate measurement with the same three extra fields as HeartRateData
 * (heartRates, timeOffset, uploadNum) over the inherited MeasureData fields, each with a plain
 * getter and setter.
 */
package gz.calrovia.test.model;

import com.calrovia.utils.DateUtil;

import java.util.Date;

/**
 * 功    能：手环的心率数据
 */

public class SportHeartRateData extends MeasureData {
	
	private String heartRates;	
	private int timeOffset;
	private int uploadNum;
	
	public String getHeartRates() {
		return heartRates;
	}
	
	public void  setHeartRates(String heartRates){
		this.heartRates = heartRates;
	}
	
	public int getTimeOffset() {
		return timeOffset;
	}

	public void setTimeOffset(int timeOffset) {
		this.timeOffset = timeOffset;
	}

	public int getUploadNum() {
		return uploadNum;
	}
	
	public void  setUploadNum(int uploadNum){
		this.uploadNum = uploadNum;
	}
	
	
	/**
	 * Matches HeartRateData's format except for the class label, so log lines from the two kinds
	 * of device can be told apart; measurementTime is taken as epoch milliseconds.
	 */
	@Override
    public String toString() {
            return "SportHeartRateData{" +
            		" heartRates = " + heartRates +
                    " , uploadNum = " + uploadNum +
                    " , timeOffset = " + timeOffset +
                    " ,userId = " + getUserId() +
                    " ,deviceId = " + getDeviceId() +
                    " ,measurementTime = " + DateUtil.getDateString(new Date(getMeasurementTime()), "yy-MM-dd HH:mm:ss") +
                    " }";
    }
	
}
