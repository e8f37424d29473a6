package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin helpers used for the sort letters and the search initials.
 */
public class PinyinUtils {

    /**
     * 汉字转换为汉语拼音，转换失败时返回原字符串
     */
    public static String toPinyin(String chinese) {
        // Only characters in U+4E00-U+9FA5 are converted, using the first reading. Other
        // characters are copied as they are. Any exception returns the input unchanged.
        String pinyinStr = "";
        net.sourceforge.pinyin4j.format.b defaultFormat = new net.sourceforge.pinyin4j.format.b();
        defaultFormat.a(net.sourceforge.pinyin4j.format.a.b);
        defaultFormat.a(net.sourceforge.pinyin4j.format.c.b);
        defaultFormat.a(net.sourceforge.pinyin4j.format.d.b);
        // The input is trimmed before conversion, but the failure path returns the untrimmed
        // string.
        char[] newChar = chinese.trim().toCharArray();
        try {
            for (int i = 0, length = newChar.length; i < length; i++) {
                if (java.lang.Character.toString(newChar[i]).matches(
                        "[\\u4E00-\\u9FA5]+")) {
                    pinyinStr += net.sourceforge.pinyin4j.c.a(
                            newChar[i], defaultFormat)[0];
                } else
                    pinyinStr += java.lang.Character.toString(newChar[i]);
            }
        } catch (Exception e) {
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
        net.sourceforge.pinyin4j.format.b format = new net.sourceforge.pinyin4j.format.b();
        format.a(net.sourceforge.pinyin4j.format.a.b);
        format.a(net.sourceforge.pinyin4j.format.c.b);
        for (char ch : chars) {
            // 非 ASCII 字符取拼音首字母
            if (ch > 128) {
                try {
                    String[] r = net.sourceforge.pinyin4j.c.a(ch, format);
                    if (r != null) {
                        sb.append(r[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                sb.append(ch);
            }
        }
        // \W removes every non-[A-Za-z0-9_] character, so ASCII text loses spaces but stays whole,
        // e.g. "Hong Kong" gives "HongKong".
        return sb.toString().replaceAll("\\W", "").trim();
    }

    /**
     * 字符串中是否包含中文字符
     */
    public static boolean containsChinese(String str) {
        // Null counts as containing no Chinese.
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
        // Same CJK range that toPinyin converts.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
