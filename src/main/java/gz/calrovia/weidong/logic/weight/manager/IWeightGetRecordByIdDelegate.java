/*
 * Callback for a request that fetches weight records: success hands over a list of WeightRecord,
 * and failure gives an error code and message.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

public interface  IWeightGetRecordByIdDelegate extends IBaseLogicManagerDelegate {

    /**
     * 获取体重数据成功
     */
    public void onGetWeightSucceed(List<WeightRecord> records);

    /**
     * 获取体重数据失败
     */
    public void onGetWeightFail(int errorCode,String errorMsg);

}
