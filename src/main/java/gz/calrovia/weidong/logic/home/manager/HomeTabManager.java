/*
 * Fetches the home tab configuration and hands the parsed HomeTabBean and the request url to a
 * HomeRequestCallback. getHomeTab sends the request, and the success override logs the url and
 * parameters and then forwards the bean. Failures get only the base handling and are not
 * forwarded.
 */
package gz.calrovia.weidong.logic.home.manager;

import android.content.Intent;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.home.HomeTabRequest;
import gz.calrovia.weidong.logic.home.HomeTabResponse;
import gz.calrovia.weidong.logic.home.callback.HomeRequestCallback;
import gz.calrovia.weidong.logic.home.bean.HomeTabBean;

public class HomeTabManager extends BaseAppLogicManager {

    public void getHomeTab(HomeRequestCallback callback) {
        sendRequest(new HomeTabRequest(), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        super.processSuccessResponse(response, callback, wakeCode, intent);
        // Only a HomeTabResponse reaches the callback; any other response type is ignored.
        if (response != null && response instanceof HomeTabResponse) {
            String url = response.getmRequest() != null ? response.getmRequest().getUrl() : null;
            String urlParams = response.getmRequest() != null ? response.getmRequest().formatUrlParams() : null;
            HomeTabBean homeTabBean = ((HomeTabResponse) response).getResponseBean();

            // With no request attached both strings are null, and the concatenation logs the text
            // "nullnull".
            Logger.infoJoined(Logger.TAG, url + urlParams);
            // There is no null check before the call, so a null callback passed to getHomeTab
            // fails here with NullPointerException.
            HomeRequestCallback requestCallback = (HomeRequestCallback) callback;
            requestCallback.onRequestSuccess(url, homeTabBean);
        }
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String wakeCode, Intent intent) {
        // Callers of getHomeTab get no callback when the request fails.
        super.processFailResponse(response, callback, wakeCode, intent);
    }
}
