/*
 * Pads a data list out to a fixed length of ChartEntry items. fillItems turns each element into an
 * item through the caller's ItemFactory and tags it with its index. It fills the remaining slots
 * up to count with blank, non-highlighted entries and records how many it added. getItems and
 * getMissingCount return empty or 0 until fillItems has run.
 */
package gz.calrovia.weidong.ui.chart.series;

import gz.calrovia.weidong.ui.chart.model.ChartEntry;

import java.util.ArrayList;
import java.util.List;

public class ChartItemBuilder<T> {

    private List<T> data;
    private int count;

    private List<ChartEntry> items;

    private int missingCount;

    public ChartItemBuilder(List<T> data, int count)
    {
        this.data = data;
        this.count = count;
        items = new ArrayList<>();
    }

    public int getTotalCount()
    {
        return Math.max(data.size(), count);
    }

    /**
     * The total is the larger of the data size and count: 3 elements with count 5 give 5 items,
     * with blanks at indexes 3 and 4, while 7 elements give 7 items and 0 missing. Items are
     * appended, so a second call adds another full set.
     */
    public ChartItemBuilder fillItems(ItemFactory<T> entryFactory)
    {
        int totalCount = Math.max(data.size(), count);
        missingCount = Math.max(0, count - data.size());
        for (int i=0; i<totalCount; i++)
        {
            if (i >= data.size())
            {
                ChartEntry item = new ChartEntry(i, "");
                item.setHighlighted(false);
                items.add(item);
            }
            else
            {
                ChartEntry item = entryFactory.createItem(i, data.get(i));
                item.setTag(i);
                items.add(item);
            }
        }
        return this;
    }

    public List<ChartEntry> getItems() {
        return items;
    }

    public int getMissingCount()
    {
        return missingCount;
    }

    public interface ItemFactory<T>
    {
        ChartEntry createItem(int index, T data);
    }
}
