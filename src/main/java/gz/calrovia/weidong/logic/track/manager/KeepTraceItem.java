package gz.calrovia.weidong.logic.track.manager;

/**
 * One entry of the keep-trace config: the settings screen of a phone maker that lets the app
 * keep running in the background, with the extras that name this app to it.
 */
public class KeepTraceItem {

    private final String packageName;
    private final String mainActivity;
    private final String autoStartActivity;
    private final String extrasName;
    private final String extrasTitle;
    public KeepTraceSetManage.SystemOS os = KeepTraceSetManage.SystemOS.UNKNOWN;

    public KeepTraceItem(String packageName, String mainActivity, String autoStartActivity, String extrasName,
                         String extrasTitle) {
        this.packageName = packageName;
        this.mainActivity = mainActivity;
        this.autoStartActivity = autoStartActivity;
        this.extrasName = extrasName;
        this.extrasTitle = extrasTitle;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getMainActivity() {
        return mainActivity;
    }

    public String getAutoStartActivity() {
        return autoStartActivity;
    }

    public String getExtrasName() {
        return extrasName;
    }

    public String getExtrasTitle() {
        return extrasTitle;
    }
}
