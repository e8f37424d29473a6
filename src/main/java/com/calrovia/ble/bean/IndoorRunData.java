/*
 * Marks a running status as INDOOR_RUN through the inherited sportsMode field.
 */
package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.PedometerSportsType;

public class IndoorRunData extends PedometerRunningStatus   {

    public IndoorRunData() {
        this.sportsMode = PedometerSportsType.INDOOR_RUN;
    }
}
