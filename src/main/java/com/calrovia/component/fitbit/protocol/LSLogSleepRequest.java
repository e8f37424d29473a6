/*
 * Sends the sleep fields as a prebuilt form body, e.g. startTime=23:10&duration=28800&date=
 * followed by the day string.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogSleepRequest extends BaseFitbitRequest {


    protected final String bodyString;

    public LSLogSleepRequest(String userId, String authorization, String dayString, String startTime, long duration) {
        super(userId, authorization);
        setmMethod(1);
        bodyString = String.format("startTime=%s&duration=%s&date=%s", startTime, duration, dayString);
    }


    @Override
    public String dictToBody() {
        return bodyString;
    }


}
