package gz.calrovia.weidong.logic;

import gz.calrovia.weidong.logic.eventreport.manager.EventReportShareUtil;
import gz.calrovia.weidong.logic.user.manager.UserGrowthManager;

/**
 * What a finished share leads to: the share event report (by the current share transaction) and
 * the share growth points of the logged-in user.
 */
public class ShareHelper {

    private static final ShareHelper instance = new ShareHelper();

    private final EventReportShareUtil shareEvent = new EventReportShareUtil();

    public static ShareHelper getInstance() {
        return instance;
    }

    public EventReportShareUtil getShareEventManager() {
        return shareEvent;
    }

    public UserGrowthManager getGrowthManager() {
        return LogicServices.getInstance().getGrowthManager();
    }
}
