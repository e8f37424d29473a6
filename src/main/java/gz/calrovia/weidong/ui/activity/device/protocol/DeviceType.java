package gz.calrovia.weidong.ui.activity.device.protocol;

/**
 * One entry of the device type list (GetDeviceTypeResponse "list"), filled by Gson by field name.
 */
public class DeviceType {
    private String name;
    private String model;
    private String imgUrl;
    private int bindMode;
    private int communicationType;

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getBindMode() {
        return bindMode;
    }

    public int getCommunicationType() {
        return communicationType;
    }
}
