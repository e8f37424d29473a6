/*
 * Turns heights and weights into display text: a suggested target weight from a height in
 * centimetres at a BMI of 22, rounded to a whole or half kilogram, and weight strings that drop a
 * zero decimal part.
 */
package gz.calrovia.weidong.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TargetWeightUtil {

	public TargetWeightUtil() {
	}

	/**
	 * 获取默认推荐值
	 * BMI是22
	 * @param height 单位为CM
	 * @return
	 */
	public static String getDefaultSuggest(double height) {
		height = shrinkHeight100(height);
		// BMI 22 times the height in metres squared, e.g. 169 cm gives 22 × 1.69 × 1.69 = 62.8342.
		double weightSuggest = 22.0 * (height * height);
		System.out.println("weightSuggest before=" + weightSuggest);
		String weightSuggestionStr = getWeightSuggestion(weightSuggest);
		System.out.println("weightSuggest after=" + weightSuggestionStr);
		return weightSuggestionStr;

	}

	/**
	 * Parses only the text before the first dot, so "60.12" gives 60; text with no digits before
	 * the dot throws NumberFormatException.
	 */
	private static int getInteger(String weightSuggestionStr) {
		int integer = -1;
		int index = weightSuggestionStr.indexOf(".");
		if (index == -1) {
			integer = Integer.valueOf(weightSuggestionStr);
		} else {
			integer = Integer.valueOf(weightSuggestionStr.substring(0, index));
		}
		return integer;
	}

	private static double shrinkHeight100(double height) {
		return height / 100.0;
	}

	/**
	 * 获取整数或.5的建议值
	 */
	public static String getWeightSuggestion(double weightSuggestion) {
		// Locale.ROOT keeps the dot as the separator, so the split below finds the two digits
		// after it.
		DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		String weightSuggestionStr = df.format(weightSuggestion);
		String[] strings = weightSuggestionStr.split("\\.");
		int weightSuggestDecimal = Integer.valueOf(strings[1]);
		// Hundredths 00–49 drop to the whole number, 50–59 become .5, and 60–99 round up, e.g.
		// "62.83" gives "63" and "62.55" gives "62.5".
		if (weightSuggestDecimal >= 0 && weightSuggestDecimal <= 49) {
			weightSuggestionStr = strings[0];
		} else if (weightSuggestDecimal >= 50 && weightSuggestDecimal <= 59) {
			weightSuggestionStr = (strings[0] + ".5");
		} else if (weightSuggestDecimal >= 60 && weightSuggestDecimal <= 99) {
			//取整
			weightSuggestionStr = ((Integer.valueOf(strings[0]) + 1) + "");
		}
		return weightSuggestionStr;
	}
	
	/**
	 * 是否为整数，除重.5这种.0的字符串
	 * @param weightSuggestionStr
	 * @return
	 */
	private static boolean isInteger(String weightSuggestionStr) {
		boolean isInteger = true;
		int index = weightSuggestionStr.indexOf(".");
		if (index != -1) {
			// Every digit after the point is checked, so "60.05" does not count as an integer.
			String decimalPart = weightSuggestionStr.substring(index+1);
			if (decimalPart.matches("0*")) {
				isInteger = true;
			} else {
				isInteger = false;
			}
			
		} 
		return isInteger;
	}
	
	/**
	 * 返回格式化的体重 
	 * @param weight　带小数
	 * @return　
	 */
	public static String getFormatWeight(double weight) {
		String formattedWeight = null;
		// Rounded to one decimal first, so 60.04 gives "60" and 60.07 gives "60.1".
		weight = Math.round(weight * 10) / 10.0;
		// String.valueOf(60.0) is "60.0", which counts as whole and becomes "60".
		if(isInteger(String.valueOf(weight))) {
			formattedWeight =String.valueOf( getInteger(String.valueOf(weight)));
		} else {
			// String.format uses the default locale, so the separator can differ from the dot used
			// by the other methods.
			formattedWeight = String.format("%.1f", weight);
		}
		return formattedWeight;
	}
	
	/**
	 * 返回格式化的体重 
	 * @param weight　带小数
	 * @return　
	 */
	public static String getFormatWeight(String weight) {
		String formattedWeight = null;
		// Whole-valued text such as "60.0" becomes "60"; any other text is returned unchanged.
		if(isInteger(weight)) {
			formattedWeight =String.valueOf( getInteger(weight));
		} else {
			formattedWeight = weight;
		}
		return formattedWeight;
	}

	/**
	 * Prints a sample suggestion, an integer part and a one-decimal format for a check by hand.
	 */
	public static void main(String[] args) {
		System.out.println(getDefaultSuggest(169));
		String weightString = "60.12";
		System.out.println(getInteger(weightString));
		double doubleVal = 193.45654658;
		String format = String.format("%.1f", doubleVal);
		System.out.println(format);
	}
}
