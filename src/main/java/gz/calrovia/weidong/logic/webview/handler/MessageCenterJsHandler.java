package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.reddot.manager.RedDotCache;
import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.JsConsumeMessage;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * 消息中心js事件处理
 */

public class MessageCenterJsHandler extends BaseLSBridgeJs<BaseJsDelegate> {
    private final String CONSUME_MESSAGE="consumeMessage";
    public MessageCenterJsHandler(LSWebView lsWebView, BaseJsDelegate baseJsDelegate) {
        super(lsWebView, baseJsDelegate);
    }

    @Override
    public void registerHandler(LSWebView lsWebView) {
        lsWebView.registerHandler(CONSUME_MESSAGE, this);
    }


    @Override
    public void handler(String action, String jsonStrData, CallBackFunction callBackFunction) {
        if(CONSUME_MESSAGE.equalsIgnoreCase(action)){
            handleConsumeMessage(jsonStrData,callBackFunction);
        }
    }

    /**
     * 消费消息
     * @param jsonStrData JsConsumeMessage类型的数据
     * @param callBackFunction
     */
    private void handleConsumeMessage(String jsonStrData, CallBackFunction callBackFunction) {
        try{
            JsConsumeMessage jsData = JSON.parseObject(jsonStrData,JsConsumeMessage.class);
            RedDotCache.updateUnreadCount(jsData.getNum());
        }catch (Exception e){

        }
    }
}
