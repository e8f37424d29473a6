// Stand-in for the JPush SDK: a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
    private final String message;
    private final String extra;

    public CustomMessage(String message, String extra) {
        this.message = message;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "CustomMessage{message=" + message + ", extra=" + extra + "}";
    }
}
