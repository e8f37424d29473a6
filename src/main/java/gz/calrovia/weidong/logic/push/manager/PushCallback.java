package gz.calrovia.weidong.logic.push.manager;

/**
 * 通知回调
 *
 */
public interface PushCallback {
    //开启推送 (websocket)
    void startPush();

    //退出推送连接
    void closePush();

    //通知系统
    void notificationSystem(int id, String title, String content, String action);
}
