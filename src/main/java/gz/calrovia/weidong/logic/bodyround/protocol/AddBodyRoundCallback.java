/*
 * Callback contract for adding a body measurement record: it reports either a failure with a
 * request tag and message, or the resulting record.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

public interface AddBodyRoundCallback extends LogicCallback {

    void onFailure(int requestTag, String errorMessage);

    void onSuccess(BodyRound bodyRound);

}
