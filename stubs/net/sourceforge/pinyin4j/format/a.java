// Obfuscated name of a served library class (pinyin4j HanyuPinyinCaseType): b = LOWERCASE.
package net.sourceforge.pinyin4j.format;

public final class a {
    public static final a b = new a(HanyuPinyinCaseType.LOWERCASE);

    final HanyuPinyinCaseType type;

    private a(HanyuPinyinCaseType type) {
        this.type = type;
    }
}
