/*
 * Callback for the one-day query: it delivers that day's records, or a failure with a request tag
 * and message.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import java.util.List;

public interface GetBodyRoundOneDayCallback extends LogicCallback {

    void onSuccess(List<BodyRound> bodyRounds);

    void onFailure(int requestTag, String errorMessage);

}
