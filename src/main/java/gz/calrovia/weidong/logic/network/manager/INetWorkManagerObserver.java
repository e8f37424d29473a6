/*
 * Observer told of a connection, with a network type, or of a disconnection.
 */
package gz.calrovia.weidong.logic.network.manager;

/**
 * 网络管理监听
 */
public interface INetWorkManagerObserver {
    void onNetWorkConnect(int NetwrokType);

    void onNetWorkDisconnect();
}
