/*
 * Declares the contract of the run-tracking engine. It covers starting, pausing, restarting,
 * stopping and clearing runs, with separate entry points for aerobic runs. It also registers time,
 * speed and GPS listeners in set/remove pairs, and exposes the collected GPS points and their
 * analysis, upload and per-sport lookup.
 */
package gz.calrovia.weidong.logic.track.manager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.GPSPacePoint;
import gz.calrovia.weidong.logic.track.database.module.TrackRunCache;

import java.util.List;

public interface TraceController {

    /**
     * run_type is restricted by the TraceManager.RunType annotation to that annotation's
     * constants; aerobic runs take RunAerobicType values instead.
     */
    TrackRunCache startTraceRun(@TraceManager.RunType int run_type);


    TrackRunCache startTraceRunForAerobic(@TraceManager.RunAerobicType int run_type);

    /**
     * Completion is reported through the listener, as onTraceFinished with a SportItem or as
     * onTraceAborted.
     */
    void stopTraceRun(TraceStopListener traceStopListener);

    void stopTraceRunForAerobic();

    void pauseTraceRun();


    void restartTraceRun();


    void clearTraceRun(boolean isAllCache);

    int getRun_status();

    void setTraceTimeListener(TraceManager.TraceTimeListener traceTimeListener);


    void removeTraceTimeListener(TraceManager.TraceTimeListener traceTimeListener);

    void setTraceSpeedListener(TraceManager.TraceSpeedListener traceSpeedListener);

    void removeTraceSpeedListener(TraceManager.TraceSpeedListener traceSpeedListener);

    void setGpsStateListener(AMapLocationListener gpsStateListener);

    void removeGpsStateListener(AMapLocationListener gpsStateListener);

    boolean isInvalidRun();

    TrackRunCache getCurrentTrackRunCache();

    int getInterruptTrackType();

    List<GPSDetail> getGPSDetailList();

    float analysisGps(SportItem sportItem, long time, long duration, boolean isUnFullSport);

    /**
     * Has the same signature as AMapLocationListener's callback, so location updates can be passed
     * straight in.
     */
    void onLocationChanged(AMapLocation amapLocation);

    void uploadTrace(long time);

    void setMioGpsEnd();

    void getTraceDataBySportId(String idString, TraceDataCallback traceDataCallback);

    void getLsa6TraceData(SportItem sportItem, TraceDataCallback traceDataCallback);

    List<GPSPacePoint> analyzeSingleDistanceGPSData(List<GPSDetail> gpsDetailList, SportItem sportItem);

    void bleStartTraceLocation();

    void bleStopTraceLocation();

    void parseAMapLocation(AMapLocation aMapLocation);
}
