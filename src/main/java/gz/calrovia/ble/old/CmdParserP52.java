/*
 * Decodes a hex-string packet into a start time and a run of one-byte values five minutes apart.
 * The constructor hands the packet to init, which calls parse. The layout is byte 0 command word,
 * bytes 1–4 timestamp, byte 5 an offset byte, bytes 6–7 remaining count and bytes 8–9 count in
 * this packet, then one value byte per counted entry from byte 10. Results go to public fields and
 * to sleepData, which holds the start time, end time, count and comma-joined values.
 */
package gz.calrovia.ble.old;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CmdParserP52 extends CmdParserBase {

	public int notUploadCount = 0;
	public int uploadCount = 0;
	public String utc = "";
	public Date measurementDate = null;
	public double batteryVoltage = 0d;
	public int UTCOffset = 0;
	public String value = "";
	public ArrayList<SleepObj> sleepList;
	public SleepData sleepData;

	public SleepData getSleepData() {
		return sleepData;
	}

	public List<SleepObj> getSleepList() {
		return sleepList;
	}

	public CmdParserP52(String cmd) {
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
		// Offsets are byte positions passed to OldDataTools.getByteHexCode as inclusive start and
		// end, so (0, 0) is the first byte.
		cmdWord = OldDataTools.getByteHexCode(cmd, 0, 0);
		int codeStart = 1;// 从第几位开始截取
		int codeLen = 4;
		utc = OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1);
		Date date = OldDataTools.parseUTCCode(utc, false);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int zoneRawOffset = 8;// 时区偏移量
		// Shifts the decoded time forward eight hours; the minute step after it adds zero, so
		// measurementDate and startTime are the timestamp plus eight hours.
		cal.add(Calendar.HOUR_OF_DAY, zoneRawOffset);
		
		
		zoneRawOffset = 0;// 时区偏移量
		cal.add(Calendar.MINUTE, zoneRawOffset); 
		measurementDate = cal.getTime();
		Date startTime = cal.getTime();
		codeStart = 5;
		codeLen = 1;
		// Read as an unsigned byte and stored; nothing in parse applies it to the time.
		UTCOffset = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1), 16);
		
		codeStart = 6;
		codeLen = 2;
		this.notUploadCount = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1), 16);
		
		codeStart = 8;
		codeLen = 2;
		this.uploadCount = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeStart, codeStart + codeLen - 1), 16);

		int start = 10;

		StringBuilder sleepBuilder = new StringBuilder();
		// Reads exactly uploadCount bytes from offset 10; a packet shorter than that makes parse
		// throw, and init marks it as an error.
		for (int i = 0; i < this.uploadCount; i++) {
			int codeS = start;
			int codeE = start;

			int sleep = Integer.parseInt(OldDataTools.getByteHexCode(cmd, codeS, codeE), 16);

			sleepBuilder.append(String.valueOf(sleep));
			
			// The clock moves only between values, so the last value sits at start plus 5 × (count
			// − 1) minutes: three values end ten minutes after the start.
			if (i != uploadCount - 1){
				sleepBuilder.append(",");
				cal.add(Calendar.SECOND, 5 * 60);// 时间偏移量  后
			}
			
			start++;
		}
		
		value = sleepBuilder.toString();
		
		Date logTime3 = cal.getTime();// 当前数据包解析最后时间

		sleepData = new SleepData();
		// With uploadCount 0 the builder stays empty, and sleepData is left with none of its
		// fields set.
		if(sleepBuilder.length() > 0){
			sleepData.setStartTime(startTime);
			sleepData.setEndTime(logTime3);
			sleepData.setUploadNum(uploadCount);
			sleepData.setValue(sleepBuilder.toString());
		}
	}

	@Override
	public String toString() {
		SimpleDateFormat sdf = new SimpleDateFormat(
				"MM-dd HH:mm:ss");

		StringBuilder sbf = new StringBuilder();
		sbf.append("\n52指令 ： " + cmd);
		sbf.append("\nUTC ： " + utc);
		sbf.append("\nUTC偏移量 ：" + UTCOffset);
		sbf.append("\nMeasurementDate ： " + sdf.format(measurementDate));
		sbf.append("\n剩余条数 ： " + notUploadCount);
		sbf.append("\n当前上传条数 ： " + uploadCount);
		sbf.append("\nStartTime ： " + sleepData.getStartTime());
		sbf.append("\nEndTime ： " + sleepData.getEndTime());
		sbf.append("\n睡眠值 ：" + value);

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
