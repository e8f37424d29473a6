package com.calrovia.common.airkiss;

/**
 * Told the result of an AirKiss run.
 */
public interface LSAirKissDelegate {
    void airKissCallBack(LSAirKiss airKiss, LSAirKissCode code);
}
