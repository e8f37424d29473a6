package gz.calrovia.weidong.logic.track.manager;

import android.support.annotation.Nullable;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;

import java.util.List;

/**
 * The run state and the points of one sport's track, or the error of loading them.
 */
public interface TraceDataCallback extends LogicCallback {
    void onRunDataChanged(@Nullable RunState stat, @Nullable List<GPSDetail> points);

    void onLoadError(String errorCode, int msgCode);
}
