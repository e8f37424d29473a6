/*
 * Maps keys to weakly held entities, so a key resolves to the same object for as long as that
 * object is still referenced elsewhere. Every method synchronizes on the scope, so one instance
 * can be shared across threads.
 */
package com.calrovia.foundation.sqliteaccess.identityscope;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the entities a DAO has loaded or stored by key (weakly), so a key maps to one object.
 */
public class IdentityScope<K, T> {
    /**
     * Once an entity is garbage-collected, get returns null for its key, but the key stays in the
     * map until it is removed or cleared.
     */
    private final Map<K, Reference<T>> map = new HashMap<K, Reference<T>>();

    public synchronized T get(K key) {
        Reference<T> ref = map.get(key);
        return ref != null ? ref.get() : null;
    }

    public synchronized void put(K key, T entity) {
        map.put(key, new WeakReference<T>(entity));
    }

    /**
     * Removes the entry only if it still holds this exact instance, compared by identity rather
     * than equals; a null entity or a replaced entry returns false and leaves the map as it was.
     */
    public synchronized boolean detach(K key, T entity) {
        T current = get(key);
        if (current == entity && entity != null) {
            map.remove(key);
            return true;
        }
        return false;
    }

    public synchronized void remove(K key) {
        map.remove(key);
    }

    public synchronized void remove(Iterable<K> keys) {
        for (K key : keys) {
            map.remove(key);
        }
    }

    public synchronized void clear() {
        map.clear();
    }
}
