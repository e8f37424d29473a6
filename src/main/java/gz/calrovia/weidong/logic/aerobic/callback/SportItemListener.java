package gz.calrovia.weidong.logic.aerobic.callback;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

/**
 * A sport item has been stored with its final distance.
 */
public interface SportItemListener {
    void onSportItemUpdated(SportItem sportItem, float distance);
}
