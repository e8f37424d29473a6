/*
 * Resets the phone step record when the device shuts down. On the broadcast it logs, then queues a
 * write on the database executor that loads the latest MobileStep, sets its total to 0, stamps the
 * current time as the update time and saves it back.
 */
package com.calrovia.component.devicemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.util.Logger;

/**
 * 关机广播接收
 * 设备关机时，将最近一条手机步数记录的总步数清零
 */
public class ShutdownReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("ShutDown !");
        DatabaseExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                MobileStep mobileStep = DeviceDbHelper.getLastStep();
                // With no stored record there is nothing to reset, so nothing is written.
                if (mobileStep == null) return;
                mobileStep.setTotalStep(0);
                mobileStep.setUpdateTime(System.currentTimeMillis());
                DeviceDbHelper.saveMobileStep(mobileStep);
            }
        });
    }
}
