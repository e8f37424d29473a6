/*
 * Requests Old2New resource slots from the server and routes the parsed result to a
 * ResourceCallback. When the request fails, it writes an empty string to a stored preference.
 */
package gz.calrovia.weidong.logic.old2new.manage;

import android.content.Intent;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.old2new.bean.Old2NewResource;
import gz.calrovia.weidong.logic.old2new.callback.ResourceCallback;
import gz.calrovia.weidong.logic.old2new.protocol.GetResourceRequest;
import gz.calrovia.weidong.logic.old2new.protocol.GetResourceResponse;

/**
 * desc 获取资源位
 **/
public class GetResourceManage extends BaseAppLogicManager {

    public void getResource(ResourceCallback callback) {
        // The ResourceCallback passed here is the callback that processSuccessResponse later
        // receives and casts.
        sendRequest(new GetResourceRequest(), callback);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback,
                                          String eventCategory, Intent intent) {
        // Base handling runs first; the resource is delivered only when the response is a
        // GetResourceResponse, and otherwise the callback gets nothing extra.
        super.processSuccessResponse(response, callback, eventCategory, intent);
        if(response instanceof GetResourceResponse) {
            GetResourceResponse getResourceResponse = (GetResourceResponse) response;
            Old2NewResource old2NewResource = getResourceResponse.getOld2NewResource();
            ((ResourceCallback)callback).onResourceLoaded(old2NewResource);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String eventCategory, Intent intent) {
        super.processFailResponse(response, callback, eventCategory, intent);
        // After the base failure handling, the "old2new_resource" preference is overwritten with
        // an empty string.
        PreferenceUtil.putString(CalroviaApplication.getInstance(), "old2new_resource", "");
    }
}
