/*
 * Builds a WeChat Open SDK launch request from a user name, a path and a mini program type, given
 * directly or read from a JsJumpMiniProgram. It sends the request through the WeChat API object
 * for the application and returns the result of sendReq.
 */
package gz.calrovia.weidong.utils;

import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.foundation.ApplicationHolder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import gz.calrovia.weidong.logic.webview.handler.entity.JsJumpMiniProgram;

/** Opens a WeChat mini program through the WeChat app; false when the request could not be sent. */
public class MiniProgramUtils {

    /**
     * The program must not be null, and its fields are passed on unchanged.
     */
    public static boolean launchMiniProgram(JsJumpMiniProgram program) {
        return launchMiniProgram(program.getUserName(), program.getPath(), program.getMiniProgramType());
    }

    public static boolean launchMiniProgram(String userName, String path, int miniProgramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        return WeChatLauncher.getWxApi(ApplicationHolder.getApplication()).sendReq(req);
    }
}
