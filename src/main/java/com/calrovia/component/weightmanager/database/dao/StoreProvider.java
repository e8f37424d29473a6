/*
 * Gives access to the weight record store, the conflict record store and the weight average store
 * through one provider.
 */
package com.calrovia.component.weightmanager.database.dao;

public interface StoreProvider {

    WeightRecordStore getWeightRecordStore();
    ConflictWeightRecordStore getConflictStore();
    WeightAverageStore getWeightAverageStore();

}
