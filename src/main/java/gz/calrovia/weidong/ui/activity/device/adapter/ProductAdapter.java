/*
 * Shows products in a list where a null entry becomes a row of the alternate layout and each
 * non-null entry becomes a shadowed card with image and name. getItemViewType maps null to 0 and
 * anything else to 1, and getItemLayoutRes picks the layout from that type. The holder keeps the
 * type, so type-0 rows skip all view lookup, styling and binding. A tap on a card passes its bound
 * index to the listener set with setOnItemClickListener.
 */
package gz.calrovia.weidong.ui.activity.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovia.common.utils.DisplayUtils;
import com.calrovia.component.deviceconfig.database.entity.DisplayProduct;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.ui.view.shadow.ShadowHelper;
import gz.calrovia.weidong.ui.view.shadow.ShadowProperty;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

/**
 * Product list adapter
 */
public class ProductAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DisplayProduct> products;
    private ProductOnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindProductViewHolder((ProductViewHolder) holder, position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProductViewHolder(parent, viewType);
    }

    public ProductAdapter(Context context, List<DisplayProduct> products) {
        this.context = context;
        this.products = products;
    }

    public void setOnItemClickListener(ProductOnItemClickListener listener) {
        this.listener = listener;
    }
    
    public ProductViewHolder createProductViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayoutRes(viewType), parent, false);
        // The view type, 0 or 1, goes into the holder's position field; it is not an adapter
        // position.
        return new ProductViewHolder(itemView, viewType);
    }

    public void bindProductViewHolder(ProductViewHolder holder, int position) {
        holder.bind(position);
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private ImageView icon;
        private TextView nameText;
        private int position;

        public ProductViewHolder(View itemView, int position) {
            super(itemView);
            this.position = position;
            // Type-0 rows keep their views unset, so bind has to check the same field before
            // touching them.
            if (position != 0) {
                layout = (LinearLayout) itemView.findViewById(R.id.ll_device_list_item);
                icon = (ImageView) itemView.findViewById(R.id.iv_device_list_item_icon);
                nameText = (TextView) itemView.findViewById(R.id.tv_device_list_item_name);
                float cornsize= DisplayUtils.dpToPx(context, 12);

                // The shadow is applied once when the holder is created, with white fill, 12dp
                // passed for both corner arguments, no horizontal offset, a 0.5dp downward offset
                // and a 6dp radius; recycled holders keep it.
                ShadowHelper.applyShadow(new ShadowProperty()
                        .setShadowColor(0x0f000000)
                        .setShadowDx(DisplayUtils.dpToPx(context, 0))
                        .setShadowDy(DisplayUtils.dpToPx(context, 0.5f))
                        .setShadowRadius(DisplayUtils.dpToPx(context, 6))
                        .setSide(4096)
                        , layout,Color.WHITE,cornsize,cornsize);
            }
        }

        public void bind(final int index) {
            if (position != 0) {
                // The icon is cleared before the new image is requested, so a recycled card does
                // not keep showing the previous product's image.
                icon.setImageDrawable(null);
                ImageUtils.displayImage2(products.get(index).getImageUrl(), icon);
                nameText.setText(products.get(index).getName());
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.click(v, index);
                    }
                });

            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [null, A, B] the types are 0, 1, 1, so only position 0 uses
        // device_list_item_type.
        return products.get(position) == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    private int getItemLayoutRes(int viewType) {
        return viewType == 0 ? R.layout.device_list_item_type : R.layout.device_list_item;
    }

    public interface ProductOnItemClickListener {
        void click(View v, int position);
    }


}
