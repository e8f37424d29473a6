/*
 * Point-fetch service that pairs a per-call delegate passed to getPoint with long-lived state
 * observers that are added and removed separately.
 */
package gz.calrovia.weidong.logic.collection.manager;

public interface ICollectionPointManagerInterface {

    void addGetPointStateObserver(ICollectionPointStateObserver observer);

    void removeGetPointStateObserver(ICollectionPointStateObserver observer);

    void getPoint(ICollectionPointManagerDelegate delegate);
}
