package gz.calrovia.weidong.logic.webview.handler;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * h5log记录，用于记录h5执行过程
 */

public class H5LogJsHandler extends BaseLSBridgeJs<BaseJsDelegate> {

    public static final String REPORTH5LOG = "reportH5Log";

    public H5LogJsHandler(LSWebView lsWebView, BaseJsDelegate baseJsDelegate) {
        super(lsWebView, baseJsDelegate);
    }

    @Override
    public void registerHandler(LSWebView lsWebView) {
        lsWebView.registerHandler(REPORTH5LOG, this);
    }


    @Override
    public void handler(String action, String jsonStrData, CallBackFunction callBackFunction) {
        if (action.equals(REPORTH5LOG)) {
            LogicServices.getInstance().getFileOperations().writeLog("h5:" + jsonStrData);
            callBackSucceed(callBackFunction);
        }
    }
}
