package gz.calrovia.weidong.logic.ecg.callback;

import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeData;
import gz.calrovia.weidong.logic.ecg.module.EcgRealtimeState;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Live packets, state changes and the finished record each arrive through their own method, so an
 * implementer must handle all three.
 */
public interface EcgRealtimeCallback extends LogicCallback {

    /**
     * 实时心电数据
     * @param data {@link EcgRealtimeData}
     */
    void onRealtimeData(EcgRealtimeData data);

    /**
     * 实时心电状态
     * @param state {@link EcgRealtimeState}
     */
    void onRealtimeState(EcgRealtimeState state);

    /**
     * 心电数据测量完毕
     * @param record 心电数据
     */
    void onRecordMeasured(EcgRecord record);

}
