/*
 * Shows a popup list menu below an anchor view. Builder collects the items, listener, divider and
 * outside-touch flag, and build() hands them to the private constructor. The constructor inflates
 * the layout, wires a RecyclerView with a vertical divider and MenuAdapter, and measures the
 * content once. showAt and showAligned then drop the popup under the anchor, lining up its left or
 * right edge. Tapping a row passes its MenuItem2 to the listener, if one is set, and then
 * dismisses the popup.
 */
package gz.calrovia.weidong.ui.activity.ecg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import gz.calrovia.weidong.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu extends PopupWindow {
    private Context context;
    private View contentView;
    private List<MenuItem2> items;
    private OnItemClickListener listener;
    /**
     * Measured once in the constructor and used by showAligned to shift the popup for right-edge
     * alignment.
     */
    private final int contentWidth;
    private int contentHeight;

    private PopupMenu(Context context,
                      List<MenuItem2> items,
                      boolean touchable,
                      OnItemClickListener listener,
                      Drawable divider) {
        super(context);
        this.context = context;
        this.items = items;
        this.listener = listener;

        // Inflated with no parent because the view becomes the popup's content view at the
        // setContentView call below.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_menu, null);
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv_popup_menu);
        DividerItemDecoration dividerLine = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerLine.setDrawable(divider);
        rv.addItemDecoration(dividerLine);
        // The adapter gets the same items list the builder filled, so it shows the items in the
        // order they were added.
        MenuAdapter menuAdapter = new MenuAdapter(context, items, listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(menuAdapter);

        setBackgroundDrawable(null);
        setOutsideTouchable(touchable);
        setContentView(contentView);

        // A measure spec of 0 means UNSPECIFIED, so the content reports its natural size before
        // the popup is shown and before it has any parent.
        contentView.measure(0, 0);
        contentWidth = contentView.getMeasuredWidth();
        contentHeight = contentView.getMeasuredHeight();
    }

    public void showAt(View anchor, int xOff, int yOff) {
        // Passes alignment 1, so by default the popup's right edge lines up with the anchor's
        // right edge.
        showAligned(anchor, xOff, yOff, 1);
    }

    // alignment 0 lines up the left edges with the anchor, any other value lines up the right edges
    public void showAligned(View anchor, int xOff, int yOff, int alignment) {
        if (alignment == 0) {
            showAsDropDown(anchor, xOff, yOff);
        } else {
            // Example: content width 300 and anchor width 100 with xOff 0 give xOff -200, which
            // moves the popup left so both right edges meet.
            int anchorWidth = anchor.getWidth();
            xOff -= (contentWidth - anchorWidth);
            showAsDropDown(anchor, xOff, yOff);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, MenuItem2 item);
    }

    public static class MenuItem2 {
        public int id;
        public int iconRes;
        public CharSequence text;

        public MenuItem2(int id, int iconRes, String text) {
            this.id = id;
            this.iconRes = iconRes;
            this.text = text;
        }
    }

    private class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        private List<MenuItem2> items;
        private Context context;
        private OnItemClickListener listener;

        public MenuAdapter(Context context, List<MenuItem2> items, OnItemClickListener listener) {
            this.context = context;
            this.items = items;
            this.listener = listener;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MenuViewHolder holder = new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_popup_menu, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read at click time, so a recycled holder reports
                        // the row it currently shows rather than the one it was created for.
                        listener.onItemClick(v, items.get(holder.getLayoutPosition()));
                    }
                    // Runs whether or not a listener is set, so every row tap closes the menu.
                    dismiss();
                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(MenuViewHolder holder, int position) {
            MenuItem2 item = items.get(position);
            holder.titleView.setText(item.text);
            // The icon goes on the left side only; zeros mean no drawable, so an item with iconRes
            // 0 shows text alone.
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(item.iconRes, 0, 0, 0);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows; lists that come from Builder are never null.
            return items == null ? 0 : items.size();
        }

        private class MenuViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.menu_item);
            }
        }
    }

    public static class Builder {
        private boolean outsideTouchable;
        private Context context;
        private List<MenuItem2> items;
        private Drawable divider;
        private OnItemClickListener listener;

        public Builder(Context context) {
            this.context = context;
            // Starts empty, so calling build() without addItem gives a menu with no rows.
            this.items = new ArrayList<MenuItem2>();
        }

        /**
         * Argument order here is id, text, icon, while MenuItem2's constructor takes id, icon,
         * text.
         */
        public Builder addItem(int id, String text, int iconResId) {
            MenuItem2 item = new MenuItem2(id, iconResId, text);
            items.add(item);
            return this;
        }

        public Builder setOutsideTouchable2(boolean b) {
            this.outsideTouchable = b;
            return this;
        }

        public Builder setListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDivider(Drawable divider) {
            this.divider = divider;
            return this;
        }

        /**
         * The builder's own list is passed by reference, so items added after build() also end up
         * in that menu's list.
         */
        public PopupMenu build() {
            return new PopupMenu(context, items,
                    outsideTouchable, listener, divider);
        }
    }
}
