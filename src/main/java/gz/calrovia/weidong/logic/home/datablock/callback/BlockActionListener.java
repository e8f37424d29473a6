/*
 * Callback that reports loading and error states for a data block action.
 */
package gz.calrovia.weidong.logic.home.datablock.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface BlockActionListener extends LogicCallback {

    void onLoading();

    void onError();

}
