package com.calrovia.commonlogic.logicmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The observers of a logic manager by category; an observer may be added more than once.
 */
class ObserverPool {

    private final Map<String, List<Observer>> observers = new HashMap<String, List<Observer>>();

    public void add(String key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list == null) {
            list = new ArrayList<Observer>();
            observers.put(key, list);
        }
        list.add(observer);
    }

    public List<Observer> get(String key) {
        return observers.get(key);
    }

    public void remove(String key, Observer observer) {
        List<Observer> list = observers.get(key);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void removeAll(String key) {
        observers.remove(key);
    }

    /**
     * A copy, so the caller may remove observers while going through the keys.
     */
    public Set<String> keys() {
        return new java.util.HashSet<String>(observers.keySet());
    }
}
