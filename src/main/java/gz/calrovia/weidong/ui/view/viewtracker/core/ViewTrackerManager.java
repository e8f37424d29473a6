package gz.calrovia.weidong.ui.view.viewtracker.core;

/** Holds the listener the tracked views' events go to (one at a time). */
public class ViewTrackerManager {

    private static final ViewTrackerManager INSTANCE = new ViewTrackerManager();
    private ViewTrackerListener trackerListener;

    public static ViewTrackerManager getInstance() {
        return INSTANCE;
    }

    public void setTrackerListener(ViewTrackerListener listener) {
        this.trackerListener = listener;
    }

    public ViewTrackerListener getTrackerListener() {
        return trackerListener;
    }
}
