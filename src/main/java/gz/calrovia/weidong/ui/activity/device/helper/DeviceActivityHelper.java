package gz.calrovia.weidong.ui.activity.device.helper;

/**
 * Remembers which screen the bind flow was entered from (1 history, 4 search page, 5 bind by
 * choice), so the result pages know where their button leads.
 */
public class DeviceActivityHelper {
    private static int fromType;

    public static int getFromType() {
        return fromType;
    }

    public static void setState(int type) {
        fromType = type;
    }

    public static void setCurrentStep(int type) {
        fromType = type;
    }

    public static void setBindType(int type) {
        fromType = type;
    }
}
