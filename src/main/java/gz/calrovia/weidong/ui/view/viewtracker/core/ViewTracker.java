package gz.calrovia.weidong.ui.view.viewtracker.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import gz.calrovia.weidong.ui.view.viewtracker.internal.log.TrackerLog;
import gz.calrovia.weidong.ui.view.viewtracker.internal.ui.TrackerFrameLayout;

/**
 * View exposure tracking: every activity's content is wrapped in a TrackerFrameLayout, which
 * reports how long each tracked view (tag -9002) was on screen to ViewTrackerManager's listener.
 */
public class ViewTracker {

    private static final ViewTracker INSTANCE = new ViewTracker();
    private boolean clickTrack;
    /** The application whose screens are wrapped; init registers once per application. */
    private Application initialized;

    public static ViewTracker getInstance() {
        return INSTANCE;
    }

    public boolean isClickTrack() {
        return clickTrack;
    }

    /**
     * @param clickTrack    report clicks on tracked views too
     * @param exposureTrack wrap the activities to report exposures
     * @param log           write the tracker's debug log
     */
    public void init(Application application, boolean clickTrack, final boolean exposureTrack, boolean log) {
        this.clickTrack = clickTrack;
        TrackerLog.enabled = log;
        if (initialized == application || !exposureTrack) {
            return;
        }
        initialized = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                wrap(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Moves the activity's content into a TrackerFrameLayout, once. */
    private void wrap(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || (content.getChildCount() == 1 && content.getChildAt(0) instanceof TrackerFrameLayout)) {
            return;
        }
        TrackerFrameLayout layout = new TrackerFrameLayout(activity);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            layout.addView(child, child.getLayoutParams());
        }
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TrackerLog.debug("tracking " + activity.getClass().getSimpleName());
    }
}
