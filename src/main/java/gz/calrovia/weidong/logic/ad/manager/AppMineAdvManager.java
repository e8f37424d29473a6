package gz.calrovia.weidong.logic.ad.manager;

/**
 * Logic manager of the adverts on the Mine tab, handed out by LogicServices; the tab receives them
 * as AppMineAdvListener.
 */
public class AppMineAdvManager {
}
