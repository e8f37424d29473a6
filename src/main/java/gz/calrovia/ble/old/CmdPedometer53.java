/*
 * Decodes a batch record from hex text: a command byte, a four-byte timestamp shifted forward
 * eight hours, an offset byte, remaining and current counts, then UploadCount one-byte values
 * joined as comma-terminated decimals. The values and time are also packed into a SleepData
 * exposed by getSleepData; any exception sets IsError.
 */
package gz.calrovia.ble.old;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdPedometer53 {
	private String msg = null;
	private String cmd ="";
	private String content="";
	public int NotUploadCount = 0/* (剩余未上传条数） */;
	public int UploadCount = 0/* （当前上传条数） */;
	public int UTCOffset = 0/* UTC偏移量 */;
	public String UTC = "";
	public Date MeasurementDate = null;
	public String value= "" /*（心率值）*/;
	public boolean IsError = false;

	public SleepData sleepData;

	/**
	 * Leaves every field at its default, so getSleepData returns null.
	 */
	public CmdPedometer53() {
	}

	public CmdPedometer53(String value2) {
		try {
			msg = value2;
			content=value2;
			IsError = false;
			cmd = OldDataTools.getByteHexCode(msg, 0, 0);
			// UTC datetime
			UTC = OldDataTools.getByteHexCode(msg, 1, 4);
			//// 得到UTC时间
			Date utcDate =  OldDataTools.parseUTCCode(UTC, false);
			Calendar cal = Calendar.getInstance();
			cal.setTime(utcDate);
			cal.add(Calendar.HOUR_OF_DAY, 8);
			cal.add(Calendar.MINUTE, 0);
			MeasurementDate = cal.getTime();
			Date MeasureDate = cal.getTime();
			UTCOffset = Integer.parseInt(
					OldDataTools.getByteHexCode(this.msg, 5, 5), 16);
			
			NotUploadCount = Integer.parseInt(
					OldDataTools.getByteHexCode(this.msg, 6, 7), 16);
			UploadCount = Integer.parseInt(
					OldDataTools.getByteHexCode(this.msg, 8, 9), 16);
			// (心率值）
			int i = 10;
			int valueLength = (msg.length() / 2);
			StringBuilder sb2 = new StringBuilder();
			// Reads one byte per count from position 10 on, e.g. bytes 0x48 and 0x50 give
			// "72,80,"; UploadCount must fit within the message length.
			for (int key = 0; key < UploadCount; key++, i++) {
				int tempValue = Integer.parseInt(
						OldDataTools.getByteHexCode(msg, i, i), 16);
				sb2.append(String.valueOf(tempValue));
				sb2.append(",");
			}
			value = sb2.toString();
			Date sleepDate = cal.getTime();
			sleepData = new SleepData();
			// SleepData is created whenever parsing reaches here but only filled when at least one
			// value was read; start and end are the same shifted time.
			if(sb2.length() > 0){
			sleepData.setStartTime(MeasureDate);
			sleepData.setEndTime(sleepDate);
			sleepData.setUploadNum(UploadCount);
			sleepData.setValue(sb2.toString());
			}
		} catch (Exception e) {
			IsError = true;
			e.printStackTrace();
		}
	}

	public SleepData getSleepData() {
		return sleepData;
	}

	@Override
	public String toString() {
		String log = "";
		log += "\n53指令 ： "+content;
		log += "\nUTC ： "+UTC;
		log += "\nMeasurementDate ： "+MeasurementDate;
		log += "\nUTC偏移量"+UTCOffset;
		log += "\n剩余条数 ： "+NotUploadCount;
		log += "\n当前上传条数 ： "+UploadCount;
		log += "\n心率值"+value;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return log;
	}
}
