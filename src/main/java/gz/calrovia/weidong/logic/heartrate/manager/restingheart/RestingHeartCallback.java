/*
 * Delivers resting heart records with the Date they start from, or a failure code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager.restingheart;

import gz.calrovia.weidong.logic.heartrate.database.module.RestingHeartRecord;

import java.util.Date;
import java.util.List;

public interface RestingHeartCallback {

    void onResult(Date startDay, List<RestingHeartRecord> list);

    void onFail(int retCode, String msg);

}
