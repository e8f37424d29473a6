/*
 * Shows a list of items, each supplying an image string, a title and a count, as cards inflated
 * from item_class_pager. The host passes data with setItems, which keeps the given list reference
 * and redraws every row. It may also set an ItemClickListener, and each bound row reports taps to
 * it with that row's position. A null list shows no rows.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.List;

public class ClassPagerAdapter extends RecyclerView.Adapter<ClassPagerAdapter.ClassPagerViewHolder> {

    /**
     * Stays null until setItems is called; getItemCount treats null as zero rows so the adapter
     * can be attached before any data arrives.
     */
    private List<? extends ClassPagerItem> items;
    private Context context;
    private ItemClickListener listener;

    /**
     * Row contract for the adapter: getImage feeds ImageUtils.displayImage2, and getCount is shown
     * with a fixed suffix.
     */
    public interface ClassPagerItem {

        String getImage();
        String getTitle();
        int getCount();
    }

    @Override
    public ClassPagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on each holder creation rather than passed to a
        // constructor.
        context = parent.getContext();
        return new ClassPagerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_class_pager, parent, false));
    }

    @Override
    public void onBindViewHolder(ClassPagerViewHolder holder, final int position) {
        ClassPagerItem item = items.get(position);
        ImageUtils.displayImage2(item.getImage(), holder.imageView);
        holder.titleView.setText(item.getTitle());
        // A count of 12 renders as "12人已参与".
        holder.countView.setText(item.getCount() + "人已参与");
        // The listener field is read at tap time, so a listener set after binding still receives
        // clicks; the reported position is the one captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ClassPagerViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView titleView;
        TextView countView;

        public ClassPagerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_class_pager_image);
            titleView = itemView.findViewById(R.id.tv_class_pager_title);
            countView = itemView.findViewById(R.id.tv_class_pager_count);
        }
    }


    public void setItems(List<? extends ClassPagerItem> items) {
        this.items = items;
        // Every row is rebound, because the adapter cannot tell which items differ from the old
        // list.
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }
}
