/*
 * Callback for the authorization-info query: it gets either the loaded list or a bare error
 * signal.
 */
package gz.calrovia.weidong.logic.dataauth.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.dataauth.bean.DataAuthInfo;

import java.util.List;

public interface AuthInfoListener extends LogicCallback {
    void onAuthInfoLoaded(List<DataAuthInfo> dataAuthInfo);

    void onAuthInfoError();
}
