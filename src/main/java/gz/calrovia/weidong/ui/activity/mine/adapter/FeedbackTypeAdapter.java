/*
 * Shows feedback types as plain full-width text rows, one per entry, and keeps a single selected
 * index shared by all rows. A tap stores the tapped row's current adapter position as selected and
 * rebinds every row, so only that row is drawn selected. It then passes the position to the
 * listener if one is set.
 */
package gz.calrovia.weidong.ui.activity.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.logic.feedback.feedbacktypes.FeedbackTypesInfo;

import java.util.List;

/**
 * The feedback type list of FeedbackActivity: one row per type showing its name. A tap marks the
 * row as selected and reports its position.
 */
public class FeedbackTypeAdapter extends RecyclerView.Adapter<FeedbackTypeAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final List<FeedbackTypesInfo.FeedBackTypeInfo> types;
    private OnItemClickListener listener;
    /**
     * -1 means nothing is selected yet, so no row matches position == selected until the first
     * tap.
     */
    private int selected = -1;

    public FeedbackTypeAdapter(List<FeedbackTypesInfo.FeedBackTypeInfo> types) {
        this.types = types;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        view.setText(types.get(position).getName());
        view.setSelected(position == selected);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time rather than captured at bind time, so the index stays right
                // after items move; notifyDataSetChanged redraws both the old and the new
                // selection.
                int pos = holder.getAdapterPosition();
                selected = pos;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return types == null ? 0 : types.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
