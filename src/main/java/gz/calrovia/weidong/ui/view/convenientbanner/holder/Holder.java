package gz.calrovia.weidong.ui.view.convenientbanner.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * View holder of one banner page: finds its views once, then binds the page at a data position.
 */
public abstract class Holder<T> extends RecyclerView.ViewHolder {

    public Holder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void bind(Holder holder, int position);
}
