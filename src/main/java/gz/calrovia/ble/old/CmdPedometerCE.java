/*
 * Parses a CE sleep packet given as a hex string, reading it byte by byte. Byte 0 is the command,
 * bytes 1–4 are a UTC time shifted by 8 hours, bytes 5–6 are the remaining count and byte 7 is the
 * upload count. Every later byte is one sample, and the samples are joined into a SleepData that
 * spans from the start time to the time of the last sample. Any parse failure sets IsError instead
 * of throwing.
 */
package gz.calrovia.ble.old;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdPedometerCE {
	private String msg = null;
	private String cmd = "";
	private String content = "";
	public int NotUploadCount = 0;
	public int UploadCount = 0;
	public String UTC = "";
	public Date MeasurementDate = null;
	public boolean IsError = false;
	public SleepData sleepData;

	public CmdPedometerCE() {
	}

	/**
	 * 解析 CE 睡眠数据包
	 * @param msg 十六进制字符串
	 */
	public CmdPedometerCE(String msg) {
		try {
			this.msg = msg;
			this.content = this.msg;
			this.IsError = false;
			//取第一个字节（指令）
			this.cmd = OldDataTools.getByteHexCode(this.msg, 0, 0);  
			
			//取UTC时间
			this.UTC = OldDataTools.getByteHexCode(this.msg, 1, 4);
			Date d = OldDataTools.parseUTCCode(this.UTC, false);  //转化成时间类型 的数据  
			
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// Adds 8 hours to the parsed UTC time to get the local time; the MINUTE add of 0
			// changes nothing.
			c.add(Calendar.HOUR_OF_DAY, 8);
			c.add(Calendar.MINUTE, 0);
			this.MeasurementDate = c.getTime();
			Date startTime = c.getTime();
			//获取剩余条数，当前上传条数，以及睡眠数据
			this.NotUploadCount = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 5, 6), 16);
			this.UploadCount = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 7, 7), 16);
			// The byte count is half the character count, because each byte takes two hex
			// characters.
			int length = this.msg.length()/2;
			StringBuilder sb = new StringBuilder();
			for(int i=8,j=0;i<length;i++,j++){
				if(sb.length()>0)
					sb.append(",");
				sb.append(String.valueOf(Integer.parseInt(OldDataTools.getByteHexCode(this.msg, i, i),16)));
				// The end time advances 5 minutes for each sample after the first, so 3 samples
				// give end = start + 10 minutes.
				if(j>0){
					c.add(Calendar.SECOND, 5*60);
				}
			}
			Date endTime = c.getTime();
			sleepData = new SleepData();
			// sleepData is always created, but it is only filled when the packet has at least one
			// byte after byte 7.
			if(sb.length()>0){
				sleepData.setStartTime(startTime);
				sleepData.setEndTime(endTime);
				sleepData.setUploadNum(UploadCount);
				sleepData.setValue(sb.toString());
			}
			
		} catch (Exception e) {
			// Fields parsed before the failure keep their values.
			this.IsError = true;
			e.printStackTrace();
		}
	}

	public SleepData getSleepData() {
		return sleepData;
	}

	@Override
	public String toString() {
		String rv = "\nCE指令 ： " + this.content + "\n";
		rv += "\nUTC ： " + this.UTC;
		rv += "\nMeasurementDate ： " + this.MeasurementDate;
		rv += "\n剩余条数 ： " + this.NotUploadCount;
		rv += "\n当前上传条数 ： " + this.UploadCount;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return rv;

	}
}
