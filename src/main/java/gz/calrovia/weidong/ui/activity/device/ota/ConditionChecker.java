/*
 * Finds the first unmet condition among Bluetooth on, network present and device connected, and
 * stores it as an integer status that getHintResId maps to a string resource.
 */
package gz.calrovia.weidong.ui.activity.device.ota;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.NetworkUtil;

public class ConditionChecker
{
    /**
     * The else-if chain keeps only the earliest failure: with Bluetooth off and no network the
     * status is 1, not 0. When all three checks pass nothing is set and the default 3 remains.
     */
    public static ConditionResult checkConditions(String deviceId)
    {
        ConditionResult conditionResult = new ConditionResult();


        //获取连接状态
        DeviceConnectState connectState = BleDeviceManager.getInstance().getConnectState(deviceId);

        //优先判断蓝牙是否开启
        if (!BleDeviceManager.getInstance().isBleEnabled())
        {
            conditionResult.setStatus(1);
        }
        //然后判断是否有网络
        else if (!NetworkUtil.hasNetwork())
        {
            conditionResult.setStatus(0);
        }
        //最后判断蓝牙连接是否正常
        else if (connectState != DeviceConnectState.CONNECTED_SUCCESS)
        {
            conditionResult.setStatus(2);
        }
        return conditionResult;
    }


    public static class ConditionResult
    {
        //默认：所有条件都满足
        private int status = 3;

        public int getStatus()
        {
            return status;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        /**
         * Only statuses 0 and 2 have text; 1, 3 and any other value give -1.
         */
        public int getHintResId()
        {
            switch (status)
            {
                case 0: //没有网络
                    return R.string.hint_net_off;
                case 1://蓝牙没有打开
                    return -1;
                case 2:
                    return R.string.hint_ble_connect_off;
                default:
                    return -1;
            }
        }

    }
}
