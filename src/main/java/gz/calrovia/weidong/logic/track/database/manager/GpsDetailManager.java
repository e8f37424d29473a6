/*
 * Stores and reads the GPS detail points of a sport record through the DAO passed in. Inserts run
 * as one transaction that replaces rows with the same key. Reads return a sport's points that have
 * a non-null Time, in ascending time.
 */
package gz.calrovia.weidong.logic.track.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.GPSDetailDao;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;

import java.util.ArrayList;
import java.util.List;

public class GpsDetailManager extends BaseDbManager<GPSDetailDao> {

    private GPSDetailDao gpsDetailDao;

    public GpsDetailManager(GPSDetailDao dao) {
        super(dao);
        this.gpsDetailDao = dao;
    }

    public void addGpsDetails(List<GPSDetail> details) {

        // A null list is ignored. Otherwise the entries are copied into a new list, which goes to
        // the transactional insert-or-replace.
        if (details == null) {
            return;
        }

        List<GPSDetail> copy = new ArrayList<>();
        copy.addAll(details);

        gpsDetailDao.insertOrReplaceInTx(copy);
    }

    public List<GPSDetail> getGpsDetailsBySportId(String sportId) {
        return gpsDetailDao.queryBuilder()
                .where(GPSDetailDao.Properties.SportId.eq(sportId),
                        GPSDetailDao.Properties.Time.isNotNull()
                )
                .orderAsc(GPSDetailDao.Properties.Time)
                .build().list();
    }
}
