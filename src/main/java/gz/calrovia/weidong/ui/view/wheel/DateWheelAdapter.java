/*
 * Generic RecyclerView adapter that shows each item's toString() in a TextView inflated from
 * listitem_date and marks one selected index. setItems supplies the list without notifying, while
 * setSelectedIndex clamps the index and calls notifyDataSetChanged so every visible row binds
 * again. bindHolder prepends prefix to the selected row's text, and the inner ItemViewHolder.bind
 * reads the adapter's fields to apply text size, colour, padding, gravity and the selected
 * styling.
 */
package gz.calrovia.weidong.ui.view.wheel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;

import java.util.List;

public class DateWheelAdapter<T> extends RecyclerView.Adapter {

    private static final String TAG = "";
    List<T> items;
    Context context;
    int textColor;
    float textSize;
    int padding;
    boolean useGravity=false;
    int gravity= Gravity.CENTER;
    private int selectedIndex;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindHolder((ItemViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public DateWheelAdapter(Context context) {
        this.context = context;
        // Default text is 16dp converted to pixels, and vertical padding is 5dp.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this.context.getResources().getDisplayMetrics());
        this.padding = dp2px(this.context, 5F);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setUseGravity(boolean useGravity) {
        this.useGravity = useGravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public ItemViewHolder createHolder(ViewGroup viewGroup, int i){
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.listitem_date, viewGroup, false);
        return new ItemViewHolder(v);
    }

    public void bindHolder(ItemViewHolder itemViewHolder, int i){
        // Only the selected row gets the prefix, and only when one is set.
        if(i==selectedIndex&&prefix!=null){
            itemViewHolder.bind(prefix+items.get(i).toString(),i);
        }else{
            itemViewHolder.bind(items.get(i).toString(),i);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static int dp2px(Context context,float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    public void setSelectedIndex(int index){
        // Clamps into range: with 10 items, 12 becomes 9 and -3 becomes 0; with an empty list any
        // index becomes -1; with no list the index is kept as given.
        if(items!=null&&items.size()<=index){
            index= items.size()-1;
        }else if(items!=null&&index<0){
            index=0;
        }
        this.selectedIndex=index;
        BloodSugarLogger.logWithTag("adapter"," selected idnex="+index);
        notifyDataSetChanged();
    }
    public T getItem(int position){
        if(items==null)
            return null;
        if(position<0||position>=items.size()){
            return null;
        }
        return items.get(position);
    }
    /**
     * Unlike getItem, there is no null or range check, so the list must be set and the index
     * valid.
     */
    public T getSelectedItem(){
        return items.get(selectedIndex);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
    public String prefix;
    class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        private int defaultColor;
        public ItemViewHolder(View v) {
            super(v);
            textView = (TextView) v.findViewById(R.id.content_textview);
            // Captured once from the inflated layout so recycled holders can drop the selected
            // colour when they bind another row.
            defaultColor = textView.getCurrentTextColor();
        }

        public void bind(String data,int position) {
            // Each setter runs only when the value differs, which also restores the adapter's size
            // and padding on rows that were styled as selected earlier.
            if (textSize != 0 && textView.getTextSize() != textSize) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            if (textColor != 0 && textView.getCurrentTextColor() != textColor) {
                textView.setTextColor(textColor);
            }
            if (textView.getPaddingTop() != padding) {
                textView.setPadding(0, padding, 0, padding);
            }
            // The selected row is forced to the main_blue colour and 20dp, overriding textColor
            // and textSize; other rows go back to the layout's colour.
            if(position==selectedIndex){
                BloodSugarLogger.logWithTag(TAG," pos="+getAdapterPosition()+"data="+data+
                        "  selectedIndex="+selectedIndex);
                if(prefix!=null){
                    textView.setText(prefix+items.get(selectedIndex));
                }
                textView.setTextColor(context.getResources().getColor(R.color.main_blue));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
            }else{
                textView.setTextColor(defaultColor);
            }
            if(useGravity){
                textView.setGravity(gravity);
            }
            // Runs last and replaces any text set above, so the shown text is always data, which
            // for the selected row already includes the prefix added by bindHolder.
            textView.setText(data);
        }

    }
}
