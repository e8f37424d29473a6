package gz.calrovia.weidong.logic.bodyround.protocol;

import gz.calrovia.weidong.logic.bodyround.database.module.BodyRound;

import java.util.List;

/**
 * The girth history screen's side of one day's girth records (BodyRoundManager hands on the
 * outcome of its GetBodyRoundOneDayCallback).
 */
public interface BodyRoundOneDayCallback {
    void onOneDayLoaded(List<BodyRound> bodyRounds);

    void onRequestFailed(int errCode, String errMsg);
}
