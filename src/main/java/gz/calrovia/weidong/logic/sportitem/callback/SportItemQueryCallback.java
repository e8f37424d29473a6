package gz.calrovia.weidong.logic.sportitem.callback;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

/**
 * The sport items a query found.
 */
public interface SportItemQueryCallback {
    void onSportItemsLoaded(List<SportItem> sportItems);
}
