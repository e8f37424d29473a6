package com.calrovia.common;

import java.math.BigDecimal;
import java.util.List;

/**
 * 数字工具
 */
public class NumberUtil {
	
	
	/**
	 * 是否为空或者为0
	 * @param number
	 * @return
	 */
	public static boolean isNullOrZero(Number number){
		boolean bZero = false;
		// The value is compared as a double, so a zero of any Number type matches.
		if(null == number || number.doubleValue() == 0) {
			bZero = true;
		}
		return bZero;
	}

	/**
	 * 是否大于0 
	 * @param number
	 * @return 是：true ;否 false
	 */
	public static boolean isPositive(Number number){
		if (null == number) {
			return false;
		}
		// Number types not listed here, such as BigDecimal, fall through and give false.
		if (number instanceof Double) {
			Double tmp = ((Double) number).doubleValue();
			return tmp > 0;
		}else if (number instanceof Byte) {
			Byte tmp = ((Byte) number).byteValue();
			return tmp > 0;
		}else if (number instanceof Float) {
			Float tmp = ((Float) number).floatValue();
			return tmp > 0;
		}else if (number instanceof Integer) {
			Integer tmp = ((Integer) number).intValue();
			return tmp > 0;
		}else if (number instanceof Long) {
			Long tmp = ((Long) number).longValue();
			return tmp > 0;
		}else if (number instanceof Short) {
			Short tmp = ((Short) number).shortValue();
			return tmp > 0;
		}
		return false;
	}
	
	/**
	 * 全部为正数
	 * @param numbers
	 * @return
	 */
	public static boolean allPositive(List<Number> numbers){
		boolean allAssigned = true;
		// A null or empty list gives false, not true.
		if (null == numbers || numbers.isEmpty()) {
			return false;
		}
		for (Number number : numbers) {
			if (!isPositive(number)) {
				allAssigned = false;
				break;
			}
		}
		return allAssigned;
	}
	
	/**
	 * 四舍五入
	 * @param scale 位数
	 * @param src 数字
	 * @return
	 */
	public static double roundDouble(int scale, double src){
        // BigDecimal.valueOf uses the double's decimal string form, so 2.675 with scale 2 rounds
        // to 2.68.
        BigDecimal bigDecimal = BigDecimal.valueOf(src);
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	/**
	 * 四舍五入
	 * @param scale 位数
	 * @param src 数字
	 * @return
	 */
	public static float roundFloat(int scale, float src){
	    BigDecimal bigDecimal = new BigDecimal(String.valueOf(src));
        return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}
	
	/**
	 * 将字符串解析为integer值，若失败，则为默认值
	 * @param src ： 字符串
	 * @param defValue ： 默认值
	 * @return
	 */
	public static Integer parseIntOrDefault(String src, Integer defValue) {
		Integer iValue = defValue;
		try {
			// A null or non-numeric src throws NumberFormatException, which yields defValue.
			iValue = Integer.valueOf(src);
		} catch (NumberFormatException e) {
		}
		return iValue;
	}
	
	/**
	 * 将字符串解析为long值，若失败，则为默认值
	 * @param src ： 字符串
	 * @param defValue ： 默认值
	 * @return
	 */
	public static Long parseLongOrDefault(String src, Long defValue) {
		Long iValue = defValue;
		try {
			iValue = Long.valueOf(src);
		} catch (NumberFormatException e) {
		}
		return iValue;
	}
}
