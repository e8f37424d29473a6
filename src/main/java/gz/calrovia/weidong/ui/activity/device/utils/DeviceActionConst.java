package gz.calrovia.weidong.ui.activity.device.utils;

/**
 * Broadcast action of a device connect-state change, under each name the screens use for it.
 */
public class DeviceActionConst {
    public static final String ACTION = "gz.calrovia.weidong.action.DEVICE_CONNECT_STATE";
    public static final String ACTION_DEVICE_CONNECT_STATE = ACTION;
    public static final String ACTION_CONNECT_STATE = ACTION;
    public static final String ACTION_CONNECT_STATE_CHANGE = ACTION;
    public static final String CONNECT_STATE_ACTION = ACTION;
}
