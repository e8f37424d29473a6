/*
 * Feeds a pinned-header list with group messages grouped into sections, each section drawing one
 * header with its title and one row per message. The adapter keeps its own copy of the section
 * list, filled by the constructor and replaced by updateList, and every count, item and header
 * lookup reads from that copy. Rows show an image, a title that depends on message type, the
 * content and the hour and minute of creation.
 */
package gz.calrovia.weidong.ui.activity.group.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.view.DisplayUtils;
import com.calrovia.component.groupmanager.database.module.GroupMessageInfo;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.DateFormats;
import gz.calrovia.weidong.utils.ImageUtils;
import gz.calrovia.weidong.ui.view.pinnedheaderlistview.PinnedHeaderAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupMessageAdapter extends PinnedHeaderAdapter{


    private Context context;
    /**
     * Never null: built as an empty ArrayList in the constructor and afterwards only cleared or
     * refilled.
     */
    private List<GroupMessageSection> sections;


    /**
     * The caller's list is copied, so later edits to it do not reach the adapter; a null list
     * leaves the adapter empty.
     */
    public GroupMessageAdapter(Context context, List<GroupMessageSection> sections){

        this.context = context;
        this.sections = new ArrayList<GroupMessageSection>();
        if( sections!=null){
            this.sections.addAll(sections);
        }

    }

    /**
     * Clears and refills the copy, then notifies the list so headers and rows are rebuilt from the
     * new sections.
     */
    public void updateList(List<GroupMessageSection> sections){

        this.sections.clear();
        if( sections!=null){
            this.sections.addAll(sections);
        }
        notifyDataSetChanged();
        Log.i("ABEN", "GroupMessageAdapter updateList");
    }



    /**
     * Returns null when there are no sections or the chosen section has no message list.
     */
    @Override
    public Object getSectionItem(int groupPosition, int childPosition)
    {
        if( sections==null || sections.isEmpty() || sections.size()<groupPosition){
            return null;
        }
        GroupMessageSection secItem = sections.get(groupPosition);
        List<GroupMessageInfo> item = secItem.getMessages() ;
        if( item==null || item.size()<childPosition){
            return null;
        }
        return item.get(childPosition);
    }

    @Override
    public int computeSectionCount()
    {
        return sections!=null?sections.size():0;
    }

    /**
     * A section whose message list is null counts as empty, giving 0 rows instead of failing.
     */
    @Override
    public int computeSectionItemCount(int section)
    {
        if( sections==null || sections.isEmpty() || sections.size()<section){
            return 0;
        }
        GroupMessageSection secItem = sections.get(section);
        List<GroupMessageInfo> item = secItem.getMessages() ;
        if( item==null ){
            return 0;
        }
        return item.size();
    }

    @Override
    public View getItemView(int groupPosition, int childPosition,
                            View convertView, ViewGroup parentView)
    {

        if (convertView == null){
            // Inflating against the parent without attaching it lets the row keep the layout
            // parameters from its XML.
            convertView= LayoutInflater.from(context).inflate(R.layout.group_message_adapter_item_view, parentView, false);
        }

        // The item is cast straight to GroupMessageInfo and used below, so binding needs a
        // non-null message at this position.
        final GroupMessageInfo message = (GroupMessageInfo)getSectionItem(groupPosition,childPosition);

        ImageView imgView = (ImageView)DisplayUtils.findView(convertView, R.id.icon_image);
        TextView titleView = (TextView)DisplayUtils.findView(convertView, R.id.message_title_text);
        TextView contentView = (TextView)DisplayUtils.findView(convertView, R.id.message_content_text);
        TextView timeView = (TextView)DisplayUtils.findView(convertView, R.id.time_text);

        message.getType().intValue();

        ImageUtils.displayWithPlaceholder(message.getImgUrl(),imgView,R.mipmap.group_head);
        // Types 1 and 5 and any unlisted type show the title; types 2, 3 and 4 hide it. Each
        // branch sets visibility itself because a recycled row may come from another type.
        switch (message.getType()){
            case 1:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(message.getTitle());
                break;
            case 2:
                titleView.setVisibility(View.GONE);
                break;
            case 3:
                titleView.setVisibility(View.GONE);
                break;
            case 4:
                titleView.setVisibility(View.GONE);
                break;
            case 5:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(message.getTitle());
                break;
            default:
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(message.getTitle());
        }


        contentView.setText(message.getContent());
        // Date reads createTime as epoch milliseconds, and the hour-minute pattern means a row
        // shows only hour and minute.
        long createTime = message.getCreateTime();

        timeView.setText(  DateUtils2.formatDate(new Date(createTime), DateFormats.getHourMinPattern()));
        return convertView;
    }

    @Override
    public View getHeaderView(int index, View convertView, ViewGroup parentView)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.group_message_adapter_head_view, parentView, false);

        // index is used directly, so it must be below the section count that computeSectionCount
        // reports.
        final GroupMessageSection section = sections.get(index);
        TextView headTextView = (TextView)DisplayUtils.findView(convertView, R.id.date_text);
        headTextView.setText( section.getTitle());
        return convertView;
    }

    @Override
    public long getSectionItemId(int section, int position){
        // Every item gets id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Holds one section: the title goes to the header view and the messages to its rows, and the
     * date is only stored alongside them.
     */
    public static class GroupMessageSection{

        private String title;
        private Date date;
        private List<GroupMessageInfo> messages;

        public List<GroupMessageInfo> getMessages()
        {
            return this.messages;
        }

        public void setMessages(List<GroupMessageInfo> messages)
        {
            this.messages = messages;
        }

        public String getTitle()
        {
            return this.title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public Date getDate()
        {
            return this.date;
        }

        public void setDate(Date date)
        {
            this.date = date;
        }
    }

}
