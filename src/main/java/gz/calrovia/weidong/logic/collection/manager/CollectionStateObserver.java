package gz.calrovia.weidong.logic.collection.manager;

/**
 * Told after the point balance was fetched and saved.
 */
public interface CollectionStateObserver {

    void onPointsUpdated();
}
