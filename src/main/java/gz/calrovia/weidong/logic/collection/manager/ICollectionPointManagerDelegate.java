/*
 * Per-request callbacks for a point fetch: an int point value on success, or a state string and an
 * int code on failure.
 */
package gz.calrovia.weidong.logic.collection.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

public interface ICollectionPointManagerDelegate extends IBaseAppLogicManagerDelegate {

    void onGetPointFailFailed(String stateCode, int code);

    void onGetPointSuccess(int point);
}
