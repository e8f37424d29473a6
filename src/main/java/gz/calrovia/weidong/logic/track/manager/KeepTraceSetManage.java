/*
 * Finds an installed app whose settings screen is listed in the bundled asset
 * config/KeepTraceConfig.xml and can be opened, then opens that screen. findLaunchableItem parses
 * the XML into items through loadConfigItems, matches them to each installed package with
 * filterItemsByPackage, and probes each candidate class with PackageManager.resolveActivity.
 * launchKeepTraceSetting takes the chosen item, repeats the exported check to pick the class, adds
 * the extras and hands off to startActivityComponent. No state is kept between calls, and
 * loadConfigItems runs again on every search.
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
import com.calrovia.foundation.utils.AssetXmlUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class KeepTraceSetManage {

    /**
     * Device family for an item, set by loadConfigItems from the item's type attribute.
     */
    public enum SystemOS {
        XIAOMI, MEIZU, HUAWEI, OPPO, VIVO, LETV, UNKNOWN
    }

    /**
     * Returns the first item whose main activity resolves and is either exported or has a
     * non-empty auto-start activity. Packages are tried in the order getInstalledApplications
     * lists them, then items in config order within a package. Returns null when PackageManager is
     * null, there are no apps or no config items, or nothing qualifies.
     */
    public static KeepTraceItem findLaunchableItem(Context context) {
        KeepTraceItem launchableItem = null;
        PackageManager pm = context.getPackageManager();

        if (pm != null) {
            List<ApplicationInfo> installedPackages = pm.getInstalledApplications(0);
            if (installedPackages != null && !installedPackages.isEmpty()) {

                // 从配置文件中读取运动打开activity的信息
                List<KeepTraceItem> items = loadConfigItems();
                if (items != null && !items.isEmpty()) {
                    boolean isFound = false;

                    // 同用Intent查询手机中Activity，判断是否可以启动
                    for (int i = 0; i < installedPackages.size(); i++) {
                        // Null entries and blank package names are skipped; filterItemsByPackage
                        // would return null for a blank name anyway.
                        if (installedPackages.get(i) == null
                                || TextUtils.isEmpty(installedPackages.get(i).packageName)) {
                            continue;
                        }

                        // 过滤出对应包的包名数据
                        List<KeepTraceItem> rightsItems = filterItemsByPackage(items,
                                installedPackages.get(i).packageName);
                        // Null (blank package) or an empty list means the config has no entry for
                        // this installed app.
                        if (rightsItems == null || rightsItems.isEmpty()) {
                            continue;
                        }

                        for (KeepTraceItem rightsItem : rightsItems) {
                            // 包名
                            String rightPkg = rightsItem.getPackageName();
                            // 启动Activity
                            String rightCls = rightsItem.getMainActivity();
                            // 自启动Activity
                            String rightAutoCls = rightsItem.getAutoStartActivity();

                            Intent intent = new Intent();
                            // 跳转到运动的Activity
                            intent.setClassName(rightPkg, rightCls);
                            // With an explicit class, resolveActivity returns null when the
                            // package has no such activity; that item is skipped even if it has an
                            // auto-start activity.
                            ResolveInfo ri = pm.resolveActivity(intent, 0);
                            if (ri == null) {
                                continue;
                            }
                            // Another app can't start an unexported activity, so the auto-start
                            // class is tried instead; with none configured the class becomes empty
                            // and the item is rejected.
                            if (ri.activityInfo == null || !ri.activityInfo.exported) {
                                // 跳转到自启动
                                if (!TextUtils.isEmpty(rightAutoCls)) {
                                    rightCls = rightAutoCls;
                                } else {
                                    rightCls = "";
                                }
                            }
                            // The substituted class name only decides whether the item qualifies.
                            // The item is returned unchanged; launchKeepTraceSetting makes the same
                            // substitution when it opens the item.
                            if (!TextUtils.isEmpty(rightCls)) {
                                launchableItem = rightsItem;
                                isFound = true;
                                break;
                            }
                        }

                        // isFound carries the inner break out to this loop, so the first
                        // qualifying item ends the search.
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        }

        return launchableItem;
    }

    /**
     * Builds one item per item element, in document order; returns an empty list, not null, when
     * parseXml returns null.
     */
    private static List<KeepTraceItem> loadConfigItems() {
        List<KeepTraceItem> items = new ArrayList<KeepTraceItem>();

        // 读取xml
        String xmlPath = "config/KeepTraceConfig.xml";
        Document doc = AssetXmlUtils.parseXml(xmlPath);

        if (doc != null) {
            NodeList nl = doc.getElementsByTagName("item");
            for (int i = 0; i < nl.getLength(); i++) {
                Node node = nl.item(i);
                // Each item element must carry all six attributes: getNamedItem returns null for a
                // missing one, the chained getNodeValue then throws NullPointerException, and the
                // whole load ends.
                String packageName = node.getAttributes().getNamedItem("packagename").getNodeValue();
                String mainActivity = node.getAttributes().getNamedItem("mainactivity").getNodeValue();
                String autoStartActivity = node.getAttributes().getNamedItem("autostartactivity").getNodeValue();
                String extrasName = node.getAttributes().getNamedItem("extrasname").getNodeValue();
                String extrasTitle = node.getAttributes().getNamedItem("extrastitle").getNodeValue();
                String type = node.getAttributes().getNamedItem("type").getNodeValue();
                SystemOS os = SystemOS.UNKNOWN;

                // Matching ignores case, so "Xiaomi" gives XIAOMI; any other value, e.g. "letv",
                // leaves UNKNOWN.
                if (type.equalsIgnoreCase("xiaomi")) {
                    os = SystemOS.XIAOMI;
                }
                if (type.equalsIgnoreCase("meizu")) {
                    os = SystemOS.MEIZU;
                }
                if (type.equalsIgnoreCase("oppo")) {
                    os = SystemOS.OPPO;
                }
                if (type.equalsIgnoreCase("vivo")) {
                    os = SystemOS.VIVO;
                }
                if (type.equalsIgnoreCase("huawei")) {
                    os = SystemOS.HUAWEI;
                }

                KeepTraceItem item = new KeepTraceItem(packageName, mainActivity, autoStartActivity, extrasName,
                        extrasTitle);
                // The constructor takes no os, so it is set on the field afterwards.
                item.os = os;

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Returns null for a blank package name; otherwise a new, possibly empty list of the items
     * whose package matches exactly, in config order.
     */
    private static List<KeepTraceItem> filterItemsByPackage(List<KeepTraceItem> items, String packageName) {
        List<KeepTraceItem> rightTrackItems = null;
        if (!TextUtils.isEmpty(packageName)) {
            rightTrackItems = new ArrayList<KeepTraceItem>();
            for (KeepTraceItem item : items) {
                if (packageName.equals(item.getPackageName())) {
                    rightTrackItems.add(item);
                }
            }
        }
        return rightTrackItems;
    }

    /**
     * A null item does nothing; otherwise the screen opens in a new task.
     */
    public static void launchKeepTraceSetting(Context context, KeepTraceItem trackItem) {
        if (trackItem != null) {
            Bundle bundle = null;
            // Extras are sent only when extrasName is configured: this app's package name goes
            // under that key and its display name under the extrasTitle key.
            if (!TextUtils.isEmpty(trackItem.getExtrasName())) {
                bundle = new Bundle();
                bundle.putString(trackItem.getExtrasName(), ApplicationHolder.getPackageName());
                bundle.putString(trackItem.getExtrasTitle(),
                        CalroviaApplication.getInstance().getString(R.string.app_name));
            }
            // An unexported main activity is replaced by the auto-start activity when one is configured.
            String className = trackItem.getMainActivity();
            PackageManager pm = context.getPackageManager();
            // Unlike findLaunchableItem, a main activity that doesn't resolve (ri null) is still
            // launched as it is, and the probe is skipped when no auto-start activity is
            // configured.
            if (pm != null && !TextUtils.isEmpty(trackItem.getAutoStartActivity())) {
                Intent probe = new Intent();
                probe.setClassName(trackItem.getPackageName(), className);
                ResolveInfo ri = pm.resolveActivity(probe, 0);
                if (ri != null && (ri.activityInfo == null || !ri.activityInfo.exported)) {
                    className = trackItem.getAutoStartActivity();
                }
            }
            // 启动对应的设置界面
            startActivityComponent(bundle, context, trackItem.getPackageName(), className, null);
        }
    }

    private static void startActivityComponent(Bundle extras, Context context, String packageName, String className,
                                               String action) {
        ComponentName cn = new ComponentName(packageName, className);
        Intent intent = new Intent();
        intent.setComponent(cn);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The context may be the application rather than an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from outside an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(action)) {
            intent.setAction(action);
        }

        // A missing activity or a permission denial is logged and swallowed, so the caller gets no
        // sign that nothing opened.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Log.e("Corwin", "ActivityMan-startActivity: " + e.getMessage());
        } catch (SecurityException e) {
            e.printStackTrace();
            Log.e("Corwin", "ActivityMan-startActivity: " + e.getMessage());
        }
    }
}
