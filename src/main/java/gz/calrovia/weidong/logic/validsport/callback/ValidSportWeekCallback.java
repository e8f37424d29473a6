/*
 * Receives a single loaded ValidSportWeek through its one callback method.
 */
package gz.calrovia.weidong.logic.validsport.callback;

import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;

public interface ValidSportWeekCallback {
    void onWeekLoaded(ValidSportWeek validSportWeek);
}
