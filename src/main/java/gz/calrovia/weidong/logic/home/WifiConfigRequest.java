/*
 * Reports a device's Wi-Fi setup with method code 1, sending the device id, the SSID and a status
 * code.
 */
package gz.calrovia.weidong.logic.home;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class WifiConfigRequest extends BaseAppRequest {

    public WifiConfigRequest(String deviceId, String ssid, boolean isConnectNet) {
        setmMethod(1);
        addStringValue("deviceId", deviceId);
        addStringValue("ssid", ssid);
        // The status goes as text: "2" when connected, "3" when not.
        addStringValue("wifiStatus", String.valueOf(isConnectNet ? 2 : 3));//2:连接网络 3:没有连接网络
    }

}
