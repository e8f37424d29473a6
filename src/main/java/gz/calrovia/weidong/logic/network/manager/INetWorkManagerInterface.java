package gz.calrovia.weidong.logic.network.manager;

/**
 * 网络信息管理代理
 */
public interface INetWorkManagerInterface {
    /**
     * 启动网络监听事件
     */
    void startNetWorkListener();

    /**
     * 停止网络监听事件
     */
    void stopNetWorkListener();

    /**
     * 添加网络监听
     *
     * @param delegate
     */
    void addNetWorkListener(INetWorkManagerObserver delegate);

    /**
     * 移除网络监听
     *
     * @param delegate
     */
    void removeNetWorkListener(INetWorkManagerObserver delegate);

}
