/*
 * Builds a list of chart entries whose length is the larger of the data size and count.
 * fillEntries asks the caller's EntryFactory for an entry per element and an empty entry per
 * missing slot. Each entry's x is forced to its index, and empty entries also get y 0 and no
 * highlight. getMissingCount reports the padding and is 0 until fillEntries runs.
 */
package gz.calrovia.weidong.ui.chart.series;

import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class EntryBuilder<T> {

    private List<T> data;
    private int count;

    private List<Entry> entries;

    private int missingCount;

    public EntryBuilder(List<T> data, int count)
    {
        this.data = data;
        this.count = count;
        entries = new ArrayList<Entry>();
    }

    /**
     * Entries are appended to the same list on every call; 2 elements with count 4 give 4 entries,
     * 2 of them empty.
     */
    public void fillEntries(EntryFactory<T> entryFactory)
    {
        int totalCount = Math.max(data.size(), count);
        missingCount = Math.max(0, count - data.size());
        for (int i=0; i<totalCount; i++)
        {
            if (i >= data.size())
            {
                Entry entry = entryFactory.createEmptyEntry();
                entry.setX(i);
                entry.setHighlighted(false);
                entry.setY(0);
                entries.add(entry);
            }
            else
            {
                Entry entry = entryFactory.createEntry(i, data.get(i));
                // x is set after the factory call, so any x the factory assigned is replaced by
                // the index.
                entry.setX(i);
                entries.add(entry);
            }
        }
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getTotalCount()
    {
        return Math.max(data.size(), count);
    }

    public int getMissingCount()
    {
        return missingCount;
    }

    public interface EntryFactory<T>
    {
        Entry createEntry(int index, T data);

        Entry createEmptyEntry();
    }
}
