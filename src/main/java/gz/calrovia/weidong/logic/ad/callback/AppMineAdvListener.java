package gz.calrovia.weidong.logic.ad.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import java.util.List;

import gz.calrovia.weidong.logic.ad.bean.AppMineAdvBean;

/** Receives the adverts of the Mine tab. */
public interface AppMineAdvListener extends LogicCallback {
    void onAppMineAdvLoaded(List<AppMineAdvBean> advs);

    void onAppMineAdvFailed();
}
