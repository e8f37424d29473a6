/*
 * Sends weight, date and time as a form body. Locale.US pins '.' as the decimal separator, so a
 * device locale that writes ',' cannot change the weight text.
 */
package com.calrovia.component.fitbit.protocol;

import java.util.Locale;

public class LSLogWeightRequest extends BaseFitbitRequest {
    private static final String WEIGHT = "weight";
    private static final String LOG_DATE = "date";
    private static final String LOG_TIME = "time";

    protected final String bodyString;

    public LSLogWeightRequest(String userId, String authorization,float weight, String date, String time) {
        super(userId,authorization);
        setmMethod(1);
        // %f writes six decimals in Locale.US, e.g. 65.5f becomes "65.500000".
        bodyString = String.format(Locale.US, "weight=%f&date=%s&time=%s", weight, date, time);
    }


    @Override
    public String dictToBody() {
        return bodyString;
    }
}
