/*
 * Holds config texts in memory, loaded at construction from bundled asset files and from files in
 * the app's data directory. Default texts are read from every .json asset in the default
 * directory, and their names form the list of known configs. User texts are then read from the
 * data directory for those names only. Reads prefer the user text over the default, and writes go
 * to the user file and reload that one entry. Changing either directory reloads the matching set.
 */
package com.calrovia.commonlogic.config.fileconfig.impl;

import android.content.Context;

import com.calrovia.commonlogic.config.fileconfig.IConfigFileCenter;
import com.calrovia.utils.FileUtil;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigFileCenterImpl implements IConfigFileCenter {
    private static final String TAG = "ConfigFileCenterImpl";
    private static final String USER_DIR = "default";
    private static final String DEFAULT_DIR = "default";
    private static final String CONFIGFILECENTER_DIR = "configfilecenter";
    private static final String CONFIGFILECENTER_FILE_SUFFIX = "json";
    /**
     * Absolute user directory under the app data files dir; each user file is <dir>/<name>.json.
     */
    protected String mUserDir = null;
    /**
     * Assets-relative directory of the bundled default files, read through the AssetManager rather
     * than the file system.
     */
    protected String mUserDirDefault = null;
    protected Map<String, String> mConfigMapDefault = null;
    /**
     * User text by config name; only non-empty user files are kept.
     */
    protected Map<String, String> mConfigMapUser = null;
    /**
     * Names of bundled defaults in asset listing order; this list alone decides which names are
     * counted, listed and reported as existing, and which get user files loaded.
     */
    protected List<String> mConfigNameListDefault = null;

    public ConfigFileCenterImpl(Context context) {
        this.mUserDir = USER_DIR;

        this.mUserDirDefault = String.format("%s/%s", CONFIGFILECENTER_DIR, DEFAULT_DIR);
        this.mUserDir = String.format("%s/%s/%s", FileUtil.getAppDataFilesDir(context), CONFIGFILECENTER_DIR, USER_DIR);
        this.mConfigMapDefault = new HashMap<String, String>();
        this.mConfigMapUser = new HashMap<String, String>();
        this.mConfigNameListDefault = new ArrayList<String>();
        // Defaults must load first, because loadUserConfigs walks the default name list.
        this.loadDefaultConfigs(context);
        this.loadUserConfigs(context);
    }


    /**
     * Example: isDefault true with name 'app' gives 'configfilecenter/default/app.json', while
     * false uses the data-dir path instead. A null isDefault throws on unboxing.
     */
    protected String getConfigFilePath(Boolean isDefault, String configName) {
        String result = null;
        if (isDefault) {
            result = String.format("%s/%s.%s", this.mUserDirDefault, configName, CONFIGFILECENTER_FILE_SUFFIX);
        } else {
            result = String.format("%s/%s.%s", this.mUserDir, configName, CONFIGFILECENTER_FILE_SUFFIX);
        }
        return result;
    }

    /**
     * 加载默认配置文件
     *
     * @param context
     */
    protected void loadDefaultConfigs(Context context) {
        // Both the map and the name list are cleared before reloading.
        mConfigMapDefault.clear();
        mConfigNameListDefault.clear();

        // An IOException aborts loading, and entries added before it remain.
        try {
            String[] configFileNames = context.getResources().getAssets().list(this.mUserDirDefault);
            String suffix = String.format(".%s", CONFIGFILECENTER_FILE_SUFFIX);
            for (int i = 0; i < configFileNames.length; i++) {
                String configFile = configFileNames[i];
                if (!StringUtil.isEmptyOrNull(configFile) && configFile.endsWith(suffix)) {
                    // Strips the suffix: 'app.json' (8 chars) minus '.json' (5) leaves 'app'.
                    // Files without the suffix, such as 'readme.txt', are skipped.
                    String configName = configFile.substring(0, configFile.length() - (suffix).length());
                    String configContent = FileUtil.readStringFromAssetsPath(context,
                            String.format("%s/%s", this.mUserDirDefault, configFile));
                    mConfigNameListDefault.add(configName);
                    mConfigMapDefault.put(configName, configContent);
                } else {
                    LSLog.i(TAG, String.format("loadDefaultConfig ignore file: %s", configFile));
                }
            }
        } catch (IOException e) {
            LSLog.e(TAG, "IOException", e);
        }
    }

    /**
     * 加载用户配置文件
     *
     * @param context
     */
    protected void loadUserConfigs(Context context) {
        // User files are looked up only for names with a bundled default, so a user file without a
        // default counterpart is never loaded here.
        for (String configName : this.mConfigNameListDefault) {
            this.loadUserConfig(context, configName);
        }
    }

    /**
     * 加载配置值
     *
     * @param context
     * @param name
     */
    protected void loadUserConfig(Context context, String name) {
        // A missing or empty file leaves the name out of the map, so readConfig falls back to the
        // default.
        String path = this.getConfigFilePath(false, name);
        String configContent = FileUtil.readStringFromPath(path);
        if (!StringUtil.isEmptyOrNull(configContent)) {
            mConfigMapUser.put(name, configContent);
        } else {
            LSLog.w(TAG, String.format("fail to load user config with name %s", name));
        }
    }

    @Override
    public String readDefaultConfig(String name) {
        return mConfigMapDefault.get(name);
    }

    @Override
    public String readConfig(String name) {
        // User text wins; otherwise the default is returned, or null when neither exists.
        String result = mConfigMapUser.get(name);
        if (result == null) {
            result = this.readDefaultConfig(name);
        }
        return result;
    }

    @Override
    public boolean writeConfig(Context context, String configValue, String name) {
        // Writing a name that has no bundled default still makes it readable through readConfig,
        // although isConfigExist and the name list ignore it.
        String path = this.getConfigFilePath(false, name);
        boolean result = FileUtil.writeStringToPath(configValue, path, true);
        // Reloaded even if the write failed; an empty value clears the previous in-memory user
        // value.
        this.mConfigMapUser.remove(name);
        this.loadUserConfig(context, name);
        return result;
    }

    @Override
    public void deleteConfig(Context context, String name) {
        // Removing the map entry makes later reads fall back to the default at once, whatever the
        // file delete did.
        String path = this.getConfigFilePath(false, name);
        FileUtil.deleteFile(path);
        this.mConfigMapUser.remove(name);
    }

    @Override
    public int getCountOfConfig() {
        return this.mConfigNameListDefault.size();
    }

    @Override
    public String getConfigName(int index) {
        // Valid indexes run from 0 to getCountOfConfig() - 1; any other index makes ArrayList
        // throw IndexOutOfBoundsException.
        return this.mConfigNameListDefault.get(index);
    }

    @Override
    public boolean isConfigExist(String name) {
        // Checks only bundled default names, so a name held only as a user value reports false.
        return this.mConfigNameListDefault.contains(name);
    }

    @Override
    public String getDefaultConfigDir() {
        return this.mUserDirDefault;
    }

    @Override
    public String getConfigDir() {
        return this.mUserDir;
    }

    @Override
    public void setConfigDir(Context context, String configDir) {
        // configDir replaces the file-system user directory, and user file paths are then built
        // under it.
        if (StringUtil.isEmptyOrNull(configDir)) {
            LSLog.w(TAG, "can not set empty configDir");
        } else {
            // Entries loaded from the old directory are dropped before loading from the new one.
            this.mUserDir = configDir;
            this.mConfigMapUser.clear();
            this.loadUserConfigs(context);
        }
    }

    @Override
    public void setDefaultConfigDir(Context context, String configDir) {
        // Reloads only the defaults; user values loaded earlier stay in memory, including those
        // for names the new directory lacks.
        if (StringUtil.isEmptyOrNull(configDir)) {
            LSLog.w(TAG, "can not set empty defaultConfigDir");
        } else {
            this.mUserDirDefault = configDir;
            this.loadDefaultConfigs(context);
        }
    }
}
