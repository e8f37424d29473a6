package gz.calrovia.weidong.logic.lovelink.manager;

import gz.calrovia.weidong.logic.lovelink.callback.LoveLinkCallback;

public interface LoveLinkApi {

    /**
     * 标记已阅
     */
    void markRead(LoveLinkCallback callback);
}
