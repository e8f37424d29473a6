/*
 * Callback that receives the update check's status code and the Umeng update response.
 */
package gz.calrovia.weidong.logic.updateapp;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.umeng.update.UpdateResponse;

public interface UpdateDelegate extends IBaseLogicManagerDelegate {
    void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
