/*
 * Decodes an activity packet from a hex string into a step count, a timestamp, two scaled decimal
 * values, exercise time, distance, a status byte and a battery reading. The constructor runs parse
 * through init, so a malformed field sets isError and leaves later fields at their -1 or zero
 * defaults. The byte layout is 0 command word, 1–3 steps, 4–7 timestamp, 8–9 examount, 10 calorie
 * exponent, 11–13 calorie mantissa, 14–15 exercise time, 16–17 distance, 18 status and 19 battery.
 */
package gz.calrovia.ble.old;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdParserP82 extends CmdParserBase {

	public String utc = "";
	public Date measurementDate =null;
	public double batteryVoltage = 0d;
	public int step =-1;
	public int status = -1;
	public double examount = -1;
	public double calories = -1;
	public double distance = -1 ;
	public long exerciseTime = -1 ;
	
	
	
	/**
	 * Rounds to two decimals with US symbols, so the output always uses '.' and Double.parseDouble
	 * can read it back whatever the device locale.
	 */
	DecimalFormat df = new java.text.DecimalFormat("#.00", new java.text.DecimalFormatSymbols(java.util.Locale.US));

	public CmdParserP82(String cmd) {
		init(cmd);
	}


	protected void parse(String cmd) {
		this.cmd = cmd;
		cmdWord = OldDataTools.getByteHexCode(cmd, 0, 0);
		step = Integer.parseInt(OldDataTools.getByteHexCode(cmd, 1, 3).toLowerCase(), 16);
		utc = OldDataTools.getByteHexCode(cmd, 4, 7);

		Date date = OldDataTools.parseUTCCode(utc, false);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int zoneRawOffset = 8;// 时区偏移量
		// Eight hours are added to the decoded time; the minute step after it adds zero.
		cal.add(Calendar.HOUR_OF_DAY, zoneRawOffset);
		zoneRawOffset = 0;// 时区偏移量
		cal.add(Calendar.MINUTE, zoneRawOffset);
		measurementDate = cal.getTime();
		
		int startCode = 8;
		int endCode = startCode + 2 - 1;
		 String ificNum = OldDataTools.getByteHexCode(cmd, startCode, endCode);
		 // The first hex digit is a signed 4-bit exponent and the other three digits are the
		 // mantissa: for F123, the mantissa is 0x123 = 291 and the exponent is 15 − 16 = −1,
		 // giving 29.1.
		 int calcValue = Integer.parseInt(ificNum.substring(1, 4), 16);
		 int exponentValue = Integer.parseInt(ificNum.substring(0, 1), 16);
		 // = P×10^X
		 examount = calcValue * Math.pow(10, exponentValue >= 8 ? exponentValue - 16 : exponentValue);  
		 examount = Double.parseDouble(df.format(examount));

		 startCode = 11;
		 endCode = startCode + 3 - 1;
		 String ificNum1 = OldDataTools.getByteHexCode(cmd, startCode, endCode);
		 int calcValue1 = Integer.parseInt(ificNum1,16);
		 String ificNum2 = OldDataTools.getByteHexCode(cmd, startCode - 1, startCode - 1);
		 // The exponent byte comes before the mantissa and is signed. For example, FE over 0004D2
		 // gives 1234 × 10^-2 = 12.34.
		 int exponentValue1 = Integer.parseInt(ificNum2,16);
		 // = P×10^X
		 calories = calcValue1 * Math.pow(10, exponentValue1 >= 0x80 ? exponentValue1 - 0x100 : exponentValue1);  
		 calories = Double.parseDouble(df.format(calories));
		 
		 startCode = 14;	
		 endCode = startCode + 2 -1;
		 OldDataTools.getByteHexCode(cmd, startCode, endCode);
		 // exerciseTime and distance are plain unsigned two-byte values with no scaling.
		 exerciseTime =  Integer.parseInt(OldDataTools.getByteHexCode(cmd, startCode, endCode),16);
		 
		 startCode = 16;	
		 endCode = startCode + 2 -1;
		 distance = Integer.parseInt(OldDataTools.getByteHexCode(cmd, startCode, endCode),16);
		 int n = startCode + 2; 
		
		 status = Integer.parseInt(OldDataTools.getByteHexCode(cmd, n, n),16);	
		 n+=1;
		
		// The battery byte is divided by 100 to two places with rounding mode 4 (half up), then
		// 1.6 is added: 0x78 = 120 gives 1.20 + 1.6 = 2.8.
		String battery = OldDataTools.getByteHexCode(cmd, n, n);
		int i = Integer.parseInt(battery, 16);
		BigDecimal batteryB = new BigDecimal(i + "");
		BigDecimal b = new BigDecimal("100");
		BigDecimal b1 = new BigDecimal("1.6");
		double d = batteryB.divide(b, 2, 4).add(b1).doubleValue();
		batteryVoltage = d;
	}

	/**
	 * Builds a multi-line log of every decoded field; measurementDate is printed with
	 * Date.toString rather than a pattern.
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
		log += yms + "\n" + yms2 + yms3 + yms4 + yms5 + yms6 + yms7 + yms8 + yms9 + yms10;
		return log;
	}

}
