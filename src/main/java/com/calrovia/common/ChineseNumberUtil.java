/*
 * Writes an integer as Chinese numerals for 0 to 99, with a leading sign character for negatives
 * and plain decimal digits from 100 up.
 */
package com.calrovia.common;

/**
 * Chinese numerals for small counts (phase 1 -> 一, 12 -> 十二, 20 -> 二十).
 */
public class ChineseNumberUtil {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String toChinese(int number) {
        if (number < 0) {
            return "负" + toChinese(-number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        if (number < 100) {
            int tens = number / 10;
            int ones = number % 10;
            // A leading one and a zero unit are left out: 12 gives tens 1 and ones 2, so 十二; 20
            // gives 二十; 35 gives 三十五.
            return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
        }
        return String.valueOf(number);
    }

    public static String toChinese(Integer number) {
        return number == null ? "" : toChinese(number.intValue());
    }
}
