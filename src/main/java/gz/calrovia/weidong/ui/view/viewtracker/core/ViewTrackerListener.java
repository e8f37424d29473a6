package gz.calrovia.weidong.ui.view.viewtracker.core;

import java.util.HashMap;

/**
 * Receives the tracked views' events. A tracked view carries its track key as tag -9002 and its
 * parameters (a HashMap) as tag -9001.
 */
public interface ViewTrackerListener {

    /**
     * A tracked view was on screen and has left it.
     *
     * @param outerParams the page's parameters
     * @param burial      how long it was on screen, in ms
     * @param options     the record's extras (pageName)
     */
    void onTrackEvent(HashMap<String, Object> outerParams, String trackKey, HashMap<String, Object> params,
                      long burial, HashMap<String, Object> options);

    /** A tracked view was clicked (reported when click tracking is on). */
    void onTrackEvent(HashMap<String, Object> outerParams, String trackKey, HashMap<String, Object> params);
}
