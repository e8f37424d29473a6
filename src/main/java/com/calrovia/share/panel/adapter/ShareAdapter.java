/*
 * Feeds a RecyclerView with share targets: each row is inflated from ls_share_listitem, shows one
 * ShareItem's icon and title, and reports taps to an optional ItemClickListener. setItems replaces
 * the backing list and refreshes the whole view. Binding stores the row's position as the item
 * view's tag, and the click handler reads that tag back to pass to the listener.
 */
package com.calrovia.share.panel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovia.share.R;
import com.calrovia.share.view.item.ShareItem;

import java.util.ArrayList;

public class ShareAdapter extends RecyclerView.Adapter{

    /**
     * The adapter owns this list; setItems copies entries into it rather than keeping the caller's
     * list.
     */
    private ArrayList<ShareItem> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns ItemHolder instances.
        bindHolder((ItemHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ItemHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ls_share_listitem, parent, false);
        ItemHolder holder = new ItemHolder(view);
        return holder;
    }

    public void bindHolder(ItemHolder holder, int position) {
        holder.bind(position);
    }

    public ShareItem getItem(int position) {
        return this.items.get(position);
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.itemClickListener = mItemClickListener;
    }

    public void setItems(ArrayList<ShareItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;

        public ItemHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_icon);
            name =(TextView) view.findViewById(R.id.tv_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        // Reads the position stored by bind, so the listener gets the position of
                        // whatever item the recycled holder shows now.
                        itemClickListener.onClick(view, (Integer) view.getTag());
                    }
                }
            });
        }

        public void bind(int position) {
            // Set on every bind, so a recycled holder's tag always matches the item it currently
            // shows.
            itemView.setTag(position);

            ShareItem model = getItem(position);
            icon.setImageResource(model.getIconRes());
            name.setText(model.getTitle());
        }
    }

}
