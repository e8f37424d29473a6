/*
 * Builds a request holding fixed blood-pressure and heart-rate values together with the given
 * device id, user id and user number. The measurement time is the current moment, formatted as
 * yyyy-MM-dd HH:mm:ss.
 */
package gz.calrovia.weidong.logic.member.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TestBPPushRequest extends BaseAppRequest {
    public TestBPPushRequest(long userId, String deviceId, int userNo) {
        addValue("systolicPressure", 102);
        addValue("diastolicPressure", 90);
        addValue("deviceId", deviceId);
        addValue("heartRate", 77);
        addValue("userId", userId);

        addValue("userNo", userNo);
        // systolicPressure is added a second time here. Whether 100 replaces the earlier 102
        // depends on how addValue handles a repeated key.
        addValue("systolicPressure",100);
        // A new formatter is made on each call and uses the default time zone and locale of the
        // running JVM.
        String measurementDate=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        addValue("measurementDate",measurementDate);
    }
}
