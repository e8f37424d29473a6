/*
 * Declares push start and stop, showing a system notification with id, url, title and content, and
 * sending data to a websocket path.
 */
package gz.calrovia.weidong.logic.push.manager;

public interface IPushManagerInterface {

    /**
     * 开启推送
     */
    void startPush();

    /**
     * 关闭推送
     */
    void closePush();

    /**
     * 跳转超链接
     *
     * @param url
     */
    void notificationSystem(int notifyId, String url, String title, String content);


    void sendToWebSocket(String path, String data);
}
