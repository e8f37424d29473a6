package gz.calrovia.weidong.utils;

import java.math.BigDecimal;

public class NumberUtils {

	/**
	 * 将Float类型转换为String<br>
	 * 去掉小数后面的0
	 * 
	 * @param f
	 * @return
	 */
	public static String floatToString(float f) {
		// Whole values print without ".0": 3.0f gives "3", 3.5f gives "3.5".
		return Math.round(f) == f ? String.valueOf(Math.round(f)) : String.valueOf(f);
	}

	/**
	 * Unboxing
	 */
	public static int unboxInteger(Integer i) {
		if (i == null) {
			return 0;
		}
		return i;
	}

	/**
	 * 将double类型转换为String,去掉小数后面的0
	 */
	public static String doubleToString(double db) {
		return Math.round(db) == db ? String.valueOf(Math.round(db)) : String.valueOf(db);
	}

	/**
	 * 四舍五入，进度保留位数
	 * 
	 * @param value
	 * @param scale
	 * @return
	 */
	public static float roundFloat(float value, int scale) {
		double pow = Math.pow(10, scale);
		// Adding 0.5 and then flooring rounds half up. So 1.25f at scale 1 gives 13 / 10 =
		// 1.3, and -1.26f gives floor(-12.1) = -13, which is -1.3.
		return (float) (Math.floor(value * (float) pow + 0.5) / pow);
	}

	/**
	 * double转格式化字符串
	 *
	 * @param value
	 * @param scale
	 *            小数位
	 * @return
	 */
	public static String formatDecimal(double value, int scale) {
		// Going through String.valueOf keeps the short decimal form: 2.675 gives "2.68", where new
		// BigDecimal(2.675) would give 2.67.
		BigDecimal b = new BigDecimal(String.valueOf(value));
		return b.setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
	}

	/**
	 * 四舍五入（象限）
	 * 
	 * @return
	 */
	public static int roundToInt(double value) {
		// Flooring after adding 0.5 rounds half up: 2.5 gives 3, -2.5 gives -2, -2.7 gives -3.
		return (int) Math.floor(value + 0.5);
	}
}
