/*
 * Parses a device info message: the constructor appends "50" to the hex text, then cuts fixed byte
 * positions into command, MAC, model and version strings (made readable by convertToAscii), time
 * zone and the optional heart-rate switch and times; toString lists them for logging.
 */
package gz.calrovia.ble.old;

import android.util.Log;

import java.text.SimpleDateFormat;

public class CmdPedometer50 {
	// ProductData
	private String msg = null;
	public String CMD = "";
	public String MAC = "";
	public String Model = "";
	public String SoftwareVer = "";
	public String HardwareVer = "";
	public String TimeZone = "";
	public String starTime = "";
    public String endTime = "";
    public boolean IsError = false;
    public String isOpen/* 心率检测是否开启 */;

	public CmdPedometer50(String value) {
		try {
		msg = value + "50";
		CMD = OldDataTools.getByteHexCode(msg, 0, 0);
		MAC = OldDataTools.getByteHexCode(msg, 1, 6);
		Model = convertToAscii(OldDataTools.getByteHexCode(msg, 7, 11));
		SoftwareVer = convertToAscii(OldDataTools.getByteHexCode(msg, 12, 15));
		HardwareVer = convertToAscii(OldDataTools.getByteHexCode(msg, 16, 19));
		TimeZone = OldDataTools.getByteHexCode(msg, 20, 20);
		// A message that ends after the time zone still parses: IsError stays false, isOpen stays
		// null and both times stay empty.
		try {
			isOpen = OldDataTools.getByteHexCode(msg, 21, 21);
			starTime = OldDataTools.getByteHexCode(msg, 22, 23);
			endTime = OldDataTools.getByteHexCode(msg, 24, 25);
		} catch (Exception e2) {
			Log.e("EEEEE", "50无心率检测");
		}
		
		} catch (Exception e) {
			IsError = true;
		}
	}

	/**
	 * Each hex digit pair becomes one char, e.g. "4142" gives "AB"; an odd length throws, which
	 * the constructor turns into IsError.
	 */
	public String convertToAscii(String str) {
		String s = "";
		for (int i = 0; i < str.length(); i += 2) {
			char ch = (char) Integer.parseInt(str.substring(i, i + 2), 16);
			s = s + ch;
		}
		return s;
	}

	@Override
	public String toString() {
		String log = "";
		log += "\n50指令 ： "+msg;
		log += "\nMAC ： "+MAC;
		log += "\nModel ： "+Model;
		log += "\nSoftwareVer ： "+SoftwareVer;
		log += "\nHardwareVer ： "+HardwareVer;
		log += "\nTimeZone ： "+TimeZone;
		log += "\nisOpen ： "+isOpen;
		log += "\nstarTime ： "+starTime;
		log += "\nendTime ： "+endTime;
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		return log;
	}
}
