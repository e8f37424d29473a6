/*
 * Works out database file names and the schema version once, in the static initializer that runs
 * when the class is first used. Names come from the application id, and the version comes from the
 * first version element of the modules XML config, defaulting to 1.
 */
package com.calrovia.commonlogic.database;

import com.calrovia.commonlogic.config.DefaultConfig;
import com.calrovia.foundation.config.XmlConfigReader;
import com.calrovia.utils.LSLog;
import com.calrovia.utils.StringUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DatabaseConfig {

    /** 数据库名称 */
    public static String       DATABASE_NAME_GLOBALSHARE = null;
    public static String       DATABASE_NAME_ANONYMOUS   = null;
    public static final String DATABASE_NAME_ACCOUNTS    = "lsaccounts.db";
    /**
     * Pattern to fill with a per-user value, e.g. formatting with "42" gives lsuser_42.db.
     */
    public static final String DATABASE_NAME_USER        = "lsuser_%s.db";

    public static final String MODULES_CONFIG_FILE_PATH      = "config/database/Modules.xml";
    public static final String MODULES_CONFIG_DB_VERSION_TAGNAME = "version";
    public static final String MODULES_CONFIG_MODULE_TAGNAME     = "module";

    private static final String TAG   = "DatabaseConfig";

    protected static int mDatabaseVersion = 1;

    static {
        String appId = DefaultConfig.getAppId();
        if (StringUtil.isEmptyOrNull(appId)) {
            // An empty or null id gives default.db and default_anonymous.db.
            appId = "default";
        }
        DATABASE_NAME_GLOBALSHARE = String.format("%s.db", appId);
        DATABASE_NAME_ANONYMOUS = String.format("%s_anonymous.db", appId);
        mDatabaseVersion = getConfigVersion();
    }

    public static int getDatabaseVersion() {
        return mDatabaseVersion;
    }

    protected static int getConfigVersion() {
        int retVersion = 1;
        Document doc = XmlConfigReader.load(MODULES_CONFIG_FILE_PATH);
        Node node = doc.getElementsByTagName(MODULES_CONFIG_DB_VERSION_TAGNAME).item(0);
        if (node == null) {
            return retVersion;
        }
        String value = node.getTextContent();
        try {
            // Text is parsed as is, so surrounding whitespace or non-digits throw and leave the
            // result at 1.
            retVersion = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            LSLog.e(TAG, "getConfigVersion format error");
            e.printStackTrace();
        }
        return retVersion;
    }

}
