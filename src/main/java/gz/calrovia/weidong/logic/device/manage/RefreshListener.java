package gz.calrovia.weidong.logic.device.manage;

/**
 * Argument-less callback invoked to signal a refresh.
 */
public interface RefreshListener {
    void onRefresh();
}
