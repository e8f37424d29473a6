/*
 * Feeds a RecyclerView of the user's curricula and shows at most four rows. getItemCount and
 * getItemViewType together choose the layout. A null or empty list gives one placeholder row.
 * Fewer than four entries are followed by a footer row, and four or more show only the first four
 * entries. onBindViewHolder fills entry rows from each UserCurriculumDto and sends clicks to two
 * optional listeners. setCurriculums replaces the list and refreshes every row.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.lsclass.manager.CurriculumDto;
import gz.calrovia.weidong.logic.lsclass.manager.UserCurriculumDto;

import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter {

    class ItemViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;//课程标题
        TextView statusView;//上课状态
        TextView timeView;//预计课时时长
        View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.divider);
            titleView = (TextView)itemView.findViewById(R.id.tv_my_class_title);
            statusView = (TextView)itemView.findViewById(R.id.tv_my_class_status);
            timeView = (TextView)itemView.findViewById(R.id.tv_my_class_time);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{

        Button addButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            addButton = (Button)itemView.findViewById(R.id.btn_add);
        }
    }

    private Context context;
    private List<UserCurriculumDto> curriculums;

    private OnItemClickListener itemClickListener;
    private OnFooterClickListener footerClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is captured here so onBindViewHolder can read string resources, which means
        // binding depends on a holder having been created first.
        context = parent.getContext();
        // View type 0 is the empty placeholder and 1 is an entry row; any other value, which
        // getItemViewType gives as 2, gets the footer.
        if (viewType == 0){
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_class_empty, parent, false));
        }else if (viewType == 1){
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_class, parent, false));
        }
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_class_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if(holder instanceof ItemViewHolder){

            ItemViewHolder itemHolder = (ItemViewHolder)holder;
            // Type 1 is only given to positions below the list size, so this index is always in
            // range.
            final UserCurriculumDto dto = curriculums.get(position);

            CurriculumDto curriculumDto = dto.getCurriculumDto();
            // Title and duration are set only when a CurriculumDto is present; otherwise those
            // views keep whatever text they already hold.
            if (curriculumDto != null) {
                itemHolder.titleView.setText(curriculumDto.getTitle());
                // The average time value is joined with the localized minute string to form the
                // duration label.
                itemHolder.timeView.setText(curriculumDto.getVoideAvgTime() + context.getResources().getString(R.string.minute));
            }

            itemHolder.statusView.setText(dto.getClassStatus());

            // The top row hides its divider so no line sits above the first entry.
            if (position == 0){
                itemHolder.divider.setVisibility(View.GONE);
            }else{
                itemHolder.divider.setVisibility(View.VISIBLE);
            }

            // The click listener is replaced on every bind and reports the position captured at
            // bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null){
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }else if (holder instanceof EmptyViewHolder){
            ((EmptyViewHolder) holder).addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The empty row's add button and the footer share one callback, so a listener
                    // can only tell them apart by the view it receives.
                    if (footerClickListener != null){
                        footerClickListener.onFooterClick(v);
                    }
                }
            });
        }
        else if (holder instanceof FooterViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (footerClickListener != null) {
                        footerClickListener.onFooterClick(v);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The empty state is checked first: with no data the single row is always the placeholder.
        if (isEmpty()){
            return 0;
        }
        else if (curriculums.size() < 4 && position == getItemCount() - 1){
            // The footer appears only with fewer than four entries and only in the last slot; for
            // example, 2 entries give a count of 3, so position 2 is the footer.
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give one row so that the placeholder can show.
        if (curriculums == null || curriculums.size() == 0){
            return 1;
        }
        if (curriculums.size() < 4){
            return curriculums.size() + 1;
        }
        // Four or more entries are cut to four rows with no footer; for example, 7 entries show
        // only positions 0 to 3.
        return 4;
    }

    private boolean isEmpty(){
        return curriculums == null || curriculums.size() == 0;
    }

    public void setCurriculums(List<UserCurriculumDto> curriculums){
        // The list is kept by reference, so later outside changes to it need another notify before
        // they show.
        this.curriculums = curriculums;
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setFooterClickListener(OnFooterClickListener footerClickListener){
        this.footerClickListener = footerClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public interface OnFooterClickListener{
        void onFooterClick(View view);
    }
}
