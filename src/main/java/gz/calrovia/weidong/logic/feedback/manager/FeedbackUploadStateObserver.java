package gz.calrovia.weidong.logic.feedback.manager;

/** Told after each successful feedback upload. */
public interface FeedbackUploadStateObserver {

    void onStateChanged();
}
