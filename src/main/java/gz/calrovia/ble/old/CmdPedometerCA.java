/*
 * Decodes a record with the same byte layout as CmdPedometer57 (steps, timestamp, exercise amount,
 * calories, exercise time, distance, status, battery) but reads bytes through SleepSupportChecker
 * and leaves CMD empty. Results land in the inherited fields and the base toString prints them;
 * any exception sets IsError and stops parsing at that field.
 */
package gz.calrovia.ble.old;

import gz.calrovia.pedometer.util.SleepSupportChecker;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class CmdPedometerCA extends CmdPedometerBase {

	private String msg = null;
	/**
	 * Shadows the base format so the rounding text always uses a dot before parseDouble reads it.
	 */
	private DecimalFormat df = new DecimalFormat("#.00", new java.text.DecimalFormatSymbols(java.util.Locale.US));

	public CmdPedometerCA(String value2) {
		try {
			msg = value2;
			// 初始化步数 　3 + 4 + 2 + 4
			Step = Integer.parseInt(
					SleepSupportChecker.getByteHexCode(this.msg, 0, 2)
							.toLowerCase(), 16);
			UTC = SleepSupportChecker.getByteHexCode(this.msg, 3, 6);
			// // 得到UTC时间
			Date utcDate = SleepSupportChecker.parseUTCCode(UTC, false);
			Calendar cal = Calendar.getInstance();
			cal.setTime(utcDate);
			// The parsed time is pushed forward a fixed eight hours.
			cal.add(Calendar.HOUR_OF_DAY, 8);
			cal.add(Calendar.MINUTE, 0);
			MeasurementDate = cal.getTime();
			String calhex = SleepSupportChecker.getByteHexCode(this.msg, 7, 8);
			int tempEA_Mantissahex = Integer.parseInt(calhex.substring(1, 4),
					16);
			int tempEA_Exponenthex = Integer
					.parseInt(calhex.substring(0, 1), 16);
			// Exponent nibble 0x8 to 0xF maps to -8 to -1, e.g. "10FA" gives 10^1 times 250, so
			// 2500.00.
			tempEA_Exponenthex = tempEA_Exponenthex >= 0x08 ? tempEA_Exponenthex - 0x10
					: tempEA_Exponenthex;
			Examount = tempEA_Mantissahex * Math.pow(10, tempEA_Exponenthex);
			Examount = Double.parseDouble(df.format(Examount));
			/* 卡路里等 */
			int tempEA_Mantissa = Integer.parseInt(SleepSupportChecker
					.getByteHexCode(this.msg, 10, 12), 16);
			int tempEA_Exponent = Integer.parseInt(
					SleepSupportChecker.getByteHexCode(this.msg, 9, 9), 16);
			// The byte is a signed exponent, so 0xFE gives -2 and 0x01 gives 1.
			int finalExp = tempEA_Exponent >= 0x80 ? tempEA_Exponent - 256
					: tempEA_Exponent;
			Calories = tempEA_Mantissa * Math.pow(10, finalExp);
			Calories = Double.parseDouble(df.format(Calories));
			// 跑步时间.
			SleepSupportChecker.getByteHexCode(this.msg, 13, 14);
			Exercise_time = Integer.parseInt(SleepSupportChecker
					.getByteHexCode(this.msg, 13, 14), 16);
			// 跑步里程
			Distance = Integer.parseInt(
					SleepSupportChecker.getByteHexCode(this.msg, 15, 16), 16);
			/// 状态...
			Status = Integer.parseInt(
					SleepSupportChecker.getByteHexCode(this.msg, 17, 17), 16);
			// 电量
			int value = Integer.parseInt(SleepSupportChecker.getByteHexCode(
					this.msg, 18, 18), 16);
			BigDecimal a = new BigDecimal(value + "");
			BigDecimal b = new BigDecimal("100");
			// Byte 0x00 still gives 1.6, since 1.6 is always added to the value divided by 100.
			a = a.divide(b, 2, a.ROUND_HALF_UP);
			BigDecimal c = new BigDecimal("1.6");
			a = a.add(c);
			BatteryVoltage = a.doubleValue();
		} catch (Exception e) {
			IsError = true;
			e.printStackTrace();
		}
	}
}
