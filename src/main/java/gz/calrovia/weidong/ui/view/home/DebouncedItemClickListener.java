/*
 * Filters item events from BaseQuickAdapter so that a click, long click, child click or child long
 * click reaches its hook only when more than 300 ms have passed since the last event that got
 * through. All four kinds share one timestamp, so a long click right after a click is dropped as
 * well. Subclasses override only the on*Item hooks they need; the others do nothing.
 */
package gz.calrovia.weidong.ui.view.home;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

/**
 * 防抖动的RecyclerView的Item的点击事件回调
 */
public abstract class DebouncedItemClickListener extends SimpleClickListener {
    /**
     * An event must arrive strictly later than this many milliseconds after the last accepted one.
     */
    private long minIntervalMillis = 300;
    /**
     * Starting at 0 lets the first event pass, since wall-clock milliseconds are far above 300.
     */
    private long lastInvokeTime = 0;//上次执行的时间

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        long nowMillis = System.currentTimeMillis();
        // With the last accepted event at 1000, an event at 1300 is dropped (300 is not greater
        // than 300) and one at 1301 passes; a dropped event leaves lastInvokeTime unchanged.
        if (nowMillis - lastInvokeTime > minIntervalMillis) {
            lastInvokeTime = nowMillis;
            onClickItem(adapter, view, position);
        }
    }

    @Override
    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        long nowMillis = System.currentTimeMillis();
        if (nowMillis - lastInvokeTime > minIntervalMillis) {
            lastInvokeTime = nowMillis;
            onLongClickItem(adapter, view, position);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        long nowMillis = System.currentTimeMillis();
        if (nowMillis - lastInvokeTime > minIntervalMillis) {
            lastInvokeTime = nowMillis;
            onChildClickItem(adapter, view, position);
        }
    }

    @Override
    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        long nowMillis = System.currentTimeMillis();
        if (nowMillis - lastInvokeTime > minIntervalMillis) {
            lastInvokeTime = nowMillis;
            onChildLongClickItem(adapter, view, position);
        }
    }

    /**
     * Default hooks do nothing, so an event kind a subclass does not override is simply swallowed
     * after the time check.
     */
    public void onClickItem(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onChildClickItem(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onLongClickItem(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onChildLongClickItem(BaseQuickAdapter adapter, View view, int position) {
    }
}
