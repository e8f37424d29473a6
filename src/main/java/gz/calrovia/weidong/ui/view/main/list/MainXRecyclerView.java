/*
 * Subclasses XRecyclerView so that its a() override builds an XRefreshHeader and keeps it, which
 * getXRefreshHeader then exposes. The swapAdapter and setDragRate overrides only pass through to
 * the superclass.
 */
package gz.calrovia.weidong.ui.view.main.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import gz.calrovia.weidong.ui.view.main.header.XRefreshHeader;

public class MainXRecyclerView extends XRecyclerView {

    private XRefreshHeader refreshHeader;

    public MainXRecyclerView(Context context) {
        super(context);
    }

    public MainXRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public com.jcodecraeer.xrecyclerview.a a() {
        refreshHeader = new XRefreshHeader(getContext());
        return refreshHeader;
    }

    /**
     * Returns null until a() has run, and each later call of a() replaces the stored header.
     */
    public XRefreshHeader getXRefreshHeader() {
        return refreshHeader;
    }

    @Override
    public void swapAdapter(RecyclerView.Adapter adapter, boolean removeAndRecycleExistingViews) {
        super.swapAdapter(adapter, removeAndRecycleExistingViews);
    }

    @Override
    public void setDragRate(float dragRate) {
        super.setDragRate(dragRate);
    }
}
