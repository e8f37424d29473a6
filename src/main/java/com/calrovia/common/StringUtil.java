/*
 * Static string helpers: emptiness and blank checks, ${key} substitution, a numeric test, hex
 * rendering and UUID text. Number formatting follows one path. formatNumber sends Float and Double
 * to formatFloat or formatDouble, which round half-up through NumberUtil, build a '#.' pattern,
 * take a clone of a cached DecimalFormat and turn any comma into a dot. The pattern-keyed cache is
 * the class's only shared state.
 */
package com.calrovia.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 是否是空字符串
     * 
     * @param src 字符串
     * @return true ： 空字符串
     */
    public static boolean isEmpty(String src) {
        boolean bEmpty = true;
        if (null != src && src.length() != 0) {
            bEmpty = false;
        }
        return bEmpty;
    }

    /**
     * 是否是Null或"Null" 字符
     * 
     * @param src 字符串
     * @return true： 为Null
     */
    public static boolean isNullOrNullLiteral(String src) {
        boolean bNull = false;
        // Null and empty count as null. Other text matches only when its upper-case form is NULL,
        // so null, Null and nULL all return true.
        if (null == src || src.length() == 0) {
            bNull = true;
        }
        else if (src.toUpperCase().equals("NULL")) {
            bNull = true;
        }
        return bNull;
    }

    /**
     * 是否全是0
     * 
     * @param src 字符串
     * @return
     */
    public static boolean isAllZeros(String src) {
        // A null src throws NullPointerException here, and an empty string returns true because
        // the loop never runs.
        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] != '0') {
                return false;
            }

        }
        return true;
    }


    /**
     * 格式化字符串，将{@code ${word}}替换词hash中key为word对应的value值
     * 
     * @param src ： 字符串
     * @param hash ： 比如：key1=vlaue1;key2=vlaue2
     * @return 解析后的字符串
     */
    public static String replacePlaceholders(String src, Map<String, String> hash) {
        if (null == src) {
            return null;
        }
        // With no map, placeholders stay as written, but with a non-empty map any key it lacks is
        // replaced by an empty string.
        if (null == hash || hash.size() == 0) {
            return src;
        }
        Pattern p = Pattern.compile("\\$\\{\\w+\\}");
        Matcher m = p.matcher(src);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String param = m.group();
            // Each match starts with ${ and ends with }, so substring(2, length - 1) yields the
            // key: ${city} looks up city.
            Object value = hash.get(param.substring(2, param.length() - 1));
            // appendReplacement treats '$' and '\' in the replacement specially, so values are
            // quoted first.
            m.appendReplacement(sb, value == null ? "" : Matcher.quoteReplacement(value.toString()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 是否数字字符串
     * 
     * @param src ： 字符串
     * @return true ： 是
     */
    public static boolean isNumeric(String src) {
        // Digits, then optionally a dot and any digits: 12 and 12. match, while .5, -1 and 1e3 do
        // not.
        String regex = "^[0-9]+(\\.[0-9]*)?$";
        return Pattern.compile(regex).matcher(src).matches();
    }

    /**
     * 将字节转化成字符串
     * 
     * @param src ： 字节列表
     * @return
     */
    public static String bytesToHex(List<Integer> src) {
        StringBuilder sb = new StringBuilder(src.size() * 2);

        for (int bt : src) {
            // Masking keeps the low 8 bits, so -1 prints ff. Values below 16 get a leading zero,
            // so 10 prints 0a, giving two chars per entry.
            int v = bt & 0xFF;
            if (v < 16) {
                sb.append("0");
            }
            sb.append(Long.toString(v, 16));
        }
        return sb.toString().toLowerCase();
    }

    /**
     * 格式化一位小数
     * 
     * @param src ： 整数、浮点数
     * @return 格式化后的数字字符串
     */
    @Deprecated
    public static String formatDecimalOnePlace(double src) {
        // The double is boxed to Double, so formatNumber takes the formatDouble path.
        String value = formatNumber(1, src);
        value = replaceCommaWithDot(value);
        return value;
    }

    /**
     * 格式化数字
     * @param decimalPlaces ：将本位数保留n位小数点
     * @param src  ： 整型、长整形、单浮点数、双浮点数、Number子类
     * @return
     */
    public static String formatNumber(int decimalPlaces, Number src) {
        if (null == src) {
            return null;
        }
        String value = null;
        // Only Float and Double are rounded and formatted. Any other Number, such as Integer or
        // Long, is printed by toString, and decimalPlaces has no effect on it.
        if (src instanceof Float) {
            value = formatFloat(decimalPlaces, src.floatValue());
        } else if (src instanceof Double) {
            value = formatDouble(decimalPlaces, src.doubleValue());
        }

        else{
            value = src.toString();
        }
        value = replaceCommaWithDot(value);
        return value;
    }
    
    public static String formatFloat(int decimalPlaces, float src) {
        float dValue = NumberUtil.roundFloat(decimalPlaces, src);
        StringBuilder sb = new StringBuilder(decimalPlaces > 0 ? "#." : "");
        for (int i = 0; i < decimalPlaces; i++) {
            sb.append("#");
        }
        // The pattern is "#." plus n '#' (empty when n = 0), e.g. n = 2 gives "#.##", so trailing zeros are dropped:
        // 3.10 prints as "3.1".
        DecimalFormat df = getDecimalFormat(sb.toString());
        String value = df.format(dValue);
        value = replaceCommaWithDot(value);
        return value;

    }
    
    public static String toPlainFloatString(int decimalPlaces, float src) {
    	src = NumberUtil.roundFloat(decimalPlaces, src);
    	// String.valueOf keeps at least one fraction digit and can switch to exponent form, so 3
    	// with 0 places gives 3.0, unlike formatFloat.
    	String v = String.valueOf(src);	
    	return replaceCommaWithDot(v);
    }

    public static String formatDouble(int decimalPlaces, double src) {

        // Rounding half-up here hands the DecimalFormat, whose default rounding is half-even, a
        // value already at n places.
        double dValue = NumberUtil.roundDouble(decimalPlaces, src);

        StringBuilder sb = null;
        if(decimalPlaces > 0) {
        	sb = new StringBuilder("#.");
        }else {
        	sb = new StringBuilder("");
        }
        for (int i = 0; i < decimalPlaces; i++) {
            sb.append("#");
        }
        DecimalFormat df = getDecimalFormat(sb.toString());
        // The '#' integer digit is optional, so 0.5 with 2 places prints as .5 with no leading
        // zero.
        String value = df.format(dValue);
        value = replaceCommaWithDot(value);
        return value;

    }
    
    /** 将逗号变成点, value:输入的值,应该是个数字类型
     * @param value
     * @return
     */
    private static String replaceCommaWithDot(String value) {
    	// A null value makes contains throw, which is caught, so null comes back unchanged.
    	try {
        	if(value.contains(",")) {
        		value = value.replace(",", ".");
        	}
       	
    	}catch(Exception e) {
    		
    	}
    	return value;
    }
    
    
    public static String toPlainDoubleString(int decimalPlaces, double src) {
    	src = NumberUtil.roundDouble(decimalPlaces, src);
    	String v = String.valueOf(src);	
    	return replaceCommaWithDot(v);
    }

    /**
     * 格式化两位小数
     * 
     * @param src ： 整数、浮点数
     * @return 格式化后的数字字符串
     */
    @Deprecated
    public static String formatDecimalTwoPlaces(double src) {
        String value = formatNumber(2, src);
        value = replaceCommaWithDot(value);
        return value;
    }

    /**
     * 缓存声明
     */
    private static Map<String, DecimalFormat> decimalFormatCache = new Hashtable<String, DecimalFormat>();

    /**
     * 获取DF
     * 
     * @see java.text.DecimalFormat
     * @param pattern 填充
     * @return DF
     */
    private static DecimalFormat getDecimalFormat(String pattern) {
        DecimalFormat df = decimalFormatCache.get(pattern);
        // Hashtable makes each get and put atomic but not the pair, so two threads may both build
        // a format for one pattern, and the later put wins.
        if (null == df) {
            df = new DecimalFormat(pattern);
            // Only the decimal separator is forced to a dot; the other symbols keep the default
            // locale's values.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols();
            symbols.setDecimalSeparator('.');
            df.setDecimalFormatSymbols(symbols);
            decimalFormatCache.put(pattern, df);
        }
        // A clone is returned because DecimalFormat is not thread-safe, so callers never share the
        // cached instance.
        return (DecimalFormat) df.clone();
    }

    /**
     * 生成Uuid。
     * 
     * @return Uuid.
     */
    public static String randomUuid() {
        // Removing the four hyphens from the 36-char UUID text leaves 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 是否是空白字符串
     * 
     * @param cs
     * @return
     */
    public static boolean isBlank(String cs) {
        if (cs == null || "".equals(cs)) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            char ch = cs.charAt(i);
            // Only space, tab, CR and LF count as blank, so a form feed or non-breaking space
            // makes the string non-blank.
            if (ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n') {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否非空字符串
     * @param cs
     * @return
     */
    public static boolean isNotBlank(String cs){
        return !isBlank(cs);
    }

    /**
     * The value with the given number of decimal places, e.g. formatDecimal(1, 2.25) -> "2.3".
     */
    public static String formatDecimal(int decimalPlaces, double src) {
        return formatDouble(decimalPlaces, src);
    }
}
