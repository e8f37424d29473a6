/*
 * Bridges three named page calls to PPG logic: starting a PPG data fetch, reporting whether an
 * upload is in progress, and returning the active device's PPG configuration as JSON.
 * registerHandler routes all three names to this object, and handler stores the incoming callback
 * in lastCallBackFunction before dispatching, so the reply helpers answer the call being served.
 * Each status or config reply goes out twice: once through the stored callback and once as a
 * separate callHandler push under its own callback name.
 */
package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;
import com.calrovia.component.devicemanager.bean.devicesetting.PpgCfg;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.ppg.PpgManager;
import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

public class PpgJsHandler extends BaseLSBridgeJs {

    public static final String SYNC_PPG_DATA = "syncPpgData";
    public static final String CHECK_PPG_DATA_SYNC_STATE = "checkPpgDataSyncState";
    public static final String GET_PPG_CFG= "getPpgCfg";

    public static final String PPG_DATA_SYNC_STATE_CALLBACK = "ppgDataSyncStateCallback";
    public static final String GET_PPG_CFG_CALLBACK = "getPpgCfgCallback";

    /**
     * Overwritten on every handler call before dispatch; the reply helpers read it instead of
     * taking a parameter, so a reply goes to whichever call arrived last.
     */
    private CallBackFunction lastCallBackFunction;

    public PpgJsHandler(LSWebView webView, BaseJsDelegate jsDelegate) {
        super(webView, jsDelegate);
    }

    @Override
    public void handler(String handlerName, String data, CallBackFunction callBackFunction) {
        // Must be set before dispatch because handleCheckSyncState and handleGetPpgCfg reply
        // through this field, not through their callback argument.
        lastCallBackFunction = callBackFunction;
        if(SYNC_PPG_DATA.equals(handlerName)){
            handleSyncPpgData(data,callBackFunction);
        }else if(CHECK_PPG_DATA_SYNC_STATE.equals(handlerName)){
            handleCheckSyncState(data,callBackFunction);
        }else if(GET_PPG_CFG.equals(handlerName)){
            handleGetPpgCfg(data,callBackFunction);
        }
    }

    private void handleSyncPpgData(String data, CallBackFunction callBackFunction){
        // Only starts the fetch; both result callbacks are empty, so the page receives no reply
        // from this branch.
        LogicServices.getInstance().getPpgManager().getBleData(66, new PpgManager.PpgResultCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFail() {

            }
        });
    }

    private void handleCheckSyncState(String data, CallBackFunction callBackFunction){
        boolean isUploading = LogicServices.getInstance().getPpgManager().isUploading();
        // Status is sent as a string code, e.g. isUploading true sends "1", which becomes numeric
        // code 1 with data "1" in the stored callback.
        if(isUploading){
            ppgSyncStateCallbackJs("1");
        }else{
            ppgSyncStateCallbackJs("0");
        }
    }

    private void handleGetPpgCfg(String data, CallBackFunction callBackFunction){
        Device currentDevice = BleDeviceManager
                .getInstance()
                .getActiveDevice(CalroviaApplication.getLoginUserId2());
        // Both a missing active device for the logged-in user and a missing stored config end in a
        // null reply.
        if(currentDevice != null){
            PpgCfg ppgCfg = BleDeviceManager.getInstance().getPpgCfg(currentDevice.getId());
            if (ppgCfg != null) {
                getPpgCfgCallbackJs(JSON.toJSONString(ppgCfg));
            } else {
                getPpgCfgCallbackJs(null);
            }
        }else{
            getPpgCfgCallbackJs(null);
        }
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(SYNC_PPG_DATA, this);
        webView.registerHandler(CHECK_PPG_DATA_SYNC_STATE, this);
        webView.registerHandler(GET_PPG_CFG,this);
    }

    private void ppgSyncStateCallbackJs(String data){
        if(lastCallBackFunction != null){
            try{
                // parseInt turns the "1" or "0" status into the numeric code; any exception is
                // swallowed so the push below still runs.
                callBackFunction(lastCallBackFunction,Integer.parseInt(data),data);
            }catch (Exception e){

            }
        }
        mLSWebView.callHandler(PPG_DATA_SYNC_STATE_CALLBACK, data, new CallBackFunction() {
            @Override
            public void onCallBack(Object data) {

            }
        });
    }

    private void getPpgCfgCallbackJs(String data){
        if(lastCallBackFunction != null){
            try{
                // Same pattern as the status reply; if parsing fails the exception is swallowed
                // and the push below still carries the data.
                callBackFunction(lastCallBackFunction,Integer.parseInt(data),data);
            }catch (Exception e){

            }
        }
        // Pushes the config JSON text, or null, to the page under getPpgCfgCallback.
        mLSWebView.callHandler(GET_PPG_CFG_CALLBACK, data, new CallBackFunction() {
            @Override
            public void onCallBack(Object data) {

            }
        });
    }
}
