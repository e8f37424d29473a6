/*
 * Applies server-sent tab names and icons to a TabBar and keeps a copy so tabs can be rebuilt from
 * it later. updateTabs, on a background handler, maps each bean to a tab by its one-based pos,
 * saves it as JSON, posts the new title and icons to the tab view, and queues cacheIcon, which
 * writes each icon bitmap to a PNG and rewrites the stored entry so its icon fields hold local
 * file paths. createTabItem reads such an entry back when building a tab, and resetTabs, also used
 * for an empty bean list, restores defaults and wipes the stored entries.
 */
package gz.calrovia.weidong.ui.view.tab;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.home.bean.TabDynamicBean;
import gz.calrovia.weidong.utils.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Stores server-supplied tab names and icons. Each tab index gets one JSON entry in the
 * "calrovia_tab" preferences, and downloaded icons go to PNG files under the cache dir.
 */
public class TabDynamicCache {

    /**
     * Keys are this prefix plus the tab index, e.g. tab 2 gives "gz.calrovia.weidong_qq2".
     */
    private static final String keyPrefix = String.format("%1$s%2$s%3$s","gz.calrovia.weidong","_","qq");

    /**
     * Both preference helpers are synchronized on the class; apply() updates the in-memory copy at
     * once and writes to disk later, so a following getString6 already sees the value.
     */
    private static synchronized void putString(String key, String value) {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("calrovia_tab", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Callers pass a null default and treat null as no stored entry for that tab.
     */
    private static synchronized String getString6(String key, String defValue) {
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("calrovia_tab", Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }


    /**
     * With a stored entry the tab takes the stored name unless it is empty and loads icons from
     * the stored paths; with no entry, or if any step throws, it is built from the given defaults.
     */
    public static TabItem createTabItem(RegularTabItem tabItem, int tabID,int width,int height, String tabName, @ColorInt int disableColor, @ColorInt int enableColor) {
        String tabStr = getString6(cacheKey(tabID), null);
        if (tabStr != null) {
            try {
                tabItem.initTab(width,height,tabName);
                TabDynamicBean oldItem = JSON.parseObject(tabStr, TabDynamicBean.class);
                tabItem.setTitle(TextUtils.isEmpty(oldItem.tabName) ? tabName : oldItem.tabName);
                tabItem.setTextColors(disableColor, enableColor);
                tabItem.setIcons(Drawable.createFromPath(oldItem.normalIconUrl), Drawable.createFromPath(oldItem.clickedIconUrl));
                return tabItem;
            } catch (Exception e) {
            }
        }
        return tabItem.buildTab(width,height,tabName,disableColor, enableColor);
    }

    public static void updateTabs(final TabBar tabBar, final List<TabDynamicBean> tabs) {
        ApplicationHolder.getBackgroundHandler().post(new Runnable() {
            @Override
            public void run() {
                if (tabBar != null && tabs != null) {
                    if (tabs.size() == 0) {
                        resetTabs(tabBar);
                        return;
                    }
                    // length is the smaller of bean count and tab count, e.g. 3 beans for 5 tabs
                    // gives 3, and 7 beans for 5 tabs gives 5, so extra beans are ignored.
                    int length = tabs.size() > tabBar.getCount() ? tabBar.getCount() : tabs.size();
                    // Fewer beans than tabs wipes every stored entry first, so tabs without a bean
                    // fall back to defaults the next time createTabItem runs.
                    if (length < tabBar.getCount()) {
                        clearCache();
                    }
                    for (int i = 0; i < length; i++) {
                        TabDynamicBean bean = tabs.get(i);
                        // pos is one-based: pos 1 targets tab 0, and pos 0 or below is skipped; a
                        // pos past the last tab gets null from getTab and is skipped too.
                        int position = bean.pos - 1;
                        if(position < 0){
                            continue;
                        }
                        TabItem tabItem = tabBar.getTab(position);
                        if (tabItem != null && tabItem instanceof RegularTabItem) {
                            cacheAndApplyTab((RegularTabItem) tabItem, position, bean);
                        }
                    }
                }
            }
        });
    }

    private static String toJsonString(Object object){
        if(object != null){
            try {
                return JSON.toJSONString(object);
            }catch (Exception e){
            }
        }
        return "";
    }

    /**
     * The resets are posted to the tab bar's UI thread, but clearCache runs at once on the calling
     * thread, so the wipe happens before the tabs change.
     */
    public static void resetTabs(final TabBar tabbar){
        if(tabbar != null){
            tabbar.post(new Runnable() {
                @Override public void run() {
                    for (int i = 0; i < tabbar.getCount(); i++) {
                        TabItem tabItem = tabbar.getTab(i);
                        if (tabItem != null && tabItem instanceof RegularTabItem) {
                            ((RegularTabItem)tabItem).resetToDefault();
                        }
                    }
                }
            });
        }
        clearCache();
    }

    /**
     * The bean is saved before it is applied because cacheIcon later reads this stored entry to
     * swap in local icon paths; with no entry it records nothing. A null bean is ignored.
     */
    public static void cacheAndApplyTab(RegularTabItem tabItem, int tabId ,TabDynamicBean bean) {
        if(bean != null){
            saveTab(tabId,bean);
            applyTabBean(tabItem,tabId,bean);
        }

    }

    public static void clearCache(){
        SharedPreferences sp = ApplicationHolder.getApplication().getSharedPreferences("calrovia_tab", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears the whole "calrovia_tab" file, not only prefixed keys. Icon files on disk stay.
        editor.clear();
        editor.apply();
    }

    private static String cacheKey(int tabId){
        return String.format("%1$s%2$s",keyPrefix,tabId);
    }

    private static void saveTab(int tabId, TabDynamicBean bean){
        putString(cacheKey(tabId),toJsonString(bean));
    }

    /**
     * The title changes only for a non-empty name, and icons only when both URLs are present;
     * bitmaps load on the calling thread, in updateTabs the background runnable, while view
     * changes are posted.
     */
    private static void applyTabBean(final RegularTabItem tabItem, final int tabId, final TabDynamicBean bean) {
        if (!TextUtils.isEmpty(bean.tabName)) {
            setTabName(tabItem,bean.tabName);
        }
        if (!TextUtils.isEmpty(bean.normalIconUrl) && !TextUtils.isEmpty(bean.clickedIconUrl)) {

            Bitmap iconNormal = ImageUtils.loadBitmapSync(bean.normalIconUrl);
            cacheIcon(tabId, iconNormal, bean.normalIconUrl, true);

            Bitmap iconSelected = ImageUtils.loadBitmapSync(bean.clickedIconUrl);
            cacheIcon(tabId, iconSelected, bean.clickedIconUrl, false);

            setTabIcons(tabItem, new BitmapDrawable(Resources.getSystem(), iconNormal),
                    new BitmapDrawable(Resources.getSystem(), iconSelected));
        }
    }

    private static void setTabName(final RegularTabItem tab, final String text){
        if(tab != null){
            tab.post(new Runnable() {
                @Override public void run() {
                    tab.setTitle(text);
                }
            });
        }
    }
    private static void setTabIcons(final RegularTabItem tab, final Drawable normal, final Drawable selected){
        if(tab != null){
            tab.post(new Runnable() {
                @Override public void run() {
                    tab.setIcons(normal,selected);
                }
            });
        }

    }

    /**
     * Runs later on the background handler and does nothing if the bitmap is null or the tab has
     * no stored entry; any exception is dropped, leaving the stored URL in place.
     */
    private static void cacheIcon(final int tid, final Bitmap bitmap, final String fileName, final boolean isNormal) {
        ApplicationHolder.getBackgroundHandler().post(new Runnable() {
            @Override public void run() {
                String cacheKey = cacheKey(tid);
                String cache = getString6(cacheKey, null);
                if (cache != null && bitmap != null) {
                    try {
                        TabDynamicBean cacheItem = JSON.parseObject(cache, TabDynamicBean.class);
                        // File names are fixed per tab and kind, e.g. tab 2's normal icon is
                        // icon_normal_2.png, so a newer icon overwrites the older file.
                        String cachePath = saveBitmap(bitmap, String.format("%1$s%2$s%3$s%4$s", "icon_", isNormal ? "normal_" : "selected_", tid, ".png"));
                        if (cachePath != null) {
                            if (isNormal) {
                                cacheItem.normalIconUrl = cachePath;
                            } else {
                                cacheItem.clickedIconUrl = cachePath;
                            }
                            saveTab(tid,cacheItem);
                        }

                    } catch (Exception e) {
                    }
                }

            }
        });
    }

    /**
     * Returns the absolute path written, or null when the directory is empty, the bitmap is null
     * or writing fails; an empty fileName falls back to a timestamp name.
     */
    private static String saveBitmap(Bitmap bmp, String fileName) {
        String dir = getTabCacheDir(ApplicationHolder.getApplication());
        if (TextUtils.isEmpty(dir) || bmp == null) {
            return null;
        }
        File appDir = new File(dir);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String name = TextUtils.isEmpty(fileName) ? System.currentTimeMillis() + ".png" : fileName;
        File file = new File(appDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
            return file.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses a tab folder inside the internal cache; if that throws, it returns the external cache
     * directory itself, with no tab subfolder.
     */
    private static String getTabCacheDir(Context context) {
        try {
            File file = new File(context.getCacheDir(), "tab");
            if (!file.exists()) {
                file.mkdirs();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return context.getExternalCacheDir().getAbsolutePath();
        }
    }
}
