package gz.calrovia.weidong.logic.webview.handler;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ecg.callback.EcgSyncCallback;

public class EcgWebViewHelper {
    /**
     * 同步心电数据并回调
     *
     * @param callback
     */
    public void sync(EcgSyncCallback callback) {
        LogicServices.getInstance().getEcgManager().syncForBleEcg(callback);
    }
}
