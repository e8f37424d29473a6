package gz.calrovia.weidong.logic.banner.manager.callback;

public interface ProgressCallback {
    /**
     * Both values arrive as plain ints; this interface fixes no range.
     */
    void onProgress(int progress, int seconds);
}
