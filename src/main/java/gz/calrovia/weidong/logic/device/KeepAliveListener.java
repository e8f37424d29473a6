/*
 * Reports a named event through EventReportUtils each time KeepAliveManager signals that process
 * keep-alive has started.
 */
package gz.calrovia.weidong.logic.device;

import com.calrovia.component.devicemanager.manager.alive.KeepAliveManager;

import gz.calrovia.weidong.utils.EventReportUtils;

/**
 * Classname: KeepAliveListener <br>
 * Description: 进程保活监听，上报保活启动事件
 */
public class KeepAliveListener implements KeepAliveManager.Callback {

    @Override
    public void onKeepAliveStart() {
        EventReportUtils.reportEvent("process_keepalive_start");
    }
}
