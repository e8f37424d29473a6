package gz.calrovia.weidong.utils;

import com.calrovia.component.usermanager.callback.WeChatLauncher;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;

import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * The app's WeChat API (registered through WeChatLauncher) and the listener waiting for the result
 * of the share in progress, which WXEntryActivity answers once and clears.
 */
public class WeChatHolder {

    private static final WeChatHolder instance = new WeChatHolder();

    private IUiListener listener;

    public static WeChatHolder getInstance() {
        return instance;
    }

    public IWXAPI getWxApi() {
        return WeChatLauncher.getWxApi(CalroviaApplication.getInstance());
    }

    public IUiListener getShareListener() {
        return listener;
    }

    public void setShareListener(IUiListener listener) {
        this.listener = listener;
    }
}
