/*
 * Sends start date, start weight and goal weight as already-formatted strings in a form body, e.g.
 * startWeight=65.46&weight=60.00.
 */
package com.calrovia.component.fitbit.protocol;

public class LSLogWeightGoalsRequest extends BaseFitbitRequest {


    protected final String bodyString;

    public LSLogWeightGoalsRequest(String userId, String authorization, String startDate, String startWeight, String weight) {
        super(userId, authorization);
        setmMethod(1);
        bodyString = String.format("startDate=%s&startWeight=%s&weight=%s", startDate, startWeight, weight);
    }


    @Override
    public String dictToBody() {
        return bodyString;
    }


}
