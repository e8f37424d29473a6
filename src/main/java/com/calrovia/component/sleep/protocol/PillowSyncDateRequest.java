/*
 * Request that carries only the device id, built with method code 0.
 */
package com.calrovia.component.sleep.protocol;

public class PillowSyncDateRequest  extends BaseSleepRequest{
    public PillowSyncDateRequest(String deviceId){
        setmMethod(0);
        addValue("deviceId", deviceId);
    }

}
