/*
 * Shows record rows and passive-encouragement rows together in one pinned-header list. When
 * ungrouped, it is a single section over the flat records list. When the static isGrouped flag is
 * set, each SleepAllResult in records becomes a section of its sleep analyses. The row type is
 * chosen per item (BaseRecord or not). Record binding is delegated to bindRecordView or
 * bindGroupedRecordView, which subclasses override, and recordType picks the holder class.
 */
package gz.calrovia.weidong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.base.module.BaseRecord;
import gz.calrovia.weidong.logic.sleep.database.module.SleepAllResult;
import gz.calrovia.weidong.ui.activity.heartrate.adapter.HeartChildAdapter;
import gz.calrovia.weidong.ui.activity.sportitem.adapter.SportItemAdapter;
import gz.calrovia.weidong.ui.activity.step.adapter.StepRecordAdapter;
import gz.calrovia.weidong.ui.activity.weight.adapter.WeightRecordAdapter;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;
import gz.calrovia.weidong.ui.view.swipemenulistview.SwipeMenuPinnedHeaderListView;

import java.util.List;

public class RecordListAdapter<T extends BaseRecord> extends PinnedHeaderAdapter {

    /**
     * Common holder type: holders from the record adapters are assigned to it, and encouragement
     * rows use its textView and imageView.
     */
    public static class ViewHolder {
        public TextView textView;
        public ImageView imageView;
    }

    public Context context;
    /**
     * A mixed list holding BaseRecord entries, DurationLevel entries for encouragement rows, or
     * SleepAllResult entries when grouped.
     */
    public List<Object> records;
    private int recordType;
    protected SwipeMenuPinnedHeaderListView listView;
    /**
     * Static, so the grouping mode applies to every instance of this adapter at once.
     */
    public static boolean isGrouped=false;
    /**
     * Format strings for the 3-, 7- and 30-day encouragement levels; when threeDayFormat is null,
     * a generic string is used instead.
     */
    private String threeDayFormat;
    private String sevenDayFormat;
    private String thirtyDayFormat;

    /**
     * Returns the whole records list; its size is the item count whenever no SleepAllResult
     * section applies.
     */
    public List<Object> getSectionCount() {
        return records;
    }



    @Override
    public Object getSectionItem(int section, int position) {
        // Only SleepAllResult sections yield items here; every other case returns null.
        if(isGrouped){
            if(records.get(section) instanceof SleepAllResult)
                return ((SleepAllResult) records.get(section)).getmSleepAnalysisList().get(position);
        }
        return null;
    }


    @Override
    public int computeSectionCount() {
        if(isGrouped)
            return records.size();
        return 1;
    }

    @Override
    public int computeSectionItemCount(int section) {
        // When grouped, a SleepAllResult section has as many items as its analysis list, and a
        // section of any other type counts the whole records list, as in ungrouped mode.
        if(isGrouped){
            if(records.get(section) instanceof SleepAllResult)
                return ((SleepAllResult) records.get(section)).getmSleepAnalysisList().size();
            else return getSectionCount().size();
        }else return getSectionCount().size();
    }


    @Override
    public View getHeaderView(int section, View itemView, ViewGroup parent) {
        if (itemView == null) {
            // Headers are empty placeholder views.
            itemView = new View(context);
        }
        return  itemView;
    }

    // 1: 记录条目, 2: 被动鼓励条目
    @Override
    public int getViewTypeForItem(int section, int position) {
        // Returns 1 for BaseRecord items and 2 for everything else, matching the two view types in
        // getItemViewTypeCount.
        if(itemAt(section, position) instanceof BaseRecord){
            return 1;
        }else return 2;
    }

    /**
     * In grouped sleep sections, position indexes the section's analysis list; otherwise it
     * indexes the flat records list and section is ignored.
     */
    private Object itemAt(int section, int position) {
        if (isGrouped && records.get(section) instanceof SleepAllResult)
            return getSectionItem(section, position);
        return records.get(position);
    }

    @Override
    public int getItemViewTypeCount() {
        return 2;
    }

    @Override
    public long getSectionItemId(int section, int position) {
        return 0;
    }

    @Override
    public View getItemView(int section, int position, View itemView, ViewGroup parent) {
        Object item = itemAt(section, position);
        int type = getViewTypeForItem(section, position);
        ViewHolder holder;
        if (itemView == null) {
            // recordType picks which record adapter's holder class is created; any unmatched value
            // gives null, which only the encouragement branch replaces.
            switch (recordType) {
                case 1:
                    holder = new HeartChildAdapter.HeartChildViewHolder();
                    break;
                case 2:
                    holder = new WeightRecordAdapter.WeightItemHolder();
                    break;
                case 3:
                    holder = new StepRecordAdapter.ChildViewHolder();
                    break;
                case 5:
                    holder = new SportItemAdapter.SportItemHolder();
                    break;
                default:
                    holder = null;
                    break;
            }
            // For type 1 the bind method creates the row, receiving a null itemView; for type 2
            // the row is inflated from item_passive_encourage.
            switch (type) {
                case 1:
                    if(isGrouped){
                        itemView = bindGroupedRecordView(holder, section, position, itemView, parent,(BaseRecord) item);
                    }else itemView = bindRecordView(holder, position, itemView, parent,(BaseRecord) item);
                    break;
                case 2:
                    itemView = LayoutInflater.from(context).inflate(R.layout.item_passive_encourage, null);
                    if (holder == null) holder = new ViewHolder();
                    holder.textView = (TextView) itemView.findViewById(R.id.passive_text);
                    holder.imageView = (ImageView) itemView.findViewById(R.id.iv_pe);
                    break;
            }
            // The holder is stored as the tag, so a recycled view skips creation and goes straight
            // to binding below.
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder)itemView.getTag();
        }
        switch (type) {
            case 1:
                // A fresh row was only inflated above; this call binds its data.
                if(isGrouped){
                    bindGroupedRecordView(holder, section, position, itemView, parent,(BaseRecord) item);
                }else bindRecordView(holder, position, itemView, parent,(BaseRecord) item);
                break;
            case 2:
                // Level 1, 2 or 3 picks the three-, seven- or thirty-day text and icon; for
                // example, level 2 with getDays() = 9 formats sevenDayFormat with 9. Any other
                // level changes nothing.
                DurationLevel d = (DurationLevel) item;

                if (threeDayFormat != null) {
                    switch (d.level) {
                        case 1:
                            holder.textView.setText(String.format(threeDayFormat, d.getDays()));
                            holder.imageView.setImageResource(R.mipmap.icon_three);
                            break;
                        case 2:
                            holder.textView.setText(String.format(sevenDayFormat, d.getDays()));
                            holder.imageView.setImageResource(R.mipmap.icon_seven);
                            break;
                        case 3:
                            holder.textView.setText(String.format(thirtyDayFormat, d.getDays()));
                            holder.imageView.setImageResource(R.mipmap.icon_thirty);
                            break;
                    }
                } else {
                    // Without the level formats, only the text is set from the generic string and
                    // the icon is left unchanged.
                    holder.textView.setText(String.format(context.getString(R.string.sport_notexe_time), d.getDays() ));
                    return itemView;
                }
                break;
        }

        return itemView;
    }

    /**
     * The default binders return null; subclasses that show record rows override them and return
     * the row view.
     */
    public View bindGroupedRecordView(ViewHolder holder, int section, int position, View itemView, ViewGroup parent, BaseRecord item){return null;}

    public View bindRecordView(ViewHolder holder, int position, View itemView, ViewGroup parent,BaseRecord item){return null;}


    /**
     * Stores the list view for subclasses to use.
     */
    public void setListView(SwipeMenuPinnedHeaderListView listView) {
        this.listView = listView;
    }

}
