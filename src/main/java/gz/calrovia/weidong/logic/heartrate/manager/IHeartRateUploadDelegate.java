/*
 * Success and failure callback pairs for three uploads: heart rate, sport heart rate and sport
 * heart-rate analysis. Each failure carries an error code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.IBaseAppLogicManagerDelegate;

/**
 * 心率上传服务器监听
 */
public interface IHeartRateUploadDelegate extends IBaseAppLogicManagerDelegate {

    void onUploadHeartRateSuccess();

    void onUploadHeartRateFail(int errorCode, String errorMessage);


    void onUploadSportHeartRateSuccess();

    void onUploadSportHeartRateFail(int errorCode, String errorMessage);


    void onUploadSportHeartRateAnalysisSuccess();

    void onUploadSportHeartRateAnalysisFail(int errorCode, String errorMessage);
}
