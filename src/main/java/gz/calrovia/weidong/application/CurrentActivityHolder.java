/*
 * A singleton created when the class loads that holds a weak reference to one activity, so it does
 * not keep that activity from being collected. getActivity returns null before any set or once the
 * activity is gone.
 */
package gz.calrovia.weidong.application;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class CurrentActivityHolder {

    private WeakReference<Activity> activityRef;


    private CurrentActivityHolder() {
    }


    private static CurrentActivityHolder instance = new CurrentActivityHolder();


    public static CurrentActivityHolder getInstance() {
        return instance;
    }


    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }


    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }
}
