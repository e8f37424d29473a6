/*
 * Binds each note string to a row built in code from an icon, the text and an "x" delete view. The
 * three lists it is given are held by reference, so the caller's later edits show on the next
 * bind. onBindViewHolder reads notes, icons and selected at the same position, and notes alone
 * decide the row count. pressedPosition decides which single row shows its delete view. Every tap,
 * long press or delete tap goes to the listener set through setOnNoteActionListener, if there is
 * one, with the row's current adapter position.
 */
package gz.calrovia.weidong.ui.activity.sleep.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The notes of a night: one row per note (the first ones with their icon), marked when selected;
 * the row pressed long shows a delete button. Taps, long presses and deletes go to the listener.
 */
public class SleepNotesAdapter extends RecyclerView.Adapter<SleepNotesAdapter.NoteHolder> {

    public interface OnNoteActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onItemDelete(View view, int position);
    }

    private final Context context;
    private final List<String> notes;
    private final List<Integer> icons;
    private final boolean[] selected;
    /**
     * -1 matches no position, so no delete view shows until setPressedPosition picks a row. The
     * setter does not redraw, so the adapter must be notified after calling it.
     */
    private int pressedPosition = -1;
    private OnNoteActionListener listener;

    public SleepNotesAdapter(Context context, List<String> notes, List<Integer> icons, boolean[] selected) {
        this.context = context;
        this.notes = notes;
        this.icons = icons;
        this.selected = selected;
    }

    public void setOnNoteActionListener(OnNoteActionListener listener) {
        this.listener = listener;
    }

    public void setPressedPosition(int pressedPosition) {
        this.pressedPosition = pressedPosition;
    }

    @Override
    public NoteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        ImageView icon = new ImageView(context);
        TextView text = new TextView(context);
        TextView delete = new TextView(context);
        delete.setText("x");
        row.addView(icon);
        row.addView(text);
        row.addView(delete);
        return new NoteHolder(row, icon, text, delete);
    }

    @Override
    public void onBindViewHolder(final NoteHolder holder, int position) {
        // icons may be shorter than notes: with 3 icons and 5 notes, rows 3 and 4 hide their icon.
        if (position < icons.size()) {
            holder.icon.setImageResource(icons.get(position));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
        holder.text.setText(notes.get(position));
        // A selected array shorter than the notes leaves the later rows unselected instead of
        // reading past its end.
        holder.itemView.setSelected(position < selected.length && selected[position]);
        holder.delete.setVisibility(position == pressedPosition ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so a row moved by inserts or removals
                // since it was bound reports where it is now.
                if (listener != null) listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, holder.getAdapterPosition());
                // Returning true consumes the long press, so the same gesture does not also fire
                // onItemClick.
                return true;
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemDelete(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class NoteHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView text;
        final TextView delete;

        NoteHolder(View row, ImageView icon, TextView text, TextView delete) {
            super(row);
            this.icon = icon;
            this.text = text;
            this.delete = delete;
        }
    }
}
