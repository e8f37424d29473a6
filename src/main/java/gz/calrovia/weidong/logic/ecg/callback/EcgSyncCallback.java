/*
 * Callback for an ECG sync: state changes as EcgSyncState, progress as index of size, then
 * completion.
 */
package gz.calrovia.weidong.logic.ecg.callback;

import gz.calrovia.weidong.logic.ecg.module.EcgSyncState;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface EcgSyncCallback extends LogicCallback {

    void onSyncStateChanged(EcgSyncState state);

    void onProgress(int index, int size);

    void onFinish();

}
