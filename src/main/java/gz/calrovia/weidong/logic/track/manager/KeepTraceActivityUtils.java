/*
 * Finds and opens a keep-alive or auto-start settings screen for the current device, and picks the
 * matching dialog texts. findAvailableKeepTraceInfo reads entries from config/KeepTraceConfig.xml
 * through loadKeepTraceConfig, matches them against installed packages with filterByPackageName,
 * and keeps the first entry whose activity resolves. startKeepTraceActivity then builds the extras
 * and launches that entry through startActivityComponent. The whitelist and dialog-text helpers
 * read only the entry's mSystemOS, so they work on whatever entry the search returned.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.storage.XmlConfigReader;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.device.SystemOSEnum;
import gz.calrovia.weidong.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeepTraceActivityUtils {
    /**
     * 在已安装的应用中查找配置里第一个可启动的保活设置页信息
     */
    public static KeepTraceActivityInfo findAvailableKeepTraceInfo(Context context) {
        // 安装的应用
        PackageManager pkgLoader = context.getPackageManager();
        if (pkgLoader == null) {
            return null;
        }
        // Flags 0 lists applications without extra metadata. A null or empty list ends the search
        // with null.
        List<ApplicationInfo> installedApps = pkgLoader.getInstalledApplications(0);
        if (installedApps == null || installedApps.isEmpty()) {
            return null;
        }

        // 读取配置
        List<KeepTraceActivityInfo> allValidActivities = loadKeepTraceConfig();
        if (allValidActivities == null || allValidActivities.isEmpty()) {
            return null;
        }

        // 筛选符合设备及要求的应用
        KeepTraceActivityInfo keepTraceActivityInfo = null;
        boolean isFindAva = false;
        // The outer loop walks installed apps, not config entries, so the winner depends on the
        // package manager's order. If the config lists A before B but B comes first in the
        // installed list, B's entry is returned.
        for (int i = 0; i < installedApps.size(); i++) {
            if (installedApps.get(i) == null || TextUtils.isEmpty(installedApps.get(i).packageName)) {
                continue;
            }
            List<KeepTraceActivityInfo> validActivities = filterByPackageName(allValidActivities, installedApps.get(i).packageName);
            if (validActivities == null || validActivities.isEmpty()) {
                continue;
            }
            // Within one package, entries are tried in config order, and the first that resolves
            // and has a start component wins.
            for (KeepTraceActivityInfo activityInfo : validActivities) {
                String pkgName = activityInfo.getPackageName();
                String autoStartActivityName = activityInfo.getAutoStartActivityName();
                String mainActivityName = activityInfo.getMainActivityName();
                Intent intentFGS = new Intent();
                intentFGS.setClassName(pkgName, autoStartActivityName);
                // An explicit class name resolves only if the package declares that activity.
                // Unresolved entries are skipped even when a main activity is named.
                ResolveInfo resolveInfo = pkgLoader.resolveActivity(intentFGS, 0);
                if (resolveInfo == null) {
                    continue;
                }
                String startComponent = "";
                // startComponent only checks that something is launchable: an exported auto-start
                // activity, or a non-empty main activity name. startKeepTraceActivity makes the same
                // choice when it opens the entry.
                if (resolveInfo.activityInfo != null
                        && resolveInfo.activityInfo.exported) {
                    startComponent = autoStartActivityName;
                } else if (!TextUtils.isEmpty(mainActivityName)) {
                    startComponent = mainActivityName;
                }
                if (TextUtils.isEmpty(startComponent)) {
                    continue;
                }
                // The flag lets the outer loop stop too, since the break below leaves only the
                // inner loop.
                isFindAva = true;

                keepTraceActivityInfo = activityInfo;
                break;
            }

            if (isFindAva) {
                break;
            }
        }
        return keepTraceActivityInfo;
    }


    /**
     * Returns an empty list, never null, when the document cannot be loaded. Each item element
     * needs all six attributes.
     */
    private static List<KeepTraceActivityInfo> loadKeepTraceConfig() {
        List<KeepTraceActivityInfo> activityList = new ArrayList<KeepTraceActivityInfo>();
        Document document = XmlConfigReader.loadDocument("config/KeepTraceConfig.xml");
        if (document == null) {
            return activityList;
        }
        NodeList nodeList = document.getElementsByTagName("item");
        for (int tempInt = 0; tempInt < nodeList.getLength(); tempInt++) {
            Node node = nodeList.item(tempInt);
            String packagename = node.getAttributes().getNamedItem("packagename").getNodeValue();
            String mainactivity = node.getAttributes().getNamedItem("mainactivity").getNodeValue();
            String autostartactivity = node.getAttributes().getNamedItem("autostartactivity").getNodeValue();
            String extrasName = node.getAttributes().getNamedItem("extrasname").getNodeValue();
            String extrastitle = node.getAttributes().getNamedItem("extrastitle").getNodeValue();
            String type = node.getAttributes().getNamedItem("type").getNodeValue();
            // type is matched case-insensitively against seven names. Any other value leaves
            // UNKNOWN, for which isWhitelistRequired is false and the text helpers return "".
            SystemOSEnum systemOSEnum = SystemOSEnum.UNKNOWN;
            if (type.equalsIgnoreCase("xiaomi")) {
                systemOSEnum = SystemOSEnum.XIAOMI;

            }
            if (type.equalsIgnoreCase("meizu")) {
                systemOSEnum = SystemOSEnum.MEIZU;

            }
            if (type.equalsIgnoreCase("oppo")) {
                systemOSEnum = SystemOSEnum.OPPO;

            }
            if (type.equalsIgnoreCase("vivo")) {
                systemOSEnum = SystemOSEnum.VIVO;

            }
            if (type.equalsIgnoreCase("huawei")) {
                systemOSEnum = SystemOSEnum.HUAWEI;

            }
            if (type.equalsIgnoreCase("letv")) {
                systemOSEnum = SystemOSEnum.LETV;

            }
            if (type.equalsIgnoreCase("samsung")) {
                systemOSEnum = SystemOSEnum.SAMSUNG;

            }
            KeepTraceActivityInfo activityInfo = new KeepTraceActivityInfo(packagename, mainactivity, autostartactivity, extrasName, extrastitle);
            activityInfo.mSystemOS = systemOSEnum;
            activityList.add(activityInfo);
        }
        return activityList;
    }


    /**
     * Returns null only for an empty package name. Otherwise it returns a possibly empty list in
     * input order, matched with exact, case-sensitive equals.
     */
    private static List<KeepTraceActivityInfo> filterByPackageName(List<KeepTraceActivityInfo> input, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        List<KeepTraceActivityInfo> validActivities = new ArrayList<KeepTraceActivityInfo>();
        for (KeepTraceActivityInfo activity : input) {
            if (pkgName.equals(activity.getPackageName())) {
                validActivities.add(activity);
            }
        }
        return validActivities;
    }

    /**
     * Does nothing for a null entry. Extras are added only when extrasname is non-empty: the
     * extrasname key maps to this app's package name, and the extrastitle key maps to its app_name
     * string.
     */
    public static void startKeepTraceActivity(Context context, KeepTraceActivityInfo input) {
        if (input == null) {
            return;
        }
        Bundle bundle = null;

        if(!TextUtils.isEmpty(input.getExtrasname())) {
            bundle = new Bundle();
            bundle.putString(input.getExtrasname(), ApplicationHolder.getPackageName2());
            bundle.putString(input.getExtrastitle(), CalroviaApplication.getInstance().getString(R.string.app_name));

        }
        // Starts from the auto-start name, which is already the main name when auto-start is
        // empty. It swaps to the main activity when the probe does not resolve to an exported
        // activity. With no main activity name, the auto-start name is used as is.
        String componentCls = input.getAutoStartActivityName();
        PackageManager pkgLoader = context.getPackageManager();
        if (pkgLoader != null && !TextUtils.isEmpty(input.getMainActivityName())) {
            Intent probe = new Intent();
            probe.setClassName(input.getPackageName(), componentCls);
            ResolveInfo resolveInfo = pkgLoader.resolveActivity(probe, 0);
            if (resolveInfo == null || resolveInfo.activityInfo == null || !resolveInfo.activityInfo.exported) {
                componentCls = input.getMainActivityName();
            }
        }
        KeepTraceActivityUtils.startActivityComponent(bundle, context, input.getPackageName(), componentCls, null);
    }

    /**
     * Builds an explicit intent for the given package and class, adding the bundle only if present
     * and the action only if non-empty. startKeepTraceActivity passes null here, so no action is
     * set.
     */
    private static void startActivityComponent(Bundle bundle, Context context,
                                               String componentPkg, String componentCls,
                                               String replaceAction) {
        ComponentName componentName = new ComponentName(componentPkg, componentCls);
        Intent intent = new Intent();
        intent.setComponent(componentName);
        if(bundle != null)
        intent.putExtras(bundle);
        // NEW_TASK is required by Android when starting an activity from a context that is not an
        // Activity, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(replaceAction)) {
            intent.setAction(replaceAction);
        }
        // A missing or non-exported target is logged and swallowed, so callers get no signal that
        // the launch failed.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            Log.e("Corvane", "ActivityMan-startActivity: " + ex.getMessage());
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Log.e("Corvane", "ActivityMan-startActivity: " + ex.getMessage());
        }
    }

    /**
     * 是否需要显示白名单引导的弹框
     */
    public static boolean isWhitelistRequired(KeepTraceActivityInfo activityInfo) {
        if (activityInfo == null) {
            return false;
        }
        // Only these four systems need the whitelist guide, matching the four non-default cases in
        // getWhitelistGuideText.
        return activityInfo.mSystemOS == SystemOSEnum.XIAOMI
                || activityInfo.mSystemOS == SystemOSEnum.OPPO
                || activityInfo.mSystemOS == SystemOSEnum.VIVO
                || activityInfo.mSystemOS == SystemOSEnum.HUAWEI;
    }


    public static String getWhitelistGuideText(KeepTraceActivityInfo activityInfo) {
        if (activityInfo == null) {
            return "";
        }
        // Each case returns a system-specific string resource. MEIZU, LETV, SAMSUNG and UNKNOWN
        // get "".
        switch (activityInfo.mSystemOS) {
            case XIAOMI:
                return ResourceUtil.getInstance().getString(R.string.white_equivalentstep_xiaomi);
            case OPPO:
                return ResourceUtil.getInstance().getString(R.string.white_equivalentstep_oppo);
            case VIVO:
                return ResourceUtil.getInstance().getString(R.string.white_equivalentstep_vivo);
            case HUAWEI:
                return ResourceUtil.getInstance().getString(R.string.white_equivalentstep_huawei);
            default:
                return "";
        }
    }

    public static String getKeepAliveDialogText(KeepTraceActivityInfo activityInfo) {
        if (activityInfo == null) {
            return "";
        }
        // Covers all seven configured systems; only UNKNOWN falls through to the default "".
        switch (activityInfo.mSystemOS) {
            case XIAOMI:
                return ResourceUtil.getInstance().getString(R.string.dialog_xiaomi_keep_alive);
            case OPPO:
                return ResourceUtil.getInstance().getString(R.string.dialog_oppo_keep_alive);
            case VIVO:
                return ResourceUtil.getInstance().getString(R.string.dialog_vivo_keep_alive);
            case HUAWEI:
                return ResourceUtil.getInstance().getString(R.string.dialog_huawei_keep_alive);
            case MEIZU:
                return ResourceUtil.getInstance().getString(R.string.dialog_meizu_keep_alive);
            case LETV:
                return ResourceUtil.getInstance().getString(R.string.dialog_letv_keep_alive);
            case SAMSUNG:
                return ResourceUtil.getInstance().getString(R.string.dialog_samsung_keep_alive);
            default:
                return "";
        }
    }

}
