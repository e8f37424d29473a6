/*
 * Holds the fields shared by the pedometer record parsers that extend it; they fill them from hex
 * messages, and the -1 defaults mark values never parsed, as when parsing stopped early with
 * IsError set. toString dumps every field in one bracketed string for logging.
 */
package gz.calrovia.ble.old;

import java.text.DecimalFormat;
import java.util.Date;

public class CmdPedometerBase {
	public int ProductDataCount = 0;
	public int NotUploadDataCount = 0;

	public String CMD = "";
	public int Step = -1;
	public int Status = -1;
	public Date MeasurementDate = null;
	public int UserNo = -1;
	public double Examount = -1;
	public double Calories = -1;
	public double Distance = -1;
	public long Exercise_time = -1;
	/**
	 * No locale is given here, so output follows the device default; the subclasses declare their
	 * own US-locale format.
	 */
	DecimalFormat df = new DecimalFormat("#.00");
	public String UTC = "";

	public boolean IsError = false;
	public double BatteryVoltage = 0;

	@Override
	public String toString() {
		return "\n\nCmdPedometerBase [ProductDataCount=" + ProductDataCount
				+ ", NotUploadDataCount=" + NotUploadDataCount + ", CMD=" + CMD
				+ ", Step=" + Step + ", Status=" + Status
				+ ", MeasurementDate=" + MeasurementDate + ", UserNo=" + UserNo
				+ ", Examount=" + Examount + ", Calories=" + Calories
				+ ", Distance=" + Distance + ", Exercise_time=" + Exercise_time
				+ ", df=" + df + ", UTC=" + UTC + ", IsError=" + IsError
				+ ", BatteryVoltage=" + BatteryVoltage + "]\n\n";
	}

}
