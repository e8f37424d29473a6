/*
 * Builds the request that saves a user's sleep preparation note, adding the user id, content, data
 * source and preparation date through addValue.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class SleepPreparationAddGetRequest extends BaseAppRequest {

    private static final String USER_ID = "userId";
    private static final String CONTENT = "content";
    private static final String DATASOURCE = "dataSource";
    private static final String PREPARATIONDATE = "preparationDate";

    /**
     * No argument is checked here, so every value is added as passed.
     */
    public SleepPreparationAddGetRequest(long userId, String content, int dataSource, long preparationDate) {
        setmMethod(1);
        addValue(USER_ID, userId);
        addValue(CONTENT, content);
        addValue(DATASOURCE, dataSource);
        addValue(PREPARATIONDATE, preparationDate);

    }

}
