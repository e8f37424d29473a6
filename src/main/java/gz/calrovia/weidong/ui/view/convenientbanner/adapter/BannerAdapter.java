/*
 * Supplies banner pages to the RecyclerView, repeating the data three times when looping.
 * onCreateViewHolder inflates the HolderCreator's layout and sizes it through BannerItemHelper.
 * onBindViewHolder sets padding and edge margins, maps the adapter position back to a data index
 * and attaches a click listener for that index.
 */
package gz.calrovia.weidong.ui.view.convenientbanner.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import gz.calrovia.weidong.ui.view.convenientbanner.holder.Holder;
import gz.calrovia.weidong.ui.view.convenientbanner.holder.HolderCreator;
import gz.calrovia.weidong.ui.view.convenientbanner.listener.OnItemClickListener;

import java.util.List;

public class BannerAdapter<T> extends RecyclerView.Adapter {

    protected List<T> datas;
    private OnItemClickListener itemClickListener;

    private BannerItemHelper viewHolderHelper;
    private HolderCreator holderCreator;
    private boolean canLoop;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBannerHolder((Holder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBannerHolder(parent, viewType);
    }

    public BannerAdapter(HolderCreator holderCreator, List<T> datas, boolean canLoop) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        this.canLoop = canLoop;
        viewHolderHelper = new BannerItemHelper();
    }

    public Holder createBannerHolder(ViewGroup parent, final int viewType) {

        int layoutId = holderCreator.getLayoutId();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        //设置宽度
        viewHolderHelper.setItemWidth(parent, itemView);

        Holder holder = holderCreator.createHolder(itemView);

        return holder;
    }

    public void bindBannerHolder(final Holder holder, int position) {
        //设置padding和margin值
        viewHolderHelper.applyItemPadding(holder.itemView, position, getItemCount());

        // Maps any adapter position onto the data: position 9 with 4 items gives index 1.
        int realPosition = position % datas.size();

        holder.bind(holder, realPosition);

        //设置点击事件
        if (itemClickListener != null) {
            // The click listener is attached at bind time only, so pages bound before
            // setOnItemClickListener stay unclickable until they are rebound.
            // PositionClickListener rereads the field at click time, so clearing it turns off
            // clicks on pages already bound.
            holder.itemView.setOnClickListener(new PositionClickListener(realPosition));
        }
    }

    @Override
    public int getItemCount() {
        // An empty list gives no pages even when looping, and it also keeps the modulo in
        // bindBannerHolder from dividing by zero.
        if (datas.size() == 0) {
            return 0;
        }

        //为了实现无限轮播，设置最大条目
        return canLoop ? datas.size() * 3 : datas.size();
    }

    public int getDataSize() {
        // Unlike getItemCount, this accepts a null list.
        return datas != null ? datas.size() : 0;
    }

    public boolean isLoop() {
        return canLoop;
    }

    class PositionClickListener implements View.OnClickListener {

        private int position;

        public PositionClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) itemClickListener.onItemClick(position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

}
