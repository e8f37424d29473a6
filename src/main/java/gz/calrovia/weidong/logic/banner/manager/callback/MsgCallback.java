package gz.calrovia.weidong.logic.banner.manager.callback;

import gz.calrovia.weidong.ui.activity.main.bean.MsgDataBean;

public interface MsgCallback {
    void onMsgLoaded(String code, MsgDataBean bean);

    /**
     * Takes no code, so an empty result cannot be tied to a request.
     */
    void onMsgEmpty();
}
