/*
 * Decodes a pedometer record from hex text: the constructor reads the step count, a timestamp, a
 * packed exercise amount, calories, exercise time, distance, status and a battery byte from fixed
 * positions, converting each into a public field. Any exception sets IsError, keeps the fields
 * read so far and leaves later ones at their -1 or other defaults; toString prints them all for
 * logging.
 */
package gz.calrovia.ble.old;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdPedometer51 {
	public int ProductDataCount = 0;
	public String CMD = "";
	public int Step = -1;
	public int Status = -1;
	public Date MeasurementDate = null;
	public double Examount = -1;
	public double Calories = -1;
	public double Distance = -1;
	public long Exercise_time = -1;
	public boolean IsError = false;
	public double BatteryVoltage = 0;

	private String msg = null;
	public String UTC = "";

	/**
	 * US symbols make the decimal separator a dot, which Double.parseDouble needs when the rounded
	 * text is read back.
	 */
	private DecimalFormat df = new DecimalFormat("#.00", new java.text.DecimalFormatSymbols(java.util.Locale.US));

	public CmdPedometer51(String value) {
		try {
			msg = value;
			Step = Integer.parseInt(
					OldDataTools.getByteHexCode(this.msg, 0, 2).toLowerCase(),
					16);
			UTC = OldDataTools.getByteHexCode(this.msg, 3, 6);
			//// 得到UTC时间
			Date utcDate = OldDataTools.parseUTCCode(UTC, false);
			Calendar cal = Calendar.getInstance();
			cal.setTime(utcDate);
			// The parsed time is moved forward a fixed eight hours, e.g. 10:00 becomes 18:00.
			cal.add(Calendar.HOUR_OF_DAY, 8);
			cal.add(Calendar.MINUTE, 0);
			MeasurementDate = cal.getTime();
			String calhex = OldDataTools.getByteHexCode(this.msg, 7, 8);
			int tempEA_Mantissahex = Integer.parseInt(calhex.substring(1, 4),
					16);
			int tempEA_Exponenthex = Integer
					.parseInt(calhex.substring(0, 1), 16);
			// The top hex digit is a signed 4-bit exponent and the other three are the mantissa:
			// "E0C8" gives exponent 14-16=-2 and mantissa 200, so 2.00.
			tempEA_Exponenthex = tempEA_Exponenthex >= 0x08 ? tempEA_Exponenthex - 0x10 : tempEA_Exponenthex;
			Examount = tempEA_Mantissahex * Math.pow(10, tempEA_Exponenthex);
			// Formatting and parsing back rounds to two decimals, e.g. 1.236 becomes 1.24.
			Examount = Double.parseDouble(df.format(Examount));
			//// 卡路里、、
			int tempEA_Mantissa = Integer.parseInt(OldDataTools
					.getByteHexCode(this.msg, 10, 12), 16);
			int tempEA_Exponent = Integer.parseInt(
					OldDataTools.getByteHexCode(this.msg, 9, 9), 16);
			// The exponent byte is signed, so 0xFE gives -2 and mantissa 1234 gives 12.34.
			int finalExp = tempEA_Exponent >= 0x80 ? tempEA_Exponent - 256 : tempEA_Exponent;
			Calories = tempEA_Mantissa * Math.pow(10, finalExp);
			Calories = Double.parseDouble(df.format(Calories));
			//// 跑步时间.
			OldDataTools.getByteHexCode(this.msg, 13, 14);
			Exercise_time = Integer.parseInt(OldDataTools.getByteHexCode(
					this.msg, 13, 14), 16);
			//// 跑步里程
			Distance = Integer.parseInt(OldDataTools.getByteHexCode(this.msg,
					15, 16), 16);
			/// 状态...
			Status = Integer.parseInt(OldDataTools.getByteHexCode(this.msg, 17,
					17), 16);
			BatteryVoltage = Integer.parseInt(OldDataTools.getByteHexCode(
					this.msg, 18, 18), 16);
			BigDecimal a1 = new BigDecimal(BatteryVoltage + "");
			BigDecimal b1 = new BigDecimal("100");
			// Raw byte 70 becomes 0.70 (two places, half up), plus 1.6 gives 2.30; BigDecimal
			// keeps the sum exact before it returns to double.
			a1 = a1.divide(b1, 2, a1.ROUND_HALF_UP);
			BigDecimal c = new BigDecimal("1.6");
			a1 = a1.add(c);
			BatteryVoltage = a1.doubleValue();
		} catch (Exception e) {
			IsError = true;
			e.printStackTrace();
		}
	}


	@Override
	public String toString() {
		String log = "";
		log += "\n51指令 ： "+msg;
		log += "\nUTC ： "+UTC;
		log += "\nMeasurementDate ： "+MeasurementDate;
		log += "\nStep ："+Step;
		log += "\nCalories ："+Calories;
		log += "\nDistance ："+Distance;
		log += "\nBatteryVoltage ："+BatteryVoltage;
		log += "\nExamount ："+Examount;
		log += "\nExercise_time ："+Exercise_time;
		log += "\nStatus ："+Status;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return log;
	}

}
