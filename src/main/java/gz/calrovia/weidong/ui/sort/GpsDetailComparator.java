package gz.calrovia.weidong.ui.sort;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;

import java.util.Comparator;

/**
 * Orders the GPS points of a track by time, oldest first; points without a time go last.
 */
public class GpsDetailComparator implements Comparator<GPSDetail> {
    @Override
    public int compare(GPSDetail lhs, GPSDetail rhs) {
        Long t1 = lhs.getTime();
        Long t2 = rhs.getTime();
        if (t1 == null || t2 == null) {
            return t1 == null ? (t2 == null ? 0 : 1) : -1;
        }
        return Long.compare(t1, t2);
    }
}
