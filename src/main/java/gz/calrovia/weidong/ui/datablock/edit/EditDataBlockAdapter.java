/*
 * A RecyclerView adapter for editing data blocks. It shows the items as rows followed by one
 * footer row, with selected items kept ahead of unselected ones. Tapping a row's title toggles its
 * selection and moves it to the boundary between the two groups. A long-press drag, handled by the
 * ReorderTouchHelper built in the constructor, reorders selected rows among themselves. After each
 * toggle and at the end of each drag, the new order is saved through the hosting
 * EditDataBlockActivity, if that is the context. The adapter edits the list passed in directly, so
 * callers read the result through getAllTitles or getSelectedTitles.
 */
package gz.calrovia.weidong.ui.datablock.edit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovia.common.util.DisplayUtils;
import com.calrovia.widget.DrawableTextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.logic.home.datablock.manager.DataBlockBuilder;
import gz.calrovia.weidong.ui.activity.home.datablock.EditDataBlockActivity;
import gz.calrovia.weidong.ui.view.home.datablock.ReorderTouchHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditDataBlockAdapter extends ReorderTouchHelper.ReorderAdapter {
    private Context context;
    private List<DataBlockItem> items;

    public EditDataBlockAdapter(Context context) {
        this(context, null);
    }

    public EditDataBlockAdapter(Context context, List<DataBlockItem> items) {
        this.context = context;
        this.items = items;
        // The helper is attached in onAttachedToRecyclerView, so drags only start once the adapter
        // is on a RecyclerView.
        touchHelper = new ReorderTouchHelper(this);
    }

    private ReorderTouchHelper touchHelper;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1001: footer view type
        if (viewType == 1001) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_data_block_footer, parent, false)) {
            };
        }

        // Every other view type is a data row.
        return new DataBlockViewHolder(LayoutInflater.from(context).inflate(R.layout.item_edit_data_block, parent, false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This skips the footer holder. A null or empty list binds nothing.
        if (holder instanceof DataBlockViewHolder && items != null && items.size() > 0) {
            DataBlockViewHolder dataBlockViewHolder = (DataBlockViewHolder) holder;
            final DataBlockItem item = items.get(position);
            dataBlockViewHolder.titleView.setText(DataBlockBuilder.getBlockTitle(item.getTitle()));
            // Selected rows show a delete icon and the drag handle. Unselected rows show an add
            // icon and no handle.
            if (item.isSelected()) {
                dataBlockViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_data_block_delete), null, null, null);
                dataBlockViewHolder.iconDrag.setVisibility(View.VISIBLE);
            } else {
                dataBlockViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_data_block_add), null, null, null);
                dataBlockViewHolder.iconDrag.setVisibility(View.GONE);
            }

            dataBlockViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is removed first, so the index search below skips it. Example with
                    // [A(s), B(s), C(u), D(u)]: tapping B gives [A, C, D, B] with B unselected,
                    // and tapping D gives [A, B, D, C] with D selected. With no unselected item
                    // left, the tapped item is appended.
                    items.remove(item);
                    if (item.isSelected()) {
                        items.add(item);
                    } else {
                        int index = findFirstUnselectedIndex();
                        if (index < 0) {
                            items.add(item);
                        } else {
                            items.add(index, item);
                        }
                    }
                    item.setSelected(!item.isSelected());
                    // A full refresh is used because several positions and the divider of the
                    // boundary row change together.
                    notifyDataSetChanged();
                    if (context instanceof EditDataBlockActivity) {
                        ((EditDataBlockActivity) context).saveDataBlockSort2();
                    }
                }
            });

            // The row at the first unselected position gets a 10dp full-width divider that marks
            // the group boundary. Position 0 is excluded, so there is no gap when nothing is
            // selected. Every other row is reset to 1dp with 20dp side margins, because holders
            // are recycled. Example: with [A(s), B(s), C(u)], only row 2 gets the wide divider.
            int index = findFirstUnselectedIndex();
            ViewGroup.LayoutParams lp = dataBlockViewHolder.divider.getLayoutParams();
            if (index == position && position != 0) {
                lp.height = DisplayUtils.dpToPx(10.0F);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) lp;
                    vp.leftMargin = 0;
                    vp.rightMargin = 0;
                }
            } else {
                lp.height = DisplayUtils.dpToPx(1.0F);
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams vp = (ViewGroup.MarginLayoutParams) lp;
                    vp.leftMargin = DisplayUtils.dpToPx(20.0F);
                    vp.rightMargin = DisplayUtils.dpToPx(20.0F);
                }
            }
            dataBlockViewHolder.divider.setLayoutParams(lp);
        }
    }

    /**
     * A linear scan that returns -1 when every item is selected. items must be non-null here.
     */
    public int findFirstUnselectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (!items.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            // The extra count is the footer row. A null list shows no footer either.
            return items.size() + 1;
        }
    }

    private int getItemDataCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer with type 1001. Other rows use the default type.
        if (getItemCount() > 0 && position == getItemCount() - 1) {
            return 1001;
        }
        return super.getItemViewType(position);
    }


    /**
     * Set in onDragStart and read in onDragEnd to undo the drag appearance.
     */
    RecyclerView.ViewHolder draggingHolder;

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves that involve the footer or an out-of-range position are rejected. A row may only
        // move onto a selected item, so dragging never carries a row into the unselected group.
        // Each accepted step swaps two entries in items.
        if (fromPosition < 0 || toPosition < 0 ||
                fromPosition > getItemDataCount()-1 || toPosition > getItemDataCount()-1) {
            return false;
        }
        if(items.get(toPosition).selected){
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
        return false;
    }

    @Override
    public boolean canDragItem(RecyclerView.ViewHolder viewHolder) {
        // Only selected rows can start a drag. The range check also keeps the footer out.
        int position = viewHolder.getLayoutPosition();
        if(position>-1 && position<getItemDataCount()){
            DataBlockItem dataBlockItem = items.get(position);
            if(dataBlockItem!=null && dataBlockItem.isSelected()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDragStart(RecyclerView.ViewHolder viewHolder) {
        this.draggingHolder = viewHolder;
        if(draggingHolder!=null) {
            if(draggingHolder instanceof DataBlockViewHolder){
                ((DataBlockViewHolder)draggingHolder).divider.setVisibility(View.GONE);
            }
            updateItemAppearance(true, draggingHolder.itemView);
        }
    }

    @Override
    public void onDragEnd() {
        if(draggingHolder!=null) {
            if(draggingHolder instanceof DataBlockViewHolder){
                ((DataBlockViewHolder)draggingHolder).divider.setVisibility(View.VISIBLE);
            }
            updateItemAppearance(false, draggingHolder.itemView);
        }
        // Saving here stores the order after each completed drag.
        if (context instanceof EditDataBlockActivity) {
            ((EditDataBlockActivity) context).saveDataBlockSort2();
        }
    }


    /**
     * When s is true, the row gets the dragging look (80dp, shadow). When false, it gets the
     * normal look (58dp, white).
     */
    private void updateItemAppearance(boolean s, View view) {
        if(view==null){
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if(s){
            view.setBackgroundResource(R.mipmap.bg_shadow);
            layoutParams.height = DisplayUtils.dpToPx(80.0F);
        }else{
            layoutParams.height = DisplayUtils.dpToPx(58.0F);
            view.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * The list is kept by reference and changed in place by taps and drags, so the caller's list
     * follows those changes.
     */
    public void setItems(List<DataBlockItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Returns titles in the current display order, with selected titles first.
     */
    public List<String> getAllTitles(){
        List<String> titles = new ArrayList<>();
        if(items!=null){
            for (DataBlockItem item : items) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    /**
     * Returns only the selected titles, in their dragged order.
     */
    public List<String> getSelectedTitles(){
        List<String> titles = new ArrayList<>();
        if(items!=null){
            for (DataBlockItem item : items) {
                if(item.isSelected()){
                    titles.add(item.getTitle());
                }
            }
        }
        return titles;
    }

    public static class DataBlockItem {
        private String title;
        private boolean selected;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        touchHelper.attachToRecyclerView(recyclerView);
    }


    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }


    public class DataBlockViewHolder extends RecyclerView.ViewHolder{

        ImageView iconDrag;
        DrawableTextView titleView;
        View divider;

        public DataBlockViewHolder(View itemView) {
            super(itemView);
            iconDrag = (ImageView)itemView.findViewById(R.id.iv_drag);
            titleView = (DrawableTextView) itemView.findViewById(R.id.tv_data_block_title);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
