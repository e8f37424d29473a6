package gz.calrovia.pedometer.util;

/** The older app's MD5 of a password: the live app's Md5Util (lower-case hex). */
public class Md5Util extends gz.calrovia.weidong.utils.Md5Util {

	public static String md5(String text) {
		return getMd5(text);
	}
}
