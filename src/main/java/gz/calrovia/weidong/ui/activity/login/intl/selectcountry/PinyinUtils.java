/*
 * Converts Chinese text to toneless lowercase pinyin with pinyin4j, for sorting and for matching
 * search keywords. It also builds initials strings and checks for characters in the range U+4E00
 * to U+9FA5.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * 汉字转换为汉语拼音，转换失败时返回原字符串
     */
    public static String toPinyin(String chinese) {
        String pinyinStr = "";
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Writes ü as v.
        defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        char[] newChar = chinese.trim().toCharArray();
        try {
            for (int i = 0, length = newChar.length; i < length; i++) {
                if (java.lang.Character.toString(newChar[i]).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    // Only the first reading of a character with several readings is used, so "中国"
                    // becomes "zhongguo".
                    pinyinStr += PinyinHelper.toHanyuPinyinStringArray(
                            newChar[i], defaultFormat)[0];
                } else
                    pinyinStr += java.lang.Character.toString(newChar[i]);
            }
        } catch (Exception e) {
            // Any failure gives back the input untrimmed, not partly converted pinyin.
            return chinese;
        }
        return pinyinStr;
    }

    /**
     * 返回字符串的拼音首字母
     */
    public static String getPinyinInitials(String str) {
        StringBuffer sb = new StringBuffer();
        char[] chars = str.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char ch : chars) {
            // 非 ASCII 字符取拼音首字母
            if (ch > 128) {
                try {
                    String[] r = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                    if (r != null) {
                        // Keeps the first letter of the first reading only.
                        sb.append(r[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(ch);
            }
        }
        // \W strips all characters that are not letters, digits or underscore, so "中国(86)" gives
        // "zg86".
        return sb.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 字符串中是否包含中文字符
     */
    public static boolean containsChinese(String str) {
        // Null counts as having no Chinese.
        if (str == null) return false;
        char[] charArray = str.toCharArray();
        for (char c : charArray) {
            if (isChineseChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断char是否是中文的unicode编码
     */
    private static boolean isChineseChar(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
