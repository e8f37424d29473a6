/*
 * Feeds a sectioned list with one section per week and one item per day of that week. setData
 * replaces a null week list with an empty one and notifies. days() does the same for a week with
 * no day list, so every count and lookup can assume non-null lists. The header counts the week's
 * days whose isStandard equals 1 and shows that over the week's completeAtLeastCount. Each day row
 * shows actual minutes over the standard and a met or not-met label.
 */
package gz.calrovia.weidong.ui.activity.prescription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.SectionedBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The prescription's timeline on "my prescription": one pinned header per week (its name and how
 * many of its days met the standard, of the least it asks), then its days (name, date, minutes
 * done of the day's standard, and whether it was met).
 */
public class PrescriptionTimelineAdapter extends SectionedBaseAdapter {

    private final Context context;
    private List<PrescriptionListWeek> weeks;

    public PrescriptionTimelineAdapter(Context context, List<PrescriptionListWeek> weeks) {
        this.context = context;
        // Goes through setData so the null guard applies from construction on.
        setData(weeks);
    }

    public void setData(List<PrescriptionListWeek> weeks) {
        this.weeks = weeks == null ? new ArrayList<PrescriptionListWeek>() : weeks;
        notifyDataSetChanged();
    }

    private List<PrescriptionListDay> days(int section) {
        List<PrescriptionListDay> days = weeks.get(section).getDayList();
        // A fresh empty list each time, not stored back into the week.
        return days == null ? new ArrayList<PrescriptionListDay>() : days;
    }

    public Object getChildItem(int section, int position) {
        // Same bounds-checked lookup as getItem, under another name.
        return getItem(section, position);
    }

    @Override
    public Object getItem(int section, int position) {
        // An out-of-range section or position returns null instead of throwing, e.g. position 7 in
        // a week of 7 days.
        if (section < 0 || section >= weeks.size() || position < 0 || position >= days(section).size()) {
            return null;
        }
        return days(section).get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        // Position within the section only, so ids repeat across weeks.
        return position;
    }

    @Override
    public int getSectionCount() {
        return weeks.size();
    }

    @Override
    public int getCountForSection(int section) {
        return days(section).size();
    }

    @Override
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_timeline_day_item, parent, false);
        }
        PrescriptionListDay day = days(section).get(position);
        // Missing values count as 0, so a day with no data shows 0 for both numbers.
        int standard = day.getStandartResult() == null ? 0 : day.getStandartResult();
        int actual = day.getActualValue() == null ? 0 : day.getActualValue();
        // Only an isStandard of exactly 1 counts as met; null or any other value shows as not met.
        boolean met = day.getIsStandard() != null && day.getIsStandard() == 1;
        ((TextView) convertView.findViewById(R.id.tv_day_name)).setText(day.getDayName());
        ((TextView) convertView.findViewById(R.id.tv_day_date)).setText(day.getCurrentDate());
        ((TextView) convertView.findViewById(R.id.tv_day_value)).setText(
                context.getString(R.string.prescription_day_minutes, actual, standard));
        ((TextView) convertView.findViewById(R.id.tv_day_state)).setText(met ? R.string.prescription_day_met : R.string.prescription_day_not_met);
        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.prescription_timeline_week_item, parent, false);
        }
        PrescriptionListWeek week = weeks.get(section);
        // Recounted from the days on every header bind, e.g. three days flagged 1 against a
        // completeAtLeastCount of 4 shows 3/4.
        int met = 0;
        for (PrescriptionListDay day : days(section)) {
            if (day.getIsStandard() != null && day.getIsStandard() == 1) {
                met++;
            }
        }
        ((TextView) convertView.findViewById(R.id.tv_week_name)).setText(week.getWeekName());
        ((TextView) convertView.findViewById(R.id.tv_week_progress)).setText(
                met + "/" + (week.getCompleteAtLeastCount() == null ? 0 : week.getCompleteAtLeastCount()));
        return convertView;
    }
}
