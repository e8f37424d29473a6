// Obfuscated name of a served library class (pinyin4j HanyuPinyinOutputFormat): a(x) sets the case,
// tone or v-character type.
package net.sourceforge.pinyin4j.format;

public final class b {
    public final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public void a(a caseType) {
        format.setCaseType(caseType.type);
    }

    public void a(c toneType) {
        format.setToneType(toneType.type);
    }

    public void a(d vCharType) {
        format.setVCharType(vCharType.type);
    }
}
