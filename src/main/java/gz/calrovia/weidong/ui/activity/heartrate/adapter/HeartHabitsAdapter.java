/*
 * Shows a header view followed by one selectable habit tile per label in a RecyclerView. Adapter
 * position 0 is always the header and position n is label n-1, so every click callback and every
 * lookup into labels, iconIds and selectedFlags subtracts one. Each tile gets a selected or
 * unselected background from selectedFlags, an icon, and a text size chosen by label length.
 * Clicks, long clicks and delete-icon clicks are forwarded to a HabitActionListener with the label
 * index.
 */
package gz.calrovia.weidong.ui.activity.heartrate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gz.calrovia.weidong.R;

import java.util.List;

public class HeartHabitsAdapter extends RecyclerView.Adapter {

    /**
     * Every callback receives the label index, already shifted past the header.
     */
    public interface HabitActionListener {
        void onItemClick(View v, int position);

        void onItemLongClick(View v, int position);

        void onIconClick(View v, int position);
    }

    private Context context;
    private LayoutInflater inflater;
    private List<String> labels;
    private List<Integer> iconIds;
    /**
     * Indexed by label index. Labels past its end, the ones added later, are shown unselected.
     */
    private boolean[] selectedFlags;
    /**
     * Read at bind time, so it must be set before rows are bound; rows bound while it is null get
     * no click handlers.
     */
    private HabitActionListener listener;
    private int selectedPosition = -1;
    private final View headerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHabitViewHolder((HabitViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHabitViewHolder(parent, viewType);
    }

    /**
     * header is required and is the one view instance used for the header holder. labels, iconIds
     * and selectedFlags are kept by reference, so later changes to them show on the next bind.
     */
    public HeartHabitsAdapter(Context context, View header, List<String> labels, List<Integer> iconIds, boolean[] selectedFlags) {
        this.context = context;
        if (header == null) {
            throw new IllegalArgumentException("header may not be null");
        }
        headerView = header;
        this.labels = labels;
        this.inflater = LayoutInflater.from(this.context);
        this.iconIds = iconIds;
        this.selectedFlags = selectedFlags;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * viewType 0 wraps the shared header view; any other type inflates heart_habits_item.
     */
    public HabitViewHolder createHabitViewHolder(final ViewGroup parent, final int viewType) {
        if (viewType == 0) {
            return new HabitViewHolder(headerView);
        } else {
            final View view = inflater.inflate(R.layout.heart_habits_item, null);
            return new HabitViewHolder(view);
        }
    }

    public void setListener(HabitActionListener listener) {
        this.listener = listener;
    }

    public void bindHabitViewHolder(final HabitViewHolder holder, final int position) {

        // With no labels nothing is bound, which matches getItemCount returning 0.
        if (labels == null || labels.size() == 0) {
            return;
        }

        if (isHeaderPosition(position)) {
            return;

        } else {
            if (listener != null) {
                holder.optionsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // getLayoutPosition is read when the click happens rather than at bind
                        // time, so the label index stays correct if the holder has moved.
                        int p = holder.getLayoutPosition() - 1;
                        listener.onItemClick(holder.optionsLayout, p);

                    }
                });

                holder.optionsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        int p = holder.getLayoutPosition() - 1;
                        listener.onItemLongClick(holder.optionsLayout, p);
                        return true;
                    }
                });

                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int p = holder.getLayoutPosition() - 1;
                        listener.onIconClick(holder.deleteIcon, p);
                    }
                });
            }

            // position 0 is the header
            int p = position - 1;
            if (p < selectedFlags.length && selectedFlags[p]) {
                holder.optionsLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_heart_habits_selected));
            } else {
                holder.optionsLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_heart_habits_unselected));
            }

            // Positions 1 to 6, which are label indexes 0 to 5, take their icon from iconIds, so
            // iconIds must cover each of those indexes. Later labels get the default remark icon.
            if (position < 7) {
                if (iconIds != null && iconIds.size() != 0) {
                    holder.optionsIcon.setImageResource(iconIds.get(p));
                }

            } else {
                holder.optionsIcon.setImageResource(R.mipmap.ic_sleep_remark_default);
            }
            String habit = labels.get(p);
            // A null label ends binding before any text is set.
            if (habit == null) {
                return;
            }
            // Labels longer than eight characters use text size 11; shorter ones use 14.
            if (habit.length() > 8) {
                holder.optionsText.setTextSize(11);
            } else {
                holder.optionsText.setTextSize(14);
            }
            holder.optionsText.setText(labels.get(p));


        }

    }

    @Override
    public int getItemViewType(int position) {
        return isHeaderPosition(position) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null or empty label list yields 0 items, so the header is not shown either. Otherwise
        // the count is the label count plus one for the header, so 5 labels give 6 items.
        if (labels == null || labels.size() == 0) {
            return 0;
        }
        int size = 1 + labels.size();
        return size;
    }

    public boolean isHeaderPosition(int position) {
        return position != 0 ? false : true;
    }

    /**
     * Looks up the tile's views by id. The fields of the header's holder are never read, because
     * binding returns early at position 0.
     */
    public class HabitViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout optionsLayout;
        public ImageView optionsIcon;
        public TextView optionsText;
        public ImageView deleteIcon;

        public HabitViewHolder(View itemView) {
            super(itemView);
            this.optionsLayout = (RelativeLayout) itemView.findViewById(R.id.options_rl);
            this.optionsIcon = (ImageView) itemView.findViewById(R.id.icon_options);
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.delete_icon);
            this.optionsText = (TextView) itemView.findViewById(R.id.options_tv);
        }
    }

}
