/*
 * Stand-in for BaseRecyclerViewAdapterHelper's SimpleClickListener (com.chad.library, not served
 * by a registry): an item touch listener for a RecyclerView bound to a BaseQuickAdapter that turns
 * taps into item clicks, child clicks (views registered with BaseViewHolder.addOnClickListener)
 * and long clicks.
 */
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * This stub never calls onItemChildLongClick and gives no pressed-state feedback on touch, whereas
 * the library's listener does both for views registered on the holder.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null) {
            recyclerView = rv;
            mGestureDetector = new GestureDetectorCompat(rv.getContext(), new ItemGestureListener());
        }
        baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            BaseViewHolder vh = holderOf(child);
            if (vh == null) {
                return false;
            }
            int position = vh.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
            for (Integer id : vh.getChildClickViewIds()) {
                View childView = child.findViewById(id);
                if (childView != null && childView.isEnabled() && inRangeOfView(childView, e)) {
                    onItemChildClick(baseQuickAdapter, childView, position);
                    return true;
                }
            }
            onItemClick(baseQuickAdapter, child, position);
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            BaseViewHolder vh = holderOf(child);
            if (vh != null) {
                onItemLongClick(baseQuickAdapter, child, vh.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount());
            }
        }
    }

    /** The holder of a data row under the touch, or null (no row, empty view, load-more footer). */
    private BaseViewHolder holderOf(View child) {
        if (child == null || baseQuickAdapter == null) {
            return null;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        int type = vh.getItemViewType();
        // Header and footer rows pass this check and count as items here, unlike the library,
        // which also skips HEADER_VIEW and FOOTER_VIEW types.
        if (!(vh instanceof BaseViewHolder) || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return null;
        }
        return (BaseViewHolder) vh;
    }

    private static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
}
