/*
 * Fetches the product category list and hands it to the caller's callback. One shared instance
 * sends a GetProductListRequest along with the callback. The success and failure hooks inherited
 * from the base manager are overridden here to pass on either the parsed list or the error code
 * and message.
 */
package com.calrovia.component.deviceconfig.net;

import android.content.Intent;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.deviceconfig.database.entity.DisplayProductCategory;
import com.calrovia.component.deviceconfig.net.callback.ErrorCallback;
import com.calrovia.component.deviceconfig.net.callback.ProductListCallback;
import com.calrovia.component.deviceconfig.net.protocol.GetProductListRequest;
import com.calrovia.component.deviceconfig.net.protocol.GetProductListRespond;

import java.util.List;

public class DeviceConfigNet extends BaseAppLogicManager{
    private static final String TAG = DeviceConfigNet.class.getName();
    /**
     * Created when the class loads, and the constructor is private, so every getInstance call
     * returns this same manager.
     */
    private static final DeviceConfigNet ourInstance = new DeviceConfigNet();

    public static DeviceConfigNet getInstance() {
        return ourInstance;
    }

    private DeviceConfigNet() {
    }

    public void getProductList(ProductListCallback ci){
        sendRequest(new GetProductListRequest(),ci);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String method, Intent intent) {
        Log.e(TAG, "processSuccessResponse: "+response );
        // A null response, or one with no request attached, stops here, before the base hook runs
        // and without telling the callback.
        if(response == null ||response.getmRequest() == null){
            return;
        }
        super.processSuccessResponse(response, callback, method, intent);
        // Only ProductListCallback callers get the list, and the response is cast to
        // GetProductListRespond for them.
        if(callback != null && callback instanceof ProductListCallback){
            ((ProductListCallback) callback).onProductListLoaded(toDeviceProduct((GetProductListRespond) response));
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String method, Intent intent) {
        super.processFailResponse(response, callback, method, intent);
        // Any non-null callback is treated as an ErrorCallback and given the response's error code
        // and message.
        if(callback != null ){
            ((ErrorCallback) callback).onRequestFailed(response.getErrorCode(),response.getErrorMsg());
        }
    }

    /**
     * The list is returned as parsed, so it is null when parsing found no usable list.
     */
    private List<DisplayProductCategory> toDeviceProduct(GetProductListRespond response){
        return response.getData();
    }


}
