// Obfuscated name of a served library class (pinyin4j HanyuPinyinVCharType): b = WITH_V.
package net.sourceforge.pinyin4j.format;

public final class d {
    public static final d b = new d(HanyuPinyinVCharType.WITH_V);

    final HanyuPinyinVCharType type;

    private d(HanyuPinyinVCharType type) {
        this.type = type;
    }
}
