package com.calrovia.component.fitbit.protocol;

/**
 * Parsing is inherited from BaseFitbitJSONResponse, which validates JSON only. getGoalWeight
 * returns the field named weight.
 */
public class LSLogWeightGoalsResponse extends BaseFitbitJSONResponse {

    private String startDate;
    private String startWeight;
    private String weight;


    /**
     * Gets the value of startDate .
     *
     * @return the startDate
     */
    public String getStartDate() {
        return startDate;
    }


    /**
     * Gets the value of startWeight .
     *
     * @return the startWeight
     */
    public String getStartWeight() {
        return startWeight;
    }


    /**
     * Gets the value of goalWeight .
     *
     * @return the goalWeight
     */
    public String getGoalWeight() {
        return weight;
    }
}
