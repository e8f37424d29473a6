package gz.calrovia.weidong.logic.activitys.manager;

import gz.calrovia.weidong.logic.activitys.database.module.ActivityInfo;

import java.util.List;

/**
 * Receives the user's non-deleted activities, newest first, on the manager's handler thread.
 */
public interface ActivityListCallback {
	public void onActivitiesLoaded(List<ActivityInfo> activites);

}
