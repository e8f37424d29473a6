package gz.calrovia.weidong.logic.user.manager;

import gz.calrovia.weidong.logic.user.database.module.AppConfigProperties;

/** The older login screen's answer to reqConfigInfo: the config when it arrives, errors ignored. */
public interface AppConfigListener extends AppConfigCallback {

    void onAppConfigReceived(AppConfigProperties appConfigProperties);

    @Override
    default void onAppConfigLoaded(AppConfigProperties appConfigProperties) {
        onAppConfigReceived(appConfigProperties);
    }

    @Override
    default void onAppConfigError(String error, int errorCode) {
    }
}
