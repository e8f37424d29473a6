package gz.calrovia.pedometer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** SHA-1 signature (hex, lower case) of the sorted and joined websocket parameters. */
public class Signer {

	public static String sign(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
			return SleepSupportChecker.toHex(digest);
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
