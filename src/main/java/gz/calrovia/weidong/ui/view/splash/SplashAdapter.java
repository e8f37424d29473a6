/*
 * Feeds a RecyclerView an effectively endless run of splash items that all inflate the same layout
 * and get no per-position data. onCreateViewHolder and onBindViewHolder hand off to the public
 * createItem and bindItem, which a subclass can override.
 */
package gz.calrovia.weidong.ui.view.splash;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import gz.calrovia.weidong.R;

public class SplashAdapter extends RecyclerView.Adapter {

    public SplashAdapter(Context context) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItem as a SplashViewHolder.
        bindItem((SplashViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Integer.MAX_VALUE positions let the list keep scrolling without reaching an end.
        return Integer.MAX_VALUE;
    }

    public SplashViewHolder createItem(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, since the
        // RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_splash, parent, false);
        SplashViewHolder splashViewHolder = new SplashViewHolder(view);
        return splashViewHolder;
    }

    /**
     * Leaves each item as inflated, so every position looks the same.
     */
    public void bindItem(SplashViewHolder holder, int pos) {
    }


    public class SplashViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImage;


        public SplashViewHolder(View itemView) {
            super(itemView);
            backgroundImage = (ImageView) itemView.findViewById(R.id.item_bg);
        }

    }
}
