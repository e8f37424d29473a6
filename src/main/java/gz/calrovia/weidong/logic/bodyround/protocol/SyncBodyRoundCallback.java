/*
 * Callback for the record sync: it delivers the synced BodyRound list, or a failure with a request
 * tag and message.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import java.util.List;

public interface SyncBodyRoundCallback extends LogicCallback {

    void onSuccess(List<BodyRound> bodyFats);

    void onFailure(int requestTag, String msg);

}
