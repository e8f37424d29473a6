/*
 * Builds the request that adds a note to a sleep record. It copies the user id, sleep id, content,
 * data source and remark date from a SleepRemark into request parameters.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sleep.database.module.SleepRemark;

public class SleepAddNoteRequest extends BaseAppRequest {

    private static final String USER_ID = "userId";
    private static final String SLEEPID = "sleepId";
    private static final String CONTENT = "content";
    private static final String DATASOURCE = "dataSource";
    private static final String REMARKDATE = "remarkDate";

    public SleepAddNoteRequest(SleepRemark sleepRemark) {
        setmMethod(1);
        // A null remark gives a request with no parameters at all.
        if (sleepRemark != null) {
            addValue(USER_ID, sleepRemark.getUserId());
            addValue(SLEEPID, sleepRemark.getSleepId());
            addValue(CONTENT, sleepRemark.getContent());
            addValue(DATASOURCE, sleepRemark.getDataSource());
            addValue(REMARKDATE, sleepRemark.getRemarkDate());
        }
    }
}
