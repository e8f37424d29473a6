// Obfuscated name of a served library class (pinyin4j PinyinHelper): a(ch, format) is
// toHanyuPinyinStringArray.
package net.sourceforge.pinyin4j;

import net.sourceforge.pinyin4j.format.b;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public final class c {
    public static String[] a(char ch, b format) throws BadHanyuPinyinOutputFormatCombination {
        return PinyinHelper.toHanyuPinyinStringArray(ch, format.format);
    }
}
