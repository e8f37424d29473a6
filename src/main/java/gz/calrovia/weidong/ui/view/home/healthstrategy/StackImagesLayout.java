/*
 * Shows a row of images from URL strings as a RecyclerView that builds its own horizontal,
 * reversed LinearLayoutManager and inner adapter in the constructor. Callers pass a list through
 * setImages, which stores it in the adapter and refreshes every item. Binding loads each URL into
 * the item's ImageView. It gives every item except position 0 a right margin of -7dp, so
 * neighbouring images overlap.
 */
package gz.calrovia.weidong.ui.view.home.healthstrategy;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrovia.common.utils.DisplayUtils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class StackImagesLayout  extends RecyclerView {

    private ImagesAdapter adapter;

    public StackImagesLayout(Context context) {
        this(context,null);
    }

    public StackImagesLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StackImagesLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // With reverse layout the row fills from the end edge, so position 0 sits at the trailing
        // end and later URLs stack toward the start.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        adapter = new ImagesAdapter();
        setAdapter(adapter);
    }

    public void setImages(List<String> imageUrls){
        adapter.setData(imageUrls);
    }

    /**
     * Raw adapter type; onBindViewHolder casts back to ImageViewHolder, which createItemHolder
     * always returns.
     */
    class ImagesAdapter extends RecyclerView.Adapter {

        List<String> images;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindImage((ImageViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        public ImageViewHolder createItemHolder(ViewGroup parent, int types) {
            return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stack_image,parent,false));
        }

        public void bindImage(ImageViewHolder holder, int position) {
            ImageUtils.displayImage2(images.get(position),holder.imageView);
            // Both branches set the margin because a recycled holder keeps the layout params from
            // its last position; without the reset, a holder moved to position 0 would still carry
            // -7dp.
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)holder.imageView.getLayoutParams();
            if(position != 0){
                marginLayoutParams.rightMargin = DisplayUtils.dp2px(-7.0F);
            }else {
                marginLayoutParams.rightMargin = DisplayUtils.dp2px(0.0F);
            }
            holder.imageView.setLayoutParams(marginLayoutParams);

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so images.get is never reached before setData.
            return images == null ? 0:images.size();
        }

        /**
         * The caller's list is kept by reference, and every item is redrawn.
         */
        public void setData(List<String> imageUrls) {
            this.images = imageUrls;
            notifyDataSetChanged();
        }
        class ImageViewHolder extends RecyclerView.ViewHolder{
            ImageView imageView;
            public ImageViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
