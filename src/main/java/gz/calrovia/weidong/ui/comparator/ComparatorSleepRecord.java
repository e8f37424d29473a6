/*
 * Sorts sleep analysis results newest first, using their analysis-time strings.
 */
package gz.calrovia.weidong.ui.comparator;

import com.calrovia.utils.DateUtil;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.util.Comparator;
import java.util.Date;

public class ComparatorSleepRecord implements Comparator<SleepAnalysisResult>
{

    @Override
    public int compare(SleepAnalysisResult lhs, SleepAnalysisResult rhs)
    {

        // The analysis time is stored as text, so both sides are parsed with the same shared
        // DateUtil format before they are compared.
        Date date_1 = DateUtil.getDate(DateUtil.simpleDateFormat, lhs.getAnalysisTime());
        Date date_2 = DateUtil.getDate(DateUtil.simpleDateFormat, rhs.getAnalysisTime());
        
        // The operands are swapped (rhs against lhs), so the order is descending: a later analysis
        // time sorts ahead of an earlier one.
        return date_2.compareTo(date_1);
    }

}
