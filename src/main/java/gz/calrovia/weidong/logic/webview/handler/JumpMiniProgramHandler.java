package gz.calrovia.weidong.logic.webview.handler;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.JsJumpMiniProgram;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.utils.MiniProgramUtils;

/**
 * 跳转微信小程序js处理
 */

public class JumpMiniProgramHandler extends BaseLSBridgeJs<BaseJsDelegate> {
    private final String JUMP_MINI_PROGRAM="jumpWXMiniProgram";
    public JumpMiniProgramHandler(LSWebView lsWebView, BaseJsDelegate baseJsDelegate) {
        super(lsWebView, baseJsDelegate);
    }
    @Override
    public void registerHandler(LSWebView lsWebView) {
        lsWebView.registerHandler(JUMP_MINI_PROGRAM, this);
    }


    @Override
    public void handler(String action, String jsonStrData, CallBackFunction callBackFunction) {
        if (action.equals(JUMP_MINI_PROGRAM)) {
            handlerJumpMiniProgram(jsonStrData,callBackFunction);
        }
    }

    /** 处理跳转微信小程序的JS
     * @param jsonStrData
     * @param callBackFunction
     */
    private boolean handlerJumpMiniProgram(String jsonStrData, CallBackFunction callBackFunction) {
        if (TextUtils.isEmpty(jsonStrData)) {
            return false;
        }
        try {
            JsJumpMiniProgram jmp = JSON.parseObject(jsonStrData, JsJumpMiniProgram.class);
            if (jmp==null){
                return false;
            }
            return MiniProgramUtils.launchMiniProgram(jmp);
        } catch (Exception e) {
            Log.e("JumpMiniProgramHandler", "handlerJumpMiniProgram failed", e);
            return false;
        }
    }
}
