// Stand-in for the JPush SDK: a notification that arrived.
package cn.jpush.android.api;

/**
 * Fields are private, seen only via toString; JPush's are public.
 */
public class NotificationMessage {
    private final int notificationId;
    private final String title;
    private final String content;
    private final String extras;

    public NotificationMessage(int notificationId, String title, String content, String extras) {
        this.notificationId = notificationId;
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "NotificationMessage{id=" + notificationId + ", title=" + title + ", content=" + content + ", extras=" + extras + "}";
    }
}
