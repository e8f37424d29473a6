package gz.calrovia.weidong.ui.comparator;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.sleep.database.module.SleepAnalysisResult;

import java.util.Comparator;

/**
 * Orders the sleep component's results newest analysis first (as ComparatorSleepRecord orders the
 * older module's).
 */
public class SleepResultComparator implements Comparator<SleepAnalysisResult> {

    @Override
    public int compare(SleepAnalysisResult lhs, SleepAnalysisResult rhs) {
        return Long.compare(DateUtils2.parseDateToMillis(rhs.getAnalysisTime()), DateUtils2.parseDateToMillis(lhs.getAnalysisTime()));
    }
}
