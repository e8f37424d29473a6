package gz.calrovia.weidong.logic.ad.callback;

import java.util.List;

import gz.calrovia.weidong.logic.ad.bean.AppMineAdvBean;

/** Receives the adverts of the Mine tab. */
public interface AppMineAdvListener {
    void onAppMineAdvLoaded(List<AppMineAdvBean> advs);

    void onAppMineAdvFailed();
}
