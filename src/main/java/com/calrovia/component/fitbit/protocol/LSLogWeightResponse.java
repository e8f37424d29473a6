package com.calrovia.component.fitbit.protocol;

import com.calrovia.commonlogic.exception.ProtocolException;

public class LSLogWeightResponse extends BaseFitbitJSONResponse {

    private float bmi;
    private float weight;
    private String dateTime;

    @Override
    public void parse() throws ProtocolException {
        // The base parse runs first and sets mRet or the error. It also clears the data buffer
        // before this override reads it.
        super.parse();
        String jsonString = dataBufferToString();
        System.out.print("--" + jsonString);
    }

    /**
     * Gets the value of bmi.
     *
     * @return the bmi
     */
    public float getBmi() {
        return bmi;
    }

    /**
     * Gets the value of weight .
     *
     * @return the weight
     */
    public float getWeight() {
        return weight;
    }

    /**
     * Gets the value of dateTime .
     *
     * @return the dateTime
     */
    public String getDateTime() {
        return dateTime;
    }
}
