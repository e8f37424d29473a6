/*
 * Decodes a "C9" record that prefixes the CmdPedometer57 layout with a two-byte total count and a
 * two-byte remaining count, so every later field sits four bytes further on. Bytes are read
 * through SleepSupportChecker; steps, timestamp, exercise amount, calories, exercise time,
 * distance, status and battery go into the inherited fields, and any exception sets IsError.
 */
package gz.calrovia.ble.old;

import android.util.Log;

import gz.calrovia.pedometer.util.SleepSupportChecker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdPedometerC9 extends CmdPedometerBase{

	private String msg = null;
	private DecimalFormat df = new DecimalFormat("#.00", new java.text.DecimalFormatSymbols(java.util.Locale.US));
	
	
	public CmdPedometerC9(String value2) {
		try {
			msg = value2;
			// Labels the record for the base toString; the two-byte counts below parse as plain
			// hex, e.g. 00 0A gives 10.
			CMD = "C9";
			
			//数据总条数
			ProductDataCount = Integer.parseInt(SleepSupportChecker.getByteHexCode(
					this.msg, 0, 1), 16);
			//剩余条数
			NotUploadDataCount = Integer
					.parseInt(SleepSupportChecker.getByteHexCode(this.msg, 2, 3), 16);
			// 初始化步数　3 + 4 + 2 + 4
			Step = Integer.parseInt(SleepSupportChecker.getByteHexCode(this.msg, 4, 6).toLowerCase(), 16);
			UTC = SleepSupportChecker.getByteHexCode(this.msg, 7, 10);
			//// 得到UTC时间
			Date utcDate = SleepSupportChecker.parseUTCCode(UTC, false);
			Calendar cal = Calendar.getInstance();
			cal.setTime(utcDate);
			// Same fixed eight-hour shift as the other parsers: 10:00 becomes 18:00.
			cal.add(Calendar.HOUR_OF_DAY, 8);
			cal.add(Calendar.MINUTE, 0);
			MeasurementDate = cal.getTime();
			String calhex = SleepSupportChecker.getByteHexCode(this.msg, 11, 12);
			int tempEA_Mantissahex = Integer.parseInt(calhex.substring(1,4), 16);
			int tempEA_Exponenthex = Integer.parseInt(calhex.substring(0,1), 16);
			// The top hex digit of the two bytes is a signed exponent: "F01E" gives -1 and
			// mantissa 30, so 3.00.
			tempEA_Exponenthex = tempEA_Exponenthex >= 0x08 ? tempEA_Exponenthex - 0x10 : tempEA_Exponenthex;
			Examount = tempEA_Mantissahex * Math.pow(10, tempEA_Exponenthex);
			// Rounds to two decimals through US-format text.
			Examount = Double.parseDouble(df.format(Examount));
			/*卡路里等*/
			int tempEA_Mantissa = Integer.parseInt(SleepSupportChecker.getByteHexCode(this.msg, 14, 16), 16);
			int tempEA_Exponent =Integer.parseInt( SleepSupportChecker.getByteHexCode(this.msg, 13, 13), 16);
			// Signed exponent byte (0x80..0xFF mean -128..-1): 0xFE gives -2, and mantissa 1234 gives 12.34.
			int finalExp = tempEA_Exponent >= 0x80 ? tempEA_Exponent - 256 : tempEA_Exponent;
			Calories = tempEA_Mantissa * Math.pow(10, finalExp);
			Calories = Double.parseDouble(df.format(Calories));
			 // 跑步时间.
			 Exercise_time = Integer.parseInt(SleepSupportChecker.getByteHexCode(
					this.msg, 17, 18), 16);
			 // 跑步里程
			 Distance = Integer.parseInt(SleepSupportChecker.getByteHexCode(
					this.msg, 19, 20), 16);
			 /// 状态...
			 Status = Integer.parseInt(
					 SleepSupportChecker.getByteHexCode(this.msg, 21, 21), 16);
			 //电量
			 int value = Integer.parseInt(SleepSupportChecker.getByteHexCode(this.msg, 22, 22), 16);
			 Log.i("TPedometerRecord", "value=="+value);
			 BigDecimal a = new BigDecimal(value+"");
			 BigDecimal b = new BigDecimal("100");
			 // Battery byte 0x32 (50) gives 0.50 + 1.6 = 2.10.
			 a =a.divide(b,2,a.ROUND_HALF_UP);
			 BigDecimal c = new BigDecimal("1.6");
			 a = a.add(c);
			 BatteryVoltage = a.doubleValue();
		} catch (Exception e) {
			IsError = true;
			e.printStackTrace();
		}
	}
}
