/*
 * Stores the app language, either simplified Chinese or English, under "language" in the config
 * store and applies it to resources. initLanguage forces Chinese. resetLanguage switches between
 * the two and then clears cached data tied to language: weather, the aerobic dictionary, home
 * messages, stored devices and local sleep results. Most getters branch on isChineseLanguage,
 * which reads the saved code and falls back to the system language. checkLanguageChanged calls
 * initLanguage when the system language differs from the saved one.
 */
package gz.calrovia.weidong.application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.device.manage.DeviceBusinessManager;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.activity.sleep37.SleepScoreUtils;

import java.util.Locale;

public class LocaleHelper {

    /**
     * 初始化语言设置
     */
    public static void initLanguage() {
        // 强制使用中文
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // 设置请求语言
        BaseBusinessLogicRequest.setAppLanguages(locale.getLanguage());
        // Changes only the application's Resources configuration; saving comes after it.
        applyLocaleResources(locale);
        saveLanguage(locale);
    }

    /**
     * 重置语言设置（在中英文之间切换）
     */
    public static void resetLanguage() {
        Locale newLocale;
        // 如果当前是中文，则切换为英文，否则切换为中文
        if (isChineseLanguage()) {
            newLocale = Locale.ENGLISH;
        } else {
            newLocale = Locale.SIMPLIFIED_CHINESE;
        }
        // 应用语言设置
        applyLocaleResources(newLocale);
        saveLanguage(newLocale);
        // 设置请求语言
        BaseBusinessLogicRequest.setAppLanguages(newLocale.getLanguage());
        // These clears run after the new language is saved and sent to requests, so anything
        // reloaded later uses the new language.
        DeviceBusinessManager.getInstance().cleanWeatherList();
        LogicServices.getInstance().getAerobicManager().cleanAerobicDictionary();
        DataService.getInstance().getHomeNotificationDbManager().deleteAllMessages();
        DeviceDbHelper.deleAllDevice();
        LogicServices.getInstance().getSleepManager().clearLocalResult();
    }

    @SuppressWarnings("deprecation")
    private static void applyLocaleResources(Locale locale) {
        final Resources resources = CalroviaApplication.getInstance().getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final Configuration config = resources.getConfiguration();
        // API 17 and up uses setLocale, while older versions assign the public field;
        // updateConfiguration is deprecated, which is why the warning is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
    }

    /**
     * 应用语言设置到指定Context
     */
    @SuppressWarnings("deprecation")
    private static void applyContextLocale(Context context, Locale locale) {
        final Resources resources = context.getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        final Configuration config = resources.getConfiguration();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        resources.updateConfiguration(config, dm);
        // After updating the given context, this also updates the application context with the
        // saved default locale.
        applyLocaleApi24();
    }

    public static void applyLocaleApi24() {
        // 24 is the API level of Build.VERSION_CODES.N.
        final int VERSION_CODES_N = 24;
        if (android.os.Build.VERSION.SDK_INT >= VERSION_CODES_N) {
            Context context = CalroviaApplication.getInstance();
            // The application instance can be null early in start-up, and then nothing is changed.
            if (context == null) {
                return;
            }
            Resources res = context.getApplicationContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();

            Configuration conf = res.getConfiguration();
            Locale locale = getDefaultLocale();
            conf.locale = locale;
            LocaleList localeList = new LocaleList(locale);
            // Setting LocaleList's default and Locale's default makes later Locale.getDefault()
            // calls return the app language, not the system one.
            LocaleList.setDefault(localeList);
            conf.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(conf);
            Locale.setDefault(locale);
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * 检测当前语言是否为中文
     */
    public static boolean isChineseLanguage() {
        // Only the exact code "zh" counts as Chinese; with nothing saved, a system language of
        // "zh" counts too.
        return getSavedLanguage().equals("zh");
    }

    /**
     * 保存语言设置到存储
     */
    private static void saveLanguage(Locale locale) {
        SleepScoreUtils.levelTexts = null;
        ConfigStoreProvider.getInstance().putString("language", locale.getLanguage());
    }

    /**
     * 从存储中获取已保存的语言设置
     * 如果未保存过，则根据系统语言返回默认值
     */
    private static String getSavedLanguage() {
        // The fallback order is the saved value, then the system language, then "zh" when the
        // system locale can't be read.
        Locale locale = getSystemLocale();
        if (locale == null) {
            return ConfigStoreProvider.getInstance().getString("language", "zh");
        }
        return ConfigStoreProvider.getInstance().getString("language", locale.getLanguage());
    }

    /**
     * 获取当前的 Locale
     */
    public static Locale getCurrentLocale() {
        // Returns the system locale, not the saved choice, whenever it can be read; the stored
        // code is used only when getSystemLocale returns null.
        Locale locale = getSystemLocale();
        if (locale == null) {
            locale = new Locale(ConfigStoreProvider.getInstance().getString("language", "zh"));
        }
        return locale != null ? locale : new Locale("zh");
    }

    /**
     * 检测语言是否发生变化
     */
    public static void checkLanguageChanged() {
        Locale locale = getSystemLocale();
        // With nothing saved, the default equals the system language, so no change is seen. With
        // "en" saved on a "zh" system, or "zh" saved on an "en" system, the codes differ and
        // initLanguage saves "zh".
        if (locale != null && !locale.getLanguage()
                .equals(ConfigStoreProvider.getInstance().getString("language", locale.getLanguage()))) {
            initLanguage();
        }
    }

    public static Locale getDefaultLocale() {
        return isChineseLanguage() ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
    }

    /**
     * 获取准确的系统语言
     */
    private static Locale getSystemLocale() {
        Locale locale = null;
        try {
            // Below API 24 the single configuration locale is used; from 24 on, the first entry of
            // the locale list is used.
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                locale = CalroviaApplication.getInstance().getResources().getConfiguration().locale;
            } else {
                locale = CalroviaApplication.getInstance().getResources().getConfiguration()
                        .getLocales().get(0);
            }
        } catch (Exception e) {
            // Any failure, such as an unset application instance, is logged, and null is returned
            // so callers take their fallback.
            BloodSugarLogger.logMessage("CalroviaApplication.getApp() == " +
                    "null : " + (CalroviaApplication.getInstance() == null));
            BloodSugarLogger.logMessage(e.getMessage());
        }
        return locale;
    }

    /**
     * 为给定的Context应用默认语言设置
     */
    public static Context applyLocaleToContext(Context context) {
        // Changes the given context's resources in place and returns the same object.
        applyContextLocale(context, getDefaultLocale());
        return context;
    }

    public static String getSpaceBefore() {
        // English text gets a leading space before appended text, while Chinese gets none.
        return isChineseLanguage() ? "" : " ";
    }

    public static String getDoubleSpace() {
        // Chinese gets two spaces and English gets none, the opposite of getSpaceBefore.
        return isChineseLanguage() ? "  " : "";
    }

    /**
     * 根据当前语言返回对应的资源 ID
     *
     * @param chineseResId 中文资源 ID
     * @param englishResId 英文资源 ID
     * @return 当前语言对应的资源 ID
     */
    public static int pickByLanguage(int chineseResId, int englishResId) {
        return isChineseLanguage() ? chineseResId : englishResId;
    }

    /**
     * 中文返回空串，其他语言返回换行符
     */
    public static String getLineSeparator() {
        // Lets English layouts break onto a new line where Chinese keeps the text on one line.
        return isChineseLanguage() ? "" : "\n";
    }
}
