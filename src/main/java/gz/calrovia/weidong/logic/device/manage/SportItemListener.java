/*
 * Callback that is told which sport item was selected, along with update and selection type codes.
 */
package gz.calrovia.weidong.logic.device.manage;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

public interface SportItemListener {
    void onSportItemSelected(int updateType, int selectType, SportItem sportItem);
}
