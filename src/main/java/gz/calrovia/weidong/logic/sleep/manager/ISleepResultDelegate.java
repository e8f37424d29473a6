/*
 * Callback for a request for sleep analysis results: on success it receives the list of results,
 * and on failure an error code and a message.
 */
package gz.calrovia.weidong.logic.sleep.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.util.List;

public interface ISleepResultDelegate extends IBaseLogicManagerDelegate {

    /***
     * 获取睡眠分析记录成功
     *
     * @param list
     */
    void OnGetSleepResultSucceed(List<SleepAnalysisResult> list);


    /**
     * 获取睡眠分析记录失败
     */
    void OnGetSleepResultFail(int errorCode,String msg);

}
