package gz.calrovia.weidong.logic.banner.manager.callback;

/**
 * Callback for count change events
 */
public interface CountCallback {
    void onCountChanged(int count);
}
