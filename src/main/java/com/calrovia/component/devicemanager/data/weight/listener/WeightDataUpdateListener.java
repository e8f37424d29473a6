package com.calrovia.component.devicemanager.data.weight.listener;

/**
 * Told when a new weigh-in from a scale was stored.
 */
public interface WeightDataUpdateListener {

    void onWeightDataUpdate();
}
