/*
 * Shows each item of a generic list as a text row in a RecyclerView, inflating listitem_date for
 * every row, adding a suffix to every row and a prefix to the selected row only when a prefix is
 * set. onCreateViewHolder and onBindViewHolder pass work to createHolder and bindHolder, and
 * bindHolder calls DateHolder.bindText. The inner holder reads the outer adapter's style fields
 * directly, so every row shares one text size, padding, color and gravity. setSelectedIndex clamps
 * the index and refreshes every row, and the selected row is drawn bold in normal_text_color.
 */
package gz.calrovia.weidong.ui.activity.login.personalinfo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;

import java.util.List;

public class DateAdapter<T> extends RecyclerView.Adapter {
    /**
     * Empty date text
     */
    private static final String EMPTY = "";

    /**
     * Held in pixels. bindText applies it only when it is non-zero.
     */
    float textSize;
    int padding;
    /**
     * Zero means no override, because bindText skips the color step when this is 0.
     */
    int textColor;
    /**
     * Starts at 0, so row 0 is styled as selected until setSelectedIndex runs.
     */
    private int selectedIndex;
    List<T> items;

    /**
     * bindText applies gravity only when this flag is true.
     */
    boolean hasGravity = false;
    int gravity = Gravity.CENTER;

    /**
     * Current context
     */
    Context context;

    /**
     * Text prefix
     */
    public String prefix;

    /**
     * 单位
     */
    private String suffix;

    /**
     * Constructor
     *
     * @param context
     */
    public DateAdapter(Context context, String suffix) {
        this.context = context;
        // Converts 20dp to pixels using the display density, for example 40px at density 2.
        // bindText applies it with COMPLEX_UNIT_PX, so it is not scaled a second time.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, this.context.getResources().getDisplayMetrics());
        // At density 1.5, dpToPx gives 7.5 + 0.5, which truncates to 8px.
        padding = dpToPx(this.context, 5);

        this.suffix = suffix;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder always returns a DateHolder.
        bindHolder((DateHolder) holder, position);
    }


    /**
     * Only stores the list and does not notify. Rows change on the next notifyDataSetChanged,
     * which setSelectedIndex performs.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Creates a holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public DateHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_date, parent, false);
        return new DateHolder(view);
    }

    public void bindHolder(DateHolder holder, int position) {

        // Each item's toString is shown, so items must not be null.
        if (position == selectedIndex && prefix != null) {
            holder.bindText(prefix + items.get(position).toString(), position);
        } else {
            holder.bindText(items.get(position).toString(), position);
        }
    }

    /**
     * Gets the number of items
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list shows zero rows rather than failing.
        return items == null ? 0 :
                items.size();
    }

    /**
     * A date Holder
     */
    class DateHolder extends RecyclerView.ViewHolder {
        TextView textView;
        private int defaultColor;

        /**
         * Constructor
         *
         * @param itemView a view
         */
        public DateHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.content_textview);
            defaultColor = textView.getCurrentTextColor();
        }

        /**
         * Binds the text
         *
         * @param text
         * @param position
         */
        public void bindText(String text, int position) {

            // getTextSize also returns pixels, so the comparison uses the same units and skips
            // redundant set calls on recycled views.
            if (textSize != 0) {
                if (textView.getTextSize() != textSize) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }

            if (textColor != 0) {
                if (textView.getCurrentTextColor() != textColor) {
                    textView.setTextColor(textColor);
                }
            }

            // Only the top padding is compared. Top and bottom are both set, and left and right
            // become 0.
            if (textView.getPaddingTop() != padding) {
                textView.setPadding(0, padding, 0, padding);
            }

            // The selected color replaces textColor. The else branch resets only the typeface, so
            // unselected rows take their color from the textColor step above.
            if (position == selectedIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.normal_text_color));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            if (hasGravity) {
                textView.setGravity(gravity);
            }

            textView.setText(text + suffix);
        }
    }

    /**
     * Converting dp to pixel
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive results to the nearest pixel: 5dp at
        // density 1.5 is 7.5, which becomes 8.
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }

    /**
     * Sets the selected index
     *
     * @param index
     */
    public void setSelectedIndex(int index) {
        // Clamps into range when a list is present. For example, with 10 items an index of 12
        // becomes 9 and -3 becomes 0. With a null list the index is stored unchanged.
        if (items != null && items.size() <= index) {
            index = items.size() - 1;
        } else if (items != null && index < 0) {
            index = 0;
        }

        this.selectedIndex = index;

        // Rebinds all rows so that both the old and the new selected rows restyle.
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing.
     */
    public T getItem(int position) {
        if (items == null) {
            return null;
        }
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    /**
     * 返回当前选中的item
     *
     * @return 当前选中的item
     */
    public T getSelectedItem() {
        // Has no bounds check of its own, so it depends on the clamping in setSelectedIndex.
        return items.get(selectedIndex);
    }

    /**
     * 返回当前选中的Index
     *
     * @return 当前选中的Index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
