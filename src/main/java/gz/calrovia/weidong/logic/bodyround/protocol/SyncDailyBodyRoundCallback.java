/*
 * Callback for the daily sync: it delivers BodyRoundAverageDaily entries, or a failure with a
 * request tag and message.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

import java.util.List;

public interface SyncDailyBodyRoundCallback extends LogicCallback {

    void onSuccess(List<BodyRoundAverageDaily> bodyFats);

    void onFailure(int requestTag, String msg);

}
