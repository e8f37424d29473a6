/*
 * Requests one day's records by sending the given time stamp as a date string under the key
 * "sdate".
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.utils.DateFormats;

public class GetBodyRoundOneDayRequest extends BaseBusinessLogicRequest {

    private static final String SDATE = "sdate";

    public GetBodyRoundOneDayRequest(long timeStamp) {
        // DateUtils2 formats the time stamp with DateFormats.getDatePattern(), so the server
        // receives text rather than a number.
        addStringValue(SDATE, DateUtils2.formatDate(DateFormats.getDatePattern(), timeStamp));
    }
}
