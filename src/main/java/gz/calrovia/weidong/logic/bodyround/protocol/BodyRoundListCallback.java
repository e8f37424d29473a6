package gz.calrovia.weidong.logic.bodyround.protocol;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

import java.util.List;

/**
 * The girth history screen's side of the stored daily averages (BodyRoundManager hands on its
 * DailyBodyRoundListener's list).
 */
public interface BodyRoundListCallback {
    void onDailyListLoaded(List<BodyRoundAverageDaily> list);
}
