/*
 * Callback for a page of unconfirmed records, or its failure.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface UnformedListCallback extends LogicCallback {

    void onUnformedList(UnformedListDto unformedListDto);

    void onFailed();
}
