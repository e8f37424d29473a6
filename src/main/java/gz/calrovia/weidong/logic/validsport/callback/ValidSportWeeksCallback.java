/*
 * Receives a loaded list of ValidSportWeek objects through its one callback method.
 */
package gz.calrovia.weidong.logic.validsport.callback;

import gz.calrovia.weidong.logic.validsport.database.ValidSportWeek;

import java.util.List;

public interface ValidSportWeeksCallback {
    void onWeeksLoaded(List<ValidSportWeek> validSportWeeks);
}
