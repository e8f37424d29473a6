package gz.calrovia.weidong.logic.aerobic.callback;

import android.support.annotation.Nullable;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;

/**
 * One aerobic test record once stored (and uploaded), null when there is none; or the upload error.
 */
public interface AerobicRecordListener extends LogicCallback {
    void onRecordSaved(@Nullable AerobicsRecord aerobicsRecord);

    void onRecordFailed(int code, String msg);
}
