/*
 * Declares storage for weight mood records by client mood id and user: lookup, listing with a
 * limit or by ids, and saving, updating and deleting singly or in batches.
 */
package com.calrovia.component.weightmanager.database.dao;

import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;

import java.util.List;

public interface WeightMoodStore {
    WeightMoodRecord loadMood(String clientMood, long userID);
    List<WeightMoodRecord> listMoods(long userID, int limit);
    List<WeightMoodRecord> listMoodsByIds(List<String> list, long userId);
    boolean saveMood(WeightMoodRecord mood);
    void deleteMood(WeightMoodRecord mode);

    boolean updateMood(WeightMoodRecord mood);

    boolean deleteMoods(List<WeightMoodRecord> moods);


}
