/*
 * Mutable holder for one sleep record: a start time, an end time, an upload number and a string
 * value, each read and written through its own getter and setter.
 */
package gz.calrovia.ble.old;

import java.util.Date;

public class SleepData {
		private Date startTime;
		private Date endTime;
		private int uploadNum;
		private String value;

		public Date getEndTime() {
			return endTime;
		}

		public Date getStartTime() {
			return startTime;
		}

		public int getUploadNum() {
			return uploadNum;
		}

		public String getValue() {
			return value;
		}

		public void setEndTime(Date endTime) {
			this.endTime = endTime;
		}

		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}

		public void setUploadNum(int uploadNum) {
			this.uploadNum = uploadNum;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}
