/*
 * Decodes a packet with the same fields as CmdParserP82, plus a total count and a remaining count
 * in front that push every later field four bytes further. Unlike the other parsers it does all
 * decoding in its constructor and never calls init, so parse is empty; errors are caught locally,
 * printed and flagged with isError. The layout is byte 0 command word, 1–2 total, 3–4 remaining,
 * 5–7 steps, 8–11 timestamp, 12–13 examount, 14 calorie exponent, 15–17 calorie mantissa, 18–19
 * exercise time, 20–21 distance, 22 status and 23 battery.
 */
package gz.calrovia.ble.old;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdParserP8B extends CmdParserBase {

	public int notUploadCount = 0;
	public int dataCount = 0;
	public String utc = "";
	public Date measurementDate =null;
	public double batteryVoltage = 0d;
	public int step =-1;
	public int status = -1;
	public double examount = -1;
	public double calories = -1;
	public double distance = -1 ;
	public long exerciseTime = -1 ;
	public String msg = "" ;
	
	
	DecimalFormat df = new java.text.DecimalFormat("#.00", new java.text.DecimalFormatSymbols(java.util.Locale.US));
	private String TAG = "CmdParserP8B" ;
	/**
	 * Both cmd and msg hold the raw packet; cmd is set here because init, which would otherwise
	 * set it, is not called.
	 */
	public CmdParserP8B(String msg ) {

		try {
			
			this.msg = msg ;
			// Logs the raw packet through Android's Log at info level before parsing.
			Log.i(TAG,"msg="+this.msg);
			cmd = msg;
			cmdWord = OldDataTools.getByteHexCode(this.msg, 0, 0);
			
			dataCount = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 1, 2), 16);
			notUploadCount = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 3, 4), 16);
			step = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 5, 7).toLowerCase(), 16);
			utc = OldDataTools.getByteHexCode(this.msg, 8, 11);

			Date date = OldDataTools.parseUTCCode(utc, false);
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int zoneRawOffset = 8;// 时区偏移量
			// Eight hours are added to the decoded time; the next step adds zero minutes.
			cal.add(Calendar.HOUR_OF_DAY, zoneRawOffset);
			zoneRawOffset = 0;// 时区偏移量
			cal.add(Calendar.MINUTE, zoneRawOffset);
			measurementDate = cal.getTime();
			
			int startCode = 12;
			int endCode = startCode + 2 - 1;
			 String ificNum = OldDataTools.getByteHexCode(this.msg, startCode, endCode);
			 // The first hex digit is a signed 4-bit exponent over a three-digit mantissa: for
			 // 2010, the mantissa is 0x010 = 16 and the exponent is 2, giving 1600.
			 int calcValue = Integer.parseInt(ificNum.substring(1, 4), 16);
			 int exponentValue = Integer.parseInt(ificNum.substring(0, 1), 16);
			 // = P×10^X
			 examount = calcValue * Math.pow(10, exponentValue >= 8 ? exponentValue - 16 : exponentValue);  
			 examount = Double.parseDouble(df.format(examount));

			 startCode = 15;
			 endCode = startCode + 3 - 1;
			 String ificNum1 = OldDataTools.getByteHexCode(this.msg, startCode, endCode);
			 int calcValue1 = Integer.parseInt(ificNum1,16);
			 String ificNum2 = OldDataTools.getByteHexCode(this.msg, startCode - 1, startCode - 1);
			 int exponentValue1 = Integer.parseInt(ificNum2,16);
			 // = P×10^X
			 calories = calcValue1 * Math.pow(10, exponentValue1 >= 0x80 ? exponentValue1 - 0x100 : exponentValue1);  
			 calories = Double.parseDouble(df.format(calories));
			 
			 startCode = 18;	
			 endCode = startCode + 2 -1;
			 OldDataTools.getByteHexCode(this.msg, startCode, endCode);
			 exerciseTime =  Integer.parseInt(OldDataTools.getByteHexCode(this.msg, startCode, endCode),16);
			 
			 startCode = 20;	
			 endCode = startCode + 2 -1;
			 distance = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, startCode, endCode),16);
			 
			 int n = 22;
				Log.i(TAG,"n="+n);
			 status = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, n, n),16);	
			
			String battery = OldDataTools.getByteHexCode(this.msg, 23, 23);
			Log.i(TAG,"batterybattery="+battery);
			int i = Integer.parseInt(battery, 16);
			Log.i(TAG,"batterybattery=,battery"+i);
			BigDecimal batteryB = new BigDecimal(i + "");
			BigDecimal b = new BigDecimal("100");
			BigDecimal b1 = new BigDecimal("1.6");
			// Uses the same battery formula as CmdParserP82 (byte / 100 to two places half up,
			// plus 1.6), so 0x64 gives 2.6.
			double d = batteryB.divide(b, 2, 4).add(b1).doubleValue();
			batteryVoltage = d;	
		} catch (Exception e) {
			isError = true;
			e.printStackTrace();
		}
		
	}

	/**
	 * Left empty because the constructor does the decoding; init would store cmd and parse
	 * nothing.
	 */
	@Override
	protected void parse(String cmd) {
		
	}

	/**
	 * Adds the remaining and total counts after the same fields CmdParserP82 prints.
	 */
	@Override
	public String toString() {
		String log = "";
		String yms = "\n指令 ： " + cmd;
		String yms2 = "\nutc ： " + utc;
		String yms3 = "\nmeasurementDate ： " + measurementDate;
		String yms4 = "\nstep ： " + step;
		String yms5 = "\nexamount ： " + examount;
		String yms6 = "\ncalories ： " + calories;
		String yms7 = "\nexerciseTime ： " + exerciseTime;
		String yms8 = "\ndistance ： " + distance;
		String yms9 = "\nstatus ： " + status;
		String yms10 = "\nbatteryVoltage ： " + batteryVoltage;
		String yms11 = "\n剩余条数 ： " + notUploadCount;
		String yms12 = "\n总条数 ： " + dataCount;
		log += yms + "\n" + yms2 + yms3 + yms4 + yms5 + yms6 + yms7 + yms8 + yms9 + yms10+yms11+yms12;
		return log;
	}

}
