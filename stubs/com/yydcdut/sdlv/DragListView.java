/*
 * Stand-in for SlideAndDragListView's DragListView (com.yydcdut.sdlv, not served by a registry; the
 * app's build has obfuscated names): a ListView whose rows can be dragged to a new place. While a
 * row is dragged, each row it passes swaps places with it in the data list, and the adapter
 * redraws; on release the listener hears where the row started and where it ended.
 */
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class DragListView extends ListView {
    /** OnDragDropListener; positions are indexes into the data list. */
    public interface a {
        /** onDragViewStart. */
        void a(int beginPosition);

        /** onDragDropViewMoved: the row dragged from beginPosition was dropped at finalPosition. */
        void a(int beginPosition, int finalPosition);

        /** onDragViewDown. */
        void b(int finalPosition);
    }

    private a mDragListener;
    private List mDataList;
    private ListAdapter mAdapter;
    private int mBeginPosition = -1;
    private int mDragPosition = -1;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    /** setOnDragDropListener: dataList is the adapter's own list, reordered by drags. */
    public void a(a listener, List dataList) {
        mDragListener = listener;
        mDataList = dataList;
    }

    /** startDrag: the row at this data position follows the finger until it is released. */
    public void b(int position) {
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return;
        }
        mBeginPosition = mDragPosition = position;
        if (mDragListener != null) {
            mDragListener.a(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragPosition >= 0 || super.onInterceptTouchEvent(ev);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPosition < 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (position != INVALID_POSITION) {
                    position -= getHeaderViewsCount();
                    if (position >= 0 && position < mDataList.size() && position != mDragPosition) {
                        mDataList.add(position, mDataList.remove(mDragPosition));
                        mDragPosition = position;
                        if (mAdapter instanceof BaseAdapter) {
                            ((BaseAdapter) mAdapter).notifyDataSetChanged();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int begin = mBeginPosition;
                int end = mDragPosition;
                mBeginPosition = mDragPosition = -1;
                if (mDragListener != null) {
                    mDragListener.a(begin, end);
                    mDragListener.b(end);
                }
                break;
        }
        return true;
    }
}
