package gz.calrovia.weidong.utils;

/**
 * The dialog hub (DialogHelper) under another name, with its own instance.
 */
public class AppSession extends DialogHelper {

    private static final AppSession INSTANCE = new AppSession();

    private AppSession() {
    }

    public static AppSession getInstance() {
        return INSTANCE;
    }
}
