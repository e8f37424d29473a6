// Obfuscated name of a served library class (pinyin4j HanyuPinyinToneType): b = WITHOUT_TONE.
package net.sourceforge.pinyin4j.format;

public final class c {
    public static final c b = new c(HanyuPinyinToneType.WITHOUT_TONE);

    final HanyuPinyinToneType type;

    private c(HanyuPinyinToneType type) {
        this.type = type;
    }
}
