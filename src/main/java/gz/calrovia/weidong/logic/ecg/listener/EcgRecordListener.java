/*
 * Listener that receives an ECG record whenever that record is updated.
 */
package gz.calrovia.weidong.logic.ecg.listener;

import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

/**
 * 监听心电记录更新
 */
public interface EcgRecordListener {

    void onRecordUpdated(EcgRecord record);
}
