/*
 * Callback contract for connectivity changes, delivered through the network manager's observer
 * list.
 */
package gz.calrovia.weidong.logic.network.manager;

/**
 * 监听网络状态
 */

public interface NetWorkListener {

    void onNetConnectChanged(int netType);// 网络连接变更时回调

    void onNetDisconnected();//网络连接不可用
}
