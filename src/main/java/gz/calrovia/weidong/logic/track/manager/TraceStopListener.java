/*
 * Callback for the end of a trace run: a finished run delivers its SportItem, and an aborted one
 * delivers nothing.
 */
package gz.calrovia.weidong.logic.track.manager;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

public interface TraceStopListener {
    void onTraceFinished(SportItem sportItem);
    void onTraceAborted();

}
