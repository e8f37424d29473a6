/*
 * Displays product categories as a tappable list in which one row is the selection and the rows
 * directly before and after it get their own backgrounds. The RecyclerView creates each row
 * through createCategoryViewHolder and binds it through bindCategoryViewHolder. The holder's bind
 * reads the adapter's shared category list and selectedPosition to pick the icon, background and
 * text colour. setSelectedPosition redraws every row, and a tap hands the row's bound index to the
 * listener set with setOnItemClickListener.
 */
package gz.calrovia.weidong.ui.activity.device.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.component.deviceconfig.database.entity.DisplayProductCategory;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

/**
 * Category list adapter
 */
public class CategoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DisplayProductCategory> categories;
    private CategoryOnItemClickListener listener;
    /**
     * Starts at 0 as an unset int, so the first row is drawn as selected until setSelectedPosition
     * is called.
     */
    private int selectedPosition;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryViewHolder((CategoryViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCategoryViewHolder(parent, viewType);
    }

    public CategoryAdapter(Context context, List<DisplayProductCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(CategoryOnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // The whole list is redrawn because the old selection, its two old neighbours and the new
        // neighbours all change style, not just the new row.
        notifyDataSetChanged();
    }
    
    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_device_type, parent, false);
        return new CategoryViewHolder(itemView);
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, int position) {
        holder.bind(position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView icon;
        private TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_device_type_item);
            icon = (ImageView) itemView.findViewById(R.id.iv_device_type_item_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_device_type_item_name);
        }

        public void bind(final int index) {

            // Example with selectedPosition 3: row 3 gets the highlight image and selected
            // background, row 2 the previous-row background, row 4 the next-row background, and
            // every other row the plain image and default colour. With 0 selected, no row matches
            // selectedPosition - 1, so only row 1 gets a neighbour style.
            if (selectedPosition == index) {
                ImageUtils.displayImage2(categories.get(index).getHighlightImageUrl(), icon);
                layout.setBackgroundResource(R.drawable.device_type_item_seletor_bg);
            } else if (index == selectedPosition - 1) {
                ImageUtils.displayImage2(categories.get(index).getNoHighlightImageUrl(), icon);
                layout.setBackgroundResource(R.drawable.device_type_seletor_previous_bg);
            } else if (index == selectedPosition + 1) {
                ImageUtils.displayImage2(categories.get(index).getNoHighlightImageUrl(), icon);
                layout.setBackgroundResource(R.drawable.device_type_seletor_next_bg);
            } else {
                ImageUtils.displayImage2(categories.get(index).getNoHighlightImageUrl(), icon);
                layout.setBackgroundResource(R.color.device_type_item_default_color);
            }
            // Only the selected row uses the highlight text colour; its neighbours keep the normal
            // one.
            if (selectedPosition == index) {
                nameText.setTextColor(context.getResources().getColor(R.color.device_type_item_text_color_h));
            } else {
                nameText.setTextColor(context.getResources().getColor(R.color.device_type_item_text_color_n));
            }
            nameText.setText(categories.get(index).getProductTypeName());
            // A fresh listener is attached on each bind and captures the index of that bind, so a
            // tap reports the position this row was last bound to.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.click(v, index);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface CategoryOnItemClickListener {
        void click(View v, int position);
    }
}
