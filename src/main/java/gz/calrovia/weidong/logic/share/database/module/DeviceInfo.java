package gz.calrovia.weidong.logic.share.database.module;

/**
 * A device of the user as the share-URL request sends it: Gson writes the public fields as the
 * entries of its device list.
 */
public class DeviceInfo {
    public String deviceName;
    public String deviceModel;
}
