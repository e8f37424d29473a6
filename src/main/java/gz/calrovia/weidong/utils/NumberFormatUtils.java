package gz.calrovia.weidong.utils;

import com.calrovia.common.StringUtil;

public class NumberFormatUtils
{
    /**
     * 只精确一位小数
     * @param num
     * @return
     */
    public static String formatOneDecimal(double num)
    {
        // Uses the default locale, so the decimal separator may be a comma. Rounding is half-up:
        // 2.25 gives "2.3".
        return String.format("%.1f", num);
    }

    /**
     * 根据输入数字保留的小数位数来进行截取
     * @param num
     * @param decimalType
     * @return
     */
    public static String formatByType(double num,Integer decimalType)
    {
        return StringUtil.toPlainDoubleString(decimalType, num);
    }

}
