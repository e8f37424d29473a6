/*
 * Listener for point-fetch state changes: a send event and a failure event, neither carrying data.
 */
package gz.calrovia.weidong.logic.collection.manager;

public interface ICollectionPointStateObserver {
    void onGetPointSend();

    void onGetpointFail();
}
