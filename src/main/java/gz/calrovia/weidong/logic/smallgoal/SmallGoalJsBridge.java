/*
 * Connects the web view's addLocalPush and removeLocalPush calls to a SmallGoalJsDelegate. Each
 * handler parses the JSON payload with fastjson and passes the result, null if parsing failed, to
 * the base class validity check together with the callback. It forwards the result to the delegate
 * only when the check passes and a delegate is set. The callback is used for nothing beyond that
 * check.
 */
package gz.calrovia.weidong.logic.smallgoal;

import com.alibaba.fastjson.JSON;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.List;

public class SmallGoalJsBridge extends BaseLSBridgeJs<SmallGoalJsDelegate>{
    public SmallGoalJsBridge(LSWebView webView, SmallGoalJsDelegate delegate) {
        super(webView, delegate);
    }

    @Override
    public void registerHandler(LSWebView webView) {
        // Routes both names to this object, whose handler method then dispatches on the name.
        webView.registerHandler("addLocalPush", this);
        webView.registerHandler("removeLocalPush", this);
    }

    @Override
    public void handler(String handlerName, String data, CallBackFunction callBack) {
        // Names other than these two are ignored, and the callback is not called.
        if ("addLocalPush".equals(handlerName)){
            addLocalPush (data, callBack);
        }else if ("removeLocalPush".equals(handlerName)){
            removeLocalPush (data, callBack);
        }
    }

    private void addLocalPush(String data, CallBackFunction callBack){
        List<AddLocalPushJsEntity> addJsEntityList = null;
        try {
            // Expects a JSON array; malformed data throws, which leaves the list null for the
            // check below.
            addJsEntityList = JSON.parseArray(data, AddLocalPushJsEntity.class);
        }catch (Exception e){
            Logger.error("解析js增加小目标提醒数据失败");
        }

        if (isInvalidArray(addJsEntityList, callBack)){
            return;
        }

        if (getDelegate() != null){
            getDelegate().handleAddLocalPush(addJsEntityList);
        }
    }



    private void removeLocalPush(String data, CallBackFunction callBack){
        RemoveLocalPushJsEntity removeJsEntity = null;
        try{
            // Expects a single JSON object; a parse failure leaves the entity null for the check
            // below.
            removeJsEntity = JSON.parseObject(data, RemoveLocalPushJsEntity.class);
        }catch (Exception e){
            Logger.error("解析js取消小目标提醒数据失败");
        }

        if (isInvalidObj(removeJsEntity, callBack)){
            return;
        }

        if (getDelegate() != null){
            getDelegate().handleRemoveLocalPush(removeJsEntity);
        }
    }
}
