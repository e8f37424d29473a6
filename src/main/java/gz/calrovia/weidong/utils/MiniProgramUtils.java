package gz.calrovia.weidong.utils;

import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.calrovia.foundation.ApplicationHolder;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/**
 * Opens a WeChat mini program through the WeChat SDK.
 */
public class MiniProgramUtils {

    /** @return whether WeChat took the request */
    public static boolean launchMiniProgram(String userName, String path, int miniProgramType) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = miniProgramType;
        return WeChatLauncher.getWxApi(ApplicationHolder.getApplication()).sendReq(req);
    }
}
