package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.text.TextUtils;

import java.io.Serializable;

import gz.calrovia.weidong.application.LocaleHelper;

/**
 * One country or region of assets/countrylist.json: English and Chinese names, ISO short name
 * ("CN"), dialling code ("86") and the index letter the list is grouped by.
 */
public class CountryBean implements Serializable {
    private String name;
    private String nameZh;
    private String shortName;
    private String code;
    private String letters;

    public CountryBean() {
    }

    public CountryBean(String name, String nameZh, String shortName, String code, String letters) {
        this.name = name;
        this.nameZh = nameZh;
        this.shortName = shortName;
        this.code = code;
        this.letters = letters;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    /** The name shown in lists, in the app's language. */
    @Override
    public String toString() {
        return LocaleHelper.isChineseLanguage() ? nameZh : name;
    }

    /** A country rebuilt from the saved strings equals the list entry with its short name and code. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CountryBean)) {
            return false;
        }
        CountryBean other = (CountryBean) o;
        return TextUtils.equals(shortName, other.shortName) && TextUtils.equals(code, other.code);
    }

    @Override
    public int hashCode() {
        return shortName == null ? 0 : shortName.hashCode();
    }
}
