/*
 * Reports saved heart rate settings, made of five uzone values and a maximum heart rate, or a
 * failure code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

/**
 * 设置分区
 */

public interface HeartRateSettingCallback extends BaseCallback {

    void onSettingsSaved(Integer uzone1, Integer uzone2, Integer uzone3, Integer uzone4, Integer uzone5,
                         Integer maximumHeartRate);

    void onSettingsFail(int retCode, String msg);

}
