package gz.calrovia.weidong.logic.banner.manager.callback;

import gz.calrovia.weidong.ui.activity.main.bean.ADSpaceDataBean;

public interface AdSpaceCallback {
    void onAdSpaceLoaded(String code, ADSpaceDataBean bean);

    /**
     * Takes no code, so the receiver cannot tell which ad space came back empty.
     */
    void onAdSpaceEmpty();
}
