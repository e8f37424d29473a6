/*
 * Callback for deleting a record: it reports the deleted measurement id, or a failure with a
 * request tag and message.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface DeleteBodyRoundCallback extends LogicCallback {

    void onFailure(int requestTag, String errorMessage);

    void onDeleted(long mesureId);

}
