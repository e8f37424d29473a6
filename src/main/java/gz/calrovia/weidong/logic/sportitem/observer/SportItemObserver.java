package gz.calrovia.weidong.logic.sportitem.observer;

import gz.calrovia.weidong.logic.sportitem.callback.SportItemQueryCallback;

/**
 * A screen that lists the user's sport records: it takes the records the sport item manager
 * loads for it.
 */
public interface SportItemObserver extends SportItemQueryCallback {
}
