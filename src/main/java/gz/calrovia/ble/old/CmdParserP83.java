/*
 * Decodes a sleep packet whose value bytes run to the end of the hex string, and timestamps each
 * one. parse, called through init from the constructor, reads byte 0 command word, bytes 1–4
 * timestamp, bytes 5–6 remaining count and byte 7 count in this packet. It then treats every byte
 * from 8 onward as a value. Each value becomes a SleepObj in sleepList, and sleepData collects the
 * start time, last time, the packet's count field and the comma-joined values.
 */
package gz.calrovia.ble.old;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CmdParserP83 extends CmdParserBase {

	public int notUploadCount = 0;
	public int uploadCount = 0;
	public String utc = "";
	public Date measurementDate = null;
	public double batteryVoltage = 0d;
	public ArrayList<SleepObj> sleepList;
	public SleepData sleepData;

	public SleepData getSleepData() {
		return sleepData;
	}

	public List<SleepObj> getSleepList() {
		return sleepList;
	}

	public CmdParserP83(String cmd) {
		init(cmd);
	}

	public class SleepObj {
		private Date time;

		private  int sleep = 0;


		public int getSleep() {
			return sleep;
		}

		public Date getTime() {
			return time;
		}

		public void setSleep(int sleep) {
			this.sleep = sleep;
		}

		public void setTime(Date time) {
			this.time = time;
		}

	}

	protected void parse(String cmd) {
		sleepList = new ArrayList<SleepObj>();
		cmdWord = OldDataTools.getByteHexCode(cmd, 0, 0);
		int codeStart = 1;// 从第几位开始截取
		int codeLen = 4;
		utc = OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1);
		Date date = OldDataTools.parseUTCCode(utc, false);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int zoneRawOffset = 8;// 时区偏移量
		cal.add(Calendar.HOUR_OF_DAY, zoneRawOffset);

		zoneRawOffset = 0;// 时区偏移量
		cal.add(Calendar.MINUTE, zoneRawOffset); 
		measurementDate = cal.getTime();
		Date startTime = cal.getTime();
		codeStart = 5;
		codeLen = 2;
		this.notUploadCount = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1), 16);
		
		 codeStart = 7;
		codeLen = 1;
		this.uploadCount = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1), 16);

		int start = 8;
		// Each byte takes two hex characters, so end is the byte count; the loop ignores
		// uploadCount and reads every trailing byte.
		int end = cmd.length() / 2;
		StringBuilder sleepBuilder = new StringBuilder();
		// i and start advance together, so each pass reads the byte at offset i.
		for (int i = start; i < end; i++) {
			int codeS = start;
			int codeE = start;

			int sleep = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeS, codeE), 16);
			
			if(sleepBuilder.length() > 0){
				sleepBuilder.append(",");
			}
			sleepBuilder.append(String.valueOf(sleep));
			
			// 第一个值之后每个值偏移 5 分钟
			if (i > 8)
				cal.add(Calendar.SECOND, 5 * 60);// 时间偏移量 后

			// Each SleepObj gets the calendar time after any shift, so with four value bytes the
			// times are start, +5, +10 and +15 minutes.
			SleepObj obj = new SleepObj();
			obj.setTime(cal.getTime());
			obj.setSleep(sleep);
			sleepList.add(obj);
			
			start++; 
		}

		// Equals the last value's time, or the start time if there were no value bytes.
		Date logTime3 = cal.getTime();// 当前数据包解析最后时间

		sleepData = new SleepData();
		// A packet with no bytes after offset 7 leaves sleepData without any fields set.
		if(sleepBuilder.length() > 0){
			sleepData.setStartTime(startTime);
			sleepData.setEndTime(logTime3);
			sleepData.setUploadNum(uploadCount);
			sleepData.setValue(sleepBuilder.toString());
		}
	}

	/**
	 * Shows the first two values with their times on separate lines and appends the rest as a
	 * comma list.
	 */
	@Override
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MM-dd HH:mm:ss");

		StringBuilder sbf = new StringBuilder();
		sbf.append("\n指令 ： " + cmd);
		sbf.append("\n");
		sbf.append("\nUTC ： " + utc);
		sbf.append("\nMeasurementDate ： " + sdf.format(measurementDate));
		sbf.append("\n剩余条数 ： " + notUploadCount);
		sbf.append("\n当前上传条数 ： " + uploadCount);

		sleepList.size();
		StringBuilder info = new StringBuilder();
		for (int i = 0; i < sleepList.size(); i++) {
			SleepObj obj = sleepList.get(i);
			if (i < 2)
				info.append("\n[" + sdf.format(obj.getTime()) + "] - " + obj.getSleep()+"\n");
			else
				info.append(", " + obj.getSleep());
		}
		sbf.append(info);

		return sbf.toString();
	}
}
