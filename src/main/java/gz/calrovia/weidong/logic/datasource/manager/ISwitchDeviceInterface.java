/*
 * Device-source operations keyed by a user id, each taking an IDataSourceManagerDelegate whose
 * callbacks cover both the active-device lookup and the switch.
 */
package gz.calrovia.weidong.logic.datasource.manager;

public interface ISwitchDeviceInterface {
    void getActiveDevice(String userId,
                         IDataSourceManagerDelegate delegate);

    void switchDevice(String userId,
                      String deviceId,
                      IDataSourceManagerDelegate delegate);
}
