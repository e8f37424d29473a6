package gz.calrovia.weidong.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * ListView whose header image grows while the list is pulled down at its top and springs back on
 * release, and which asks for more rows once its end is reached.
 */
public class PullZoomListView extends ListView implements AbsListView.OnScrollListener {

    /** Told when a pull refresh starts and ends. */
    public interface OnPullRefreshListener {
        void onRefreshStart();

        void onRefreshEnd();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private ImageView zoomView;
    private int zoomHeight;
    private float downY = -1;
    private boolean loadMoreEnable;
    private boolean loadingMore;
    private OnLoadMoreListener onLoadMoreListener;

    public PullZoomListView(Context context) {
        super(context);
        setOnScrollListener(this);
    }

    public PullZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    /** header goes on top of the list; zoomView, inside it, is the image that grows. */
    public void setZoomHeader(Context context, View header, ImageView zoomView) {
        this.zoomView = zoomView;
        addHeaderView(header);
    }

    public void setLoadMoreEnadle(boolean enable) {
        loadMoreEnable = enable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /** The rows asked for have been added: the next end of list asks again. */
    public void onLoadMoreComplete() {
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (zoomView != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    boolean atTop = getFirstVisiblePosition() == 0 && getChildCount() > 0 && getChildAt(0).getTop() >= 0;
                    if (downY < 0 && atTop) {
                        downY = ev.getY();
                        zoomHeight = zoomView.getHeight();
                    }
                    if (downY >= 0 && ev.getY() > downY) {
                        setZoomHeight(zoomHeight + (int) ((ev.getY() - downY) / 2));
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (downY >= 0) {
                        setZoomHeight(zoomHeight);
                        downY = -1;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreEnable && !loadingMore && onLoadMoreListener != null && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore();
        }
    }
}
