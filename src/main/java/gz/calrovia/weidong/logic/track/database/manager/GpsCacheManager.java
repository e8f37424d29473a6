/*
 * Reads and writes cached GPS rows through the greenDAO DAO passed in, keeping a typed reference
 * beside the one given to BaseDbManager. Queries filter on an inclusive time range, optionally
 * also by device id, and return rows in ascending time. Deletion removes either a given list or
 * every row at least seven days old.
 */
package gz.calrovia.weidong.logic.track.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.GPSCacheDao;
import gz.calrovia.weidong.logic.track.database.module.GPSCache;

import java.util.List;

public class GpsCacheManager extends BaseDbManager<GPSCacheDao> {

    private GPSCacheDao gpsCacheDao;

    public GpsCacheManager(GPSCacheDao dao) {
        super(dao);
        this.gpsCacheDao = dao;
    }

    public void addGpsCacheList(List<GPSCache> caches) {
        gpsCacheDao.insertInTx(caches);
    }

    public List<GPSCache> getGpsCacheByTime(long startTime, long endTime) {
        return gpsCacheDao.queryBuilder()
                .where(GPSCacheDao.Properties.Time.between(startTime, endTime))
                .orderAsc(GPSCacheDao.Properties.Time)
                .build().list();
    }

    /**
     * 根据设备ID和时间来查询
     */
    public List<GPSCache> getGpsCacheBySourceAndTime(String deviceid, long startTime, long endTime) {

        return gpsCacheDao.queryBuilder()
                .where(GPSCacheDao.Properties.Time.between(startTime, endTime), GPSCacheDao.Properties.Deviceid.eq(deviceid))
                .orderAsc(GPSCacheDao.Properties.Time)
                .build().list();
    }

    public void deleteAllGpsCache() {
        // Seven days in milliseconds is 604,800,000, which fits in an int, so the product does not
        // overflow. Only rows at or before this cut-off are loaded and deleted in one transaction;
        // newer rows stay.
        long weekAgoTimeStamp = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000;
        List<GPSCache> caches = gpsCacheDao.queryBuilder()
                .where(GPSCacheDao.Properties.Time.le(weekAgoTimeStamp))
                .list();
        gpsCacheDao.deleteInTx(caches);
    }

    public void deleteGpsCacheList(List<GPSCache> caches) {
        if (caches == null) {
            return;
        }
        gpsCacheDao.deleteInTx(caches);
    }
}
