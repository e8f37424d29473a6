package gz.calrovia.ble.old;

/**
 * Device information packet (C7): same layout as the 50 packet (byte 0 command, 1-6 MAC, 7-11
 * model, 12-15 software and 16-19 hardware version, in ASCII).
 */
public class CmdPedometerC7 extends CmdPedometer50 {

	public CmdPedometerC7(String value) {
		super(value);
	}
}
