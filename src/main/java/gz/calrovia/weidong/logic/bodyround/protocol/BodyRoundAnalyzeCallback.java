/*
 * Callback contract for the analyze call: it reports a failure with a request tag and message, or
 * the record with its analysis results.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

public interface BodyRoundAnalyzeCallback extends LogicCallback {

    void onFailure(int requestTag, String errorMessage);

    void onSuccess(BodyRound bodyRound);

}
