/*
 * Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh, not served by
 * a registry; the app's build has obfuscated names): a vertical layout holding a header and a
 * refreshable view. Pulling down while the view is at its top opens the header; releasing it past
 * the header's height starts a refresh and calls the OnRefreshListener, and onRefreshComplete()
 * closes it. Children declared inside it in XML go into the refreshable view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Pulling grows the header's height directly and each change of state snaps at once, whereas the
 * library scrolls the whole layout with the header hidden above and animates both the scroll back
 * and the move into the refreshing position.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final float FRICTION = 2.0f;

    /**
     * Only two of the library's modes exist here, so pulling from the end, from both ends or
     * manual-only refresh is not offered.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new LoadingLayout(context);
        super.addView(mHeaderLayout, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The refreshable view shows its first content: a pull now means refresh. */
    protected abstract boolean isReadyForPullStart();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final LoadingLayout getLoadingLayoutProxy() {
        return mHeaderLayout;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setPullToRefreshEnabled(boolean enable) {
        setMode(enable ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderLayout.pullToRefresh();
        setHeaderHeight(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mInitialMotionY = mLastMotionY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastMotionY;
                // Any downward move past the touch slop starts the pull here, whereas the library
                // by default also needs the drag to be more vertical than horizontal.
                if (!mIsBeingDragged && dy > mTouchSlop && isReadyForPullStart()) {
                    mLastMotionY = event.getY();
                    mIsBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                return isReadyForPullStart();
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged || isReadyForPullStart()) {
                    mIsBeingDragged = true;
                    mLastMotionY = event.getY();
                    int pulled = Math.max(0, Math.round((mLastMotionY - mInitialMotionY) / FRICTION));
                    setHeaderHeight(pulled);
                    if (pulled >= headerContentHeight()) {
                        mHeaderLayout.releaseToRefresh();
                    } else {
                        mHeaderLayout.pullToRefresh();
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    int pulled = Math.round((event.getY() - mInitialMotionY) / FRICTION);
                    // A refresh starts here even with no listener set, and the header then stays
                    // open until onRefreshComplete(), whereas the library starts one on release
                    // only when a listener is set.
                    if (event.getAction() == MotionEvent.ACTION_UP && pulled >= headerContentHeight()) {
                        startRefreshing();
                    } else {
                        onRefreshComplete();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startRefreshing() {
        mRefreshing = true;
        mHeaderLayout.refreshing();
        setHeaderHeight(headerContentHeight());
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private int headerContentHeight() {
        mHeaderLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mHeaderLayout.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderLayout.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeaderLayout.setLayoutParams(lp);
        }
    }
}
