/*
 * Listener that receives a list of daily body circumference entries; it has only a success path.
 */
package gz.calrovia.weidong.logic.bodyround.protocol;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

import java.util.List;

public interface DailyBodyRoundListener {
    void onSuccess(List<BodyRoundAverageDaily> listData);
}
