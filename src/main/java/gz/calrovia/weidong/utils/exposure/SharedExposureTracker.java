/*
 * Exposes one lazily created, process-wide ViewExposureTracker; getInstance is synchronized, so
 * concurrent first calls still create a single instance.
 */
package gz.calrovia.weidong.utils.exposure;

public class SharedExposureTracker extends ViewExposureTracker {

    private static SharedExposureTracker instance;

    private SharedExposureTracker() {}

    public static synchronized SharedExposureTracker getInstance() {
        if (instance == null) {
            instance = new SharedExposureTracker();
        }
        return instance;
    }
}
