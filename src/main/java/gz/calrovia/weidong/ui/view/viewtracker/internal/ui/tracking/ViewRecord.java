/*
 * Holds mutable tracking values for a view (times, a count, a page name and an extras map), and
 * its clone gives the copy a separate extras map.
 */
package gz.calrovia.weidong.ui.view.viewtracker.internal.ui.tracking;

import gz.calrovia.weidong.ui.view.viewtracker.internal.log.TrackerLog;

import java.util.HashMap;

public class ViewRecord implements Cloneable {

    public long startTime = 0;

    public long endTime = 0;

    public int count = 0;

    public String pageName;

    public HashMap<String, Object> extras;

    @Override
    public Object clone() {
        // Returns null if super.clone throws; the error message is only logged.
        ViewRecord copy = null;
        try {
            copy = (ViewRecord) super.clone();
        } catch (CloneNotSupportedException e) {
            TrackerLog.error(e.getMessage());
        }
        // extras 单独复制, 避免副本与原对象共用同一个 map
        if (null != copy && null != extras) {
            // After the field copy, copy.extras is the same map as extras. Cloning it gives the
            // copy its own HashMap, though the values inside are still shared.
            copy.extras = (HashMap<String, Object>) copy.extras.clone();
        }
        return copy;
    }
}
