package com.calrovia.component.devicemanager.data.weight.listener;

/**
 * Carries no payload, so listeners must re-read the data themselves to see what changed.
 */
public interface WeightDataUpdateListener {
    void onWeightDataUpdate();
}
