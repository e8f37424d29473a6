/*
 * Keeps one lazily created instance that maps preference file names to SharedPreferences already
 * obtained, and clears the file for a given measurement type and user on request.
 */
package gz.calrovia.weidong.logic.step.database.prefs;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PrefsManager {

    private volatile static PrefsManager instance;
    /**
     * Public static table giving each primitive type and String a fixed numeric code from 1 to 8.
     */
    public static final Map<Class<?>, Integer> typeCodes = new HashMap<Class<?>, Integer>();
    static {
        typeCodes.put(byte.class, 1);
        typeCodes.put(short.class, 2);
        typeCodes.put(int.class, 3);
        typeCodes.put(long.class, 4);
        typeCodes.put(String.class, 5);
        typeCodes.put(boolean.class, 6);
        typeCodes.put(float.class, 7);
        typeCodes.put(double.class, 8);
    }
    private HashMap<String, SharedPreferences> prefsByName;

    private PrefsManager() {
        prefsByName = new HashMap<String, SharedPreferences>();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }



    /**
     * Does nothing for user id 0 or when no SharedPreferences is cached under the built name;
     * apply writes the clear asynchronously.
     */
    public void clearCache(int measurementType, long userId) {
        if (userId == 0) return;
        
        String measurementFileName = buildXmlName(measurementType, userId);
        SharedPreferences sp = this.getPrefs(measurementFileName);
        if (sp == null) return;
        sp.edit().clear().apply();
    }

    private SharedPreferences getPrefs(String name) {
        return prefsByName.get(name);
    }

    /**
     * Type 1 gives, for user 42, 42current_xml_name; every other type gives 42new_xml_name.
     */
    private String buildXmlName(int measurementType, long userId) {
        String xmlName;
        if (measurementType == 1) {
            xmlName = userId + "current_xml_name";
        } else {
            xmlName = userId + "new_xml_name";
        }
        return xmlName;
    }

}
