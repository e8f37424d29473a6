package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.CommonData;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.DisplayUtils;

/**
 * 通用数据js事件处理
 *
 */
public class CommonDataJsHandler extends BaseLSBridgeJs<BaseJsDelegate> {

    public static final String GET_NATIVE_APP_DEFAULT_SIZE = "getNativeAppDefaultSize";

    public CommonDataJsHandler(LSWebView lsWebView, BaseJsDelegate baseJsDelegate) {
        super(lsWebView, baseJsDelegate);
    }

    @Override
    public void registerHandler(LSWebView lsWebView) {
        lsWebView.registerHandler(GET_NATIVE_APP_DEFAULT_SIZE, this);
    }


    @Override
    public void handler(String action, String jsonStrData, CallBackFunction callBackFunction) {
        if (action.equals(GET_NATIVE_APP_DEFAULT_SIZE)) {
            handlerGetNativeAppDefaultSize(callBackFunction);
        }
    }

    private void handlerGetNativeAppDefaultSize(CallBackFunction callBackFunction) {
        CommonData commonData = new CommonData();
        int statusBarHeightPx = DisplayUtils.getStatusBarHeight(CalroviaApplication.getInstance().getApplicationContext());
        float statusBarHeight = DisplayUtils.px2dp(CalroviaApplication.getInstance(), (float) statusBarHeightPx);
        commonData.statusBarHeight = statusBarHeight;
        callBackFunction.onCallBack(JSON.toJSON(commonData));
    }
}
