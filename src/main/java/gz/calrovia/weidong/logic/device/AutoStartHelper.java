/*
 * Finds and opens the phone's auto-start settings page, using entries read from
 * config/AutoStartConfig.xml. findAutoStartEntry matches those entries against installed packages
 * and stores the first launchable package and activity in PreferenceUtils, along with a found or
 * not-found state. initAutoStartCache runs that search only while the state is still unset.
 * guideAutoStart launches the stored pair if there is one, or else tries config entries whose type
 * matches the device model. When neither works it calls openAutoStartSettings, which picks a
 * settings component by manufacturer and opens the system settings screen if the launch throws.
 */
package gz.calrovia.weidong.logic.device;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.PreferenceUtils;
import gz.calrovia.weidong.utils.ResourceUtil;

import com.calrovia.foundation.storage.XmlConfigReader;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 自启动引导助手.
 */
public final class AutoStartHelper {
	
    /**
     * 查找已安装应用中可用的自启动配置项。
     */
    public static AutoStartEntry findAutoStartEntry() {
        // Returns null without saving a state when the package manager, the installed apps or the
        // config entries are missing, so the stored state stays as it was and initAutoStartCache
        // will search again.
        PackageManager packageManager = CalroviaApplication.getInstance().getPackageManager();
        if (packageManager == null) {
            return null;
        }
        List<ApplicationInfo> appList = packageManager.getInstalledApplications(0);
        if (appList == null || appList.isEmpty()) {
            return null;
        }
        AutoStartEntry startEntry = null;
        List<AutoStartEntry> entryList = loadConfigEntries();
        if (entryList == null || entryList.isEmpty()) {
            return null;
        }
        boolean isFound = false;
        // Installed apps are scanned in the order the package manager returns them, and a
        // package's config entries in file order; the first launchable entry wins and both loops
        // stop.
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i) == null || TextUtils.isEmpty(appList.get(i).packageName)) {
                continue;
            }
            List<AutoStartEntry> temp = filterByPackage(entryList, appList.get(i).packageName);
            if (temp != null && !temp.isEmpty()) {
                // 存在相同的可配置项，按照AutoStartConfig.xml的顺序依次查找自启动Activity的存在性；
                for (AutoStartEntry entry : temp) {
                    String packageName = entry.getPackageName();
                    String startActivity = entry.getAutoStartActivity();
                    String mainActivity = entry.getMainActivity();
                    // 检查配置中的启动 Activity 是否存在，存在则记录。
                    Intent intent = new Intent();
                    intent.setClassName(packageName, startActivity);
                    // An entry whose auto-start activity does not resolve is skipped entirely,
                    // even if its main activity exists.
                    ResolveInfo resolveInfo = packageManager.resolveActivity(intent, 0);
                    if (resolveInfo == null) {
                        continue;
                    }
                    // A non-exported activity, or one without activity info, cannot be started
                    // from another app, so the main activity is used instead; with no main
                    // activity the name becomes empty and the entry is skipped.
                    if (resolveInfo.activityInfo == null || !resolveInfo.activityInfo.exported) {
                        if (!TextUtils.isEmpty(mainActivity)) {
                            startActivity = mainActivity;
                        } else {
                            startActivity = "";
                        }
                    }
                    if (!TextUtils.isEmpty(startActivity)) {
                        // The saved activity may be the main activity, so it can differ from the
                        // returned entry's getAutoStartActivity; guideAutoStart reads these saved
                        // names.
                        PreferenceUtils.saveAutoStartPackageName(packageName);
                        PreferenceUtils.saveAutoStartActivityName(startActivity);
                        isFound = true;
                        startEntry = entry;
                        break;
                    }
                }
                if (isFound) {
                    break;
                }
            }
        }
        // State 1 means found and -1 means searched without a hit; initAutoStartCache treats 0 as
        // not yet searched.
        PreferenceUtils.saveAutoStartState(isFound ? 1L : -1L);
        return startEntry;
    }

    /**
     * 初始化自启动信息. 只做初始化操作.
     */
    public static void initAutoStartCache() {
        // Both 1 and -1 skip the search, so a completed scan is not repeated, even one that found
        // nothing.
        if (PreferenceUtils.getAutoStartState() == 0) {
            findAutoStartEntry();
        }
    }

    /**
     * 启动指定的 Activity，成功返回 true。
     */
    public static boolean startAutoStartActivity(Context context, String packageName, String activityName) {
        ComponentName componentName = new ComponentName(packageName, activityName);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        // NEW_TASK lets the launch work from a non-Activity context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 引导打开自启动配置页面。优先使用缓存中的包名和 Activity，
     * 否则按机型匹配配置项，都失败时打开默认页面。
     */
    public static void guideAutoStart(Context context) {
        String quickPackageName = PreferenceUtils.getAutoStartPackageName();
        String quickActivityName = PreferenceUtils.getAutoStartActivityName();
        boolean findSuccess = false;
        // The stored pair is used only when both names are non-empty; otherwise config entries are
        // tried.
        if (TextUtils.isEmpty(quickPackageName) || TextUtils.isEmpty(quickActivityName)) {
            // Build.MODEL is what gets matched here. An entry applies when the lowercased model
            // contains its lowercased type attribute: type "Abc" matches model "ABC-20" because
            // "abc-20" contains "abc".
            String manufacturer = Build.MODEL;
            if (manufacturer == null) {
                manufacturer = "";
            }
            List<AutoStartEntry> entries = loadConfigEntries();
            for (int i = 0; i < entries.size(); i++) {
                AutoStartEntry startEntry = entries.get(i);
                if (manufacturer.toLowerCase().contains(startEntry.getBrand().toLowerCase())) {
                    // Matching entries are tried in file order until one starts. Resolution and
                    // export are not checked first, so a start that fails just moves on to the
                    // next match.
                    findSuccess = startAutoStartActivity(context, startEntry.getPackageName(), startEntry.getAutoStartActivity());
                    if (findSuccess) {
                        break;
                    }
                }
            }
            if ((!findSuccess)) {
                //启动默认页
                openAutoStartSettings(context);
            }
        } else {
            // A stored pair that no longer starts falls back to the settings page, but the stored
            // names are left unchanged.
            if (!startAutoStartActivity(context, quickPackageName, quickActivityName)) {
                openAutoStartSettings(context);
            }
        }
    }

    /**
     * 打开自启动页面，失败时打开系统设置
     * 
     * @param context
     */
    public static void openAutoStartSettings(Context context) {
        ComponentName componentName = null;
        Intent intent = new Intent();
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Manufacturer strings are compared case-sensitively with equals, so a differently
            // cased value matches no branch.
            if (getManufacturer().equals("Xiaomi")) {// 小米
                componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
            } else if (getManufacturer().equals("Letv")) {// 乐视
                intent.setAction("com.letv.android.permissionautoboot");
            } else if (getManufacturer().equals("samsung")) {// 三星
                componentName = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
            } else if (getManufacturer().equals("HUAWEI")) {// 华为
                componentName = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
            } else if (getManufacturer().equals("vivo")) {// Vivo
                componentName = ComponentName.unflattenFromString("com.iqoo.secure/.safeguard.PurviewTabActivity");
            } else if (getManufacturer().equals("Meizu")) {// 魅族
                componentName = ComponentName.unflattenFromString("com.meizu.safe/.permission.PermissionMainActivity");
            } else if (getManufacturer().equals("OPPO")) {// OPPO
                componentName = ComponentName.unflattenFromString("cmp=com.coloros.safecenter/.FakeActivity");
            } else if (getManufacturer().equals("ulong")) {// 酷派
                componentName = new ComponentName("com.yulong.android.coolsafe", ".ui.activity.autorun.AutoRunListActivity");
            }
            // For an unmatched manufacturer the component is null. On the action-only branch,
            // setComponent(null) keeps the action. If the launch then throws, the catch handles
            // it.
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including one for a missing or non-exported component, opens the
            // general system settings screen instead.
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private static String getManufacturer() {
        return Build.MANUFACTURER;
    }
    
    /**
     * 读取自启动配置xml
     */
    private static List<AutoStartEntry> loadConfigEntries() {
        List<AutoStartEntry> list = new ArrayList<AutoStartEntry>();
        // When loadDocument returns null the result is an empty list rather than null, which
        // guideAutoStart depends on since it loops without a null check.
        Document doc = XmlConfigReader.loadDocument("config/AutoStartConfig.xml");
        if (doc == null) {
            return list;
        }
        NodeList itemList = doc.getElementsByTagName("item");
        for (int i = 0; i < itemList.getLength(); i++) {
            Node itemNode = itemList.item(i);
            // Every item must carry packagename, mainactivity, autostartactivity and type, because
            // getNamedItem returns null for an absent attribute and the chained getNodeValue would
            // then throw.
            String packageName = itemNode.getAttributes().getNamedItem("packagename").getNodeValue();
            String mainActivity = itemNode.getAttributes().getNamedItem("mainactivity").getNodeValue();
            String autoStartActivity = itemNode.getAttributes().getNamedItem("autostartactivity").getNodeValue();
            String typeString = itemNode.getAttributes().getNamedItem("type").getNodeValue();
            // The type is matched case-insensitively to an OS enum, and unlisted values stay
            // UNKNOWN; the raw string is also kept as the entry's brand for model matching.
            SystemOSEnum systemOSEnum = SystemOSEnum.UNKNOWN;
            if(typeString.equalsIgnoreCase("xiaomi")){
            	systemOSEnum = SystemOSEnum.XIAOMI;
            }
            if(typeString.equalsIgnoreCase("meizu")){
            	systemOSEnum = SystemOSEnum.MEIZU;
            }
            if(typeString.equalsIgnoreCase("oppo")){
            	systemOSEnum = SystemOSEnum.OPPO;
            }
            if(typeString.equalsIgnoreCase("vivo")){
            	systemOSEnum = SystemOSEnum.VIVO;
            }
            if(typeString.equalsIgnoreCase("huawei")){
            	systemOSEnum = SystemOSEnum.HUAWEI;
            }
            if(typeString.equalsIgnoreCase("letv")){
            	systemOSEnum = SystemOSEnum.LETV;
            }
            if(typeString.equalsIgnoreCase("samsung")){
            	systemOSEnum = SystemOSEnum.SAMSUNG;
            }
            list.add(new AutoStartEntry(packageName, mainActivity, autoStartActivity, systemOSEnum, typeString));
        }
        return list;
    }
    
    private static List<AutoStartEntry> filterByPackage(List<AutoStartEntry> list, String packageName) {
        // An empty name yields null rather than an empty list, so the caller checks for both.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        List<AutoStartEntry> startEntries = new ArrayList<AutoStartEntry>();
        // Comparison is exact and case-sensitive, and every matching entry is kept in config
        // order.
        for (AutoStartEntry startEntry : list) {
            if (packageName.equals(startEntry.getPackageName())) {
                startEntries.add(startEntry);
            }
        }
        return startEntries;
    }

    /**
     *
     * 根据 OSType 显示不同的文字说明
     * @param entry
     * @return
     */
    public static String getAutoStartHint(AutoStartEntry entry) {

        // A null entry, and any type without a case here such as UNKNOWN, gives an empty string.
        if(entry == null) return "";

        switch (entry.osType){
            case OPPO:
                return ResourceUtil.getInstance().getString(R.string.dialog_oppo_auto_start);
            case VIVO:
                return ResourceUtil.getInstance().getString(R.string.dialog_vivo_auto_start);
            case HUAWEI:
                return ResourceUtil.getInstance().getString(R.string.dialog_huawei_auto_start);
            case XIAOMI:
                return ResourceUtil.getInstance().getString(R.string.dialog_xiaomi_auto_start);
            case MEIZU:
                return ResourceUtil.getInstance().getString(R.string.dialog_meizu_auto_start);
            case LETV:
                return ResourceUtil.getInstance().getString(R.string.dialog_letv_auto_start);
            case SAMSUNG:
                return ResourceUtil.getInstance().getString(R.string.dialog_samsung_auto_start);
            default:
                return "";
        }
    }
}
