/*
 * Reports whether recording a clicked portrait name succeeded; neither method carries any data.
 */
package gz.calrovia.weidong.logic.home.goodrecommend.callbacks;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface RecordPortraitCallback extends LogicCallback{

    void onPortraitRecorded();
    void onPortraitRecordFailed();
}
