/*
 * Stand-in for SlideAndDragListView (com.yydcdut.sdlv, not served by a registry; the app's build
 * has obfuscated names): a DragListView whose row clicks and long clicks go to the app's listeners
 * (positions count header rows); with long-click drag on, a long click also starts dragging the row.
 */
package com.yydcdut.sdlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

public class SlideAndDragListView extends DragListView {
    public interface OnListItemClickListener {
        void onListItemClick(View v, int position);
    }

    /** OnListItemClickListener under its obfuscated name. */
    public interface b {
        void a(View v, int position);
    }

    /** OnListItemLongClickListener: true when the long click is consumed. */
    public interface c {
        boolean b(View view, int position);
    }

    /** OnListScrollListener. */
    public interface d {
        void a(AbsListView view, int scrollState);

        void a(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private Menu mMenu;
    private boolean mLongClickDragEnable = true;
    private OnListItemClickListener mOnListItemClickListener;
    private b mClickListener;
    private c mLongClickListener;

    public SlideAndDragListView(Context context) {
        this(context, null);
    }

    public SlideAndDragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.onListItemClick(view, position);
                }
                if (mClickListener != null) {
                    mClickListener.a(view, position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                boolean consumed = mLongClickListener != null && mLongClickListener.b(view, position);
                if (!consumed && mLongClickDragEnable) {
                    SlideAndDragListView.this.b(position - getHeaderViewsCount());
                    return true;
                }
                return consumed;
            }
        });
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
    }

    public void setLongClickDragEnable(boolean enable) {
        mLongClickDragEnable = enable;
    }

    public void setOnListItemClickListener(OnListItemClickListener listener) {
        mOnListItemClickListener = listener;
    }

    public void setOnListItemClickListener(b listener) {
        mClickListener = listener;
    }

    public void setOnListItemLongClickListener(c listener) {
        mLongClickListener = listener;
    }
}
