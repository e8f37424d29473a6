package gz.calrovia.weidong.logic.location;

/**
 * Told whether the user's place was found and saved, so a page that depends on it can load.
 */
public interface PageLoadListener {

    void onPageLoaded(boolean isLoadSuccess);
}
