/*
 * Keeps LogicManagerObserver lists by key in a HashMap. Adding creates a key's list on first use,
 * removal edits the lists in place, and removeObservers drops a whole key.
 */
package com.calrovia.commonlogic.logicmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class LogicManagerObserverPool {

    /**
     * An emptied list stays mapped under its key, and only removeObservers deletes a key.
     */
    protected Map<String, List<LogicManagerObserver>> mObserverMap = new HashMap<String, List<LogicManagerObserver>>();

    public LogicManagerObserverPool() {
    }

    public void addObserver(String key, LogicManagerObserver observer) {
        List<LogicManagerObserver> observerList = getObservers(key);
        if (observerList == null) {
            observerList = new ArrayList<LogicManagerObserver>();
            mObserverMap.put(key, observerList);
        }
        observerList.add(observer);
    }

    public void removeObserver(String key, LogicManagerObserver observer) {
        List<LogicManagerObserver> observerList = getObservers(key);
        if (observerList != null) {
            // List.remove uses equals, which LogicManagerObserver does not override, so only that
            // same wrapper instance is removed, and only its first occurrence.
            observerList.remove(observer);
        }
    }

    public List<LogicManagerObserver> getObservers(String key) {
        List<LogicManagerObserver> observerList = mObserverMap.get(key);
        return observerList;
    }

    public void removeObservers(String key) {
        mObserverMap.remove(key);
    }

    public Set<String> getAllKey() {
        // Returns the map's live key set, which changes as keys are added or removed.
        return mObserverMap.keySet();
    }

    public void removeObserver(LogicManagerObserver observer) {
        Set<String> keySet = mObserverMap.keySet();
        for (String key : keySet) {
            List<LogicManagerObserver> observerList = mObserverMap.get(key);
            observerList.remove(observer);
        }
    }
}
