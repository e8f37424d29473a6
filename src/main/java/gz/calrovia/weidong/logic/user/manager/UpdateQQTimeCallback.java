/*
 * Reports an UpdateQQTimeRequest result as the response's updateTime, or an error message with its
 * code.
 */
package gz.calrovia.weidong.logic.user.manager;

import com.calrovia.businesslogic.base.logicmanager.DeviceCheckFragment;

public interface UpdateQQTimeCallback extends DeviceCheckFragment {

	public abstract void onQQTimeUpdated(long updateTime);

	public abstract void onQQTimeUpdateError(String error, int errorCode);

}
