/*
 * Holds the country list and the chosen country for phone login. The list is loaded once from the
 * countrylist.json asset with Gson, then cached and sorted by index letter. The chosen country is
 * stored through ConfigStoreProvider under a marker key and four field keys. Until the marker is
 * set, it is guessed from the system locale, with China as the fallback. The class also adds or
 * formats the dialing-code prefix on phone numbers.
 */
package gz.calrovia.weidong.ui.activity.login.intl.selectcountry;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryUtils {
    /**
     * getCountries returns this list itself, so each caller shares it and sees any re-sort.
     */
    private static List<CountryBean> countries = null;
    private static CountryBean selectedCountry = null;
    private static boolean countriesSortedForLanguage = false;

    /**
     * Used as the fallback selection, and its code "86" is the one that addCountryCode leaves off.
     */
    public static CountryBean defaultCountry = new CountryBean("China", "中国", "CN", "86", "C");

    /**
     * 保存当前国家地区
     */
    public static void setSelectedCountry(CountryBean sc) {
        selectedCountry = sc;
        if (selectedCountry == null) {
            // A null argument saves the resolved current country instead.
            selectedCountry = getSelectedCountry();
        }
        // Setting the marker to 1 makes isCountryUnset false, so later reads use the saved fields.
        ConfigStoreProvider.getInstance().putInt("CountryUtils_country_", 1);
        ConfigStoreProvider.getInstance().putString("CountryUtils_country_name", selectedCountry.getName());
        ConfigStoreProvider.getInstance().putString("CountryUtils_country_name_zh", selectedCountry.getNameZh());
        ConfigStoreProvider.getInstance().putString("CountryUtils_country_shortname", selectedCountry.getShortName());
        ConfigStoreProvider.getInstance().putString("CountryUtils_country_code", selectedCountry.getCode());
    }

    /**
     * 获取列表中的所有国家地区
     */
    public static List<CountryBean> getCountries() {
        if (countries == null) {
            AssetManager assetManager = ApplicationHolder.getApplication().getAssets();
            String contents = LogFileUtils.readAssetText(assetManager, "countrylist.json");

            Gson gson = new Gson();
            countries = gson.fromJson(contents, new TypeToken<List<CountryBean>>() {
            }.getType());
            sortCountries();
        }
        // Re-sorts whenever isAppRunning() now returns something other than what it did at the
        // last sort.
        if (countriesSortedForLanguage != CalroviaApplication.isAppRunning()) {
            sortCountries();
        }
        return countries;
    }

    /**
     * 将国家地区列表重新排列
     */
    public static void sortCountries() {
        BloodSugarLogger.logMessage("排序~~~");
        if (countries != null) {
            for (int j = 0; j < countries.size(); j++) {
                CountryBean item = countries.get(j);
                String pinyin = PinyinUtils.toPinyin(item.toString());
                // The index letter comes from the first character of the pinyin of the bean's
                // string form, so Chinese names get their pinyin initial.
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    item.setLetters(sortString.toUpperCase());
                } else {
                    // Items whose first character is not A–Z are grouped under "#", which the
                    // comparator puts last.
                    item.setLetters("#");
                }
            }
            CountryBeanComparator pinyinComparator = new CountryBeanComparator();
            // Sorts the cached list in place.
            Collections.sort(countries, pinyinComparator);
            countriesSortedForLanguage = CalroviaApplication.isAppRunning();
        }
    }

    /**
     * 获取当前所在的国家地区（若无设定过，则按系统地区匹配，匹配不到取中国）
     */
    public static CountryBean getSelectedCountry() {
        if (isCountryUnset()) {
            if (selectedCountry == null) {
                // Matches the locale's two-letter region, for example "US", against each bean's
                // short name.
                Locale locale = Resources.getSystem().getConfiguration().locale;
                try {
                    BloodSugarLogger.logMessage(locale.getCountry() + "  " + locale.getISO3Country() + "   " + locale.getDisplayName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (CountryBean cb : getCountries()) {
                    // 这里用地区简称来寻找国家
                    if (locale.getCountry().equals(cb.getShortName())) {
                        selectedCountry = cb;
                        break;
                    }
                }
            }
            if (selectedCountry == null) {
                selectedCountry = defaultCountry;
            }
        } else {
            // Each call builds a new bean from the stored values, so it has no index letter and is
            // never the same object as a list item.
            selectedCountry = loadSavedCountry();
        }
        return selectedCountry;
    }

    private static boolean isCountryUnset() {
        return ConfigStoreProvider.getInstance().getInt("CountryUtils_country_", -1) <= 0;
    }

    public static CountryBean loadSavedCountry() {
        CountryBean cb = new CountryBean();
        cb.setName(ConfigStoreProvider.getInstance().getString("CountryUtils_country_name", defaultCountry.getName()));
        cb.setNameZh(ConfigStoreProvider.getInstance().getString("CountryUtils_country_name_zh", defaultCountry.getNameZh()));
        cb.setShortName(ConfigStoreProvider.getInstance().getString("CountryUtils_country_shortname", defaultCountry.getShortName()));
        cb.setCode(ConfigStoreProvider.getInstance().getString("CountryUtils_country_code", defaultCountry.getCode()));
        return cb;
    }

    public static String getSavedShortName() {
        // getSelectedCountry() runs to supply the default even when a short name is stored.
        return ConfigStoreProvider.getInstance().getString("CountryUtils_country_shortname", getSelectedCountry().getShortName());
    }

    public static String addCountryCode(CountryBean country, String phone) {
        if (country == null) {
            return phone;
        } else {
            if (country.getCode().equals(defaultCountry.getCode())) {
                return phone;// 默认国家地区的号码不加国家代码
            } else {
                // A country with code "1" and phone "12345" gives "1-12345".
                return country.getCode() + "-" + phone;
            }
        }
    }

    public static String formatPhoneNumber(String countryCodePhone) {
        // "1-12345" becomes "+1 12345", with every dash replaced by a space. A number without a
        // dash, such as "12345", becomes "+86 12345". Null or empty input gives "".
        return TextUtils.isEmpty(countryCodePhone) ? "" : countryCodePhone.indexOf("-") != -1 ? "+" + countryCodePhone.replace("-", " ") : "+" + defaultCountry.getCode() + " " + countryCodePhone;
    }
}
